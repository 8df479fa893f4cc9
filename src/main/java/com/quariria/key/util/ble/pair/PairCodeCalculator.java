package com.quariria.key.util.ble.pair;

import com.quariria.key.components.dependence.ble.core.data.AuthSession;

/**
 * The car's BLE pairing PIN, which it advertises: the last three bytes of the manufacturer data
 * in its advertisement (AD type 0xFF), as a number below 1,000,000. 0 when the advertisement
 * carries none.
 */
public final class PairCodeCalculator {
    private PairCodeCalculator() {
    }

    public static int calculate(AuthSession session, String reserve) {
        byte[] adv = session == null ? null : session.getAdvData();
        int index = 0;
        while (adv != null && index + 1 < adv.length) {
            int length = adv[index] & 0xff;
            if (length == 0 || index + length >= adv.length) {
                break;
            }
            if ((adv[index + 1] & 0xff) == 0xff && length >= 4) {
                int end = index + length;
                int value = ((adv[end - 2] & 0xff) << 16) | ((adv[end - 1] & 0xff) << 8) | (adv[end] & 0xff);
                return value % 1000000;
            }
            index += length + 1;
        }
        return 0;
    }
}

/*
 * Turns the vehicle's recovery indicator into pause and resume notifications, reporting only
 * changes. Indicator values 1, 4 and 5 map to 10034, 10035 and 10036. The last reported code is
 * kept, so repeated frames with the same indicator stay silent. Leaving recovery is reported once.
 */
package com.quariria.key.park.internal.rpa.interrupt;

import com.quariria.key.park.internal.rpa.interrupt.callback.InterruptCallback;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;

public class RecoveryInterrupt {

    private static final int EXIT_RECOVERY = -1;

    private int lastCode;

    {
        lastCode = EXIT_RECOVERY;
    }

    public void check(RpaVehicleStatus status, InterruptCallback callback) {
        int errCode = EXIT_RECOVERY;
        if (status.apaRecoverInd == 1) {
            errCode = 10034;
        }

        if (status.apaRecoverInd == 4) {
            errCode = 10035;
        }

        if (status.apaRecoverInd == 5) {
            errCode = 10036;
        }

        if (errCode != EXIT_RECOVERY && errCode != lastCode) {
            lastCode = errCode;
            callback.onResult(lastCode);
            return;
        }

        if (errCode == EXIT_RECOVERY && lastCode != EXIT_RECOVERY) {
            lastCode = EXIT_RECOVERY;
            // EXIT_RECOVERY + 1 is 0, which the parking-in caller treats as resume.
            callback.onResult(EXIT_RECOVERY + 1);
        }
    }
}

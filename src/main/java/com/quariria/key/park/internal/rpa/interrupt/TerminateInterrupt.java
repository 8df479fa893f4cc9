/*
 * Maps the vehicle's quit indicator to a termination error code and reports each new code through
 * the callback. Values 1 to 13 map to 10039 to 10051, 16 to 21 to 10052 to 10057, 23 to 27 to
 * 10058 to 10062, and 29 to 31 to 10063 to 10065. Any other value yields no code from the
 * indicator.
 */
package com.quariria.key.park.internal.rpa.interrupt;

import com.quariria.key.park.internal.rpa.interrupt.callback.InterruptCallback;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;

public class TerminateInterrupt {

    private static final int NORMAL = -1;

    /**
     * Only ever set to a non-NORMAL code, so after a report, a frame giving that same code again
     * is not reported even if normal frames came in between; a different code is.
     */
    private int lastCode;

    {
        lastCode = NORMAL;
    }

    public void check(RpaVehicleStatus status, InterruptCallback callback) {
        int code = NORMAL;
        if (status.apaQuitInd == 1) {
            code = 10039;
        }

        if (status.apaQuitInd == 2) {
            code = 10040;
        }

        if (status.apaQuitInd == 3) {
            code = 10041;
        }

        if (status.apaQuitInd == 4) {
            code = 10042;
        }

        if (status.apaQuitInd == 5) {
            code = 10043;
        }

        if (status.apaQuitInd == 6) {
            code = 10044;
        }

        if (status.apaQuitInd == 7) {
            code = 10045;
        }

        if (status.apaQuitInd == 8) {
            code = 10046;
        }

        if (status.apaQuitInd == 9) {
            code = 10047;
        }

        if (status.apaQuitInd == 10) {
            code = 10048;
        }

        if (status.apaQuitInd == 11) {
            code = 10049;
        }

        if (status.apaQuitInd == 12) {
            code = 10050;
        }

        if (status.apaQuitInd == 13) {
            code = 10051;
        }

        if (status.apaQuitInd == 16) {
            code = 10052;
        }

        if (status.apaQuitInd == 17) {
            code = 10053;
        }

        if (status.apaQuitInd == 18) {
            code = 10054;
        }

        if (status.apaQuitInd == 19) {
            code = 10055;
        }

        if (status.apaQuitInd == 20) {
            code = 10056;
        }

        if (status.apaQuitInd == 21) {
            code = 10057;
        }

        if (status.apaQuitInd == 23) {
            code = 10058;
        }

        if (status.apaQuitInd == 24) {
            code = 10059;
        }

        if (status.apaQuitInd == 25) {
            code = 10060;
        }

        if (status.apaQuitInd == 26) {
            code = 10061;
        }

        if (status.apaQuitInd == 27) {
            code = 10062;
        }

        if (status.apaQuitInd == 29) {
            code = 10063;
        }

        if (status.apaQuitInd == 30) {
            code = 10064;
        }

        if (status.apaQuitInd == 31) {
            code = 10065;
        }

        // Driver request 11 or APA status 5 yields 10006, but only when the quit indicator gave no
        // code, so a specific quit reason takes priority. For example, indicator 2 with APA status
        // 5 reports 10040.
        if (status.apaDriverRequest == 11 || status.apaStatus == 5) {
            if (code == NORMAL) {
                code = 10006;
            }
        }

        // Normal frames send nothing; unlike recovery, there is no event for returning to normal.
        if (code != NORMAL && code != lastCode) {
            lastCode = code;
            callback.onResult(lastCode);
        }
    }
}

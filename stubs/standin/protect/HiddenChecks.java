/*
 * Stand-in for the hidden security checker that the app-protection runtimes resolve from their
 * encrypted class tables (not in this code): every index resolves to this class. It runs no
 * device check and reports nothing found, so the SDK's own code runs on; the environment checks'
 * challenge methods (root, emulator, hook, debugger, debug key) echo the value they are given,
 * which is what those checks take for a clean device.
 */
package standin.protect;

import android.content.Context;

import com.quariria.key.crypto.security.SecurityChecker;
import com.quariria.key.crypto.security.SecurityDetector;
import com.quariria.key.dkta.loader.DktaLoader;
import com.quariria.key.protect.security.SecurityCheck;

public final class HiddenChecks {
    public Integer O00000o0(Context context) {
        return 0;
    }

    public void O00000o(Context context, SecurityCheck.Listener listener) {
    }

    public void O00000o(Context context, SecurityDetector.SecurityCheckCallback callback) {
    }

    public void O00000o(Context context, DktaLoader.LoadCallback callback) {
    }

    public void O00000o(Context context, SecurityChecker.SecurityCheckCallback callback) {
    }

    public static Integer O00000o0(Context context, int value) {
        return value;
    }

    public static Integer O000000o(Context context, int value) {
        return value;
    }

    public static Integer O00000o(Context context, int value) {
        return value;
    }

    public static Integer O00000oO(Context context, int value) {
        return value;
    }

    public static Integer O00000o(Context context, int challenge, int value) {
        return value;
    }

    public static Integer O00000Oo(int value) {
        return value;
    }
}

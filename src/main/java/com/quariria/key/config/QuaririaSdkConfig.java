/*
 * Keeps the SDK's runtime settings in static fields: activation, offline time, BLE naming,
 * location, advertising, MTU, RTC calibration, GATT version, security algorithm, server path,
 * handshake and check flags. Public setters write them, and mostly package-private getters read
 * them. Every accessor advances the shared counters tickIndex and tickCursor, and each step adds a
 * fixed offset to one counter and stores the sum modulo 128 in one of the two. The parity of a new
 * sum decides whether the call finishes normally or throws after its store or read, so every
 * outcome depends on all accessor calls made since class load.
 */
package com.quariria.key.config;

import com.quariria.SdkDefaults;
import com.quariria.key.sdk.TaTypes;

/**
 * Every field and method is static, so all callers in one class loader share a single
 * configuration and one pair of counters; nothing here creates an instance.
 */
@SuppressWarnings("unused")
public class QuaririaSdkConfig {

    // Rolling counters updated on every call; their parity picks the branches that deliberately fault.
    private static int tickIndex;
    /**
     * Starts at 0 and accepts any int from setActivationType; getActivationType hands it back
     * unchanged.
     */
    private static int activationType;
    /**
     * Defaults to 50; setOfflineUsageTime only replaces it with values of 0 or more, so it never
     * becomes negative.
     */
    private static int offlineUsageTime = 50;
    private static int personalizationSettingType;
    /**
     * Defaults to 203; setBleMtuSize ignores sizes of 0 or less, so the stored size stays
     * positive.
     */
    private static int bleMtuSize = 203;
    private static int bleLocationType;
    private static int bleAdvertisingType;
    private static int rtcCalibrateType;
    private static int bleNameType;
    /**
     * Default prefix; setBleNamePrefix stores whatever reference it gets, null included, with no
     * check.
     */
    private static String bleNamePrefix = "EXM";
    /**
     * Holds -1 until setGattVersion accepts a value; after that it can only be 0 or 1.
     */
    private static int gattVersion = -1;
    /**
     * Has no initializer; the static block fills it from SdkDefaults, and enablePKISupport is the
     * only method that replaces it.
     */
    private static TaTypes.TaAlgorithm securityType;
    /**
     * Default path; setSdkServerPath stores any string without checks, and the public
     * getSdkServerPath returns it.
     */
    private static String sdkServerPath = "/v3/examplekey/business_operation";
    private static boolean legacyVersion = SdkDefaults.LEGACY_VERSION;
    private static boolean supportDebug = false;
    private static boolean supportAutoPair = true;
    private static boolean supportDirectConnect = false;
    private static boolean enableHandshakeProtocol = true;
    /**
     * Defaults to 3000; setHandshakeProtocolTimeOut takes any int, including 0 or negative values.
     */
    private static int handshakeProtocolTimeOut = 3000;

    /**
     * The three check flags default to true and can only be read inside the package, through
     * isHookCheck, isDebuggingCheck and isRunTimeCheck.
     */
    private static boolean hookCheck = true;
    private static boolean debuggingCheck = true;
    private static boolean runTimeCheck = true;

    /**
     * Static initializers and the static block run in source order, so this 1 is overwritten by
     * the block below and tickCursor starts at 59. Both counters are only ever assigned a
     * non-negative sum modulo 128, so they stay within 0 to 127.
     */
    private static int tickCursor = 1;

    static {
        // Runs after every field initializer above, so the security algorithm and the counters are
        // set before any accessor can be called.
        QuaririaSdkConfig.securityType = SdkDefaults.SECURITY_TYPE;
        // tickIndex is still 0 here, so this gives 0 + 60 - 1 = 59, the starting tickCursor.
        int next = QuaririaSdkConfig.tickIndex + 60 - 1;
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
    }

    /**
     * Switches the security algorithm to PKI. The assignment comes before the exit check, so the
     * switch holds even when the call throws.
     */
    public static void enablePKISupport() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x61;
        int merged = base ^ 0x61 | common;
        // common is base & 0x61 and merged equals base | 0x61; adding their XOR to twice their AND
        // gives common + merged, which is base + 0x61. From tickIndex 0 that is 97.
        int next = (common ^ merged) + ((merged & common) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.securityType = TaTypes.TaAlgorithm.QuariRiaTA_PKI;
        int exitBase = QuaririaSdkConfig.tickIndex;
        // Twice (base | 27) minus (base ^ 27) is base + 27. From tickIndex 0, exitNext is 27 and
        // odd, so the test compares 69 with 69 and the method returns; an even value reaches the
        // division by zero and rethrows its ArithmeticException.
        int exitNext = ((exitBase | 0x1b) << 1) - (~exitBase & 0x1b | exitBase & ~0x1b);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        if ((exitNext % 2 != 0 ? 69 : 1) != 69) {
            try {
                int trap = 27 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setActivationType(int activationType) {
        // Adds 5 to tickCursor. From the start state, 59 + 5 = 64 is even, so the plain store in
        // the else branch runs.
        int next = QuaririaSdkConfig.tickCursor + 5;
        QuaririaSdkConfig.tickIndex = next % 128;
        // An odd sum stores the value and then throws NullPointerException by calling an instance
        // method through a null reference; the stored value is kept either way.
        if ((next % 2 != 0 ? 53 : 60) != 60) {
            QuaririaSdkConfig.activationType = activationType;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            QuaririaSdkConfig.activationType = activationType;
        }
        int exitBase = QuaririaSdkConfig.tickCursor;
        // (base XOR 0x23) plus twice (base AND 0x23) equals tickCursor + 35. This overwrites the
        // tickIndex set on entry, which only chose the branch; from tickCursor 59 it leaves
        // tickIndex at 94.
        int exitNext = (exitBase & ~0x23 | ~exitBase & 0x23) + ((exitBase & 0x23) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    public static void setOfflineUsageTime(int offlineUsageTime) {
        // Adds 41 to tickIndex. From tickIndex 0 the sum is 41, which is odd, so the else-if path
        // runs the range test without throwing.
        int next = QuaririaSdkConfig.tickIndex + 41;
        QuaririaSdkConfig.tickCursor = next % 128;
        // Both parity paths break out of this labelled block to the store when the value is 0 or
        // more; a negative value falls through to the reject steps and returns early.
        accept: {
            // An even sum throws NullPointerException before the range test, so nothing is stored
            // on that path.
            if ((next % 2 == 0 ? 88 : 18) != 18) {
                try {
                    ((QuaririaSdkConfig) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (offlineUsageTime >= 0) {
                    break accept;
                }
            } else if (offlineUsageTime >= 0) {
                break accept;
            }
            // Negative values are ignored
            int rejectBase = QuaririaSdkConfig.tickCursor;
            int rejectCommon = rejectBase & 0x1f;
            // Negating twice leaves base | 0x1f, and subtracting its complement and then 1 adds
            // it, so this is (base & 0x1f) + (base | 0x1f) = tickCursor + 31.
            int rejectNext = rejectCommon - ~-(-(rejectBase ^ 0x1f | rejectCommon)) - 1;
            QuaririaSdkConfig.tickIndex = rejectNext % 128;
            int rejectParity = rejectNext % 2;
            // Returns without touching offlineUsageTime, so a call with -1 keeps the previous
            // value, 50 by default.
            return;
        }
        QuaririaSdkConfig.offlineUsageTime = offlineUsageTime;
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitCommon = exitBase & 0x73;
        int exitMerged = exitBase ^ 0x73 | exitCommon;
        // Equals tickIndex + 0x73 (115), reduced modulo 128 into tickCursor.
        int exitNext = (exitCommon ^ exitMerged) + ((exitMerged & exitCommon) << 1);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    public static void setPersonalizationType(int personalizationSettingType) {
        // Adds 87 to tickCursor. An even sum stores plainly, and an odd one stores and then throws
        // ArithmeticException; from tickCursor 59 the sum is 146, which is even.
        int next = QuaririaSdkConfig.tickCursor + 87;
        QuaririaSdkConfig.tickIndex = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            QuaririaSdkConfig.personalizationSettingType = personalizationSettingType;
        } else {
            QuaririaSdkConfig.personalizationSettingType = personalizationSettingType;
            try {
                int trap = 12 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickIndex;
        // Adds 99 to tickIndex. An odd result returns, and an even one throws NullPointerException
        // after the setting is already stored.
        int exitNext = (exitBase ^ 0x63) + ((exitBase & 0x63) << 1);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        if ((exitNext % 2 == 0 ? 66 : 37) != 66) {
            return;
        }
        try {
            ((QuaririaSdkConfig) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void setBleNamePrefix(String bleNamePrefix) {
        int base = QuaririaSdkConfig.tickIndex;
        // Adds 19 to tickIndex. No branch in this setter tests a parity, so every call stores the
        // prefix and returns.
        int next = (base ^ 0x13) + ((base & 0x13) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.bleNamePrefix = bleNamePrefix;
        // Recomputes from tickIndex + 109 and overwrites the tickCursor set on entry.
        int exitNext = QuaririaSdkConfig.tickIndex + 110 - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    public static void setBleNameType(int bleNameType) {
        int base = QuaririaSdkConfig.tickCursor;
        // (base & 12) + (base | 12) - 1 is tickCursor + 11. An even result stores plainly, and an
        // odd one stores and then throws NullPointerException when it reads the length of a null
        // array.
        int next = (base & 0xc) + (base | 0xc) - 1;
        QuaririaSdkConfig.tickIndex = next % 128;
        if ((next % 2 != 0 ? 50 : 98) != 98) {
            QuaririaSdkConfig.bleNameType = bleNameType;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            QuaririaSdkConfig.bleNameType = bleNameType;
        }
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitSum = ((exitBase | 0x62) << 1) - (exitBase ^ 0x62);
        // exitSum is tickIndex + 98, and ~exitSum + 2 * exitSum equals exitSum - 1, so exitNext is
        // tickIndex + 97. An even exitNext throws after the value is stored.
        int exitNext = ~exitSum + ((exitSum & ~0) << 1);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        if ((exitNext % 2 == 0 ? 79 : 30) != 30) {
            try {
                ((QuaririaSdkConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setBleLocationType(int bleLocationType) {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x7d;
        int merged = base ^ 0x7d | common;
        // common is contained in merged, so their AND is common and their OR is merged, giving
        // tickIndex + 125. Odd sums store and return, and even sums store and then throw
        // NullPointerException; only tickCursor changes here.
        int next = (common & merged) + (merged | common);
        QuaririaSdkConfig.tickCursor = next % 128;
        if ((next % 2 == 0 ? 28 : 54) != 28) {
            QuaririaSdkConfig.bleLocationType = bleLocationType;
        } else {
            QuaririaSdkConfig.bleLocationType = bleLocationType;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setBleAdvertisingType(int bleAdvertisingType) {
        int base = QuaririaSdkConfig.tickIndex;
        // Twice (base | 0x73) minus (base ^ 0x73) is tickIndex + 115. From tickIndex 0 this is
        // 115, which is odd, so the plain store runs; an even result stores and then throws.
        int next = ((base | 0x73) << 1) - (base ^ 0x73);
        QuaririaSdkConfig.tickCursor = next % 128;
        if ((next % 2 == 0 ? 21 : 26) != 21) {
            QuaririaSdkConfig.bleAdvertisingType = bleAdvertisingType;
        } else {
            QuaririaSdkConfig.bleAdvertisingType = bleAdvertisingType;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setBleMtuSize(int bleMtuSize) {
        // Adds 101 to tickCursor before validation, so even a rejected size advances the counters.
        int next = QuaririaSdkConfig.tickCursor + 102 - 1;
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;

        // Sizes of 0 or less return early and keep the previous MTU, 203 by default; this path has
        // no throwing branch.
        if (bleMtuSize <= 0) {
            // Non-positive sizes are ignored
            int rejectBase = QuaririaSdkConfig.tickIndex;
            int rejectCommon = rejectBase & 0x13;
            int rejectMerged = rejectBase | 0x13;
            // (common ^ merged) + 2 * (common & merged) is common + merged, which equals tickIndex
            // + 19.
            int rejectNext = (rejectCommon ^ rejectMerged) + ((rejectMerged & rejectCommon) << 1);
            QuaririaSdkConfig.tickCursor = rejectNext % 128;
            int rejectParity = rejectNext % 2;
            return;
        }
        QuaririaSdkConfig.bleMtuSize = bleMtuSize;
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitMerged = exitBase | 0x65;
        // ~-x is x - 1, so this reduces to 2 * (base | 0x65) - (base ^ 0x65) = tickIndex + 101.
        // For example, from the start state tickIndex becomes 160 % 128 = 32 and 32 + 101 = 133 is
        // odd, so the call returns; even results throw ArithmeticException after the size is
        // stored.
        int exitNext = (exitMerged << 1) - ~-(~(exitBase & 0x65) & exitMerged) - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        if ((exitNext % 2 == 0 ? 42 : 90) != 90) {
            try {
                int trap = 69 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setRtcCalibrateType(int rtcCalibrateType) {
        int base = QuaririaSdkConfig.tickIndex;
        int flipped = base & ~0x6b | ~base & 0x6b;
        int carry = (base & 0x6b) << 1;
        // flipped and carry are the XOR and the shifted AND of tickIndex with 0x6b, and (flipped &
        // carry) + (flipped | carry) adds them, giving tickIndex + 107.
        int next = (flipped & carry) + (carry | flipped);
        QuaririaSdkConfig.tickCursor = next % 128;
        // An even sum stores and then throws NullPointerException, and an odd sum stores and
        // returns; only tickCursor changes in this setter.
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            QuaririaSdkConfig.rtcCalibrateType = rtcCalibrateType;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            QuaririaSdkConfig.rtcCalibrateType = rtcCalibrateType;
        }
    }

    public static void setSdkServerPath(String sdkServerPath) {
        int base = QuaririaSdkConfig.tickIndex;
        // XOR plus twice the AND adds 11 to tickIndex for tickCursor.
        int next = (base & ~0xb | ~base & 0xb) + ((base & 0xb) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.sdkServerPath = sdkServerPath;
        int exitBase = QuaririaSdkConfig.tickCursor;
        // Reduces to (base & 0x43) + (base | 0x43), which is tickCursor + 67 and reads the
        // tickCursor written just above.
        int exitNext = (exitBase & 0x43) - ~-(-(exitBase | 0x43)) - 1;
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        // An even exitNext returns, and an odd one throws ArithmeticException with the path
        // already stored. From tickIndex 0, tickCursor becomes 11 and 11 + 67 = 78 is even.
        if ((exitNext % 2 != 0 ? 86 : 57) != 86) {
            return;
        }
        try {
            int trap = 75 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void setLegacyVersion(boolean legacyVersion) {
        int base = QuaririaSdkConfig.tickCursor;
        // Adds 59 to tickCursor for tickIndex.
        int next = (base & ~0x3b | ~base & 0x3b) + ((base & 0x3b) << 1);
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.legacyVersion = legacyVersion;
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitCommon = exitBase & 9;
        int exitMerged = exitBase ^ 9 | exitCommon;
        // Starts again from tickCursor, not from the tickIndex written above. Because common lies
        // inside merged, 2 * merged - (merged ^ common) leaves merged + common = tickCursor + 9,
        // which overwrites tickIndex.
        int exitNext = ((exitCommon | exitMerged) << 1) - (exitMerged ^ exitCommon);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        // Even results return, and odd ones throw NullPointerException with the flag already
        // stored. From tickCursor 59, 59 + 9 = 68 is even.
        if ((exitNext % 2 != 0 ? 58 : 32) != 58) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void setSupportDebug(boolean supportDebug) {
        // Adds 95 to tickIndex for tickCursor.
        int next = QuaririaSdkConfig.tickIndex + 95;
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.supportDebug = supportDebug;
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitCommon = exitBase & 1;
        int exitMerged = exitBase ^ 1 | exitCommon;
        // Adds 1 to that new tickCursor, so the total is tickIndex + 96, and its parity matches
        // tickIndex's. From tickIndex 0 it is 96, which is even, so the call returns; odd values
        // throw ArithmeticException after the store.
        int exitNext = (exitCommon ^ exitMerged) + ((exitMerged & exitCommon) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        if ((exitNext % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int trap = 91 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Accepts only 0 or 1; returns 1 when the value is rejected, 0 when it is stored.
     */
    public static int setGattVersion(int gattVersion) {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x19;
        // Adds 25 to tickIndex for tickCursor.
        int next = common + (base ^ 0x19 | common);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        int flag = 1;
        // A value of 0 skips both checks and is stored. Any other value must equal 1, so 2 or -1
        // reaches the reject step and returns 1 without storing.
        if ((gattVersion != 0 ? 1 : 0) == 1) {
            int checkBase = QuaririaSdkConfig.tickIndex;
            int checkCommon = checkBase & 0x6d;
            // Recomputes tickCursor as tickIndex + 109, replacing the value from the entry step.
            int checkNext = checkCommon + (checkBase ^ 0x6d | checkCommon);
            QuaririaSdkConfig.tickCursor = checkNext % 128;
            int checkParity = checkNext % 2;
            if ((gattVersion == 1 ? 0 : 1) != 0) {
                int rejectBase = QuaririaSdkConfig.tickCursor;
                // Adds 67 to tickCursor for tickIndex on the reject path.
                int rejectNext = (rejectBase & 0x43) + (rejectBase | 0x43);
                QuaririaSdkConfig.tickIndex = rejectNext % 128;
                int rejectParity = rejectNext % 2;
                return 1;
            }
        }
        QuaririaSdkConfig.gattVersion = gattVersion;
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitSum = (exitBase ^ 0x5c) + ((exitBase & 0x5c) << 1);
        // exitSum | 0xffffffff is -1, so this is -2 - ~exitSum = exitSum - 1, making exitNext
        // tickCursor + 91.
        int exitNext = ((exitSum | 0xffffffff) << 1) - ~exitSum;
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        // flag is 1, so an odd exitNext returns 0 and an even one throws NullPointerException
        // after the version is stored, without returning a value.
        if ((exitNext % 2 != 0 ? 0 : flag) != 0) {
            return 0;
        }
        try {
            ((QuaririaSdkConfig) null).superHashCode();
            return 0;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void setSupportAutoPair(boolean supportAutoPair) {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 0x75;
        int flipped = (base | 0x75) & ~common;
        int carry = -(-(common << 1));
        // flipped is base ^ 0x75 and carry is the shifted AND, so 2 * (flipped | carry) - (flipped
        // ^ carry) sums them into tickCursor + 117.
        int next = ((flipped | carry) << 1) - (flipped ^ carry);
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.supportAutoPair = supportAutoPair;
        int exitBase = QuaririaSdkConfig.tickCursor;
        // Rebuilt from tickCursor + 13, which overwrites the tickIndex from the entry step.
        int exitNext = (exitBase & ~0xd | ~exitBase & 0xd) + ((exitBase & 0xd) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        // An odd value throws ArithmeticException with the flag stored, and an even one returns.
        // From tickCursor 59 the value is 72, which is even.
        if ((exitNext % 2 != 0 ? 0 : 1) != 1) {
            try {
                int trap = 54 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setSupportDirectConnect(boolean supportDirectConnect) {
        int base = QuaririaSdkConfig.tickIndex;
        int doubled = (base | 0xf) << 1;
        int negFlipped = -(~base & 0xf | base & ~0xf);
        // doubled is 2 * (base | 15) and negFlipped is -(base ^ 15); their sum, computed through
        // OR and XOR, is tickIndex + 15.
        int next = ((doubled | negFlipped) << 1) - (negFlipped ^ doubled);
        QuaririaSdkConfig.tickCursor = next % 128;
        // An odd sum stores plainly, and an even one stores and then throws NullPointerException.
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            QuaririaSdkConfig.supportDirectConnect = supportDirectConnect;
        } else {
            QuaririaSdkConfig.supportDirectConnect = supportDirectConnect;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitMerged = exitBase | 0x35;
        int exitDoubled = exitMerged << 1;
        int exitNegated = -(~(exitBase & 0x35) & exitMerged);
        // Same pattern with mask 0x35: 2 * (base | 0x35) - (base ^ 0x35) = tickCursor + 53,
        // written to tickIndex.
        int exitNext = (exitDoubled ^ exitNegated) + ((exitNegated & exitDoubled) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    public static void setEnableHandshakeProtocol(boolean enableHandshakeProtocol) {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 0x21;
        int doubled = (base ^ 0x21 | common) << 1;
        int negFlipped = -((base | 0x21) & ~common);
        // doubled is 2 * (base | 0x21) and negFlipped is -(base ^ 0x21), so their sum is
        // tickCursor + 33.
        int next = (doubled ^ negFlipped) + ((negFlipped & doubled) << 1);
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.enableHandshakeProtocol = enableHandshakeProtocol;
        // Overwrites tickIndex with tickCursor + 81, computed from the same tickCursor as the
        // entry step.
        int exitNext = QuaririaSdkConfig.tickCursor + 82 - 1;
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        // An odd sum throws after the flag is stored. From tickCursor 59 the sum is 140, which is
        // even, and the call returns.
        if ((exitNext % 2 != 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setHandshakeProtocolTimeOut(int handshakeProtocolTimeOut) {
        int base = QuaririaSdkConfig.tickIndex;
        // Adds 95 to tickIndex. Odd sums store plainly, and even sums store and then throw
        // NullPointerException; only tickCursor changes.
        int next = (base ^ 0x5f) + ((base & 0x5f) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        if ((next % 2 == 0 ? 87 : 61) != 87) {
            QuaririaSdkConfig.handshakeProtocolTimeOut = handshakeProtocolTimeOut;
        } else {
            QuaririaSdkConfig.handshakeProtocolTimeOut = handshakeProtocolTimeOut;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static void setHookCheck(boolean hookCheck) {
        int base = QuaririaSdkConfig.tickIndex;
        int sum = (base & 0x4c) + (base | 0x4c);
        // sum is tickIndex + 76, and ~sum + 2 * sum equals sum - 1, so tickCursor becomes
        // tickIndex + 75.
        int next = ~sum + ((sum & ~0) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        QuaririaSdkConfig.hookCheck = hookCheck;
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitFlipped = exitBase & ~0x77 | ~exitBase & 0x77;
        int exitCarry = -(-((exitBase & 0x77) << 1));
        // tickCursor + 119 goes into tickIndex. This setter has no parity test, so every call
        // stores the flag and returns.
        int exitNext = (exitFlipped ^ exitCarry) + ((exitCarry & exitFlipped) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    public static void setDebuggingCheck(boolean debuggingCheck) {
        int base = QuaririaSdkConfig.tickIndex;
        int sum = ((base | 0x16) << 1) - (base ^ 0x16);
        // sum is tickIndex + 22, and (sum | -1) * 2 - ~sum subtracts 1, giving tickIndex + 21.
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        QuaririaSdkConfig.tickCursor = next % 128;
        // An even sum stores and then throws ArithmeticException, and an odd one stores plainly.
        // From tickIndex 0 the sum is 21.
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            QuaririaSdkConfig.debuggingCheck = debuggingCheck;
            try {
                int trap = 46 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            QuaririaSdkConfig.debuggingCheck = debuggingCheck;
        }
        // tickIndex + 23 overwrites the tickCursor set on entry.
        int exitNext = QuaririaSdkConfig.tickIndex + 23;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    public static void setRunTimeCheck(boolean runTimeCheck) {
        // Adds 3 to tickCursor. An even sum stores plainly, and an odd one stores and then throws
        // NullPointerException; from tickCursor 59 the sum is 62.
        int next = QuaririaSdkConfig.tickCursor + 5 - 1 - 1;
        QuaririaSdkConfig.tickIndex = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            QuaririaSdkConfig.runTimeCheck = runTimeCheck;
        } else {
            QuaririaSdkConfig.runTimeCheck = runTimeCheck;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitCommon = exitBase & 0x31;
        int exitMerged = -(-(exitBase | 0x31));
        // Double negation leaves base | 0x31, and XOR plus twice AND adds it to base & 0x31,
        // giving tickCursor + 49.
        int exitNext = (exitCommon ^ exitMerged) + ((exitMerged & exitCommon) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    /**
     * Package-private, so only code in the same package reads the algorithm that enablePKISupport
     * or the static block set.
     */
    static TaTypes.TaAlgorithm getSecurityType() {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 0x39;
        int merged = base ^ 0x39 | common;
        // Adds 57 to tickCursor. An even sum reads and returns the algorithm; an odd one reads it
        // and then throws NullPointerException, so no value comes back.
        int next = (common ^ merged) + ((merged & common) << 1);
        QuaririaSdkConfig.tickIndex = next % 128;
        TaTypes.TaAlgorithm securityType;
        if ((next % 2 != 0 ? 53 : 90) != 53) {
            securityType = QuaririaSdkConfig.securityType;
        } else {
            securityType = QuaririaSdkConfig.securityType;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickCursor;
        // 2 * (base | 0x23) - (base ^ 0x23) = tickCursor + 35, which overwrites the tickIndex set
        // on entry.
        int exitNext = ((exitBase ^ 0x23 | exitBase & 0x23) << 1) - (~exitBase & 0x23 | exitBase & ~0x23);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
        return securityType;
    }

    public static boolean supportAutoPair() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x3d;
        // common - ~x - 1 equals common + x, so tickCursor becomes tickIndex + 61.
        int next = common - ~(base ^ 0x3d | common) - 1;
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        boolean supportAutoPair = QuaririaSdkConfig.supportAutoPair;
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitFlipped = exitBase ^ 0x5d;
        // ~-exitFlipped is exitFlipped - 1, so this is 2 * (base | 0x5d) - (base ^ 0x5d) =
        // tickIndex + 93, which replaces the entry tickCursor.
        int exitNext = ((exitBase & 0x5d | exitFlipped) << 1) - ~-exitFlipped - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        // Odd results return the flag, and even ones throw ArithmeticException. From tickIndex 0
        // the result is 93.
        if ((exitNext % 2 == 0 ? 17 : 35) != 17) {
            return supportAutoPair;
        }
        try {
            int trap = 94 / 0;
            return supportAutoPair;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static boolean supportDirectConnect() {
        int base = QuaririaSdkConfig.tickIndex;
        int sum = (base & 0x3c) + (base | 0x3c);
        // sum is tickIndex + 60; sum & ~0 keeps sum and sum | 0xffffffff is -1, so next is
        // tickIndex + 59.
        int next = (sum & ~0) + (sum | 0xffffffff);
        QuaririaSdkConfig.tickCursor = next % 128;
        boolean supportDirectConnect;
        // An even next reads the flag and then throws ArithmeticException, and an odd one returns
        // it. From tickIndex 0, next is 59.
        if ((next % 2 == 0 ? 64 : 36) != 36) {
            supportDirectConnect = QuaririaSdkConfig.supportDirectConnect;
            try {
                int trap = 23 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            supportDirectConnect = QuaririaSdkConfig.supportDirectConnect;
        }
        return supportDirectConnect;
    }

    public static boolean isEnableHandshakeProtocol() {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 0x53;
        int merged = base ^ 0x53 | common;
        // common lies inside merged, so this is tickCursor + 83. Even sums return the flag, and
        // odd ones throw NullPointerException; from tickCursor 59 the sum is 142.
        int next = (common & merged) + (merged | common);
        QuaririaSdkConfig.tickIndex = next % 128;
        boolean enableHandshakeProtocol;
        if ((next % 2 != 0 ? 77 : 23) != 77) {
            enableHandshakeProtocol = QuaririaSdkConfig.enableHandshakeProtocol;
        } else {
            enableHandshakeProtocol = QuaririaSdkConfig.enableHandshakeProtocol;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return enableHandshakeProtocol;
    }

    public static int getHandshakeProtocolTimeOut() {
        int base = QuaririaSdkConfig.tickCursor;
        int flipped = base ^ 0x3d;
        // 2 * (base | 0x3d) - (base ^ 0x3d) = tickCursor + 61.
        int next = ((base & 0x3d | flipped) << 1) - flipped;
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        int handshakeProtocolTimeOut = QuaririaSdkConfig.handshakeProtocolTimeOut;
        // tickCursor + 75 overwrites tickIndex. This getter has no branch, so every call returns
        // the stored timeout.
        int exitNext = QuaririaSdkConfig.tickCursor + 75;
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
        return handshakeProtocolTimeOut;
    }

    static boolean isHookCheck() {
        int base = QuaririaSdkConfig.tickIndex;
        int doubled = (base ^ 0x1d | base & 0x1d) << 1;
        int negFlipped = -(~base & 0x1d | base & ~0x1d);
        // doubled is 2 * (base | 0x1d) and negFlipped is -(base ^ 0x1d), which sum to tickIndex +
        // 29.
        int next = ((doubled | negFlipped) << 1) - (negFlipped ^ doubled);
        QuaririaSdkConfig.tickCursor = next % 128;
        boolean hookCheck;
        // An odd sum returns the flag, and an even one reads it and then throws
        // ArithmeticException.
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            hookCheck = QuaririaSdkConfig.hookCheck;
        } else {
            hookCheck = QuaririaSdkConfig.hookCheck;
            try {
                int trap = 87 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitCommon = exitBase & 0x13;
        int exitFlipped = (exitBase | 0x13) & ~exitCommon;
        int exitCarry = exitCommon << 1;
        // tickIndex + 19 overwrites the tickCursor set on entry.
        int exitNext = ((exitFlipped | exitCarry) << 1) - (exitFlipped ^ exitCarry);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
        return hookCheck;
    }

    static boolean isDebuggingCheck() {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 3;
        // (base ^ 3) + 2 * (base & 3) = tickCursor + 3. Even sums return the flag, and odd ones
        // throw NullPointerException; from tickCursor 59 the sum is 62.
        int next = ((base | 3) & ~common) + (common << 1);
        QuaririaSdkConfig.tickIndex = next % 128;
        boolean debuggingCheck;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            debuggingCheck = QuaririaSdkConfig.debuggingCheck;
        } else {
            debuggingCheck = QuaririaSdkConfig.debuggingCheck;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitCommon = exitBase & 0x31;
        int exitMerged = exitBase | 0x31;
        // Because common lies inside merged, this is tickIndex + 49, written to tickCursor.
        int exitNext = ((exitCommon | exitMerged) << 1) - (exitMerged ^ exitCommon);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
        return debuggingCheck;
    }

    static boolean isRunTimeCheck() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x2b;
        int merged = -(-(base | 0x2b));
        // Double negation leaves base | 0x2b, so next is tickIndex + 43. Odd sums return the flag
        // and even ones throw ArithmeticException; from tickIndex 0 the sum is 43.
        int next = (common ^ merged) + ((merged & common) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        boolean runTimeCheck;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            runTimeCheck = QuaririaSdkConfig.runTimeCheck;
        } else {
            runTimeCheck = QuaririaSdkConfig.runTimeCheck;
            try {
                int trap = 45 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        // tickIndex + 71 overwrites tickCursor.
        int exitNext = QuaririaSdkConfig.tickIndex + 72 - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
        return runTimeCheck;
    }

    static int getActivationType() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x4d;
        int merged = base ^ 0x4d | common;
        // Adds 77 to tickIndex. An even sum reads and then throws NullPointerException, and an odd
        // one returns; from tickIndex 0 the sum is 77.
        int next = (common & merged) + (merged | common);
        QuaririaSdkConfig.tickCursor = next % 128;
        int activationType;
        if ((next % 2 == 0 ? 83 : 90) != 90) {
            activationType = QuaririaSdkConfig.activationType;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            activationType = QuaririaSdkConfig.activationType;
        }
        int exitBase = QuaririaSdkConfig.tickCursor;
        // 2 * (base | 3) - (base ^ 3) = tickCursor + 3, written to tickIndex.
        int exitNext = ((exitBase | 3) << 1) - (exitBase ^ 3);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
        return activationType;
    }

    static int getOfflineUsageTime() {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 0x7b;
        int merged = base ^ 0x7b | common;
        // 2 * (common | merged) - (merged ^ common) is merged + common, which is tickCursor + 123.
        int next = ((common | merged) << 1) - (merged ^ common);
        QuaririaSdkConfig.tickIndex = next % 128;
        int offlineUsageTime;
        // Even sums return the value and odd ones throw NullPointerException. From tickCursor 59
        // the sum is 182, which is even.
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            offlineUsageTime = QuaririaSdkConfig.offlineUsageTime;
        } else {
            offlineUsageTime = QuaririaSdkConfig.offlineUsageTime;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitCommon = exitBase & 0x35;
        // tickCursor + 53 overwrites the tickIndex set on entry.
        int exitNext = exitCommon + (exitBase ^ 0x35 | exitCommon);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
        return offlineUsageTime;
    }

    static int getPersonalizationSettingType() {
        int base = QuaririaSdkConfig.tickCursor;
        // Adds 61 to tickCursor. Even sums return the value and odd ones throw
        // NullPointerException; from tickCursor 59 the sum is 120. Only tickIndex changes.
        int next = (base ^ 0x3d) + ((base & 0x3d) << 1);
        QuaririaSdkConfig.tickIndex = next % 128;
        int personalizationSettingType;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            personalizationSettingType = QuaririaSdkConfig.personalizationSettingType;
        } else {
            personalizationSettingType = QuaririaSdkConfig.personalizationSettingType;
            try {
                ((QuaririaSdkConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return personalizationSettingType;
    }

    static String getBleNamePrefix() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x4f;
        // (base | 0x4f) & ~common is base ^ 0x4f, and adding twice common gives tickIndex + 79.
        int next = ((base | 0x4f) & ~common) + (common << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        String bleNamePrefix;
        // An even sum reads the prefix and then throws NullPointerException, and an odd one
        // returns it. From tickIndex 0 the sum is 79.
        if ((next % 2 == 0 ? 24 : 8) != 8) {
            bleNamePrefix = QuaririaSdkConfig.bleNamePrefix;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            bleNamePrefix = QuaririaSdkConfig.bleNamePrefix;
        }
        return bleNamePrefix;
    }

    static int getBleNameType() {
        int base = QuaririaSdkConfig.tickCursor;
        // 2 * (base | 0x69) - (base ^ 0x69) = tickCursor + 105. From tickCursor 59 the sum is 164,
        // which is even, so the plain read runs and tickIndex becomes 36.
        int next = ((base | 0x69) << 1) - (base ^ 0x69);
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        int zero = 0;
        int bleNameType;
        if ((parity != 0 ? 0 : 1) != 0) {
            bleNameType = QuaririaSdkConfig.bleNameType;
        } else {
            bleNameType = QuaririaSdkConfig.bleNameType;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int exitBase = QuaririaSdkConfig.tickIndex;
        // XOR minus the complement of twice the AND, minus 1, is tickIndex + 115, read from the
        // tickIndex just written.
        int exitNext = (exitBase & ~0x73 | ~exitBase & 0x73) - ~((exitBase & 0x73) << 1) - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        // zero is 0, so odd values return and even ones throw NullPointerException. Continuing the
        // example, 36 + 115 = 151 is odd.
        if ((exitNext % 2 != 0 ? 1 : zero) != 0) {
            return bleNameType;
        }
        try {
            int length = ((Object[]) null).length;
            return bleNameType;
        } catch (Throwable e) {
            throw e;
        }
    }

    static int getBleAdvertisingType() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x57;
        // Adds 87 to tickIndex for tickCursor.
        int next = common + (base ^ 0x57 | common);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        int bleAdvertisingType = QuaririaSdkConfig.bleAdvertisingType;
        int exitBase = QuaririaSdkConfig.tickIndex;
        // tickIndex + 25 overwrites that tickCursor.
        int exitNext = (exitBase & 0x19) + (exitBase | 0x19);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        // Even results throw ArithmeticException and odd ones return. From tickIndex 0 the result
        // is 25.
        if ((exitNext % 2 == 0 ? 66 : 32) != 32) {
            try {
                int trap = 86 / 0;
                return bleAdvertisingType;
            } catch (Throwable e) {
                throw e;
            }
        }
        return bleAdvertisingType;
    }

    static int getBleLocationType() {
        int base = QuaririaSdkConfig.tickCursor;
        int merged = base | 0x15;
        // Uses the same ~- form as setBleMtuSize: 2 * (base | 0x15) - (base ^ 0x15) = tickCursor +
        // 21.
        int next = (merged << 1) - ~-(~(base & 0x15) & merged) - 1;
        QuaririaSdkConfig.tickIndex = next % 128;
        int bleLocationType;
        // An odd sum reads and then throws NullPointerException, and an even one returns. From
        // tickCursor 59 the sum is 80.
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            bleLocationType = QuaririaSdkConfig.bleLocationType;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            bleLocationType = QuaririaSdkConfig.bleLocationType;
        }
        int exitBase = QuaririaSdkConfig.tickIndex;
        // tickIndex + 117 goes into tickCursor.
        int exitNext = (exitBase & 0x75) + (exitBase | 0x75);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
        return bleLocationType;
    }

    static int getBleMtuSize() {
        int base = QuaririaSdkConfig.tickIndex;
        int common = base & 0x27;
        int flipped = (base | 0x27) & ~common;
        int carry = -(-(common << 1));
        // flipped plus carry is tickIndex + 39.
        int next = ((flipped | carry) << 1) - (flipped ^ carry);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        int bleMtuSize = QuaririaSdkConfig.bleMtuSize;
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitDoubled = (exitBase ^ 0x7b | exitBase & 0x7b) << 1;
        int exitNegFlipped = -(~exitBase & 0x7b | exitBase & ~0x7b);
        // tickIndex + 123 overwrites tickCursor. This getter has no branch, so each call returns
        // the stored size.
        int exitNext = (exitDoubled ^ exitNegFlipped) + ((exitNegFlipped & exitDoubled) << 1);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
        return bleMtuSize;
    }

    static int getRtcCalibrateType() {
        int base = QuaririaSdkConfig.tickIndex;
        // (base ^ 0x40) + 2 * (base & 0x40) - 1 = tickIndex + 63.
        int next = (base ^ 0x40) + ((base & 0x40) << 1) - 1;
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        int rtcCalibrateType = QuaririaSdkConfig.rtcCalibrateType;
        // tickIndex + 31 overwrites tickCursor.
        int exitNext = QuaririaSdkConfig.tickIndex + 32 - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        // Odd results return and even ones throw NullPointerException. From tickIndex 0 the result
        // is 31.
        if ((exitNext % 2 == 0 ? 0 : 1) != 0) {
            return rtcCalibrateType;
        }
        try {
            ((QuaririaSdkConfig) null).superHashCode();
            return rtcCalibrateType;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static String getSdkServerPath() {
        int base = QuaririaSdkConfig.tickIndex;
        // (base & 0x77) + (base | 0x77) = tickIndex + 119.
        int next = (base & 0x77) + (base | 0x77);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        String sdkServerPath = QuaririaSdkConfig.sdkServerPath;
        int exitBase = QuaririaSdkConfig.tickCursor;
        int exitFlipped = exitBase & ~0x5f | ~exitBase & 0x5f;
        int exitCarry = -(-((exitBase & 0x5f) << 1));
        // tickCursor + 95 goes into tickIndex. This public getter has no branch, so every call
        // returns the stored path.
        int exitNext = ((exitFlipped | exitCarry) << 1) - (exitCarry ^ exitFlipped);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        int exitParity = exitNext % 2;
        return sdkServerPath;
    }

    static boolean isLegacyVersion() {
        int base = QuaririaSdkConfig.tickCursor;
        // tickCursor + 85 goes into tickIndex.
        int next = (base & 0x55) + (base | 0x55);
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        boolean legacyVersion = QuaririaSdkConfig.legacyVersion;
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitFlipped = exitBase & ~0x67 | ~exitBase & 0x67;
        int exitCarry = (exitBase & 0x67) << 1;
        // tickIndex + 103 goes into tickCursor. There is no branch, so each call returns the
        // stored flag.
        int exitNext = ((exitFlipped | exitCarry) << 1) - (exitCarry ^ exitFlipped);
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        int exitParity = exitNext % 2;
        return legacyVersion;
    }

    static boolean isSupportDebug() {
        int base = QuaririaSdkConfig.tickCursor;
        int common = base & 0x43;
        int doubled = (base ^ 0x43 | common) << 1;
        int negFlipped = -((base | 0x43) & ~common);
        // doubled and negFlipped sum to tickCursor + 67; from tickCursor 59 tickIndex becomes 126.
        int next = ((doubled | negFlipped) << 1) - (negFlipped ^ doubled);
        QuaririaSdkConfig.tickIndex = next % 128;
        int parity = next % 2;
        boolean supportDebug = QuaririaSdkConfig.supportDebug;
        int exitBase = QuaririaSdkConfig.tickIndex;
        int exitCommon = exitBase & 0x4f;
        // common - ~x - 1 gives tickIndex + 79.
        int exitNext = exitCommon - ~(exitBase ^ 0x4f | exitCommon) - 1;
        QuaririaSdkConfig.tickCursor = exitNext % 128;
        // Odd results return and even ones throw ArithmeticException. Continuing the example, 126
        // + 79 = 205 is odd.
        if ((exitNext % 2 == 0 ? 28 : 86) != 28) {
            return supportDebug;
        }
        try {
            int trap = 79 / 0;
            return supportDebug;
        } catch (Throwable e) {
            throw e;
        }
    }

    static int getGattVersion() {
        int base = QuaririaSdkConfig.tickIndex;
        int flipped = base ^ 0x75;
        int carry = -(-((base & 0x75) << 1));
        // XOR plus twice AND is tickIndex + 117, since the double negation of carry leaves it
        // unchanged.
        int next = (flipped ^ carry) + ((carry & flipped) << 1);
        QuaririaSdkConfig.tickCursor = next % 128;
        int parity = next % 2;
        int gattVersion = QuaririaSdkConfig.gattVersion;
        int exitBase = QuaririaSdkConfig.tickCursor;
        // tickCursor + 51 goes into tickIndex.
        int exitNext = (exitBase ^ 0x33) + ((exitBase & 0x33) << 1);
        QuaririaSdkConfig.tickIndex = exitNext % 128;
        // An odd result throws NullPointerException and an even one returns. From tickIndex 0 this
        // is 117 + 51 = 168, which is even.
        if ((exitNext % 2 != 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return gattVersion;
            } catch (Throwable e) {
                throw e;
            }
        }
        return gattVersion;
    }

    /**
     * Returns Object's identity hash for an instance. Every call shown is made through a null
     * reference, so it throws NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

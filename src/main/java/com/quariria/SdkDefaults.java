package com.quariria;

import com.quariria.key.sdk.TaTypes;

/**
 * The key SDK's build settings: the protocol generation, the trusted application in use, the
 * debug build switch, and whether the security check passed at run time.
 */
public class SdkDefaults {
    public static final boolean LEGACY_VERSION = false;
    public static final TaTypes.TaAlgorithm SECURITY_TYPE = TaTypes.TaAlgorithm.QuariRiaTA_PKI;
    public static TaTypes.TaAlgorithm taType = SECURITY_TYPE;
    public static final boolean debugMode = false;
    public static boolean securityCheckPassed;
}

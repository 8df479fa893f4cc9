package com.quariria.base;

import android.content.Context;

/**
 * Process-wide state of the base module: the application context and the build type.
 */
public class App {
    /**
     * Set by TApplication.onCreate.
     */
    public static Context context;
    public static String buildType = "release";

    public static void initBuildType(String type) {
        buildType = type;
    }
}

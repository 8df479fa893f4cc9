/*
 * Holds two process-wide static switches behind static accessors: enabled starts true and debug
 * starts false, and any caller may change either.
 */
package com.quariria.key.sdk;

/**
 * SDK功能类.
 */
@SuppressWarnings({"SameParameterValue", "BooleanMethodIsAlwaysInverted"})
public final class SdkFlags {
  private static boolean enabled = true;
  private static boolean debug;

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean enabled) {
    SdkFlags.enabled = enabled;
  }

  public static boolean isDebug() {
    return debug;
  }

  public static void setDebug(boolean debug) {
    SdkFlags.debug = debug;
  }
}

/*
 * Six integer identifiers for profile settings, numbered 0 through 5: welcome, unlock, leave lock,
 * near passive unlock, near passive lock and leave warning.
 */
package cn.com.galvebex.skc.entity;

public class DSPSDKProfileSettingsKey {
    public static int DSPSDKProfileSettingsKeyUnlock = 1;
    public static int DSPSDKProfileSettingsKeyLeaveLock = 2;
    public static int DSPSDKProfileSettingsKeyWelcome = 0;
    public static int DSPSDKProfileSettingsKeyNearPassiveUnlock = 3;
    public static int DSPSDKProfileSettingsKeyNearPassiveLock = 4;
    public static int DSPSDKProfileSettingsKeyLeaveWarning = 5;
}

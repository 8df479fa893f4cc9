/*
 * Holds app-wide settings as public static, non-final fields, so any code can overwrite them at
 * run time; the strings start empty and DB_VERSION starts at 1 until something assigns them.
 */
package com.galnovex.gtmc.common.constant;

import com.galnovex.gtmc.common.entity.FixCommonBean;

public class Constants {
    // update
    public static FixCommonBean fixCommonBean = null;

    public static String HTTP_URL                 = "";
    public static String HTTP_URL_DOMAIN          = "";
    public static String DB_NAME                  = "";
    public static int    DB_VERSION               = 1;
    public static String APP_ID                   = "";
    // 扫一扫
    public static String QR_SHOW_ACTIVITY_ACTION  = "";
    // 神策
    public static String SENSORS_SERVER_URL       = "";
    public static String SENSORS_CONFIGURE_URL    = "";
    public static String APPLICATION_ID           = "";

}

/*
 * Holds captcha page parameters and builds the page address from them; setCaptchaId changes the id
 * used by the next getUrl call.
 */
package com.library.verification.obj;

import android.os.Build;

public class Captcha {
    private String captchaId;
    private String sdkver;
    private String title;
    private boolean debug;
    private String deviceId;
    private int width;
    public static final String baseURL = " https://c.dun.163yun.com/api/v2/mobile.html";

    public Captcha(String captchaId, String sdkver, String title, boolean debug, String deviceId, int width) {
        this.captchaId = captchaId;
        this.sdkver = sdkver;
        this.title = title;
        this.debug = debug;
        this.deviceId = deviceId;
        this.width = width;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    /**
     * Values are joined by string concatenation, so a null field appears as the text null and
     * booleans as true or false. The osVer value is read from the running device on each call. For
     * example, debug false and width 250 end the query with &debug=false&width=250.
     */
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(baseURL)
                .append("?captchaId=" + captchaId)
                .append("&deviceId=" + deviceId)
                .append("&os=android")
                .append("&osVer=" + Build.VERSION.RELEASE)
                .append("&sdkVer=" + sdkver)
                .append("&title=" + title)
                .append("&debug=" + debug)
                .append("&width=" + width);
        return buffer.toString();
    }
}

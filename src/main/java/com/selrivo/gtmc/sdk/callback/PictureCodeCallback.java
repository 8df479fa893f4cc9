package com.selrivo.gtmc.sdk.callback;

/**
 * Result of the picture captcha: "1" passed.
 */
public interface PictureCodeCallback {
    void pictureCodeCheck(String code);
}

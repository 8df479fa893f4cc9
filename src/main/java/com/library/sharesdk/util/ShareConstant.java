/*
 * Holds the default QR code size, padding and margin, the private file name for the rendered code,
 * and the intent extras key for its result.
 */
package com.library.sharesdk.util;

final public class ShareConstant {
    public final String WEIXIN_ID = "";

    public static final int QR_CODE_WIDTH = 300;

    public static final int QR_CODE_HEIGHT = 300;

    public static final int QR_PADDING = 0;

    public static final int QR_MARGIN = 0;

    public static final String QR_CODE_FILE_NAME = "qrcode_file_name";

    public static final String QR_SHOW_ACTIVITY_KEY = "QR_SHOW_ACTIVITY_KEY";
}

/*
 * Configuration for the share SDK, built through Builder and split into a weixin part and a
 * QR-code part. build copies the builder's values into newly created holders, so changing the
 * builder afterwards does not alter a ShareParams that is already built. The QR defaults are 500
 * by 500 pixels with zero padding and zero margin.
 */
package com.library.sharesdk.obj;

/**
 * description:分享SDK参数
 */
public class ShareParams {
    private ShareWeixinParams shareWeixinParams;
    private ShareQRCodeParams shareQRCodeParams;

    private ShareParams(Builder builder) {

        // Both holders are always created, so the getters never return null. Only a null builder
        // would leave their declared defaults in place.
        shareWeixinParams = new ShareWeixinParams();
        shareQRCodeParams = new ShareQRCodeParams();

        if (builder != null) {
            // Every builder value is copied over, including the defaults, so the holders' own
            // initial values are replaced.
            shareWeixinParams.weixin_id = builder.weixin_id;

            shareQRCodeParams.qrcode_height = builder.qrcode_height;
            shareQRCodeParams.qrcode_margin = builder.qrcode_margin;
            shareQRCodeParams.qrcode_padding = builder.qrcode_padding;
            shareQRCodeParams.qrcode_width = builder.qrcode_width;
        }
    }

    public ShareQRCodeParams getShareQRCodeParams() {
        return shareQRCodeParams;
    }

    public ShareWeixinParams getShareWeixinParams() {
        return shareWeixinParams;
    }

    /**
     * description: 微信分享的参数
     */
    public class ShareWeixinParams {
        public String weixin_id;//微信ID

    }


    /**
     * description:二维码分享的参数
     */
    public class ShareQRCodeParams {
        /**
         * This is a non-static inner class, so an instance exists only tied to a ShareParams. Its
         * fields are public and stay writable after build.
         */
        public int qrcode_padding = 0;//二维码padding，像素
        public int qrcode_margin = 0;//二维码的margin,在二维码矩形框外面，像素
        public int qrcode_width = 500;//二维码宽度，像素
        public int qrcode_height = 500;//二维码高度，像素
    }


    /**
     * The defaults match ShareQRCodeParams, and every setter returns this for chaining. Nothing is
     * validated, so zero or negative sizes pass through unchanged.
     */
    public static class Builder {
        private String weixin_id;

        private int qrcode_padding = 0;
        private int qrcode_margin = 0;
        private int qrcode_width = 500;
        private int qrcode_height = 500;

        public Builder() {
        }

        public Builder setWeixin_id(String weixin_id) {
            this.weixin_id = weixin_id;
            return this;
        }

        public Builder setQrcode_padding(int qrcode_padding) {
            this.qrcode_padding = qrcode_padding;
            return this;
        }

        public Builder setQrcode_margin(int qrcode_margin) {
            this.qrcode_margin = qrcode_margin;
            return this;
        }

        public Builder setQrcode_width(int qrcode_width) {
            this.qrcode_width = qrcode_width;
            return this;
        }

        public Builder setQrcode_height(int qrcode_height) {
            this.qrcode_height = qrcode_height;
            return this;
        }

        public ShareParams build() {
            // Each call returns a new ShareParams with its own holder objects.
            return new ShareParams(this);
        }
    }

}

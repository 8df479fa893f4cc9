/*
 * Common parent for share makers. It keeps the ShareParams it is given through the constructor or
 * setShareParams, and hands the QR and weixin sections to subclasses. Both accessors return null
 * while no parameters are set. ShareMakerFactory sets the parameters on every maker it returns.
 */
package com.library.sharesdk.share;

import com.library.sharesdk.obj.ShareParams;

/**
 * description: 分享Maker的基类
 */

public abstract class BaseShareMaker implements IShareMaker {

    private ShareParams shareParams;


    public BaseShareMaker() {
    }

    public BaseShareMaker(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    /**
     * Returns the shared holder object itself, so changes made to it are seen by everyone holding
     * the same ShareParams.
     */
    protected ShareParams.ShareQRCodeParams getShareQRCodeParams() {

        if (shareParams == null || shareParams.getShareQRCodeParams() == null) {
            return null;
        }

        return shareParams.getShareQRCodeParams();
    }

    protected ShareParams.ShareWeixinParams getShareWeixinParams() {

        if (shareParams == null || shareParams.getShareWeixinParams() == null) {
            return null;
        }

        return shareParams.getShareWeixinParams();
    }

}

/*
 * Stores one process-wide ShareParams and creates a new maker for each request, injecting those
 * stored parameters into it. The maker depends only on the type passed in.
 */
package com.library.sharesdk.share;

import com.library.sharesdk.obj.ShareParams;
import com.library.sharesdk.share.link.LinkShareMaker;
import com.library.sharesdk.share.qrcode.QRCodeShareMaker;
import com.library.sharesdk.share.weixin.WeiXinShareMaker;

/**
 * description: 获取分享Maker
 */

public class ShareMakerFactory {

    private static ShareParams shareAllParams;

    public static void initParams(ShareParams shareParams) {
        shareAllParams=shareParams;
    }

    public static IShareMaker createShareMaker(IShareMaker.MakerType type) {

        // Until initParams receives a non-null value, every type yields null, and ShareApi reports
        // that null as a parameter error.
        if (shareAllParams == null) {
            return null;
        }

        BaseShareMaker baseShareMaker = null;

        // Both weixin targets get the same maker class, and a null type matches no branch and
        // leaves null.
        if (type == IShareMaker.MakerType.WEIXIN_FRIEND || type == IShareMaker.MakerType.WEIXIN_BROADCAST) {
            baseShareMaker = new WeiXinShareMaker();
        } else if (type == IShareMaker.MakerType.QR_CODE) {
            baseShareMaker = new QRCodeShareMaker();
        } else if (type == IShareMaker.MakerType.SHARE_LINK) {
            baseShareMaker = new LinkShareMaker();
        }


        if (baseShareMaker != null) {
            // Every maker returned shares the same ShareParams instance, not a copy.
            baseShareMaker.setShareParams(shareAllParams);
        }

        return baseShareMaker;
    }

}

/*
 * The contract every share target implements, plus MakerType, which names the targets. MakerType
 * ordinals are written into Parcels, so its constant order matters.
 */
package com.library.sharesdk.share;

import android.content.Context;

import com.library.sharesdk.obj.ShareContent;

/**
 * description: 分享处理
 */

public interface IShareMaker {

    void share(Context context, ShareContent shareContent, ShareResultCallBack callBack);

    /**
     * description:分享目标
     */
    enum MakerType{
        WEIXIN_FRIEND,//微信好友
        WEIXIN_BROADCAST,//微信朋友圈
        QR_CODE,//二维码分享
        SHARE_LINK//分享链接
    }
}

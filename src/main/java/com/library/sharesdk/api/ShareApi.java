/*
 * Routes a share request. initShareSDK hands the global parameters to ShareMakerFactory. share
 * then checks the context, the content and its target type, asks the factory for a maker of that
 * type and passes the request on to it. Every rejection along the way is reported to the callback
 * as a failed PARAMETER_ERROR result, and nothing is thrown. Because the factory returns null
 * while it holds no parameters, initShareSDK must run before share can succeed.
 */
package com.library.sharesdk.api;

import android.content.Context;

import com.library.sharesdk.obj.ShareContent;
import com.library.sharesdk.obj.ShareParams;
import com.library.sharesdk.obj.ShareResult;
import com.library.sharesdk.share.IShareMaker;
import com.library.sharesdk.share.ShareMakerFactory;
import com.library.sharesdk.share.ShareResultCallBack;
import com.library.sharesdk.util.ShareTools;

/**
 * description:分享Api
 */
public class ShareApi {


    /**
     * 初始化分享SDK的参数
     *
     * @param shareParams
     */
    public static void initShareSDK(ShareParams shareParams) {

        // Replaces any earlier parameters, and only makers created after this call receive the new
        // set.
        ShareMakerFactory.initParams(shareParams);

    }

    /**
     * 分享
     * @param context 上下文
     * @param shareContent 分享数据
     * @param callBack 分享回调
     */
    public static void share(Context context, ShareContent shareContent, ShareResultCallBack callBack) {

        // The || checks run left to right, so getMakerType is never called on null content. With
        // null content the failure result carries null as its content.
        if (context == null || shareContent == null || !ShareTools.isShareSDKSupport(shareContent.getMakerType())) {
            shareFailDefaultHandler(shareContent, callBack);
            return;
        }

        IShareMaker shareMaker = ShareMakerFactory.createShareMaker(shareContent.getMakerType());
        // A null maker means either that no parameters were initialised or that the type had no
        // matching maker.
        if (shareMaker == null) {
            shareFailDefaultHandler(shareContent, callBack);
        } else {
            shareMaker.share(context, shareContent, callBack);
        }

    }

    private static void shareFailDefaultHandler(ShareContent shareContent, ShareResultCallBack callBack) {

        // With no callback the failure is dropped silently.
        if (callBack == null) {
            return;
        }

        ShareResult shareResult = new ShareResult();
        shareResult.setShareSuccess(false);
        shareResult.setShareContent(shareContent);
        shareResult.setFailType(ShareResult.FailType.PARAMETER_ERROR);
        callBack.shareResult(shareResult);

    }


}

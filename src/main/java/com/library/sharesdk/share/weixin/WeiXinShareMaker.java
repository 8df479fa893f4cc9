/*
 * share returns without using the content or calling the callback, so a caller receives no result
 * from this maker.
 */
package com.library.sharesdk.share.weixin;

import android.content.Context;

import com.library.sharesdk.obj.ShareContent;
import com.library.sharesdk.share.BaseShareMaker;
import com.library.sharesdk.share.ShareResultCallBack;

/**
 * 这个类暂时不实现
 */
public class WeiXinShareMaker extends BaseShareMaker {
    @Override
    public void share(Context context, ShareContent shareContent, ShareResultCallBack resultCallBack) {
    }
}

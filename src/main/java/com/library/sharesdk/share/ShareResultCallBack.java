package com.library.sharesdk.share;

import com.library.sharesdk.obj.ShareResult;

/**
 * description: Share的结果返回类型
 */

public interface ShareResultCallBack {

    /**
     * 不同分享处理回调,都以这个接口返回
     *
     * @param result
     */
    void shareResult(ShareResult result);
}

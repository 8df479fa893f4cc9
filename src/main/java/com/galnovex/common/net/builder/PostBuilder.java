/*
 * Builds a request with a body: public headers are merged in, and parameters are passed to
 * mHttp.appendParams. That call encodes them according to the content type already set on mHttp,
 * and mHttp.post sends the request. Exceptions raised here go to callBack.isFail.
 */
package com.galnovex.common.net.builder;

import android.text.TextUtils;

import com.galnovex.common.net.self.BaseCallBack;
import com.galnovex.common.net.self.BaseHttp;
import com.galnovex.common.net.self.IBaseHttp;

import java.util.HashMap;

public class PostBuilder extends BaseParamBuilder<PostBuilder> {

    public PostBuilder(IBaseHttp http) {
        super(http);
    }

    @Override
    public void send(BaseCallBack callBack) {
        try {
            if (TextUtils.isEmpty(mUrl)) {
                throw new IllegalArgumentException("url can not be null !");
            }
            if (mParams == null) mParams = new HashMap<>();
            if (mHeaders == null) mHeaders = new HashMap<>();

            //合并公共请求头
            if (BaseHttp.mPublicHeader != null && BaseHttp.mPublicHeader.size() > 0) {
                mHeaders.putAll(BaseHttp.mPublicHeader);
            }

            // With an empty map no body is set, so the request method stays whatever mHttp's
            // request builder already has.
            if (mParams != null && !mParams.isEmpty()) {
                mHttp.appendParams(mParams);
            }

            if (mHeaders != null && !mHeaders.isEmpty()) {
                mHttp.appendHeaders(mHeaders);
            }

            mHttp.setUrl(mUrl)
                    .setTag(mTag)
                    .isCache(isCache, mCacheTime)
                    .post(callBack);
        } catch (Exception e) {
            callBack.isFail(e);
        }
    }
}

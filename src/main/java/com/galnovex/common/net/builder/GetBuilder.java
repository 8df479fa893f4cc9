/*
 * Builds a GET request: parameters go into the URL's query string, public headers are merged in,
 * and the result is handed to mHttp.get. Any exception from these steps, including an empty URL,
 * reaches callBack.isFail on the calling thread instead of propagating.
 */
package com.galnovex.common.net.builder;

import android.text.TextUtils;

import com.galnovex.common.net.self.BaseCallBack;
import com.galnovex.common.net.self.BaseHttp;
import com.galnovex.common.net.self.IBaseHttp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GetBuilder extends BaseParamBuilder<GetBuilder> {

    public GetBuilder(IBaseHttp http) {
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
                // putAll runs after the builder's own headers, so a public header wins over one of
                // the same name.
                mHeaders.putAll(BaseHttp.mPublicHeader);
            }

            if (mParams != null && !mParams.isEmpty()) {
                // mUrl is replaced by the URL with the query added. Parameters never reach
                // mHttp.appendParams, so no body is set.
                mUrl = appendParams(mUrl, mParams);
            }

            if (mHeaders != null && !mHeaders.isEmpty()) {
                mHttp.appendHeaders(mHeaders);
            }

            mHttp.setUrl(mUrl)
                    .setTag(mTag)
                    .isCache(isCache, mCacheTime)
                    .get(callBack);

        } catch (Exception e) {
            callBack.isFail(e);
        }

    }

    /**
     * 只后面拼接参数
     */
    private String appendParams(String url, Map<String, Object> params) throws UnsupportedEncodingException {
        // Keys and values are added as toString() text, URL-encoded in UTF-8. With url "a" and
        // params {x=1 2, f=File}, the result is "a?x=1+2".
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                //过滤掉空值和file
                if (value == null || value instanceof File) {
                    continue;
                }
                sb.append(URLEncoder.encode(key, "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(value.toString(), "UTF-8"))
                        .append("&");
            }
        }
        // Removes the last '&', or the '?' itself when every value was null or a File, which
        // leaves the URL as given.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}

/*
 * Fluent base for request builders, generic over the concrete subclass T so that each setter
 * returns that subclass for chaining. URL, tag, headers and cache settings are held here until a
 * subclass's send hands them to the shared IBaseHttp. setTimeout and contentType go to mHttp at
 * once instead, so their order among the other calls does not matter.
 */
package com.galnovex.common.net.builder;

import com.galnovex.common.net.self.BaseCallBack;
import com.galnovex.common.net.self.IBaseHttp;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseBuilder<T extends BaseBuilder> {
    public IBaseHttp mHttp;

    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected Object mTag;


    public boolean isCache = false;
    public int mCacheTime = 10;

    public BaseBuilder(IBaseHttp http) {
        this.mHttp = http;
    }

    public T setCache(boolean isCache) {
        this.isCache = isCache;
        return (T) this;
    }

    public T setCacheTime(int mCacheTime) {
        this.mCacheTime = mCacheTime;
        return (T) this;
    }

    public T setTimeout(int timeout) {
        mHttp.setTimeout(timeout);
        return (T) this;
    }

    public T url(String url) {
        this.mUrl = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.mTag = tag;
        return (T) this;
    }


    /**
     * Keeps the caller's map itself, so later addHeader calls write into that map.
     */
    public T headers(Map<String, String> headers) {
        this.mHeaders = headers;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (mHeaders == null) {
            mHeaders = new LinkedHashMap<>();
        }
        mHeaders.put(key, val);
        return (T) this;
    }

    public T contentType(String contentType) {
        mHttp.contentType(contentType);
        return (T) this;
    }

    /**
     * 如果mHttp.contentType(String)是application/x-www-form-urlencoded,则必须用post请求
     */
    abstract void send(BaseCallBack callBack);

}

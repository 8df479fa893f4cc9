/*
 * Fluent request contract: each setter returns the backend so calls can be chained, then get or
 * post sends the request to a BaseCallBack, and cancel matches the object given to setTag.
 */
package com.galnovex.common.net.self;

import java.util.Map;

public interface IBaseHttp<T> {

    /**
     * 设置和添加子参数
     */
    IBaseHttp appendParams(Map<String, Object> params);

    IBaseHttp appendHeaders(Map<String, String> headers);

    IBaseHttp setUrl(String url);

    IBaseHttp setTag(Object tag);

    IBaseHttp setTimeout(int millsc);

    IBaseHttp contentType(String contentType);

    IBaseHttp isCache(boolean iscache, int minite);

    void post(BaseCallBack callBack);

    void get(BaseCallBack callBack);

    void cancel(Object tag);
}

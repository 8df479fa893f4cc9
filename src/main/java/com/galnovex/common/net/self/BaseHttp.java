/*
 * Asks the factory for one backend per instance and wraps it in a new GET or POST builder on each
 * call. The two static maps are mutable state shared by every instance.
 */
package com.galnovex.common.net.self;

import com.galnovex.common.net.builder.GetBuilder;
import com.galnovex.common.net.builder.PostBuilder;

import java.util.HashMap;
import java.util.Map;

public class BaseHttp {
    public IBaseHttp mHttp;
    public static final Map<String, String> mPublicHeader = new HashMap<>();
    public static final Map<String, Object> mPublicParams = new HashMap<>();

    public BaseHttp(HttpFactory.HttpType type) {
        this.mHttp = HttpFactory.getInstance().getHttp(type);
    }

    public GetBuilder get() {
        return new GetBuilder(mHttp);
    }

    public PostBuilder post() {
        return new PostBuilder(mHttp);
    }
}

/*
 * Adds a request parameter map to the builder chain, which a subclass's send turns into a query
 * string or a body. Each new builder starts with a copy of BaseHttp.mPublicParams, so shared
 * parameters go with every request.
 */
package com.galnovex.common.net.builder;

import com.galnovex.common.net.self.BaseHttp;
import com.galnovex.common.net.self.IBaseHttp;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseParamBuilder<T extends BaseParamBuilder> extends BaseBuilder<T> {
    protected Map<String, Object> mParams;

    public BaseParamBuilder(IBaseHttp http) {
        super(http);
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        if (BaseHttp.mPublicParams != null && BaseHttp.mPublicParams.size() > 0) {
            mParams.putAll(BaseHttp.mPublicParams);
        }
    }

    /**
     * Replaces the whole map, which drops the public parameters copied in by the constructor.
     * addParam and addFile overwrite an existing key.
     */
    public T params(Map<String, Object> params) {
        this.mParams = params;
        return (T) this;
    }

    public T addParam(String key, String val) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        mParams.put(key, val);
        return (T) this;
    }

    public T addFile(String key, File file) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        mParams.put(key, file);
        return (T) this;
    }

}

/*
 * Parses a raw response string into an object of the type argument that a subclass names, using
 * Gson, and passes both the text and the object to onSuccess. The type is read once, in the
 * constructor, from the subclass's generic superclass, so the handler works only as a subclass
 * that gives a concrete type argument.
 */
package com.galnovex.common.net.okhttp.response;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.galnovex.common.net.self.BaseCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GsonResponseHandler<T> implements BaseCallBack {
    Type mType;
    Gson gson = new Gson();

    public GsonResponseHandler() {
        //获取到类的类型T
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        mType = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public final Type getType() {
        return mType;
    }

    @Override
    public void isSuccess(String responseString) {
        try {
            T o = gson.fromJson(responseString, getType());
            onSuccess(responseString, o);
        } catch (Exception e) {
            isFail(e);
        }
    }

    @Override
    public void progress(double p, long total, long current, boolean b) {

    }

    public abstract void onSuccess(String localJsonData, T data);
}

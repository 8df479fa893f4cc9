/*
 * Lazily created singleton that maps an HttpType to a new IBaseHttp backend on each getHttp call;
 * OKHTTP and DEFAULT both give an OkHttpImpl.
 */
package com.galnovex.common.net.self;

import android.support.annotation.NonNull;

import com.galnovex.common.net.okhttp.OkHttpImpl;

public class HttpFactory {
    private static HttpFactory instance;

    private HttpFactory() {
    }

    public enum HttpType {
        OKHTTP, DEFAULT, XUTILS3
    }

    /**
     * Synchronized, so two threads that call it first at the same time cannot each build an
     * instance.
     */
    public static synchronized HttpFactory getInstance() {
        if (instance == null) {
            instance = new HttpFactory();
        }
        return instance;
    }

    /**
     * 获得工厂方法实例
     */
    public IBaseHttp getHttp(@NonNull HttpType type) {
        IBaseHttp http;
        // Nothing is cached, so every call returns a separate backend object.
        switch (type) {
            case OKHTTP:
                http = new OkHttpImpl();
                break;
            case DEFAULT:
                http = new OkHttpImpl();
                break;
            case XUTILS3:
                http = null;
                break;
            default:
                http = null;
                break;
        }
        return http;
    }
}

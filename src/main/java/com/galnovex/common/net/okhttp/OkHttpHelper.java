/*
 * Holds two lazily built OkHttpClients: a default one with 40-second timeouts, and one that is
 * rebuilt whenever a different timeout in seconds is asked for. Both log through LogInterceptor,
 * pass traffic to Stetho as a network interceptor and share one disk cache.
 */
package com.galnovex.common.net.okhttp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpHelper {
    private static final long cacheSize = 10 * 1024 * 1024;
    /**
     * One response cache for both clients, in the temporary folder (the app's cache folder on
     * Android): a request that allows a stale answer is served from it.
     */
    private static final Cache cache = new Cache(new File(System.getProperty("java.io.tmpdir"), "okhttp"), cacheSize);
    private static OkHttpClient instance;
    private static OkHttpClient instance2;

    /**
     * 构造方法
     */
    private OkHttpHelper(int num, int timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LogInterceptor());
        //增加okhttp抓包
        builder.addNetworkInterceptor(new StethoInterceptor());
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.cache(cache);

        if (1 == num) {
            instance = builder.build();
        } else {
            instance2 = builder.build();
        }
    }

    /**
     * 单例模式创建
     */
    public static OkHttpClient getInstance() {
        synchronized (OkHttpHelper.class) {
            if (instance == null) {
                new OkHttpHelper(1, 40);
            }
        }
        return instance;
    }

    public static OkHttpClient getInstance(int time) {
        synchronized (OkHttpHelper.class) {
            // time 为秒，connectTimeoutMillis 为毫秒
            if (instance2 == null || time * 1000 != instance2.connectTimeoutMillis()) {
                new OkHttpHelper(2, time);
            }
        }
        return instance2;
    }
}

/*
 * Builds the backend API client lazily and hands the same instance to every later caller. The base
 * URL is read from the system property only on that first build, so a property set afterwards has
 * no effect in the running process.
 */
package com.welvofen.cn.net;

import com.welvofen.cn.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app backend's API. The system property "welvofen.hostname" points it elsewhere (e.g. at a
 * server on this machine); BuildConfig.hostname is the default.
 */
public class RetrofitHelper {
    private static APIService apiService;

    /**
     * Synchronized, so two threads arriving first at the same moment can't each build a client.
     */
    public static synchronized APIService getApiData() {
        if (apiService == null) {
            // Connect and read each give up after 15 seconds; the resulting SocketTimeoutException
            // is what ErrorMessage turns into its timeout text.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("welvofen.hostname", BuildConfig.hostname))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return apiService;
    }
}

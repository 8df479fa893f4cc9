/*
 * IBaseHttp backed by OkHttp. One instance collects URL, headers, tag, cache policy and body into
 * its own Request.Builder, then get builds and enqueues the request and reports the result to a
 * BaseCallBack on the Android main thread. The body depends on the content type string at
 * appendParams time. post sends exactly what get does, so the HTTP method depends on whether a
 * body was set. setTimeout can swap the shared default client for the shared timeout-specific one.
 */
package com.galnovex.common.net.okhttp;

import com.google.gson.Gson;
import com.galnovex.common.net.self.BaseCallBack;
import com.galnovex.common.net.self.IBaseHttp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class OkHttpImpl<T> implements IBaseHttp<T> {
    private Gson gson;

    private static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only the three exact strings checked in appendParams produce a body. Any other value, e.g.
     * one with a charset suffix, leaves the request without one.
     */
    private String mContentType = "multipart/form-data";
    private OkHttpClient mClient;
    /**
     * Per-instance and never reset, so one OkHttpImpl describes one request.
     */
    private Request.Builder mRequestBuilder;

    private String mUrl;

    public OkHttpImpl() {
        gson = new Gson();
        mClient = OkHttpHelper.getInstance();
        mRequestBuilder = new Request.Builder();
        //强制走网络 不做缓存
        mRequestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
    }


    @Override
    public IBaseHttp appendHeaders(Map<String, String> headers) {
        for (String key : headers.keySet()) {
            mRequestBuilder.addHeader(key, headers.get(key));
        }
        return this;
    }

    @Override
    public IBaseHttp setUrl(String url) {
        mUrl = url;
        mRequestBuilder.url(mUrl);
        return this;
    }

    @Override
    public IBaseHttp contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    /**
     * 构建参数
     */
    @Override
    public IBaseHttp appendParams(Map<String, Object> params) {
        if (params == null) params = new HashMap<>();
        // E.g. with contentType "application/json" the map becomes a JSON body. Setting a body
        // also makes the built request a POST.
        if (mContentType.equals("application/x-www-form-urlencoded")) {
            return addFormParams(params);
        } else if (mContentType.equals("multipart/form-data")) {
            return addMultipartParams(params);
        } else if (mContentType.equals("application/json")) {
            return addJsonParams(params);
        }
        return this;
    }


    /**
     * 做单独的参数key，file转发
     */
    private IBaseHttp addMultipartParams(Map<String, Object> params) {
        // An empty map sets no body here, unlike the form and JSON paths, which post even an empty
        // one.
        if (params != null && !params.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                Object object = params.get(key);
                if (object != null) {
                    // Strings and other non-File values are sent as text via toString. A File is
                    // sent as an octet-stream part named after the file, and a null value as an
                    // empty field.
                    if (object instanceof String) {
                        String value = object.toString();
                        builder.addFormDataPart(String.valueOf(key), String.valueOf(value));
                    } else if (object instanceof File) {
                        File file = (File) object;
                        RequestBody requestBody = RequestBody.create(MEDIA_OBJECT_STREAM, file);
                        builder.addFormDataPart(key, file.getName(), requestBody);
                    } else {
                        builder.addFormDataPart(key, object.toString());
                    }
                } else {
                    builder.addFormDataPart(key, "");
                }
            }
            mRequestBuilder.post(builder.build());
        }
        return this;
    }

    /**
     * 以json形式提交参数
     */
    private IBaseHttp addJsonParams(Map<String, Object> params) {
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(JSON, json);
        mRequestBuilder.post(body);
        return this;
    }

    private IBaseHttp addFormParams(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            // Each value must be a String; any other type makes the cast throw ClassCastException,
            // which the builders' send passes to isFail.
            builder.add(key, (String) params.get(key));
        }
        mRequestBuilder.post(builder.build());
        return this;
    }

    @Override
    public IBaseHttp setTag(Object tag) {
        mRequestBuilder.tag(tag);
        return this;
    }

    @Override
    public IBaseHttp setTimeout(int time) {
        mClient = OkHttpHelper.getInstance(time);
        return this;
    }

    @Override
    public IBaseHttp isCache(boolean isCache, int CacheTime) {
        // A false flag or a non-positive CacheTime, e.g. 0, forces the network. Otherwise the
        // request accepts a stale cached answer, with CacheTime read as milliseconds.
        if (!isCache || CacheTime <= 0) {
            //强制走网络 不做缓存
            mRequestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        } else {
            mRequestBuilder.cacheControl(new CacheControl.Builder().maxStale(CacheTime, TimeUnit.MILLISECONDS).build());
        }
        return this;
    }

    @Override
    public void cancel(Object tag) {
        // Only calls made on the current mClient are seen, and tag must not be null because equals
        // is called on it.
        Dispatcher dispatcher = mClient.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    @Override
    public void get(BaseCallBack callBack) {
        // subscribeOn only moves building and enqueuing off the caller's thread. OkHttp runs the
        // call on its own dispatcher threads, and observeOn delivers the results to the Android
        // main thread.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> flowableEmitter) throws Exception {
                // mRequestBuilder is read here on the new thread, so every setter must be called
                // before get.
                Request request = mRequestBuilder.build();
                mClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        flowableEmitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        // Codes 200 to 299 pass the body text on as a value. Other codes become an
                        // error whose message is the body text.
                        if (response.isSuccessful()) {
                            flowableEmitter.onNext(string);
                        } else {
                            flowableEmitter.onError(new Throwable(string));
                        }
                    }
                });
            }
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Long.MAX_VALUE means the ERROR backpressure strategy never
                        // triggers for the single value emitted.
                        s.request(Long.MAX_VALUE);//这里设置成不限制
                        mSubscription = s;
                    }

                    @Override
                    public void onNext(String s) {
                        callBack.isSuccess(s);
                        // Cancelling after the first value ends the stream, since the emitter
                        // never calls onComplete.
                        mSubscription.cancel();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // Network failures, cancelled calls and non-2xx responses all end here.
                        callBack.isFail(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The method comes from mRequestBuilder, so this is a POST only when appendParams has set a
     * body.
     */
    @Override
    public void post(BaseCallBack callBack) {
        get(callBack);
    }
}

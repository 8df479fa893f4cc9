/*
 * Callback base for a request that also receives transfer progress. update turns byte counts into
 * a percentage for progress, and isSuccess forwards the response text to isOk. progress and isFail
 * do nothing unless overridden, and the interceptor passed in is only stored for callers to read
 * back.
 */
package com.galnovex.common.net.listener;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.galnovex.common.net.self.BaseCallBack;

import okhttp3.Interceptor;

/**
 * okhttp的进度的回调接口
 */

public abstract class ProgressListener<T> implements IProgressListener, BaseCallBack {
    private Gson gson = new Gson();
    private Interceptor interceptor;

    public ProgressListener(@NonNull Interceptor paramsInterceptor) {
        interceptor = paramsInterceptor;
    }

    @Override
    public void update(long totalBytesRead, long contentLength, boolean done) {
        // The division is on doubles, so percent keeps its fraction. An empty or unknown-length
        // body reports 0 until done, then 100.
        double percent = contentLength > 0 ? 100.0 * totalBytesRead / contentLength : (done ? 100.0 : 0.0);
        progress(percent, totalBytesRead, contentLength, done);
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void isOk(String response);

    @Override
    public void isSuccess(String response) {
        isOk(response);
    }

    @Override
    public void progress(double percent, long bytesRead, long contentLength, boolean done) {

    }

    @Override
    public void isFail(Throwable e) {

    }
}

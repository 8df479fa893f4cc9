/*
 * A WebView that hosts a captcha page and reports its progress to a CaptchaListener. The
 * constructor installs its own WebViewClient and WebChromeClient and enables JavaScript and DOM
 * storage. Each page start schedules a one-shot timeout on a fresh executor. After mTimeout
 * milliseconds that task posts a message to the handler, which stops loading and calls
 * onReady(false) if progress is still below 100. Page finish shuts the executor down to cancel the
 * task. Load errors, SSL errors and window closing map to onError or onCancel.
 */
package com.library.verification.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 验证码WebView
 */
public class CaptchaWebView extends WebView {

    private String TAG = CaptchaWebView.class.getSimpleName();

    private Context context;
    private CaptchaListener captchaListener;

    private WebView webView = this;
    //设置验证超时时间（该时间只包含验证页面加载过程）
    private int mTimeout = 10000;
    private WebViewClientBase mWebViewClientBase = null;
    private WebChromeClient mWebChromeClient = null;

    /**
     * Created without a Looper, so it binds to the thread that constructs the view and
     * handleMessage runs there. The timer thread only posts a message and never touches the
     * WebView itself.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //超时
            if (webView.getProgress() < 100) {
                //我们认为超时,停止加载webview
                webView.stopLoading();
                //超时回调
                if (captchaListener != null) {
                    // Example: with mTimeout 10000, a page still at progress 60 ten seconds after
                    // starting is stopped and reported through onReady(false). A page at 100
                    // produces no callback.
                    Log.d(TAG, "time out 2");
                    captchaListener.onReady(false);
                }
            }
        }
    };

    private ScheduledExecutorService scheduledExecutorService = null;

    public CaptchaWebView(@NonNull final Context context, final CaptchaListener captchaListener) {
        super(context);
        this.context = context;
        this.captchaListener = captchaListener;

        mWebViewClientBase = new WebViewClientBase();
        mWebChromeClient = new WebChromeClientBase();

        //WebView设置
        setWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);//DOM Storage
        settings.setDatabaseEnabled(true); // 开启 database storage API 功能

        // Together with load-with-overview mode, this zooms the page out to fit the view's width.
        settings.setUseWideViewPort(true);

        setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(mWebViewClientBase);
        setWebChromeClient(mWebChromeClient);
        onResume();
    }

    private class WebViewClientBase extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the page requests is handed to an external app through ACTION_VIEW.
            // Returning true keeps the WebView from loading the URL itself.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity)) {
                // A non-Activity context has no task to start into, so startActivity would throw
                // without this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no activity for url", e);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "webview did start");
            super.onPageStarted(view, url, favicon);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    //发送webView加载超时的消息-这里设置的是十秒以后发送加载超时
                    handler.sendEmptyMessage(0);
                }
            };
            //延时
            if (null != scheduledExecutorService && !scheduledExecutorService.isShutdown()) {
                // Cancels a timeout still pending from an earlier page start, so only the newest
                // page's timeout can fire.
                scheduledExecutorService.shutdownNow();
            }
            // A new executor is needed because a shut-down one accepts no more tasks.
            scheduledExecutorService = Executors.newScheduledThreadPool(2);
            scheduledExecutorService.schedule(timerTask, mTimeout, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完毕，关闭超时计时
            if (null != scheduledExecutorService && !scheduledExecutorService.isShutdown()) {
                // shutdownNow() cancels the pending timeout task, so no timeout message is posted.
                scheduledExecutorService.shutdownNow();
            }
            Log.i(TAG, "webview did Finished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From this older callback, only host-lookup and file-not-found failures reach the
            // listener; other codes are just passed on.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_FILE_NOT_FOUND) {
                if (captchaListener != null) {
                    captchaListener.onError("errorERROR_FILE_NOT_FOUND" + errorCode);
                }
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This API 23+ overload forwards every error it receives, with a fixed message and no
            // error detail.
            if (captchaListener != null) {
                captchaListener.onError("onReceivedError错误");
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (captchaListener != null) {
                Log.d(TAG, "onReceivedHttpError ");
                captchaListener.onError("onReceivedSslError错误");
            }
            // The default handling cancels the load, so the page does not continue after the SSL
            // failure is reported.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * 自定义WebChromeClient
     */
    private class WebChromeClientBase extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            if (captchaListener != null) {
                // A close request from the page arrives here and is reported as a cancel.
                captchaListener.onCancel();
            }
            super.onCloseWindow(window);
        }

    }


}

/*
 * WebView with a progress bar on top, built from view_webview. initViews enables JavaScript and
 * wide viewport, turns off caching, and tags the user agent. It also installs ReWebViewClient for
 * navigation and an anonymous ReWebChomeClient subclass that drives the bar from load progress.
 * Callers load pages with loadUrl, step back through history with back or onKeyDown, and expose
 * native objects through addJavaScript.
 */
package com.galnovex.common.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galnovex.common.R;
import com.galnovex.common.log.Log;

public class ProgressBarWebView extends BaseLinearLayout {




    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebSettings mWebSettings;

    /**
     * The initializer runs after the superclass constructor, but this flag is only read in later
     * progress callbacks, so the default still holds.
     */
    private boolean isUseProgressBar=true;
    public ProgressBarWebView(Context context) {
        super(context);
    }

    public ProgressBarWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        // The two-argument inflate attaches to this view and returns it, so mRootView is this
        // widget.
        mRootView=LayoutInflater.from(mContext).inflate(R.layout.view_webview,this);
        mProgressBar=mRootView.findViewById(R.id.pb);
        mWebView = mRootView.findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Appends "/gtmcapp" to the default user agent, so the server and page script can
        // recognise requests from this view.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + "/gtmcapp");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 取消缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载 打开http与https的混合模式
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The chrome client casts mContext to Activity, so this view must be created with an
        // Activity context or construction throws ClassCastException.
        mWebView.setWebViewClient(new ReWebViewClient(mContext));
        mWebView.setWebChromeClient(new ReWebChomeClient((Activity)mContext){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When the flag is off, the bar keeps its last state. At 40 the bar shows 40 and
                // stays visible; at 100 it is hidden.
                if(isUseProgressBar){
                    mProgressBar.setProgress(newProgress);
                    if (mProgressBar != null && newProgress != 100) {
                        mProgressBar.setVisibility(VISIBLE);
                    } else {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(GONE);
                        }
                    }
                }
                // Calls the superclass after updating the bar, so progress reaches the
                // ReWebChomeClient handler as well.
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_webview;
    }


    /**
     * Consumes the back key only when the WebView has history; otherwise LinearLayout's default
     * handling decides.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按的是后退键且历史记录里确实有上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setUseProgressBar(boolean useProgressBar) {
        isUseProgressBar = useProgressBar;
    }

    /**
     * The page is loaded first, then the same view and url go to the analytics helper.
     */
    public void loadUrl(String url){
        if(mWebView!=null){
            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView,url);
        }
    }

    /**
     * For callers without a key event: true means the WebView went back a page, false means there
     * was no history.
     */
    public boolean back() {
        if(mWebView!=null&&mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return false;
    }


    /**
     * 添加js回调
     */
    public void addJavaScript(Object obj,String interfaceName) {
        // Rejects a null WebView, a null object, and a null or empty name, logging an error
        // instead of registering anything.
        if(mWebView==null||obj==null||TextUtils.isEmpty(interfaceName)) {
            Log.e("注入JS有误");
            return;
        }
        // Page script reaches the passed object through the name interfaceName.
        mWebView.addJavascriptInterface(obj, interfaceName);
    }

    public WebView getWebView() {
        return mWebView;
    }
}

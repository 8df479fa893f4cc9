/*
 * Shows a web page whose title and address come from the intent extras "tittle" and "url".
 * initView sets the title, stores the address and calls initWebView, which configures the WebView,
 * attaches a chrome client that moves the progress bar and then loads the page. The bar hides once
 * progress reaches 100. The back row finishes the activity, and onDestroy stops and destroys the
 * WebView.
 */
package com.welvofen.cn.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * desc:网页
 */
public class WebAT extends BaseActivity {


    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    /**
     * Read from the intent in initView and loaded by initWebView.
     */
    private String url;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_html);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra key is spelled "tittle", so callers must use that exact key.
        title_name.setText(getIntent().getStringExtra("tittle"));
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    @Override
    public void onRetry() {

    }

    private void initWebView() {

        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启js
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Together with wide viewport, the page is laid out to its viewport width and then zoomed
        // out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // A fixed text zoom of 100 keeps the system font scale from resizing page text.
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSaveFormData(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);//是否阻止网络图像
        webSettings.setSavePassword(true);//设置webview保存密码

        // The chrome client is attached before loadUrl so progress from the first load reaches the
        // bar.
        web_view.setWebChromeClient(mWebChromeClient);
        web_view.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(web_view, url);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The null check allows for progress callbacks that arrive after unbind has nulled the
            // field.
            if (progress_bar != null) {
                progress_bar.setProgress(newProgress);
                // The bar is hidden once and never shown again, so later loads in the same view
                // show no progress.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                }
            }
        }
    };


    @OnClick({R.id.ll_back})
    public void OnClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web_view != null) {
            // Stops loading, pauses, clears history and cache (true also removes disk files) and
            // removes child views. destroy comes last because the WebView cannot be used after it.
            web_view.stopLoading();
            web_view.onPause();
            web_view.clearHistory();
            web_view.clearCache(true);
            web_view.removeAllViews();
            web_view.destroy();
        }
    }
}

/*
 * Shows one agreement page in a WebView. initView sets the title from the "tittle" extra, reads
 * the int "id" extra and the saved token, and then calls initWebView. initWebView configures the
 * settings, adds the token as an Authorization header, and loads the agreement URL with id as the
 * agreementId query value. mWebChromeClient moves the progress bar as the page loads. onDestroy
 * stops the WebView, clears it and destroys it.
 */
package com.welvofen.cn.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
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
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class HtmlAT extends BaseActivity {


    @BindView(R.id.web_view)
    WebView web_view;


    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * Agreement id from the intent. With no extra it is 0, and the request sends agreementId=0.
     */
    private int id;
    private String token;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    private String url;

    /**
     * This field is initialised before the views are bound, so the callback checks progress_bar
     * for null before using it.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progress_bar != null) {
                progress_bar.setProgress(newProgress);
                // The bar is hidden only when progress reaches exactly 100; until then it stays
                // visible.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.at_html);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText(getIntent().getStringExtra("tittle"));
        id = getIntent().getIntExtra("id", 0);
        token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        initWebView();
    }


    @Override
    public void onRetry() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings setting = web_view.getSettings();
        /**
         * 设置支持 JS
         */
        setting.setJavaScriptEnabled(true);
        /**
         * 使用 DOM 的数据存储本地存储服务
         */
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        /**
         * 设置自适应屏幕，两者合用
         */
        setting.setLoadWithOverviewMode(true);
        setting.setAllowFileAccess(true);
        setting.setUseWideViewPort(true);
        /**
         * 设置可以加载图片
         */
        setting.setLoadsImagesAutomatically(true);
        /**
         * 允许 JS 弹窗
         */
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 设置可以访问插件
         */
        setting.setPluginState(WebSettings.PluginState.ON);
        /**
         * 文字缩放固定为100%
         */
        setting.setTextZoom(100);
        /**
         * 单列布局
         */
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /**
         * 开启应用缓存
         */
        setting.setAppCacheEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        /**
         * 设置自动保存表单
         */
        setting.setSaveFormData(true);
        /**
         * 允许文件 URL 跨域访问
         */
        setting.setAllowUniversalAccessFromFileURLs(true);
        /**
         * 适用于视频自动播放处理
         */
        setting.setMediaPlaybackRequiresUserGesture(false);
        /**
         * 允许定位
         */
        setting.setGeolocationEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setBlockNetworkImage(false);
        setting.setSavePassword(true);
        web_view.setWebChromeClient(mWebChromeClient);
        Map<String, String> header = new HashMap<>();
        // The header value is the token read in initView, which is "" when no login is saved.
        header.put("Authorization",token);
        Log.e("ssss","https://keyservice.example/api/bluetooth/admin/agreement?agreementId="+id);
        //加载需要显示的网页
        web_view.loadUrl("https://keyservice.example/api/bluetooth/admin/agreement?agreementId=" + id, header);
        // The tracking helper receives the same URL and header map as the loadUrl call above.
        SensorsDataAutoTrackHelper.loadUrl2(web_view, "https://keyservice.example/api/bluetooth/admin/agreement?agreementId=" + id, header);
    }


    @OnClick({R.id.ll_back,})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();

                break;


        }
    }

    @Override
    protected void onDestroy() {
        // The page is stopped and paused before history, cache and child views are cleared.
        // destroy comes last because the WebView cannot be used afterwards.
        super.onDestroy();
        if (web_view != null) {
            web_view.stopLoading();
            web_view.onPause();
            web_view.clearHistory();
            web_view.clearCache(true);
            web_view.removeAllViews();
            web_view.destroy();
        }
    }
}

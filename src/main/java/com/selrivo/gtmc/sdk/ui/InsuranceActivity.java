/*
 * A titled web page. initParms reads the url and title from the extras; doBusiness puts the title
 * into the header and loads the url into the WebView. The only widget click it handles closes the
 * screen.
 */
package com.selrivo.gtmc.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnovex.gtmc.common.base.BaseActivity;
import com.selrivo.gtmc.sdk.R;

import butterknife.BindView;

/**
 * An agreement page: extras url and title.
 */
public class InsuranceActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.web_view)
    WebView web_view;

    private String url;
    private String title;

    @Override
    public void initParms(Bundle parms) {
        // With no extras, url and title stay null.
        if (parms != null) {
            url = parms.getString("url");
            title = parms.getString("title");
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_insurance;
    }

    @Override
    public void doBusiness() {
        title_name.setText(title);
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links a page follows inside this WebView instead of
        // handing them to a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(url);
    }

    @Override
    public void widgetClick(View v) {
        // ll_back is the only view whose click is handled.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}

/*
 * WebViewClient that cancels every page load hitting an SSL error and leaves each navigation
 * decision to URLIntercept.addIntercept.
 */
package com.galnovex.common.widget.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovex.gtmc.common.widget.webview.utils.URLIntercept;

public class ReWebViewClient extends WebViewClient {


    private Context mContext;

    public ReWebViewClient(Context context) {
        this.mContext=context;
    }



    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling means the WebView does not load the page after any SSL error.
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result tells the WebView not to load the URL itself; false lets it load normally.
        return URLIntercept.addIntercept(view, mContext, url);
    }

}

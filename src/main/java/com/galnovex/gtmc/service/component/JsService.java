/*
 * Provider contract that builds an Object around an X5 WebView, a ProgressBarWebView or a platform
 * WebView. The platform type is fully qualified because the X5 WebView owns the imported name.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.smtt.sdk.WebView;
import com.galnovex.common.widget.webview.ProgressBarWebView;

public interface JsService extends IProvider {

   String SERVICE_JS = "/SERVICE_JS/JS/";

    Object  getJsTencentX5WebView(Context context, WebView webView);

    Object  getJsProgressBarWebView(Context context,ProgressBarWebView webView);

    Object  goARWeb(Context context, android.webkit.WebView webView);
}

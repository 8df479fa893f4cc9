/*
 * Decides how a WebView URL is handled. Payment pages come back unhandled. File and web URLs load
 * in the view and are also passed to the SensorsData tracking helper. Any other scheme is sent to
 * an external app.
 */
package com.galnovex.gtmc.common.widget.webview.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**   
 * @Description: URL拦截
 * @file URLIntercept.java 
 */
public class URLIntercept {

	/**
	 * 处理app跳转拦截
	 */
	public static boolean addIntercept(WebView view, Context context, String url) {
		// A false result means this method leaves the URL alone; both payment prefixes take this
		// path before any other check.
		if (url.startsWith("https://wx.tenpay.com")) { // 微信支付
			
			return false;
		} else if (url.startsWith("alipays://platformapi/startapp?")) { // 支付宝支付
			
			return false;
		}
		if (url.startsWith("file:") || url.startsWith("https:") || url.startsWith("http:")) { // 普通页面
			view.loadUrl(url);
			SensorsDataAutoTrackHelper.loadUrl2(view, url);
			return true;
		}

		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// 未安装微信最新版 提示
			if (url.startsWith("weixin://wap/pay?")) {
				Toast.makeText(context, "请安装微信最新版！", Toast.LENGTH_SHORT).show();
			}
			if (url.startsWith("alipays://platformapi/startapp?")) {
				Toast.makeText(context, "请安装支付宝最新版！", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

}

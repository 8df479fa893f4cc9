/*
 * Object exposed to page script that writes its messages to the app log, choosing the log level
 * from a type string.
 */
package com.galnovex.common.widget.webview;

import android.webkit.JavascriptInterface;

import com.galnovex.common.log.Log;

public class NativeJavaScriptInterface {

    @JavascriptInterface
    public void jsLog(String type, String msg){
        // "debug" maps to Log.d and "err" to Log.e; any other type, including null, falls through
        // to Log.v.
        if("debug".equals(type)){
            Log.d("JS调用："+msg);
        }else if("err".equals(type)){
            Log.e("JS调用："+msg);
        }else{
            Log.v("JS调用："+msg);
        }
    }



}

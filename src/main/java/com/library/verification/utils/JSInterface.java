/*
 * Bridge object whose annotated methods page script in a WebView can call. Each method forwards to
 * a CaptchaListener and does nothing when the listener is null. Android runs these calls on a
 * background thread, not the main thread, so listener code that touches views must post to the
 * main thread.
 */
package com.library.verification.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.library.verification.view.CaptchaListener;

public class JSInterface {
    private Context context;
    private String TAG = "JSInterface";
    private CaptchaListener captchaListener;
    public JSInterface(Context context, CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
        this.context = context;
    }

    @JavascriptInterface
    public void onValidate(String validate,String message,String key){
        Log.i(TAG, "result = " + validate+", validate = "+message
                +", message = "+key);
        if(captchaListener!=null)
        captchaListener.onValidate(validate,message,key);
    }

    @JavascriptInterface
    public void closeWindow(){
        if(captchaListener!=null)
        captchaListener.closeWindow();
    }

    @JavascriptInterface
    public void onReady(){
        // Readiness is always reported as true; failures arrive through onError instead.
        if(captchaListener!=null)
        captchaListener.onReady(true);
    }

    @JavascriptInterface
    public void onError(String message){
        if(captchaListener!=null)
        captchaListener.onError(message);
    }
}

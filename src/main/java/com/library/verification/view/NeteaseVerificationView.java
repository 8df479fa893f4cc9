/*
 * Hosts a web captcha page inside a CaptchaWebView and turns its callbacks into numeric status
 * reports for a VerificationListener. initView wires the error, loading and tip views and builds
 * the Captcha configuration. setData shows the loading state, replaces any earlier web view and
 * loads the captcha URL. The CaptchaListener callbacks only post messages, and the handler then
 * reports to the listener and updates the loading, error and tip views. A tap on the error view
 * calls reLoad, which shows loading again and reloads the page.
 */
package com.library.verification.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.library.verification.obj.Captcha;
import com.library.verification.obj.VerificationResult;
import com.library.verification.utils.JSInterface;
import com.library.verification.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

import java.util.List;

public class NeteaseVerificationView extends BaseVerificationView implements View.OnClickListener, CaptchaListener, NeteaseErrorView.ErrorLoadAction {

    private String TAG = "NeteaseVerificationView";
    private Button cancel_btn;
    private CaptchaWebView dwebview;
    private LinearLayout netease_layout;
    //网易易盾验证码配置
    private Captcha captcha;
    private VerificationListener listener;
    /**
     * These are internal handler message codes; they are separate from the status numbers sent to
     * the listener.
     */
    private static final int CANCEL_ACTION = 0;
    private static final int VALIDATE_ACTION = 1;
    private static final int ERROR_ACTION = 2;
    private static final int CLOSE_WINDOW_ACTION = 3;
    private static final int READY_ACTION = 4;


    public NeteaseVerificationView(Context context) {
        super(context);
    }

    @Override
    protected int setVerificationViewId() {
        return R.layout.netease_verification_layout;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        netease_layout = (LinearLayout) findViewById(R.id.netease_layout);
        neteaseErrorView = (NeteaseErrorView) findViewById(R.id.netease_error_layout);
        neteaseErrorView.setErrorLoadAction(this);
        neteaseLoadingView =  (NeteaseLoadingView)findViewById(R.id.netease_load_layout);
        // The error and loading views have to be looked up before this, because NeteaseLoadStatus
        // keeps the references it is given.
        neteaseLoadStatus = new NeteaseLoadStatus(netease_layout, neteaseErrorView, neteaseLoadingView);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        tipTextView = (TipTextView)findViewById(R.id.tip_tv);
        styleCustom = new NeteaseTipStyle();
        tipTextView.setStyleCustom(styleCustom);
        cancel_btn.setOnClickListener(this);

        // The last argument is the web view width divided by the web view scale and truncated by
        // the cast, so, for example, a width of 1080 and a scale of 3 give 360.
        captcha = new Captcha(Tools.getCaptchaId(), Tools.getSDKVER(),
                Tools.getTitle(), Tools.getDebug(), Tools.getDeviceId(getContext()),
                (int) (Tools.getWebViewWidth(getContext()) / Tools.getWebViewScale(getContext())));
    }

    @Override
    public void setData(ViewGroup topLayout, List<String> sumbIds, VerificationListener listener) {
        // Loading is shown first; a later onReady switches to content or to the error panel.
        neteaseLoadStatus.notificationStatus(INeteaseLoadStatus.StatusType.START);
        this.listener = listener;
        if(netease_layout != null){
            netease_layout.removeAllViews();
        }
        // The previous web view is destroyed, and every pending handler message is dropped so that
        // results from the old page cannot reach the new listener.
        if(dwebview != null){
            dwebview.destroy();
            handler.removeCallbacksAndMessages(null);
        }
        setWebView(sumbIds);
        if(dwebview != null && netease_layout != null){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            netease_layout.addView(dwebview, params);
        }
        tipTextView.show(TipTextView.CheckStatus.START);
        if (listener != null) {
            // Code 4 is reported with a null result once the new page has started loading.
            listener.notifyStatusResult(4, null);
        }
    }


    private void setWebView(List<String> sumbIds) {
        dwebview = new CaptchaWebView(getContext(), this);
        // The bridge is registered under the name "JSInterface" before loadUrl, so the page can
        // call it as soon as it loads.
        dwebview.addJavascriptInterface(new JSInterface(getContext(), this), "JSInterface");
        if (captcha != null) {
            // The first id in sumbIds overrides the captcha id; a null or empty list restores the
            // Tools default. This changes the shared captcha object, so the id does not carry over
            // from one setData call to the next.
            if (sumbIds != null && !sumbIds.isEmpty()) {
                captcha.setCaptchaId(sumbIds.get(0));
            } else {
                captcha.setCaptchaId(Tools.getCaptchaId());
            }
            String url = captcha.getUrl();
            dwebview.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(dwebview, url);
        }
        dwebview.buildLayer();
    }


    protected void cancelVerification() {
        if (listener != null) {
            listener.notifyStatusResult(3, null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the cancel button is handled here, and it reports code 3.
        if (v.getId() == R.id.cancel_btn) {
            cancelVerification();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onReady(boolean ready) {
        // Callbacks only package their arguments into messages; all view and listener work happens
        // in handleMessage. ready is boxed into obj and unboxed in the READY_ACTION branch.
        Message message = new Message();
        message.what = READY_ACTION;
        message.obj = ready;
        handler.sendMessage(message);
    }


    @Override
    public void closeWindow() {
        handler.sendEmptyMessage(CLOSE_WINDOW_ACTION);
    }

    @Override
    public void onError(String s) {
        handler.sendEmptyMessage(ERROR_ACTION);
    }

    @Override
    public void onValidate(String s, String s1, String s2) {
        VerificationResult verificationResult = new VerificationResult(s, s1, s2);
        Message message = new Message();
        message.what = VALIDATE_ACTION;
        message.obj = verificationResult;
        handler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        handler.sendEmptyMessage(CANCEL_ACTION);
    }




    /**
     * Created with no Looper argument, so the Handler binds to the looper of the thread that
     * constructs this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    // A user cancel and a closed window (CLOSE_WINDOW_ACTION) both report 3 with a
                    // null result.
                    case CANCEL_ACTION://相当于取消验证
                        if (listener != null) {
                            listener.notifyStatusResult(3, null);
                        }
                        break;
                    case VALIDATE_ACTION:
                        if (listener != null) {
                            VerificationResult verificationResult = (VerificationResult) msg.obj;
                            Log.d(TAG, ">>>>verificationResult>>>>>" + verificationResult.getValidate());
                            // An empty validate string counts as a failure (1, FAIL tip); any
                            // other value counts as a success (0, SUCCESS tip). The tip changes
                            // only when a listener is set.
                            if (TextUtils.isEmpty(verificationResult.getValidate())) {
                                listener.notifyStatusResult(1, verificationResult);
                                tipTextView.show(TipTextView.CheckStatus.FAIL);
                            } else {
                                listener.notifyStatusResult(0, verificationResult);
                                tipTextView.show(TipTextView.CheckStatus.SUCCESS);
                            }
                        }
                        break;
                    case ERROR_ACTION:
                        if (listener != null) {
                            // A page error reports 7 and shows the error panel, whose tap leads to
                            // reLoad.
                            listener.notifyStatusResult(7, null);
                        }
                        neteaseLoadStatus.notificationStatus(INeteaseLoadStatus.StatusType.ERROR);
                        break;
                    case CLOSE_WINDOW_ACTION:
                        if (listener != null) {
                            listener.notifyStatusResult(3, null);
                        }
                        break;
                    case READY_ACTION:
                        boolean ready = (boolean) msg.obj;
                        // true shows the captcha content, and false shows the error panel, the
                        // same view as onError.
                        if(ready){
                            neteaseLoadStatus.notificationStatus(INeteaseLoadStatus.StatusType.SUCCESS);
                        }else {
                            neteaseLoadStatus.notificationStatus(INeteaseLoadStatus.StatusType.ERROR);
                        }
                        break;
                }
            }
        }
    };
    /**
     * These fields are declared below the handler but assigned in initView, before any message can
     * arrive.
     */
    private TipTextView tipTextView;
    private ITipViewStyleCustom styleCustom;
    private NeteaseErrorView neteaseErrorView;
    private NeteaseLoadingView neteaseLoadingView;
    private INeteaseLoadStatus neteaseLoadStatus;


    @Override
    public void reLoad() {
        // Does nothing until setData has created a web view; otherwise it shows loading again
        // before reloading, and the next onReady picks the resulting state.
        if(dwebview != null){
            neteaseLoadStatus.notificationStatus(INeteaseLoadStatus.StatusType.START);
            dwebview.reload();
        }
    }
}

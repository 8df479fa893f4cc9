/*
 * Runs a captcha step. show builds a VerificationManager and hands it the host layout and this
 * listener. The library reports back through the two notifyStatusResult overloads. A solved
 * captcha goes to check, which posts the validate token and the saved msgType to the account
 * server. The loading indicator is raised under CHECK_TAG before that call and cleared on either
 * outcome. msgType is set by show and read by check, so show must run first.
 */
package com.selrivo.gtmc.sdk.presenter;

import android.content.Context;
import android.widget.LinearLayout;

import com.galnovex.gtmc.common.base.NetCallBack;
import com.library.verification.manager.VerificationManager;
import com.library.verification.obj.VerificationResult;
import com.library.verification.view.VerificationListener;
import com.selrivo.gtmc.sdk.callback.BaseCallback;
import com.selrivo.gtmc.sdk.callback.FailViewCallback;
import com.selrivo.gtmc.sdk.callback.PictureCodeCallback;
import com.selrivo.gtmc.sdk.impl.AccountServiceImpl;

import org.json.JSONObject;

/**
 * The captcha the account server asks for before an SMS code: shown inside the host layout; its
 * answer is checked by the account server, and a pass reaches pictureCodeCheck("1").
 */
public class CodeVerifier implements VerificationListener {
    /**
     * One tag shared by loading and loaded, so the screen can pair the indicator it raised with
     * the one it clears.
     */
    private static final String CHECK_TAG = "2";
    private final Context context;
    private final LinearLayout host;
    private final PictureCodeCallback pictureCodeCallback;
    private final FailViewCallback failViewCallback;
    private final BaseCallback baseCallback;
    /**
     * Replaced on every show call; only the latest manager is kept.
     */
    private VerificationManager manager;
    private String msgType;

    public CodeVerifier(Context context, LinearLayout host, PictureCodeCallback pictureCodeCallback,
                        FailViewCallback failViewCallback, BaseCallback baseCallback) {
        this.context = context;
        this.host = host;
        this.pictureCodeCallback = pictureCodeCallback;
        this.failViewCallback = failViewCallback;
        this.baseCallback = baseCallback;
    }

    /**
     * Does the same as show.
     */
    public void start(String msgType) {
        show(msgType);
    }

    public void show(String msgType) {
        this.msgType = msgType;
        // Builds a fresh manager each time. It uses the current-page style, the Netease captcha
        // type and text tips inside the view.
        manager = new VerificationManager(context, new VerificationManager.VerificationManagerParameter() {
            @Override
            public int showStyle() {
                return VERIFICATION_CURRENT_PAGE_STYLE;
            }

            @Override
            public int getVerificationType() {
                return VERIFICATION_NETEASE_TYPE;
            }

            @Override
            public boolean isInsideTextTip() {
                return true;
            }
        });
        // Passes this object as the listener, so results come back through notifyStatusResult.
        manager.show(host, null, this);
    }

    /**
     * Has the account server check a captcha answer.
     */
    public void check(String code) {
        // The captcha type saved by show is sent along with the answer. If show never ran, it is
        // null.
        new AccountServiceImpl().neCaptchaValidate(context, code, msgType, new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                // The indicator is cleared before the body is read, so it goes away whatever the
                // answer is.
                baseCallback.loaded(CHECK_TAG);
                try {
                    // Only resultCode 200 passes. A missing field reads as 0 through optInt and
                    // fails, as does 500.
                    if (new JSONObject(s).optInt("resultCode") == 200) {
                        pictureCodeCallback.pictureCodeCheck("1");
                        return;
                    }
                } catch (Exception ignored) {
                    // an unreadable answer fails the check
                }
                // Reached on any non-200 code or an unreadable body. It reports "0" and shows the
                // failure view.
                pictureCodeCallback.pictureCodeCheck("0");
                failViewCallback.failView();
            }

            @Override
            public void isFail(Throwable e) {
                // A network failure is handled the same way as a refused answer.
                baseCallback.loaded(CHECK_TAG);
                pictureCodeCallback.pictureCodeCheck("0");
                failViewCallback.failView();
            }
        });
    }

    @Override
    public void notifyStatusResult(int status) {
        // Only ERROR_STATUS is acted on here; all other statuses are ignored.
        if (status == ERROR_STATUS) {
            failViewCallback.failView();
        }
    }

    @Override
    public void notifyStatusResult(int status, VerificationResult result) {
        // A success that has no result matches neither branch, so nothing happens and the
        // indicator is never raised.
        if (status == SUCCESS_STATUS && result != null) {
            baseCallback.loading(CHECK_TAG, "");
            check(result.getValidate());
        } else if (status == FAIL_STATUS || status == ERROR_STATUS) {
            failViewCallback.failView();
        }
    }
}

/*
 * Shows a typed image code check: initView creates a CheckCodeGenerator and wires the image,
 * submit and cancel clicks, and setData stores the listener and draws the first code. Submitting
 * compares the typed text with CheckView's code, sends numeric codes to the listener and shows the
 * result in the tip. Tapping the image draws a new code and reports 4, and cancel reports 3.
 * setData has to run after initView, because refreshCheckCode uses checkEt, tipTv, checkView and
 * the generator that initView assigns.
 */
package com.library.verification.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.library.verification.manager.VerificationManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

import java.util.List;

/**
 * 自定义校验View - 图片校验
 */
public class ImageVerificationView extends BaseVerificationView implements View.OnClickListener {

    private static final String TAG = "ImageVerificationView";

    protected Button submitBtn, cancelBtn;
    protected EditText checkEt;
    protected CheckView checkView;
    protected TipTextView tipTv;
    private VerificationManager.VerificationManagerParameter verificationManagerParameter;
    /**
     * Passes the parameter on to tipTv only when tipTv is already assigned; if it is called before
     * initView, only the field keeps it and the tip view never receives it.
     */
    public void setVerificationManagerParameter(VerificationManager.VerificationManagerParameter verificationManagerParameter) {
        this.verificationManagerParameter = verificationManagerParameter;
        if(null != tipTv) {
            tipTv.setVerificationManagerParameter(verificationManagerParameter);
        }
    }
    protected VerificationListener listener;

    private ICheckCode checkCodeGenerator;


    public ImageVerificationView(Context context) {
        super(context);
    }

    @Override
    protected int setVerificationViewId() {
        return R.layout.image_verification_layout;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // The generator has to exist before any refresh, since refreshCheckCode hands it to
        // checkView.makeCheckCode to produce each new code.
        checkCodeGenerator = new CheckCodeGenerator();
        checkEt = (EditText) findViewById(R.id.check_et);
        checkView = (CheckView) findViewById(R.id.check_view);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        tipTv = (TipTextView) findViewById(R.id.tip_tv);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);

        checkView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void setData(ViewGroup topLayout, List<String> sumbIds, VerificationListener listener) {
        this.listener = listener;
        // The listener is stored first so that the refresh below can deliver its code 4 to it.
        refreshCheckCode();
    }


    /**
     * A match sends 0, and a miss sends 1; when the input is exactly four characters a second code
     * follows, 5 after a match or 6 after a miss. For example, a matching "ab3d" sends 0 then 5,
     * while a matching "ab3" sends only 0. The tip is updated even when no listener is set.
     */
    protected void verification() {
        String checkText = checkEt.getText().toString();
        boolean isMatch = checkView.verification(checkText);
        if (isMatch) {
            if(listener != null) {
                listener.notifyStatusResult(0);
                if(!TextUtils.isEmpty(checkText) && checkText.length() == 4){
                    listener.notifyStatusResult(5);
                }
            }
            tipTv.show(TipTextView.CheckStatus.SUCCESS);
        } else{
            if(listener != null) {
                listener.notifyStatusResult(1);
                if(!TextUtils.isEmpty(checkText) && checkText.length() == 4){
                    listener.notifyStatusResult(6);
                }
            }
            tipTv.show(TipTextView.CheckStatus.FAIL);
        }

    }


    /**
     * 刷新验证码
     */
    protected void refreshCheckCode() {
        // Clears the old entry so that text typed for the previous image is not checked against
        // the new one.
        checkEt.setText("");
        tipTv.show(TipTextView.CheckStatus.START);
        checkView.makeCheckCode(checkCodeGenerator);
        if (listener != null) {
            listener.notifyStatusResult(4);
        }
    }

    /**
     * 取消验证
     */
    protected void cancelVerification() {
        if (listener != null) {
            listener.notifyStatusResult(3);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are routed by view id; the analytics tracking call runs after the handling for
        // every click, including ids that match none of the three branches.
        int id = v.getId();
        if (id == R.id.submit_btn) {
            verification();
        } else if (id == R.id.check_view) {
            refreshCheckCode();
        } else if (id == R.id.cancel_btn) {
            cancelVerification();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

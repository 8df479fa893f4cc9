/*
 * Drives a phone-code screen that does its work only when started with type "verification". In
 * that mode the phone number comes from the intent, and a tap on the get-code view asks
 * AccountPresenter for a code. The presenter answers through getRegCheckCode: state "1" shows a
 * CodeVerifier picture check, whose pictureCodeCheck callback repeats the request. Any other state
 * with a returned code starts CountdownRunnable, whose messages CountdownHandler turns into the
 * retry label. The countingDown flag, shared with that handler, blocks repeat requests while a
 * request or countdown is running. Submitting registers through the presenter, and userReg or
 * login then uploads device info, returns RESULT_OK and finishes.
 */
package com.selrivo.gtmc.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.verification.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.base.BaseActivity;
import com.selrivo.gtmc.sdk.R;
import com.selrivo.gtmc.sdk.api.LoginCallback;
import com.selrivo.gtmc.sdk.callback.BaseCallback;
import com.selrivo.gtmc.sdk.callback.FailViewCallback;
import com.selrivo.gtmc.sdk.callback.PictureCodeCallback;
import com.selrivo.gtmc.sdk.presenter.AccountPresenter;
import com.selrivo.gtmc.sdk.presenter.CodeVerifier;
import com.selrivo.gtmc.sdk.utils.CommonUtils;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.selrivo.gtmc.sdk.widget.MyEditText;

public class RegActivity extends BaseActivity implements View.OnClickListener, PictureCodeCallback, FailViewCallback, BaseCallback, LoginCallback {
    private AccountPresenter presenter;
    private Context mContext;
    private LinearLayout topContainer, topLayout;
    TextView getCodeView;
    private TextView titleView, phoneHintView, tipView;
    private Button nextButton;
    private MyEditText phoneEdit, regCodeEdit;
    private RelativeLayout phoneLayout;
    private ImageView backButton;
    private String type, deviceId;
    private CodeVerifier codeChecker;
    private Intent intent;
    /**
     * State strings passed to the presenter and to loading/loaded. Each loaded call uses the same
     * string as the loading call it closes, e.g. stateRegister for registration.
     */
    final private String stateDefault = "0";
    final private String stateVerify = "2";
    final private String stateRegister = "1";
    /**
     * Written by CountdownRunnable on its own thread for each tick, just before sending.
     */
    Message countdownMessage;
    /**
     * True from the moment a code is requested until the answer arrives, then again while the
     * countdown runs. requestCode and pictureCodeCheck refuse to send while it is set.
     */
    boolean countingDown = false;
    private String codeType = "0";
    /**
     * Built during construction, before onCreate, and reached by CountdownRunnable through this
     * field.
     */
    Handler countdownHandler = new CountdownHandler(this);

    @Override
    public int bindLayout() {
        return R.layout.activity_reg_young;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Enables the next button only when the phone has exactly 11 characters and the code exactly
     * 6. For example, 11 and 5 characters give the gray disabled background. It reads mContext, so
     * it has to run after onCreate.
     */
    final void updateNextButton() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(regCodeEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11 || regCodeEdit.getText().toString().length() != 6) {
            nextButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hui_solid));
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_bule_button_gradient));
            nextButton.setEnabled(true);
        }
    }

    /**
     * 验证输入手机号
     */
    private boolean validateInput(int type) {
        // Type 1 checks only the phone, and type 2 also checks the code. Lengths are checked only
        // as minimums, so a 12-character phone passes. Each failure shows one toast and returns
        // false at the first problem found.
        if (phoneEdit.getText().length() == 0) {
            Tools.showToast(mContext, "请输入手机号");
            return false;
        }
        if (phoneEdit.getText().length() < 11) {
            Tools.showToast(mContext, "手机号长度不正确");
            return false;
        }
        if (type == 2) {
            if (regCodeEdit.getText().length() == 0) {
                Tools.showToast(mContext, "请输入验证码");
                return false;
            }
            if (regCodeEdit.getText().length() < 6) {
                Tools.showToast(mContext, "验证码输入不完整");
                return false;
            }
        }
        return true;
    }

    private void initVerificationView() {
        // Reads type and deviceId once. deviceId is then sent with every code request,
        // registration and device upload.
        intent = getIntent();
        type = intent.getStringExtra("type");
        deviceId = intent.getStringExtra("deviceId");
        if ("verification".equals(getIntent().getStringExtra("type"))) {
            titleView.setText("身份验证");
            nextButton.setText("提交");
            tipView.setVisibility(View.VISIBLE);
            phoneHintView.setVisibility(View.VISIBLE);
            // The phone field is hidden but still filled from the phoneNum extra, because
            // validateInput, requestCode and onClick all read the number from it.
            phoneEdit.setVisibility(View.GONE);
            phoneEdit.setText(getIntent().getStringExtra("phoneNum"));
            phoneHintView.setText("手机号：" + getIntent().getStringExtra("phoneNum"));
            phoneHintView.setPadding(0, 0, 0, 0);
            phoneLayout.setBackgroundResource(0);
            // Only verification mode colors and enables the get-code view. In any other mode
            // onClick ignores taps on it.
            getCodeView.setTextColor(Color.parseColor("#0BABFE"));
            getCodeView.setEnabled(true);
        }
    }

    private void requestCode() {
        // Checked before the countingDown guard, so an empty phone gets its own toast even during
        // a countdown.
        if (phoneEdit.getText().length() == 0) {
            Tools.showToast(mContext, "请输入手机号");
            return;
        }
        if (countingDown != true) {
            if (validateInput(1)) {
                // Set before the network call, so a second tap before the answer gets the
                // duplicate toast instead of sending a second request.
                countingDown = true;
                loading(stateDefault, "");
                presenter.getCheckCode(phoneEdit.getText().toString(), stateDefault, deviceId);
            }
        } else {
            Tools.showToast(mContext, "请勿重复发送");
        }
    }

    @Override
    public void getRegCheckCode(String code, String state) {
        loaded(stateDefault);
        countingDown = false;
        // State "1" means a picture check is required. This activity serves as all three of the
        // verifier's callback targets.
        if (stateRegister.equals(state)) {
            codeChecker = new CodeVerifier(mContext, topContainer, this, this, this);
            codeChecker.show(stateRegister);
        } else {
            // An empty code shows no toast and starts no countdown.
            if (!"".equals(code)) {
                Tools.showToast(mContext, "验证码发送成功！");
                startCountdown();
            }
        }
    }

    @Override
    public void pictureCodeCheck(String code) {
        if (getIntent().getStringExtra("type").equals("verification")) {
            if (phoneEdit.getText().length() == 0) {
                Tools.showToast(mContext, "请输入手机号");
                return;
            }
            if (countingDown != true) {
                if (validateInput(1)) {
                    countingDown = true;
                    codeType = stateRegister;
                    loading(stateDefault, "");
                    presenter.getCheckCode(phoneEdit.getText().toString(), stateRegister, deviceId);
                }
            } else {
                Tools.showToast(mContext, "请勿重复发送");
            }
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        getCodeView = (TextView) findViewById(R.id.tv_getcode);
        nextButton = (Button) findViewById(R.id.btn_reg_next);
        regCodeEdit = (MyEditText) findViewById(R.id.edt_regcode);
        phoneHintView = (TextView) findViewById(R.id.tv_phone);
        tipView = (TextView) findViewById(R.id.tv_tip);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView = (TextView) findViewById(R.id.tv_tip);
        backButton = (ImageView) findViewById(R.id.btn_back);
        phoneEdit = (MyEditText) findViewById(R.id.edt_regtel);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        // The picture verifier in getRegCheckCode is attached to this container.
        topContainer = topLayout;

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        titleView.setText("注册");
        regCodeEdit.clearWatcher.setSuppressClear(false);

    }

    @Override
    public void login_error() {
    }

    @Override
    public void login(String token, boolean login) {
        submitDeviceInfo();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void userReg(String token, boolean success) {
        // Closes the loading state that onClick opened with stateRegister. On failure the screen
        // stays open with the entered values.
        loaded(stateRegister);
        if (success) {
            submitDeviceInfo();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void failView() {

    }

    @Override
    public void upload(String name, String token) {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    private void addPhoneWatcher() {

        // Only the code field gets a watcher here.
        regCodeEdit.addTextChangedListener(new RegCodeTextWatcher(this));
    }

    private void submitDeviceInfo() {
        // The location is always a fixed placeholder text. The phone number comes from the
        // "phoneNumber" preference, not from the field.
        String address = "未知位置";
        presenter.uploadLoginInfo(address, deviceId, CommonUtils.getCurrentTime(), PrefsHelper.getValue(mContext, "phoneNumber"), CommonUtils.getBluetoothName(), "1", CommonUtils.getOsVersion(mContext));
    }

    private void startCountdown() {
        // Each call starts a new thread. Once CountdownHandler sets countingDown, requestCode will
        // not start another.
        Thread countdownThread = new Thread(new CountdownRunnable(this));
        countdownThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set first because the presenter and later steps use it. bindViews has to run
        // before initVerificationView, which writes to the bound views.
        mContext = this;
        presenter = new AccountPresenter(mContext, this);
        bindViews();
        initVerificationView();
        addPhoneWatcher();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_getcode) {
            // Get-code taps do nothing unless the screen was opened in verification mode.
            if (getIntent().getStringExtra("type").equals("verification")) {
                requestCode();
            }
        } else if (id == R.id.btn_reg_next) {
            if (validateInput(2)) {
                if (type.equals("verification")) {
                    // Joining with "" turns the Editable into a String. Both values are trimmed
                    // before registering.
                    String phone = phoneEdit.getText() + "";
                    phone = phone.trim();
                    String rcode = regCodeEdit.getText() + "";
                    rcode = rcode.trim();
                    loading(stateRegister, "");
                    presenter.register(1, phone, rcode, deviceId);
                }
            }
        }
        // Every click, including back, is reported for tracking after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so the handler does not update the views of a destroyed
        // activity.
        if (countdownHandler.hasMessages(0))
            countdownHandler.removeMessages(0);
    }
}

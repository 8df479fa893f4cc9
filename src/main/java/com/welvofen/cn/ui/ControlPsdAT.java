/*
 * Shows a six-digit keypad for the vehicle-control password and checks the password once all six
 * digits are entered. Digits typed on XNumberKeyboardView are added to PasswordView. At six
 * digits, gtmcUtils.checkPwdInput is called with the saved phone number. The JSON reply is read as
 * CheckPsdBean: code "1" returns RESULT_OK and closes the screen, "2" shows the error tip, and "3"
 * replaces the input area with the locked panel. The locked panel also appears at start when the
 * launching intent passes psd_status "3". Both forget links open TipsGoGtmcSetDialog, which is
 * created in initView.
 */
package com.welvofen.cn.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.bean.CheckPsdBean;
import com.welvofen.cn.ui.dialog.TipsGoGtmcSetDialog;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.widget.OnNumberKeyboardListener;
import com.welvofen.cn.widget.PasswordView;
import com.welvofen.cn.widget.XNumberKeyboardView;
import com.google.gson.Gson;
import com.selrivo.gtmc.sdk.ui.ICallback;

/**
 * 控车密码
 */
public class ControlPsdAT extends BaseActivity implements OnNumberKeyboardListener {

    @BindView(R.id.view_keyboard)
    XNumberKeyboardView view_keyboard;

    @BindView(R.id.passwordView)
    PasswordView passwordView;
    @BindView(R.id.tv_error_tips)
    TextView tv_error_tips;
    @BindView(R.id.ll_lock)
    LinearLayout ll_lock;
    @BindView(R.id.rel_psd)
    RelativeLayout rel_psd;
    @BindView(R.id.tv_lock_forget)
    TextView tv_lock_forget;
    @BindView(R.id.tv_forget_psd)
    TextView tv_forget_psd;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * Status string taken from the launching intent. The value "3" opens the screen in the locked
     * layout instead of the keypad.
     */
    private String psd_status;
    private String phone;
    private TipsGoGtmcSetDialog dialog;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_control_psd);
    }

    @Override
    protected void initData() {
        psd_status = getIntent().getStringExtra("psd_status");
        // Account phone number read from SharedPreferences, with "" when none is saved. It is sent
        // with every password check.
        phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        //psd_status 为3时禁用
        if (psd_status.equals("3")) {
            //禁用
            rel_psd.setVisibility(View.GONE);
            ll_lock.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        view_keyboard.setOnNumberKeyboardListener(this);
        view_keyboard.setKeyboardType(2);
        dialog = new TipsGoGtmcSetDialog(this);
    }

    @OnClick({R.id.ll_back, R.id.tv_forget_psd, R.id.tv_lock_forget})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_forget_psd:
                // Each click installs a fresh listener on the shared dialog, replacing the
                // previous one. Confirming always opens the password update screen and then
                // dismisses the dialog.
                dialog.showPopupWindow();
                dialog.setMyClickListener(new TipsGoGtmcSetDialog.MyClickListener() {
                    @Override
                    public void onClick() {
                        gtmcUtils.goUpdateControlPwdActivity();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_lock_forget:
                dialog.showPopupWindow();
                dialog.setMyClickListener(new TipsGoGtmcSetDialog.MyClickListener() {
                    @Override
                    public void onClick() {
                        gtmcUtils.goUpdateControlPwdActivity();
                        dialog.dismiss();
                    }
                });
                break;

        }
    }


    @Override
    public void onNumberKey(int keyCode, String number) {
        // Key code -12 is handled as delete and removes the last digit. Every other key appends
        // its number string.
        if (keyCode == -12) {

            int startIndex = passwordView.getPasswordLength();
            int endindex = passwordView.getPasswordLength() - 1;
            Log.e("sdf", " " + startIndex);
            Log.e("start", " " + endindex);
            // startIndex is the current length, so this check passes whenever the length is zero
            // or more. The two logged values are only diagnostics.
            if (startIndex >= 0) {
                passwordView.delete();
            }

        } else {

            passwordView.add(number);
            String pwd = passwordView.getPassword();

            // The check runs when the length reaches exactly six. For example, typing "123456"
            // sends one request; deleting one digit and typing another sends a second request.
            if (pwd.length() == 6) {
                gtmcUtils.checkPwdInput(phone, pwd, new ICallback() {
                    @Override
                    public void onResult(String s, String s1, String s2) {
                        Log.e("sss", s2);
                        // s2 carries the reply body. The nested null checks mean a reply missing
                        // data or code changes nothing on screen.
                        CheckPsdBean dataBean = new Gson().fromJson(s2, CheckPsdBean.class);
                        if (dataBean != null) {
                            if (dataBean.getData() != null) {
                                if (dataBean.getData().getCode() != null) {
                                    if (dataBean.getData().getCode().equals("2")) {
                                        //密码有误重新输入
                                        tv_error_tips.setVisibility(View.VISIBLE);
                                    }
                                    // Success returns an empty intent, so the caller learns the
                                    // result only from RESULT_OK.
                                    if (dataBean.getData().getCode().equals("1")) {
                                        //密码正确
                                        Intent intent = new Intent();
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                    // Server code "3" locks the screen while it is open, using the
                                    // same view swap as initData.
                                    if (dataBean.getData().getCode().equals("3")) {
                                        //禁用
                                        rel_psd.setVisibility(View.GONE);
                                        ll_lock.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onRetry() {

    }
}

/*
 * Decides where the app goes at launch. On first run, when no isFirstOpen value is stored,
 * initView shows the privacy agreement and calls init only after it is accepted; later runs call
 * init directly. init waits 1.5 seconds, then opens MainActivity when a saved token exists.
 * Otherwise it asks the presenter for the app status, whose getStatus callback opens login with
 * request code 1000. onActivityResult stores the returned credentials and opens MainActivity, and
 * both routes forward the mobile_phone extra collected by getExtraIntent.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.MainActivity;
import com.welvofen.cn.PrivacyAgreementDialogFragment;
import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.presenter.contract.SplashContract;
import com.welvofen.cn.presenter.presenterImpl.SplashImpl;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.welvofen.cn.utils.ValidateUtils;

public class SplashAT extends BaseActivity<SplashContract.Presenter> implements SplashContract.View {
    private PrivacyAgreementDialogFragment fragment;
    /**
     * Created along with the activity on the main thread, so the delayed runnable in init runs on
     * the main thread.
     */
    private Handler mHandle = new Handler();
    private String token;
    private String mFyxPhone;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_splash);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The token is read once here; init tests this copy rather than reading the preferences
        // again.
        token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        if (TextUtils.isEmpty((String) SharedPreferencesUtils.getParam(this, "isFirstOpen", ""))) {
            fragment = new PrivacyAgreementDialogFragment();
            fragment.show(getSupportFragmentManager(), "PrivacyAgreementDialogFragment");
            fragment.setListener(new PrivacyAgreementDialogFragment.DialogClickInterFace() {
                @Override
                public void onOk() {
                    // The loading dialog shown here is hidden in getStatus or getStatusFail once
                    // the presenter answers.
                    showControlCarLoadingDialog("", true);
                    // Saving "1" before init means the agreement is not shown again, even if the
                    // app closes before the status reply.
                    SharedPreferencesUtils.setParam(SplashAT.this, "isFirstOpen", "1");
                    init();
                }
            });
        } else {
            init();
        }
    }

    private void init() {
        Log.e("ddd", (String) SharedPreferencesUtils.getParam(this, "id", ""));
        // The 1500 ms delay keeps the splash visible. Extras are read inside the runnable, so an
        // intent delivered through onNewIntent during the wait is the one used.
        mHandle.postDelayed(() -> {
            //得到传入的参数
            getExtraIntent();
            if (!TextUtils.isEmpty(token)) {
                Intent intent = new Intent(SplashAT.this, MainActivity.class);
                //推送消息点击进入,最前的activity
                if (getIntent().getBundleExtra("msg") != null) {
                    intent.putExtra("msg", getIntent().getBundleExtra("msg"));
                }
                //将手机号传入
                if (!TextUtils.isEmpty(mFyxPhone)) {
                    intent.putExtra("mobile_phone", mFyxPhone);
                    // setFlags replaces any flags on this intent, and it is applied only when a
                    // phone was passed in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, 0);
                finish();
            } else {
                //登录注册
                Log.e("极光Id", JPushInterface.getRegistrationID(SplashAT.this));
                // Without a token, this presenter call leads to getStatus or getStatusFail.
                mPresenter.getAuditStatus();
            }
        }, 1500L);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that getStatus passes to Constant.toLogin. Result 1001 closes
        // the splash; result 1000 carries the login data.
        if (requestCode == 1000) {
            switch (resultCode) {
                case 1001:
                    finish();
                    break;
                case 1000:
                    if (ValidateUtils.isValidate(data)) {
                        // All three of indenification, phone and id must be non-empty; otherwise
                        // nothing is stored and the splash stays open. uuid is saved without a
                        // check.
                        if (!data.getStringExtra("indenification").equals("") && !data.getStringExtra("phone").equals("") && !data.getStringExtra("id").equals("")) {
                            Log.e("登录进入回调", "登录进入回调");
                            //保存手机号，身份信息，包括登录信息
                            SharedPreferencesUtils.setParam(this, "token", data.getStringExtra("indenification"));
                            SharedPreferencesUtils.setParam(this, "phone", data.getStringExtra("phone"));
                            SharedPreferencesUtils.setParam(this, "id", data.getStringExtra("id"));
                            SharedPreferencesUtils.setParam(this, "uuid", data.getStringExtra("uuid"));
                            Log.e("vvv", data.getStringExtra("phone") + "   " + data.getStringExtra("id") + "  " + data.getStringExtra("uuid"));
                            gtmcUtils.saveUserInfo(data.getStringExtra("indenification"), data.getStringExtra("phone"), data.getStringExtra("id"));
                            Intent intent = new Intent(this, MainActivity.class);
                            if (!TextUtils.isEmpty(mFyxPhone)) {
                                intent.putExtra("mobile_phone", mFyxPhone);
                            }
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("btk_SplashAT", "onNewIntent--------------");
        // setIntent makes later getIntent calls, including the one in init's pending runnable, see
        // this intent's extras.
        setIntent(intent);
        getExtraIntent();
    }

    private void getExtraIntent() {
        //取出Intent里携带的数据
        Bundle bundle = getIntent().getExtras();
        //判断Bundle是否为Null
        if(bundle != null){
            //获取Bundle里的值
            String fyxPhone = bundle.getString("mobile_phone");
            //判断是否为空
            if(!TextUtils.isEmpty(fyxPhone)) {
                mFyxPhone = fyxPhone;
            }
        }
        Log.e("btk_SplashAT", "mFyxPhone: " + mFyxPhone + "--------------");
    }

    @Override
    protected void initData() {
    }

    @Override
    public SplashContract.Presenter getPresenter() {
        return new SplashImpl();
    }

    @Override
    public void getStatus(boolean isAppStatus) {
        // Stored in Constant before login opens, so code that reads Constant.isAppStatus sees the
        // fresh value.
        Constant.isAppStatus = isAppStatus;
        hideControlCarLoadingDialog();
        Constant.toLogin(gtmcUtils, this, 1000);
    }

    @Override
    public void getStatusFail() {
        hideControlCarLoadingDialog();
        // The splash stays open after this message, and nothing here starts another status
        // request.
        ToastUtil.showShort("连接服务器出错,请退出重试");
    }
}

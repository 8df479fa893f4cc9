/*
 * Builds the personal-centre screen. initData reads the avatar URL, nickname and account flags
 * from the launching Intent, plus the stored VIN and phone from SharedPreferences, and shows or
 * hides rows from them. initView builds the logout and settings dialogs. OnClick sends each row to
 * a screen, a dialog or a QuaririaSecureKeyManager call, and several branches depend on
 * isSubAcount being "0" or "1". onActivityResult only acts on request code 994, the number the
 * logout listener passes to Constant.toLogin.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.GlideApp;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.base.BaseAppManager;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.ui.dialog.CommonDialog;
import com.welvofen.cn.ui.dialog.LoginOutDialog;
import com.welvofen.cn.ui.dialog.TipsGoGtmcSetDialog;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.StringUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.welvofen.cn.utils.ValidateUtils;
import com.quariria.base.util.LogUtils;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.exception.QuaririaException;

public class MineAT extends BaseActivity {

    @BindView(R.id.mine_top_bg)
    RelativeLayout topBg;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_about_us)
    LinearLayout ll_about_us;
    @BindView(R.id.ll_welvofen_set)
    LinearLayout ll_welvofen_set;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_acount)
    LinearLayout ll_acount;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_login_out)
    TextView tv_login_out;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.ll_auth)
    LinearLayout ll_auth;
    @BindView(R.id.line_auth)
    View line_auth;
    @BindView(R.id.ll_disKey)
    LinearLayout ll_disKey;
    @BindView(R.id.ll_log)
    LinearLayout ll_log;
    private String avatar_url;
    private String nick_name;
    /**
     * Read once in initData with an empty default; the key-state and disable-key calls both use
     * it.
     */
    private String car_vin;
    /**
     * Compared only with "0" and "1"; null or any other value opens nothing from the settings row.
     */
    private String isSubAcount;
    private LoginOutDialog outDialog;
    private CommonDialog dialog;

    private TipsGoGtmcSetDialog tipsGoGtmcSetDialog;
    /**
     * Both default to false when the extra is absent, which sends an owner to the not-activated
     * dialog.
     */
    private boolean enableDigitalKey;
    private boolean isSelectCar;
    @Override
    public void initContentView() {
        setContentView(R.layout.at_mine);
    }

    @Override
    protected void initData() {
        // Absent string extras come back as null; TextView shows a null nick_name as empty text.
        avatar_url = getIntent().getStringExtra("avatar_url");
        nick_name = getIntent().getStringExtra("nick_name");
        enableDigitalKey = getIntent().getBooleanExtra("enableDigitalKey",false);
        isSelectCar = getIntent().getBooleanExtra("isSelectCar",false);
        isSubAcount = getIntent().getStringExtra("isSubAcount");

        tv_nick_name.setText(nick_name);
        // When StringUtils.isValidateString rejects the URL, iv_avatar is left unchanged.
        if (StringUtils.isValidateString(avatar_url)) {
            GlideApp.with(this)
                    .load(avatar_url)
                    .into(iv_avatar);
        }

        car_vin = (String) SharedPreferencesUtils.getParam(this, "car_vin", "");
        // A static set outside this class; "2" hides both the auth row and its divider, and any
        // other value, null included, shows them.
        if ("2".equals(MainActivity.sCustomerType)) {
            ll_auth.setVisibility(View.GONE);
            line_auth.setVisibility(View.GONE);
        } else {
            ll_auth.setVisibility(View.VISIBLE);
            line_auth.setVisibility(View.VISIBLE);
        }
        // The account row is hidden only when the stored phone passes ValidateUtils.isValidate and
        // equals the fixed number below; every other case keeps it visible.
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        if (ValidateUtils.isValidate(phone)) {
            if ("13000000000".equals(phone)) {
                ll_acount.setVisibility(View.GONE);
            } else {
                ll_acount.setVisibility(View.VISIBLE);
            }
        }else{
            ll_acount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("个人中心");
        outDialog = new LoginOutDialog(this);
        tipsGoGtmcSetDialog = new TipsGoGtmcSetDialog(this);
        tipsGoGtmcSetDialog.setMyClickListener(() -> {
            gtmcUtils.goSettingActivity();
            tipsGoGtmcSetDialog.dismiss();
        });
        // Logout order: dismiss, clear the stored token, phone, id, VIN and upload flag, set the
        // push alias to a fixed string, log out the key manager, finish all activities, then call
        // Constant.toLogin with 994.
        outDialog.setMyClickListener(() -> {
            outDialog.dismiss();
            SharedPreferencesUtils.clearParam(this, "token", "");
            SharedPreferencesUtils.clearParam(this, "phone", "");
            SharedPreferencesUtils.clearParam(this, "id", "");
            SharedPreferencesUtils.clearParam(this, "car_vin", "");
            SharedPreferencesUtils.clearParam(MineAT.this, "isUploadSensorUserLogin", "");
            JPushInterface.setAlias(MineAT.this, 1, "GGGGGG");
            // 退出登录清除蓝牙钥匙
            QuaririaSecureKeyManager.logout();
            BaseAppManager.getInstance().finishAllActivity(this);
            Constant.toLogin(gtmcUtils,this,994);
        });
        ll_disKey.setVisibility(View.GONE);
        ll_log.setVisibility(View.GONE);

        // Returning false reports the long press as not consumed.
        topBg.setOnLongClickListener(view -> {
            LogUtils.shareLogFileToWeChat(MineAT.this);
            return false;
        });
    }

    @OnClick({R.id.iv_avatar, R.id.ll_acount, R.id.ll_welvofen_set, R.id.tv_login_out, R.id.ll_about_us, R.id.ll_back, R.id.ll_auth, R.id.ll_disKey, R.id.ll_log})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_avatar:
                startActivity(new Intent(this, UserInfoAT.class));
                break;
            case R.id.ll_auth:
                // With no valid stored car list only a toast appears; a sub-account ("1") gets an
                // owner-only dialog instead of the key check.
                String carListData = (String) SharedPreferencesUtils.getParam(this, "car_list_data", "");
                if (!ValidateUtils.isValidate(carListData)) {
                    ToastUtil.showShort("当前无车辆，请返回首页添加车辆");
                } else {
                    if (isSubAcount != null&&isSubAcount.equals("1")) {
                        dialog = new CommonDialog(this, "仅车主可设置");
                        dialog.showPopupWindow();
                    } else {

                        // Asynchronous; state 0 opens ChildAccountAuthAT only for isSubAcount "0",
                        // so a null value with state 0 does nothing, while any other state or an
                        // error shows the no-Bluetooth-key toast.
                        QuaririaSecureKeyManager.getSecureKeyEnabledState(
                                car_vin,
                                new QuaririaKeyEnabledStateCallback() {
                                    @Override
                                    public void onSuccess(int enabledState) {
                                        if(enabledState ==0){
                                            //蓝牙钥匙使能状态
                                            if(isSubAcount != null&&isSubAcount.equals("0")){
                                                startActivity(new Intent(MineAT.this, ChildAccountAuthAT.class));
                                            }
                                        }else{
                                            ToastUtil.showShort("当前绑定车辆无蓝牙钥匙");
                                        }
                                    }

                                    @Override
                                    public void onError(QuaririaException error) {
                                        ToastUtil.showShort("当前绑定车辆无蓝牙钥匙");
                                }
                    });
                    }
                }
                break;
            case R.id.ll_acount:
                tipsGoGtmcSetDialog.showPopupWindow();
                break;
            case R.id.ll_disKey:
                // An empty VIN skips the call; the outcome arrives in disabledCallback.
                if (!car_vin.equals("")){
                    QuaririaSecureKeyManager.disableSecureKey(car_vin,disabledCallback);
                }
                break;
            case R.id.ll_log:
                LogUtils.shareLogFileToWeChat(MineAT.this);
                break;
            case R.id.ll_welvofen_set:
                // Owners ("0") need both enableDigitalKey and isSelectCar to reach KeySetAT;
                // enableDigitalKey false gives the not-activated dialog, isSelectCar false the
                // no-bound-car dialog. Sub-accounts ("1") go straight to KeySetAT, with
                // isSubAcount forwarded as an extra.
                if (isSubAcount != null && isSubAcount.equals("0")){
                //是车主
                    if (enableDigitalKey){

                    if (!isSelectCar){

                        dialog = new CommonDialog(this, "未绑定车，无法为您提供相关的服务，请谅解");
                        dialog.showPopupWindow();
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(this, KeySetAT.class);
                        intent.putExtra("isSubAcount", isSubAcount);
                        startActivity(intent);
                    }
                }else {
                //我的车没有被激活


                        dialog = new CommonDialog(this, "抱歉，您的车辆暂未被激活，还不能进行设置");
                        dialog.showPopupWindow();

                }

                }else if (isSubAcount != null && isSubAcount.equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(this, KeySetAT.class);
                    intent.putExtra("isSubAcount", isSubAcount);
                    startActivity(intent);
                }
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutUsAT.class));
                break;
            case R.id.tv_login_out:
                outDialog.showPopupWindow();
                break;
            default:
                break;
        }
    }
    private QuaririaCallback disabledCallback = new QuaririaCallback() {
        @Override
        public void onSuccess() {
            ToastUtil.showShort("注销成功");

        }

        @Override
        public void onError(QuaririaException e) {
            // The failure toast appends the exception's toString.
            ToastUtil.showShort("注销钥匙失败 "+e.toString());
        }
    };

    @Override
    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 needs data whose indenification, phone and id extras are all non-empty.
        if (requestCode == 994) {
            switch (resultCode) {
                case 1000:
                    if (ValidateUtils.isValidate(data)
                            && !data.getStringExtra("indenification").equals("")
                            && !data.getStringExtra("phone").equals("")
                            && !data.getStringExtra("id").equals("")
                    ) {
                        Log.e("登录进入回调", "登录进入回调");
                        // indenification is stored under the token key, the same key logout
                        // clears.
                        SharedPreferencesUtils.setParam(this, "token", data.getStringExtra("indenification"));
                        SharedPreferencesUtils.setParam(this, "phone", data.getStringExtra("phone"));
                        SharedPreferencesUtils.setParam(this, "id", data.getStringExtra("id"));
                        Log.e("vvv", data.getStringExtra("phone") + "   " + data.getStringExtra("id"));
                        gtmcUtils.saveUserInfo(data.getStringExtra("indenification"), data.getStringExtra("phone"), data.getStringExtra("id"));
                        startActivity(new Intent(this, MainActivity.class));
                        // Zero as the exit animation means this screen leaves without one.
                        overridePendingTransition(android.R.anim.slide_in_left, 0);
                        finish();
                    }
                    break;
                // Result 1001 only finishes; other codes, or data failing the checks, leave the
                // screen open.
                case 1001:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}

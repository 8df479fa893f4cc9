/*
 * Shows the signed-in user's profile. initData reads the stored phone and token and calls
 * loadData, which asks gtmcUtils.getUserInfo for the profile, parses the JSON reply with Gson into
 * UserInfoBean and fills the name, sex markers, phone, region and avatar. If the reply has no rows
 * and its result code is the string "40303", the stored token, phone and id are cleared, logout
 * runs and Constant.toLogin is called with request code 992. onActivityResult answers that code:
 * it stores the new session and calls loadData again with it.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.GlideApp;
import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.bean.UserInfoBean;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.StringUtils;
import com.welvofen.cn.utils.ValidateUtils;
import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.selrivo.gtmc.sdk.ui.ICallback;

/**
 * desc:个人信息
 */
public class UserInfoAT extends BaseActivity {
    /**
     * Each view field is filled by UserInfoAT_ViewBinding from the id in its annotation and set
     * back to null by its unbind, so the fields are only usable between bind and unbind.
     */
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mobie)
    TextView tv_mobie;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * iv_man and iv_woman work as a pair of selection markers: loadData turns both off and then
     * turns exactly one on.
     */
    @BindView(R.id.iv_man)
    ImageView iv_man;
    @BindView(R.id.iv_woman)
    ImageView iv_woman;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_user_info);
    }

    @Override
    protected void initData() {
        // Both keys fall back to an empty string when never stored or after the 40303 branch
        // cleared them, and they are passed to loadData unchecked.
        String phone = (String) SharedPreferencesUtils.getParam(UserInfoAT.this, "phone", "");
        String token = (String) SharedPreferencesUtils.getParam(UserInfoAT.this, "token", "");

        Log.e("ddd", phone);
        loadData(phone, token);
    }

    private void loadData(String phone, String token) {

        // The request is asynchronous, so the views change inside onResult, not by the time
        // loadData returns.
        gtmcUtils.getUserInfo(phone, token, new ICallback() {
            @Override
            public void onResult(String resultCode, String error, String result) {
                Log.e("ddd", result);
                // Gson returns null for a null or empty string, and the data != null tests below
                // cover that case.
                UserInfoBean data = new Gson().fromJson(result, UserInfoBean.class);
                // Success is judged only by rows being present; the result code is not looked at
                // in this branch.
                if (data != null && data.getRows() != null) {

                    tv_name.setText(StringUtils.toValidateString(data.getRows().getUserName()));

                    // Markers change only for a sex value that passes isValidateString; otherwise
                    // both keep their current images. Example: "0" lights iv_man, and any other
                    // valid value such as "1" lights iv_woman.
                    if (StringUtils.isValidateString(data.getRows().getSex())) {
                        iv_man.setImageResource(R.drawable.ic_user_info_off);
                        iv_woman.setImageResource(R.drawable.ic_user_info_off);
                        if (data.getRows().getSex().equals("0")) {
                            iv_man.setImageResource(R.drawable.ic_user_info_on);
                        } else {
                            iv_woman.setImageResource(R.drawable.ic_user_info_on);
                        }
                    }
                    tv_mobie.setText(StringUtils.toValidateString(data.getRows().getPhone()));
                    // Province and city names are joined directly, with no separator between them.
                    tv_address.setText(StringUtils.toValidateString(data.getRows().getProvinceName()) + StringUtils.toValidateString(data.getRows().getCityName()));

                    // Glide loads the avatar URL in the background into iv_avatar, tied to this
                    // activity's lifecycle.
                    GlideApp.with(UserInfoAT.this)
                            .load(data.getRows().getIconsPhoto())
                            .into(iv_avatar);
                } else if (data != null && data.getResultCode().equals("40303")) {
                    // The three keys cleared here are the same ones onActivityResult writes after
                    // a successful login.
                    SharedPreferencesUtils.clearParam(UserInfoAT.this, "token", "");
                    SharedPreferencesUtils.clearParam(UserInfoAT.this, "phone", "");
                    SharedPreferencesUtils.clearParam(UserInfoAT.this, "id", "");
                    // Sets the push alias to a fixed value with sequence number 1.
                    JPushInterface.setAlias(UserInfoAT.this, 1, "GGGGGG");
                    //退出登录
                    QuaririaSecureKeyManager.logout();
                    // Request code 992 must match the check in onActivityResult, or the login
                    // result is ignored.
                    Constant.toLogin(gtmcUtils, UserInfoAT.this, 992);
                }

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("个人资料");
    }

    @Override
    public void onRetry() {

    }

    @OnClick(R.id.ll_back)
    public void OnClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 992 with result code 1000 and data that passes isValidate is handled;
        // any other result is ignored.
        if (requestCode == 992 && resultCode == 1000 && ValidateUtils.isValidate(data)) {
            //登录成功后的token
            SharedPreferencesUtils.setParam(UserInfoAT.this, "token", data.getStringExtra("indenification"));
            //手机号
            SharedPreferencesUtils.setParam(UserInfoAT.this, "phone", data.getStringExtra("phone"));
            //用户Id
            SharedPreferencesUtils.setParam(UserInfoAT.this, "id", data.getStringExtra("id"));
            Log.e("eee", data.getStringExtra("phone") + "   " + data.getStringExtra("id"));
            // gtmcUtils.saveUserInfo gets the same token, phone and id that were just written to
            // preferences.
            gtmcUtils.saveUserInfo(data.getStringExtra("indenification"), data.getStringExtra("phone"), data.getStringExtra("id"));

            // Reloads from the extras directly instead of rereading preferences; the token travels
            // under the key "indenification".
            loadData(data.getStringExtra("phone"), data.getStringExtra("indenification"));
        }

    }
}

/*
 * Bottom popup that collects a six-digit password on a custom number keyboard and tells the owner
 * when it is accepted. Each key from XNumberKeyboardView lands in onNumberKey, which edits the
 * PasswordView. When six characters are entered, the password is checked online through
 * GtmcUtils.checkPwdInput, or with no network against the value stored under the "pass"
 * preference. The online result rewrites that preference, so the offline path relies on an earlier
 * online check. Acceptance and the forgot links reach the owner through MyClickListener as "2" and
 * "1".
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvofen.cn.R;
import com.welvofen.cn.bean.CheckPsdBean;
import com.welvofen.cn.utils.StringUtils;
import com.welvofen.cn.utils.NetStatusUtil;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.welvofen.cn.widget.OnNumberKeyboardListener;
import com.welvofen.cn.widget.PasswordView;
import com.welvofen.cn.widget.XNumberKeyboardView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.selrivo.gtmc.sdk.ui.ICallback;
import com.selrivo.gtmc.sdk.utils.GtmcUtils;

import razerdp.basepopup.BasePopupWindow;

public class ControlCarPsdDialog extends BasePopupWindow implements View.OnClickListener, OnNumberKeyboardListener {
    private Context context;
    /**
     * rel_psd holds the password entry area and ll_lock the locked-out notice; every code path
     * shows exactly one of them and hides the other.
     */
    private LinearLayout ll_lock,rel_psd;
    XNumberKeyboardView view_keyboard;
    PasswordView passwordView;
    private MyClickListener mMyClickListener;
TextView tv_error_tips,tv_lock_forget,tv_forget_psd;

    private GtmcUtils gtmcUtils ;
    /**
     * Phone number read from preferences once at construction, an empty string if none is stored;
     * it is sent with every online password check.
     */
    private String phone;
    public ControlCarPsdDialog(Context context, boolean isImmobilization) {
        super(context);
        this.context=context;
        gtmcUtils = new GtmcUtils(context);
        // Registration happens once per dialog instance, before any checkPwdInput call that
        // onNumberKey can make.
        gtmcUtils.registerApp("196", "1");
        phone=(String) SharedPreferencesUtils.getParam(context, "phone","");
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
        // isImmobilization opens the dialog straight on the lock panel instead of the entry panel.
        if(isImmobilization){
            rel_psd.setVisibility(View.GONE);
            ll_lock.setVisibility(View.VISIBLE);
        }else{
            rel_psd.setVisibility(View.VISIBLE);
            ll_lock.setVisibility(View.GONE);
        }
        view_keyboard.setOnNumberKeyboardListener(this);
        view_keyboard.setKeyboardType(2);

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_control_car_psd);
    }

    private void bindEvent() {
        rel_psd=(LinearLayout) findViewById(R.id.rel_psd);
        ll_lock=(LinearLayout) findViewById(R.id.ll_lock);
        view_keyboard=(XNumberKeyboardView) findViewById(R.id.view_keyboard);
        passwordView=(PasswordView) findViewById(R.id.passwordView);
        tv_error_tips=(TextView) findViewById(R.id.tv_error_tips);
        tv_lock_forget=(TextView) findViewById(R.id.tv_lock_forget);
        tv_forget_psd=(TextView) findViewById(R.id.tv_forget_psd);
        tv_lock_forget.setOnClickListener(this);
        tv_forget_psd.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_lock_forget:
                // Both forgot links report the same type "1", so this callback alone does not tell
                // the owner which panel was showing.
                mMyClickListener.onClick("1");
                break;
            case R.id.tv_forget_psd:
                mMyClickListener.onClick("1");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onNumberKey(int number, String key) {
        // -12 is the keyboard's delete key
        if (number == -12) {
            // end and start are only logged; the actual removal is delegated to
            // PasswordView.delete().
            int end = passwordView.getPasswordLength();
            int start = passwordView.getPasswordLength() - 1;
            Log.e("sdf"," "+end);
            Log.e("start"," "+start);
            if (end >= 0) {
//                删除密码框内最后一位字符
                passwordView.delete();
            }
        } else {
            // After each append the check below runs only when the length is exactly 6; shorter
            // entries just wait for more keys.
            passwordView.add(key);
            final String password = passwordView.getPassword();
            if (password.length() == 6) {
                if (NetStatusUtil.isNetworkAvailable(context)) {
                    // The reply arrives as a JSON string and is parsed with Gson into
                    // CheckPsdBean; only data.code is used, while action and errorCode are
                    // ignored.
                    gtmcUtils.checkPwdInput(phone, password, new ICallback() {
                        @Override
                        public void onResult(String action, String errorCode, String result) {
                            Log.e("ddd",result);
                            CheckPsdBean mCheckPsdBean=new Gson().fromJson(result,CheckPsdBean.class);
                            if(mCheckPsdBean!=null&&mCheckPsdBean.getData()!=null&&mCheckPsdBean.getData().getCode()!=null){ //1甄别降成功  2 鉴别失败 3失败锁定

                                // Code "2": the stored value is reset to an empty string and the
                                // error hint is shown; the typed digits stay in the PasswordView.
                                if(mCheckPsdBean.getData().getCode().equals("2")){
                                    SharedPreferencesUtils.setParam(context, "pass","");
                                    tv_error_tips.setVisibility(View.VISIBLE);
                                }
                                // Code "1": the salted hash of the accepted password, with null as
                                // the second argument, is saved for later offline checks, and then
                                // the owner receives type "2".
                                if(mCheckPsdBean.getData().getCode().equals("1")){
                                    SharedPreferencesUtils.setParam(context, "pass", StringUtils.saltedHash(password, null));
                                    mMyClickListener.onClick("2");
                                }
                                // Code "3": the literal "lock" is saved in place of a hash, which
                                // the offline branch recognises later, and the lock panel replaces
                                // the entry panel.
                                if(mCheckPsdBean.getData().getCode().equals("3")){
                                    SharedPreferencesUtils.setParam(context, "pass", "lock");
                                    rel_psd.setVisibility(View.GONE);
                                    ll_lock.setVisibility(View.VISIBLE);
                                }

                            }else{
                                // A reply with no usable code only shows a toast; the stored value
                                // and the panels are left unchanged.
                                ToastUtil.showShort("系统异常");
                            }
                        }
                    });
                }else{
                    // Offline, the stored value decides the outcome: a hash from a past success,
                    // "lock" after a lockout, or an empty string by default or after a failed
                    // check.
                    String sysPsd= (String) SharedPreferencesUtils.getParam(context, "pass","");
                    // The stored value itself is passed to saltedHash as the second argument, and
                    // the result must equal it exactly for the entry to be accepted.
                    if(sysPsd.equals(StringUtils.saltedHash(password, sysPsd))){
                        mMyClickListener.onClick("2");
                    }else if(sysPsd.equals("lock")){
                        rel_psd.setVisibility(View.GONE);
                        ll_lock.setVisibility(View.VISIBLE);
                    }else{
                        // Any other stored value shows the error hint, and no network call is
                        // made.
                        tv_error_tips.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }


    /**
     * type is "1" for either forgot link and "2" after a password is accepted, online or offline.
     */
    public interface  MyClickListener{
        void onClick(String type);
    }
    public void setMyClickListener(MyClickListener mMyClickListener){
        this.mMyClickListener = mMyClickListener;
    }
}

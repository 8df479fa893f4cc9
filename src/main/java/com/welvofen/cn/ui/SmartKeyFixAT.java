/*
 * Shows and toggles two key settings for the bound car. initData reads the VIN, phone and id from
 * shared preferences, queries the car's profile flags to paint both switches, then subscribes
 * click streams on the switches. A click by an owner checks the control password record and, when
 * one exists, opens ControlPsdAT with request code 1 for the smart switch or 2 for the other.
 * onActivityResult then writes the opposite of the current flag state through setProfileKey or
 * setProfileRemind. The two boolean labels mirror the last known switch state and are flipped only
 * after the SDK reports a successful write.
 */
package com.welvofen.cn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.bean.CheckPsdBean;
import com.welvofen.cn.ui.dialog.AuthTipsDialog;
import com.welvofen.cn.ui.dialog.CommonDialog;
import com.welvofen.cn.utils.Base64Utils;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.exception.QuaririaException;
import com.jakewharton.rxbinding3.view.RxView;
import com.selrivo.gtmc.sdk.ui.ICallback;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Settings screen for two switches backed by QuaririaSecureKeyManager profile flags. Flags 3 and 4
 * together drive the smart lock switch, and flag 5 drives the second switch. Every change first
 * goes through ControlPsdAT.
 */
public class SmartKeyFixAT extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_key_checkbox)
    ImageView iv_key_checkbox;
    @BindView(R.id.iv_exception_set)
    ImageView iv_exception_set;
    /**
     * Holds whichever message dialog was shown last; each show builds a new instance into this
     * field.
     */
    private CommonDialog commonDialog;
    /**
     * Mirrors flag 5 as last read or written. onActivityResult reads it to choose whether to send
     * false or true, so it has to match the icon for a tap to toggle the right way.
     */
    private boolean exception_set_label=false;
    /**
     * Same role for the smart switch; it is true only when flags 3 and 4 were both on.
     */
    private boolean smart_set_label=false;
    /**
     * isSubAcount comes from the launching intent. "0" lets clicks proceed, "1" shows an
     * owner-only notice, and null or any other value makes clicks do nothing.
     */
    private String car_vin,isSubAcount;
    private AuthTipsDialog authTipsDialog;
    private String phone, id;
    @Override
    public void initContentView() {
        setContentView(R.layout.at_smart_key_fix);
    }
    @Override
    protected void initData() {
        // Read here, before initRxbinding subscribes, because every click handler checks it.
        isSubAcount = getIntent().getStringExtra("isSubAcount");
        phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        id = (String) SharedPreferencesUtils.getParam(this, "id", "");
        car_vin = (String) SharedPreferencesUtils.getParam(this, "car_vin", "");
        // With no VIN the profile query is skipped and both icons keep their layout state. The
        // click streams are still set up below, and they show the same notice.
        if (car_vin.equals("")) {
            //如果车辆不存在
            authTipsDialog = new AuthTipsDialog(this, "温馨提示", "未绑定车辆，无法为您提供相关的服务，请谅解！");
            authTipsDialog.showPopupWindow();
        } else {
            //已经绑定车辆
            QuaririaSecureKeyManager.queryProfiles(car_vin, new QuaririaGetProfilesCallback() {
                @Override
                public void onSuccess(Map<Integer, Boolean> map) {
                    Log.e("dsd","ddd");
                    Boolean electric=map.get(5);
                    Boolean close_lock=map.get(3);
                    Boolean open_lock=map.get(4);
                    //实现查询相关逻辑
                    if (electric){
                        //开启
                        exception_set_label=true;
                        iv_exception_set.setImageResource(R.drawable.ic_check_on);
                    }else{
                        //关闭
                        exception_set_label=false;
                        iv_exception_set.setImageResource(R.drawable.ic_check_off);
                    }
                    if (close_lock&&open_lock){
                        //打开关闭都打开
                        smart_set_label=true;
                        iv_key_checkbox.setImageResource(R.drawable.ic_check_on);
                    }else{
                        //关闭
                        smart_set_label=false;
                        iv_key_checkbox.setImageResource(R.drawable.ic_check_off);
                    }
                }
                @Override
                public void onError(QuaririaException e) {
                    //实现错误回调逻辑
                    if (e.getErrorCode()==4000){
                        commonDialog = new CommonDialog(SmartKeyFixAT.this, "获取数据失败，请检查网络");
                        commonDialog.showPopupWindow();
                    }else{
                        commonDialog = new CommonDialog(SmartKeyFixAT.this, e.getErrorMsg());
                        commonDialog.showPopupWindow();
                    }
                }
            });
        }
        initRxbinding();
    }
    @Override
    public void onRetry() {

    }
    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("智能钥匙设置");
    }
    /**
     * Only the back row is bound to this handler; the two switches are handled by the Rx streams
     * in initRxbinding.
     */
    @OnClick({R.id.ll_back})
    public void OnClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }
    @SuppressLint("CheckResult")
    private void initRxbinding() {
        //智能锁
        RxView.clicks(iv_key_checkbox).
                compose(this.bindToLifecycle()).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (isSubAcount!=null&&isSubAcount.equals("0")) {
                            //如果是车主
                            if (car_vin.equals("")) {
                                //如果车辆不存在
                                authTipsDialog = new AuthTipsDialog(SmartKeyFixAT.this, "温馨提示", "未绑定车辆，无法为您提供相关的服务，请谅解！");
                                authTipsDialog.showPopupWindow();
                            } else {
                                // The callback receives raw JSON. Only a non-null bean with data
                                // and a code reaches the decision below; otherwise the click ends
                                // with no feedback.
                                gtmcUtils.checkPwdInputRecord(phone, id, new ICallback() {
                                    @Override
                                    public void onResult(String status, String message, String json) {
                                        Log.e("ddd", json);
                                        Gson gson=new Gson();
                                        CheckPsdBean bean=gson.fromJson(json,CheckPsdBean.class);
                                        if (bean!=null&&bean.getData()!=null&&bean.getData().getCode()!=null){
                                            // The code field arrives Base64 encoded and is
                                            // compared after decoding. The decoded value is also
                                            // handed to ControlPsdAT as psd_status.
                                            String codes=Base64Utils.base64Decode(bean.getData().getCode());
                                            if (codes.equals("1")){
                                                //没有设置过控制密码
                                                authTipsDialog = new AuthTipsDialog(SmartKeyFixAT.this, "温馨提示", "未设置过控制密码");
                                                authTipsDialog.showPopupWindow();
                                            }else{
                                                //设置过控制密码
                                                Intent intent=new Intent();
                                                intent.setClass(SmartKeyFixAT.this,ControlPsdAT.class);
                                                intent.putExtra("psd_status",codes);
                                                // Request code 1 routes the password screen's result
                                                // to the smart switch branch of onActivityResult.
                                                startActivityForResult(intent,1);
                                            }
                                        }
                                    }
                                });
                            }
                        }else if (isSubAcount!=null&&isSubAcount.equals("1")){
                            commonDialog = new CommonDialog(SmartKeyFixAT.this, "仅车主可设置");
                            commonDialog.showPopupWindow();
                        }
                    }
                });
        // Same flow as the smart switch stream. It differs only in request code 2, which sends the
        // result to the flag 5 branch.
        RxView.clicks(iv_exception_set).
                compose(this.bindToLifecycle()).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (isSubAcount!=null&&isSubAcount.equals("0")) {
                            //如果是车主
                            if (car_vin.equals("")) {
                                //如果车辆不存在
                                authTipsDialog = new AuthTipsDialog(SmartKeyFixAT.this, "温馨提示", "未绑定车辆，无法为您提供相关的服务，请谅解！");
                                authTipsDialog.showPopupWindow();
                            } else {
                                gtmcUtils.checkPwdInputRecord(phone, id, new ICallback() {
                                    @Override
                                    public void onResult(String status, String message, String json) {
                                        Log.e("ddd", json);
                                        Gson gson=new Gson();
                                        CheckPsdBean bean=gson.fromJson(json,CheckPsdBean.class);
                                        if (bean!=null&&bean.getData()!=null&&bean.getData().getCode()!=null){
                                            String codes=Base64Utils.base64Decode(bean.getData().getCode());
                                            if (codes.equals("1")){
                                                //没有设置过控制密码
                                                authTipsDialog = new AuthTipsDialog(SmartKeyFixAT.this, "温馨提示", "未设置过控制密码");
                                                authTipsDialog.showPopupWindow();
                                            }else{
                                                //设置过控制密码
                                                Log.e("df","dsf");
                                                Intent intent=new Intent();
                                                intent.setClass(SmartKeyFixAT.this,ControlPsdAT.class);
                                                intent.putExtra("psd_status",codes);
                                                startActivityForResult(intent,2);
                                            }
                                        }
                                    }
                                });
                            }
                        }else if (isSubAcount!=null&&isSubAcount.equals("1")){
                            commonDialog = new CommonDialog(SmartKeyFixAT.this, "仅车主可设置");
                            commonDialog.showPopupWindow();
                        }
                    }
                });
    }
    /**
     * Sends the flags 3 and 4 map built in onActivityResult. On success the icon and
     * smart_set_label are flipped from their value at call time: a true label means the write was
     * a switch-off, so the icon goes off; otherwise it goes on. On error only a toast and a log
     * entry appear, and the label is left unchanged.
     */
    private void setProfileKey(Map<Integer, Boolean> profiles){
        QuaririaSecureKeyManager.setProfile(car_vin, profiles, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                //实现设置成功逻辑
                if (smart_set_label){
                    //设置成功
                    showControlCarLoadingDialog("关闭成功",R.drawable.ic_leal_gou,false);
                    iv_key_checkbox.setImageResource(R.drawable.ic_check_off);
                    smart_set_label=false;
                    Log.e("vvv","智能解闭锁关闭");
                    // timerDismiss hides the success dialog one second later.
                    timerDismiss();
                }else{
                    showControlCarLoadingDialog("设置成功",R.drawable.ic_leal_gou,false);
                    iv_key_checkbox.setImageResource(R.drawable.ic_check_on);
                    smart_set_label=true;
                    Log.e("vvv","智能解闭锁打开");
                    //关闭
                    timerDismiss();
                }
            }
            @Override
            public void onError(QuaririaException e) {
                //实现错误回调逻辑
                ToastUtil.showShort(e.toString());
                Log.e("cccc",e.toString());
            }
        });
    }
    /**
     * Creates a fresh Timer on each call. Its single task runs after 1000 ms, hides the loading
     * dialog and cancels the timer so its background thread ends.
     */
    private void timerDismiss(){
        final Timer timerDismiss=new Timer();
        timerDismiss.schedule(new TimerTask() {
            @Override
            public void run() {
                hideControlCarLoadingDialog();
                timerDismiss.cancel();
            }
        },1000);
    }
    /**
     * Counterpart of setProfileKey for the flag 5 map. It flips exception_set_label and its icon
     * only on success.
     */
    private void setProfileRemind(Map<Integer, Boolean> profiles){
        QuaririaSecureKeyManager.setProfile(car_vin, profiles, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                //实现设置成功逻辑
                if (exception_set_label){
                    showControlCarLoadingDialog("关闭成功", R.drawable.ic_leal_gou,false);
                    Log.e("vvv","离车提醒设置关闭");
                    iv_exception_set.setImageResource(R.drawable.ic_check_off);
                    exception_set_label=false;
                    timerDismiss();
                }else{
                    showControlCarLoadingDialog("设置成功",R.drawable.ic_leal_gou,false);
                    Log.e("vvv","离车提醒设置成功");
                    iv_exception_set.setImageResource(R.drawable.ic_check_on);
                    exception_set_label=true;
                    timerDismiss();
                }
            }
            @Override
            public void onError(QuaririaException e) {
                //实现错误回调逻辑
                ToastUtil.showShort(e.toString());
                Log.e("cccc",e.toString());
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelling or backing out of ControlPsdAT changes nothing.
        // Example: smart_set_label is false and the password is accepted, so {3:true, 4:true} is
        // sent; on success the icon turns on and the label becomes true.
        if (requestCode==1&&resultCode==-1){
            //回调设置
            if (smart_set_label){
                //关闭
                Map<Integer, Boolean> plist = new HashMap<>();
                plist.put(3, false);
                plist.put(4, false);
                setProfileKey(plist);
            }else{
                //开启
                Map<Integer, Boolean> plist = new HashMap<>();
                plist.put(3, true);
                plist.put(4, true);
                setProfileKey(plist);
            }
        }
        // Request 2 builds a one-entry map for flag 5, again holding the negation of the current
        // label.
        if (requestCode==2&&resultCode==-1){
            //回调设置
            if (exception_set_label){
                //关闭
                Map<Integer, Boolean> plist = new HashMap<>();
                plist.put(5, false);
                setProfileRemind(plist);
            }else{
                //开启
                Map<Integer, Boolean> plist = new HashMap<>();
                plist.put(5, true);
                setProfileRemind(plist);
            }
        }
    }
}

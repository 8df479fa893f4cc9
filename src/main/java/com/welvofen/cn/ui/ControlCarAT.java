/*
 * Drives one remote vehicle control screen, with unlock/lock or open/close buttons for doors,
 * windows, sunroof, horn or flashing lights, and a single open button for the trunk. A click
 * disables the buttons and, when online, asks gtmcUtils.checkPwdInputRecord for the password mode,
 * a Base64 string "1" to "4". The mode is cached in shared preferences as psd_stutus so up to
 * three offline clicks can reuse it. The mode either shows a dialog, asks for a password through
 * ControlCarPsdDialog, or calls sendCmd, which hands a command code to QuaririaSecureKeyManager.
 * The vckCommandListener callbacks feed the handler, which shows progress and result dialogs and
 * re-enables the buttons.
 */
package com.welvofen.cn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.bean.CheckPsdBean;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.ui.dialog.CommonDialog;
import com.welvofen.cn.ui.dialog.ControlCarPsdDialog;
import com.welvofen.cn.ui.dialog.TipsGoGtmcSetDialog;
import com.welvofen.cn.utils.Base64Utils;
import com.welvofen.cn.utils.CmdUtils;
import com.welvofen.cn.utils.NetStatusUtil;
import com.welvofen.cn.utils.SensersAnalyticsUntils;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.StringUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.welvofen.cn.utils.ValidateUtils;
import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.jakewharton.rxbinding3.view.RxView;
import com.selrivo.gtmc.sdk.ui.ICallback;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import razerdp.basepopup.BasePopupWindow;

public class ControlCarAT extends BaseActivity {
    @BindView(R.id.ic_left)
    ImageView ic_left;
    @BindView(R.id.ic_right)
    ImageView ic_right;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_control)
    LinearLayout ll_control;
    @BindView(R.id.ll_open_box)
    LinearLayout ll_open_box;
    @BindView(R.id.ic_open_box)
    ImageView ic_open_box;
    @BindView(R.id.tv_open_box)
    TextView tv_open_box;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    /**
     * VIN of the target vehicle, read once from the "vin" intent extra; sendCmd uses it for the
     * connection check, the analytics events and the command builder.
     */
    private String car_vin;
    /**
     * Account phone and id from shared preferences, passed to every password-mode check;
     * onActivityResult replaces them after a fresh login.
     */
    private String phone;
    private String id;
    private  CommonDialog dialog;
    /**
     * Last decoded password mode from the online check, "1" to "4"; it is also written to the
     * psd_stutus preference for offline use.
     */
    private String lable = null;
    /**
     * Chosen control, one of the six Chinese labels matched in initData; every click handler and
     * command name is built from it.
     */
    private String controlName;
    /**
     * Password dialog from the last showPsd call; each call replaces it with a new instance.
     */
    private ControlCarPsdDialog psdDialog;
    /**
     * Command that the password dialog sends when it reports "2". Only the local-verification
     * branches ("2") set it, and it keeps its last value between clicks.
     */
    private String curentCmd = null;
    /**
     * Dialog that sends the user to change the control password; it is created once in initData
     * and shown when the password dialog reports "1".
     */
    private TipsGoGtmcSetDialog goGtmcSetDialog;
    /**
     * Vehicle model code from the intent; four codes (A5BA, A5BB, A5CA, A5CB) turn on the window
     * tip and change how an execution timeout is handled.
     */
    private String carLevel=null;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_control_car);
    }


    /**
     * Reads the intent extras and the saved account, fills the labels, icons and title for the
     * chosen control, then wires the click streams. The intent must carry controlName, because it
     * is compared without a null check. A controlName that matches none of the six labels leaves
     * the layout's defaults in place.
     */
    @Override
    protected void initData() {
        car_vin = getIntent().getStringExtra("vin");
        phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        id = (String) SharedPreferencesUtils.getParam(this, "id", "");
        controlName = getIntent().getStringExtra("controlName");
        carLevel = getIntent().getStringExtra("carLevel");

        // The door, window, sunroof, horn and light branches each set the same icon on both
        // buttons and only change the two captions and the title.
        if (controlName.equals("车门")) {
            ic_left.setImageResource(R.drawable.ic_1);
            ic_right.setImageResource(R.drawable.ic_1);
            tv_left.setText("解锁车门");
            tv_right.setText("锁车门");
            title_name.setText("车门");
        } else if (controlName.equals("车窗")) {
            // carLevel must be non-null when controlName is the window label, since equals is
            // called on it directly. The tip view is shown only for the four listed model codes.
            if (carLevel.equals("A5BA")||carLevel.equals("A5BB")||carLevel.equals("A5CA")||carLevel.equals("A5CB")){
                tips.setVisibility(View.VISIBLE);
            }else {
                tips.setVisibility(View.GONE);
            }
            ic_left.setImageResource(R.drawable.ic_2);
            ic_right.setImageResource(R.drawable.ic_2);
            tv_left.setText("开车窗");
            tv_right.setText("关车窗");
            title_name.setText("车窗");
        } else if (controlName.equals("天窗")) {
            ic_left.setImageResource(R.drawable.ic_3);
            ic_right.setImageResource(R.drawable.ic_3);
            tv_left.setText("开天窗");
            tv_right.setText("关天窗");
            title_name.setText("天窗");
        } else if (controlName.equals("尾箱")) {
            // The trunk has only an open action, so the two-button panel is hidden and the single
            // ll_open_box button is shown instead.
            ll_control.setVisibility(View.GONE);
            ll_open_box.setVisibility(View.VISIBLE);
            ic_open_box.setImageResource(R.drawable.ic_4);
            tv_open_box.setText("开尾箱");
            title_name.setText("尾箱");
        } else if (controlName.equals("鸣笛")) {
            ic_left.setImageResource(R.drawable.ic_5);
            ic_right.setImageResource(R.drawable.ic_5);
            tv_left.setText("开启鸣笛");
            tv_right.setText("关闭鸣笛");
            title_name.setText("鸣笛");
        } else if (controlName.equals("闪灯")) {
            ic_left.setImageResource(R.drawable.ic_6);
            ic_right.setImageResource(R.drawable.ic_6);
            tv_left.setText("开启闪灯");
            tv_right.setText("关闭闪灯");
            title_name.setText("闪灯");
        }

        // Built here, before any click can arrive, because the password dialog callback in showPsd
        // shows it when the user picks option "1".
        goGtmcSetDialog = new TipsGoGtmcSetDialog(this);

        goGtmcSetDialog.setMyClickListener(new TipsGoGtmcSetDialog.MyClickListener() {
            @Override
            public void onClick() {
                gtmcUtils.goUpdateControlPwdActivity();
                goGtmcSetDialog.dismiss();
            }
        });

        // Must run after the views are bound and the fields above are filled, because the click
        // consumers read controlName, phone and id.
        initRxbinding();
    }

    /**
     * Creates and shows a fresh password dialog, with verify passed straight through: false for
     * local verification (mode "2") and true for mode "3". Its listeners tie the dialog result
     * back to curentCmd and the buttons.
     */
    private void showPsd(boolean verify) {
        psdDialog = new ControlCarPsdDialog(this, verify);

        psdDialog.showPopupWindow();

        psdDialog.setMyClickListener(new ControlCarPsdDialog.MyClickListener() {
            /**
             * "1" 前往设置密码，"2" 发送当前待执行的命令
             */
            @Override
            public void onClick(String modleTyep) {

                // Dismissing first fires the dismiss listener below, so all three buttons are
                // re-enabled before any command is sent.
                psdDialog.dismiss();

                // Option "1" opens the set-password dialog. Option "2" sends whatever curentCmd
                // holds, and sends nothing if it is still null, for example on a first click that
                // came through mode "3".
                if (modleTyep.equals("1")) {
                    goGtmcSetDialog.showPopupWindow();
                }else if (modleTyep.equals("2")){
                    Log.e("sss",""+curentCmd);
                    if (curentCmd!=null){
                        Log.e("sss","dddd");
                        sendCmd(curentCmd);
                    }
                }

            }
        });

        // Each way the dialog can close re-enables every control button, which undoes the
        // setEnabled(false) done at click time.
        psdDialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_open_box.setEnabled(true);
                ll_left.setEnabled(true);
                ll_right.setEnabled(true);
            }
        });
    }

    /**
     * 按钮事件处理
     */
    @SuppressLint("CheckResult")
    private void initRxbinding() {
        // Trunk button stream. throttleFirst passes the first click and drops any further click
        // within the next second, and setEnabled(false) below blocks taps until a result path
        // enables the button again.
        RxView.clicks(ll_open_box)
                .compose(this.bindToLifecycle())
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Disabled for the whole round trip; it is enabled again by mode "1", the
                        // offline limit, the password dialog closing, the not-connected check in
                        // sendCmd, or a listener callback.
                        ll_open_box.setEnabled(false);
                        if (NetStatusUtil.isNetworkAvailable(ControlCarAT.this)) {
                            // Any click made while online resets the offline allowance, so the
                            // three offline uses count from the last online click.
                            SharedPreferencesUtils.setParam(ControlCarAT.this,"not_net_count",0);
                            // Asynchronous check; s2 is the JSON body that the code parses into
                            // CheckPsdBean. The three callbacks that follow run the same mode
                            // logic as the offline branch but with a freshly decoded mode.
                            gtmcUtils.checkPwdInputRecord(phone, id, new ICallback() {
                                @Override
                                public void onResult(String s, String s1, String s2) {
                                    Log.e("ddd", s2);

                                    CheckPsdBean bean = new Gson().fromJson(s2, CheckPsdBean.class);

                                    if (bean != null) {
                                        if (bean.getData() != null) {
                                            // The mode arrives Base64 encoded; after decoding, the
                                            // plain string is compared against "1" to "4". This
                                            // branch has no null check on getCode, unlike the two
                                            // other buttons.
                                            String code = Base64Utils.base64Decode(bean.getData().getCode());

                                            Log.e("code", code);

                                            /**
                                             * 1 未设置密码  2 本机验证  3 去丰云行验证  4 跳过验证
                                             */
                                            lable = code;
                                            // Saved before branching, so a later offline click
                                            // reuses the mode from this response.
                                            SharedPreferencesUtils.setParam(ControlCarAT.this, "psd_stutus", lable);

                                            if (lable != null) {
                                                // Mode "1" ends the attempt: the button is enabled
                                                // again and a dialog says no control password has
                                                // been set. Mode "2" stores the trunk command and
                                                // asks for the password locally. Mode "3" opens the
                                                // verifying dialog without setting curentCmd. Mode
                                                // "4" sends the command at once. Any other value
                                                // does nothing and leaves the button disabled.
                                                if (lable.equals("1")) {//未设置密码
                                                    ll_open_box.setEnabled(true);
                                                    dialog = new CommonDialog(ControlCarAT.this, "未设置控制密码,您需要去丰云行设置");
                                                    dialog.showPopupWindow();
                                                } else if (lable.equals("2")) {//本机验证
                                                    curentCmd = "尾箱开";
                                                    showPsd(false);
                                                } else if (lable.equals("3")) {//去丰云行验证
                                                    showPsd(true);
                                                } else if (lable.equals("4")) {//跳过验证
                                                    sendCmd("尾箱开");
                                                }
                                            }
                                        } else {
                                            // When data is missing, only resultCode "40303" is
                                            // acted on. It clears the saved token, phone and id,
                                            // resets the JPush alias, logs out of the key manager
                                            // and starts login with request code 997, which
                                            // onActivityResult handles. getResultCode must then be
                                            // non-null.
                                            if (bean.getResultCode().equals("40303")) {
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "token", "");
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "phone", "");
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "id", "");
                                                JPushInterface.setAlias(ControlCarAT.this, 1, "GGGGGG");
                                                QuaririaSecureKeyManager.logout();
                                                toLogin();
                                            }
                                        }
                                    }
                                }
                            });
                        }else {
                            // Offline path. The counter is raised before the check, so with a
                            // stored 0 the clicks see 1, 2 and 3 and go on, while the fourth sees
                            // 4, which is greater than 3, and is refused with the button enabled
                            // again.
                            int notNetCount = addNotNetCount();;
                            if (notNetCount>3){
                                ToastUtil.showShort("当前次数已使用完，请连接网络后在操作");
                                ll_open_box.setEnabled(true);
                                return;
                            }
                            // The toast reports the updated count, for example "...当前已使用2次" on the
                            // second offline click.
                            ToastUtil.showShort("在无网络的情况下只能使用3次车控，当前已使用"+notNetCount+"次");
                            // Reuses the mode cached by the last online check. The default ""
                            // matches none of the four cases, so with no cached mode nothing
                            // further happens.
                            String psd_stutus = (String) SharedPreferencesUtils.getParam(ControlCarAT.this, "psd_stutus", "");
                            if (psd_stutus != null) {
                                if (psd_stutus.equals("1")) {//未设置密码
                                    ll_open_box.setEnabled(true);
                                    dialog = new CommonDialog(ControlCarAT.this, "未设置控制密码,您需要去丰云行设置");
                                    dialog.showPopupWindow();
                                } else if (psd_stutus.equals("2")) {//本机验证
                                    curentCmd = "尾箱开";
                                    showPsd(false);
                                } else if (psd_stutus.equals("3")) {//去丰云行验证
                                    showPsd(true);
                                } else if (psd_stutus.equals("4")) {//跳过验证
                                    sendCmd("尾箱开");
                                }
                            }
                        }
                    }
                });
        // Left button stream, which sends the open or unlock command for the chosen control. Both
        // side buttons are disabled together so the opposite action cannot start while this one is
        // pending.
        RxView.clicks(ll_left)
                .compose(this.bindToLifecycle())
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        ll_left.setEnabled(false);
                        ll_right.setEnabled(false);
                        if (NetStatusUtil.isNetworkAvailable(ControlCarAT.this)) {
                            SharedPreferencesUtils.setParam(ControlCarAT.this,"not_net_count",0);
                            // Same flow as the trunk button: reset the offline counter, fetch and
                            // decode the mode, cache it, then branch on it.
                            Log.e("erwe", "wewewe");
                            gtmcUtils.checkPwdInputRecord(phone, id, new ICallback() {
                                @Override
                                public void onResult(String s, String s1, String s2) {
                                    Log.e("ddd", s2);

                                    CheckPsdBean bean = new Gson().fromJson(s2, CheckPsdBean.class);

                                    if (bean != null) {
                                        // Here a response whose data has a null code also falls
                                        // into the else branch, where only resultCode "40303"
                                        // triggers the logout.
                                        if (bean.getData() != null && bean.getData().getCode() != null) {
                                            String code = Base64Utils.base64Decode(bean.getData().getCode());

                                            Log.e("code", code);

                                            /**
                                             * 1 未设置密码  2 本机验证  3 去丰云行验证  4 跳过验证
                                             */
                                            lable = code;
                                            SharedPreferencesUtils.setParam(ControlCarAT.this, "psd_stutus", lable);

                                            if (lable != null) {
                                                if (lable.equals("1")) {//未设置密码
                                                    // The null guard keeps a late callback from touching
                                                    // views that are no longer bound.
                                                    if (ll_left!=null&&ll_right!=null){
                                                        ll_left.setEnabled(true);
                                                        ll_right.setEnabled(true);
                                                    }
                                                    dialog = new CommonDialog(ControlCarAT.this, "未设置控制密码,您需要去丰云行设置");
                                                    dialog.showPopupWindow();
                                                } else if (lable.equals("2")) {//本机验证

                                                    // Maps the control label to its "open" command name,
                                                    // which sendCmd later turns into a code through
                                                    // CmdUtils.getCmd. A label outside the six leaves
                                                    // curentCmd unchanged.
                                                    if (controlName.equals("车门")) {
                                                        curentCmd = "车门开";
                                                    } else if (controlName.equals("车窗")) {
                                                        curentCmd = "车窗开";
                                                    } else if (controlName.equals("天窗")) {
                                                        curentCmd = "天窗开";
                                                    } else if (controlName.equals("尾箱")) {
                                                        curentCmd = "尾箱开";
                                                    } else if (controlName.equals("鸣笛")) {
                                                        curentCmd = "鸣笛开";
                                                    } else if (controlName.equals("闪灯")) {
                                                        curentCmd = "闪灯开";
                                                    }
                                                    showPsd(false);

                                                } else if (lable.equals("3")) {//去丰云行验证
                                                    // Mode "3" leaves curentCmd as it was, so option "2"
                                                    // in the dialog then resends the command stored by
                                                    // an earlier click, if there was one.
                                                    showPsd(true);
                                                } else if (lable.equals("4")) {//跳过验证

                                                    // Mode "4" skips the password and sends the open
                                                    // command that matches the label, the same mapping
                                                    // used for curentCmd above.
                                                    if (controlName.equals("车门")) {
                                                        sendCmd("车门开");
                                                    } else if (controlName.equals("车窗")) {
                                                        sendCmd("车窗开");
                                                    } else if (controlName.equals("天窗")) {
                                                        sendCmd("天窗开");
                                                    } else if (controlName.equals("尾箱")) {
                                                        sendCmd("尾箱开");
                                                    } else if (controlName.equals("鸣笛")) {
                                                        sendCmd("鸣笛开");
                                                    } else if (controlName.equals("闪灯")) {
                                                        sendCmd("闪灯开");
                                                    }
                                                }
                                            }
                                        } else {
                                            if (bean.getResultCode().equals("40303")) {
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "token", "");
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "phone", "");
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "id", "");
                                                JPushInterface.setAlias(ControlCarAT.this, 1, "GGGGGG");
                                                QuaririaSecureKeyManager.logout();
                                                toLogin();
                                            }
                                        }
                                    }
                                }
                            });
                        }else {
                            // Offline allowance works as for the trunk: clicks after the third in
                            // a row without network are refused and both buttons are enabled
                            // again.
                            int notNetCount = addNotNetCount();;
                            if (notNetCount>3){
                                ToastUtil.showShort("当前次数已使用完，请连接网络后在操作");
                                ll_left.setEnabled(true);
                                ll_right.setEnabled(true);
                                return;
                            }
                            ToastUtil.showShort("在无网络的情况下只能使用3次车控，当前已使用"+notNetCount+"次");
                            // The cached mode drives the same branches as the online result, using
                            // the same label-to-command mapping.
                            String psd_stutus = (String) SharedPreferencesUtils.getParam(ControlCarAT.this, "psd_stutus", "");
                            if (psd_stutus != null) {
                                if (psd_stutus.equals("1")) {//未设置密码
                                    ll_left.setEnabled(true);
                                    ll_right.setEnabled(true);
                                    dialog = new CommonDialog(ControlCarAT.this, "未设置控制密码,您需要去丰云行设置");
                                    dialog.showPopupWindow();
                                } else if (psd_stutus.equals("2")) {//本机验证

                                    if (controlName.equals("车门")) {
                                        curentCmd = "车门开";
                                    } else if (controlName.equals("车窗")) {
                                        curentCmd = "车窗开";
                                    } else if (controlName.equals("天窗")) {
                                        curentCmd = "天窗开";
                                    } else if (controlName.equals("尾箱")) {
                                        curentCmd = "尾箱开";
                                    } else if (controlName.equals("鸣笛")) {
                                        curentCmd = "鸣笛开";
                                    } else if (controlName.equals("闪灯")) {
                                        curentCmd = "闪灯开";
                                    }
                                    showPsd(false);

                                } else if (psd_stutus.equals("3")) {//去丰云行验证
                                    showPsd(true);
                                } else if (psd_stutus.equals("4")) {//跳过验证

                                    if (controlName.equals("车门")) {
                                        sendCmd("车门开");
                                    } else if (controlName.equals("车窗")) {
                                        sendCmd("车窗开");
                                    } else if (controlName.equals("天窗")) {
                                        sendCmd("天窗开");
                                    } else if (controlName.equals("尾箱")) {
                                        sendCmd("尾箱开");
                                    } else if (controlName.equals("鸣笛")) {
                                        sendCmd("鸣笛开");
                                    } else if (controlName.equals("闪灯")) {
                                        sendCmd("闪灯开");
                                    }
                                }
                            }
                        }
                    }

                });
        // Right button stream, which sends the close or lock command. It has the same structure as
        // the left stream, but every command name ends in 关 instead of 开.
        RxView.clicks(ll_right)
                .compose(this.bindToLifecycle())
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        ll_left.setEnabled(false);
                        ll_right.setEnabled(false);
                        // Online click: reset the offline counter, then ask for the current
                        // password mode.
                        if (NetStatusUtil.isNetworkAvailable(ControlCarAT.this)) {
                            SharedPreferencesUtils.setParam(ControlCarAT.this,"not_net_count",0);
                            gtmcUtils.checkPwdInputRecord(phone, id, new ICallback() {
                                @Override
                                public void onResult(String s, String s1, String s2) {
                                    Log.e("ddd", s2);

                                    CheckPsdBean bean = new Gson().fromJson(s2, CheckPsdBean.class);

                                    if (bean != null) {
                                        // Needs both data and its code. Otherwise the else branch
                                        // checks only for the "40303" logout case.
                                        if (bean.getData() != null && bean.getData().getCode() != null) {
                                            String code = Base64Utils.base64Decode(bean.getData().getCode());

                                            Log.e("code", code);

                                            /**
                                             * 1 未设置密码  2 本机验证  3 去丰云行验证  4 跳过验证
                                             */
                                            lable = code;
                                            // Cached for the offline branch of all three buttons,
                                            // since they share the psd_stutus key.
                                            SharedPreferencesUtils.setParam(ControlCarAT.this, "psd_stutus", lable);

                                            if (lable != null) {
                                                if (lable.equals("1")) {//未设置密码
                                                    ll_left.setEnabled(true);
                                                    ll_right.setEnabled(true);
                                                    dialog = new CommonDialog(ControlCarAT.this, "未设置控制密码,您需要去丰云行设置");
                                                    dialog.showPopupWindow();
                                                } else if (lable.equals("2")) {//本机验证

                                                    // Close-command name for each control label; the
                                                    // trunk close entry exists here even though the
                                                    // trunk screen has no right button visible.
                                                    if (controlName.equals("车门")) {
                                                        curentCmd = "车门关";
                                                    } else if (controlName.equals("车窗")) {
                                                        curentCmd = "车窗关";
                                                    } else if (controlName.equals("天窗")) {
                                                        curentCmd = "天窗关";
                                                    } else if (controlName.equals("尾箱")) {
                                                        curentCmd = "尾箱关";
                                                    } else if (controlName.equals("鸣笛")) {
                                                        curentCmd = "鸣笛关";
                                                    } else if (controlName.equals("闪灯")) {
                                                        curentCmd = "闪灯关";
                                                    }

                                                    // Local verification: the dialog sends curentCmd
                                                    // when it reports "2".
                                                    showPsd(false);

                                                } else if (lable.equals("3")) {//去丰云行验证
                                                    showPsd(true);
                                                } else if (lable.equals("4")) {//跳过验证

                                                    // Mode "4" sends the matching close command straight
                                                    // away.
                                                    if (controlName.equals("车门")) {
                                                        sendCmd("车门关");
                                                    } else if (controlName.equals("车窗")) {
                                                        sendCmd("车窗关");
                                                    } else if (controlName.equals("天窗")) {
                                                        sendCmd("天窗关");
                                                    } else if (controlName.equals("尾箱")) {
                                                        sendCmd("尾箱关");
                                                    } else if (controlName.equals("鸣笛")) {
                                                        sendCmd("鸣笛关");
                                                    } else if (controlName.equals("闪灯")) {
                                                        sendCmd("闪灯关");
                                                    }
                                                }
                                            }
                                        } else {
                                            if (bean.getResultCode().equals("40303")) {
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "token", "");
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "phone", "");
                                                SharedPreferencesUtils.clearParam(ControlCarAT.this, "id", "");
                                                JPushInterface.setAlias(ControlCarAT.this, 1, "GGGGGG");
                                                QuaririaSecureKeyManager.logout();
                                                toLogin();
                                            }
                                        }
                                    }
                                }
                            });
                        }else {
                            // Offline counter check, shared with the other buttons through the
                            // not_net_count preference, so offline clicks on any button draw from
                            // the same three uses.
                            int notNetCount = addNotNetCount();;
                            if (notNetCount>3){
                                ToastUtil.showShort("当前次数已使用完，请连接网络后在操作");
                                ll_left.setEnabled(true);
                                ll_right.setEnabled(true);
                                return;
                            }
                            ToastUtil.showShort("在无网络的情况下只能使用3次车控，当前已使用"+notNetCount+"次");
                            String psd_stutus = (String) SharedPreferencesUtils.getParam(ControlCarAT.this, "psd_stutus", "");

                            // Unlike the other two offline branches, this one tests for the empty
                            // default explicitly. The result is the same because "" matches none
                            // of the modes.
                            if (!psd_stutus.equals("")) {
                                if (psd_stutus.equals("1")) {//未设置密码
                                    ll_left.setEnabled(true);
                                    ll_right.setEnabled(true);
                                    dialog = new CommonDialog(ControlCarAT.this, "未设置控制密码,您需要去丰云行设置");
                                    dialog.showPopupWindow();
                                } else if (psd_stutus.equals("2")) {//本机验证

                                    // Offline local verification stores the close command for the
                                    // password dialog.
                                    if (controlName.equals("车门")) {
                                        curentCmd = "车门关";
                                    } else if (controlName.equals("车窗")) {
                                        curentCmd = "车窗关";
                                    } else if (controlName.equals("天窗")) {
                                        curentCmd = "天窗关";
                                    } else if (controlName.equals("尾箱")) {
                                        curentCmd = "尾箱关";
                                    } else if (controlName.equals("鸣笛")) {
                                        curentCmd = "鸣笛关";
                                    } else if (controlName.equals("闪灯")) {
                                        curentCmd = "闪灯关";
                                    }

                                    showPsd(false);

                                } else if (psd_stutus.equals("3")) {//去丰云行验证
                                    showPsd(true);
                                } else if (psd_stutus.equals("4")) {//跳过验证

                                    // Offline skip-verification sends the close command directly.
                                    if (controlName.equals("车门")) {
                                        sendCmd("车门关");
                                    } else if (controlName.equals("车窗")) {
                                        sendCmd("车窗关");
                                    } else if (controlName.equals("天窗")) {
                                        sendCmd("天窗关");
                                    } else if (controlName.equals("尾箱")) {
                                        sendCmd("尾箱关");
                                    } else if (controlName.equals("鸣笛")) {
                                        sendCmd("鸣笛关");
                                    } else if (controlName.equals("闪灯")) {
                                        sendCmd("闪灯关");
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Only the back control is bound here; it closes the activity.
     */
    @OnClick({R.id.ll_back})
    public void OnClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Hides the result dialog 800 ms after a success is shown, so the confirmation stays visible
     * briefly. A new Timer is created on every call, and its task runs on that Timer's own thread.
     */
    private void timerDismiss() {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideControlCarLoadingDialog();
            }
        }, 800);
    }

    /**
     * 发送车控命令
     */
    private void sendCmd(String cmd) {

        // A connection status other than 0 is handled as "vehicle not connected". It enables all
        // three buttons again and stops before any command is built.
        if (QuaririaSecureKeyManager.getVehicleConnectionStatus(car_vin) != 0) {
            ToastUtil.showShort("车辆还未连接");
            ll_left.setEnabled(true);
            ll_right.setEnabled(true);
            ll_open_box.setEnabled(true);
            return;
        }

        // An empty VIN stops here with a toast, after the connection check has already used
        // car_vin.
        if (car_vin.equals("")) {
            ToastUtil.showShort("车辆还未选择");
            return;
        }

        // Records one analytics event per control family, with the open and close variants sharing
        // an event, tagged with the VIN. A name outside these pairs sends no event but is still
        // passed on.
        if (cmd.equals("车门开") || cmd.equals("车门关")) {
            SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_carLockControl_carDoor_btnClick",car_vin);
        } else if (cmd.equals("车窗开") || cmd.equals("车窗关")) {
            SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_carLockControl_carWindow_btnClick",car_vin);
        } else if (cmd.equals("天窗开") || cmd.equals("天窗关")) {
            SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_carLockControl_skylight_btnClick",car_vin);
        } else if (cmd.equals("鸣笛开") || cmd.equals("鸣笛关")) {
            SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_carLockControl_whistle_btnClick",car_vin);
        } else if (cmd.equals("尾箱开") || cmd.equals("尾箱关")) {
            SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_carLockControl_tailBox_btnClick",car_vin);
        } else if (cmd.equals("闪灯开") || cmd.equals("闪灯关")) {
            SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_carLockControl_flashLight_btnClick",car_vin);
        }

        // The listener is registered again on every send, before the command goes out, so results
        // for this command reach this activity's callbacks.
        QuaririaSecureKeyManager.setVehicleCommandListener(vckCommandListener);
        QuaririaVehicleCommand.Builder builder = new QuaririaVehicleCommand.Builder();
        // CmdUtils.getCmd turns the Chinese command name into the code passed to initWithCode, and
        // create builds the command that is sent.
        builder.setVin(car_vin).initWithCode(CmdUtils.getCmd(cmd));
        QuaririaSecureKeyManager.sendVehicleCommand(builder.create());
    }

    /**
     * Receives the key manager's progress and result callbacks for commands sent by sendCmd.
     * Progress and success are turned into handler messages carrying the command code, while
     * failures re-enable the buttons and pick a toast from the result and reason codes.
     */
    private VehicleCommandListener vckCommandListener = new VehicleCommandListener() {
        @Override
        public void onSendSuccess(QuaririaVehicleCommandResponse quaririaVehicleCommandResponse) {

        }

        @Override
        public void onSendFail(QuaririaVehicleCommandResponse quaririaVehicleCommandResponse, QuaririaException e) {
            // The view checks guard against a callback that arrives after the views are gone, so
            // the buttons are enabled only when all three still exist.
            if (ll_left!=null&&ll_right!=null&&ll_open_box!=null){
                ll_left.setEnabled(true);
                ll_right.setEnabled(true);
                ll_open_box.setEnabled(true);
            }
            Log.e("reasons", "" + quaririaVehicleCommandResponse.getReason());
            // The toast shows the message carried by the exception, so e must not be null here.
            ToastUtil.showShort("车控指令发送失败：" + e.getErrorMsg());
            hideControlCarLoadingDialog();
        }

        @Override
        public void onExecuting(QuaririaVehicleCommandResponse quaririaVehicleCommandResponse) {
            // Message what=1 means "in progress". handleMessage is called directly instead of
            // being posted, so it runs at once on the thread that delivered this callback.
            Message ms = new Message();
            ms.what = 1;
            ms.obj = quaririaVehicleCommandResponse.getCommandCode();
            handler.handleMessage(ms);
        }

        @Override
        public void onExecuteSuccess(QuaririaVehicleCommandResponse quaririaVehicleCommandResponse) {
            if (ll_left!=null&&ll_right!=null&&ll_open_box!=null){
                ll_left.setEnabled(true);
                ll_right.setEnabled(true);
                ll_open_box.setEnabled(true);
            }
            // Buttons are enabled before the success dialog; what=2 also starts the 800 ms
            // auto-hide.
            Message ms = new Message();
            ms.what = 2;
            ms.obj = quaririaVehicleCommandResponse.getCommandCode();
            handler.handleMessage(ms);
        }

        @Override
        public void onExecuteFail(QuaririaVehicleCommandResponse quaririaVehicleCommandResponse, QuaririaException e) {
            // Every failure path enables all buttons first. After that the toast and dialog
            // handling depends on getResult, and within a result on getReason.
            if (ll_left!=null&&ll_right!=null&&ll_open_box!=null){
                ll_left.setEnabled(true);
                ll_right.setEnabled(true);
                ll_open_box.setEnabled(true);
            }
            Log.e("reasult", "" + quaririaVehicleCommandResponse.getResult());
            Log.e("reason", "" + quaririaVehicleCommandResponse.getReason());
            Log.e("rea_code", "" + e.getErrorCode());
            Log.e("rea_msg", "" + e.getErrorMsg());
            // Results 0 and 1 only hide the loading dialog, with no message.
            if (quaririaVehicleCommandResponse.getResult() == 0) {
                hideControlCarLoadingDialog();
            } else if (quaririaVehicleCommandResponse.getResult() == 1) {
                hideControlCarLoadingDialog();
            } else if (quaririaVehicleCommandResponse.getResult() == 2) {
                // Result 2 is a precondition failure. Reasons 0 to 8 each pick a toast, for
                // example reason 6 reports that a door is not closed, and the dialog is hidden in
                // every case, including other reasons.
                if (quaririaVehicleCommandResponse.getReason() == 0)
                {
                    ToastUtil.showShort("车控指令执行失败");
                }else if (quaririaVehicleCommandResponse.getReason() == 1 )
                {
                    ToastUtil.showShort("车控指令执行失败：蓄电池电压不正常");
                }else if (quaririaVehicleCommandResponse.getReason() == 2 )
                {
                    ToastUtil.showShort("车控指令执行失败：车辆电源未退电");
                }else if (quaririaVehicleCommandResponse.getReason() == 3 )
                {
                    ToastUtil.showShort("车控指令执行失败：车辆未设防");
                }else if (quaririaVehicleCommandResponse.getReason() == 4 )
                {
                    ToastUtil.showShort("车控指令执行失败：车辆不处于远程状态");
                }else if (quaririaVehicleCommandResponse.getReason() == 5 )
                {
                    ToastUtil.showShort("车控指令执行失败：发动机未启动");
                }else if (quaririaVehicleCommandResponse.getReason() == 6 )
                {
                    ToastUtil.showShort("车控指令执行失败：车门未关闭");
                }else if (quaririaVehicleCommandResponse.getReason() == 7 )
                {
                    ToastUtil.showShort("车控指令执行失败：车内检测不到钥匙");
                }else if (quaririaVehicleCommandResponse.getReason() == 8 )
                {
                    ToastUtil.showShort("车控指令执行失败：请移步到车外");
                }
                hideControlCarLoadingDialog();
            } else if (quaririaVehicleCommandResponse.getResult() == 3) {

                // Result 3 uses separate if blocks, not else-if, but each block tests a different
                // reason, so at most one of them runs.
                if (quaririaVehicleCommandResponse.getReason() == 0 )
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败");
                }

                if (quaririaVehicleCommandResponse.getReason() == 1 )
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败：指令错误");
                }

                // Reason 2 is a timeout. For the four listed model codes it is posted as what=2,
                // so the user sees the normal success dialog. For other non-empty codes it is
                // reported as a timeout. If carLevel is not a valid string, no block here runs and
                // the loading dialog is left showing.
                if (quaririaVehicleCommandResponse.getReason() == 2 && StringUtils.isValidateString(carLevel)) {
                    //这些车型执行超时按执行成功处理
                    if (carLevel.equals("A5BA") || carLevel.equals("A5BB") || carLevel.equals("A5CA") || carLevel.equals("A5CB")) {
                        Log.e("ddd",""+quaririaVehicleCommandResponse.getCommandCode());
                        Message ms = new Message();
                        ms.what = 2;
                        ms.obj = quaririaVehicleCommandResponse.getCommandCode();
                        handler.handleMessage(ms);
                    } else {
                        hideControlCarLoadingDialog();
                        ToastUtil.showShort("车控指令执行失败：执行超时");
                    }
                }
                if (quaririaVehicleCommandResponse.getReason() == 3 )
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败：车辆总线通讯异常");
                }
                if (quaririaVehicleCommandResponse.getReason() == 4)
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败：权限不满足");
                }
                if (quaririaVehicleCommandResponse.getReason() == 5 )
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败：认证失败");
                }
                if (quaririaVehicleCommandResponse.getReason() == 6)
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败");
                }
                if (quaririaVehicleCommandResponse.getReason() == 7 )
                {
                    hideControlCarLoadingDialog();
                    ToastUtil.showShort("车控指令执行失败：认证失败");
                }
            } else if (quaririaVehicleCommandResponse.getResult() == 4) {

                // Result 4 shows a toast only for reason 8 ("操作太频繁"), and the dialog is hidden
                // whatever the reason.
                if (quaririaVehicleCommandResponse.getReason() == 8)
                {
                    ToastUtil.showShort("车控指令执行失败：操作太频繁");
                }
                hideControlCarLoadingDialog();
            } else if (quaririaVehicleCommandResponse.getResult() == 5) {

                // Result 5 means the vehicle is already in a given state: reasons 1 to 13 each
                // name one, such as 8 for trunk closed. The dialog is then hidden.
                if (quaririaVehicleCommandResponse.getReason() == 1 )
                {
                    ToastUtil.showShort("车门已上锁");
                }else if (quaririaVehicleCommandResponse.getReason() == 2)
                {
                    ToastUtil.showShort("天窗已关闭");
                }else if (quaririaVehicleCommandResponse.getReason() == 3 )
                {
                    ToastUtil.showShort("天窗已打开");
                }else if (quaririaVehicleCommandResponse.getReason() == 4 )
                {
                    ToastUtil.showShort("双闪灯已打开");
                }else if (quaririaVehicleCommandResponse.getReason() == 5 )
                {
                    ToastUtil.showShort("左前门车窗已关闭");
                }else if (quaririaVehicleCommandResponse.getReason() == 6 )
                {
                    ToastUtil.showShort("四门车窗已关闭");
                }else if (quaririaVehicleCommandResponse.getReason() == 7 )
                {
                    ToastUtil.showShort("四门车窗已打开");
                }else if (quaririaVehicleCommandResponse.getReason() == 8 )
                {
                    ToastUtil.showShort("尾箱已关闭");
                }else if (quaririaVehicleCommandResponse.getReason() == 9 )
                {
                    ToastUtil.showShort("尾箱已打开");
                }else if (quaririaVehicleCommandResponse.getReason() == 10 )
                {
                    ToastUtil.showShort("发动机已启动");
                }else if (quaririaVehicleCommandResponse.getReason() == 11 )
                {
                    ToastUtil.showShort("发动机已关闭");
                }else if (quaririaVehicleCommandResponse.getReason() == 12 )
                {
                    ToastUtil.showShort("空调已打开");
                }else if (quaririaVehicleCommandResponse.getReason() == 13 )
                {
                    ToastUtil.showShort("空调已关闭");
                }

                hideControlCarLoadingDialog();
            } else if (quaririaVehicleCommandResponse.getResult() == 6) {
                // Result 6 means a window, sunroof or trunk is still moving, reasons 1 to 6.
                // Results outside 0 to 6 fall through without any toast or hide.
                if (quaririaVehicleCommandResponse.getReason() == 1)
                {
                    ToastUtil.showShort("车控指令执行失败：车窗正在关闭，请注意安全。");
                }
                else if (quaririaVehicleCommandResponse.getReason() == 2)
                {
                    ToastUtil.showShort("车控指令执行失败：车窗正在打开");
                }
                else if (quaririaVehicleCommandResponse.getReason() == 3 )
                {
                    ToastUtil.showShort("车控指令执行失败：天窗正在关闭，请注意安全。");
                }
                else if (quaririaVehicleCommandResponse.getReason() == 4 )
                {
                    ToastUtil.showShort("车控指令执行失败：天窗正在打开");
                }
                else if (quaririaVehicleCommandResponse.getReason() == 5)
                {
                    ToastUtil.showShort("车控指令执行失败：尾箱正在关闭，请注意安全。");
                }
                else if (quaririaVehicleCommandResponse.getReason() == 6)
                {
                    ToastUtil.showShort("车控指令执行失败：尾箱正在打开");
                }

                hideControlCarLoadingDialog();
            }
        }
    };


    /**
     * Turns listener events into UI: what=1 shows a progress dialog for the command code and
     * what=2 shows a success dialog and schedules its hide. msg.obj must be an Integer, because
     * the (int) cast unboxes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int type2 = (int) msg.obj;
                    ExecutingLoading(type2);
                    break;
                case 2:
                    int type = (int) msg.obj;
                    Log.e("ssdw",""+type);
                    CommandSuccess(type);
                    timerDismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 车控指令执行成功
     */
    private void CommandSuccess(int type) {
        // Maps the command code from the response to a success caption. Odd and even codes pair up
        // per control, for example 2 for unlocked and 1 for locked, 8 for trunk opened. Codes with
        // no entry, such as 7, show nothing, though timerDismiss still runs afterwards.
        if (type == 2) {
            showControlCarLoadingDialog("车门已解锁", R.drawable.ic_leal_gou, false);
        } else if (type == 1) {
            showControlCarLoadingDialog("车门已上锁", R.drawable.ic_leal_gou, false);
        } else if (type == 4) {
            showControlCarLoadingDialog("车窗已打开", R.drawable.ic_leal_gou, false);
        } else if (type == 3) {
            showControlCarLoadingDialog("车窗已关闭", R.drawable.ic_leal_gou, false);
        } else if (type == 6) {
            showControlCarLoadingDialog("天窗已打开", R.drawable.ic_leal_gou, false);
        } else if (type == 5) {
            showControlCarLoadingDialog("天窗已关闭", R.drawable.ic_leal_gou, false);
        } else if (type == 8) {
            showControlCarLoadingDialog("尾箱已打开", R.drawable.ic_leal_gou, false);
        } else if (type == 10) {
            showControlCarLoadingDialog("鸣笛已打开", R.drawable.ic_leal_gou, false);
        } else if (type == 9) {
            showControlCarLoadingDialog("鸣笛已关闭", R.drawable.ic_leal_gou, false);
        } else if (type == 12) {
            showControlCarLoadingDialog("闪灯已打开", R.drawable.ic_leal_gou, false);
        } else if (type == 11) {
            showControlCarLoadingDialog("闪灯已关闭", R.drawable.ic_leal_gou, false);
        }
    }

    /**
     * 某步执行loading
     */
    private void ExecutingLoading(int stepCode) {

        // Uses the same code table as CommandSuccess but shows "in progress" captions and passes
        // true as the third argument, where the success dialogs pass false.
        if (stepCode == 2) {
            showControlCarLoadingDialog("正在解锁车门...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 1) {
            showControlCarLoadingDialog("正在锁车门...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 4) {
            showControlCarLoadingDialog("正在打开车窗...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 3) {
            showControlCarLoadingDialog("正在关闭车窗...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 6) {
            showControlCarLoadingDialog("正在打开天窗...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 5) {
            showControlCarLoadingDialog("正在关闭天窗...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 8) {
            showControlCarLoadingDialog("正在打开尾箱...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 10) {
            showControlCarLoadingDialog("正在打开鸣笛...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 9) {
            showControlCarLoadingDialog("正在关闭鸣笛...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 12) {
            showControlCarLoadingDialog("正在打开闪灯...", R.drawable.ic_leal_gou, true);
        } else if (stepCode == 11) {
            showControlCarLoadingDialog("正在关闭闪灯...", R.drawable.ic_leal_gou, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 997 is the request code used by toLogin, and 1000 is the only result code acted on. Any
        // other pair, or an invalid intent, leaves the stored account unchanged.
        if (requestCode == 997) {
            if (resultCode == 1000) {
                if (ValidateUtils.isValidate(data)) {
                    //Token保存
                    SharedPreferencesUtils.setParam(this, "token", data.getStringExtra("indenification"));
                    SharedPreferencesUtils.setParam(this, "phone", data.getStringExtra("phone"));
                    SharedPreferencesUtils.setParam(this, "id", data.getStringExtra("id"));
                    Log.e("eee", data.getStringExtra("phone") + "   " + data.getStringExtra("id"));
                    gtmcUtils.saveUserInfo(data.getStringExtra("indenification"),
                            data.getStringExtra("phone"), data.getStringExtra("id"));
                    // Also refreshes the fields, because the click handlers read phone and id from
                    // them and not from preferences.
                    phone = data.getStringExtra("phone");
                    id = data.getStringExtra("id");
                }
            }
        }
    }

    /**
     * 无网络的情况下车控次数加一
     */
    private int addNotNetCount(){
        // Reads the shared counter, 0 by default, and stores and returns the value plus one. For
        // example, a stored 2 becomes 3, which the callers still allow, while 3 becomes 4 and is
        // refused.
        int count = (int) SharedPreferencesUtils.getParam(this,"not_net_count",0);

        count = count+1;

        SharedPreferencesUtils.setParam(this,"not_net_count",count);

        return count;
    }

    private void toLogin() {
        // Starts login through Constant.toLogin with request code 997, so onActivityResult can
        // store the returned credentials.
        Constant.toLogin(gtmcUtils, this, 997);
    }

}

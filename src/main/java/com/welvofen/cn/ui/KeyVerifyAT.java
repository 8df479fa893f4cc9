/*
 * Calibrates the Bluetooth key for the stored VIN and shows a 30-second countdown on the start
 * button while the SDK call is pending. A tap on tv_verity starts calibration only when
 * isSubAcount is "0" and the VIN is non-empty: it starts verRunnable and calls
 * QuaririaSecureKeyManager.calibrateWithMultipleBle. verRunnable decrements counter each second
 * and sends message 0 to verHandler, which relabels the button or resets it at zero. Both
 * callbacks stop the ticker and reset the button. On success a dialog is also shown, hidden after
 * 800 ms by timerDismiss, and message 1 finishes the activity after one second.
 */
package com.welvofen.cn.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.ui.dialog.AuthTipsDialog;
import com.welvofen.cn.ui.dialog.CommonDialog;
import com.welvofen.cn.utils.SensersAnalyticsUntils;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙钥匙校准
 */

public class KeyVerifyAT extends BaseActivity {

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_car)
    ImageView iv_car;
    @BindView(R.id.tv_verity)
    TextView tv_verity;
    @BindView(R.id.tv_over)
    TextView tv_over;
    private String car_vin, car_url;
    private AuthTipsDialog tipsDialog;
    /**
     * Seconds left on the countdown; each path that ends a calibration sets it back to 30 so the
     * next attempt starts fresh.
     */
    private int counter = 30;
    private CommonDialog dialog;
    /**
     * "0" allows calibration and "1" shows an owner-only notice; for null or any other value a tap
     * on tv_verity does nothing visible.
     */
    private String isSubAcount;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_key_verify);
    }

    @Override
    protected void initData() {
        // Defaults to "" when unset, which the calibrate branch checks before calling the SDK.
        car_vin = (String) SharedPreferencesUtils.getParam(this, "car_vin", "");
        isSubAcount = getIntent().getStringExtra("isSubAcount");
    }


    @Override
    public void initView(Bundle saveInstanceState) {
        title_name.setText("蓝牙校准");

    }

    @OnClick({R.id.ll_back, R.id.tv_over, R.id.tv_verity})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_verity:
                //蓝牙校准
                SensersAnalyticsUntils.addWelvoFen(this, "fyqhApp_fyyx_welvoFenActivity_startCalibration_btnClick", car_vin);
                // With isSubAcount "1" the first test is true and the owner-only dialog opens;
                // with "0" it is false and the else branch calibrates.
                if (isSubAcount == null || !isSubAcount.equals("0")) {
                    if (isSubAcount != null && isSubAcount.equals("1")) {
                        dialog = new CommonDialog(this, "仅车主可设置");
                        dialog.showPopupWindow();
                    }
                } else {
                    if (!car_vin.equals("")) {
                        // The first tick comes after one second, and the button is disabled so a
                        // second tap cannot start another ticker and SDK call while one is
                        // pending.
                        verHandler.postDelayed(verRunnable, 1000);
                        tv_verity.setEnabled(false);
                        QuaririaSecureKeyManager.calibrateWithMultipleBle(car_vin, new QuaririaCallback() {
                            @Override
                            public void onSuccess() {
                                // The ticker must be stopped first, or it would keep decrementing
                                // and overwrite the restored "开始校准" label.
                                verHandler.removeCallbacks(verRunnable);
                                tv_verity.setEnabled(true);
                                counter = 30;
                                tv_verity.setText("开始校准");
                                showControlCarLoadingDialog("蓝牙校准成功", R.drawable.ic_leal_gou, false);
                                timerDismiss();
                                // Message 1 finishes the activity one second later, after the 800
                                // ms dialog dismissal has run.
                                verHandler.sendEmptyMessageDelayed(1,1000);
                            }

                            @Override
                            public void onError(QuaririaException e) {
                                verHandler.removeCallbacks(verRunnable);
                                tv_verity.setEnabled(true);
                                counter = 30;
                                tv_verity.setText("开始校准");
                                // The button is already re-enabled here, so the user can retry
                                // after following the tip.
                                tipsDialog = new AuthTipsDialog(KeyVerifyAT.this, "温馨提示", "请在车外把手机对着主驾驶门把手1米位置重试");
                                tipsDialog.showPopupWindow();
                            }
                        });
                    } else {
                        // The return skips the break below; the effect is the same.
                        ToastUtil.showShort("车架号为空了");
                        return;
                    }
                }
                break;
            case R.id.tv_over:
                //暂不校准
                SensersAnalyticsUntils.addWelvoFen(this, "fyqhApp_fyyx_welvoFenActivity_noCalibrationNow_btnClick", car_vin);
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler verHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Only the countdown ends here; the pending SDK call is not cancelled, so its
                // callback can still arrive later.
                if (counter <= 0) {
                    verHandler.removeCallbacks(verRunnable);
                    tv_verity.setEnabled(true);
                    counter = 30;
                    tv_verity.setText("开始校准");
                } else
                    tv_verity.setText("校准中（" + counter + "）");
            } else if (msg.what == 1) {
                finish();
            }
        }

    };
    /**
     * Reschedules itself every second until removeCallbacks is called; it decrements before
     * messaging, so the label shows the value after the decrement.
     */
    Runnable verRunnable = new Runnable() {
        @Override
        public void run() {
            counter--;
            verHandler.sendEmptyMessage(0);
            verHandler.postDelayed(this, 1000);
        }
    };


    /**
     * A one-shot Timer runs the task on its own thread after 800 ms, hides the dialog and cancels
     * itself so that thread ends.
     */
    private void timerDismiss() {
        final Timer timer = new Timer();
        TimerTask time = new TimerTask() {
            @Override
            public void run() {
                hideControlCarLoadingDialog();
                timer.cancel();
            }
        };
        timer.schedule(time, 800);
    }

    @Override
    public void onRetry() {

    }
}

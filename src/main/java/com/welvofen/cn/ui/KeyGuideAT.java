/*
 * Screen that guides the user through turning on a Bluetooth smart key for one vehicle. The user
 * must tick an agreement box, and then a single button either asks the presenter to activate the
 * key or connects to the car through QuaririaSecureKeyManager. Which of the two it does depends on
 * bizStatus, which initMainLayout, refreshLayout and onConnectFail set. Connection results arrive
 * on keyConnectListener. On success it posts a BizStatusBean with status 2 on EventBus, opens
 * KeyVerifyAT and finishes. Subscriptions passed in through putDisposable are disposed in
 * onDestroy.
 */
package com.welvofen.cn.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.bean.BizStatusBean;
import com.welvofen.cn.presenter.contract.KeyGuideContract;
import com.welvofen.cn.presenter.presenterImpl.KeyGuideImpl;
import com.welvofen.cn.ui.dialog.CommonDialog;
import com.welvofen.cn.ui.dialog.KeyCodeDialog;
import com.welvofen.cn.utils.SensersAnalyticsUntils;
import com.welvofen.cn.utils.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleConnectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KeyGuideAT extends BaseActivity<KeyGuideContract.Presenter> implements KeyGuideContract.View {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_enable_key)
    TextView tv_enable_key;
    @BindView(R.id.ll_enable_key)
    LinearLayout ll_enable_key;
    @BindView(R.id.rel_agree)
    RelativeLayout rel_agree;
    @BindView(R.id.iv_agree)
    ImageView iv_agree;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.pb_load)
    ProgressBar pb_load;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    /**
     * Inverted agreement flag: true means the box is unticked and the checkmark is hidden, false
     * means the user agreed, and the enable button only acts when it is false.
     */
    private boolean islabe = true;
    /**
     * Collected through putDisposable and disposed in onDestroy, so work still running does not
     * outlive the screen.
     */
    private ArrayList<Disposable> allDisposable = new ArrayList<>();
    private String car_vin;
    private String car_url;
    /**
     * Selects the button action: 0 activates, 1 connects over Bluetooth, and 2 (or any other
     * value) makes the tap do nothing beyond the analytics event.
     */
    private int bizStatus;
    /**
     * Each error creates a fresh dialog and overwrites this reference with it.
     */
    private CommonDialog dialog;
    /**
     * Created once in initView and reused to show each pairing code the key manager reports.
     */
    private KeyCodeDialog codeDialog;
    /**
     * Passed through unchanged to KeyVerifyAT on every path that opens it.
     */
    private String isSubAcount;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_key_guide);
    }

    @Override
    protected void initData() {
        // May be null; both connect paths check it before calling connectVehicle and show a toast
        // instead.
        car_vin = getIntent().getStringExtra("car_vin");
        isSubAcount = getIntent().getStringExtra("isSubAcount");
        mPresenter.initMainLayout(car_vin);
    }

    @Override
    public KeyGuideContract.Presenter getPresenter() {
        return new KeyGuideImpl();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("蓝牙智能钥匙激活指引");
        // The spans below use character offsets into this text, with the end offset exclusive.
        // 4..10 covers the first bracketed title including its brackets, 11..17 covers the second
        // and 18..28 covers the third. Changing the wording means recomputing all three ranges.
        SpannableString spannableString = new SpannableString("我已阅读《服务协议》、《隐私协议》、《智能钥匙使用协议》，同意激活蓝牙智能钥匙服务！");
        //协议一
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the app blue without an underline; the other two spans repeat
                // this styling.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue));
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(KeyGuideAT.this, HtmlAT.class);
                // HtmlAT receives the id and title extras; the three spans pass ids 2, 3 and 5.
                intent.putExtra("id", 2);
                intent.putExtra("tittle", "服务协议");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //协议二
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue));
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(KeyGuideAT.this, HtmlAT.class);
                intent.putExtra("id", 3);
                intent.putExtra("tittle", "隐私协议");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //协议三
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue));
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(KeyGuideAT.this, HtmlAT.class);
                intent.putExtra("id", 5);
                intent.putExtra("tittle", "智能钥匙使用协议");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, 18, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉点击事件的背景色
        tv_user_agreement.setHighlightColor(getResources().getColor(R.color.transparency));
        tv_user_agreement.setText(spannableString);
        // The listener is registered here and again right before each connect attempt, so
        // callbacks for the current attempt reach this screen.
        QuaririaSecureKeyManager.setVehicleConnectListener(keyConnectListener);
        codeDialog = new KeyCodeDialog(this);
    }

    @OnClick({R.id.ll_back, R.id.ll_enable_key, R.id.rel_agree})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rel_agree:
                // Toggles both the checkmark visibility and the inverted flag together so they
                // stay in step.
                if (islabe) {
                    iv_agree.setVisibility(View.VISIBLE);
                    islabe = false;
                } else {
                    iv_agree.setVisibility(View.GONE);
                    islabe = true;
                }
                break;
            case R.id.ll_enable_key:
                if (!islabe) {

                    SensersAnalyticsUntils.addWelvoFen(this,"fyqhApp_fyyx_welvoFenActivity_startActivate_btnClick",car_vin);
                    // Status 0 shows the loading state and hands activation to the presenter; the
                    // outcome comes back through refreshLayout.
                    if (bizStatus == 0) {
                        pb_load.setVisibility(View.VISIBLE);
                        tv_enable_key.setText("激活中...");
                        mPresenter.enableDigitalKey(car_vin);
                    } else if (bizStatus == 1) {
                        // getDefaultAdapter returns null on devices with no Bluetooth hardware,
                        // which is the final else branch.
                        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                        if (bt != null) {
                            //判断是否打开蓝牙
                            if (bt.isEnabled()) {
                                pb_load.setVisibility(View.VISIBLE);
                                tv_enable_key.setText("连接中...");
                                QuaririaSecureKeyManager.setVehicleConnectListener(keyConnectListener);
                                // A connection status of 0 is treated as already connected. It
                                // skips connectVehicle, posts status 2 and goes straight to
                                // KeyVerifyAT.
                                if (QuaririaSecureKeyManager.getVehicleConnectionStatus(car_vin) == 0) {
                                    ToastUtil.showShort("车辆已经在连接状态了");
                                    BizStatusBean bizStatusBean = new BizStatusBean();
                                    bizStatusBean.setBizStatus(2);
                                    EventBus.getDefault().post(bizStatusBean);
                                    Intent intent = new Intent();
                                    intent.setClass(this, KeyVerifyAT.class);
                                    intent.putExtra("isSubAcount", isSubAcount);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                Log.e("vin", car_vin + "");
                                if (car_vin != null) {
                                    // The result arrives asynchronously on keyConnectListener,
                                    // leaving the progress bar and "connecting" label shown until
                                    // then.
                                    QuaririaSecureKeyManager.connectVehicle(car_vin);
                                } else {
                                    ToastUtil.showShort("vin为空了");
                                }
                            } else {
                                dialog = new CommonDialog(this, "请先打开蓝牙");
                                dialog.showPopupWindow();
                            }

                        } else {
                            dialog = new CommonDialog(this, "设备没有蓝牙模块");
                            dialog.showPopupWindow();
                        }
                    } else if (bizStatus == 2) {

                    }
                } else {
                    ToastUtil.showShort("请勾选协议");
                }
                break;
        }
    }

    @Override
    public void refreshLayout(int switchValue, String errorMsg) {
        // The value is stored first, so every branch below leaves bizStatus equal to switchValue.
        bizStatus = switchValue;
        Log.e("rrr", switchValue + "");
        if (switchValue == 0) {
            tv_enable_key.setText("开始激活");
            pb_load.setVisibility(View.GONE);
            // This marks the agreement as accepted without showing the checkmark, so the next
            // button tap proceeds without re-ticking.
            islabe = false;
            dialog = new CommonDialog(this, errorMsg);
            dialog.showPopupWindow();
        } else {
            // Any nonzero value connects at once, repeating the click handler's Bluetooth checks
            // without waiting for another tap.
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt != null) {
                //判断是否打开蓝牙
                if (bt.isEnabled()) {
                    BizStatusBean bizStatusBean = new BizStatusBean();
                    bizStatusBean.setBizStatus(1);
                    // Status 1 is broadcast before connecting, so other subscribers learn
                    // activation succeeded even if the connection later fails.
                    EventBus.getDefault().post(bizStatusBean);
                    tv_enable_key.setText("连接中...");
                    QuaririaSecureKeyManager.setVehicleConnectListener(keyConnectListener);
                    if (QuaririaSecureKeyManager.getVehicleConnectionStatus(car_vin) == 0) {
                        ToastUtil.showShort("车辆已经在连接状态了");
                        BizStatusBean bizStatusBean1 = new BizStatusBean();
                        bizStatusBean1.setBizStatus(2);
                        EventBus.getDefault().post(bizStatusBean1);
                        Intent intent = new Intent();
                        intent.setClass(this, KeyVerifyAT.class);
                        intent.putExtra("isSubAcount", isSubAcount);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    Log.e("vin", car_vin + "");
                    if (car_vin != null) {
                        QuaririaSecureKeyManager.connectVehicle(car_vin);
                    } else {
                        ToastUtil.showShort("vin为空了");
                    }
                } else {
                    // With Bluetooth off, the button is reset to its connect label. bizStatus
                    // keeps the nonzero value, so after enabling Bluetooth the next tap takes the
                    // connect branch when that value is 1.
                    tv_enable_key.setText("开始连接");
                    pb_load.setVisibility(View.GONE);
                    dialog = new CommonDialog(this, "请先打开蓝牙");
                    dialog.showPopupWindow();
                }

            } else {
                tv_enable_key.setText("开始连接");
                pb_load.setVisibility(View.GONE);
                dialog = new CommonDialog(this, "设备没有蓝牙模块");
                dialog.showPopupWindow();
            }
        }
    }

    @Override
    public void putDisposable(Disposable disposable) {
        allDisposable.add(disposable);
    }

    @Override
    public void initMainLayout(int switchValue) {
        // Only 0 and 1 change the label; other values keep the layout's default text but still set
        // bizStatus.
        bizStatus = switchValue;
        if (switchValue == 0) {
            tv_enable_key.setText("开始激活");
        } else if (switchValue == 1) {
            tv_enable_key.setText("开始连接");
        }
    }

    @Override
    public void onRetry() {

    }

    /**
     * Connection callbacks from the key manager; these methods change views, start activities and
     * finish the screen.
     */
    private VehicleConnectListener keyConnectListener = new VehicleConnectListener() {
        @Override
        public void onConnected(String vin) {
            Log.e("MainActivity", "MainActivity is destroyed " + KeyGuideAT.this.isDestroyed());
            // Skips navigation if the screen is already destroyed, but still dismisses the pairing
            // dialog below.
            if (!KeyGuideAT.this.isDestroyed()) {
                ToastUtil.showShort("车辆连接成功啦");
                BizStatusBean bizStatusBean = new BizStatusBean();
                bizStatusBean.setBizStatus(2);
                EventBus.getDefault().post(bizStatusBean);
                Intent intent = new Intent();
                intent.setClass(KeyGuideAT.this, KeyVerifyAT.class);
                intent.putExtra("isSubAcount", isSubAcount);
                startActivity(intent);
                finish();
            }
            if (codeDialog != null)
                codeDialog.dismiss();
        }

        @Override
        public void onConnectFail(String vin, QuaririaException exception) {
            Log.e("sss", exception.getErrorMsg());
            // Reset before the finishing check so the status stays at "connect" even when the UI
            // update is skipped.
            bizStatus = 1;
            if (KeyGuideAT.this.isFinishing() || KeyGuideAT.this.isDestroyed()) {
                return;
            }
            tv_enable_key.setText("开始连接");
            pb_load.setVisibility(View.GONE);
            // Appends the manager's error message to a "connection failed" prefix.
            dialog = new CommonDialog(KeyGuideAT.this, "车辆连接失败：" + exception.getErrorMsg());
            dialog.showPopupWindow();

        }

        @Override
        public void onDisconnect(String vin) {
        }

        @Override
        public void onReceivePairCode(String vin, String pairCode) {
            if (codeDialog != null) {
                // Fills the reused dialog with the pair code before showing it; a later
                // onConnected or onPairCompleted dismisses it.
                codeDialog.setData(pairCode);
                codeDialog.showPopupWindow();
            }
        }

        @Override
        public void onPairCompleted() {
            if (codeDialog != null)
                codeDialog.dismiss();
        }

        @Override
        public void onReceiveWarningsWhenLeaveCar(List<Integer> warnings) {
            //下车警示
        }
    };

    /**
     * Seconds left before the pairing dialog is closed automatically; reset to 15 after each
     * countdown.
     */
    private int discount = 15;

    @SuppressLint("HandlerLeak")
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {

            if (discount <= 0) {
                codeDialog.dismiss();
                dismissHandler.removeCallbacks(dismissRunnable);
                discount = 15;
            }
        }
    };

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements, notifies the handler, then reposts itself one second later. The handler
            // processes the message after this method returns, so its removeCallbacks also cancels
            // the repost just made.
            discount--;
            dismissHandler.sendEmptyMessage(0);
            dismissHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null entries and already-disposed subscriptions are skipped.
        for (Disposable disposable : allDisposable) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

}

/*
 * Runs the home screen: it reads the stored session and chosen car, asks the presenter for the
 * unread count, update info and the user's relation to the car, loads the profile and starts the
 * key SDK. Once the SDK is up, the presenter's initMainLayout reports the key state back through
 * refreshLayout, which picks the panel to show and starts a connection when needed. A car picked
 * in the vehicle list comes back through onActivityResult and is kept in shared preferences under
 * car_vin, car_code, car_lisence, car_name and car_url, which showCar reads back. EventBus events
 * and onResume rerun parts of this flow when other screens change the key, the messages or the
 * login.
 */
package com.welvofen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.exception.QuaririaException;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.AppUpdateBean;
import com.welvofen.cn.bean.BizStatusBean;
import com.welvofen.cn.bean.CheckCodeBean;
import com.welvofen.cn.bean.ChildHomeRershBean;
import com.welvofen.cn.bean.MsgBoxBean;
import com.welvofen.cn.bean.MsgBoxRreshBean;
import com.welvofen.cn.bean.UserInfoBean;
import com.welvofen.cn.bean.VehicleListBean;
import com.welvofen.cn.presenter.contract.MainContract;
import com.welvofen.cn.presenter.presenterImpl.MainImpl;
import com.welvofen.cn.ui.ControlCarAT;
import com.welvofen.cn.ui.KeyGuideAT;
import com.welvofen.cn.ui.KeyIntroduceAT;
import com.welvofen.cn.ui.KeySetAT;
import com.welvofen.cn.ui.MineAT;
import com.welvofen.cn.ui.MsgListAT;
import com.welvofen.cn.ui.VehicleListAT;
import com.welvofen.cn.ui.dialog.AuthTipsDialog;
import com.welvofen.cn.ui.dialog.InputMatchCodeDialog;
import com.welvofen.cn.ui.dialog.KeyCodeDialog;
import com.welvofen.cn.ui.dialog.VersionUpdateDialog;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Home: starts the key SDK for the signed-in user, shows the chosen car with its key state
 * (not enabled, enabled but not connected, connected) and the controls, the unread messages, and
 * leads to every other screen.
 */
public class MainActivity extends BaseActivity<MainImpl> implements MainContract.View {
    /**
     * Request code for the vehicle list; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_VEHICLE = 100;
    /** The user's customer type in the chosen car: "1" for a sub-account. */
    public static String sCustomerType = "";

    LinearLayout ll_avatar;
    TextView tv_bind_car;
    RelativeLayout ll_msg;
    ImageView iv_avatar;
    TextView tv_car_name;
    LinearLayout ll_lisence;
    LinearLayout ll_car_door;
    LinearLayout ll_car_window;
    LinearLayout ll_car_up_window;
    LinearLayout ll_car_box;
    LinearLayout ll_car_whistle;
    LinearLayout ll_car_light;
    TextView tv_car_licence;
    TextView tv_open_car_web;
    LinearLayout ll_control;
    ImageView img_seting;
    LinearLayout ll_key_error_tip;
    LinearLayout ll_key_open;
    LinearLayout ll_car_disconnect;
    LinearLayout ll_init;
    LinearLayout ll_init_fail;
    TextView tv_init;
    RelativeLayout root;
    ImageView iv_car;
    LinearLayout ll_download_key;
    LinearLayout ll_key_status_error;
    TextView tv_key_status;
    TextView tv_read_status;
    TextView tv_disconnect_tips;
    ImageView iv_disconnect;
    ProgressBar pb_load;

    KeyCodeDialog codeKeyDialog;
    InputMatchCodeDialog matchCodeDialog;
    String shareCode;
    AuthTipsDialog tipsDialog;
    String token;
    String lisenceRo;
    final Handler verHandler = new Handler();
    /**
     * Cancels any vibration when it runs; onDestroy removes it from verHandler so it cannot run
     * once the screen is gone.
     */
    final Runnable verRunnable = new Runnable() {
        @Override
        public void run() {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // getSystemService can return null, so the cancel is skipped rather than failing.
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    };
    /**
     * Collects the presenter's subscriptions handed in through putDisposable; onDestroy clears
     * them so none outlive the screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String phone;
    private String carVin;
    private String carCode;
    /**
     * The last state given to refreshLayout. It is 0 until the first refresh, so until then the
     * personal centre is told the key is not enabled.
     */
    private int keyState;
    private String nickName;
    private String avatarUrl;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public MainImpl getPresenter() {
        return new MainImpl();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        codeKeyDialog = new KeyCodeDialog(this);
        // BaseActivity.onCreate calls initView once per creation, which pairs this register with
        // the unregister in onDestroy. Without it, none of the @Subscribe handlers below fire.
        EventBus.getDefault().register(this);
    }

    /**
     * Back in front: home hears from the car again (another screen may have set its own
     * listener), and takes up a session that another screen's login stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume so the car's connection events come back to this screen.
        QuaririaSecureKeyManager.setVehicleConnectListener(new MainActivityConnectListener(this));
        String stored = (String) SharedPreferencesUtils.getParam(this, "token", "");
        // On the first resume initData has just read the same token, so nothing reruns. If the
        // stored token has changed since, for example after a new login on the vehicle list, the
        // car, messages, profile and SDK are all loaded again with the new token and phone.
        if (token != null && !TextUtils.isEmpty(stored) && !token.equals(stored)) {
            token = stored;
            phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
            showCar();
            mPresenter.loadMsgBoxInfo(token);
            loadUserInfo();
            initSdk();
        }
    }

    @Override
    protected void initData() {
        // Runs after initView from BaseActivity.onCreate, so the views and mPresenter already
        // exist here.
        token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        showCar();
        // When the launching intent carries a "msg" bundle, the message list opens on top at once
        // while the loading below continues.
        if (getIntent().getBundleExtra("msg") != null) {
            startActivity(new Intent(this, MsgListAT.class));
        }
        mPresenter.loadMsgBoxInfo(token);
        loadUserInfo();
        mPresenter.loadAppUpdateInfo(token, "android", BuildConfig.VERSION_NAME);
        initSdk();
    }

    /** The user's name and avatar from the account server, for the avatar here and the personal centre. */
    private void loadUserInfo() {
        gtmcUtils.getUserInfo(phone, token, (resultCode, error, result) -> {
            // An empty result gives null, and then nothing changes: the avatar keeps its previous
            // image and the name stays as it was.
            UserInfoBean data = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, UserInfoBean.class);
            if (data != null && data.getRows() != null) {
                nickName = data.getRows().getUserName();
                avatarUrl = data.getRows().getIconsPhoto();
                GlideApp.with(this).load(avatarUrl).into(iv_avatar);
            }
        });
    }

    /** The chosen car, as stored, and the user's relation to its key. */
    private void showCar() {
        carVin = (String) SharedPreferencesUtils.getParam(this, "car_vin", "");
        boolean hasCar = !TextUtils.isEmpty(carVin);
        carCode = (String) SharedPreferencesUtils.getParam(this, "car_code", "");
        // With no chosen car, the name and licence are blank and the bind prompt shows. The
        // relation query runs only when a car is chosen, so otherwise sCustomerType keeps its last
        // value.
        lisenceRo = hasCar ? (String) SharedPreferencesUtils.getParam(this, "car_lisence", "") : "";
        tv_car_name.setText(hasCar ? (String) SharedPreferencesUtils.getParam(this, "car_name", "") : "");
        tv_car_licence.setText(lisenceRo);
        tv_bind_car.setVisibility(hasCar ? View.GONE : View.VISIBLE);
        if (hasCar) {
            mPresenter.queryHaveBluetooth(token, phone, carVin);
        }
    }

    /** Starts the key SDK for the signed-in user; the key state follows once it is up. */
    private void initSdk() {
        // The spinner panel shows and the failure panel hides, so a retry from ll_init_fail or
        // onRetry starts from the same state.
        ll_init.setVisibility(View.VISIBLE);
        ll_init_fail.setVisibility(View.GONE);
        QuaririaInitConfiguration configuration = new QuaririaInitConfiguration()
                .setMobile(phone)
                .setUserId((String) SharedPreferencesUtils.getParam(this, "id", ""))
                .setAppId("196")
                .setBaseUrl(System.getProperty("quariria.url", BuildConfig.quariria_url))
                .setAppToken(token);
        QuaririaSecureKeyManager.init(this, configuration, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                // Both SDK callbacks switch to the UI thread before they touch views.
                runOnUiThread(() -> {
                    ll_init.setVisibility(View.GONE);
                    // The key state needs a car; with none, the key panels stay as they were.
                    if (!TextUtils.isEmpty(carVin)) {
                        mPresenter.initMainLayout(carVin);
                    }
                });
            }

            @Override
            public void onError(QuaririaException e) {
                runOnUiThread(() -> {
                    ll_init.setVisibility(View.GONE);
                    ll_init_fail.setVisibility(View.VISIBLE);
                    // The SDK's message stays on the failure panel; a tap on it calls initSdk
                    // again.
                    tv_init.setText(e.getErrorMsg());
                });
            }
        });
    }

    /**
     * 0x00 the key is not enabled (enable it, or download a shared one with its code), 0x01 enabled
     * and not connected (a connection starts), 0x02 connected.
     */
    @Override
    public void refreshLayout(int type) {
        keyState = type;
        // For example, type 0x01 hides the enable, download and error-tip panels, shows the
        // disconnect panel, hides the controls, and then starts connecting. Type 0x02 shows only
        // the controls.
        ll_key_open.setVisibility(type == 0x00 ? View.VISIBLE : View.GONE);
        ll_download_key.setVisibility(type == 0x00 ? View.VISIBLE : View.GONE);
        ll_key_error_tip.setVisibility(type == 0x00 ? View.VISIBLE : View.GONE);
        ll_car_disconnect.setVisibility(type == 0x01 ? View.VISIBLE : View.GONE);
        showllControl(type == 0x02);
        if (type == 0x01) {
            showConnecting();
            connect();
        }
    }

    /**
     * Hides the controls with INVISIBLE rather than GONE, so their layout space stays. Showing
     * them also hides the disconnect panel.
     */
    void showllControl(boolean show) {
        ll_control.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            ll_car_disconnect.setVisibility(View.GONE);
        }
    }

    /** The disconnect panel while the car connects. */
    private void showConnecting() {
        pb_load.setVisibility(View.VISIBLE);
        iv_disconnect.setVisibility(View.GONE);
        // Puts the spinner in place of the disconnect icon and sets the connecting text.
        tv_disconnect_tips.setText("正在连接车辆");
    }

    /** Connects the chosen car; a failure's message stays until the next tap. */
    void connect() {
        // The result does not come back here; it arrives through the connect listener registered
        // in onResume.
        QuaririaSecureKeyManager.connectVehicle(carVin);
    }

    public void OnClick(View view) {
        // Several ids share one branch: the bind prompt, car name and licence all open the vehicle
        // list, and each control panel and its button open the same control.
        switch (view.getId()) {
            case R.id.ll_avatar:
                startActivity(new Intent(this, MineAT.class)
                        .putExtra("avatar_url", avatarUrl)
                        .putExtra("nick_name", nickName)
                        .putExtra("enableDigitalKey", keyState != 0x00)
                        .putExtra("isSelectCar", !TextUtils.isEmpty(carVin))
                        .putExtra("isSubAcount", sCustomerType));
                break;
            case R.id.tv_bind_car:
            case R.id.tv_car_name:
            case R.id.ll_lisence:
                // Started for a result so that the chosen car returns through onActivityResult.
                startActivityForResult(new Intent(this, VehicleListAT.class), REQUEST_VEHICLE);
                break;
            case R.id.ll_msg:
                startActivity(new Intent(this, MsgListAT.class));
                break;
            case R.id.ll_car_door:
            case R.id.open_cardoor_btn:
                control("车门");
                break;
            case R.id.ll_car_window:
            case R.id.open_carwindow_btn:
                control("车窗");
                break;
            case R.id.ll_car_up_window:
            case R.id.open_skylight_btn:
                control("天窗");
                break;
            case R.id.ll_car_box:
                control("尾箱");
                break;
            case R.id.ll_car_whistle:
                control("鸣笛");
                break;
            case R.id.ll_car_light:
                control("闪灯");
                break;
            case R.id.tv_open_car_web:
                startActivity(new Intent(this, KeyIntroduceAT.class));
                break;
            case R.id.img_seting:
                startActivity(new Intent(this, KeySetAT.class).putExtra("isSubAcount", sCustomerType));
                break;
            case R.id.ll_key_error_tip:
                startActivity(new Intent(this, KeyGuideAT.class).putExtra("car_vin", carVin)
                        .putExtra("isSubAcount", sCustomerType));
                break;
            case R.id.ll_car_disconnect:
                // A tap on the disconnect panel retries the connection.
                showConnecting();
                connect();
                break;
            case R.id.ll_init_fail:
                initSdk();
                break;
            case R.id.ll_download_key:
                // A new dialog on each tap. The entered code is kept in shareCode before the
                // presenter checks it, because downloadSharedKey later passes that field to the
                // SDK.
                matchCodeDialog = new InputMatchCodeDialog(this);
                matchCodeDialog.setMyClickListener(code -> {
                    shareCode = code;
                    mPresenter.queryShareCode(token, phone, carVin, code);
                });
                matchCodeDialog.showPopupWindow();
                break;
            default:
                break;
        }
    }

    private void control(String controlName) {
        // ControlCarAT gets the car's VIN, the name of the chosen control and the stored car code
        // as carLevel.
        startActivity(new Intent(this, ControlCarAT.class).putExtra("vin", carVin)
                .putExtra("controlName", controlName).putExtra("carLevel", carCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the list returned OK with a car; a cancel or an empty result leaves the
        // stored car unchanged.
        if (requestCode == REQUEST_VEHICLE && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("vehicleData") != null) {
            VehicleListBean.VehicleListData car = (VehicleListBean.VehicleListData) data.getSerializableExtra("vehicleData");
            SharedPreferencesUtils.setParam(this, "car_vin", car.getVin());
            SharedPreferencesUtils.setParam(this, "car_code", car.getCarCode());
            SharedPreferencesUtils.setParam(this, "car_lisence", car.getRegistNo());
            SharedPreferencesUtils.setParam(this, "car_name", car.getVhcName());
            SharedPreferencesUtils.setParam(this, "car_url", car.getModelImage());
            // This result arrives before onResume. If the list stored a new token, returning here
            // lets onResume see the changed token and run showCar, which reads the car just saved.
            if (!token.equals(SharedPreferencesUtils.getParam(this, "token", ""))) {
                return; // the list's new login: onResume shows the car with the new session
            }
            showCar();
            // This is the same initialization check onForeground makes. When it fails, the key
            // state arrives instead once initSdk succeeds.
            if (QuaririaSecureKeyManager.getInitializationStatus() == 0) {
                mPresenter.initMainLayout(carVin);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBizStatus(BizStatusBean bean) {
        // Every business status event reloads the key state, whatever its bizStatus.
        mPresenter.initMainLayout(carVin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesRead(MsgBoxRreshBean bean) {
        mPresenter.loadMsgBoxInfo(token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForeground(ChildHomeRershBean bean) {
        if (QuaririaSecureKeyManager.getInitializationStatus() == 0 && !TextUtils.isEmpty(carVin)) {
            mPresenter.initMainLayout(carVin);
        }
    }

    @Override
    public void addAppUpdate(BaseResponse<AppUpdateBean> response) {
        AppUpdateBean update = response.getData();
        // The dialog shows only when the server's version is above the installed one; a missing
        // version or data shows nothing.
        if (update != null && update.getVersion() != null && isNewer(update.getVersion(), BuildConfig.VERSION_NAME)) {
            new VersionUpdateDialog(this, update.isForceUpdate(), update.getTitle(), update.getContent(),
                    update.getDownloadUrl()).showPopupWindow();
        }
    }

    /** Whether the offered version is above the installed one, number by number (1.0.10 > 1.0.6). */
    static boolean isNewer(String offered, String installed) {
        // The dot has to be escaped because split takes a regular expression. Example: "1.0.10"
        // against "1.0.6" is equal at 1 and 0, then 10 > 6 gives true.
        String[] a = offered.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A shorter version counts as 0 in its missing places, so "2.1" against "2.1.0" is
            // equal and gives false. A part that is not a whole number makes parseInt throw
            // NumberFormatException.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    @Override
    public void addMsgBoxInfo(BaseResponse<MsgBoxBean> response) {
        // Missing data counts as 0, which hides the badge.
        int unread = response.getData() == null ? 0 : response.getData().getUnreadCount();
        tv_read_status.setText(String.valueOf(unread));
        tv_read_status.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void checkShareCode(BaseResponse<CheckCodeBean> response) {
        // A match needs data present and flagged; missing data counts as a wrong code.
        boolean match = response.getData() != null && response.getData().isMatch();
        ToastUtil.showShort(match ? "授权码验证成功" : "授权码不正确");
        if (match) {
            // Closes the dialog opened in OnClick before the download starts.
            matchCodeDialog.dismiss();
            downloadSharedKey();
        }
    }

    /** The key shared with this user for the chosen car, downloaded with the share code. */
    private void downloadSharedKey() {
        // Asks for keys of the chosen car only. Only the first key returned is downloaded, using
        // the share code the user typed.
        QuaririaSecureKeyManager.getOwnedSecureKeys(Collections.singletonList(carVin), 2 | 4, 1 << 1, 1,
                new QuaririaKeysCallback() {
                    @Override
                    public void onSuccess(List<QuaririaSecureKey> keys, boolean hasMore) {
                        // An empty list ends here with a message and no download.
                        if (keys.isEmpty()) {
                            runOnUiThread(() -> ToastUtil.showShort("没有分享给您的钥匙"));
                            return;
                        }
                        QuaririaSecureKeyManager.downloadSharedSecureKey(keys.get(0).getKeyId(), shareCode,
                                new QuaririaCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // After a download, the key state is queried again so
                                        // refreshLayout shows the new key.
                                        runOnUiThread(() -> mPresenter.initMainLayout(carVin));
                                    }

                                    @Override
                                    public void onError(QuaririaException e) {
                                        runOnUiThread(() -> ToastUtil.showShort("下载钥匙失败:" + e.getErrorMsg()));
                                    }
                                });
                    }

                    @Override
                    public void onError(QuaririaException e) {
                        runOnUiThread(() -> ToastUtil.showShort("下载钥匙失败:" + e.getErrorMsg()));
                    }
                });
    }

    @Override
    public void addSendMsgInfo(BaseResponse response) {
        // Sending a message reloads the unread count.
        mPresenter.loadMsgBoxInfo(token);
    }

    @Override
    public void putDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void queryHaveBluetoothFaild(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void queryHaveBluetoothSucceed(BaseResponse response) {
        // The user's relation to the car's key: "0" owner, "1" sub-account, "2" none.
        sCustomerType = response.getData() == null ? "" : String.valueOf(response.getData());
    }

    @Override
    public void onRetry() {
        // A tap on the base class's empty view restarts the SDK.
        initSdk();
    }

    @Override
    protected void onDestroy() {
        // Unregisters what initView registered. clear disposes the collected subscriptions, and
        // the pending vibration cancel is removed before the base class tears down the dialogs and
        // presenter.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        verHandler.removeCallbacks(verRunnable);
        super.onDestroy();
    }
}

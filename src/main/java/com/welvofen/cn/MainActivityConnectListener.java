/*
 * Reacts to the vehicle key SDK's connection events by updating MainActivity's views and dialogs
 * through the activity's fields. A successful connection shows the control panel and closes the
 * pairing dialog. A failure shows the reason and calls connect() again while the disconnect panel
 * is visible. A disconnect hides the controls and, depending on the SDK's initialization status,
 * reveals that panel. Pairing callbacks drive codeKeyDialog, and leave-car warnings become a
 * server message, a vibration and an alert dialog.
 */
package com.welvofen.cn;

import android.annotation.SuppressLint;
import android.view.View;

import com.welvofen.cn.ui.dialog.AuthTipsDialog;
import com.welvofen.cn.utils.LogUtil;
import com.welvofen.cn.utils.NetStatusUtil;
import com.welvofen.cn.utils.THardware;
import com.welvofen.cn.utils.ToastUtil;
import com.quariria.base.tool.TLog;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleConnectListener;

import java.util.List;

class MainActivityConnectListener extends VehicleConnectListener {

    /**
     * Every callback reads or changes this activity's views, presenter or handler.
     */
    private final MainActivity activity;

    MainActivityConnectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 连接成功
     *
     * @param vin vin
     */
    @Override
    public void onConnected(String vin) {
        TLog.e("MainActivity is destroyed " + activity.isDestroyed());
        // UI updates are skipped for a destroyed activity, but the pairing dialog below is
        // dismissed in either case.
        if (!activity.isDestroyed()) {
            activity.refreshLayout(2);
            ToastUtil.showShort("车辆连接成功啦");
            activity.hideControlCarLoadingDialog();//隐藏加载框
            activity.showllControl(true);
        }
        if (activity.codeKeyDialog != null) {
            activity.codeKeyDialog.dismiss();
        }

    }

    /**
     * 连接失败
     *
     * @param vin vin
     * @param e   错误信息
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onConnectFail(String vin, QuaririaException e) {
        activity.hideControlCarLoadingDialog();
        // View changes are posted to the UI thread, while the loading-dialog call above and the
        // log line below run on the calling thread.
        activity.runOnUiThread(() -> {
            if (activity.ll_car_disconnect != null) {
                // Retries only while the disconnect panel is showing, so each failure in that
                // state triggers another connect() and possibly another failure callback.
                if (activity.ll_car_disconnect.getVisibility() == View.VISIBLE) {
                    activity.pb_load.setVisibility(View.GONE);
                    activity.iv_disconnect.setVisibility(View.VISIBLE);
                    // A null or empty error message falls back to the bare retry prompt.
                    if (e.getErrorMsg() == null || e.getErrorMsg().equals("")) {
                        activity.tv_disconnect_tips.setText("点击重新连接");
                    } else {
                        activity.tv_disconnect_tips.setText(e.getErrorMsg() + ",点击重新连接");
                    }
                    LogUtil.e("蓝牙钥匙", "车辆连接失败:重新连接-connect");
                    activity.connect();
                }
            }
        });
        LogUtil.e("ss", "车辆连接失败:" + e.getErrorMsg());
    }

    /**
     * 连接断开
     *
     * @param vin vin
     */
    @Override
    public void onDisconnect(String vin) {
        activity.hideControlCarLoadingDialog();
        if (activity.ll_car_disconnect != null) {
            // The panel is shown only when the SDK reports initialization status 0; with any other
            // status its visibility is left unchanged.
            if (QuaririaSecureKeyManager.getInitializationStatus() == 0) {
                activity.ll_car_disconnect.setVisibility(View.VISIBLE);
            }
        }


        if (activity.ll_control != null) {
            // INVISIBLE rather than GONE keeps the control panel's space in the layout.
            activity.ll_control.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 接收车端推送的配对码
     *
     * @param vin      vin
     * @param authCode 配对码
     */
    @Override
    public void onReceivePairCode(String vin, String authCode) {
        // With no codeKeyDialog, the pair code is dropped without notice.
        if (activity.codeKeyDialog != null) {
            activity.codeKeyDialog.setData(authCode);
            activity.codeKeyDialog.showPopupWindow();
            LogUtil.e("配对码", "已接收");
        }
    }

    /**
     * 配对完成
     */
    @Override
    public void onPairCompleted() {
        if (activity.codeKeyDialog != null) {
            activity.codeKeyDialog.dismiss();
        }
    }

    @Override
    public void onReceiveWarningsWhenLeaveCar(List<Integer> warnings) {
        // A null or empty list returns before any message, vibration or dialog.
        if (warnings == null || warnings.isEmpty()) {
            return;
        }
        // Entries follow the fixed order of codes 1 to 8, not the list order; codes outside that
        // range add nothing.
        String str = "";
        if (warnings.contains(1)) {
            str = str + "车门未锁好,";
        }
        if (warnings.contains(2)) {
            str = str + "车门未关好,";
        }
        if (warnings.contains(3)) {
            str = str + "尾箱未关好,";
        }
        if (warnings.contains(4)) {
            str = str + "天窗未关好,";
        }
        if (warnings.contains(5)) {
            str = str + "车窗未关好,";
        }
        if (warnings.contains(6)) {
            str = str + "电源未关好,";
        }
        if (warnings.contains(7)) {
            str = str + "前舱未关好,";
        }
        if (warnings.contains(8)) {
            str = str + "充电枪未关好,";
        }

        String finalStr = str;


        if (NetStatusUtil.isNetworkAvailable(activity) && !finalStr.isEmpty()) {
            // The substring removes the trailing comma. For example, codes [3, 1] give
            // "车门未锁好,尾箱未关好". The message is sent only when the network is available
            // and at least one code from 1–8 is present.
            activity.mPresenter.loadSendMsgInfo(activity.token, "离车提醒", "您的车辆" + activity.lisenceRo + "," + finalStr.substring(0, finalStr.length() - 1) + ",请及时处理", "30011001", "1");
        }
        // Exceptions from the vibration or from posting verRunnable are only printed, so the alert
        // dialog below is still shown.
        try {
            THardware.doLightVibrator(activity, 10 * 1000, 100);
            activity.verHandler.postDelayed(activity.verRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same codes again, newline-separated for the dialog; the entry for code 8 has no
        // trailing newline.
        String str2 = "";
        if (warnings.contains(1)) {
            str2 = str2 + "车门未锁好\n";
        }
        if (warnings.contains(2)) {
            str2 = str2 + "车门未关好\n";
        }
        if (warnings.contains(3)) {
            str2 = str2 + "尾箱未关好\n";
        }
        if (warnings.contains(4)) {
            str2 = str2 + "天窗未关好\n";
        }
        if (warnings.contains(5)) {
            str2 = str2 + "车窗未关好\n";
        }
        if (warnings.contains(6)) {
            str2 = str2 + "电源未关好\n";
        }
        if (warnings.contains(7)) {
            str2 = str2 + "前舱未关好\n";
        }
        if (warnings.contains(8)) {
            str2 = str2 + "充电枪未关好";
        }
        // If only unknown codes arrived, the dialog still opens with an empty body; the previous
        // tipsDialog reference is overwritten rather than dismissed.
        activity.tipsDialog = new AuthTipsDialog(activity, "离车告警", str2);
        activity.tipsDialog.showPopupWindow();
    }
}

/*
 * Entry points for a host app. init sets up ARouter, startLogin opens LoginActivity for a result,
 * and saveUserInfo writes the session that PrefsHelper reads. The car and account queries share
 * one VehicleServiceImpl, and answer turns every reply into an ICallback.onResult call. The go
 * methods deep-link into the account app by page code. Each instance keeps the Context it was made
 * with for both requests and activity starts. The static AppConfig.appId is sent with getUserInfo
 * and the deep links.
 */
package com.selrivo.gtmc.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.library.verification.utils.Tools;
import com.selrivo.gtmc.sdk.R;
import com.selrivo.gtmc.sdk.impl.VehicleServiceImpl;
import com.selrivo.gtmc.sdk.ui.ICallback;
import com.selrivo.gtmc.sdk.ui.LoginActivity;

import org.json.JSONObject;

/**
 * The SDK's entry for a host app: its start, the login screen, the stored session, the account's
 * cars, sub-accounts, control password and profile (answered through ICallback), and the pages
 * of the account app.
 */
public class GtmcUtils {
    /**
     * Also used for startActivity, which is why openAccountApp adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private final VehicleServiceImpl vehicleService = new VehicleServiceImpl();

    public GtmcUtils(Context context) {
        this.context = context;
    }

    /**
     * Starts the SDK in the host's Application: the router its HTTP layer looks services up in.
     */
    public static void init(Application application) {
        ARouter.init(application);
    }

    public void registerApp(String appId, String platform) {
        // appId is static, so the new id reaches every instance and later getUserInfo and
        // openAccountApp calls.
        AppConfig.appId = appId;
    }

    /**
     * Opens the login screen for a result: 1000 with indenification, phone, id and uuid, or 1001.
     */
    public void startLogin(Activity activity, int requestCode, String deviceId, int appAudit) {
        // requestCode comes back in the host's onActivityResult, so the host can match the login
        // result.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("appAudit", appAudit);
        intent.putExtra("isShowCheckBox", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes three of the four session keys; uuId keeps whatever value it had.
     */
    public void saveUserInfo(String token, String phone, String userId) {
        PrefsHelper.putValue(context, "id", token);
        PrefsHelper.putValue(context, "phoneNumber", phone);
        PrefsHelper.putValue(context, "userId", userId);
    }

    /**
     * Turns every reply into one onResult call. Parseable JSON passes resultCode and message as
     * strings, so {"resultCode":200,"message":"ok"} gives ("200","ok",body). A missing field
     * becomes "".
     */
    private static NetCallBack answer(final ICallback callback) {
        return new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                try {
                    JSONObject body = new JSONObject(s);
                    callback.onResult(body.optString("resultCode"), body.optString("message"), s);
                } catch (Exception e) {
                    // An unreadable body still hands the raw text on, under code "-1".
                    callback.onResult("-1", "数据解析错误", s);
                }
            }

            @Override
            public void isFail(Throwable e) {
                // A network failure gives code "-1" and an empty JSON string.
                callback.onResult("-1", "网络连接失败,请检查网络", "");
            }
        };
    }

    public void getVehicleList(String phone, ICallback callback) {
        vehicleService.getVhcList(context, phone, answer(callback));
    }

    public void selectCar(String phone, String vin, ICallback callback) {
        vehicleService.selectedCar(context, phone, vin, answer(callback));
    }

    public void getSubaccountList(String phone, String vin, String authorization, ICallback callback) {
        vehicleService.getListingForBlueTooth(context, phone, vin, authorization, answer(callback));
    }

    public void checkPwdInputRecord(String phone, String userId, ICallback callback) {
        vehicleService.checkPwdInputRecord(context, phone, userId, answer(callback));
    }

    public void checkPwdInput(String phone, String pwd, ICallback callback) {
        vehicleService.checkControlPwd(context, phone, pwd, answer(callback));
    }

    public void getUserInfo(String phone, String token, ICallback callback) {
        // The current static appId goes with the request.
        vehicleService.getUserInfoByPhone(context, phone, AppConfig.appId, token, answer(callback));
    }

    public void goUpdateControlPwdActivity() {
        // Each go method passes only a page code; the account app decides which page it opens.
        openAccountApp("10011002");
    }

    public void goSettingActivity() {
        openAccountApp("10011003");
    }

    public void goAddCarActivity() {
        openAccountApp("10011004");
    }

    /**
     * Opens a page of the account app, where it is installed.
     */
    private void openAccountApp(String code) {
        // Uses getPackageInfo as an install check. NameNotFoundException means the account app is
        // missing, so a toast shows and nothing is launched.
        try {
            context.getPackageManager().getPackageInfo(AppConfig.appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Tools.showToast(context, context.getString(R.string.app_uninstall));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppConfig.appScheme + "code=" + code + "&thridPartySysAppId=" + AppConfig.appId));
        // Without this flag, starting an activity from a context that isn't an Activity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

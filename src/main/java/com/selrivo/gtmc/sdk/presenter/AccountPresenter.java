package com.selrivo.gtmc.sdk.presenter;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;
import com.library.verification.utils.Tools;
import com.selrivo.gtmc.sdk.api.AccountService;
import com.selrivo.gtmc.sdk.api.LoginCallback;
import com.selrivo.gtmc.sdk.api.ReportService;
import com.selrivo.gtmc.sdk.impl.AccountServiceImpl;
import com.selrivo.gtmc.sdk.utils.CommonUtils;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;

import org.json.JSONObject;

/**
 * Account requests of the login and registration screens: SMS code, code and password login,
 * device check and device report. A successful login stores the session (PrefsHelper id,
 * phoneNumber, userId, uuId) before the screen is told.
 */
public class AccountPresenter implements ReportService {
    private final Context context;
    private final LoginCallback callback;
    private final AccountService service = new AccountServiceImpl();

    public AccountPresenter(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The body's data object when resultCode is 200; otherwise its message is shown and null
     * returned.
     */
    private JSONObject data(String json) {
        try {
            JSONObject body = new JSONObject(json);
            if (body.optInt("resultCode") == 200) {
                JSONObject data = body.optJSONObject("data");
                return data == null ? new JSONObject() : data;
            }
            Tools.showToast(context, body.optString("message", "请求失败"));
        } catch (Exception e) {
            Tools.showToast(context, "数据解析错误");
        }
        return null;
    }

    private void saveSession(JSONObject data) {
        PrefsHelper.putValue(context, "id", data.optString("token"));
        PrefsHelper.putValue(context, "phoneNumber", data.optString("phoneNumber"));
        PrefsHelper.putValue(context, "userId", data.optString("userId"));
        PrefsHelper.putValue(context, "uuId", data.optString("uuId"));
    }

    private void networkError() {
        Tools.showToast(context, "网络连接失败,请检查网络");
    }

    /**
     * Code login (isValidation 0) or registration after an identity check (1): userReg "1" for a
     * new account, "2" for an existing one.
     */
    @Override
    public void sendEvent(int isValidation, String phone, String code, String deviceId) {
        register(isValidation, phone, code, deviceId);
    }

    public void register(int isValidation, String phone, String code, String deviceId) {
        service.registerAppUser(context, isValidation, phone, code, "1", deviceId, new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                JSONObject data = data(s);
                if (data == null) {
                    callback.userReg("0", false);
                    callback.login_error();
                    return;
                }
                saveSession(data);
                callback.userReg(data.optBoolean("newUser") ? "1" : "2", true);
            }

            @Override
            public void isFail(Throwable e) {
                networkError();
                callback.userReg("0", false);
                callback.login_error();
            }
        });
    }

    /**
     * Password login: login("2", true) once the device is known to the account (or was just
     * checked, isDiagnosis), login("2", false) when the device still needs a check.
     */
    @Override
    public void sendEventWithContext(Context context, String phone, String checkCode, String password,
                                     String loginType, boolean isDiagnosis, String deviceId) {
        service.appUserLogin(context, phone, checkCode, password, loginType, deviceId, new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                JSONObject data = data(s);
                if (data == null) {
                    callback.login_error();
                    return;
                }
                saveSession(data);
                callback.login(loginType, isDiagnosis || data.optBoolean("deviceVerified"));
            }

            @Override
            public void isFail(Throwable e) {
                networkError();
                callback.login_error();
            }
        });
    }

    /**
     * Asks for an SMS code; isSlidden "1" once a captcha was passed. The server may ask for the
     * captcha first (getRegCheckCode(.., "1")).
     */
    @Override
    public void sendNotice(String phone, String isSlidden, String deviceId) {
        getCheckCode(phone, isSlidden, deviceId);
    }

    public void getCheckCode(String phone, String isSlidden, String deviceId) {
        service.sendCheckCodeMessage(context, phone, isSlidden, deviceId, new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                JSONObject data = data(s);
                callback.getRegCheckCode(data == null ? "" : phone, data == null ? "0" : data.optString("isPCodeSend", "0"));
            }

            @Override
            public void isFail(Throwable e) {
                networkError();
                callback.getRegCheckCode("", "0");
            }
        });
    }

    @Override
    public void sendEventDetail(String phone, String vin, String ownerId, String mainStatus, String childrenStatusType,
                                String status1, String childrenStatus) {
    }

    /**
     * Device check before a password login completes: upload "0" when this device is new to the
     * account (an SMS identity check follows), "1" when it is known.
     */
    @Override
    public void sendEventFull(String city, String deviceId, String deviceInfo, String phone, String loginType,
                              String systemInfo, String phoneType, String appInfo) {
        service.updateEquipmentInfo(context, city, deviceId, CommonUtils.getCurrentTime(), phone, deviceInfo, phoneType,
                appInfo, new NetCallBack() {
                    @Override
                    public void isSuccess(String s) {
                        JSONObject data = data(s);
                        callback.upload(data != null && data.optBoolean("known") ? "1" : "0", loginType);
                    }

                    @Override
                    public void isFail(Throwable e) {
                        networkError();
                        callback.upload("0", loginType);
                    }
                });
    }

    /**
     * Records this device as used by the logged-in account.
     */
    @Override
    public void sendLoginEvent(String city, String deviceId, String deviceInfo, String phone, String systemInfo,
                               String phoneType, String appInfo) {
        uploadLoginInfo(city, deviceId, CommonUtils.getCurrentTime(), phone, deviceInfo, phoneType, appInfo);
    }

    public void uploadLoginInfo(String city, String deviceId, String time, String phone, String phoneName,
                                String phoneType, String version) {
        service.saveEquipmentInfo(context, city, deviceId, time, phone, phoneName, phoneType, version, new NetCallBack() {
            @Override
            public void isSuccess(String s) {
            }

            @Override
            public void isFail(Throwable e) {
            }
        });
    }
}

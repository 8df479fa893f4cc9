/*
 * Stand-in for the login SDK's account server (see StandInServer): SMS codes, code and password
 * login, device checks, the account app's grant, the user's profile, cars and sub-accounts, and
 * the check of the car control password that the user set in the account app.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

class Account {
    private static final int CODES_BEFORE_CAPTCHA = 3;

    static JsonObject answer(Store store, String path, Map<String, String> p, String auth) {
        String phone = p.get("phoneNumber") != null ? p.get("phoneNumber") : p.get("phone");
        switch (path) {
            case "appgtmc/AppUserRegisterAction/sendCheckCodeMessage.json": {
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return StandInServer.fail(400, "手机号格式不正确");
                }
                JsonObject data = new JsonObject();
                if ("0".equals(p.get("isSlidden")) && store.codesSent.getOrDefault(phone, 0) >= CODES_BEFORE_CAPTCHA) {
                    data.addProperty("isPCodeSend", "1");
                } else {
                    store.newCode(phone);
                    data.addProperty("isPCodeSend", "0");
                }
                return StandInServer.ok(data);
            }
            case "appgtmc/AppUserRegisterAction/neCaptchaValidate.json":
                return p.get("NECaptchaValidate") == null || p.get("NECaptchaValidate").isEmpty()
                        ? StandInServer.fail(400, "验证失败") : StandInServer.ok(null);
            case "appgtmc/reg/action/AppUserInfoAction/registerAppUser.json": {
                String code = store.smsCodes.get(phone);
                if (code == null || !code.equals(p.get("checkCode"))) {
                    return StandInServer.fail(400, "验证码错误");
                }
                store.smsCodes.remove(phone);
                boolean newUser = !store.accounts.containsKey(phone);
                Store.Account account = store.account(phone);
                account.devices.add(p.get("deviceId"));
                return StandInServer.ok(session(account, newUser, true));
            }
            case "appgtmc/reg/action/AppUserInfoAction/appUserLogin.json": {
                Store.Account account = store.accounts.get(phone);
                if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
                    return StandInServer.fail(401, "账号或密码错误");
                }
                return StandInServer.ok(session(account, false, account.devices.contains(p.get("deviceId"))));
            }
            case "appgtmc/AppUserRegisterAction/getUserInfoByPhone.json": {
                Store.Account account = store.byToken(auth);
                if (account == null || !account.phone.equals(phone)) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                JsonObject rows = new JsonObject();
                rows.addProperty("userName", account.userName);
                rows.addProperty("sex", account.sex);
                rows.addProperty("phone", account.phone);
                rows.addProperty("provinceName", account.provinceName);
                rows.addProperty("cityName", account.cityName);
                rows.addProperty("iconsPhoto", "");
                JsonObject answer = new JsonObject();
                answer.addProperty("resultCode", "200");
                answer.add("rows", rows);
                return answer;
            }
            case "vhcApp/vhcNet/getVhcListForBlueTooth":
            case "vhcApp/vhcNet/selectedCar": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                if (path.endsWith("selectedCar")) {
                    for (Store.Car car : account.cars) {
                        car.isSelectedStatus = car.vin.equals(p.get("vin")) ? 1 : 0;
                    }
                    return StandInServer.ok(null);
                }
                return StandInServer.ok(account.cars);
            }
            case "vhcApp/grant/getListingForBlueTooth": {
                Store.Account owner = store.byToken(auth);
                if (owner == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                JsonArray rows = new JsonArray();
                for (String subPhone : owner.subAccounts) {
                    JsonObject row = new JsonObject();
                    row.addProperty("phone", subPhone);
                    row.addProperty("id", store.account(subPhone).userId);
                    rows.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("rows", rows);
                return StandInServer.ok(data);
            }
            case "vhcApp/controlpwd/checkPwdInputRecord":
            case "vhcApp/controlpwd/checkControlPwd": {
                Store.Account account = store.byToken(auth);
                if (account == null || !account.phone.equals(phone)) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                JsonObject data = new JsonObject();
                if (path.endsWith("checkPwdInputRecord")) {
                    // Whether the car control asks for the password: 1 none set, 2 asked here.
                    String status = account.controlPassword == null ? "1" : "2";
                    data.addProperty("code", Base64.getEncoder().encodeToString(status.getBytes(StandardCharsets.UTF_8)));
                } else if (account.controlPasswordFailures < 3 && p.get("pwd") != null
                        && p.get("pwd").equals(account.controlPassword)) {
                    account.controlPasswordFailures = 0;
                    data.addProperty("code", "1");
                } else {
                    // 2 wrong, 3 locked after the third wrong try in a row.
                    account.controlPasswordFailures++;
                    data.addProperty("code", account.controlPasswordFailures >= 3 ? "3" : "2");
                }
                return StandInServer.ok(data);
            }
            case "authentication/equipment/updateEquipmentInfo": {
                Store.Account account = store.accounts.get(phone);
                JsonObject data = new JsonObject();
                data.addProperty("known", account != null && account.devices.contains(p.get("equipmentNo")));
                return StandInServer.ok(data);
            }
            case "authentication/equipment/saveEquipmentInfo": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已失效");
                }
                account.devices.add(p.get("equipmentNo"));
                return StandInServer.ok(null);
            }
            case "appgtmc/AppUserRegisterAction/grantAuth.json": {
                Store.Account account = store.accounts.get(phone);
                if (account == null) {
                    return StandInServer.fail(400, "授权失败");
                }
                return StandInServer.ok(session(account, false, true));
            }
            default:
                return null;
        }
    }

    /** Starts a new session of the account. */
    private static JsonObject session(Store.Account account, boolean newUser, boolean deviceVerified) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("token", account.token);
        data.addProperty("phoneNumber", account.phone);
        data.addProperty("userId", account.userId);
        data.addProperty("uuId", account.uuId);
        data.addProperty("newUser", newUser);
        data.addProperty("deviceVerified", deviceVerified);
        return data;
    }
}

/*
 * Stand-in for the app backend (see StandInServer): the paths of com.welvofen.cn.net.APIService,
 * answered from the store (the audit flag, the agreements, each user's car authorisations with
 * the code texted to the sub-account, messages with their read flags, the app release, and the
 * user's relation to a car's key).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Backend {
    static JsonObject answer(Store store, String path, Map<String, String> p, String auth) {
        switch (path) {
            case "bluetooth/v1/auditStatus": {
                JsonObject data = new JsonObject();
                data.addProperty("android", store.auditAndroid);
                return StandInServer.ok(data);
            }
            case "bluetooth/v1/agreeementList": {
                if (store.byToken(auth) == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<Integer, String> agreement : store.agreements.entrySet()) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("agreementId", agreement.getKey());
                    row.put("agreementName", agreement.getValue());
                    rows.add(row);
                }
                Map<String, Object> group = new HashMap<>();
                group.put("agreements", rows);
                return StandInServer.ok(Collections.singletonList(group));
            }
            case "bluetooth/v1/userAuthorization":
            case "bluetooth/v1/cancelBluetoothShare": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                String phone = path.endsWith("userAuthorization") ? p.get("authorizedUserPhone") : p.get("subPhone");
                if (path.endsWith("userAuthorization")) {
                    store.authorise(account.phone, p.get("vin"), phone);
                } else {
                    account.authorisations.computeIfAbsent(p.get("vin"), vin -> new java.util.HashSet<>()).remove(phone);
                }
                return StandInServer.ok(new JsonObject());
            }
            case "bluetooth/v1/checkAuthorizationCode": {
                if (store.byToken(auth) == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                String code = store.authorisationCodes.get(p.get("vin") + "/" + p.get("subPhone"));
                JsonObject data = new JsonObject();
                data.addProperty("match", code != null && code.equals(p.get("code")));
                return StandInServer.ok(data);
            }
            case "vhcNet/vhcSync/queryHaveBluetooth": {
                // The user's relation to the car's Bluetooth key: "0" its owner (the car on the
                // account), "1" a sub-account the owner granted it to, "2" none.
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                String vin = p.get("vin");
                String type = store.grantedTo(account.phone, vin) ? "1" : "2";
                for (Store.Car car : account.cars) {
                    if (car.vin.equals(vin) && !"1".equals(type)) {
                        type = "0";
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("resultCode", 200);
                answer.addProperty("message", "success");
                answer.addProperty("data", type);
                return answer;
            }
            case "bluetooth/v1/appVersion":
                return StandInServer.ok(store.release);
            case "bluetooth/v1/messageList": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
                int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
                List<Store.Message> newestFirst = new ArrayList<>(account.messages);
                Collections.reverse(newestFirst);
                Map<String, Object> data = new HashMap<>();
                data.put("list", newestFirst.subList(Math.min(newestFirst.size(), (page - 1) * size),
                        Math.min(newestFirst.size(), page * size)));
                return StandInServer.ok(data);
            }
            case "bluetooth/v1/readMessage": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                for (Store.Message message : account.messages) {
                    if (message.messageId.equals(p.get("messageId"))) {
                        message.readingFlag = true;
                    }
                }
                return StandInServer.ok(null);
            }
            case "bluetooth/v1/messageBox": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                int unread = 0;
                for (Store.Message message : account.messages) {
                    unread += message.readingFlag ? 0 : 1;
                }
                JsonObject data = new JsonObject();
                data.addProperty("unreadCount", unread);
                return StandInServer.ok(data);
            }
            case "bluetooth/v1/sendMessage": {
                Store.Account account = store.byToken(auth);
                if (account == null) {
                    return StandInServer.fail(40303, "登录已过期");
                }
                store.addMessage(account.phone, p.get("messageContent"), p.get("messageType"));
                return StandInServer.ok(null);
            }
            default:
                return null;
        }
    }
}

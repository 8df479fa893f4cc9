package com.selrivo.gtmc.sdk.presenter;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;
import com.selrivo.gtmc.sdk.api.UserInfoApi;
import com.selrivo.gtmc.sdk.impl.GrantAuthImpl;

import org.json.JSONObject;

/**
 * Turns the identity handed back by the account app into this app's session: the answer reaches
 * getUserInfoByAPPID(phone, userId, uuId, token), with an empty phone on failure.
 */
public class ThirdPartyAuth {
    private final Context context;
    private final UserInfoApi userInfoApi;

    public ThirdPartyAuth(Context context, UserInfoApi userInfoApi) {
        this.context = context;
        this.userInfoApi = userInfoApi;
    }

    public void authorize(Context context, String appId, String phone, String id) {
        new GrantAuthImpl().grantAuth(context, appId, phone, id, new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                try {
                    JSONObject body = new JSONObject(s);
                    JSONObject data = body.optJSONObject("data");
                    if (body.optInt("resultCode") == 200 && data != null) {
                        userInfoApi.getUserInfoByAPPID(data.optString("phoneNumber"), data.optString("userId"),
                                data.optString("uuId"), data.optString("token"));
                        return;
                    }
                } catch (Exception ignored) {
                    // an unreadable answer is a failed authorisation
                }
                userInfoApi.getUserInfoByAPPID("", "", "", "");
            }

            @Override
            public void isFail(Throwable e) {
                userInfoApi.getUserInfoByAPPID("", "", "", "");
            }
        });
    }
}

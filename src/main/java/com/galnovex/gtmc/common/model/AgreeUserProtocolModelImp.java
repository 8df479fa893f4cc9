/*
 * Sends a GET request to the protocol update endpoint. The request carries the current user's id,
 * the user's phone and a protocol code as parameters. The raw response goes to the caller's
 * NetCallBack. The user data comes from a UserService, which is injected or else looked up on
 * demand.
 */
package com.galnovex.gtmc.common.model;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovex.common.net.builder.GetBuilder;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.common.contract.AgreedUserProtocolContract;
import com.galnovex.gtmc.service.component.UserService;
import com.galnovex.gtmc.service.net.Net;

import java.util.HashMap;
import java.util.Map;

public class AgreeUserProtocolModelImp implements AgreedUserProtocolContract.AgreedUserProtocolModel {

    /**
     * Filled only if ARouter injection runs for this object; otherwise it stays null until the
     * method's own lookup.
     */
    @Autowired(name = "/SERVICE_USER/USER/")
    UserService mUserService;

    @Override
    public void agreedUserProtocolModel(Context context, String protocolCode, NetCallBack back) {

        // Fallback lookup through ARouter. The found service is kept in the field, so later calls
        // skip this step.
        if (mUserService == null) {
            mUserService = ARouter.getInstance().navigation(UserService.class);
        }
        Map<String, Object> map = new HashMap<>();
        // User info is fetched afresh for each parameter, so both values reflect the user signed
        // in at call time.
        map.put("userId", mUserService.getUserInfo(context).getUserId());
        map.put("phone", mUserService.getUserInfo(context).getuTel());
        // The url() result is cast back to GetBuilder so that params() and send() can be chained
        // on it.
        map.put("protocolCode", protocolCode);
        ((GetBuilder) new Net(context, HttpFactory.HttpType.OKHTTP).get()
                .url(Constants.HTTP_URL + "appgtmc/protocol/Protocol/updateServiceProtocol.json"))
                .params(map)
                .send(back);
    }
}

/*
 * Asks the protocol service by GET request, sending the current user's id and phone, and hands the
 * raw JSON response to the caller's NetCallBack. ServiceProtocolPreImp then reads a resultCode and
 * a needRefresh flag from that response.
 */
package com.galnovex.gtmc.common.model;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovex.common.net.builder.GetBuilder;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.common.contract.ServiceProtocolContract;
import com.galnovex.gtmc.service.component.UserService;
import com.galnovex.gtmc.service.net.Net;

import java.util.HashMap;
import java.util.Map;

public class ServiceProtocolModelImp implements ServiceProtocolContract.ServiceProtocolModel {

    /**
     * Set by ARouter injection when that runs; otherwise the method below fills it on first use.
     */
    @Autowired(name = "/SERVICE_USER/USER/")
    UserService mUserService;

    @Override
    public void serviceProtocolModel(Context context, NetCallBack back) {

        // Looks the service up on demand and caches it in the field for every later call.
        if (mUserService == null) {
            mUserService = ARouter.getInstance().navigation(UserService.class);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mUserService.getUserInfo(context).getUserId());
        map.put("phone", mUserService.getUserInfo(context).getuTel());
        ((GetBuilder) new Net(context, HttpFactory.HttpType.OKHTTP).get()
                .url(Constants.HTTP_URL + "appgtmc/protocol/Protocol/hasAgreeServiceProtocol.json"))
                .params(map)
                .send(back);
    }

}

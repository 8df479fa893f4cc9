/*
 * Builds an HTTP client whose shared headers and params carry the signed-in user's data. The
 * constructor looks up the user service and reads the stored user info. It puts the JWT into the
 * Authorization header and the own-store id into the dealerCode param, then adds the app version
 * to every request's params.
 */
package com.galnovex.gtmc.service.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.library.verification.utils.Tools;
import com.galnovex.common.net.self.BaseHttp;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.service.component.UserService;
import com.galnovex.gtmc.service.entity.UserInfo;

public class Net extends BaseHttp {
    //用户服务
    @Autowired(name = "/SERVICE_USER/USER/")
    UserService mUserService;
    public Net(Context mContext, HttpFactory.HttpType type) {
        super(type);
        // If the annotated field is still unset, the service is fetched from ARouter by interface
        // type. If no service or user info is found, neither Authorization nor dealerCode is
        // added.
        if(mUserService == null){
           mUserService = ARouter.getInstance().navigation(UserService.class);
       }
        if(mUserService != null){
           UserInfo info = mUserService.getUserInfo(mContext);
           if(info != null){
               String token = info.getJwt();
               String ownStoreId = info.getuOwnStoreId();
               // An empty token still writes the key with an empty value, so once user info exists
               // both the header and dealerCode are always present.
               if(!TextUtils.isEmpty(token)){
                   mPublicHeader.put("Authorization", "" + info.getJwt());
               }else{
                   mPublicHeader.put("Authorization", "");
               }
               if (!TextUtils.isEmpty(ownStoreId)){
                   mPublicParams.put("dealerCode", "" + info.getuOwnStoreId());
               }else{
                   mPublicParams.put("dealerCode", "");
               }
           }
       }
       //公有参数  App版本
        mPublicParams.put("appVersion", "" + Tools.getVersion(mContext));
    }
}

/*
 * The same model, presenter and view split for the service terms, but without a params string: the
 * model gets only a context and a NetCallBack.
 */
package com.galnovex.gtmc.common.contract;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;

/**
 * 服务条款
 */
public interface ServiceProtocolContract {
    interface  ServiceProtocolModel{
        void serviceProtocolModel(Context context,NetCallBack netCallBack);
    }

    interface ServiceProtocolPre{
        void serviceProtocolPre(Context context);
    }

    interface ServiceProtocolView{
        void serviceProtocolView(boolean isSuccess);
    }
}

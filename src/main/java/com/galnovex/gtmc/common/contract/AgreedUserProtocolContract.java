/*
 * Splits agreeing to the user and privacy terms into model, view and presenter roles; the model
 * reports through a NetCallBack and the view gets only a success flag.
 */
package com.galnovex.gtmc.common.contract;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;

/**
 * 同意用户和隐私政策
 */
public interface AgreedUserProtocolContract {
    interface AgreedUserProtocolModel{
        void agreedUserProtocolModel(Context context, String params, NetCallBack netCallBack);
    }

    interface AgreedUserProtocolView{
        void agreedUserProtocolView(boolean isSuccess);
    }

    interface AgreedUserProtocolPre{
        void agreedUserProtocolPre(Context context,String params);
    }
}

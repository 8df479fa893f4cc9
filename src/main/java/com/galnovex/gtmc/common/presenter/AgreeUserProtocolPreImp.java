/*
 * Presenter that builds its own AgreeUserProtocolModelImp and forwards each agree request, with
 * its protocol code, to that model.
 */
package com.galnovex.gtmc.common.presenter;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.common.contract.AgreedUserProtocolContract;
import com.galnovex.gtmc.common.model.AgreeUserProtocolModelImp;

public class AgreeUserProtocolPreImp implements AgreedUserProtocolContract.AgreedUserProtocolPre {

    private Context mContext;
    private AgreedUserProtocolContract.AgreedUserProtocolModel agreedUserProtocolModel;
    private AgreedUserProtocolContract.AgreedUserProtocolView agreedUserProtocolView;

    public AgreeUserProtocolPreImp(Context context, AgreedUserProtocolContract.AgreedUserProtocolView view) {
        this.mContext = context;
        this.agreedUserProtocolView = view;
        // The model is fixed at construction, so no other implementation can be supplied from
        // outside.
        agreedUserProtocolModel = new AgreeUserProtocolModelImp();
    }

    @Override
    public void agreedUserProtocolPre(Context context, String protocolCode) {

        agreedUserProtocolModel.agreedUserProtocolModel(context, protocolCode, new NetCallBack() {
            @Override
            public void isSuccess(String json) {

            }

            @Override
            public void isFail(Throwable e) {

            }
        });

    }
}

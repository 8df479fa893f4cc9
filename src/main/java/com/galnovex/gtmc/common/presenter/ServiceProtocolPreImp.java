/*
 * Presenter that asks the model whether the user must accept the service protocol again, then
 * reduces the JSON answer to one boolean for the view. The view gets true only when resultCode is
 * "200" and needRefresh is present and equal to "1". Every other response gives false, and so does
 * a failed request.
 */
package com.galnovex.gtmc.common.presenter;

import android.content.Context;

import com.galnovex.common.utils.JsonUtils;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.common.contract.ServiceProtocolContract;
import com.galnovex.gtmc.common.model.ServiceProtocolModelImp;

public class ServiceProtocolPreImp implements ServiceProtocolContract.ServiceProtocolPre {

    private Context mContext;
    private ServiceProtocolContract.ServiceProtocolModel serviceProtocolModel;
    private ServiceProtocolContract.ServiceProtocolView serviceProtocolView;

    public ServiceProtocolPreImp(Context context, ServiceProtocolContract.ServiceProtocolView view) {
        this.mContext = context;
        this.serviceProtocolView = view;
        serviceProtocolModel = new ServiceProtocolModelImp();
    }

    @Override
    public void serviceProtocolPre(Context context) {

        serviceProtocolModel.serviceProtocolModel(context, new NetCallBack() {
            @Override
            public void isSuccess(String json) {

                // Example: resultCode "200" with needRefresh "1" gives true. The same resultCode
                // with needRefresh "0", or with no needRefresh key, gives false.
                if (JsonUtils.isSuccess(json, "resultCode", "200")) {

                    // The key is checked first, so a response without needRefresh takes the false
                    // branch rather than reading a missing value.
                    if (JsonUtils.isHasKey(json, "needRefresh")) {
                        if ("1".equals(JsonUtils.getJsonStr(json, "needRefresh"))) {
                            serviceProtocolView.serviceProtocolView(true);
                        } else {
                            serviceProtocolView.serviceProtocolView(false);
                        }
                    } else {
                        serviceProtocolView.serviceProtocolView(false);
                    }

                } else {
                    serviceProtocolView.serviceProtocolView(false);
                }
            }

            @Override
            public void isFail(Throwable e) {

                // A failed request also maps to false, so the view cannot tell a failure apart
                // from a response that needs no refresh.
                serviceProtocolView.serviceProtocolView(false);

            }
        });
    }
}

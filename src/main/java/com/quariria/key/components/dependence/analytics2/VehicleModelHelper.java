/*
 * Resolves the model of the vehicle with a given VIN and hands it to analytics as the SDK extra
 * parameter "model". A value cached under "Model_" plus the VIN is reported at once. With no
 * cached value and a working network, the model is requested from the server, parsed from JSON,
 * cached through saveVehicleModel and then reported. Both paths end in reportVehicleModel.
 */
package com.quariria.key.components.dependence.analytics2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsOps;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetVehicleModelRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.VehicleModelBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.SPHelper;

public class VehicleModelHelper {

    public static void loadVehicleModel(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return;
        }

        // saveVehicleModel writes this same key, so a VIN whose model has been fetched once is
        // served from the cache from then on.
        String value = SPHelper.getIns(InitBusiness.getContext()).getValue("Model_" + vin, "");
        if (TextUtils.isEmpty(value)) {
            // With no cached value and no network, nothing is requested or reported, and a later
            // call tries again.
            if (!NetTool.isNetOK(InitBusiness.getContext())) {
                return;
            }

            GetVehicleModelRequest request = new GetVehicleModelRequest(vin);
            RequestCenter.getVehicleModel(request, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    SimpleResponse response = (SimpleResponse) responseObj;
                    // An empty body leaves the cache unset, so the next call for this VIN requests
                    // the model again.
                    if (TextUtils.isEmpty(response.getClearJson())) {
                        return;
                    }
                    // Any parse failure or null field is caught and logged, and nothing is saved.
                    // The value is cached under the VIN in the response, not the VIN that was
                    // requested.
                    try {
                        VehicleModelBean vehicleModelBean = new Gson().fromJson(response.getClearJson(), VehicleModelBean.class);
                        // The VIN is passed through DKString.captchaString before it goes to the
                        // log.
                        LogUtils.i(VehicleModelHelper.class, "Vehicle Model Info : ", DKString.captchaString(vehicleModelBean.getVin()), vehicleModelBean.getVehicleModel());
                        //保存车辆型号
                        saveVehicleModel(vehicleModelBean.getVin(), vehicleModelBean.getVehicleModel());
                    } catch (Exception e) {
                        LogUtils.e(VehicleModelHelper.class, "车型类型转换错误");
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    LogUtils.d(VehicleModelHelper.class, e.toString());
                }
            });
        } else {
            //上报车辆型号
            reportVehicleModel(value);
        }
    }

    /**
     * 保存车辆型号
     *
     * @param vin          车辆VIN码
     * @param vehicleModel 车辆型号
     */
    public static void saveVehicleModel(String vin, String vehicleModel) {
        // If either value is empty, nothing is stored or reported, so later loads still go to the
        // network.
        if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(vehicleModel)) {
            return;
        }
        SPHelper.getIns(InitBusiness.getContext()).setValue("Model_" + vin, vehicleModel);

        //上报车辆型号
        reportVehicleModel(vehicleModel);
    }

    /**
     * 上报车辆型号
     *
     * @param vehicleModel 车辆型号
     */
    private static void reportVehicleModel(String vehicleModel) {
        LogUtils.d(VehicleModelHelper.class, "获取到的车辆型号是：" + vehicleModel);
        if (TextUtils.isEmpty(vehicleModel)) {
            return;
        }
        // Each call replaces the "model" parameter with the latest value.
        AnalyticsOps.addSdkExtParam("model", vehicleModel);
    }

}

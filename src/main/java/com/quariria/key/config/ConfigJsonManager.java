package com.quariria.key.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariria.key.config.vehiclecommand.QuaririaCommandPool;
import com.quariria.key.config.vehiclecommand.bean.SDKConfigBean;
import com.quariria.key.config.vehiclecommand.bean.VehicleItemBean;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;

import java.util.ArrayList;
import java.util.List;

/**
 * The car models of sdkConfig.json: their command words, BLE settings and status layout. One model
 * at a time is current; an empty or unknown model takes the first one listed.
 */
public class ConfigJsonManager {
    private static volatile List<VehicleItemBean> items = new ArrayList<>();

    /**
     * Reads the models; false when the text holds none.
     */
    public static boolean loadConfigJson(String json) {
        try {
            List<VehicleItemBean> read = new Gson().fromJson(json, new TypeToken<List<VehicleItemBean>>() {
            }.getType());
            if (read == null || read.isEmpty()) {
                return false;
            }
            items = read;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void updateConfig(String vehicleModel) {
        if (items.isEmpty()) {
            return;
        }
        VehicleItemBean item = items.get(0);
        for (VehicleItemBean candidate : items) {
            if (vehicleModel != null && vehicleModel.equals(candidate.getModel())) {
                item = candidate;
                break;
            }
        }
        List<SDKConfigBean> sdkList = item.getSdkList();
        SDKConfigManager.setCurrent(sdkList == null || sdkList.isEmpty() ? null : sdkList.get(0));
        QuaririaCommandPool.getInstance().initCommand(item.getCommandList());
        VehicleInfoRegulation.get().setRegulation(item.getVehicleInfo());
    }
}

/*
 * Describes one vehicle entry loaded through Gson. It holds the entry's model, app id, command
 * beans and SDK configs, plus a Regulation that VehicleInfoConvertor uses to decode that vehicle's
 * status bytes.
 */
package com.quariria.key.config.vehiclecommand.bean;

import com.google.gson.annotations.SerializedName;
import com.quariria.key.config.vehicleinfo.convert.Regulation;

import java.util.ArrayList;

/**
 * 车型bean 对应命令表中一个vehicle值
 */
public class VehicleItemBean {

    private ArrayList<CommandBean> commandList;
    private String model;
    private String appId;
    /**
     * The JSON key differs from the field name, so Gson fills this field from "vehicleStatus".
     * Changing the annotation value stops that block from loading.
     */
    @SerializedName("vehicleStatus")
    private Regulation vehicleInfo;

    private ArrayList<SDKConfigBean> sdkList;

    public VehicleItemBean() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * When no list was set, each call returns a new empty list, so items added to it are not kept
     * on the bean. This getter never returns null, but getSdkList can.
     */
    public ArrayList<CommandBean> getCommandList() {
        if (commandList == null) {
            return new ArrayList<>();
        }
        return commandList;
    }

    public void setCommandList(ArrayList<CommandBean> commandList) {
        this.commandList = commandList;
    }

    public Regulation getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(Regulation vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public ArrayList<SDKConfigBean> getSdkList() {
        return sdkList;
    }

    public void setSdkList(ArrayList<SDKConfigBean> sdkList) {
        this.sdkList = sdkList;
    }

}

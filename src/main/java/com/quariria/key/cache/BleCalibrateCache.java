/*
 * Holds one car's calibration state in a process-wide instance and persists it as Gson JSON in the
 * preferences. The setters change memory only; onSave, onDelete and setHasNotifyCalibrate write
 * the state out. init, which hasNotifyCalibrate and setHasNotifyCalibrate also call, reloads the
 * stored fields from the preferences, so any of those calls loses unsaved setter changes.
 */
package com.quariria.key.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.quariria.key.tools.SPHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The BLE calibration data of the car last calibrated, kept in the SDK's preferences: its VIN,
 * the data's type (1 CCD from the cloud, 2 DCD, 4 calibrated on this phone), the data, the data
 * last written to the car, and the VINs whose owner was already asked to calibrate.
 */
public class BleCalibrateCache {
    private static final String KEY = "QUARIRIA_BLE_CALIBRATE_CACHE";
    private static final BleCalibrateCache INSTANCE = new BleCalibrateCache();

    private String vin;
    private int calibrateType;
    private String calibrateData;
    private String lastWriteData;
    private String bleVersion = "";
    /**
     * Survives onDelete, so a VIN whose owner was asked once is not asked again after its key is
     * removed.
     */
    private Set<String> notifiedVins = new HashSet<>();

    public static BleCalibrateCache getInstance() {
        return INSTANCE;
    }

    public BleCalibrateCache init(Context context) {
        BleCalibrateCache stored = new Gson().fromJson(SPHelper.getIns(context).getValue(KEY, ""),
                BleCalibrateCache.class);
        // An empty stored value parses to null, and the in-memory values then stay as they are.
        if (stored != null) {
            vin = stored.vin;
            calibrateType = stored.calibrateType;
            calibrateData = stored.calibrateData;
            lastWriteData = stored.lastWriteData;
            // Fields absent from the stored JSON can load as null. These two fall back to empty
            // values so the getter and contains never see null.
            bleVersion = stored.bleVersion == null ? "" : stored.bleVersion;
            notifiedVins = stored.notifiedVins == null ? new HashSet<String>() : stored.notifiedVins;
        }
        return this;
    }

    public void onSave(Context context) {
        SPHelper.getIns(context).setValue(KEY, new Gson().toJson(this));
    }

    /**
     * The key is gone: so is its calibration.
     */
    public void onDelete(Context context) {
        // bleVersion and the notified VINs are left in place.
        vin = null;
        calibrateType = 0;
        calibrateData = null;
        lastWriteData = null;
        onSave(context);
    }

    public BleCalibrateCache setCalibrateData(String vin, String data) {
        this.vin = vin;
        this.calibrateData = data;
        return this;
    }

    /**
     * Sets the type, then defers to the two-argument form for the VIN and the data.
     */
    public BleCalibrateCache setCalibrateData(String vin, int type, String data) {
        this.calibrateType = type;
        return setCalibrateData(vin, data);
    }

    /**
     * Leaves in place the data of whichever VIN was set before.
     */
    public BleCalibrateCache setCalibrateDataType(String vin, int type) {
        this.vin = vin;
        this.calibrateType = type;
        return this;
    }

    public BleCalibrateCache setLastWriteData(String vin, String data) {
        this.vin = vin;
        this.lastWriteData = data;
        return this;
    }

    public String getCalibrateData() {
        return calibrateData;
    }

    public int getCalibrateType() {
        return calibrateType;
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public boolean hasNotifyCalibrate(Context context, String vin) {
        init(context);
        return notifiedVins.contains(vin);
    }

    public void setHasNotifyCalibrate(Context context, String vin) {
        init(context);
        notifiedVins.add(vin);
        onSave(context);
    }
}

/*
 * Carries a vehicle's identifiers, model and certificate info through chainable setters that
 * return this. It judges validity from the SDK-wide BLE name type read through SDKConfigManager,
 * and getDescription builds a one-line summary for logs.
 */
package com.quariria.key.business.bean;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.tools.DKString;
import com.quariria.key.util.TextUtils;

public class QuaririaVehicleProperty {

    private String vin;
    private String ven;
    private String bleId;
    private String vehicleModel;
    private CertInfo certificateInfo;
    /**
     * Both peripheralType and vehicleSecureKeyPolicy start at 1 until a setter changes them.
     */
    private int peripheralType = 1;
    private int vehicleSecureKeyPolicy = 1;

    public CertInfo getCertificateInfo() {
        return this.certificateInfo;
    }

    public QuaririaVehicleProperty setCertificateInfo(CertInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public QuaririaVehicleProperty setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getVen() {
        return ven;
    }

    public QuaririaVehicleProperty setVen(String ven) {
        this.ven = ven;
        return this;
    }

    public String getBleId() {
        return bleId;
    }

    public QuaririaVehicleProperty setBleId(String bleId) {
        this.bleId = bleId;
        return this;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public QuaririaVehicleProperty setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
        return this;
    }

    public int getPeripheralType() {
        return peripheralType;
    }

    public QuaririaVehicleProperty setPeripheralType(int peripheralType) {
        this.peripheralType = peripheralType;
        return this;
    }

    public QuaririaVehicleProperty setVehicleSecureKeyPolicy(int vehicleSecureKeyPolicy) {
        this.vehicleSecureKeyPolicy = vehicleSecureKeyPolicy;
        return this;
    }

    public int getVehicleSecureKeyPolicy() {
        return vehicleSecureKeyPolicy;
    }

    /**
     * Validity depends on global config as well as on this object. For name types 1 to 4 the VIN
     * must be non-empty, and any other type rejects every property whatever its fields hold.
     */
    public boolean isValid() {
        // every known BLE name type needs a VIN
        switch (SDKConfigManager.getBleNameType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                return TextUtils.isNotEmpty(getVin());
            default:
                return false;
        }
    }

    public String getDescription() {
        // VIN, VEN and BLE id pass through DKString.captchaString before being joined, while the
        // model is appended unchanged and shows as null when unset.
        return "Vin = " + DKString.captchaString(getVin())
                + ", Ven = " + DKString.captchaString(getVen())
                + ", BleId = " + DKString.captchaString(getBleId())
                + ", Model = " + getVehicleModel();
    }
}

/*
 * Collects eight values for message type 0x0F, answered by BlePKISendMultiCalibrationResponse:
 * VIN, brand, model, phone and token strings at indices 0 to 4, two single bytes at 5 and 6, and
 * the calibration bytes at 7. The layout matches the 0x0E request field for field; each setter
 * only stores its argument.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendMultiCalibrationResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Uploads this phone's calibration to the car (certificate key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x0F)}, protocol = BlePKISendMultiCalibrationResponse.class)
public class BlePKISendMultiCalibrationRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    String brand;
    @ProtocolField(index = 2)
    String model;
    @ProtocolField(index = 3)
    String phone;
    @ProtocolField(index = 4)
    String token;
    // Left unset, the two byte fields stay 0 and the strings stay null.
    @ProtocolField(index = 5)
    byte userPermission;
    @ProtocolField(index = 6)
    byte userType;
    @ProtocolField(index = 7)
    byte[] calibrateParam;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserPermission(byte userPermission) {
        this.userPermission = userPermission;
    }

    public void setUserType(byte userType) {
        this.userType = userType;
    }

    // Keeps the caller's array itself, not a copy.
    public void setCalibrateParam(byte[] calibrateParam) {
        this.calibrateParam = calibrateParam;
    }
}

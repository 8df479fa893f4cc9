/*
 * Collects twelve version strings as a mutable bean that setters fill and that
 * DSPSDKVersionInfoListener.onGetVersionInfo receives together with an error code. Every field
 * starts null, and each setter stores whatever it is given without checks. toString turns the
 * current field values into JSON text with Gson, so the printed form follows the field names
 * rather than the getter names.
 */
package cn.com.galvebex.skc.entity;

import com.google.gson.Gson;

public class DSPSDKVersionInfo {
    /**
     * Field names matter beyond the accessors: toString uses them as JSON keys, so renaming a
     * field changes the output text even when its getter and setter stay the same.
     */
    private String serverVersion;
    private String communicationProtocolVersion;
    private String mcuFirmwareVersion;
    private String mcuSoftwareVersion;
    private String bleProtocolVersion;
    private String bleFirmwareVersion;
    private String bleSoftwareVersion;
    private String bleLocationAlgorithmVersion;
    private String bleAntennaHardwareVersion;
    private String seVersion;
    private String securityComponentVersion;
    private String sdkVersion;

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getCommunicationProtocolVersion() {
        return communicationProtocolVersion;
    }

    public void setCommunicationProtocolVersion(String communicationProtocolVersion) {
        this.communicationProtocolVersion = communicationProtocolVersion;
    }

    public String getMcuFirmwareVersion() {
        return mcuFirmwareVersion;
    }

    public void setMcuFirmwareVersion(String mcuFirmwareVersion) {
        this.mcuFirmwareVersion = mcuFirmwareVersion;
    }

    public String getMcuSoftwareVersion() {
        return mcuSoftwareVersion;
    }

    public void setMcuSoftwareVersion(String mcuSoftwareVersion) {
        this.mcuSoftwareVersion = mcuSoftwareVersion;
    }

    public String getBleProtocolVersion() {
        return bleProtocolVersion;
    }

    public void setBleProtocolVersion(String bleProtocolVersion) {
        this.bleProtocolVersion = bleProtocolVersion;
    }

    public String getBleFirmwareVersion() {
        return bleFirmwareVersion;
    }

    public void setBleFirmwareVersion(String bleFirmwareVersion) {
        this.bleFirmwareVersion = bleFirmwareVersion;
    }

    public String getBleSoftwareVersion() {
        return bleSoftwareVersion;
    }

    public void setBleSoftwareVersion(String bleSoftwareVersion) {
        this.bleSoftwareVersion = bleSoftwareVersion;
    }

    public String getBleLocationAlgorithmVersion() {
        return bleLocationAlgorithmVersion;
    }

    public void setBleLocationAlgorithmVersion(String bleLocationAlgorithmVersion) {
        this.bleLocationAlgorithmVersion = bleLocationAlgorithmVersion;
    }

    public String getBleAntennaHardwareVersion() {
        return bleAntennaHardwareVersion;
    }

    public void setBleAntennaHardwareVersion(String bleAntennaHardwareVersion) {
        this.bleAntennaHardwareVersion = bleAntennaHardwareVersion;
    }

    public String getSeVersion() {
        return seVersion;
    }

    public void setSeVersion(String seVersion) {
        this.seVersion = seVersion;
    }

    public String getSecurityComponentVersion() {
        return securityComponentVersion;
    }

    public void setSecurityComponentVersion(String securityComponentVersion) {
        this.securityComponentVersion = securityComponentVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Builds the text by reflecting over the fields rather than by calling the getters. Gson
     * leaves out fields that are null by default. For example, an object with only sdkVersion set
     * to "1.0" prints as {"sdkVersion":"1.0"}, and an empty object prints as {}.
     */
    public String toString(){
        // A new Gson instance is made on each call, and nothing is cached between calls.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

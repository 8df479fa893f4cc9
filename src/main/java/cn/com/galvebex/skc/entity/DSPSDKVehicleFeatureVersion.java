/*
 * Holds five version strings for one ecuId as a mutable bean. Each field starts null and is read
 * and written only through its own getter and setter. Nothing is checked or converted on the way
 * in or out.
 */
package cn.com.galvebex.skc.entity;

public class DSPSDKVehicleFeatureVersion {
    private String ecuId;
    private String locationAlgorithmVersion;
    private String bleSoftwareVersion;
    /**
     * Unlike its siblings, this field name starts with capitals. Its accessors,
     * getMCUHardwareVersion and setMCUHardwareVersion, keep the same spelling.
     */
    private String MCUHardwareVersion;
    private String secureChipVersion;

    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public String getLocationAlgorithmVersion() {
        return locationAlgorithmVersion;
    }

    public void setLocationAlgorithmVersion(String locationAlgorithmVersion) {
        this.locationAlgorithmVersion = locationAlgorithmVersion;
    }

    public String getBleSoftwareVersion() {
        return bleSoftwareVersion;
    }

    public void setBleSoftwareVersion(String bleSoftwareVersion) {
        this.bleSoftwareVersion = bleSoftwareVersion;
    }

    public String getMCUHardwareVersion() {
        return MCUHardwareVersion;
    }

    /**
     * Stores the argument exactly as given, null included. The parameter name differs from the
     * field only in the case of its first letter.
     */
    public void setMCUHardwareVersion(String mCUHardwareVersion) {
        this.MCUHardwareVersion = mCUHardwareVersion;
    }

    public String getSecureChipVersion() {
        return secureChipVersion;
    }

    public void setSecureChipVersion(String secureChipVersion) {
        this.secureChipVersion = secureChipVersion;
    }
}

/*
 * Mutable bag of decoded car status values: a plugin calls the setters as it parses. Readers use
 * the getters, which exist only for the two door locks, the four doors, trunk, hood, sunroof,
 * power state and windows. Fields start at 0, false or null, so a value the plugin never set
 * cannot be told apart from a real zero or false. No field is volatile or guarded, so a reader on
 * another thread needs an outside happens-before relation to see the writes.
 */
package com.quariria.key.config.vehicle;

/**
 * A car's status as a vehicle status plugin reads it from the car's status bytes: mileages, oil,
 * voltage, doors and locks, windows, sunroof, power, tyres and the smart-key switches.
 */
public class VehicleStatusInfo {
    /**
     * Mileages are whole ints, stored in whatever unit the plugin's decoding yields; there is no
     * conversion here.
     */
    private int totalMileage;
    private int availableMileage;
    private int particulateMatter;
    private int residualOil;
    private boolean lowOil;
    /**
     * Voltage and oilConsumption are the only doubles, so fractional readings are kept only for
     * these two.
     */
    private double voltage;
    private boolean carLamp;
    private boolean brakeFluid;
    /**
     * Lock and door states are plain booleans; what true means is fixed by the plugin that sets
     * them, not by this class.
     */
    private boolean drivingDoorLock;
    private boolean passengerDoorLock;
    private boolean drivingDoor;
    private boolean passengerDoor;
    private boolean trunk;
    private boolean leftRearDoor;
    private boolean rightRearDoor;
    /**
     * Unlike the boolean doors, the hood is a String, so an unset hood reads null rather than
     * false.
     */
    private String theHood;
    /**
     * Sunroof and power state are ints that carry whatever code the plugin decodes; no range is
     * enforced.
     */
    private int skylight;
    private int powerState;
    private boolean chargingGunState;
    /**
     * The four fl/fr/rl/rr pressure fields and the four temperature fields are ints with setters
     * only.
     */
    private int flTirePressure;
    private int frTirePressure;
    private int rlTirePressure;
    private int rrTirePressure;
    private int flTireTemperature;
    private int frTireTemperature;
    private int rlTireTemperature;
    private int rrTireTemperature;
    private int bcmType;
    private double oilConsumption;
    /**
     * The five smart-key switches are Strings, so any that are unset read null.
     */
    private String closeGuest;
    private String closeUnlock;
    private String leaveLock;
    private String passiveUnlock;
    private String passiveLock;
    /**
     * Window states are Strings, each with a getter and a setter.
     */
    private String flWindow;
    private String frWindow;
    private String rlWindow;
    private String rrWindow;
    /**
     * Unlike the boolean trunk, hatchbackDoor is an int code.
     */
    private int hatchbackDoor;

    /**
     * Setters store the value as given, with no range or null check, so a negative mileage or a
     * null string is kept.
     */
    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setAvailableMileage(int availableMileage) {
        this.availableMileage = availableMileage;
    }

    public void setParticulateMatter(int particulateMatter) {
        this.particulateMatter = particulateMatter;
    }

    public void setResidualOil(int residualOil) {
        this.residualOil = residualOil;
    }

    public void setLowOil(boolean lowOil) {
        this.lowOil = lowOil;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public void setCarLamp(boolean carLamp) {
        this.carLamp = carLamp;
    }

    public void setBrakeFluid(boolean brakeFluid) {
        this.brakeFluid = brakeFluid;
    }

    /**
     * Getters return the last value set; before any setter call, the boolean getters return false.
     */
    public boolean isDrivingDoorLock() {
        return drivingDoorLock;
    }

    public void setDrivingDoorLock(boolean drivingDoorLock) {
        this.drivingDoorLock = drivingDoorLock;
    }

    public boolean isPassengerDoorLock() {
        return passengerDoorLock;
    }

    public void setPassengerDoorLock(boolean passengerDoorLock) {
        this.passengerDoorLock = passengerDoorLock;
    }

    public boolean isDrivingDoor() {
        return drivingDoor;
    }

    public void setDrivingDoor(boolean drivingDoor) {
        this.drivingDoor = drivingDoor;
    }

    public boolean isPassengerDoor() {
        return passengerDoor;
    }

    public void setPassengerDoor(boolean passengerDoor) {
        this.passengerDoor = passengerDoor;
    }

    public boolean isTrunk() {
        return trunk;
    }

    public void setTrunk(boolean trunk) {
        this.trunk = trunk;
    }

    public boolean isLeftRearDoor() {
        return leftRearDoor;
    }

    public void setLeftRearDoor(boolean leftRearDoor) {
        this.leftRearDoor = leftRearDoor;
    }

    public boolean isRightRearDoor() {
        return rightRearDoor;
    }

    public void setRightRearDoor(boolean rightRearDoor) {
        this.rightRearDoor = rightRearDoor;
    }

    public String getTheHood() {
        return theHood;
    }

    /**
     * Passing null here puts the hood back in its unset state.
     */
    public void setTheHood(String theHood) {
        this.theHood = theHood;
    }

    public int getSkylight() {
        return skylight;
    }

    public void setSkylight(int skylight) {
        this.skylight = skylight;
    }

    /**
     * Returns 0 until set, the same as a decoded power state code of 0 would.
     */
    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }

    public void setChargingGunState(boolean chargingGunState) {
        this.chargingGunState = chargingGunState;
    }

    public void setFlTirePressure(int flTirePressure) {
        this.flTirePressure = flTirePressure;
    }

    public void setFrTirePressure(int frTirePressure) {
        this.frTirePressure = frTirePressure;
    }

    public void setRlTirePressure(int rlTirePressure) {
        this.rlTirePressure = rlTirePressure;
    }

    public void setRrTirePressure(int rrTirePressure) {
        this.rrTirePressure = rrTirePressure;
    }

    public void setFlTireTemperature(int flTireTemperature) {
        this.flTireTemperature = flTireTemperature;
    }

    public void setFrTireTemperature(int frTireTemperature) {
        this.frTireTemperature = frTireTemperature;
    }

    public void setRlTireTemperature(int rlTireTemperature) {
        this.rlTireTemperature = rlTireTemperature;
    }

    public void setRrTireTemperature(int rrTireTemperature) {
        this.rrTireTemperature = rrTireTemperature;
    }

    public void setBcmType(int bcmType) {
        this.bcmType = bcmType;
    }

    public void setOilConsumption(double oilConsumption) {
        this.oilConsumption = oilConsumption;
    }

    public void setCloseGuest(String closeGuest) {
        this.closeGuest = closeGuest;
    }

    public void setCloseUnlock(String closeUnlock) {
        this.closeUnlock = closeUnlock;
    }

    public void setLeaveLock(String leaveLock) {
        this.leaveLock = leaveLock;
    }

    public void setPassiveUnlock(String passiveUnlock) {
        this.passiveUnlock = passiveUnlock;
    }

    public void setPassiveLock(String passiveLock) {
        this.passiveLock = passiveLock;
    }

    /**
     * Returns null until setFlWindow is called.
     */
    public String getFlWindow() {
        return flWindow;
    }

    public void setFlWindow(String flWindow) {
        this.flWindow = flWindow;
    }

    public String getFrWindow() {
        return frWindow;
    }

    public void setFrWindow(String frWindow) {
        this.frWindow = frWindow;
    }

    public String getRlWindow() {
        return rlWindow;
    }

    public void setRlWindow(String rlWindow) {
        this.rlWindow = rlWindow;
    }

    public String getRrWindow() {
        return rrWindow;
    }

    public void setRrWindow(String rrWindow) {
        this.rrWindow = rrWindow;
    }

    public void setHatchbackDoor(int hatchbackDoor) {
        this.hatchbackDoor = hatchbackDoor;
    }
}

/*
 * Parses a raw slave-device packet into a device name and two four-byte random values, and checks
 * a value returned by the car against the second one. The two-argument constructor parses at once,
 * while the no-argument one leaves every field at its default and never parses.
 */
package com.quariria.key.multi.business.slave.model;

import com.quariria.key.tools.ByteTools;

public class SlaveDevice {

    /**
     * 从设备的名称
     */
    private String deviceName;
    /**
     * 从设备的随机数A
     */
    private byte[] randomA = new byte[4];
    /**
     * 从设备的随机数B
     */
    private byte[] randomB = new byte[4];

    /**
     * 从设备的车辆编号
     */
    private String vin;

    /**
     * 从设备的原始数据包
     */
    private byte[] data;

    public SlaveDevice() {}

    public SlaveDevice(String vin, byte[] data) {
        this.vin = vin;
        this.data = data;
        // Parsing needs data of at least 10 bytes and a non-null vin: a shorter array makes
        // arraycopy throw, and a null vin makes concat throw.
        parseData();
    }

    /**
     * 解析原始数据
     */
    private void parseData() {
        //设备号
        byte[] carNum = new byte[2];
        System.arraycopy(data, 0, carNum, 0, 2);
        //从设备名（STB+ VIN码 +从设备端2字节）
        deviceName = "STB".concat(vin).concat(ByteTools.bytesToString(carNum));

        //从设备端快速蓝牙连接随机数A
        System.arraycopy(data, 2, randomA, 0, randomA.length);
        //随机数B用于连接后校验
        System.arraycopy(data, 6, randomB, 0, randomB.length);
    }

    /**
     * 获取从设备的deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取从设备的随机数A
     */
    public byte[] getRandomA() {
        // Returns the internal array itself, so a caller's writes change this device's value.
        return randomA;
    }

    /**
     * 获取从设备的随机数B
     */
    public byte[] getRandomB() {
        return randomB;
    }

    public boolean checkRandomBSuccess(byte[] randomBFromCar) {

        boolean checkAuthResult = false;
        if (randomBFromCar != null && randomB != null) {
            if (ByteTools.hexBytes2String(randomBFromCar).equals(ByteTools.hexBytes2String(randomB))) {
                //auth success
                checkAuthResult = true;
            }
        }

        return checkAuthResult;
    }

    @Override
    public String toString() {
        return "deviceName: " + deviceName
                + ": randomA: "
                + ByteTools.hexBytes2String(randomA)
                + "  randomB: "
                + ByteTools.hexBytes2String(randomB);
    }

}

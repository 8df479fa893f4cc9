/*
 * Decodes a vehicle status response into a VehicleStatusInfo and derives warning codes from it.
 * onTransfer drops a 5-byte header and requires at least 25 payload bytes. It then reads mileage,
 * oil, voltage, door, window, tire and other fields from fixed offsets, some of them as bit
 * strings built by byte2bits. getWarnItemList calls onTransfer again on the same response and
 * turns the decoded flags into VehicleWarnEvent codes.
 */
package com.quariria.key.plugin.vehicle;

import com.quariria.key.config.vehicle.VehicleStatusInfo;

import java.util.ArrayList;

public class CustomVehicleStatusInfoTransfer implements VehicleStatusInfoTransfer {

    @Override
    public VehicleStatusInfo onTransfer(byte[] response) {
        // A null response or one shorter than the 5-byte header yields null; exactly 5 bytes gives
        // an empty payload that the next check rejects.
        if (null == response || response.length < 5) {
            return null;
        }
        byte[] payload = new byte[response.length - 5];
        System.arraycopy(response, 5, payload, 0, payload.length);
        // Offsets 0 to 24 are read unconditionally below, so 25 bytes is the minimum; byte 25 is
        // optional.
        if (payload.length < 25) {
            return null;
        }
        VehicleStatusInfo info = new VehicleStatusInfo();
        info.setTotalMileage(getTotalMileage(payload));
        info.setAvailableMileage(getAvailableMileage(payload));
        info.setParticulateMatter(effectivePm(getPMValue(payload)));
        // Integer division halves the raw byte, so 200 gives 100; voltage below divides by 10.0,
        // so 125 gives 12.5.
        info.setResidualOil(byteToInt(payload[6]) / 2);
        info.setLowOil(byteToInt(payload[7]) == 0);
        info.setVoltage(byteToInt(payload[8]) / 10.0);
        String doorStatus = byte2bits(payload[9]);
        //bit 0~7
        info.setCarLamp(getDoorStatus(String.valueOf(doorStatus.charAt(7))));
        info.setBrakeFluid(String.valueOf(doorStatus.charAt(6)).equals("0"));
        // getLockStatus is true when the bit is 0, while getDoorStatus is true when it is 1.
        info.setDrivingDoorLock(getLockStatus(String.valueOf(doorStatus.charAt(5))));
        info.setPassengerDoorLock(getLockStatus(String.valueOf(doorStatus.charAt(4))));
        info.setDrivingDoor(getDoorStatus(String.valueOf(doorStatus.charAt(3))));//主驾车门
        info.setPassengerDoor(getDoorStatus(String.valueOf(doorStatus.charAt(2))));
        info.setTrunk(getDoorStatus(String.valueOf(doorStatus.charAt(1))));
        info.setLeftRearDoor(getDoorStatus(String.valueOf(doorStatus.charAt(0))));

        //bit 8~15
        doorStatus = byte2bits(payload[10]);
        info.setRightRearDoor(getDoorStatus(String.valueOf(doorStatus.charAt(7))));
        // The hood value is bit 7 of payload[10], kept as the raw string "0" or "1".
        info.setTheHood(String.valueOf(doorStatus.charAt(0)));
        // The cast applies before the mask, so the result is an int from 0 to 15 taken from bits
        // 1-4; power state below takes bits 5-6 as 0 to 3.
        info.setSkylight((byte) (payload[10] >> 1) & 0x0f);
        info.setPowerState((byte) (payload[10] >> 5) & 0x03);

        //根据byte 数组长度，动态获取充电枪状态
        if (payload.length > 25 ){
            info.setChargingGunState(payload[25] == 0x01);
        } else {
            info.setChargingGunState(false);
        }
        
        // byteToIntP zeroes raw values outside 10 to 80, and integer division then drops the last
        // digit: 25 becomes 2 and 9 becomes 0.
        info.setFlTirePressure(effectiveTirePressure(byteToIntP(payload[11]) / 10));
        info.setFrTirePressure(effectiveTirePressure(byteToIntP(payload[12]) / 10));
        info.setRlTirePressure(effectiveTirePressure(byteToIntP(payload[13]) / 10));
        info.setRrTirePressure(effectiveTirePressure(byteToIntP(payload[14]) / 10));
        // byteToIntC maps 10 to 170 onto -40 to 120 by subtracting 50, so 75 gives 25; any value
        // outside that range gives 0.
        info.setFlTireTemperature(effectiveTemperature(byteToIntC(payload[15])));
        info.setFrTireTemperature(effectiveTemperature(byteToIntC(payload[16])));
        info.setRlTireTemperature(effectiveTemperature(byteToIntC(payload[17])));
        info.setRrTireTemperature(effectiveTemperature(byteToIntC(payload[18])));
        info.setBcmType(payload[21] & 0x07);
        info.setOilConsumption((payload[22] & 0xff) * 0.1);
        doorStatus = byte2bits(payload[23]);
        //bit 0~7
        info.setCloseGuest(String.valueOf(doorStatus.charAt(7)));
        info.setCloseUnlock(String.valueOf(doorStatus.charAt(6)));
        info.setLeaveLock(String.valueOf(doorStatus.charAt(5)));
        info.setPassiveUnlock(String.valueOf(doorStatus.charAt(4)));
        info.setPassiveLock(String.valueOf(doorStatus.charAt(3)));
        info.setFlWindow(String.valueOf(doorStatus.charAt(2)));
        info.setFrWindow(String.valueOf(doorStatus.charAt(1)));
        info.setRlWindow(String.valueOf(doorStatus.charAt(0)));
        //bit 8~15
        doorStatus = byte2bits(payload[24]);
        info.setRrWindow(String.valueOf(doorStatus.charAt(7)));
        // The shift applies before & 0xff, so a byte below 0x80 yields bits 1-7 as a value from 0
        // to 127.
        info.setHatchbackDoor(payload[24] >> 1 & 0xff);

        return info;
    }

    /**
     * Returns an empty list when onTransfer rejects the response; otherwise it adds each code at
     * most once, in the order checked below.
     */
    @Override
    public ArrayList<Integer> getWarnItemList(byte[] response) {
        ArrayList<Integer> list = new ArrayList<>();
        VehicleStatusInfo info = onTransfer(response);
        if (null == info) {
            return list;
        }
        //车门未锁
        if (info.isDrivingDoorLock() || info.isPassengerDoorLock()) {
            list.add(VehicleWarnEvent.UN_DOOR_LOCKED);
        }
        //车门未关闭
        if (info.isDrivingDoor() || info.isPassengerDoor() || info.isLeftRearDoor() || info.isRightRearDoor()) {
            list.add(VehicleWarnEvent.UN_DOOR_CLOSED);
        }
        //后备箱未关闭
        if (info.isTrunk()) {
            list.add(VehicleWarnEvent.UN_TRUNK_CLOSED);
        }
        //天窗未关闭
        if (1 == info.getSkylight()
            || 2 == info.getSkylight()
            || 3 == info.getSkylight()
            || 5 == info.getSkylight()
            || 6 == info.getSkylight()
            || 7 == info.getSkylight()) {
            list.add(VehicleWarnEvent.UN_SKYLIGHT_CLOSED);
        }
        //车窗未关闭
        if ("1".equals(info.getFlWindow()) || "1".equals(info.getFrWindow())
            || "1".equals(info.getRlWindow()) || "1".equals(info.getRrWindow())) {
            list.add(VehicleWarnEvent.UN_WINDOWS_CLOSED);
        }
        //车辆断电
        if (info.getPowerState() != 0) {
            list.add(VehicleWarnEvent.POWER_FAILURE);
        }
        //发动机盖未关闭
        if ("1".equals(info.getTheHood())) {
            list.add(VehicleWarnEvent.UN_HOOD_CLOSED);
        }
        return list;
    }

    /**
     * Bytes 0-3 are little-endian: payload[0] = 0x10, payload[1] = 0x27 and the rest 0 give 0x2710
     * = 10000.
     */
    private static int getTotalMileage(byte[] payload) {
        return byteArrayToInt(
            new byte[]{payload[3], payload[2], payload[1], payload[0]});
    }

    /**
     * Two little-endian bytes, so the result is 0 to 65535; getPMValue reads bytes 19-20 the same
     * way.
     */
    private static int getAvailableMileage(byte[] payload) {
        return byteArrayToInt(
            new byte[]{(byte) 0, (byte) 0, payload[5], payload[4]});
    }

    private static int getPMValue(byte[] payload) {
        return byteArrayToInt(
            new byte[]{(byte) 0, (byte) 0, payload[20], payload[19]});
    }

    private static boolean getDoorStatus(String status) {
        return "1".equals(status);
    }

    private static boolean getLockStatus(String status) {
        return "0".equals(status);
    }

    private static int byteArrayToInt(byte[] raw) {
        // Big-endian: raw[0] is the most significant byte, and each byte is masked with 0xff so
        // sign extension cannot spill into higher bits.
        return raw[3] & 0xff | (raw[2] & 0xff) << 8 | (raw[1] & 0xff) << 16
            | (raw[0] & 0xff) << 24;
    }

    private static String byte2bits(byte b) {
        // Setting bit 8 forces at least nine binary digits so leading zeros survive: 0x05 gives
        // 261, "100000101", and the last eight are "00000101". A negative byte gives 32 digits but
        // the same last eight.
        int z = b | 256;
        String str = Integer.toBinaryString(z);
        int len = str.length();
        return str.substring(len - 8, len);
    }

    private static int byteToInt(byte value) {
        return value & 0xff;
    }

    private static int byteToIntC(byte b) {
        int value = b & 0xff;
        return (value < 10 || value > 170) ? 0 : value - 50;
    }

    private static int byteToIntP(byte b) {
        int value = b & 0xff;
        return (value < 10 || value > 80) ? 0 : value;
    }

    private static int effectivePm(int value) {
        // Values from 0 to 1000 are scaled by 10, so 300 gives 3000; larger values become 0.
        return (value < 0 || value > 1000) ? 0 : value * 10;
    }

    private static int effectiveTemperature(int value) {
        return value == -110120 ? 0 : value;
    }

    private static int effectiveTirePressure(int value) {
        return value == -110120 ? 0 : value;
    }

}

/*
 * Finds the BluetoothDevice for a vehicle and answers two pairing questions by reading the
 * AuthSession. findDevice first asks the system BluetoothManager for connected GATT devices. Only
 * when none of those match does it fall back to the adapter's bonded set. Both passes use
 * BleDeviceMatcher with the vin and MAC address as their only test.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.vehicle.ble.match.BleDeviceMatcher;

import java.util.List;
import java.util.Set;

final class BleDeviceFinder {
    /**
     * Whether the phone is already bonded with the car.
     */
    static boolean isPaired(AuthSession session) {
        return session.isBonded();
    }

    /**
     * 判断是否可以本地配对
     * @return true:安卓可以本地配对，false:安卓低版本无法进行本地配对
     */
    static boolean canPair(AuthSession session) {
        // The result is exactly session.supportsLocalPairing(); the branches add nothing else.
        if (session.supportsLocalPairing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 首先获取所有连接的设备，进行匹配
     * 如果连接列表中没有，则再去获取历史配对列表匹配
     * @param vin 车辆唯一标识
     * @param macAddress 蓝牙设备的物理地址
     * @return 返回蓝牙设备
     */
    static BluetoothDevice findDevice(Context context, String vin, String macAddress) {
        BluetoothManager systemService =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (systemService == null) {
            return null;
        }
        List<BluetoothDevice> bluetoothDevices = systemService.getConnectedDevices(BluetoothProfile.GATT);
        BluetoothDevice target = null;
        // Connected devices win: if one matches, the bonded set is never read. For example, with
        // two connected devices where the second matches, the loop stops there and the fallback
        // below is skipped.
        if (bluetoothDevices != null && bluetoothDevices.size() > 0) { //现在连接列表中寻找
            for (BluetoothDevice device : bluetoothDevices) {
                boolean loc = BleDeviceMatcher.matches(vin, macAddress, device);
                if (loc) {
                    target = device;
                    break;
                }
            }
        }
        if (target == null) {
            BluetoothAdapter mBluetoothAdapter = systemService.getAdapter();
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            // A null or empty bonded set returns null at once, the same result as a set with no
            // match.
            if (bondedDevices == null || bondedDevices.size() == 0) {
                return null;
            }
            for (BluetoothDevice device : bondedDevices) {
                boolean loc = BleDeviceMatcher.matches(vin, macAddress, device);
                if (loc) {
                    target = device;
                    break;
                }
            }
        }
        // Null means the Bluetooth service was unavailable or neither list held a device that
        // BleDeviceMatcher accepted.
        return target;
    }
}

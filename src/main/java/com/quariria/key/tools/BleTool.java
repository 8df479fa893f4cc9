package com.quariria.key.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quariria.key.util.DLog;

public class BleTool {
	/**
	 * 判断当前Android SDK是否可以支持设备连接
	 *
	 * @return true: 可以连接
	 */
	public static boolean isBleSDKSupport() {

		return Build.VERSION.SDK_INT >= 23;
	}

	/**
	 * 判断手机设备是否支持蓝牙设备连接
	 *
	 * @param context context
	 *                context
	 * @return true: 支持蓝牙设备连接
	 */
	public static boolean isBleSupport(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * 判断手机蓝牙模块是否可用。
	 *
	 * @param context context
	 * @return true, if successful.
	 */
	public static boolean isBleEnable(Context context) {

		if (context == null) {
			DLog.e("", "Context is null ！！！");
			return false;
		}

		final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	/**
	 * 判断手机蓝牙模块是否不可用。
	 *
	 * @param context context
	 * @return true, if successful.
	 */
	public static boolean isBleNotEnable(Context context) {

		return !isBleEnable(context);
	}

	/**
	 * 获取蓝牙适配器
	 *
	 * @param context 应用程序的context
	 * @return 蓝牙适配器
	 */
	private static BluetoothAdapter getBluetoothAdapter(Context context) {
		final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager == null) {
			DLog.e("", "BluetoothManager is null ！！！");
			return null;
		}
		return bluetoothManager.getAdapter();
	}

	/**
	 * 获取蓝牙扫描器
	 *
	 * @param context 应用程序的context
	 * @return 蓝牙扫描器
	 */
	public static BluetoothLeScanner getBluetoothLeScanner(Context context) {

		final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
		if (bluetoothAdapter == null) {
			return null;
		}
		return bluetoothAdapter.getBluetoothLeScanner();
	}

}

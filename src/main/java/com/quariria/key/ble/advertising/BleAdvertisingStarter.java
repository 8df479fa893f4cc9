/*
 * A process-wide singleton runs Android BLE advertising and passes its outcome to
 * java.util.Observer listeners as an Integer code, with 0 meaning success. start registers the
 * observer. Unless advertising is already running or starting, it picks the advertising type,
 * makes a fresh 5-byte random payload and calls startAdvertise2, which hands non-connectable
 * settings and data to the platform advertiser. The asynchronous advertiseCallback moves the state
 * to STARTED or STOPPED and notifies every waiting observer. stop resets the state, drops all
 * observers and stops the platform advertiser.
 */
package com.quariria.key.ble.advertising;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.quariria.key.ble.base.BleAdvertisingBase;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;

import java.security.SecureRandom;
import java.util.Observer;

public final class BleAdvertisingStarter extends BleAdvertisingBase {

    private static final String TAG = "BleAdvertisingStarter";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Created eagerly; every business object shares its state, observers and randomData.
     */
    private static BleAdvertisingStarter instance = new BleAdvertisingStarter();

    public static BleAdvertisingStarter getInstance() {
        return instance;
    }

    private BleAdvertisingStarter() {
    }

    /**
     * 广播状态定义：停止、开始中、开始。
     */
    enum AdvertisingState {STOPPED, STARTING, STARTED}

    /**
     * Written by start, stop and the platform callbacks. start uses it to answer at once when
     * STARTED, or to join an attempt already STARTING.
     */
    private AdvertisingState state = AdvertisingState.STOPPED;
    /**
     * Empty until start builds a payload. Each start that begins a new attempt replaces it.
     */
    private byte[] randomData = new byte[0];

    byte[] getRandomData() {
        return randomData;
    }

    public boolean isStarted() {
        return state == AdvertisingState.STARTED;
    }

    /**
     * start ble advertising.
     *
     * @param observer result callback observer
     */
    void start(Observer observer) {

        // An advertisement that is already running is reported directly to this one observer with
        // 0, without registering it or notifying others.
        if (state == AdvertisingState.STARTED) {
            LogUtils.v(TAG, "广播已经开启，直接返回。。。");
            observer.update(this, 0);
            return;
        }

        // Registering before the STARTING check lets a second caller wait for the result of the
        // attempt already in progress.
        addObserver(observer);

        if (state == AdvertisingState.STARTING) {
            LogUtils.v(TAG, "广播正在开启中。。。");
            return;
        }

        // 广播类型为 0 时，按定位类型选定广播类型
        if (SDKConfigManager.getBleAdvertisingType() == 0) {
            // Type 0 is resolved once and written back to the config, so later calls see 1 or 3
            // here: location type 3 chooses 3, anything else chooses 1.
            if (SDKConfigManager.getBleLocationType() == 3) {
                QuaririaSdkConfig.setBleAdvertisingType(3);
            } else {
                QuaririaSdkConfig.setBleAdvertisingType(1);
            }
        }

        // 广播类型为 1 时不发送广播
        if (SDKConfigManager.getBleAdvertisingType() == 1) {
            // Type 1 skips the platform advertiser and reports success to every registered
            // observer. setChanged is required, or notifyObservers sends nothing.
            LogUtils.d(TAG, "Need't send advertise ");
            state = AdvertisingState.STOPPED;
            setChanged();
            notifyObservers(0);
            return;
        }

        this.state = AdvertisingState.STARTING;
        LogUtils.d(TAG, "running advertising");

        onAdvertisingStarting();

        // 随机数
        byte[] data = new byte[5];
        // Builds the payload as a leading 0x01 followed by four values from 1 to 9, since
        // nextInt(9) yields 0 to 8. For example, draws 4, 0, 8, 2 give the bytes 01 05 01 09 03.
        int x2 = RANDOM.nextInt(9) + 1;
        int x3 = RANDOM.nextInt(9) + 1;
        int x4 = RANDOM.nextInt(9) + 1;
        int x5 = RANDOM.nextInt(9) + 1;

        data[0] = (byte) 0x01;
        data[1] = (byte) x2;
        data[2] = (byte) x3;
        data[3] = (byte) x4;
        data[4] = (byte) x5;

        // Stored before advertising starts, so update in the business class can read it through
        // getRandomData once success is reported.
        this.randomData = data;

        startAdvertise2();
    }

    @SuppressLint("NewApi")
    public void stop() {

        // The state is reset and observers are dropped before the platform is touched, so
        // observers still waiting on a start receive no result.
        state = AdvertisingState.STOPPED;

        onAdvertisingStopped();

        deleteObservers();

        // Type 1 never started a platform advertisement, so there is nothing to stop.
        if (SDKConfigManager.getBleAdvertisingType() == 1) {
            return;
        }

        BluetoothAdapter btAdapter = BleManager.getInstance().getBluetoothAdapter();

        if (btAdapter != null) {

            final BluetoothLeAdvertiser bleAdvertiser = btAdapter.getBluetoothLeAdvertiser();

            if (bleAdvertiser != null) {

                LogUtils.d(TAG, "BleAdvertisingStarter ----stopAdvertise");

                // The platform identifies the advertisement to stop by the same callback instance
                // that was passed to startAdvertising.
                bleAdvertiser.stopAdvertising(this.advertiseCallback);
            }
        }
    }

    @Override
    protected int getAdvertiseMode() {
        // Low-latency mode gives the shortest advertising interval the platform offers.
        return AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY;
    }

    @Override
    public void startAdvertise2() {

        LogUtils.d(TAG, "startAdvertise()");

        final BluetoothAdapter bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();

        // Without an adapter or advertiser the attempt ends at once with 6002, and the state
        // returns to STOPPED so a later start can try again.
        if (null == bluetoothAdapter) {
            final QuaririaException error = new QuaririaException(6002);
            this.state = AdvertisingState.STOPPED;
            setChanged();
            notifyObservers(error.getErrorCode());

            return;
        }

        BluetoothLeAdvertiser bleAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();

        if (null == bleAdvertiser) {

            LogUtils.d(TAG, "startAdvertise()  (null == bleAdvertiser)... ");

            final QuaririaException error = new QuaririaException(6002);
            this.state = AdvertisingState.STOPPED;
            setChanged();
            notifyObservers(error.getErrorCode());

            return;
        }

        final AdvertiseSettings.Builder advertiseSettingsBuilder = new AdvertiseSettings.Builder();
        advertiseSettingsBuilder.setAdvertiseMode(getAdvertiseMode());
        // Advertises as non-connectable at high transmit power, with a timeout of 0, which the
        // platform treats as no time limit.
        advertiseSettingsBuilder.setConnectable(false);
        advertiseSettingsBuilder.setTimeout(0);
        advertiseSettingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);

        final AdvertiseSettings advertiseSettings = advertiseSettingsBuilder.build();

        final AdvertiseData.Builder advertiseDataBuilder = new AdvertiseData.Builder();

        // 添加随机数
        if (SDKConfigManager.getBleAdvertisingType() == 3) {

            // Manufacturer id 69 carries the random payload only for type 3; other types advertise
            // with empty data.
            advertiseDataBuilder.addManufacturerData(69, getRandomData());
        }

        final AdvertiseData advertiseData = advertiseDataBuilder.build();

        LogUtils.d(TAG, "advertiseSettings:" + advertiseSettings + ",advertiseData:" + advertiseData);

        // The result arrives later on advertiseCallback, and the state stays STARTING until then.
        bleAdvertiser.startAdvertising(advertiseSettings, advertiseData, this.advertiseCallback);
    }

    @SuppressLint("NewApi")
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {

            super.onStartSuccess(settingsInEffect);

            LogUtils.d(TAG, "startAdvertise().onStartSuccess()");

            // Every registered observer is told 0; each business observer then removes itself in
            // update.
            state = AdvertisingState.STARTED;

            setChanged();
            notifyObservers(0);
        }

        @Override
        public void onStartFailure(int errorCode) {

            super.onStartFailure(errorCode);

            LogUtils.d(TAG, "startAdvertise().onStartFailure(): errorCode:" + errorCode);

            switch (errorCode) {

                // An advertisement already running with this callback counts as success.
                case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
                    state = AdvertisingState.STARTED;
                    setChanged();
                    notifyObservers(0);
                    break;

                case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:

                    // When retryStart(300L) returns true, observers stay registered and the state
                    // stays STARTING, so the retried attempt's callback answers them. Otherwise
                    // they get 6002.
                    if (retryStart(300L)) {

                        LogUtils.d(TAG, "开启广播失败，重试一次");

                        return;
                    } else {

                        LogUtils.d(TAG, "开启广播失败，返回结果");

                        final QuaririaException e3 = new QuaririaException(6002);
                        state = AdvertisingState.STOPPED;
                        setChanged();
                        notifyObservers(e3.getErrorCode());
                    }

                    break;

                case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
                // Too-large data and too many advertisers are both reported with the same code,
                // 3000.
                case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:

                    final QuaririaException e2 = new QuaririaException(3000, "广播数据内容太多");
                    state = AdvertisingState.STOPPED;

                    setChanged();
                    notifyObservers(e2.getErrorCode());

                    break;

                default:

                    // Any other failure code maps to 6002, the same code used for a missing
                    // adapter.
                    final QuaririaException e4 = new QuaririaException(6002);
                    state = AdvertisingState.STOPPED;

                    setChanged();
                    notifyObservers(e4.getErrorCode());
            }
        }
    };
}

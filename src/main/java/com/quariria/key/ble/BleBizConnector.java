/*
 * Drives one connection to a vehicle's Bluetooth LE peripheral. It starts either by scanning or by
 * connecting directly to a device the system already knows, then bonds when needed and opens a
 * GATT link. After that it checks the bond state, enables notifications and negotiates the MTU,
 * and finally hands the session to the stored DefaultCallback. Each step runs from the next
 * callback (scanCallback, bond broadcasts, gattCallback, pairingListener, notifyCallback,
 * mtuCallback), and they all share bleState, scanRequest, authSession and pairCode. init must run
 * before startScan, and failures are reported through onConnectFailed's delayed callback or
 * through notifyFailure's immediate one.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.bond.BleBondStateChecker;
import com.quariria.key.ble.bond.BondResultCallback;
import com.quariria.key.ble.factory.BusinessFactory;
import com.quariria.key.ble.mtu.BleStateHolder;
import com.quariria.key.ble.mtu.BleStateRegistry;
import com.quariria.key.ble.mtu.MtuCallback;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.scan.BleScanner;
import com.quariria.key.ble.scan.ScanTarget;
import com.quariria.key.ble.store.BleDataStore;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.TimedCallbackThread;
import com.quariria.key.business.core.BizEventLog;
import com.quariria.key.compat.stone.business.listener.DefaultCallback;
import com.quariria.key.compat.stone.business.connect.notify.BusinessObject;
import com.quariria.key.compat.stone.business.connect.notify.NotifyCallback;
import com.quariria.key.compat.stone.business.scan.ScanCallback2;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.callback.GattConnectCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multi.MultiConnectManger;
import com.quariria.key.tools.DKString;
import com.quariria.key.vehicle.ble.match.BleDeviceMatcher;
import com.quariria.key.util.ble.pair.PairCodeCalculator;

public final class BleBizConnector {

    private static final String TAG = "BleBizConnector";

    /**
     * Phase of the connection, used as a guard. startScan refuses CONNECTING, PAIRING and
     * GATT_CONNECTED. onScanResult only acts in SCANNING. onDisconnected ignores CONNECTING,
     * DISCONNECTED and SCANNING. The labels appear only in log messages.
     */
    enum BleState {
        DISCONNECTED("disconnected"),
        SCANNING("scanning"),
        CONNECTING("connecting"),
        PAIRING("pairing"),
        PAIR_FAILED("pair_failed"),
        GATT_CONNECTED("gatt_connected");

        private String label;

        BleState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private final BleDataStore bleDataStore = new BleDataStore();

    /**
     * Set on the first pairing request handled in auto-pair mode and cleared on BOND_BONDED, so a
     * second request in the same bonding round goes to onPairResult instead of setting the PIN
     * again.
     */
    private boolean autoPairing = false;
    /**
     * True only after onGattConnected runs outside PAIR_FAILED. It is cleared before every
     * BleManager.connect call and in onDisconnected.
     */
    private boolean gattConnected = false;

    private BleState bleState = BleState.DISCONNECTED;
    /**
     * True when the scanned device was not bonded and createBond was called, so BOND_BONDED must
     * start the GATT connection itself.
     */
    private boolean needPairing = false;
    /**
     * Set when a pairing request broadcast arrives and cleared on each accepted scan result.
     * onConnectFailed allows a rescan only while it is false.
     */
    private boolean afterPairing = false;
    // 配对失败后重新扫描的次数
    private int retryCount = 0;
    private ScanTarget scanRequest;
    private AuthSession authSession;
    /**
     * Zero means no code was computed: connect() zeroes it, and only onScanResult computes a real
     * one. Its decimal digits become the PIN.
     */
    private int pairCode;

    private DefaultCallback stoneConnector;

    /**
     * Non-null while a delayed failure report is pending. onConnectFailed drops further failures
     * until the listener clears it.
     */
    private TimedCallbackThread timeoutTask;

    private BleBondStateChecker pairingChecker;

    public void setStoneConnector(DefaultCallback callback) {
        this.stoneConnector = callback;
    }

    public AuthSession getBleDevice() {
        return authSession;
    }

    /**
     * Returns a new, unstored DefaultCallback when none is set, so callers need no null check but
     * each call gets a different instance.
     */
    public DefaultCallback getStoneConnector() {
        return stoneConnector == null ? new DefaultCallback() : stoneConnector;
    }

    private boolean isAutoPairing() {
        return autoPairing;
    }

    public boolean isGattConnected() {
        return gattConnected;
    }

    /**
     * 蓝牙进行初始化操作
     */
    public static void init(Context context) {
        // Static setup that must run before startScan. The scanner gets the given context, while
        // BleManager gets the application context and a 1000 ms timeout.
        LogUtils.d(TAG, "bleInit()");
        // initialize ble scanner and ble manager
        BleScanner.getInstance().setContext(context);
        BleManager.getInstance().setContext(context.getApplicationContext());
        BleManager.getInstance().setTimeout(1000L);
    }

    /**
     * 启动扫描蓝牙
     */
    public void startScan(String bleDeviceAddress, String vehicleKey) {
        // DISCONNECTED, SCANNING and PAIR_FAILED all pass this guard, so a new scan can start
        // after a pairing failure.
        if (bleState == BleState.CONNECTING
                || bleState == BleState.PAIRING
                || bleState == BleState.GATT_CONNECTED) {
            LogUtils.i(BleBizConnector.this, "连接请求被中止，当前bleState = " + bleState.getLabel());
            return;
        }

        BizEventLog.logStart("开始扫描蓝牙");
        LogUtils.d(TAG, "startScanBle()" + " vin:" + DKString.captchaString(vehicleKey) + " ble:" + bleDeviceAddress);
        // Analytics are reset here so the elapsed times reported later are measured from this
        // scan.
        AnalyticsReporter.getInstance().reset();

        // 创建扫描请求
        scanRequest = new ScanTarget.Builder()
            .setNamePrefix(SDKConfigManager.getBlePeripheralPrefix())
            .setScanKey(vehicleKey)
            .asVehicle()
            .withDefaultTimeout()
            .setAddress(DKString.isMacAddress(bleDeviceAddress) ? bleDeviceAddress : "")
            .setListener(scanCallback)
            .build();

        // 更新状态为正在扫描
        bleState = BleState.SCANNING;
        // Resetting to zero allows exactly one rescan after an early pairing failure for each
        // startScan call.
        retryCount = 0;

        // 准备阶段 - 检查直连
        BizEventLog.logPrepare("准备连接车辆");

        // 直连检测
        if (QuaririaSdkConfig.supportDirectConnect()) {
            // The direct-connect path skips scanning when a known device matches the key and
            // address. bleState stays SCANNING until connect() sets CONNECTING.
            BluetoothDevice foundDevice = BleDeviceFinder.findDevice(
                InitBusiness.getContext(),
                scanRequest.getScanKey(),
                scanRequest.getAddress()
            );

            if (foundDevice != null) {
                LogUtils.d(TAG, "发现已连接设备，直接连接！！" + foundDevice);
                // 跳过扫描，直接连接
                connect(foundDevice);
                return;
            }
        }

        // 扫描蓝牙
        LogUtils.d(TAG, "执行扫描连接！！");
        // Results arrive at scanCallback, and scan errors at its onScanFailed.
        BleScanner.getInstance().startScan(scanRequest);
    }

    /**
     * 收到设备已连接的通知
     */
    void onDeviceConnected(BluetoothDevice connectedDevice) {
        LogUtils.i(BleBizConnector.this, "收到蓝牙连接上的通知，当前bleState状态是" + bleState);
        // Only acts when idle or scanning. Because connect() moves the state to CONNECTING, later
        // scan results are ignored.
        if (bleState == BleState.DISCONNECTED || bleState == BleState.SCANNING) {
            connect(connectedDevice);
        }
    }

    /**
     * 检查指定设备是否匹配当前连接请求
     */
    public boolean matchesDevice(BluetoothDevice device) {
        // With no scan request, matching is done against an empty key and address.
        return BleDeviceMatcher.matches(
            scanRequest == null ? "" : scanRequest.getScanKey(),
            scanRequest == null ? "" : scanRequest.getAddress(),
            device
        );
    }

    void onBondBroadcast(BroadcastReceiver broadcastReceiver, BluetoothDevice device, String action, Intent intent) {
        LogUtils.d(TAG, "发现蓝牙配对的广播:" + action + ", 设备名称:" + device.getName());
        // Bond broadcasts for devices that do not match the current request are ignored.
        if (!BleDeviceMatcher.matches(scanRequest == null ? "" : scanRequest.getScanKey(), scanRequest == null ? "" : scanRequest.getAddress(), device)) {
            return;
        }
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            LogUtils.d(TAG, "配对状态变化，状态:" + device.getBondState());
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:// 配对失败
                    // Bond loss is handled as failure 1032. onConnectFailed may turn the first one
                    // into a silent rescan.
                    onConnectFailed(1032);
                    break;
                case BluetoothDevice.BOND_BONDING:// 配对中
                    LogUtils.d(TAG, "正在配对");
                    break;
                case BluetoothDevice.BOND_BONDED:// 配对成功
                    LogUtils.d(TAG, "完成配对");
                    // pairCode is non-zero only for a device found by scanning, because the direct
                    // path in connect() zeroes it.
                    if (pairCode != 0) {
                        LogUtils.d(TAG, "蓝牙配对成功");
                        autoPairing = false;
                        getStoneConnector().onVinChanged(scanRequest == null ? "" : scanRequest.getScanKey());
                        // needPairing means createBond was used instead of a GATT connect, so the
                        // GATT connection starts now. Otherwise the link is already up and bonding
                        // came from the peripheral securing it.
                        if (needPairing) {
                            authSession.setDevice(device);
                            BizEventLog.logStart("开始连接蓝牙");
                            gattConnected = false;
                            BleManager.getInstance().connect(authSession, gattCallback);
                        } else {
                            LogUtils.i(BleBizConnector.this, "GATT连接成功之后板子端建立加密连接触发了配对，因为GATT已经连接成功不需要再次调用startConnect");
                        }
                    } else {
                        LogUtils.i(BleBizConnector.this, "当前配对码是空的");
                    }
                    break;
                default:
                    break;
            }
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {// 配对请求
            LogUtils.d(TAG, "配对请求, 当前配对状态：" + device.getBondState());

            // From here on, a bonding failure is reported instead of triggering a rescan.
            afterPairing = true;
            if (BluetoothDevice.BOND_BONDING == device.getBondState()) {
                // Without auto-pair support, the code is handed to the caller through onPairResult
                // and the system pairing flow continues.
                if (!QuaririaSdkConfig.supportAutoPair()) {
                    getStoneConnector().onPairResult(scanRequest == null ? "" : scanRequest.getScanKey(), String.valueOf(pairCode));
                    return;
                }
                if (pairCode == 0) {
                    LogUtils.i(BleBizConnector.this, "没有配对记录的时候，通过设置一个错误的配对码，触发配对失败");
                    // With no computed code, a six-zero-byte PIN is set and the ordered broadcast
                    // is aborted so no further receiver handles this request.
                    authSession.getDevice().setPin(new byte[]{0, 0, 0, 0, 0, 0});
                    broadcastReceiver.abortBroadcast();
                    return;
                }

                int variant = -1;
                if (intent != null) {
                    // Defaults to -1 when the intent lacks the extra. Variant 0 is the platform's
                    // PIN variant, the only case where a PIN is set in code here.
                    variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, -1);
                    if (variant == 0) {
                        LogUtils.i(BleBizConnector.this, "当前配对可以自动配对");
                    }
                    LogUtils.i(BleBizConnector.this, "配对的variant值为" + variant);
                }
                // Only the first request of a bonding round may set the PIN automatically. Every
                // other case reports the code through onPairResult.
                if (!isAutoPairing()) {
                    autoPairing = true;

                    if (variant == 0) {
                        boolean pinResult = verifyPin();
                        LogUtils.d(TAG, "自动配对结果为：" + pinResult);
                        if (pinResult) {
                            // A PIN the system accepted makes the broadcast abort, so no further
                            // receiver handles this request.
                            broadcastReceiver.abortBroadcast();
                        } else {
                            getStoneConnector().onPairResult(scanRequest == null ? "" : scanRequest.getScanKey(), String.valueOf(pairCode));
                        }
                    } else {
                        getStoneConnector().onPairResult(scanRequest == null ? "" : scanRequest.getScanKey(), String.valueOf(pairCode));
                    }
                } else {
                    getStoneConnector().onPairResult(scanRequest == null ? "" : scanRequest.getScanKey(), String.valueOf(pairCode));
                }
            }
        }
    }

    /**
     * Used for devices found without scanning. The session carries RSSI 0 and no advertising data,
     * and pairCode 0 keeps BOND_BONDED from starting a second GATT connection. The analytics time
     * is reported as 0.
     */
    private void connect(@NonNull BluetoothDevice bluetoothDevice) {
        BleBroadcastReceiverManager.getInstance().registerBondReceiver();

        pairCode = 0;
        bleState = BleState.CONNECTING;
        authSession = new AuthSession(bluetoothDevice, 0, new byte[0], System.currentTimeMillis());
        gattConnected = false;
        BleManager.getInstance().connect(authSession, gattCallback);
        AnalyticsReporter.getInstance().reportStart("001011001", new AnalyticsValue().put("connect_id", AnalyticsReporter.getInstance().getConnectId())
                .put("vehicle_id", scanRequest == null ? "" : scanRequest.getScanKey())
                .put("time", 0));
    }

    /**
     * Releases resources before the link is closed. It does not change bleState, and BleManager
     * disconnect is called only if the session is connected.
     */
    public void disconnect() {
        LogUtils.d(TAG, "收到断开蓝牙请求");
        releaseResources();
        if (BleManager.getInstance().isConnected(authSession)) {
            LogUtils.d(TAG, "调用BleManager断开连接设备");
            BleManager.getInstance().disconnect(authSession);
        }
    }

    private void onConnectFailed(final int code) {
        LogUtils.e(BleBizConnector.this, "disconnect and then callback with code:" + code
            + ", isAfterPairing:" + afterPairing
            + ", bleState:" + bleState
            + ", retryTime:" + retryCount);
        // One silent rescan is allowed: code 1032, before any pairing request, in PAIRING, with no
        // earlier retry. For example, with retryCount 0 the first failure sets it to 1 and returns
        // to SCANNING without a callback, and a second failure becomes PAIR_FAILED and is
        // reported.
        if (code == 1032) {
            // 未收到配对请求时的配对失败，重新扫描一次
            if (!afterPairing && bleState == BleState.PAIRING && retryCount <= 0 && scanRequest != null) {
                scanRequest.resetRound();
                retryCount++;
                bleState = BleState.SCANNING;
                return;
            }
        }

        if (code == 1032) {
            // 标记状态为配对失败
            bleState = BleState.PAIR_FAILED;
        }

        // Only one failure report can be pending. Failures that arrive meanwhile are dropped after
        // their state update.
        if (timeoutTask != null) {
            return;
        }

        disconnect();

        // The report is delayed on its own thread. The listener sends onVinChanged then
        // onStatusChanged with the code, and clears timeoutTask so later failures are reported
        // again.
        timeoutTask = new TimedCallbackThread();
        timeoutTask.setListener(new TimedCallbackThread.WaitListener() {
            @Override
            public void onWaitDone() {
                getStoneConnector().onVinChanged(scanRequest == null ? "" : scanRequest.getScanKey());
                getStoneConnector().onStatusChanged(code);
                timeoutTask = null;
            }
        });
        timeoutTask.start();
    }

    /**
     * Has an effect only while a failure report is pending.
     */
    public void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.wakeWaiter();
        }
    }

    /**
     * Passes the event to BleManager, then runs the disconnect flow with code 0. That flow is
     * ignored if no link was up.
     */
    void onBluetoothOff() {
        LogUtils.d(BleBizConnector.this, "on bletooth off");
        BleManager.getInstance().handleBluetoothOff();
        onDisconnected(0);
    }

    private void onDisconnected(int code) {
        // Link loss is acted on only in PAIRING, PAIR_FAILED or GATT_CONNECTED, where a link or
        // bonding was under way.
        if (bleState == BleState.CONNECTING
            || bleState == BleState.DISCONNECTED
            || bleState == BleState.SCANNING) {
            LogUtils.i(BleBizConnector.this, "收到GATT断开的消息，此消息为不合理消息，此处不执行后续流程，当前状态是：" + bleState);
            return;
        }

        bleState = BleState.DISCONNECTED;
        gattConnected = false;
        releaseResources();

        // Per-key sessions are torn down before the code is reported through onCodeReceived.
        if (SDKConfigManager.isMultiPeripheralMultiConnect()) {
            MultiConnectManger.getInstance().get(scanRequest == null ? "" : scanRequest.getScanKey()).disConnect();
        }
        ((BleClient) BleSessionMultiton.getInstance().get(scanRequest == null ? "" : scanRequest.getScanKey())).disconnect();
        BleSessionCleaner.release(scanRequest == null ? "" : scanRequest.getScanKey());
        getStoneConnector().onCodeReceived(scanRequest == null ? "" : scanRequest.getScanKey(), code);
    }

    /**
     * Called from both disconnect and onDisconnected, so it can run twice for one teardown. Each
     * call clears the store, removes the scan target, unregisters the bond receiver and releases
     * the business object's session.
     */
    private void releaseResources() {
        bleDataStore.clear();
        // 停止扫描
        BleScanner.getInstance().removeTarget(scanRequest);
        // 停止监听蓝牙的配对状态
        BleBroadcastReceiverManager.getInstance().unregisterBondReceiver();

        BusinessObject businessObject = (BusinessObject) BusinessFactory.getInstance().get(scanRequest == null ? "" : scanRequest.getScanKey());
        businessObject.release(authSession);
    }

    private boolean verifyPin() {
        // The PIN is the decimal text of pairCode in the platform default charset. For example,
        // 123456 becomes the bytes of "123456".
        byte[] pin = String.valueOf(pairCode).getBytes();
        return authSession.getDevice().setPin(pin);
    }

    private final ScanCallback2 scanCallback = new ScanCallback2() {
        @Override
        public void onScanResult(ScanResult result, String reserve) {
            // Only the first result while SCANNING is used, because the state moves to CONNECTING
            // straight away.
            if (bleState != BleState.SCANNING) {
                return;
            }

            bleState = BleState.CONNECTING;

            // 获取扫描记录
            ScanRecord scanRecord = result.getScanRecord();
            // A missing scan record gives empty advertising data.
            byte[] adData = scanRecord == null ? new byte[0] : scanRecord.getBytes();
            // 创建认证会话
            authSession = new AuthSession(result.getDevice(), result.getRssi(),
                    adData, System.currentTimeMillis());

            // 计算配对码
            pairCode = PairCodeCalculator.calculate(authSession, reserve);
            // 注册配对广播接收器
            BleBroadcastReceiverManager.getInstance().registerBondReceiver();

            afterPairing = false;

            // 检查是否已配对
            if (BleDeviceFinder.isPaired(authSession)) {
                // 已配对，直接连接
                needPairing = false;
                BizEventLog.logStart("开始连接蓝牙");
                gattConnected = false;
                BleManager.getInstance().connect(authSession, gattCallback);
            } else {
                // 未配对，发起配对
                needPairing = true;
                BizEventLog.logStart("开始配对蓝牙");
                LogUtils.d(TAG, "开始配对");

                bleState = BleState.PAIRING;
                boolean createBond = authSession.getDevice().createBond();
                LogUtils.d(TAG, "创建配对申请结果为:" + createBond);
                // The state must become DISCONNECTED first, since notifyFailure only reports in
                // DISCONNECTED or SCANNING.
                if (!createBond) {
                    bleState = BleState.DISCONNECTED;
                    notifyFailure(1032);
                }
            }
            AnalyticsReporter.getInstance().reportStart("001011001", new AnalyticsValue().put("connect_id", AnalyticsReporter.getInstance().getConnectId())
                    .put("vehicle_id", scanRequest == null ? "" : scanRequest.getScanKey())
                    .put("time", AnalyticsReporter.getInstance().getConnectElapsed()));
        }

        @Override
        public void onScanFailed(int code) {
            // Scanner error 101 maps to 3000, 102 to 4001, 103 to 6002, and any other to 4010.
            // Each is reported at once, subject to notifyFailure's state guard.
            switch (code) {
                case 101:
                    notifyFailure(3000);
                    break;
                case 102:
                    notifyFailure(4001);
                    break;
                case 103:
                    notifyFailure(6002);
                    break;
                default:
                    notifyFailure(4010);
                    break;
            }
        }
    };

    private GattConnectCallback gattCallback = new GattConnectCallback() {
        @Override
        public void onConnectStart() {
            LogUtils.d(TAG, "开始连接蓝牙设备");
        }

        @Override
        public void onGattConnected(AuthSession authSession, BluetoothGatt gatt) {
            LogUtils.d(TAG, "GATT层连接成功，是否已配对：" + authSession.isBonded());
            // After a pairing failure the link is left as is. The state does not advance, and the
            // flow waits for a disconnect or for bonding from the peripheral.
            if (bleState == BleState.PAIR_FAILED) {
                LogUtils.d(TAG, "配对失败时蓝牙GATT连接成功，此时手机含有配对记录或者已经被系统清除，等待蓝牙断开连接或者板子发起配对, isBonded：" + authSession.isBonded());
            } else {
                bleState = BleState.GATT_CONNECTED;
                gattConnected = true;
                LogUtils.d(TAG, "蓝牙GATT连接成功，开始检测配对状态");
                // The checker reports through pairingListener, which continues to notifications.
                pairingChecker = new BleBondStateChecker(authSession, pairingListener);
                pairingChecker.readBondState();
            }
            AnalyticsReporter.getInstance().reportEnd("001014004", new AnalyticsValue().put("vehicle_id", scanRequest == null ? "" : scanRequest.getScanKey())
                    .put("state", "1")
                    .put("time", AnalyticsReporter.getInstance().getGattElapsed()));
        }

        @Override
        public void onGattConnectFailed(BleWriteFailure failure) {
            LogUtils.d(TAG, "GATT层连接失败" + failure.toString());
            bleState = BleState.DISCONNECTED;
            // Failure code 100 maps to 4010, and any other failure maps to 4009.
            QuaririaException ex = new QuaririaException(
                failure.getCode() == 100 ? 4010 : 4009,
                failure.toString());
            // The scan target is removed so the device is not picked up again while the failure is
            // reported.
            BleScanner.getInstance().removeTarget(scanRequest);
            onConnectFailed(ex.getErrorCode());
            AnalyticsReporter.getInstance().reportEnd("001014004", new AnalyticsValue().put("vehicle_id", scanRequest == null ? "" : scanRequest.getScanKey())
                    .put("state", "0")
                    .put("error_code", ex.getErrorCode())
                    .put("msg", ex.getErrorMsg()));
        }

        @Override
        public void onLinkDisconnected(boolean isActive, int status) {
            LogUtils.d(TAG, "蓝牙链路层连接被断开 : " + isActive + "，status = " + status + "，bleState = " + bleState);
            // The raw link status is passed on as the code reported through onCodeReceived.
            onDisconnected(status);
        }
    };

    private BondResultCallback pairingListener = new BondResultCallback() {
        @Override
        public void onResult(int result) {
            AnalyticsReporter.getInstance().reportEnd("001014002", new AnalyticsValue().put("vehicle_id", scanRequest == null ? "" : scanRequest.getScanKey())
                    .put("time", AnalyticsReporter.getInstance().getPairingElapsed()));
            // Only 129 (bonded) or 0 continue the flow. Any other result returns without further
            // action after the analytics report.
            if (result != 129 && result != 0) {
                return;
            }

            if (result == 129) {
                LogUtils.i(this, "已经配对完成，可以执行需要建立加密连接之后的操作");
            } else {
                LogUtils.i(this, "未定义状态，不知道有没有配对，执行配对成功之后的流程，如果确实未配对会通过其他异常触发连接失败");
            }

            // 已经连接上，停止扫描
            BleScanner.getInstance().removeTarget(scanRequest);

            LogUtils.d(TAG, "蓝牙连接成功，准备打开通知");
            // Opening notifications continues in notifyCallback.
            BusinessObject businessObject = (BusinessObject) BusinessFactory.getInstance().get(scanRequest == null ? "" : scanRequest.getScanKey());
            businessObject.openNotify(authSession, scanRequest == null ? "" : scanRequest.getScanKey(), notifyCallback);
        }
    };

    private final NotifyCallback notifyCallback = new NotifyCallback() {
        @Override
        public void onNotifyResult(boolean b, QuaririaException ex) {
            // ex is read only when opening failed.
            LogUtils.d(TAG, "openNotify:" + b + (b ? "" : ex.toString()));
            if (b) {
                // 打开通知成功开始MTU协商
                BizEventLog.logStart("开始协商MTU");
                BleStateHolder bs = BleStateRegistry.getInstance().get(scanRequest == null ? "" : scanRequest.getScanKey());
                // MTU negotiation runs on the current session, and its outcome arrives at
                // mtuCallback.
                bs.setMTU(getBleDevice(), mtuCallback);
            } else {
                onConnectFailed(ex.getErrorCode());
            }
        }
    };

    private final MtuCallback mtuCallback = new MtuCallback() {
        @Override
        public void onResult(boolean supported, QuaririaException ex) {
            LogUtils.d(TAG, "MTU协商结果 = " + supported);
            AnalyticsReporter.getInstance().reportEnd("001014011", new AnalyticsValue().put("vehicle_id", scanRequest == null ? "" : scanRequest.getScanKey())
                    .put("time", AnalyticsReporter.getInstance().getMtuElapsed()));
            if (supported) {
                if (SDKConfigManager.isEnableReadBleDevice()) {
                    bleDataStore.save(scanRequest == null ? "" : scanRequest.getScanKey(), authSession);
                }

                // The callback, session and key are captured first, and the session is released
                // before onKeyLoaded receives that same object.
                DefaultCallback cb = stoneConnector == null ? new DefaultCallback() : stoneConnector;
                AuthSession bs = getBleDevice();
                String vehicleKey = scanRequest == null ? "" : scanRequest.getScanKey();
                if (authSession != null) {
                    authSession.release();
                }
                cb.onKeyLoaded(bs, vehicleKey);
                // In multi-connect mode, connecting the key's other peripherals starts only after
                // this one has loaded.
                if (SDKConfigManager.isMultiPeripheralMultiConnect()) {
                    MultiConnectManger.getInstance().get(scanRequest == null ? "" : scanRequest.getScanKey()).startConnect(InitBusiness.getContext(), scanRequest == null ? "" : scanRequest.getScanKey());
                }
            } else {
                onConnectFailed(ex.getErrorCode());
            }
        }
    };

    /**
     * Unlike onConnectFailed, this reports at once with no delay. It reports only in DISCONNECTED
     * or SCANNING, so failures in other states produce no callback here.
     */
    private void notifyFailure(int errorCode) {
        if (bleState == BleState.DISCONNECTED || bleState == BleState.SCANNING) {
            disconnect();
            getStoneConnector().onStatusChanged(errorCode);
        }
    }
}

/*
 * Runs BLE scanning in repeating rounds for the registered ScanTarget entries. If the scanner is
 * idle, startScan adds a target and starts a Timer that runs ScanTask at once and then every 7000
 * ms. Each ScanTask posts a message due 5000 ms later. When that message arrives, the handler
 * checks timeouts, stops the scan and calls destroy once no targets remain. Each round therefore
 * scans for 5 s and then idles for 2 s. setContext must supply a live context first, because
 * ScanTask fails the round when the weak reference is empty.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quariria.key.tools.BleTool;
import com.quariria.key.util.DLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描蓝牙核心
 * <p>
 * 周期性执行扫描，每轮扫描结束后检查目标是否超时
 */

public class BleScanner {

    /**
     * 每轮扫描的时长
     */
    final static long       SCAN_PERIOD = 5 * 1000;

    final static int        TIMER_WHAT  = 0x100;

    private static volatile BleScanner instance;

    /**
     * 上下文
     */
    WeakReference<Context>  contextRef;

    /**
     * 定时器
     */
    private Timer           timer;

    /**
     * 定时器任务
     */
    private TimerTask       scanTask;

    /**
     * 是否正在扫描
     */
    private AtomicBoolean   scanning;

    /**
     * 扫描回调
     */
    BleScanPresenter        presenter;

    /**
     * This uses the Handler(Callback) constructor, so it binds to the looper of the thread that
     * first calls getInstance. That thread must have a looper, or construction throws.
     */
    Handler                 handler;

    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    private BleScanner() {
        contextRef = new WeakReference<>(null);
        scanning = new AtomicBoolean(false);
        presenter = new BleScanPresenter();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TIMER_WHAT) {
                    DLog.d("TBleScanner", "单个扫描周期结束, 扫描状态 = " + scanning.get());
                    // Timeout checks run only when Bluetooth is on and a scanner is available.
                    // Otherwise targets keep waiting and the names seen in the round aren't
                    // cleared.
                    if (!BleTool.isBleNotEnable(contextRef.get())) {
                        BluetoothLeScanner leScanner =
                                BleTool.getBluetoothLeScanner(contextRef.get());
                        if (leScanner == null) {
                            DLog.e("TBleScanner", "stop scan failed cause of no leScanner");
                        } else {
                            try {
                                presenter.checkTimeouts();
                                leScanner.stopScan(presenter);
                                DLog.d("TBleScanner", "扫描已停止");
                            } catch (Exception e) {
                                DLog.e("TBleScanner",
                                        "stop scan failed cause of " + e.toString());
                            }
                        }
                    }
                    synchronized (BleScanner.this) {
                        if (!presenter.hasTargets()) {
                            destroy();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 改变context
     *
     * @param context 上下文
     */
    public final void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 开始扫描蓝牙
     *
     * @param target 扫描的对象
     */
    public final synchronized void startScan(ScanTarget target) {
        if (target == null) {
            return;
        }
        presenter.addTarget(target);
        if (presenter.hasTargets()) {
            // scanning stays true until destroy. While rounds run, a new target is only added to
            // the list and gets results from the scan already in progress.
            if (scanning.get()) {
                return;
            }
            if (scanning.compareAndSet(false, true)) {
                // 每 (SCAN_PERIOD + 2)s 执行一轮扫描, 持续执行扫描目标
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // A cancelled Timer can't schedule more tasks, so a fresh one is built for every
                // start.
                timer = new Timer();
                scanTask = new ScanTask(this);
                timer.schedule(scanTask, 0, SCAN_PERIOD + 2000);
            }
        }
    }

    /**
     * 移除扫描的对象
     *
     * @param bleScanTarget 扫描的对象
     */
    public final void removeTarget(ScanTarget bleScanTarget) {
        if (bleScanTarget == null) {
            return;
        }
        presenter.removeTarget(bleScanTarget);
    }

    /**
     * 销毁资源
     */
    final void destroy() {
        DLog.d("TBleScanner", "整个周期性任务销毁");
        // Clearing the flag first lets the next startScan build a new timer. A task that is
        // already running may still finish its round.
        scanning.set(false);
        if (scanTask != null) {
            scanTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        scanTask = null;
    }
}

/*
 * Simulates a vehicle sending parking data over BLE by feeding fixed hex frames into
 * ParkingBleManager.onDataReceive every 100 ms from a Timer. startSendData resets all state and
 * schedules a repeating task. The first 20 ticks send one frame. Further frames go out only while
 * the handshake flag is set, chosen by which counter band the tick falls in; from 160 on, the last
 * frame repeats. reset and cancel bump a generation number so that a task from an older timer that
 * is already running returns without sending. All mutable state is read and written under the
 * instance monitor.
 */
package com.quariria.key.park.internal.ble;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

import java.util.Timer;
import java.util.TimerTask;

public class RpaMockDataCenter {
    Timer timer = new Timer();
    private int currentCount = 0;
    private int parkCount = 0;
    private static RpaMockDataCenter instance;
    private boolean startHandShake = false;
    boolean startParking = false;
    /**
     * Each scheduled task captures this value when it is created and stops if it has changed.
     * Timer.cancel does not stop a run that is already executing, so this check is what silences
     * it.
     */
    private int generation = 0;

    public static RpaMockDataCenter getInstance() {
        if (instance == null) {
            instance = new RpaMockDataCenter();
        }
        return instance;
    }

    public synchronized void reset(){
        timer.cancel();
        generation++;
        currentCount = 0;
        parkCount = 0;
        startHandShake = false;
        startParking = false;
    }

    public synchronized void startParking(){
        startParking = true;
        startHandShake = false;
    }

    public synchronized void setStartHandShake(boolean startHandShake) {
        this.startHandShake = startHandShake;
    }

    public synchronized void startSendData(){
        reset();
        // Captured after reset() has bumped the generation, so only this new task matches it.
        final int taskGeneration = generation;
        LogUtils.i(this,"enter startSendData");
        // reset() cancelled the previous Timer, and a cancelled Timer throws IllegalStateException
        // on schedule, so a fresh one is needed.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            // Locks the outer instance so that a tick cannot interleave with reset, cancel or the
            // flag setters.
            synchronized (RpaMockDataCenter.this) {
                if (taskGeneration != generation) {
                    return;
                }
                // The counter counts frames sent. When the handshake flag is off, it stops at 20
                // and later ticks send nothing.
                if (currentCount < 20) {
                    ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C10005540418E052000000A43"));
                    currentCount++;
                }
                // The bands are separate ifs, not else-ifs, so a tick that lands on a boundary
                // sends two frames. For example, with the handshake flag on and the counter at 19,
                // one tick sends the first frame, reaches 20 and then also sends the 20–30 frame,
                // ending at 21.
                if(startHandShake){
                    if (currentCount >= 20 && currentCount < 30) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005548018E40A8000E0DB0"));
                        currentCount++;
                    }
                    if (currentCount >= 30 && currentCount < 50) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005508018E652800090DB0"));
                        currentCount++;
                    }
                    if (currentCount >= 50 && currentCount < 80) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005508018E653800090DB0"));
                        currentCount++;
                    }
                    if (currentCount >= 80 && currentCount < 100) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005508018E653820090DB0"));
                        currentCount++;
                    }
                    if (currentCount >= 100 && currentCount < 120) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005508018E653800090DB0"));
                        currentCount++;
                    }
                    if (currentCount >= 120 && currentCount < 160) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005508018E654801010DB0"));
                        currentCount++;
                    }

                    // The counter is no longer incremented here, so this frame is sent on every
                    // tick until the task is cancelled.
                    if (currentCount >= 160) {
                        ParkingBleManager.getInstance().onDataReceive("YF0000060371B70AA", ByteTools.hexStringToBytes("D0A1000E0001100C20005508018E651801010DB0"));
                    }
                }

            }
            }
        }, 0, 100);
    }

    /**
     * Unlike reset(), this leaves startHandShake as it was.
     */
    public synchronized void cancel(){
        LogUtils.i(this,"取消mock数据");
        timer.cancel();
        generation++;
        startParking = false;
        currentCount = 0;
        parkCount = 0;
    }


}

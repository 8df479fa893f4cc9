/*
 * A single background HandlerThread shared for vehicle-info work, created and started on the first
 * getInstance through the holder class. Tasks posted before its looper is ready wait in
 * pendingTasks. onLooperPrepared creates the Handler and flushes them under the same lock, so none
 * is lost or overtakes an earlier one.
 */
package com.quariria.key.ble.process.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Queue;

public final class VehicleInfoThread extends HandlerThread {

  private Handler           handler;
  private final Queue<Runnable> pendingTasks = new ArrayDeque<>();

  private VehicleInfoThread(String name) {
    super(name);
    start();
  }

  public static VehicleInfoThread getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  protected final void onLooperPrepared() {
    super.onLooperPrepared();
    synchronized (pendingTasks) {
      handler = new Handler(getLooper());
      while (!pendingTasks.isEmpty()) {
        handler.post(pendingTasks.poll());
      }
    }
  }

  public final void post(Runnable task) {
    synchronized (pendingTasks) {
      if (handler != null) {
        handler.post(task);
      } else {
        pendingTasks.add(task);
      }
    }
  }

  private static final class InstanceHolder {

    private static VehicleInfoThread instance =
        new VehicleInfoThread("vehicle_info_thread");
  }
}

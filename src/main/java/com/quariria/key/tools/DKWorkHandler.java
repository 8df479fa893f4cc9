package com.quariria.key.tools;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Queue;

public class DKWorkHandler extends HandlerThread {

	private static class Holder {
		private static DKWorkHandler holder = new DKWorkHandler("dk_work_thread");
	}

	public static DKWorkHandler getInstance() {
		return Holder.holder;
	}

	private Handler workHandler;

	private Queue<Runnable> cacheQueue = new ArrayDeque<>();

	private DKWorkHandler(String name) {
		super(name);
		start();
	}

	// The handler is set and the queue emptied under the same lock as post and postDelayed, so a
	// task posted meanwhile is neither lost nor run twice; a delayed one waits from then on.
	@Override
	protected synchronized void onLooperPrepared() {
		super.onLooperPrepared();

		workHandler = new Handler(getLooper());

		while (!cacheQueue.isEmpty()) {
			workHandler.post(cacheQueue.poll());
		}
	}

	public synchronized void post(Runnable runnable) {

		if (workHandler != null) {
			workHandler.post(runnable);
		} else {
			cacheQueue.add(runnable);
		}
	}

	public synchronized void postDelayed(Runnable runnable, long delay) {
		if (workHandler != null) {
			workHandler.postDelayed(runnable, delay);
		} else {
			cacheQueue.add(() -> workHandler.postDelayed(runnable, delay));
		}
	}

	public void release() {
		if (workHandler != null) {
			if (workHandler.getLooper() != null) {
				workHandler.getLooper().quit();
			}
			workHandler.removeCallbacksAndMessages(null);
		}
	}

}

package com.quariria.key.compat.stone.business.manager;

import android.content.Context;

import com.quariria.key.ble.BleBroadcastReceiverManager;
import com.quariria.key.cache.ContextCache;

/**
 * Starts the BLE business layer at SDK init: the context cache and the Bluetooth on/off receiver,
 * so that the SDK follows the adapter's state from then on.
 */
public class StoneBusinessManager {
    private static final StoneBusinessManager INSTANCE = new StoneBusinessManager();

    public static StoneBusinessManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextCache.prepare();
        BleBroadcastReceiverManager.getInstance().registerBleSwitchReceiver();
    }
}

/*
 * Releases the per-vehicle state kept in four registries, all looked up by the same vin: business
 * data, Bluetooth state, the bus manager and the business task queue.
 */
package com.quariria.key.ble;

import com.quariria.key.ble.factory.BusinessFactory;
import com.quariria.key.ble.mtu.BleStateRegistry;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.activate.BusinessTaskRegistry;

final class BleSessionCleaner {
    /**
     * The steps run in a fixed order with no error handling, so an exception from one release
     * skips all the releases after it.
     */
    static void release(String vin) {
        //释放业务数据
        BusinessFactory.getInstance().get(vin).release();
        //释放蓝牙数据
        BleStateRegistry.getInstance().get(vin).release();
        //释放总线数据
        BusinessRegistry.getInstance().get(vin).getBleManager().release();
        //释放业务队列
        BusinessTaskRegistry.getInstance().get(vin).release();
    }
}

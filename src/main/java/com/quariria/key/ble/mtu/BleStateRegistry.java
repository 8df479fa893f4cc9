/*
 * Lazily created singleton, built through the holder idiom, that supplies BleStateHolder instances
 * through the Multiton base; generate builds each new holder.
 */
package com.quariria.key.ble.mtu;

import com.quariria.key.multiton.Multiton;

public final class BleStateRegistry extends Multiton<BleStateHolder> {
    
    private BleStateRegistry() {}
    
    public static BleStateRegistry getInstance() {
        return Holder.INSTANCE;
    }
    
    @Override
    protected final BleStateHolder generate() {
        return new BleStateHolder();
    }
    
    private static final class Holder {
        private static final BleStateRegistry INSTANCE = new BleStateRegistry();
    }
}

/*
 * Lazily built single instance of a Multiton subclass whose generate hook returns a new
 * BusinessObject each time the base class calls it; the holder class defers creation until
 * getInstance first runs.
 */
package com.quariria.key.ble.factory;

import com.quariria.key.compat.stone.business.connect.notify.BusinessObject;
import com.quariria.key.multiton.Multiton;

/**
 * 业务对象工厂类
 */
public final class BusinessFactory extends
        Multiton<BusinessObject> {

    private static class Holder {

        private static final BusinessFactory INSTANCE = new BusinessFactory();
    }

    public static BusinessFactory getInstance() {
        return BusinessFactory.Holder.INSTANCE;
    }

    private BusinessFactory() {}

    @Override
    protected final BusinessObject generate() {
        return new BusinessObject();
    }
}

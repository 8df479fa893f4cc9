package com.galnovex.gtmc.service.entity.pay.action;

/**
 * An order to create through the pay service.
 */
public class PayRequestInfo {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public interface CallBack {
        void onPay(PayRequestInfo result);
    }
}

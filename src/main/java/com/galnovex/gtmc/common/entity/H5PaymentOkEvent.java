/*
 * Carries an order type and a payment result as strings, set at construction, to announce that an
 * H5 payment finished or changed state; callers compare the result text, not a number.
 */
package com.galnovex.gtmc.common.entity;

/**
 * H5支付成功／支付状态改变
 */
public class H5PaymentOkEvent {

    // 订单类型
    private String orderType;

    // 支付结果（0为成功，5为失败）
    private String paymentResult;

    public H5PaymentOkEvent(String orderType, String paymentResult) {
        this.orderType = orderType;
        this.paymentResult = paymentResult;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(String paymentResult) {
        this.paymentResult = paymentResult;
    }
}

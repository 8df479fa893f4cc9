/*
 * Carries a like request. Callers set the item id, its type and the phone, and the result comes
 * back through CallBack.onPraise on the same object with state set.
 */
package com.galnovex.gtmc.service.entity.community.action;

/**
 * A like of a community item; state says whether the service accepted it.
 */
public class PraiseRequestInfo {
    private String businessId;
    private String businessType;
    private String phone;
    /**
     * The only result field; it stays false until set.
     */
    private boolean state;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Receives the request object itself, whose state tells whether the like was accepted.
     */
    public interface CallBack {
        void onPraise(PraiseRequestInfo result);
    }
}

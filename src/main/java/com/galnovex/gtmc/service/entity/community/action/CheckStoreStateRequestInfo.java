package com.galnovex.gtmc.service.entity.community.action;

/**
 * A check of a dealer store's state through the community service.
 */
public class CheckStoreStateRequestInfo {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public interface CallBack {
        void onCheck(CheckStoreStateRequestInfo result);
    }
}

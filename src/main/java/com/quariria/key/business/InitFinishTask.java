/*
 * Starts DKTAHelper with the saved user id and hands it offlineListener, which then chooses
 * between offline and online authorization.
 */
package com.quariria.key.business;

import com.quariria.key.crypto.DKTAHelper;

final class InitFinishTask implements Runnable {
    private InitBusiness business;

    InitFinishTask(InitBusiness business) {
        this.business = business;
    }

    @Override
    public void run() {
        DKTAHelper.getInstance().init(InitBusiness.getContext(), business.configuration.getUserId(), business.offlineListener);
    }
}

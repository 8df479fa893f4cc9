package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.internal.rpa.sender.RpaDataSender;

/**
 * The phone's side of valet parking, sent over and over as remote parking's is: the selected
 * path goes in the message's direction field, a failure in its failure reason.
 */
public class AvpSDKDataSender extends RpaDataSender {
    public AvpSDKDataSender(String vin) {
        super(vin);
    }

    public void selectPath(int pathId) {
        setDirection(pathId);
    }

    public void setFailReason(int failReason) {
        setRpaFailureReason(failReason);
    }

    public void reset() {
        setCanSendData(false);
    }
}

package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The OPPO wallet's answer to a batch of APDU commands: whether the batch ran, and each command's
 * answer in the batch's order.
 */
public class ReadIdBean {
    private boolean succeed;
    private List<KeyList> results = new ArrayList<>();

    public boolean isSucceed() {
        return succeed;
    }

    public List<KeyList> getResults() {
        return results;
    }

    /** One command's answer (its data and status word, e.g. "...9000"). */
    public static class KeyList {
        public String result;
    }
}

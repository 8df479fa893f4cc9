/*
 * Runs one wallet call for sendRequest on its own thread. It picks the service method by operation
 * name and parses the JSON reply into a VivoWalletResponse whose result type matches the
 * operation. It then copies code, message and result into the caller's shared response and
 * notifies the caller's lock. Both the normal path and the failure path notify, so the waiting
 * caller can wake before its 41 s timeout.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CarkeyListResultBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CplcBean;

import java.util.Map;

final class WalletRequestThread extends Thread {
    private String operation;
    private Map request;
    private VivoWalletResponse response;
    private Object lock;
    private VivoWalletApi api;

    WalletRequestThread(VivoWalletApi vivoWalletApi, String str, Map map, VivoWalletResponse vivoWalletResponse, Object obj) {
        this.api = vivoWalletApi;
        this.operation = str;
        this.request = map;
        this.response = vivoWalletResponse;
        this.lock = obj;
    }

    @Override
    public final void run() {
        try {
            // Stays empty for an unknown operation; Gson then parses it to null, getCode throws,
            // and the inner catch sets 20107.
            String str2 = "";
            switch (this.operation) {
                case "vivo_nfc_operation_delete_card":
                    // walletService is read at call time; if it was cleared by a disconnect, the
                    // resulting exception goes to the outer catch.
                    str2 = this.api.walletService.deleteCard(this.request);
                    break;
                case "vivo_nfc_operation_delete_card_state":
                    str2 = this.api.walletService.deleteCardState(this.request);
                    break;
                case "vivo_nfc_operation_issue_card":
                    str2 = this.api.walletService.issueCard(this.request);
                    break;
                case "vivo_nfc_operation_issue_card_state":
                    str2 = this.api.walletService.issueCardState(this.request);
                    break;
                case "vivo_nfc_operation_query_card_info":
                    str2 = this.api.walletService.queryCardInfo(this.request);
                    break;
                case "vivo_nfc_operation_query_cplc":
                    // The CPLC query is the only call that takes no request map.
                    str2 = this.api.walletService.queryCplc();
                    break;
                case "vivo_nfc_operation_update_card":
                    str2 = this.api.walletService.updateCard(this.request);
                    break;
                case "vivo_nfc_operation_update_card_state":
                    str2 = this.api.walletService.updateCardState(this.request);
                    break;
                default:
                    break;
            }
            LogUtils.i(this, "vivo wallet response is ".concat(String.valueOf(str2)));
            try {
                VivoWalletResponse vivoWalletResponse;
                // Parses to CplcBean here, CarkeyListResultBean for card info and String for every
                // other operation, so the result type matches what callers of each operation
                // expect.
                if (this.operation.equalsIgnoreCase("vivo_nfc_operation_query_cplc")) {
                    vivoWalletResponse = (VivoWalletResponse) new Gson().fromJson(str2, new TypeToken<VivoWalletResponse<CplcBean>>() {
                    }.getType());
                } else if (this.operation.equalsIgnoreCase("vivo_nfc_operation_query_card_info")) {
                    vivoWalletResponse = (VivoWalletResponse) new Gson().fromJson(str2, new TypeToken<VivoWalletResponse<CarkeyListResultBean>>() {
                    }.getType());
                } else {
                    vivoWalletResponse = (VivoWalletResponse) new Gson().fromJson(str2, new TypeToken<VivoWalletResponse<String>>() {
                    }.getType());
                }
                // Copies the fields into the caller's object rather than replacing it, since
                // sendRequest returns the reference it already holds.
                this.response.setCode(vivoWalletResponse.getCode());
                this.response.setMessage(vivoWalletResponse.getMessage());
                // A null result leaves any earlier result in place.
                if (vivoWalletResponse.getResult() != null) {
                    this.response.setResult(vivoWalletResponse.getResult());
                }
            } catch (Exception e) {
                LogUtils.e(VivoWalletApi.TAG, e.toString());
                LogUtils.i(this, "parse vivo wallet response data fail");
                // 20107 marks a reply that could not be parsed or was empty.
                this.response.setCode(20107);
            }
            // All writes happen before this lock is taken, so the caller, which reacquires the
            // same lock when it wakes, sees them.
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        } catch (Exception e2) {
            LogUtils.e(VivoWalletApi.class.getSimpleName(), e2.toString());
            // The code is not changed here, so the caller receives 997.
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }
}

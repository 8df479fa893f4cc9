/*
 * Deletes a digital car key on one new background thread by chaining blocking requests and passing
 * one result to the callback. It reads the CPLC and asks the server to delete the key, which
 * yields a token and key id. It then lists the keys on the wallet card. With exactly one key left,
 * the whole card is deleted. Otherwise only this key is removed, through a card update with
 * operation type "1". Each wallet branch signs once, checks the matching card state, sends the
 * signed request, and reports success or failure to the server before answering the callback.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business;

import android.os.Build;

import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.DeleteKeyRequest;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.bean.DeleteNfcKeyBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.DeleteCardRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.DeleteCardStateQuery;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.DeleteCardUpdateRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.QueryCardInfoRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.QueryCplcRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.UpdateCardStateQuery;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CardListBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CplcBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.IssueCardBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.SignDataBean;

/**
 * 删除数字车钥匙
 */

public final class DeleteKeyTask<T> {
    private final String accountId;
    private final QuaririaNfcCallback callback;
    /**
     * Filled in order by the worker thread: cplc from the wallet, token and keyId from the server
     * delete response, and signData from the signing step.
     */
    private String cplc;
    private String token;
    private String keyId;
    private String timestamp;
    private String signData;

    /**
     * The wallet card's key list from this run; its size decides between deleting the whole card
     * and updating it.
     */
    private CardListBean cardList;

    /**
     * The most recently started worker; execute refuses to start another while it is alive.
     */
    private Thread thread;
    private final String cardCode;
    private final String spId;

    /**
     * Stores the account, card code, service-provider id and callback; no request is made before
     * execute.
     */
    public DeleteKeyTask(String accountId,
                         String apiUrl,
                         String token,
                         String cardCode,
                         String spId,
                         QuaririaNfcCallback callback) {

        this.accountId = accountId;
        this.callback = callback;
        this.cardCode = cardCode;
        this.spId = spId;
    }

    /**
     * Returns null at once, and results reach only the callback. Every path calls it without a
     * null check, so a non-null callback is a precondition.
     */
    public final Response<T> execute() {
        if (thread != null && thread.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: "
                    + "the task is already running.");
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // One timestamp serves both the sign parameters and the request parameters of this
                // run.
                timestamp = String.valueOf(System.currentTimeMillis());
                QueryCplcRequest queryCplcRequest = new QueryCplcRequest();
                Response<CplcBean> response = queryCplcRequest.execute();
                if (response.isSuccess()) {
                cplc = response.getResult().cplc;

                DeleteKeyRequest deleteKeyRequest = new DeleteKeyRequest(accountId, cplc);
                // The server-side delete runs before anything is removed from the wallet card, and
                // its token and key id feed the signature.
                Response<DeleteNfcKeyBean> deleteKeyBeanResponse = deleteKeyRequest.execute();
                if (deleteKeyBeanResponse.isSuccess()) {
                token = deleteKeyBeanResponse.getResult().getToken();
                keyId = deleteKeyBeanResponse.getResult().getKeyId();

                //查询卡内的钥匙列表
                QueryCardInfoRequest queryCardInfoRequest = new QueryCardInfoRequest(cardCode);
                // Lists the keys stored on the wallet card so the code can tell whether this key
                // is the last one.
                Response<CardListBean> cardListBeanResponse = queryCardInfoRequest.execute();
                if (cardListBeanResponse.isSuccess()) {
                    cardList = cardListBeanResponse.getResult();

                    // This loop only logs. An empty list falls through to the multi-key branch,
                    // because only a size of exactly 1 selects card deletion.
                    for (int i = 0; i < cardList.getCarkeyList().size(); i++) {
                        LogUtils.i(this, "cardlist------cardid--" + cardList.getCarkeyList().get(i) + "-----" + cardList.getCarkeyList().get(i).getCardId());
                        LogUtils.i(this, "cardlist------readerid--" + cardList.getCarkeyList().get(i) + "-----" + cardList.getCarkeyList().get(i).getReaderId());
                    }

                    if (cardList.getCarkeyList().size() == 1) {
                        LogUtils.i(this, "剩一个钥匙，走删除nfc操作");
                        // The sign parameters for deleting the card carry only the CPLC, card
                        // code, sp id, timestamp and the server token as sign data, with no
                        // business id or operation type.
                        IssueCardBean deleteSignParam = new IssueCardBean();
                        deleteSignParam.setCplc(cplc);
                        deleteSignParam.setCardCode(cardCode);
                        deleteSignParam.setSpId(spId);
                        deleteSignParam.setTimestamp(timestamp);
                        deleteSignParam.setSignData(token);
                        // Signs transDeleteSignParam. A failure ends the run with no wallet change
                        // and no report.
                        DigitalKeyManager deleteSign = new DigitalKeyManager(deleteSignParam.transDeleteSignParam(), "2");
                        Response<SignDataBean> signDataBeanResponse = deleteSign.signWithNfc();
                        if (signDataBeanResponse.isSuccess()) {
                            signData = signDataBeanResponse.getResult().getSignData();

                            //处理删除逻辑
                            DeleteCardStateQuery deleteCardStateQuery = new DeleteCardStateQuery(cardCode);
                            // If the delete-state query fails, no delete is sent, and its failed
                            // response is the one reported and returned.
                            Response deleteStateResult = deleteCardStateQuery.execute();
                            if (deleteStateResult.isSuccess()) {
                                IssueCardBean deleteCardParam = new IssueCardBean();
                                deleteCardParam.setCardCode(cardCode);
                                deleteCardParam.setSpId(spId);
                                deleteCardParam.setTimestamp(timestamp);
                                deleteCardParam.setSignData(signData);
                                // The delete request carries the card code, sp id, timestamp and
                                // the signature produced above.
                                deleteStateResult = new DeleteCardRequest(deleteCardParam).execute();
                            }

                            /*
                             * 调用上报服务器结果接口
                             *  成功不成功的标示
                             * */
                            KeyOperationReporter deleteReport = new KeyOperationReporter(accountId, 2, cplc, deleteStateResult.isSuccess() ? 0 : 1, Build.BRAND);
                            // The report goes out whatever the outcome, with operation value 2,
                            // before the callback.
                            deleteReport.report();

                            callback.onResult(new NfcApiResponse(deleteStateResult.getCode(), deleteStateResult.getMessage()));
                        } else {
                            callback.onResult(new NfcApiResponse(signDataBeanResponse.getCode(), signDataBeanResponse.getMessage()));
                        }
                    } else {
                        LogUtils.i(this, "多个钥匙，走删除钥匙操作");
                        // More than one key, or an empty list: only this key is removed, by
                        // signing an update that carries the business id, the token and operation
                        // type "1".
                        IssueCardBean updateSignParam = new IssueCardBean();
                        updateSignParam.setCardCode(cardCode);
                        updateSignParam.setCplc(cplc);
                        updateSignParam.setBusinessID(keyId);
                        updateSignParam.setSpId(spId);
                        updateSignParam.setTimestamp(timestamp);
                        updateSignParam.setOperationType("1");
                        updateSignParam.setSignData(token);
                        updateSignParam.setToken(token);

                        new IssueCardBean();
                        IssueCardBean.ExtraInfo extraInfo = new IssueCardBean.ExtraInfo();
                        updateSignParam.setExtraInfo(extraInfo);

                        // Signs transDeleteParam once, and this same signature goes into the
                        // update request. The add flow instead signs a second time inside its
                        // branch.
                        DigitalKeyManager updateSign = new DigitalKeyManager(updateSignParam.transDeleteParam(), "2");
                        Response<SignDataBean> signDataBeanResponse = updateSign.signWithNfc();
                        if (signDataBeanResponse.isSuccess()) {
                            signData = signDataBeanResponse.getResult().getSignData();
                            //处理删除逻辑
                            UpdateCardStateQuery updateCardStateQuery = new UpdateCardStateQuery(cardCode);
                            // A failing update-state query skips the update, and its response
                            // becomes the reported result.
                            Response updateStateResult = updateCardStateQuery.execute();
                            if (updateStateResult.isSuccess()) {
                                IssueCardBean updateCardParam = new IssueCardBean();
                                updateCardParam.setCardCode(cardCode);
                                updateCardParam.setCplc(cplc);
                                updateCardParam.setBusinessID(keyId);
                                updateCardParam.setSpId(spId);
                                updateCardParam.setTimestamp(timestamp);
                                updateCardParam.setOperationType("1");
                                updateCardParam.setSignData(signData);
                                updateCardParam.setToken(token);

                                new IssueCardBean();
                                IssueCardBean.ExtraInfo extraInfoNew = new IssueCardBean.ExtraInfo();
                                updateCardParam.setExtraInfo(extraInfoNew);
                                DeleteCardUpdateRequest deleteCardUpdateRequest = new DeleteCardUpdateRequest(updateCardParam);
                                updateStateResult = deleteCardUpdateRequest.execute();
                            }

                            /*
                             * 调用上报服务器结果接口
                             *  成功不成功的标示
                             * */
                            KeyOperationReporter keyOperationReporter = new KeyOperationReporter(accountId, 2, cplc, updateStateResult.isSuccess() ? 0 : 1, Build.BRAND);
                            // The report again precedes the callback and reflects the last wallet
                            // request of this branch.
                            keyOperationReporter.report();

                            callback.onResult(new NfcApiResponse(updateStateResult.getCode(), updateStateResult.getMessage()));
                        } else {
                            callback.onResult(new NfcApiResponse(signDataBeanResponse.getCode(), signDataBeanResponse.getMessage()));
                        }
                    }
                } else {
                    // Code 1000 from the card listing is answered as success with code 0, after
                    // the server delete has already succeeded, and with no wallet request or
                    // report.
                    if (cardListBeanResponse.getCode() == 1000) {
                        callback.onResult(new NfcApiResponse(0, "delete key success"));
                    } else {
                        callback.onResult(new NfcApiResponse(cardListBeanResponse.getCode(), cardListBeanResponse.getMessage()));
                    }
                }
            }else{
                // The server delete failed, so the wallet card is left untouched and no report is
                // sent.
                callback.onResult(new NfcApiResponse(deleteKeyBeanResponse.getCode(), deleteKeyBeanResponse.getMessage()));
            }
        }else {
            // The CPLC could not be read, so neither the server nor the card list is contacted.
            callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
        }
    }
});
                thread.start();
        return null;
    }
}

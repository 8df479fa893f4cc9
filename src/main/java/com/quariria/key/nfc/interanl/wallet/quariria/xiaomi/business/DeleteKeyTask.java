/*
 * Removes a car key on a background thread in a fixed chain. It fetches the wallet card number,
 * looks up the key's info by cardId and that number, asks DeleteKeyRequest for a mobile token and
 * queries the key card. It then either removes one key item or deletes the whole card. Any failing
 * step ends the chain by passing that step's code and message to the callback, and each path
 * through run calls the callback exactly once.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business;

import android.os.Build;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.DeleteKeyRequest;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.bean.DeleteNfcKeyBean;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.DeleteCardCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.EnableKeyCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.FetchKeyCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.QueryCardInfoCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result.QueryCardInfoResult;

/**
 * 删除车钥匙
 */
public final class DeleteKeyTask {

    /**
     * When started from XiaomiNfcWallet, cardId holds the vin, and appId, secret and token hold
     * keyCardType, productId and spId.
     */
    private final String cardId, appId, secret, token;


    private Thread worker;

    public DeleteKeyTask(String cardId, String appId, String secret, String token) {
        this.cardId = cardId;
        this.appId = appId;
        this.secret = secret;
        this.token = token;

    }

    public final void start(final QuaririaNfcCallback callback) {
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }

        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // step1 .获取cardNo
                Response<String> fetchKeyResponse = new FetchKeyCommand(appId, secret, token).fetchCardNo();
                // A failed fetch stops before any deletion request is made, so no operation report
                // is sent.
                if (!fetchKeyResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(fetchKeyResponse.getCode(), fetchKeyResponse.getMessage()));
                    return;
                }

                //查询钥匙信息
                String cardNo = fetchKeyResponse.getResult();
                Response<NfcKeyInfo> keyInforesponse = new KeyInfoQuery(cardId, cardNo).query();
                if (!keyInforesponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(keyInforesponse.getCode(), keyInforesponse.isSuccess() ? "success" : keyInforesponse.getMessage()));
                    return;
                }

                //没配钥匙，直接返回
                boolean isNoNFCCard = keyInforesponse.getResult().noNFCCard();
                // A key with noNFCCard set has nothing to delete. Fixed code 20008 is returned
                // with no message, and no deletion request is made.
                if (isNoNFCCard) {
                    callback.onResult(new NfcApiResponse(20008));
                    return;
                }

                //step2.删除钥匙应用
                DeleteKeyRequest deleteKeyRequest = new DeleteKeyRequest(cardId, cardNo);
                // The mobile token in this response is needed by both removal commands below. If
                // the request fails, its code and message are returned and the wallet card is not
                // touched.
                Response<DeleteNfcKeyBean> deleteKeyResponse = deleteKeyRequest.request();

                if (deleteKeyResponse.isSuccess()) {
                    //step3.获取token
                    String mobileToken = deleteKeyResponse.getResult().getToken();
                    //step4.删除钥匙卡

                    //查询钥匙卡信息，判断钥匙卡是否存在或已被删除
                    Response<QueryCardInfoResult.Data> queryCardInfoResponse = new QueryCardInfoCommand(appId, secret, token).queryCardInfo();
                    // aid is null whenever the card-info result is null, and that null is what
                    // DeleteCardCommand then receives.
                    String aid = queryCardInfoResponse.getResult() != null ? queryCardInfoResponse.getResult().aid : null;

                    int keyItemCount = 0;//钥匙卡内的钥匙项个数
                    // Code 2003 counts as zero key items and so leads to the card-deletion branch.
                    // Code 0 reads the count from the result, and any other code ends the task
                    // with that response.
                    if (queryCardInfoResponse.getCode() == 2003) {
                        keyItemCount = 0;
                    } else if (queryCardInfoResponse.getCode() == 0) {
                        //正常返回
                        keyItemCount = queryCardInfoResponse.getResult().keyItemCount;
                    } else {
                        callback.onResult(new NfcApiResponse(queryCardInfoResponse.getCode(), queryCardInfoResponse.getMessage()));
                        return;
                    }

                    //该卡上钥匙个数大于1，执行车钥匙删除
                    if (keyItemCount > 1) {
                        LogUtils.i(this, "删除钥匙");
                        Response<Object> deleteKeyCmdResponse = new EnableKeyCommand(appId, secret, token, mobileToken).execute();
                        // The operation argument here is 2, where EnableKeyTask passes 1. Status
                        // is 0 when the command succeeded and 1 otherwise, and the report goes out
                        // before the callback.
                        new KeyOperationReporter(cardId, 2, cardNo, deleteKeyCmdResponse.isSuccess() ? 0 : 1, Build.BRAND).report();
                        // On success the callback gets code 0 with a fixed message; on failure it
                        // gets the command's own code and message.
                        callback.onResult(new NfcApiResponse(!deleteKeyCmdResponse.isSuccess() ? deleteKeyCmdResponse.getCode() : 0, deleteKeyCmdResponse.isSuccess() ? "delete nfc key success" : deleteKeyCmdResponse.getMessage()));
                    } else {//否则执行删除卡
                        LogUtils.i(this, "删除卡片");
                        //删除钥匙卡（需要钥匙卡aid）
                        Response<Object> deleteCardResponse = new DeleteCardCommand(appId, secret, token, aid, mobileToken).deleteCard();
                        new KeyOperationReporter(cardId, 2, cardNo, deleteCardResponse.isSuccess() ? 0 : 1, Build.BRAND).report();
                        callback.onResult(new NfcApiResponse(!deleteCardResponse.isSuccess() ? deleteCardResponse.getCode() : 0, deleteCardResponse.isSuccess() ? "delete nfc card success" : deleteCardResponse.getMessage()));
                    }

                } else {
                    callback.onResult(new NfcApiResponse(deleteKeyResponse.getCode(), deleteKeyResponse.getMessage()));
                }

            }
        });
        worker.start();
    }

}

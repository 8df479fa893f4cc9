/*
 * Enables a car key on a background thread by chaining wallet commands and key-service requests.
 * It issues the card, checks card state, fetches the card number, looks up key info, queries the
 * key card and personalizes the key, then enables the key on an existing card or opens a new one.
 * Every early failure returns that step's code and message and stops, so each path through run
 * calls the callback exactly once. The mobile token from personalization feeds the final wallet
 * command, so that request must succeed before either command runs.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business;

import android.os.Build;
import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.request.PersonalizeKeyRequest;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.PersonalizedKeyBean;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.EnableKeyCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.FetchKeyCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.IssueCardCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.OpenCardCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.QueryCardCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.QueryCardInfoCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result.QueryCardInfoResult;

/**
 * 开通车钥匙
 */
public final class EnableKeyTask {

    /**
     * From XiaomiNfcWallet, cardId is the vin, and appId, secret and token are keyCardType,
     * productId and spId. QueryCardCommand here therefore gets the same three config values as in
     * CanAddKeyTask.
     */
    private final String cardId, appId, secret, token;

    private Thread worker;

    public EnableKeyTask(String cardId, String appId, String secret, String token) {
        this.cardId = cardId;
        this.appId = appId;
        this.secret = secret;
        this.token = token;

    }

    public final void start(final QuaririaNfcCallback callback) {

        // As in the other tasks, a second start on a still-running instance throws
        // IllegalStateException.
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }

        worker = new Thread(new Runnable() {
            @Override
            public void run() {

                // step1 .发卡
                Response<Object> issueCardResponse = new IssueCardCommand(appId, secret, token).issue();
                if (!issueCardResponse.isSuccess()) {
                    NfcApiResponse nfcApiResponse = new NfcApiResponse(issueCardResponse.getCode(),
                            issueCardResponse.getMessage());
                    callback.onResult(nfcApiResponse);
                    return;
                }

                //step2. 查询卡状态
                Response<Object> queryCardResponse = new QueryCardCommand(appId, secret, token).query();
                // Unlike the other steps, this check compares the code to 0 directly rather than
                // calling isSuccess.
                if (queryCardResponse.getCode() != 0) {
                    NfcApiResponse nfcApiResponse = new NfcApiResponse(queryCardResponse.getCode(),
                            queryCardResponse.getMessage());
                    callback.onResult(nfcApiResponse);
                    return;
                }


                // step3.获取cardNo
                Response<String> fetchKeyResponse = new FetchKeyCommand(appId, secret, token).fetchCardNo();
                if (!fetchKeyResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(fetchKeyResponse.getCode(),
                            fetchKeyResponse.getMessage()));
                    return;
                }
                // cardNo identifies the wallet card for KeyInfoQuery, PersonalizeKeyRequest and
                // both reporter calls.
                String cardNo = fetchKeyResponse.getResult();

                // step4.查询钥匙信息
                Response<NfcKeyInfo> keyInforesponse = new KeyInfoQuery(cardId, cardNo).query();
                if (!keyInforesponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(keyInforesponse.getCode(), keyInforesponse.isSuccess() ? "success" : keyInforesponse.getMessage()));
                    return;
                }

                //已经开通过，直接返回
                boolean isHasNFCCard = keyInforesponse.getResult().hasNFCCard();
                // A key that already has an NFC card is not enabled again; fixed code 20004 is
                // returned with no message.
                if (isHasNFCCard) {
                    callback.onResult(new NfcApiResponse(20004));
                    return;
                }

                // step5.查询钥匙卡信息
                Response<QueryCardInfoResult.Data> queryCardInfoResponse = new QueryCardInfoCommand(appId, secret, token).queryCardInfo();
                boolean isCardExist = false;//钥匙匹配到的钥匙卡是否存在
                // Code 2003, and code 0 with an empty aid, both leave isCardExist false. Only code
                // 0 with a non-empty aid sets it true, and any other code ends the task.
                if (queryCardInfoResponse.getCode() == 2003) {
                    isCardExist = false;
                } else if (queryCardInfoResponse.getCode() != 0) {
                    callback.onResult(new NfcApiResponse(queryCardInfoResponse.getCode(), queryCardInfoResponse.getMessage()));
                    return;
                } else if (!TextUtils.isEmpty(queryCardInfoResponse.getResult().aid)) {
                    //正常返回
                    isCardExist = true;
                }

                //查询钥匙卡成功，执行下一步，个性化钥匙
                PersonalizeKeyRequest personalizeKeyRequest = new PersonalizeKeyRequest(cardId, null, isCardExist ? 2 : 1, null, cardNo);
                // The request passes 2 as its third argument when the card exists and 1 otherwise.
                // Its only other non-null arguments are cardId and cardNo.
                Response<PersonalizedKeyBean> personalizeKeyResponse = personalizeKeyRequest.personalize();
                if (personalizeKeyResponse.isSuccess()) {
                    PersonalizedKeyBean data = personalizeKeyResponse.getResult();
                    String mobileToken = data.getToken();
                    // Example: card-info code 0 with a non-empty aid takes the EnableKeyCommand
                    // branch, while code 2003 takes the OpenCardCommand branch. Both commands use
                    // the mobile token.
                    if (isCardExist) {//已发卡
                        LogUtils.i(this, "卡片已存在，执行车钥匙操作");
                        // 激活车钥匙
                        final Response<Object> enableKeyResponse = new EnableKeyCommand(appId, secret, token, mobileToken).execute();
                        // The operation argument is 1 here, where DeleteKeyTask passes 2. Status
                        // is 0 on success and 1 on failure, and the report goes out before the
                        // callback.
                        new KeyOperationReporter(cardId, 1, cardNo, enableKeyResponse.isSuccess() ? 0 : 1, Build.BRAND).report();
                        callback.onResult(new NfcApiResponse(!enableKeyResponse.isSuccess() ? enableKeyResponse.getCode() : 0, enableKeyResponse.isSuccess() ? "enable nfc key success" : enableKeyResponse.getMessage()));
                    } else {//未发卡

                        LogUtils.i(this, "卡片不存在，执行开卡操作");
                        Response<Object> openCardResponse = new OpenCardCommand(appId, secret, token, mobileToken).openCard();
                        new KeyOperationReporter(cardId, 1, cardNo, openCardResponse.isSuccess() ? 0 : 1, Build.BRAND).report();
                        callback.onResult(new NfcApiResponse(!openCardResponse.isSuccess() ? openCardResponse.getCode() : 0, openCardResponse.isSuccess() ? "enable nfc key success" : openCardResponse.getMessage()));
                    }
                } else {
                    // A failed personalization returns its code and message, and neither wallet
                    // command nor report runs.
                    callback.onResult(new NfcApiResponse(personalizeKeyResponse.getCode(), personalizeKeyResponse.getMessage()));
                }
            }
        });
        worker.start();
    }
}

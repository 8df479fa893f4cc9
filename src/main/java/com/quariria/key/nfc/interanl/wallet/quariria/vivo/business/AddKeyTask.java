/*
 * Adds a digital car key to the phone's NFC wallet by running a chain of blocking requests on one
 * new thread, then reporting the first failure or the final outcome to the callback once. The
 * chain reads the CPLC and stops if the server already lists an NFC card for the account. It then
 * gets the key id and picks a key state from the wallet's card-state query. Next it gets a token
 * and signs it. Finally it either updates an already issued card or issues a new one, and each
 * branch signs its own request again. Intermediate values live in fields written by the worker
 * thread, so execute refuses a second run on the same instance while one is alive.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business;

import android.os.Build;

import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.BusinessInfoRequest;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.request.PersonalizeKeyRequest;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.PersonalizedKeyBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.BusinessBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CplcBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.IssueCardBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.SignDataBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.IssueCardRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.IssueCardStateQuery;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.QueryCplcRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.UpdateCardRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.UpdateCardStateQuery;

public final class AddKeyTask<T> {
    /**
     * Set to 2 when the card-state query answers code 1406 and to 1 otherwise; sent to the
     * personalize request and later used to choose the update branch over the issue branch.
     */
    private int KeyState;
    private final String accountId;
    private final QuaririaNfcCallback callback;
    /**
     * cplc, token, keyId, timestamp and signData are filled in step by step by the worker thread
     * and read again later in the same run, so a new run overwrites them.
     */
    private String cplc;
    private String token;
    private String keyId;
    private String timestamp;
    private String signData;
    /**
     * The most recently started worker; execute checks its state to block a concurrent second run.
     */
    private Thread thread;
    private final String cardCode;
    private final String spId;

    /**
     * Keeps the account, card code, service-provider id and callback; no request is made until
     * execute is called.
     */
    public AddKeyTask(String accountId,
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
     * Returns null immediately, so the outcome is available only through the callback. A call
     * after the previous thread has terminated starts a fresh run that reuses and overwrites the
     * fields.
     */
    public final Response<T> execute() {
        if (thread != null && thread.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: "
                    + "the task is already running.");
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With no callback there is nobody to report to, so no request is made at all.
                if (callback == null) {
                    return;
                }
                // One timestamp for the whole run, so every sign and issue or update parameter set
                // carries the same value.
                timestamp = String.valueOf(System.currentTimeMillis());
                QueryCplcRequest queryCplcRequest = new QueryCplcRequest();
                // Each execute call in this chain returns its Response directly, so the steps run
                // one after another on this worker thread.
                Response<CplcBean> response = queryCplcRequest.execute();

                if (response.isSuccess()) {
                    cplc = response.getResult().cplc;
                    KeyInfoQuery keyInfoQuery = new KeyInfoQuery(accountId, cplc);
                    Response<NfcKeyInfo> keyInfoResponse = keyInfoQuery.execute();
                    // A failed server key lookup ends the run with that lookup's code and message.
                    if (!keyInfoResponse.isSuccess()) {
                        callback.onResult(new NfcApiResponse(keyInfoResponse.getCode(), keyInfoResponse.getMessage()));
                        return;
                    }
                    // An account that already has an NFC card gets code 20004, and nothing is
                    // signed or sent to the wallet.
                    if (keyInfoResponse.getResult().hasNFCCard()) {
                        callback.onResult(new NfcApiResponse(20004));
                        return;
                    }

                    //获取BusinessInfoRequest，查keyiId，判断查服务器之前的卡片状态
                    BusinessInfoRequest businessInfoRequest = new BusinessInfoRequest(accountId, cplc);
                    Response<BusinessBean> bizInfoResp = businessInfoRequest.execute();
                    if (bizInfoResp.isSuccess()) {
                        // keyId is used later as the business id in every parameter set for this
                        // run.
                        keyId = bizInfoResp.getResult().getKeyId();
                        //判断卡片在服务器是未开卡还是已开卡
                        IssueCardStateQuery queryStateRequest = new IssueCardStateQuery(cardCode);
                        Response queryStateResult = queryStateRequest.execute();
                        // Code 1406 from the state query selects the update path (KeyState 2). Any
                        // other code, success or not, selects the issue path (KeyState 1).
                        if (queryStateResult.getCode() == 1406) {
                            KeyState = 2;
                        } else {
                            KeyState = 1;
                        }

                        // The chosen key state goes to the server with the account, key id and
                        // CPLC, with null as the fourth argument; the returned token is the value
                        // signed next.
                        PersonalizeKeyRequest personalizeKeyRequestNew = new PersonalizeKeyRequest(accountId, keyId, KeyState, null, cplc);
                        Response<PersonalizedKeyBean> personalizedKeyBeanResponse = personalizeKeyRequestNew.execute();
                        if (personalizedKeyBeanResponse.isSuccess()) {
                            token = personalizedKeyBeanResponse.getResult().getToken();

                            //对personalizedKeyBeanResponse的token进行签名
                            IssueCardBean signParam = new IssueCardBean();
                            signParam.setCardCode(cardCode);
                            signParam.setCplc(cplc);
                            signParam.setBusinessID(keyId);
                            signParam.setSpId(spId);
                            signParam.setTimestamp(timestamp);
                            signParam.setSignData(token);
                            signParam.setToken(token);

                            new IssueCardBean();
                            IssueCardBean.ExtraInfo extraInfo = new IssueCardBean.ExtraInfo();
                            signParam.setExtraInfo(extraInfo);

                            // Signs the transToParam form. Failure ends the run with the sign
                            // response's code and no report. Success only opens the branch below,
                            // which builds and signs its own request again.
                            DigitalKeyManager sign = new DigitalKeyManager(signParam.transToParam(), "2");
                            Response<SignDataBean> signDataBeanResponse = sign.signWithNfc();
                            if (signDataBeanResponse.isSuccess()) {
                                signData = signDataBeanResponse.getResult().getSignData();
                                Response clientResult;

                                // The branch follows the server's card state captured earlier, not
                                // anything from the signing step.
                                if (KeyState == 2) {
                                    LogUtils.i(this, "response----------卡片在服务器记录已开通，调用更新接口 添加钥匙操作");
                                    UpdateCardStateQuery queryStateRequestNew = new UpdateCardStateQuery(cardCode);
                                    // If this state query fails, no update is sent, and this
                                    // failed response becomes the reported and returned result.
                                    clientResult = queryStateRequestNew.execute();
                                    if (clientResult.isSuccess()) {
                                        IssueCardBean updateCardParam = new IssueCardBean();
                                        updateCardParam.setCardCode(cardCode);
                                        updateCardParam.setCplc(cplc);
                                        updateCardParam.setBusinessID(keyId);
                                        updateCardParam.setSpId(spId);
                                        updateCardParam.setTimestamp(timestamp);
                                        // This update carries operation type "2"; the delete
                                        // flow's card update uses "1".
                                        updateCardParam.setOperationType("2");
                                        updateCardParam.setSignData(token);
                                        updateCardParam.setToken(token);

                                        new IssueCardBean();
                                        IssueCardBean.ExtraInfo extraInfoNew = new IssueCardBean.ExtraInfo();
                                        updateCardParam.setExtraInfo(extraInfoNew);

                                        //对更新接口参数签名
                                        DigitalKeyManager updateSign = new DigitalKeyManager(updateCardParam.transToUpdateParam(), "2");
                                        signDataBeanResponse = updateSign.signWithNfc();
                                        if (!signDataBeanResponse.isSuccess()) {
                                            callback.onResult(new NfcApiResponse(signDataBeanResponse.getCode(), signDataBeanResponse.getMessage()));
                                            return;
                                        }

                                        signData = signDataBeanResponse.getResult().getSignData();
                                        // Rebuilt with the real signature in signData, where the
                                        // sign input above carried the token instead.
                                        updateCardParam = new IssueCardBean();
                                        updateCardParam.setCardCode(cardCode);
                                        updateCardParam.setCplc(cplc);
                                        updateCardParam.setBusinessID(keyId);
                                        updateCardParam.setSpId(spId);
                                        updateCardParam.setOperationType("2");
                                        updateCardParam.setTimestamp(timestamp);
                                        updateCardParam.setSignData(signData);
                                        updateCardParam.setToken(token);

                                        new IssueCardBean();
                                        extraInfoNew = new IssueCardBean.ExtraInfo();
                                        updateCardParam.setExtraInfo(extraInfoNew);
                                        UpdateCardRequest updateCardRequest = new UpdateCardRequest(updateCardParam);
                                        clientResult = updateCardRequest.execute();
                                    }
                                } else {
                                    LogUtils.i(this, "response--------卡片在服务器未开卡");
                                    //卡片未开通，可以继续下一步
                                    IssueCardBean issueCardParam = new IssueCardBean();
                                    issueCardParam.setCardCode(cardCode);
                                    issueCardParam.setCplc(cplc);
                                    issueCardParam.setBusinessID(keyId);
                                    issueCardParam.setSpId(spId);
                                    issueCardParam.setTimestamp(timestamp);
                                    issueCardParam.setSignData(token);
                                    issueCardParam.setToken(token);

                                    new IssueCardBean();
                                    IssueCardBean.ExtraInfo extraInfo2 = new IssueCardBean.ExtraInfo();
                                    issueCardParam.setExtraInfo(extraInfo2);

                                    // Signing failure here returns that code and message, sends no
                                    // issue request and makes no report.
                                    DigitalKeyManager issueSign = new DigitalKeyManager(issueCardParam.transToParam(), "2");
                                    signDataBeanResponse = issueSign.signWithNfc();
                                    if (!signDataBeanResponse.isSuccess()) {
                                        callback.onResult(new NfcApiResponse(signDataBeanResponse.getCode(), signDataBeanResponse.getMessage()));
                                        return;
                                    }
                                    signData = signDataBeanResponse.getResult().getSignData();
                                    IssueCardBean issueCardParamNew = new IssueCardBean();
                                    issueCardParamNew.setCardCode(cardCode);
                                    issueCardParamNew.setCplc(cplc);
                                    issueCardParamNew.setBusinessID(keyId);
                                    issueCardParamNew.setSpId(spId);
                                    issueCardParamNew.setTimestamp(timestamp);
                                    issueCardParamNew.setSignData(signData);
                                    issueCardParamNew.setToken(token);

                                    new IssueCardBean();
                                    IssueCardBean.ExtraInfo extraInfo3 = new IssueCardBean.ExtraInfo();
                                    issueCardParamNew.setExtraInfo(extraInfo3);
                                    // The issue request gets signData from issueSign, not from the
                                    // first signature taken before the branch.
                                    IssueCardRequest issueCardRequest = new IssueCardRequest(issueCardParamNew);
                                    clientResult = issueCardRequest.execute();
                                }


                                // Reports the add with operation value 1 (2 in the delete task),
                                // marked 0 when the last wallet request succeeded and 1 when it
                                // failed. The callback then gets that request's code and message.
                                KeyOperationReporter keyOperationReporter = new KeyOperationReporter(accountId, 1, cplc, clientResult.isSuccess() ? 0 : 1, Build.BRAND);
                                keyOperationReporter.report();
                                callback.onResult(new NfcApiResponse(clientResult.getCode(), clientResult.getMessage()));
                            } else {
                                // The first signing failed, so nothing was sent to the wallet and
                                // no report is made.
                                callback.onResult(new NfcApiResponse(signDataBeanResponse.getCode(), signDataBeanResponse.getMessage()));
                            }

                        } else {
                            // Personalization failed: there is no token, so the run ends before
                            // any signing.
                            callback.onResult(new NfcApiResponse(personalizedKeyBeanResponse.getCode(), personalizedKeyBeanResponse.getMessage()));
                        }
                    } else {
                        // Without business info there is no key id, so the run ends with that
                        // response.
                        callback.onResult(new NfcApiResponse(bizInfoResp.getCode(), bizInfoResp.getMessage()));
                    }
                } else {
                    // The CPLC could not be read, so no server request is made.
                    callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
                }
            }
        });

        thread.start();

        return null;
    }
}

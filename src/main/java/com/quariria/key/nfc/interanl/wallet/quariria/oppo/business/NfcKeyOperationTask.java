/*
 * Runs a key deletion flow on a background thread and reports a single NfcApiResponse to the
 * callback. The steps run in a fixed order, and each one feeds the next through instance fields.
 * An APDU transmit yields seId, a key info query checks for a card, a delete request yields token
 * and keyId, and signing yields signData. An existence check decides whether to continue, and a
 * data read yields keyData. Select commands then choose between the type-1008 and type-1004
 * requests, and a final delete command carrying car extra info is sent and reported. Any failed
 * step reports its own code and message and ends the run.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business;

import android.os.Build;

import com.finshell.wallet.key.model.Command;
import com.finshell.wallet.key.model.CommandInfo;
import com.google.gson.Gson;
import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.request.DeleteKeyRequest;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.bean.DeleteNfcKeyBean;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean.ReadIdBean;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean.WalletRequestParams;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduCommandExecutor;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduDeleteCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduTransmitter;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.DataReader;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.KeyDeleteChecker;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.KeyExistenceChecker;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.SignDataBean;
import com.quariria.key.tools.DKDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * T appears only in the return type of execute, which returns null, so results reach the caller
 * solely through the callback.
 */
public final class NfcKeyOperationTask<T> {

    /**
     * Fixed inputs set by the constructor and copied into the request parameters of each step.
     */
    private final String appId;
    private final String appKey;
    private final String cardType;
    private final String deviceId;
    private final String sdkToken;

    /**
     * Holds the thread of the current run; execute checks its state to refuse a second start while
     * it is still alive.
     */
    private Thread worker;
    private final String sessionId;
    /**
     * Set only in the constructor; it is sent as the SP ID in the signing request.
     */
    private String uid;
    private String timestamp;

    /**
     * Result of the first APDU transmit; it keys the info query, the delete request, the signing
     * request and the final report.
     */
    private String seId;

    /**
     * Filled in order by the delete request (token, keyId), signing (signData) and the data read
     * (keyData); later steps read them from here, so the step order must be kept.
     */
    private String token;
    private String keyId;
    private String signData;
    private String keyData;

    /**
     * Boxed results of the existence and delete checks; operation holds 2 for deleting one key or
     * 1 for deleting the whole card.
     */
    private Boolean hasKey;
    private Boolean needsDelete;
    private int operation;

    private final QuaririaNfcCallback callback;

    /**
     * appKey comes before appId in the parameter list, unlike the field order, so callers must
     * pass them in this position.
     */
    public NfcKeyOperationTask(String appKey, String appId, String deviceId, String cardType,
            String sdkToken, String sessionId, String uid, QuaririaNfcCallback callback) {
        this.callback = callback;
        this.appId = appId;
        this.appKey = appKey;
        this.cardType = cardType;
        this.deviceId = deviceId;
        this.sdkToken = sdkToken;
        this.sessionId = sessionId;
        this.uid = uid;
    }

    /**
     * Starts the flow on a new thread and returns null at once; a task can run again only after
     * its previous thread has terminated, and each run overwrites the shared fields.
     */
    public final Response<T> execute() {
        if ((worker != null) && (worker.getState() != Thread.State.TERMINATED)) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }
        worker = new Thread(new Runnable() {
            @Override
            public final void run() {
                // With no callback there is nowhere to report, so the run does nothing at all.
                if (callback == null) {
                    return;
                }
                // One timestamp is taken per run and reused by every request below, including the
                // formatted dates of the final command.
                timestamp = String.valueOf(System.currentTimeMillis());
                WalletRequestParams walletRequestParams = new WalletRequestParams();
                walletRequestParams.setAid(deviceId);
                walletRequestParams.setAppName(cardType);
                walletRequestParams.setChannelID(sdkToken);
                walletRequestParams.setDecodedValue(sessionId);
                walletRequestParams.setTimestamp(timestamp);
                Response<String> response = new ApduTransmitter(
                        walletRequestParams.buildZoomTimeParams()).transmit();
                // On success the result string becomes seId for all later steps.
                if (response.isSuccess()) {
                    seId = response.getResult();
                } else {
                    callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
                    return;
                }

                Response<NfcKeyInfo> response3 = new KeyInfoQuery(appKey, seId).query();
                if (!response3.isSuccess()) {
                    callback.onResult(
                            new NfcApiResponse(response3.getCode(), response3.getMessage()));
                    return;
                }
                // A successful query whose info reports no NFC card stops the flow with code
                // 20003.
                if (response3.getResult().noNFCCard()) {
                    callback.onResult(new NfcApiResponse(20003));
                    return;
                }

                Response<DeleteNfcKeyBean> response2 = new DeleteKeyRequest(appKey,
                        seId).request();
                if (response2.isSuccess()) {
                    token = response2.getResult().getToken();
                    keyId = response2.getResult().getKeyId();
                } else {
                    callback.onResult(
                            new NfcApiResponse(response2.getCode(), response2.getMessage()));
                    return;
                }

                WalletRequestParams walletRequestParams2 = new WalletRequestParams();
                walletRequestParams2.setAid(deviceId);
                walletRequestParams2.setSpID(uid);
                walletRequestParams2.setCplc(seId);
                walletRequestParams2.setTimestamp(timestamp);
                // Signs parameters built from deviceId, uid, seId and the shared timestamp; the
                // resulting signature travels with every later wallet request.
                Response<SignDataBean> response5 = new DigitalKeyManager(
                        walletRequestParams2.buildCplcParams(), "1").signWithNfc();
                if (response5.isSuccess()) {
                    signData = response5.getResult().getSignData();
                } else {
                    callback.onResult(
                            new NfcApiResponse(response5.getCode(), response5.getMessage()));
                    return;
                }

                WalletRequestParams walletRequestParams3 = new WalletRequestParams();
                walletRequestParams3.setAid(deviceId);
                walletRequestParams3.setChannelID(sdkToken);
                walletRequestParams3.setDecodedValue(sessionId);
                walletRequestParams3.setTimestamp(timestamp);
                walletRequestParams3.setSignData(signData);
                Response<Boolean> response6 = new KeyExistenceChecker(
                        walletRequestParams3.buildRgbParams()).checkExists();
                if (response6.isSuccess()) {
                    hasKey = response6.getResult();
                } else {
                    callback.onResult(
                            new NfcApiResponse(response6.getCode(), response6.getMessage()));
                    return;
                }

                // When no key is found, the delete check runs and its code and message are
                // reported whatever it returns, so the run never continues past this block without
                // a key.
                if (!hasKey) {
                    WalletRequestParams walletRequestParams4 = new WalletRequestParams();
                    walletRequestParams4.setAid(deviceId);
                    walletRequestParams4.setChannelID(sdkToken);
                    walletRequestParams4.setDecodedValue(sessionId);
                    walletRequestParams4.setTimestamp(timestamp);
                    walletRequestParams4.setSignData(signData);
                    Response<Boolean> response7 = new KeyDeleteChecker(
                            walletRequestParams4.buildRgbParams()).checkDeletable();
                    if (response7.isSuccess()) {
                        needsDelete = response7.getResult();
                        if (needsDelete) {
                            callback.onResult(new NfcApiResponse(response7.getCode(),
                                    response7.getMessage()));
                            return;
                        }
                        callback.onResult(new NfcApiResponse(response7.getCode(),
                                response7.getMessage()));
                        return;
                    }
                    callback.onResult(
                            new NfcApiResponse(response7.getCode(), response7.getMessage()));
                    return;
                }

                WalletRequestParams walletRequestParams5 = new WalletRequestParams();
                walletRequestParams5.setAid(deviceId);
                walletRequestParams5.setAppName(cardType);
                walletRequestParams5.setChannelID(sdkToken);
                walletRequestParams5.setDecodedValue(sessionId);
                walletRequestParams5.setTimestamp(timestamp);
                walletRequestParams5.setSignData(signData);
                // The read result is cast to String and used as the transaction ID of all
                // remaining requests.
                Response<Object> response8 = new DataReader(
                        walletRequestParams5.buildScrollParams()).read();
                if (response8.isSuccess()) {
                    keyData = ((String) response8.getResult());
                } else {
                    callback.onResult(
                            new NfcApiResponse(response8.getCode(), response8.getMessage()));
                    return;
                }

                WalletRequestParams requestParams1011 = new WalletRequestParams();
                requestParams1011.setAid(deviceId);
                requestParams1011.setAppName(cardType);
                requestParams1011.setChannelID(sdkToken);
                requestParams1011.setDecodedValue(sessionId);
                requestParams1011.setTransactionID(keyData);
                requestParams1011.setTimestamp(timestamp);
                requestParams1011.setKeyToken(token);
                requestParams1011.setSignData(signData);
                // One Gson instance serialises the select commands and later parses the executor's
                // reply.
                Gson gson = new Gson();
                String command = gson.toJson(buildSelectCommands());
                requestParams1011.setCommand(command);
                Response<Object> response9 = new ApduCommandExecutor(
                        requestParams1011.buildType1009Params()).execute();
                if (!response9.isSuccess()) {
                    callback.onResult(
                            new NfcApiResponse(response9.getCode(), response9.getMessage()));
                    return;
                }
                // The reply's toString() is parsed as a ReadIdBean; a null bean skips the filter
                // and segment loops and leads to whole-card deletion.
                ReadIdBean responseObj = gson.fromJson(response9.getResult().toString(),
                        ReadIdBean.class);
                for (int i = 0; responseObj != null && i < responseObj.getResults().size(); i++) {
                    // Only entries whose result string equals "*9000" exactly are kept; after a
                    // removal i is decremented so the element shifted into slot i is not skipped.
                    if (!((ReadIdBean.KeyList) responseObj.getResults().get(i)).result.equals("*9000")) {
                        responseObj.getResults().remove(i);
                        i--;
                    }
                }
                // Collect the non-empty segments of each remaining result, split on "9F1E"
                ArrayList<Object> objects = new ArrayList<>();
                if (responseObj != null && responseObj.getResults().size() > 0) {
                    for (int i = 0; i < responseObj.getResults().size(); i++) {
                        responseObj.getResults().get(i);
                        // A kept result is exactly "*9000", which holds no "9F1E", so each kept
                        // entry adds one item; two kept entries give a size of 2.
                        String[] res = ((ReadIdBean.KeyList) responseObj.getResults().get(i)).result
                                .split("9F1E");
                        for (String item : res) {
                            if (!item.isEmpty()) {
                                objects.add(item);
                            }
                        }
                    }
                }
                // More than one entry: delete only this key; otherwise delete the whole card
                if (responseObj != null && responseObj.isSucceed() && objects.size() > 1) {
                    // For example, a succeeded bean with two kept entries gives 2 items and
                    // operation 2, while one entry, a failed bean or a null bean gives operation
                    // 1.
                    operation = 2;
                } else {
                    operation = 1;
                }
                // Both branches send the same parameters and differ only in the request type; a
                // failure in either ends the run before the final command.
                if (operation == 2) {
                    LogUtils.i(this, "---KEY_OPERATION_DELETE_KEY");
                    WalletRequestParams walletRequestParams6 = new WalletRequestParams();
                    walletRequestParams6.setAid(deviceId);
                    walletRequestParams6.setAppName(cardType);
                    walletRequestParams6.setChannelID(sdkToken);
                    walletRequestParams6.setDecodedValue(sessionId);
                    walletRequestParams6.setTransactionID(keyData);
                    walletRequestParams6.setTimestamp(timestamp);
                    walletRequestParams6.setKeyToken(token);
                    walletRequestParams6.setSignData(signData);
                    Response<Object> response10 = new ApduCommandExecutor(
                            walletRequestParams6.buildType1008Params()).execute();
                    if (!response10.isSuccess()) {
                        callback.onResult(new NfcApiResponse(response10.getCode(),
                                response10.getMessage()));
                        return;
                    }
                } else {
                    LogUtils.i(this, "---KEY_OPERATION_DELETE_CARD");
                    WalletRequestParams walletRequestParams7 = new WalletRequestParams();
                    walletRequestParams7.setAid(deviceId);
                    walletRequestParams7.setAppName(cardType);
                    walletRequestParams7.setChannelID(sdkToken);
                    walletRequestParams7.setDecodedValue(sessionId);
                    walletRequestParams7.setTransactionID(keyData);
                    walletRequestParams7.setTimestamp(timestamp);
                    walletRequestParams7.setKeyToken(token);
                    walletRequestParams7.setSignData(signData);
                    Response<Object> response11 = new ApduCommandExecutor(
                            walletRequestParams7.buildType1004Params()).execute();
                    if (!response11.isSuccess()) {
                        callback.onResult(new NfcApiResponse(response11.getCode(),
                                response11.getMessage()));
                        return;
                    }
                }

                // The final command reuses the shared parameters and adds car extra info, a JSON
                // string built from a second parameter set with appId, appKey, keyId and an
                // authority and key type of "1".
                WalletRequestParams walletRequestParams8 = new WalletRequestParams();
                walletRequestParams8.setAid(deviceId);
                walletRequestParams8.setAppName(cardType);
                walletRequestParams8.setChannelID(sdkToken);
                walletRequestParams8.setDecodedValue(sessionId);
                walletRequestParams8.setTransactionID(keyData);
                walletRequestParams8.setTimestamp(timestamp);
                walletRequestParams8.setKeyToken(token);
                walletRequestParams8.setSignData(signData);
                WalletRequestParams walletRequestParams9 = new WalletRequestParams();
                walletRequestParams9.setCarMode(appId);
                walletRequestParams9.setCarCode(appKey);
                // timestamp is parsed back to milliseconds and formatted, so the start time and
                // end date get the same value.
                walletRequestParams9.setTimestamp(
                        DKDate.formatTime("yyyy-MM-dd HH:mm:ss", new Long(timestamp).longValue()));
                walletRequestParams9.setEndDate(
                        DKDate.formatTime("yyyy-MM-dd HH:mm:ss", new Long(timestamp).longValue()));
                walletRequestParams9.setKeyid(keyId);
                walletRequestParams9.setOperationAuthority("1");
                walletRequestParams9.setKeyType("1");
                walletRequestParams8.setCarExtraInfo(
                        new JSONObject(walletRequestParams9.buildKeyInfoParams()).toString());
                // Unlike the earlier steps, a failure here does not stop the run; its outcome is
                // reported below.
                Response<Object> response12 = new ApduDeleteCommand(
                        walletRequestParams8.buildCarExtraParams()).send();

                // Reports the operation with seId and the device brand, passing 0 when the send
                // succeeded and 1 when it failed, before the callback receives the send's code and
                // message.
                new KeyOperationReporter(appKey, 2, seId,
                        (!response12.isSuccess()) ? 1 : 0, Build.BRAND)
                        .report();
                callback.onResult(new NfcApiResponse(response12.getCode(), response12.getMessage()));
            }
        });
        worker.start();
        return null;
    }

    /**
     * Builds the two select commands sent at the type-1009 step, each checked against the regular
     * expression ".*9000", with next step "0"; the caller serialises the result to JSON.
     */
    private static CommandInfo buildSelectCommands() {
        String[] nfcCommands = {"00A404000FA000004741434E46434B4559000000", "80CC000000"};

        CommandInfo commandInfo = new CommandInfo();
        List<Command> commandList = new ArrayList<>();
        for (int i = 0; i < nfcCommands.length; i++) {
            Command command = new Command();
            command.setCommand(nfcCommands[i]);
            command.setChecker(".*9000");
            commandList.add(command);
        }
        commandInfo.setCommands(commandList);
        commandInfo.setNextStep("0");
        return commandInfo;
    }
}

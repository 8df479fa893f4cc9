/*
 * Runs a key-add flow on a background thread. It reads card info, confirms with the key service
 * that no NFC card is bound yet, fetches the key id and signs the card info. It then checks that
 * the wallet holds the key or may take it, reads a card id, and probes the card to choose between
 * adding a new card (operation 1) and adding a key to an existing card (operation 2). It
 * personalizes the key, runs the matching wallet command, sends car extra info and reports the
 * result. Steps hand results on through instance fields, and the first failure ends the run with a
 * single callback.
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
import com.quariria.key.nfc.interanl.dk.request.BusinessInfoRequest;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.request.PersonalizeKeyRequest;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.PersonalizedKeyBean;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean.ReadIdBean;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean.WalletRequestParams;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduCommandExecutor;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduDeleteCommand;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduTransmitter;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.DataReader;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.KeyDeleteChecker;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.KeyExistenceChecker;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.BusinessBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.SignDataBean;
import com.quariria.key.tools.DKDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * T appears only in the return type of execute, which always returns null; every outcome reaches
 * the caller through the callback instead.
 */
public final class KeyAddTask<T> {
  private final String appId;
  private final String userId;
  private final String issuerId;
  private final String deviceId;
  private final String serviceId;
  private final String walletId;
  private final String accountId;
  private final QuaririaNfcCallback callback;
  /**
   * Thread of the latest run; execute refuses a new run while it is alive, but a finished task may
   * be run again, and that run overwrites the state fields below.
   */
  private Thread worker;

  /**
   * State written by the worker thread as steps succeed and read by later steps; for example
   * cardInfo feeds the key query, the business request, the signing, personalization and the final
   * report.
   */
  private String timestamp;
  private String cardInfo;
  private String keyId;
  private String signData;
  private String cardId;
  private Boolean keyExists;
  private Boolean keyAvailable;
  /**
   * Set to 1 or 2 after the probe; it goes into the personalization request and picks the wallet
   * command, type 1006 or 1007.
   */
  private int operation;

  public KeyAddTask(String appId, String userId, String issuerId, String deviceId, String serviceId, String walletId,
      String accountId, QuaririaNfcCallback callback) {
    this.callback = callback;
    this.userId = userId;
    this.appId = appId;
    this.issuerId = issuerId;
    this.deviceId = deviceId;
    this.serviceId = serviceId;
    this.walletId = walletId;
    this.accountId = accountId;
  }

  @SuppressWarnings("unchecked")
  public Response<T> execute() {
    // Only a previous run that is still alive makes this throw; a terminated thread is simply
    // replaced by a new one.
    if (worker != null && worker.getState() != Thread.State.TERMINATED) {
      throw new IllegalStateException("Cannot execute task: the task is already running.");
    }

    worker = new Thread(new Runnable() {
      @Override
      public void run() {
        // One timestamp per run is reused in every wallet request below and later formatted into
        // the date fields of the car extra info.
        timestamp = String.valueOf(System.currentTimeMillis());
        Response response;

        WalletRequestParams params = new WalletRequestParams();
        params.setAid(issuerId);
        params.setAppName(deviceId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTimestamp(timestamp);

        // First step: obtain the card info string that the key query, business request, signing
        // and report all depend on.
        ApduTransmitter apduTransmitter = new ApduTransmitter(params.buildZoomTimeParams());
        response = apduTransmitter.transmit();

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        cardInfo = (String) response.getResult();

        KeyInfoQuery keyInfoQuery = new KeyInfoQuery(appId, cardInfo);
        response = keyInfoQuery.query();

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        NfcKeyInfo nfcKeyInfo = (NfcKeyInfo) response.getResult();
        // A card already bound on the key service side stops the flow with code 20004 before any
        // wallet command is sent.
        if (nfcKeyInfo.hasNFCCard()) {
          callback.onResult(new NfcApiResponse(20004));
          return;
        }

        BusinessInfoRequest businessInfoRequest = new BusinessInfoRequest(appId, cardInfo);
        response = businessInfoRequest.fetch();
        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        BusinessBean businessBean = (BusinessBean) response.getResult();
        keyId = businessBean.getKeyId();

        params = new WalletRequestParams();
        params.setAid(issuerId);
        params.setSpID(accountId);
        params.setCplc(cardInfo);
        params.setTimestamp(timestamp);

        // Signs the card info; the resulting signData is attached to every later wallet request of
        // this run.
        DigitalKeyManager manager = new DigitalKeyManager(params.buildCplcParams(), "1");
        response = manager.signWithNfc();
        if (!response.isSuccess()) {

          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        signData = ((SignDataBean) response.getResult()).getSignData();
        params = new WalletRequestParams();
        params.setAid(issuerId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTimestamp(timestamp);
        params.setSignData(signData);

        KeyExistenceChecker keyExistenceChecker = new KeyExistenceChecker(params.buildRgbParams());
        response = keyExistenceChecker.checkExists();
        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        // When the wallet does not hold the key yet, a second check decides whether it may take
        // one; when it does, that check is skipped and the flow goes straight to reading the card
        // id.
        keyExists = (Boolean) response.getResult();
        if (!keyExists) {
          params = new WalletRequestParams();
          params.setAid(issuerId);
          params.setChannelID(serviceId);
          params.setDecodedValue(walletId);
          params.setTimestamp(timestamp);
          params.setSignData(signData);

          KeyDeleteChecker keyDeleteChecker = new KeyDeleteChecker(params.buildRgbParams());
          response = keyDeleteChecker.checkDeletable();

          if (!response.isSuccess()) {
            callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
            return;
          }
          keyAvailable = (Boolean) response.getResult();
          // The check itself succeeded (code 0), so the refusal gets a failure code of its own.
          if (!keyAvailable) {
            callback.onResult(new NfcApiResponse(1, "wallet cannot add the key"));
            return;
          }
        }

        params = new WalletRequestParams();
        params.setAid(issuerId);
        params.setAppName(deviceId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTimestamp(timestamp);
        params.setSignData(signData);

        DataReader dataReader = new DataReader(params.buildScrollParams());
        response = dataReader.read();

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }
        cardId = (String) response.getResult();

        params = new WalletRequestParams();
        params.setAid(issuerId);
        params.setAppName(deviceId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTransactionID(cardId);
        params.setTimestamp(timestamp);
        // The probe runs before personalization, so no key token exists yet and an empty one is
        // sent.
        params.setKeyToken("");
        params.setSignData(signData);
        // The two probe commands are serialized to JSON and carried inside the 1009 request.
        params.setCommand(new Gson().toJson(buildCommandInfo()));
        ApduCommandExecutor apduCommandExecutor = new ApduCommandExecutor(params.buildType1009Params());
        response = apduCommandExecutor.execute();

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }
        // The executor result is parsed from its string form into a bean holding one result per
        // probe command.
        ReadIdBean readIdBean = new Gson().fromJson(response.getResult().toString(), ReadIdBean.class);
        // keep only the results whose status is "*9000"
        if (readIdBean != null) {
          // Removing an entry shifts the rest left, so i steps back to recheck the same index;
          // results ["*9000", "x", "*9000"] end as ["*9000", "*9000"]. The match is an exact
          // string compare, not the ".*9000" pattern used as the command checker.
          for (int i = 0; i < readIdBean.getResults().size(); i++) {
            if (!readIdBean.getResults().get(i).result.equals("*9000")) {
              readIdBean.getResults().remove(i);
              i--;
            }
          }
        }
        // 2 adds a key to the existing card, 1 adds a new card
        if (readIdBean != null && readIdBean.isSucceed() && readIdBean.getResults().size() > 0) {
          operation = 2;
        } else {
          // A null bean, an unsuccessful probe or no result left after filtering all fall back to
          // operation 1.
          operation = 1;
        }

        // Sends the key id from the business step and the chosen operation to the key service; the
        // returned token goes into the wallet command below as its key token.
        PersonalizeKeyRequest personalizeKeyRequest =
            new PersonalizeKeyRequest(appId, keyId, operation, null, cardInfo);
        response = personalizeKeyRequest.personalize();

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }
        PersonalizedKeyBean personalizedKeyBean = (PersonalizedKeyBean) response.getResult();
        String signToken = personalizedKeyBean.getToken();
        // Both branches build identical parameters and differ only in the request type: 1006 for a
        // new card, 1007 for a key on an existing card.
        if (operation == 1) {
          LogUtils.i(this, "---KEY_OPERATION_ADD_CARD");
          WalletRequestParams walletRequestParams = new WalletRequestParams();
          walletRequestParams.setAid(issuerId);
          walletRequestParams.setAppName(deviceId);
          walletRequestParams.setChannelID(serviceId);
          walletRequestParams.setDecodedValue(walletId);
          walletRequestParams.setTransactionID(cardId);
          walletRequestParams.setTimestamp(timestamp);
          walletRequestParams.setKeyToken(signToken);
          walletRequestParams.setSignData(signData);

          ApduCommandExecutor executor = new ApduCommandExecutor(walletRequestParams.buildType1006Params());
          response = executor.execute();
        } else {
          LogUtils.i(this, "---KEY_OPERATION_ADD_KEY");
          WalletRequestParams walletRequestParams = new WalletRequestParams();
          walletRequestParams.setAid(issuerId);
          walletRequestParams.setAppName(deviceId);
          walletRequestParams.setChannelID(serviceId);
          walletRequestParams.setDecodedValue(walletId);
          walletRequestParams.setTransactionID(cardId);
          walletRequestParams.setTimestamp(timestamp);
          walletRequestParams.setKeyToken(signToken);
          walletRequestParams.setSignData(signData);

          ApduCommandExecutor executor = new ApduCommandExecutor(walletRequestParams.buildType1007Params());
          response = executor.execute();
        }

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        // Final step: the same wallet parameters plus a JSON key description are sent as car extra
        // info, and this command alone decides the reported status and the last callback.
        WalletRequestParams walletRequestParams = new WalletRequestParams();
        walletRequestParams.setAid(issuerId);
        walletRequestParams.setAppName(deviceId);
        walletRequestParams.setChannelID(serviceId);
        walletRequestParams.setDecodedValue(walletId);
        walletRequestParams.setTransactionID(cardId);
        walletRequestParams.setTimestamp(timestamp);
        walletRequestParams.setKeyToken(signToken);
        walletRequestParams.setSignData(signData);

        WalletRequestParams walletRequestParams1 = new WalletRequestParams();
        walletRequestParams1.setCarMode(userId);
        walletRequestParams1.setCarCode(appId);
        // Both date fields are the run's own timestamp in yyyy-MM-dd HH:mm:ss form; parseLong gets
        // digits because timestamp came from currentTimeMillis.
        walletRequestParams1.setTimestamp(DKDate.formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(timestamp)));
        walletRequestParams1.setEndDate(DKDate.formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(timestamp)));
        walletRequestParams1.setKeyid(keyId);
        walletRequestParams1.setOperationAuthority("1");
        walletRequestParams1.setKeyType("1");

        walletRequestParams.setCarExtraInfo(new JSONObject(walletRequestParams1.buildKeyInfoParams()).toString());
        ApduDeleteCommand apduDeleteCommand = new ApduDeleteCommand(walletRequestParams.buildCarExtraParams());
        response = apduDeleteCommand.send();

        boolean isSuccess = response.isSuccess();
        // The report carries status 0 when the last command succeeded and 1 otherwise, along with
        // the device brand; the callback then passes on that command's code and message.
        new KeyOperationReporter(appId, 1, cardInfo, isSuccess?0:1, Build.BRAND)
            .report();
        callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
      }
    });

    worker.start();

    // Returns at once, before any step has run; results arrive only through the callback, on the
    // worker thread.
    return null;
  }

  /**
   * Builds the probe carried in the 1009 request: each of the two fixed commands gets the checker
   * pattern ".*9000", and nextStep is set to "0".
   */
  private static CommandInfo buildCommandInfo() {
    String[] apdu = new String[]{
        "00A404000FA000004741434E46434B4559000000",
        "80CC000000"
    };

    CommandInfo commandInfo = new CommandInfo();

    List<Command> commands = new ArrayList<>();
    for (int i = 0, len = apdu.length; i < len; i++) {
      Command command = new Command();
      command.setCommand(apdu[i]);
      command.setChecker(".*9000");
      commands.add(command);
    }

    commandInfo.setCommands(commands);
    commandInfo.setNextStep("0");
    return commandInfo;
  }
}

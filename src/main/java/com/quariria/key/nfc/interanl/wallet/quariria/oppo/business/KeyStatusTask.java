/*
 * Checks on a background thread whether the wallet side can hold an NFC key. It reads session data
 * through the APDU transmitter, signs it, asks the wallet for its status and then asks whether NFC
 * keys are supported. Each step uses the output of the one before it. The first failure ends the
 * run with a single callback, and a completed run reports code 0 or 263011 depending on the
 * support answer.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business;

import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean.WalletRequestParams;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduTransmitter;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.NfcSupportChecker;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.WalletStatusChecker;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.SignDataBean;

public final class KeyStatusTask<T> {
  private final String userId;
  private final String deviceId;
  private final String serviceId;
  private final String walletId;
  private final String accountId;
  private final QuaririaNfcCallback callback;
  /**
   * As in the add task, a new run is refused while the previous thread is still alive, and a
   * finished task may run again.
   */
  private Thread worker;

  private String timestamp;
  private String sessionData;
  private String signData;

  public KeyStatusTask(
      String userId, String deviceId, String serviceId, String walletId, String accountId,
      QuaririaNfcCallback callback) {
    this.callback = callback;
    this.userId = userId;
    this.deviceId = deviceId;
    this.serviceId = serviceId;
    this.walletId = walletId;
    this.accountId = accountId;
  }

  @SuppressWarnings("unchecked")
  public Response<T> execute() {
    if (worker != null && worker.getState() != Thread.State.TERMINATED) {
      throw new IllegalStateException("Cannot execute task: the task is already running.");
    }

    worker = new Thread(new Runnable() {
      @Override
      public void run() {
        Response response;
        // One timestamp is shared by all requests of this run.
        timestamp = String.valueOf(System.currentTimeMillis());

        WalletRequestParams params = new WalletRequestParams();
        // In every request of this task the user id fills the aid slot.
        params.setAid(userId);
        params.setAppName(deviceId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTimestamp(timestamp);

        ApduTransmitter apduTransmitter = new ApduTransmitter(params.buildZoomTimeParams());
        response = apduTransmitter.transmit();
        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }
        sessionData = (String) response.getResult();

        params = new WalletRequestParams();
        params.setAid(userId);
        params.setSpID(accountId);
        // The session data read in the first step is what gets signed; the signature then
        // accompanies the status check.
        params.setCplc(sessionData);
        params.setTimestamp(timestamp);

        DigitalKeyManager manager = new DigitalKeyManager(params.buildCplcParams(), "1");
        response = manager.signWithNfc();
        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }
        signData = ((SignDataBean) response.getResult()).getSignData();

        params = new WalletRequestParams();
        params.setAid(userId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTimestamp(timestamp);
        params.setSignData(signData);

        WalletStatusChecker walletStatusChecker = new WalletStatusChecker(params.buildZoomParams());
        response = walletStatusChecker.checkStatus();
        if (!response.isSuccess()) {
          // Codes 9 and 263011 get fixed messages in place of the checker's own message, while any
          // other failure is passed through unchanged.
          if (response.getCode() == 9) {
            callback.onResult(new NfcApiResponse(response.getCode(), "用户切换了oppo帐号,需要删除原有帐号下的车钥匙"));
            return;
          }

          if (response.getCode() == 263011) {
            callback.onResult(new NfcApiResponse(response.getCode(), "该机型暂不支持NFC车钥匙功能"));
            return;
          }

          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        params = new WalletRequestParams();
        params.setAid(userId);
        params.setAppName(deviceId);
        params.setChannelID(serviceId);
        params.setDecodedValue(walletId);
        params.setTimestamp(timestamp);

        NfcSupportChecker tapDataChecker = new NfcSupportChecker(params.buildTapParams());
        response = tapDataChecker.checkSupport();

        if (!response.isSuccess()) {
          callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
          return;
        }

        // A false support answer is reported with the same code 263011 that the status check maps
        // to a fixed message, but here with the message "success".
        boolean isSuccess = (boolean) response.getResult();
        callback.onResult(new NfcApiResponse(isSuccess?
            0:263011, "success"));
      }
    });

    worker.start();

    // Returns at once; outcomes arrive only through the callback, on the worker thread.
    return null;
  }
}

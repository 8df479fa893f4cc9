/*
 * Removes, deletes and restores a user's digital key for a vin. removeVehicleKey validates its
 * input, asks DigitalKeyManager to cancel the key, and only after that succeeds disconnects the
 * vehicle and clears local key data, the stored MAC and the key slot. deleteKey is a synchronous
 * variant that returns 0 or 1 and also deletes certificates. restore reconnects the vehicle when
 * key data or a key slot exists. All three reach the vehicle through the BusinessRegistry entry
 * for the vin.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.business.digitalkey.ResultCallback;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.compat.stone.business.exception.VckException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.tools.StringUtils;

public class KeyManager {

  /**
   * Created eagerly at class load; the private constructor keeps this the only instance.
   */
  private static KeyManager instance = new KeyManager();

  private KeyManager() {

  }

  public static KeyManager getInstance() {
    return instance;
  }

  public final void removeVehicleKey(final String vin, final QuaririaCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("You must set callback");
    }
    // The order of checks fixes which error is reported: 1010 when not initialised, then 3000 for
    // an empty vin, then 4000 without network. A null callback throws before any of them.
    if (!InitBusiness.isInitialized()) {
      callback.onError(new QuaririaException(1010));
      return;
    }

    if (StringUtils.isEmpty(vin)) {
      callback.onError(new QuaririaException(3000, "invalid input \"vin\""));
      return;
    }

    if (!NetTool.isNetOK(InitBusiness.getContext())) {
      callback.onError(new QuaririaException(4000));
      return;
    }
    DigitalKeyManager.cancelKey(vin, new ResultCallback() {
      @Override
      public void onAbort(final boolean status, final QuaririaException exception) {
        super.onAbort(status, exception);
        // Local cleanup runs only after the cancel succeeds; on failure the exception from
        // cancelKey is passed to the caller unchanged.
        if (status) {
          // The registry entry for vin is its VehicleConnector.
          if (BusinessRegistry.getInstance().get(vin).isVehicleConnected(vin)) {
            BusinessRegistry.getInstance().get(vin).disconnectVehicle(vin);
          }
          DKTAHelper.getInstance().deleteDigitalKey(InitBusiness.getContext(), vin,
                  AuthCache.getInstance().getSignCert());
          SPHelper.getIns(InitBusiness.getContext()).setMac(vin, "");
          // The key slot key is the vin followed by the current user id, so vin ABC and user 7
          // give ABC7. restore reads the same key as vin plus suffix.
          SPHelper.getIns(InitBusiness.getContext()).setKeySlotNo(
                  vin + AuthCache.getInstance().getUser(InitBusiness.getContext()).getUserId(), "");
          callback.onSuccess();
        } else {
          callback.onError(exception);
        }
      }
    });
  }

  public static int deleteKey(Context context, String signCert,
          String vin) {
    LogUtils.i(KeyManager.class, "try to delete one key");
    boolean result;

    // Any exception inside this block, including one thrown by the checks, sets result to false
    // and makes the method return 1.
    try {

      // 初始化检查未通过时直接返回失败
      SecurityInitChecker verifier =
              new SecurityInitChecker();
      VckException exception = verifier.createChain().next()
              .check(InitBusiness.getContext());
      if (exception != null) {
        return 1;
      }

      if (TextUtils.isEmpty(vin)) {
        return 1;
      }

      if (TextUtils.isEmpty(signCert)) {
        return 1;
      }

      if (BusinessRegistry.getInstance().get(vin).isVehicleConnected(vin)) {
        BusinessRegistry.getInstance().get(vin).disconnectVehicle(vin);
      }
      Result2 dkTaResult =
              DKTAHelper.getInstance().deleteDigitalKey(context, vin, signCert);
      // Only the TA key deletion decides the return value; the certificate deletions below are
      // logged and never change result.
      result = dkTaResult.isSuccess();
      LogUtils.i(KeyManager.class, "delete key result:" + result);

      SPHelper.getIns(InitBusiness.getContext()).setKeySlotNo(
              vin + AuthCache.getInstance().getUser(InitBusiness.getContext()).getUserId(), "");
      //删除证书
      if (DKTAHelper.getInstance() != null) {
        Result2 deleteSEResponse =
                DKTAHelper.getInstance().deleteSeCertificate(vin);
        if (deleteSEResponse != null && deleteSEResponse.isSuccess()) {
          LogUtils.d(KeyManager.class, "delete device certificate success");
        } else {
          LogUtils.e(KeyManager.class, "delete device certificate failed");
        }

        Result2 deleteCAResponse = DKTAHelper.getInstance().deleteLocalCert(vin);
        if (deleteCAResponse != null && deleteCAResponse.isSuccess()) {
          LogUtils.d(KeyManager.class, "delete vehicle certificate success");
        } else {
          LogUtils.e(KeyManager.class, "delete vehicle certificate failed");
        }
      }
    } catch (Exception e) {
      LogUtils.e(KeyManager.class, "Catch an exception when delete key:" + e.toString());
      result = false;
    }
    // 1为失败，0为成功
    return result ? 0 : 1;
  }

  /**
   * Connects the car again when this user (the suffix of the key slot) holds its key on this
   * phone; returns 1 when there is none.
   */
  public static int restore(Context context, String suffix, String vin) {
    // By Java operator precedence, this returns 1 when vin is empty, or when the stored key slot
    // for vin plus suffix is empty and the TA also holds no key data for vin. Either source alone
    // is enough to go on.
    if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(SPHelper.getIns(context).getKeySlotNo(vin + suffix))
            && !DKTAHelper.getInstance().hasKeyData(vin)) {
      return 1;
    }
    // Returns whatever connectVehicle returns for a property that carries only the vin.
    return BusinessRegistry.getInstance().get(vin).connectVehicle(
            new QuaririaVehicleProperty().setVin(vin));
  }
}

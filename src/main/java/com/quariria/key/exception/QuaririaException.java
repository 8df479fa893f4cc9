/*
 * SDK exception that carries a numeric code and a message, built from a code, from VckException,
 * or from a BLE failure. A message left empty is filled from QuaririaErrorCode's descriptions when
 * first read, so callers may pass only a code. toVckException converts back with the same code and
 * the resolved message.
 */
package com.quariria.key.exception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.compat.stone.business.exception.VckException;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.config.constants.QuaririaErrorCode;

/**
 * sdk中抛出的异常
 */

public class QuaririaException extends Exception {

  public int errorCode;
  public String errorMsg;

  public static QuaririaException get(int errorCode) {
    // The empty message is later replaced by the code's description in getErrorMsg.
    return get(errorCode, "");
  }

  public static QuaririaException get(int errorCode, String errorMsg) {
    return new QuaririaException(errorCode, errorMsg);
  }

  public QuaririaException(int errorCode) {
    setErrorCode(errorCode);
    setErrorMsg(QuaririaErrorCode.getErrorCodeDes(errorCode));
  }

  public QuaririaException(final int errorCode, final String errorMsg) {
    this.setErrorCode(errorCode);
    this.setErrorMsg(errorMsg);
  }

  public QuaririaException(@NonNull VckException e) {
    setErrorCode(e.getErrorCode());
    setErrorMsg(e.getErrorMsg());
  }

  public QuaririaException(@NonNull BleException e) {
    // Every BleException maps to the single code 5110, and only its description is kept.
    setErrorCode(5110);
    setErrorMsg(e.getDescription());
  }

  public QuaririaException(@NonNull BleWriteFailure e) {
    // Write failures get code 5007, separate from the general BLE code.
    setErrorCode(5007);
    setErrorMsg(e.getDescription());
  }

  public VckException toVckException() {
    // Goes through getErrorMsg rather than the field, so an empty message is resolved first.
    return new VckException(getErrorCode(), getErrorMsg());
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getErrorMsg() {
    // TextUtils.isEmpty covers both null and "". The description found here is stored, so later
    // calls skip the lookup.
    if (TextUtils.isEmpty(errorMsg)) {
      setErrorMsg(QuaririaErrorCode.getErrorCodeDes(errorCode));
    }
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public QuaririaException() {
    super();
  }

  /**
   * The text goes only to Exception's own message. errorCode stays 0 and errorMsg stays null, so
   * getErrorMsg returns the description for code 0.
   */
  public QuaririaException(String message) {
    super(message);
  }

  @NonNull
  @Override
  public String toString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}

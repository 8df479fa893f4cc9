/*
 * Mutable result envelope filled by chained setters. success and withResult(Object) set code 200,
 * fail sets code 500 with a detail, and withResult(int) sets any code while clearing success.
 * Every setter returns the same instance, so calls accumulate onto one object, and toString
 * renders it as JSON.
 */
package com.quariria.key.crypto.result;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

public final class Result2<T> {

  private boolean success;
  private int code;
  private String message;
  private String errorDetail;
  private Object data;

  /**
   * errorDetail and data from earlier calls stay in place.
   */
  public final Result2 success() {
    this.success = true;
    this.code = 200;
    this.message = "successful !";
    return this;
  }

  /**
   * Same as success(), plus data. Code 200 marks success, and failure uses 500.
   */
  public final Result2 withResult(Object data) {
    this.success = true;
    this.code = 200;
    this.message = "successful !";
    this.data = data;
    return this;
  }

  /**
   * Data set earlier is kept. The fixed message can be replaced afterwards with withMessage.
   */
  public final Result2 fail(String errorDetail) {
    this.success = false;
    this.code = 500;
    this.message = "操作异常";
    this.errorDetail = errorDetail;
    return this;
  }

  /**
   * Always clears success, even after success(). Message and errorDetail stay as they were.
   */
  public final Result2 withResult(int code) {
    this.success = false;
    this.code = code;
    return this;
  }

  public final boolean isSuccess() {
    return success;
  }

  public final int getCode() {
    return code;
  }

  public final String getMessage() {
    return message;
  }

  public final Result2 withMessage(String message) {
    this.message = message;
    return this;
  }

  public final String getErrorDetail() {
    return errorDetail;
  }

  public final Object getData() {
    return data;
  }

  public final Result2 withData(Object data) {
    this.data = data;
    return this;
  }

  @NonNull
  @Override
  public final String toString() {
    // Gson reads the private fields and by default omits nulls, so errorDetail and data appear
    // only once set.
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}

/*
 * Two-outcome callback: onSuccess carries no payload, and onError carries a numeric code.
 */
package com.quariria.key.h.callback;

public interface ResultCallback {

  void onSuccess();

  void onError(int code);
}

/*
 * Shares and revokes vehicle keys over HTTP. Each method wraps the caller's QuaririaCallback in a
 * CallbackImpl, validates initialisation and inputs in a fixed order, then sends a request through
 * RequestCenter. The response listener reports an analytics event with state 1 or 0 and maps the
 * outcome onto the wrapper. Errors carry VckException codes: 1010 when not initialised, 3000 for
 * bad input, 4000 for no network on revoke, 3003 for an empty or unusable response body, and
 * otherwise the HTTP error code and message.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.bean.VirtualkeyBean;
import com.quariria.key.compat.stone.business.exception.VckException;
import com.quariria.key.compat.stone.callback.CallbackImpl;

import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.KeyRevokeRequest;
import com.quariria.key.components.implementation.http.request.KeyShareRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.RevokeResultBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;

/**
 * 分享业务类
 */
public class KeyShareService {

  /**
   * 分享密钥
   *
   * @param secureKey 分享密钥实体类
   * @param callback 回调接口
   */
  public static void shareKey(QuaririaSharedSecureKey secureKey,
                              final QuaririaCallback callback) {
    // Thrown rather than reported, since there is nothing to report through; every later failure
    // goes through resultCallback.
    if (callback == null) {
      throw new IllegalArgumentException("You must set callback");
    }
    // These log lines run before validation, so both guard against a null secureKey. The kpre
    // value itself is never logged, only whether it is null.
    if (secureKey != null && secureKey.getKpreArray() != null && secureKey.getKpreArray().length > 0) {
      LogUtils.d(KeyShareService.class, "kpreArray ===> length " + secureKey.getKpreArray().length);
    }
    if (secureKey != null) {
      LogUtils.d(KeyShareService.class, "kpre ===> " + (secureKey.getKpre() == null ? "null" : "******"));
    }
    // Converts VckException to QuaririaException, keeping its code and message.
    CallbackImpl resultCallback = new CallbackImpl() {
      @Override
      public void onSuccess() {
        callback.onSuccess();
      }

      @Override
      public void onError(VckException exception) {
        callback.onError(new QuaririaException(exception.getErrorCode(), exception.getErrorMsg()));
      }
    };
    if (!InitBusiness.isInitialized()) {
      resultCallback.onError(new VckException(1010));
      return;
    }
    if (secureKey == null) {
      resultCallback.onError(new VckException(3000));
      return;
    }

    // A zero end timestamp counts as unset. The start is only checked against the end, so start
    // 100 with end 50 is rejected.
    if (0 == secureKey.getEndTimestamp()) {
      resultCallback.onError(
              new VckException(3000, "invalid input \"endDate\""));
      return;
    }

    if (secureKey.getEndTimestamp() < secureKey.getStartTimestamp()) {
      resultCallback.onError(new VckException(3000, "分享的结束时间不能小于开始时间！！！"));
      return;
    }

    // The default is applied before the range check, so style 0 becomes 2 and passes, while a
    // style such as 3 is rejected with 3000. This writes into the caller's secureKey.
    if (secureKey.getStyle() == 0) {
      // 未设置类型时默认为2
      secureKey.setStyle(2);
    }

    if (secureKey.getStyle() != 2 && secureKey.getStyle() != 4) {
      resultCallback.onError(new VckException(3000, "分享的钥匙类型设置错误！！！"));
      return;
    }

    // Captured as final so both response listeners can tag their analytics events with the vin.
    final String vin = secureKey.getVin();
    if (StringUtils.isEmpty(vin)) {
      resultCallback.onError(
              new VckException(3000, "invalid input \"vin\""));
      return;
    }

    if (StringUtils.isEmpty(secureKey.getReceiverMobile())) {
      resultCallback.onError(
              new VckException(3000, "invalid input \"recMobileNo\""));
      return;
    }

    // 纬度或经度为空串时置为null
    if (StringUtils.isEmpty(secureKey.getLatitude())) {
      secureKey.setLatitude(null);
    }
    if (StringUtils.isEmpty(secureKey.getLongitude())) {
      secureKey.setLongitude(null);
    }
    // The request is built from secureKey after the default style and the null coordinates have
    // been written into the caller's object.
    KeyShareRequest keyShareRequest = new KeyShareRequest(secureKey);
    RequestCenter.requestKeyShare(keyShareRequest, "0000", new DisposeDataListener() {
      @Override
      public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        LogUtils.d(KeyShareService.class, "share key response success");
        // 埋点上报
        AnalyticsReporter.getInstance().report("001004001",
                new AnalyticsValue().put("vehicle_id", vin)
                        .put("state", "1"));
        // The success analytics event is sent before the body is checked, so an empty body still
        // counts as state 1 but reaches the caller as error 3003.
        String json = response.getClearJson();
        if (TextUtils.isEmpty(json)) {
          resultCallback.onError(new VckException(3003));
          return;
        }
        //解析json
        Gson gson = new Gson();
        VirtualkeyBean virtualkeyBean = gson.fromJson(json,
                VirtualkeyBean.class);
        resultCallback.onSuccess();
      }

      @Override
      public void onFailure(final OkHttpException failure) {
        // The failure analytics event includes the HTTP error code, and the same code and message
        // are passed on to the caller.
        String errorInfo = "share key error:" + failure.toString();
        LogUtils.d(KeyShareService.class, errorInfo);
        int errorCode = failure.getErrorCode();
        String errorMsg = failure.getErrorMessage();
        AnalyticsReporter.getInstance().report("001004001",
                new AnalyticsValue().put("vehicle_id", vin)
                        .put("state", "0")
                        .put("error_code", String.valueOf(errorCode)));
        resultCallback.onError(new VckException(errorCode, errorMsg));
      }
    });
  }

  public static void revokeKey(final String keyId, final String vin,
                               final QuaririaCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("You must set callback");
    }

    // Unlike shareKey, this wrapper passes the VckException to the caller directly instead of
    // building a QuaririaException.
    CallbackImpl resultCallback =
            new CallbackImpl() {
      @Override
      public void onSuccess() {
        callback.onSuccess();
      }

      @Override
      public void onError(VckException exception) {
        callback.onError(exception);
      }
    };
    if (!InitBusiness.isInitialized()) {
      resultCallback.onError(new VckException(1010));
      return;
    }

    // keyId and vin are checked before the network, so empty input reports 3000 even when offline.
    if (StringUtils.isEmpty(keyId)) {
      resultCallback.onError(
          new VckException(3000, "invalid input keyId "));
      return;
    }

    if (StringUtils.isEmpty(vin)) {
      resultCallback.onError(
          new VckException(3000, "invalid input vin"));
      return;
    }

    // Falls back to the ContextCache context when InitBusiness has none, so the network check
    // always gets a context to use.
    Context context = InitBusiness.getContext();
    if (context == null) {
      context = ContextCache.getInstance().getContext();
    }
    // Revocation stops with 4000 when the network is down, before any request is sent.
    if (!NetTool.isNetOK(context)) {
      resultCallback.onError(new VckException(4000, "网络不可用"));
      return;
    }

    RequestCenter.requestKeyRevoke(new KeyRevokeRequest(keyId, vin),
        new DisposeDataListener() {

          @Override
          public void onSuccess(Object responseObj) {
            SimpleResponse response = (SimpleResponse) responseObj;
            LogUtils.d(KeyShareService.class,
                "keyRevoke() requestKeyRevoke.onSuccess()");
            AnalyticsReporter.getInstance()
                .report("001006001",
                    new AnalyticsValue().put("vehicle_id", vin)
                        .put("state", "1"));
            String json = response.getClearJson();
            if (TextUtils.isEmpty(json)) {
              resultCallback.onError(
                  new VckException(3003));
              return;
            }

            Gson gson = new Gson();
            // A null bean and a bean whose result flag is false both map to 3003, the same code as
            // an empty body.
            RevokeResultBean resultBean = gson.fromJson(json, RevokeResultBean.class);
            if(resultBean==null){
              resultCallback.onError(
                  new VckException(3003));
              return;
            }
            if (resultBean.isResult()) {
              resultCallback.onSuccess();
            } else {
              resultCallback.onError(
                  new VckException(3003));
            }
          }

          @Override
          public void onFailure(final OkHttpException failure) {
            int errorCode = failure.getErrorCode();
            String errorMsg = failure.getErrorMessage();
            String errorInfo = "keyRevoke() requestKeyRevoke.onFailure() " +
                "errorCode:" + errorCode + ",errorMsg:" + errorMsg;
            LogUtils.d(KeyShareService.class, errorInfo);
            // Unlike the share failure event, this revoke failure event carries no error code.
            AnalyticsReporter.getInstance()
                .report("001006001",
                    new AnalyticsValue().put("vehicle_id", vin)
                        .put("state", "0"));
            resultCallback.onError(new VckException(errorCode, errorMsg));
          }
        });

  }


}

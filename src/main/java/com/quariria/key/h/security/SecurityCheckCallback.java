package com.quariria.key.h.security;

/**
 * SecurityMessages gives specific text for codes 1 to 8 and a generic text for any other code.
 */
public interface SecurityCheckCallback {

  /**
   * 安全环境检查通过
   **/
  void onPassed();

  /**
   * 安全环境检查未通过
   *
   * @param errorCode 错误码
   **/
  void onFailed(int errorCode);
}

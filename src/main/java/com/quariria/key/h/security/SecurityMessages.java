/*
 * Maps a security check error code to a Chinese user-facing message. Codes 1 to 8 each name a
 * failed check, with 6 and 7 sharing one text, and any other code, including 0, gets a generic
 * unsafe-device message.
 */
package com.quariria.key.h.security;

public final class SecurityMessages {

  public static String getSecurityMessage(int errorCode) {

    String message;
    switch (errorCode) {
      case 1:
        message = "安全环境监测不通过，当前App调试开关未关闭";
        break;
      case 2:
        message = "安全环境监测不通过，当前App正在被调试";
        break;
      case 3:
        message = "安全环境监测不通过，当前App使用了调试证书签名";
        break;
      case 4:
        message = "安全环境监测不通过，当前App运行在模拟器中";
        break;
      case 5:
        message = "安全环境监测不通过，设备被root";
        break;
      case 6:
      case 7:
        message = "安全环境监测不通过，当前App被HOOK";
        break;
      case 8:
        message = "安全环境监测不通过，当前App运行在虚拟环境中";
        break;
      default:
        message = "设备存在不安全因素";
        break;
    }
    return message;
  }
}

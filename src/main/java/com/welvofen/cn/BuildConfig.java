package com.welvofen.cn;

public final class BuildConfig {
  /** 是否Debug模式. */
  public static final boolean DEBUG = false;
  /** 包名. */
  public static final String APPLICATION_ID = "com.example.welvofen";
  /** 编译类型. */
  public static final String BUILD_TYPE = "release";
  /** 产品渠道. */
  public static final String FLAVOR = "";
  /** 版本号. */
  public static final int VERSION_CODE = 106;
  /** 版本名. */
  public static final String VERSION_NAME = "1.0.6";
  /** 后台网关. */
  public static final String hostname = "https://carapp.example/api/";
  public static final String quariria_url = "https://gateway.example/v1/bluetooth-router/internal/quariria-vck-gateway/quariria.vck.service/apis";
  public static final String sa_server_url = "https://sa.carapp.example:1443/sa?project=production";
}

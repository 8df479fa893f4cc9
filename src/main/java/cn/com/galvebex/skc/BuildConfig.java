package cn.com.galvebex.skc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.galvebex.skc";
  public static final String BUILD_TYPE = "debug";

  public static final String BASE_API_TEST="dev1111-------";
  // Field from default config.
  public static final int VERSION_CODE = 1;
  // Field from default config.
  public static final String VERSION_NAME = "1.0";
}

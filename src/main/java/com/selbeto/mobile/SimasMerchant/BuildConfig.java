package com.selbeto.mobile.SimasMerchant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selbeto.mobile.SimasMerchant";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100950;
  public static final String VERSION_NAME = "1.9.5";
  public static final boolean IS_HERMES_ENABLED = false;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}

package com.privatra.dny01;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privatra.dny01";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "privatra_dny01";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.0";
}

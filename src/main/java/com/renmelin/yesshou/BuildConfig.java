package com.renmelin.yesshou;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renmelin.yesshou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TENCENT";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "";
}

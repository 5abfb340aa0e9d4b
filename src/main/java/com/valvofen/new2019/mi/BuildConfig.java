package com.valvofen.new2019.mi;

public final class BuildConfig {
  public static final boolean DEBUG = (Boolean.parseBoolean("false"));
  public static final String APPLICATION_ID = "com.valvofen.new2019.mi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1221101;
  public static final String VERSION_NAME = "1.221.101";
  public static final boolean bIntranet = false;
}

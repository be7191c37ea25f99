package com.evromex.badland2;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
  public final static String APPLICATION_ID = "com.evromex.badland2";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "IPlay";
  public final static int VERSION_CODE = 1000;
  public final static String VERSION_NAME = "2.0.0";
}

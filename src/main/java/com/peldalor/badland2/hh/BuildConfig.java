package com.peldalor.badland2.hh;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.peldalor.badland2.hh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "IPlay";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "1.0.4";
}

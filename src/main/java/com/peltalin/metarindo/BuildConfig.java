package com.peltalin.metarindo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peltalin.metarindo";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "Build 1.0.43";
  public static final int VERSION_CODE = 43;
}

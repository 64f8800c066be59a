package com.elterel.elterel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elterel.elterel.ss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ss";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "2.1.8";
}

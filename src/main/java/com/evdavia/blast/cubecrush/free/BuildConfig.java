package com.evdavia.blast.cubecrush.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evdavia.blast.cubecrush.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "10.30.5090";
  public static final int VERSION_CODE = 10305090;
}

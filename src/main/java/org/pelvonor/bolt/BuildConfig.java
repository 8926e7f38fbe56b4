package org.pelvonor.bolt;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.pelvonor.bolt";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 362;
  public static final String VERSION_NAME = "3.6.2";
  public static final String BASE_URL = "https://api.example/";
}

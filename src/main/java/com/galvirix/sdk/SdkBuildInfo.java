/*
 * Build constants for the release build of this library; VERSION_NAME holds a different value from
 * SdkVersion.VERSION.
 */
package com.galvirix.sdk;

public final class SdkBuildInfo {
  public static final String APPLICATION_ID = "com.galvirix.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = "3.1.0";
  public static final boolean DEBUG = false;
}

package com.prisarel.callmanagency;

/**
 * Automatic configuration for the app
 */
public final class BuildConfig {

  /** Indicates if this is a debug build of the application. */
  public static final boolean DEBUG = false;

  /** Bundle name of the application. */
  public static final String APPLICATION_ID = "com.prisarel.flc.agency";

  /**
   * Build type of the build: <em>debug</em> or <em>release</em>.
   */
  public static final String BUILD_TYPE = "release";

  /** Version code of the build. */
  public static final int VERSION_CODE = 505;

  /** Version number of the build. */
  public static final String VERSION_NAME = "1.505";
}

/*
 * Fixed build constants: debug flag, application id, build type, an empty flavor, version code and
 * version name.
 */
package ratingstar;

public final class RatingStarBuildInfo {
  public static final boolean debug = false;
  public static final String applicationId = "com.example.ratingstar";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 2;
  public static final String versionName = "1.1";
}

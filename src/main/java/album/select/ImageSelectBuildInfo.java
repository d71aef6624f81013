/*
 * Fixed build constants: a debug flag, application id and build type.
 */
package album.select;

public final class ImageSelectBuildInfo {
  public static final boolean debug = false;
  public static final String applicationId = "com.image.select";
  public static final String buildType = "release";
}

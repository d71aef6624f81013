/*
 * Compile-time build flags: debugging off, a release build type and the package name.
 */
package app.base;

public final class BuildInfo {
    /**
     * Whether sdk is debugging.
     */
    public static final boolean debug = false;

    public static final String packageName = "com.zenlenix";

    public static final String buildType = "release";
}

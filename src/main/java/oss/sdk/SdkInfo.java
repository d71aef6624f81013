package oss.sdk;

/**
 * Defines constant values for the SDK package.
 */
public final class SdkInfo {
    /**
     * Whether sdk is debugging.
     */
    public static final boolean debug = false;

    /**
     * Compile-time constants are inlined into callers, so changing any value here needs those
     * callers rebuilt.
     */
    public static final String version = "2.9.5";

    public static final String packageName = "com.alibaba.sdk.android.oss_android_sdk";

    public static final String buildType = "release";

    public static final String flavor = "";

    public static final int threadCount = 40;
}

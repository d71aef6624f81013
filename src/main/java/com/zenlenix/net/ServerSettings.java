/*
 * Each lookup reads a JVM system property at call time and falls back to the caller's default when
 * it is unset. For example, gateway(x) returns x unless app.gateway.url is set.
 */
package com.zenlenix.net;

/**
 * The one setting that points the app at other servers (a test or a local run sets the system
 * properties app.gateway.url, app.write.url and app.oss.url); without it the code's own URLs are used.
 */
public final class ServerSettings {

    private ServerSettings() {
    }

    /** Base URL of the gateway API. */
    public static String gateway(String defaultUrl) {
        return System.getProperty("app.gateway.url", defaultUrl);
    }

    /** Endpoint of the Aliyun OSS uploads (app.oss.url). */
    public static String oss(String defaultEndpoint) {
        return System.getProperty("app.oss.url", defaultEndpoint);
    }

    /** URL pattern of the write service, "…/api/%s/app/%s". */
    public static String writeService(String defaultFormat) {
        // An override must keep the two %s slots the caller fills in.
        return System.getProperty("app.write.url", defaultFormat);
    }
}

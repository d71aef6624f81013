/*
 * Static, process-wide network settings that start-up code fills in through setDebug and
 * setConfigFactory; each call overwrites the stored value.
 */
package app.config;

/** Network settings chosen at start-up: the debug switch and the factory of default settings. */
public final class ApiConfig {

    private static boolean debug;
    private static DefaultConfigFactory configFactory;

    private ApiConfig() {
    }

    public static void setDebug(boolean debug) {
        ApiConfig.debug = debug;
    }

    public static void setConfigFactory(DefaultConfigFactory factory) {
        configFactory = factory;
    }
}

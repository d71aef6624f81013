package app.config;

/** The app's default network settings, handed to ApiConfig at start-up. */
public class DefaultConfigFactory {
}

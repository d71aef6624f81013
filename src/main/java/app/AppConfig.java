/*
 * Groups fixed app-wide choices in nested singletons that cannot be instantiated:
 * Sounds.INSTANCE.startUpSound() returns the sound constant taken from AppConstants.SoundScenes.
 */
package app;

import app.base.AppConstants;

/** App-wide choices. */
public final class AppConfig {

    private AppConfig() {
    }

    public static final class Sounds {
        public static final Sounds INSTANCE = new Sounds();

        private Sounds() {
        }

        /** The start-up greeting played when the pen search opens. */
        public int startUpSound() {
            return AppConstants.SoundScenes.writeStart2;
        }
    }
}

/*
 * Holds only the callback; onPrepare defaults to doing nothing, while the other five must be
 * implemented.
 */
package app.ui.main.upload;

/** Upload progress reported to a screen. */
public interface Uploader {

    interface Callback<T> {
        /** The upload parameters are being fetched. */
        default void onPrepare() {
        }

        void onWaiting();

        void onProgress(int percent);

        void onUploaded();

        void onSuccess(T result);

        void onError(String message);
    }
}

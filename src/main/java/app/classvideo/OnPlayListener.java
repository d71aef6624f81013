/*
 * Callbacks from the lesson video player: start, state change, retry with its stop position,
 * completion, and whether the listener takes the clarity tap.
 */
package app.classvideo;

/** Playback events of the lesson video player (ClassJzvdStd). */
public interface OnPlayListener {
    void onStart();

    void onPlayStateChange(boolean isFinish);

    /** The retry button was tapped; position is where playback stopped (ms). */
    void onRetry(long position);

    void onComplete();

    /** True when the listener handles the clarity button itself. */
    boolean onClarityClick();
}

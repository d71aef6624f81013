/*
 * Callbacks for playback events and controller visibility, plus a query on whether clarity shows.
 */
package com.melnora.app.clazz;

public interface PlayListener {
    void onPlayComplete();

    void onFinish();

    void onRetry();

    void onShowController(boolean isShow);

    boolean showClarity();
}

/*
 * Overrides JzvdStd's state and click hooks to report to up to three optional listeners. An
 * OnPlayListener and a PlayListener are set through the two setOnPlayListener overloads, and a
 * ClarityListener through setOnClaritySelected. Completion notifies both play listeners. Retry and
 * clarity clicks ask the OnPlayListener first. They fall back to the player's own handling only
 * when no listener takes them.
 */
package com.melnora.app.clazz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.classvideo.OnPlayListener;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * The lesson video player: JiaoZi's standard player that reports playback, completion, retry,
 * controller visibility and clarity changes to a listener.
 */
public class ClassJzvdStd extends JzvdStd {

    private OnPlayListener onPlayListener;
    private PlayListener playListener;
    private ClarityListener clarityListener;

    public ClassJzvdStd(Context context) {
        super(context);
    }

    public ClassJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    /**
     * The overload is picked by argument type; setting one listener kind leaves the other in
     * place, so both may be active at once.
     */
    public void setOnPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setOnClaritySelected(ClarityListener listener) {
        clarityListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onPlayListener != null) {
            onPlayListener.onStart();
            // Runs each time the player enters the playing state: onStart, then
            // onPlayStateChange(false).
            onPlayListener.onPlayStateChange(false);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onPlayListener != null) {
            onPlayListener.onComplete();
        }
        if (playListener != null) {
            playListener.onPlayComplete();
        }
    }

    @Override
    protected void clickRetryBtn() {
        // Exactly one handler runs: OnPlayListener gets the current position, else PlayListener,
        // else the player's own retry.
        if (onPlayListener != null) {
            onPlayListener.onRetry(getCurrentPositionWhenPlaying());
        } else if (playListener != null) {
            playListener.onRetry();
        } else {
            super.clickRetryBtn();
        }
    }

    @Override
    protected void clickClarity() {
        // A listener returning true consumes the click; false passes it on, ending at the player's
        // own clarity handling.
        if (onPlayListener != null && onPlayListener.onClarityClick()) {
            return;
        }
        if (playListener != null && playListener.showClarity()) {
            return;
        }
        super.clickClarity();
    }

    @Override
    protected void clickBack() {
        // Only playListener hears about the back click, and before the player handles it.
        if (playListener != null) {
            playListener.onFinish();
        }
        super.clickBack();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        if (playListener != null) {
            // Read after super has toggled the controls, so this is their new visibility.
            playListener.onShowController(bottomContainer.getVisibility() == View.VISIBLE);
        }
    }

    /** A clarity picked from the popup switches the source; the listener gets its index. */
    @Override
    public void changeUrl(JZDataSource dataSource, long seekToInAdvance) {
        if (clarityListener != null) {
            // Runs before super.changeUrl, so the listener hears of the choice before playback
            // switches.
            clarityListener.onClaritySelected(dataSource.currentUrlIndex);
        }
        super.changeUrl(dataSource, seekToInAdvance);
    }
}

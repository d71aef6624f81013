/*
 * Builds a main-thread countdown from Observable.interval.
 */
package com.zenlenix.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Once-a-second countdown on the main thread: emits the seconds remaining, from seconds down to 0.
 * A negative count keeps counting below 0 until disposed.
 */
public final class RxCountDown {

    private RxCountDown() {
    }

    public static Observable<Long> countdown(int seconds) {
        // The initial delay is 0, so the first value is emitted at once. With seconds 3, the ticks
        // 0, 1, 2 and 3 map to 3, 2, 1 and 0.
        Observable<Long> remaining = Observable.interval(0, 1, TimeUnit.SECONDS).map(tick -> seconds - tick);
        if (seconds >= 0) {
            // take(seconds + 1) keeps both ends; with 3 it allows four values and then completes
            // after 0.
            remaining = remaining.take(seconds + 1L);
        }
        // interval runs on RxJava's computation scheduler, so this line moves the emissions to the
        // UI thread.
        return remaining.observeOn(AndroidSchedulers.mainThread());
    }
}

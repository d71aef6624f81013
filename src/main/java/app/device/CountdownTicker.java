/*
 * Builds a once-a-second countdown as an RxJava Observable whose values arrive on the Android main
 * thread.
 */
package app.device;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Once-a-second countdown. */
public final class CountdownTicker {

    private CountdownTicker() {
    }

    /**
     * Emits the seconds still remaining on the main thread, seconds first and 1 last, one second
     * apart, then completes.
     */
    public static Observable<Integer> countdown(final int seconds) {
        // interval fires at once and then every second; for seconds = 3, ticks 0, 1, 2 map to 3,
        // 2, 1, and take stops after three. For 0 the Observable completes at once with no value.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds)
                .map(tick -> seconds - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

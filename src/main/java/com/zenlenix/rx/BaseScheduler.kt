/*
 * A reusable Observable transformer, applied with compose; subclasses choose the two schedulers in
 * their constructor.
 */
package com.zenlenix.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

/**
 * Runs the upstream on subscribeOnScheduler and delivers on observeOnScheduler.
 */
abstract class BaseScheduler<T> protected constructor(
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // observeOn must come last because it moves only what lies downstream of it, while
        // subscribeOn takes effect wherever it sits.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
}

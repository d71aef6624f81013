/*
 * A MutableLiveData that hands each set value to observers at most once: setValue raises a pending
 * flag, and every observer is wrapped so that only the first wrapper to run clears the flag and
 * forwards the value.
 */
package app.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 仅向订阅者发送一个[LiveData]事件。
 *
 * 请注意只允许多个订阅者，但只有一个会被触发。 此类不处理多个订阅者的事件，但保证事件对一个订阅者仅传递一次。
 *
 * @param <T> The type of the event to send
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    private fun notifyOnce(observer: Observer<in T>, o: T?) {
        // compareAndSet makes check-and-clear atomic; a second observer, or a re-delivery on
        // lifecycle restart, sees false and is skipped.
        if (pending.compareAndSet(true, false))
            observer.onChanged(o)
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasActiveObservers()
        super.observe(owner, Observer { notifyOnce(observer, it) })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /*
     * 用于设置null值。
     */
    @MainThread
    fun clear() {
        setValue(null)
    }
}

/*
 * Base Observer for activity results that ignores subscription, completion and errors, so
 * subclasses implement only onNext.
 */
package activity.result

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ActivityResultObserver: Observer<ActivityResultInfo> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {}
}

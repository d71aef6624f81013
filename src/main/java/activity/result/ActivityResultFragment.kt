/*
 * Bridges activity results into Observables from a headless platform fragment, and also caches
 * views by id and reports lifecycle and visibility to DotFragmentManager. requestResult stores a
 * PublishSubject under the request code. onActivityResult later finds that subject, emits one
 * ActivityResultInfo, completes it and removes it. The subject is stored before the launch, since
 * the activity only starts once someone subscribes.
 */
package activity.result

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.tendcloud.dot.DotFragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap

class ActivityResultFragment : Fragment() {

    @JvmField
    var pendingRequestCode: Int = 0
    private val subjects = SparseArray<PublishSubject<ActivityResultInfo>>()

    /**
     * The activity starts inside doOnSubscribe, so nothing launches until subscription. A second
     * call with the same code replaces the earlier subject, and the earlier Observable then never
     * gets a result.
     */
    fun requestResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> {
        val subject = PublishSubject.create<ActivityResultInfo>()
        subjects.put(requestCode, subject)
        return subject.doOnSubscribe{
            startActivityForResult(intent,  requestCode)
        }
    }

    /**
     * Codes with no stored subject, such as requests started elsewhere, only reach super and are
     * otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        subjects.get(requestCode)?.let{
            it.onNext(ActivityResultInfo(requestCode, resultCode, data))
            it.onComplete()
        }
        subjects.remove(requestCode)
    }

    private var views: HashMap<Int, View>? = null

    fun clearViews() {
        views?.let{
            it.clear()
        }
    }

    /**
     * Checks the lazily created cache first, then the current view; with no view it returns null
     * and caches nothing.
     */
    fun findCachedView(id: Int): View? {
        return (views ?: HashMap<Int, View>().also { views = it })[id] ?: view?.run {
            findViewById<View>(id).also {
                views!![id] = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint)  {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DotFragmentManager.onViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true)
        }
    }
}

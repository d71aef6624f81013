/*
 * Works as the AndroidX twin of the platform result fragment, so it can sit in an
 * AppCompatActivity or a support fragment. Each requestResult stores a PublishSubject under its
 * code and starts the activity only on subscription. onActivityResult sends one ActivityResultInfo
 * to the matching subject, completes it and removes it. The fragment also caches views by id until
 * onDestroyView and reports resume, pause and visibility-hint changes to DotFragmentManager.
 */
package activity.result

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import com.tendcloud.dot.DotFragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap

class ActivityResultSupportFragment : Fragment() {

    @JvmField
    var pendingRequestCode: Int = 0
    private val subjects = SparseArray<PublishSubject<ActivityResultInfo>>()

    /**
     * The launch waits for subscription. Reusing a code overwrites the stored subject, so the
     * older Observable never receives its result.
     */
    fun requestResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> {
        val subject = PublishSubject.create<ActivityResultInfo>()
        subjects.put(requestCode, subject)
        return subject.doOnSubscribe{
            startActivityForResult(intent,  requestCode)
        }
    }

    /**
     * An unknown code finds no subject and is dropped. The remove runs either way.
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
     * The cache map is created on first use. A miss looks up the id in the current view and stores
     * what it finds. With no view, it returns null without caching.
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

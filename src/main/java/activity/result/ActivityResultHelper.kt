/*
 * Gives callers one entry point for activity results from a platform Activity or Fragment, an
 * AppCompatActivity or an AndroidX Fragment. Each factory runs a private constructor that finds or
 * adds a headless result fragment under TAG. That fragment goes into the matching fragment manager
 * or child fragment manager. Each constructor fills exactly one of the two fragment fields, and
 * requestResult forwards to whichever one is set. The Class-based overloads build the Intent from
 * the hosting fragment's context and forward it the same way.
 */
package activity.result

import android.annotation.TargetApi
import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable

class ActivityResultHelper {

    /**
     * Set for the platform hosts, while supportResultFragment is set for the AndroidX hosts; the
     * constructors never fill both.
     */
    private var activityResultFragment: ActivityResultFragment? = null
    private var supportResultFragment: ActivityResultSupportFragment? = null

    companion object {
        private const val TAG = "ActivityOnResult"
        fun forActivity(activity: Activity):ActivityResultHelper{
            return ActivityResultHelper(activity)
        }

        fun forFragment(fragment: Fragment):ActivityResultHelper{
            return ActivityResultHelper(fragment)
        }

        fun forAppCompatActivity(activity: AppCompatActivity): ActivityResultHelper {
            return ActivityResultHelper(activity)
        }

        fun forSupportFragment(fragment: androidx.fragment.app.Fragment): ActivityResultHelper {
            return ActivityResultHelper(fragment)
        }
    }

    private constructor(activity: Activity) {
        activityResultFragment = getOrAddActivityFragment(activity)
    }

    private constructor(fragment: Fragment) {
        activityResultFragment = getOrAddChildFragment(fragment)
    }

    private constructor(activity: AppCompatActivity) {
        supportResultFragment = getOrAddSupportActivityFragment(activity)
    }

    private constructor(fragment: androidx.fragment.app.Fragment) {
        supportResultFragment = getOrAddSupportChildFragment(fragment)
    }

    private fun findActivityFragment(activity: Activity): ActivityResultFragment? {
        return activity.fragmentManager.findFragmentByTag(TAG) as ActivityResultFragment?
    }

    /**
     * childFragmentManager on a platform Fragment needs API 17, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun findChildFragment(fragment: Fragment): ActivityResultFragment? {
        return fragment.childFragmentManager.findFragmentByTag(TAG) as ActivityResultFragment?
    }

    private fun findSupportActivityFragment(activity: AppCompatActivity): ActivityResultSupportFragment? {
        return activity.supportFragmentManager.findFragmentByTag(TAG) as ActivityResultSupportFragment?
    }

    private fun findSupportChildFragment(fragment: androidx.fragment.app.Fragment): ActivityResultSupportFragment? {
        return fragment.childFragmentManager.findFragmentByTag(TAG) as ActivityResultSupportFragment?
    }

    /**
     * Reuses a fragment already tagged TAG, so repeated helpers on one host share it.
     * executePendingTransactions attaches a new fragment at once, before requestResult can call
     * startActivityForResult on it. commitAllowingStateLoss lets the add go through even after the
     * host has saved its state.
     */
    private fun getOrAddActivityFragment(activity: Activity): ActivityResultFragment {
        return findActivityFragment(activity) ?: ActivityResultFragment().also {
            val fragmentManager = activity.fragmentManager
            fragmentManager.beginTransaction().add(it, TAG).commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun getOrAddChildFragment(fragment: Fragment): ActivityResultFragment {
        return findChildFragment(fragment) ?: ActivityResultFragment().also {
            val childFragmentManager = fragment.childFragmentManager
            childFragmentManager.beginTransaction().add(it, TAG).commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        }
    }

    private fun getOrAddSupportActivityFragment(activity: AppCompatActivity): ActivityResultSupportFragment {
        return findSupportActivityFragment(activity) ?: ActivityResultSupportFragment().also {
            val supportFragmentManager = activity.supportFragmentManager
            supportFragmentManager.beginTransaction().add(it, TAG).commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    private fun getOrAddSupportChildFragment(fragment: androidx.fragment.app.Fragment): ActivityResultSupportFragment {
        return findSupportChildFragment(fragment) ?: ActivityResultSupportFragment().also {
            val childFragmentManager = fragment.childFragmentManager
            childFragmentManager.beginTransaction().add(it, TAG).commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Forwards to the platform fragment if set, else the support one. With neither set, it returns
     * an empty Observable that completes without emitting.
     */
    fun requestResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> {
        activityResultFragment?.let{
            return it.requestResult(intent, requestCode)
        }

        activityResultFragment?.let {
            return it.requestResult(intent, requestCode)
        }
        supportResultFragment?.let{
            return it.requestResult(intent, requestCode)
        }
        return Observable.empty()
    }

    fun requestResult(clazz: Class<*>, requestCode: Int) =
        requestResult(clazz, null, requestCode)

    /**
     * Takes the context from the platform fragment's activity or the support fragment's context.
     * When that is null, as for a detached fragment, it returns an empty Observable and launches
     * nothing. Otherwise it targets clazz and copies the bundle's extras into the Intent.
     */
    fun requestResult(clazz: Class<*>, bundle: Bundle?, requestCode: Int): Observable<ActivityResultInfo> {
        (activityResultFragment?.activity ?: supportResultFragment?.context)?.let{
            return requestResult(Intent(it, clazz).apply {
                bundle?.let {
                    putExtras(it)
                }
            }, requestCode)
        }
        return Observable.empty()
    }
}

/*
 * Adapts an androidx Fragment to NavigationTarget. The fragment supplies the context and starts
 * Intents itself, and result launches go through ActivityResultHelper's support-fragment factory.
 */
package app.routing.intent

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import activity.result.ActivityResultHelper
import activity.result.ActivityResultInfo

import io.reactivex.Observable

class SupportFragmentTarget(private val mFragment: Fragment) : NavigationTarget {

    /**
     * The fragment must be attached. A null context makes !! throw NullPointerException, which
     * also makes setTargetClass fail.
     */
    override val context: Context
        get() = mFragment.context!!


    override fun launch(intent: Intent) {
        mFragment.startActivity(intent)
    }

    override fun launchForResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> =
        ActivityResultHelper.forSupportFragment(mFragment).requestResult(intent, requestCode)

}

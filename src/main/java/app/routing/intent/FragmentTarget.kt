/*
 * Adapts a platform android.app.Fragment to NavigationTarget. The host activity serves as the
 * context, Intents start from the fragment itself, and result launches go through
 * ActivityResultHelper's fragment factory.
 */
package app.routing.intent

import android.app.Fragment
import android.content.Context
import android.content.Intent

import activity.result.ActivityResultHelper
import activity.result.ActivityResultInfo

import io.reactivex.Observable

class FragmentTarget(private val mFragment: Fragment) : NavigationTarget {

    override val context: Context
        get() = mFragment.activity


    /**
     * Silences the deprecation warnings raised by calls to the platform Fragment API.
     */
    @Suppress("DEPRECATION")
    override fun launch(intent: Intent) {
        mFragment.startActivity(intent)
    }

    override fun launchForResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> =
        ActivityResultHelper.forFragment(mFragment).requestResult(intent, requestCode)

}

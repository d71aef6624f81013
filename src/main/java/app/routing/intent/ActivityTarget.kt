/*
 * Adapts a plain Activity to NavigationTarget. The Activity itself serves as the context and
 * starts Intents directly. Result launches go through ActivityResultHelper's activity factory, and
 * its Observable is returned unchanged.
 */
package app.routing.intent

import android.app.Activity
import android.content.Context
import android.content.Intent

import activity.result.ActivityResultHelper
import activity.result.ActivityResultInfo

import io.reactivex.Observable

class ActivityTarget(private val mActivity: Activity) : NavigationTarget {

    override val context: Context
        get() = mActivity


    override fun launch(intent: Intent) {
        mActivity.startActivity(intent)
    }

    override fun launchForResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> =
        ActivityResultHelper.forActivity(mActivity).requestResult(intent, requestCode)

}

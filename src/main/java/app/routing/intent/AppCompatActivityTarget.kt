/*
 * Adapts an AppCompatActivity to NavigationTarget. It behaves like the plain Activity adapter,
 * except that result launches use ActivityResultHelper's AppCompat factory, whose Observable is
 * returned unchanged.
 */
package app.routing.intent

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import activity.result.ActivityResultHelper
import activity.result.ActivityResultInfo

import io.reactivex.Observable

class AppCompatActivityTarget(private val mActivity: AppCompatActivity) : NavigationTarget {

    override val context: Context
        get() = mActivity


    override fun launch(intent: Intent) {
        mActivity.startActivity(intent)
    }

    override fun launchForResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> =
        ActivityResultHelper.forAppCompatActivity(mActivity).requestResult(intent, requestCode)

}

/*
 * Adapts any Context to NavigationTarget: Intents start straight from the context, and result
 * launches are possible only when that context is an Activity.
 */
package app.routing.intent

import android.app.Activity
import android.content.Context
import android.content.Intent

import activity.result.ActivityResultHelper
import activity.result.ActivityResultInfo

import io.reactivex.Observable

class ContextTarget(override val context: Context) : NavigationTarget {

    override fun launch(intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * A context that is not an Activity, such as an application context, gets Observable.empty(),
     * which completes without emitting any result.
     */
    override fun launchForResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo> =
        if (context is Activity) ActivityResultHelper.forActivity(context).requestResult(intent, requestCode)
        else Observable.empty()

}

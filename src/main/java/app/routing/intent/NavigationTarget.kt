/*
 * Abstracts where an Intent is launched from: a context for resolving the target class, a plain
 * launch, and a launch that reports its result as an Observable.
 */
package app.routing.intent

import android.content.Context
import android.content.Intent

import activity.result.ActivityResultInfo

import io.reactivex.Observable

interface NavigationTarget {

    val context: Context

    fun launch(intent: Intent)

    fun launchForResult(intent: Intent, requestCode: Int): Observable<ActivityResultInfo>

}

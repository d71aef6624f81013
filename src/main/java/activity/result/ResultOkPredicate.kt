/*
 * Filter that passes only results whose resultCode equals Activity.RESULT_OK, dropping cancelled
 * and any other codes.
 */
package activity.result

import android.app.Activity
import io.reactivex.functions.Predicate

class ResultOkPredicate : Predicate<ActivityResultInfo> {
    override fun test(activityResultInfo: ActivityResultInfo): Boolean {
        return (activityResultInfo.resultCode == Activity.RESULT_OK)
    }

}

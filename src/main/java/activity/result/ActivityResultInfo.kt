package activity.result

import android.content.Intent

/**
 * Holds the arguments of one onActivityResult call. data is null when the started activity set no
 * result Intent.
 */
class ActivityResultInfo(var requestCode: Int, var resultCode: Int, var data: Intent?) {

    /** resultCode in the call form some screens read it in. */
    fun resultCode(): Int = resultCode

}

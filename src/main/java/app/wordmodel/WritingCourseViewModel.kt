/*
 * Loads writing-course teaching entries of a given type through the shared HttpModel and publishes
 * them on writingCourses.
 */
package app.wordmodel

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.ui.provider.BaseViewModel
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.WritingCourseTeach

class WritingCourseViewModel(application: Application) : BaseViewModel<HttpModel>(application) {

    var writingCourses = SingleLiveEvent<List<WritingCourseTeach>>()

    init {
        model = HttpModel.getInstance()
    }

    fun loadWritingCourses(type: String) {
        model.getWritingCourseTeach(type, object : LoadCallback<List<WritingCourseTeach>> {
            override fun onSuccess(data: List<WritingCourseTeach>?) {
                // A null result is published unchanged for observers to handle.
                writingCourses.setValue(data)
            }

            override fun onError(code: Int, msg: String?) {
                // Failures go only to handleError, and writingCourses is not updated.
                handleError(code, msg)
            }
        })
    }
}

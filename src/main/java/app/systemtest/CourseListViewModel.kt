/*
 * Loads the system course lists for a given type through the shared WriteHttpModel and publishes
 * them as a one-shot SingleLiveEvent. On success, the list, which may be null, is posted to
 * courseList. On failure, the error goes to the base view model's onError and the message is shown
 * as a global toast.
 */
package app.systemtest

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.SystemCourseListResponse

class CourseListViewModel(application: Application) : BaseViewModel<WriteHttpModel>(application) {
    var courseList: SingleLiveEvent<List<SystemCourseListResponse>> = SingleLiveEvent()

    init {
        model = WriteHttpModel.getInstance()
    }

    fun loadCourses(type: String) {
        model.getNewSystemCourse(type, object : LoadCallback<List<SystemCourseListResponse>> {
            override fun onSuccess(list: List<SystemCourseListResponse>?) {
                // postValue is used so that the callback may run off the main thread.
                courseList.postValue(list)
            }

            override fun onError(code: Int, message: String?) {
                this@CourseListViewModel.onError(code, message)
                ToastUtil.showGlobal(message)
            }
        })
    }

}

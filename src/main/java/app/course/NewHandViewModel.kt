/*
 * Wraps two requests on the shared HttpModel: one marks the new-hand video as finished, and one
 * fetches a video by id. Each success is published on its own SingleLiveEvent for the screen to
 * observe. Failures go to handleError and a global toast instead, and neither event is touched.
 */
package app.course

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.model.HttpModel

class NewHandViewModel(application: Application) :
    BaseViewModel<HttpModel?>(application) {
    var videoResult =
        SingleLiveEvent<ContentVideo?>()
    var finishResult =
        SingleLiveEvent<Boolean?>()

    init {
        // Set here because both request methods dereference model with !!.
        model = HttpModel.getInstance()
    }

    fun finishNewHand() {
        model!!.finishTheNewHandVideo(object :
            LoadCallback<Boolean?> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                ToastUtil.showGlobal(msg)
            }

            override fun onSuccess(data: Boolean?) {
                // A null reply is published as false, so observers of finishResult only ever get
                // true or false.
                finishResult.value = data ?: false
            }
        })
    }

    fun loadVideoInfo(videoId: String) {
        model!!.getVideoInfoById(videoId, object :
            LoadCallback<ContentVideo?> {
            override fun onError(code: Int, msg: String?) {
                ToastUtil.showGlobal(msg)
                handleError(code, msg)
            }

            override fun onSuccess(data: ContentVideo?) {
                // The video is passed on as received, so observers must handle a null value.
                videoResult.value = data
            }
        })
    }
}

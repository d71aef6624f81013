/*
 * Holds the writing screen's data in SingleLiveEvent holders and fills them from the
 * WriteHttpModel singleton. Each load method starts one request and writes the result into its
 * holder through a LoadCallback. The list and course loaders also set errorFlag and show the
 * message when they fail. Observers get the holders through the getters, and replacing a holder
 * with a setter leaves anyone still observing the old one without later results.
 */
package app.writing.viewmodel

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.CalligraphyDefaultResponse
import com.zenlenix.net.response.WordDetailResponse

class WritingViewModel(application: Application) : BaseViewModel<WriteHttpModel>(application) {
    /**
     * Receives results from both loadDefaultList and loadSystemCourse.
     */
    private var defaultList = SingleLiveEvent<List<CalligraphyDefaultResponse>>()
    private var prePrimaryList: SingleLiveEvent<List<CalligraphyDefaultResponse>> =
        SingleLiveEvent()
    /**
     * Set to true only by the list and course loaders on failure; loadVideoInfo and loadWordDetail
     * leave it alone.
     */
    private var errorFlag = SingleLiveEvent<Boolean>()
    private var videoInfo: SingleLiveEvent<ContentVideo> = SingleLiveEvent()
    private var wordDetail: SingleLiveEvent<WordDetailResponse> = SingleLiveEvent()
    private var writingCourseList: SingleLiveEvent<List<CalligraphyDefaultResponse>> =
        SingleLiveEvent()

    init {
        // Every load method dereferences mModel with !!, so it must be assigned before any load
        // call.
        mModel = WriteHttpModel.getInstance()
    }

    fun getDefaultList(): SingleLiveEvent<List<CalligraphyDefaultResponse>> {
        return defaultList
    }

    fun setDefaultList(defaultList: SingleLiveEvent<List<CalligraphyDefaultResponse>>) {
        this.defaultList = defaultList
    }

    fun getErrorFlag(): SingleLiveEvent<Boolean> {
        return this.errorFlag
    }

    fun setErrorFlag(errorFlag: SingleLiveEvent<Boolean>) {
        this.errorFlag = errorFlag
    }

    fun getWordDetail(): SingleLiveEvent<WordDetailResponse> {
        return wordDetail
    }

    fun setWordDetail(wordDetail: SingleLiveEvent<WordDetailResponse>) {
        this.wordDetail = wordDetail
    }

    fun getPrePrimaryList(): SingleLiveEvent<List<CalligraphyDefaultResponse>> {
        return prePrimaryList
    }

    fun setPrePrimaryList(prePrimaryList: SingleLiveEvent<List<CalligraphyDefaultResponse>>) {
        this.prePrimaryList = prePrimaryList
    }

    fun getVideoInfo(): SingleLiveEvent<ContentVideo> {
        return videoInfo
    }

    fun setVideoInfo(videoInfo: SingleLiveEvent<ContentVideo>) {
        this.videoInfo = videoInfo
    }

    fun getWritingCourseList(): SingleLiveEvent<List<CalligraphyDefaultResponse>> {
        return writingCourseList
    }

    fun setWritingCourseList(writingCourseList: SingleLiveEvent<List<CalligraphyDefaultResponse>>) {
        this.writingCourseList = writingCourseList
    }

    /**
     * On success the list is posted as received, even when null; on failure handleError runs
     * first, then errorFlag is set and the message is shown.
     */
    fun loadDefaultList() {
        mModel!!.getCalligraphyDefaultList(object :
            LoadCallback<List<CalligraphyDefaultResponse>> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                errorFlag.value = true
                ToastUtil.showGlobal(msg)
            }

            override fun onSuccess(list: List<CalligraphyDefaultResponse>?) {
                defaultList.value = list
            }
        })
    }

    /**
     * Same flow as loadDefaultList, but results go to prePrimaryList.
     */
    fun loadPrePrimaryList() {
        mModel!!.getCalligraphyPrePrimaryList(object :
            LoadCallback<List<CalligraphyDefaultResponse>> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                errorFlag.value = true
                ToastUtil.showGlobal(msg)
            }

            override fun onSuccess(list: List<CalligraphyDefaultResponse>?) {
                prePrimaryList.value = list
            }
        })
    }

    /**
     * Writes into defaultList, the holder loadDefaultList also uses, so an observer of
     * getDefaultList cannot tell which request produced a list.
     */
    fun loadSystemCourse(courseType: String) {
        mModel!!.getSystemCourse(courseType, object :
            LoadCallback<List<CalligraphyDefaultResponse>> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                errorFlag.value = true
                ToastUtil.showGlobal(msg)
            }

            override fun onSuccess(list: List<CalligraphyDefaultResponse>?) {
                defaultList.value = list
            }
        })
    }

    /**
     * On failure it shows the message but neither sets errorFlag nor posts a value, so videoInfo
     * observers get nothing.
     */
    fun loadVideoInfo(videoId: String) {
        mModel!!.getVideoInfoById(videoId, object : LoadCallback<ContentVideo> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                ToastUtil.showGlobal(msg)
            }

            override fun onSuccess(contentVideo: ContentVideo?) {
                videoInfo.value = contentVideo
            }
        })
    }

    /**
     * On failure it posts null without a toast, so wordDetail observers see null for a failed
     * load, and a success may also carry null.
     */
    fun loadWordDetail(wordId: Int) {
        mModel!!.getWordsInfo(wordId, object : LoadCallback<WordDetailResponse> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                wordDetail.value = null
            }

            override fun onSuccess(response: WordDetailResponse?) {
                wordDetail.value = response
            }
        })
    }

    /**
     * Results go to writingCourseList, kept apart from defaultList; failures follow the same
     * errorFlag and message path.
     */
    fun loadWritingCourse(type: String) {
        mModel!!.getWritingCourseRedV2(type, object :
            LoadCallback<List<CalligraphyDefaultResponse>> {
            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                errorFlag.value = true
                ToastUtil.showGlobal(msg)
            }

            override fun onSuccess(list: List<CalligraphyDefaultResponse>?) {
                writingCourseList.value = list
            }
        })
    }
}

/*
 * Loads a video's details by id and submits a finished video task through the shared HttpModel.
 * Each outcome is published on its own ObservableLiveData for a screen to observe.
 */
package com.melnora.app.course

import android.app.Application

import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.WriteTaskVideoSubmitRequest
import com.melnora.app.viewmodel.BaseViewModel

import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.ToastUtil as ToastUtils

/**
 * 课程视频信息获取与视频任务提交
 * */
class CourseViewModel(application: Application) : BaseViewModel<HttpModel>(application) {

    init {
        // The shared HttpModel instance is assigned here, so later calls rely on model being
        // non-null.
        model = HttpModel.getInstance()
    }

    var videoLiveData = ObservableLiveData<ContentVideo>()
    var submitLiveData = ObservableLiveData<Boolean>()


    /**
     * 根据视频id获取视频信息
     * */
    fun loadVideoInfo(videoId: String) {
        // A successful response is posted even when data is null. An error is toasted and passed
        // to handleError, and videoLiveData is not touched, so observers receive nothing for a
        // failed load.
        model!!.getVideoInfoById(videoId, object : HttpCallback<ContentVideo?>() {
            override fun onSuccess(data: ContentVideo?) {
                videoLiveData.value = data
            }

            override fun onError(code: Int, msg: String?) {
                ToastUtils.show(msg)
                handleError(code, msg)
            }
        })
    }


    /**
     * 提交视频任务 videoId(视频id)  day  courseId(课程id)
     * */
    fun submitVideoTask(videoId: String, day: Int, courseId: Int) {
        val request = WriteTaskVideoSubmitRequest()
        request.videoId = videoId
        request.day = day
        request.courseId = courseId
        // The request carries the three arguments unchanged. On success the server's Boolean is
        // posted, which may be null. On error, false is posted after handleError, so observers get
        // a result either way.
        model!!.submitWriteVideoTask(request, object : HttpCallback<Boolean?>() {
            override fun onSuccess(data: Boolean?) {
                submitLiveData.setValue(data)
            }

            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
                submitLiveData.setValue(false)
            }
        })
    }
}

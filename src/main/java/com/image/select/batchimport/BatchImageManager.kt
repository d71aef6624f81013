/*
 * Splits a list of images into date batches and sums their sizes, then hands both to a
 * BatchCallback. Grouping runs as a doOnNext side effect on an io thread, and the callback runs on
 * the Android main thread from onComplete, or from onError with a null list and zero total. Each
 * image is compared only with the last batch created, so one batch per date holds only when the
 * input is already ordered by add time.
 */
package com.image.select.batchimport

import app.device.TimeUtils as TimeUtil
import com.image.select.bean.ImageInfo
import com.yuri.xlog.XLog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BatchImageManager {
    /**
     * Running total of image sizes, added to inside classifyImage and reported in onComplete.
     */
    private var mImageTotalLength = 0L

    /**
     * Groups the images into batches by the calendar date of their add time
     * and reports the batches together with the summed image size.
     */
    fun classifyImage(srcImageList: ArrayList<ImageInfo>, callback: BatchCallback) {
        // Filled on the io thread and read in onComplete only after every image has passed through
        // doOnNext.
        val batchImageInfoList = ArrayList<BatchImageInfo>()
        Observable.fromIterable(srcImageList)
            .doOnNext {
                mImageTotalLength += it.size
                if (batchImageInfoList.size == 0) {
                    val imageInfo = BatchImageInfo()
                    imageInfo.timestamp = it.addTime
                    imageInfo.addImage(it)
                    batchImageInfoList.add(imageInfo)
                } else {
                    // Only the most recent batch is checked, so dates A, A, B, A yield three
                    // batches: [A, A], [B], [A].
                    var imageInfo = batchImageInfoList[batchImageInfoList.size - 1]
                    // Both times are scaled by 1000 before formatting, and batches split when the
                    // two formatted date strings differ.
                    var preKey = TimeUtil.getDate(imageInfo.timestamp * 1000)
                    var key = TimeUtil.getDate(it.addTime * 1000)
                    if (key != preKey) {
                        imageInfo = BatchImageInfo()
                        imageInfo.timestamp = it.addTime
                        imageInfo.addImage(it)
                        batchImageInfoList.add(imageInfo)
                    } else {
                        imageInfo.addImage(it)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ImageInfo> {
                override fun onComplete() {
                    XLog.d("size:${batchImageInfoList.size},totalLength:$mImageTotalLength")
                    callback.onClassifyOver(batchImageInfoList, mImageTotalLength)
                }

                override fun onSubscribe(d: Disposable) {
                }

                // Left empty because all grouping already happens in doOnNext.
                override fun onNext(imageInfo: ImageInfo) {
                }

                // Failure reports a null list and zero length instead of a partial result.
                override fun onError(e: Throwable) {
                    (e as java.lang.Throwable).printStackTrace()
                    callback.onClassifyOver(null, 0)
                }
            })
    }


    interface BatchCallback {
        fun onClassifyOver(list: ArrayList<BatchImageInfo>?, totalLength: Long)
    }
}

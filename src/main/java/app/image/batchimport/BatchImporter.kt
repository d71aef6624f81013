/*
 * Groups a list of images into date batches off the main thread and hands the batches, with the
 * summed size of all images, to a callback on the main thread. loadBatches streams the images on
 * an io scheduler, where addToBatch appends each to the batch list and adds to totalLength.
 * BatchObserver then delivers that same list when the stream completes, or null and 0 on error.
 */
package app.image.batchimport

import app.device.TimeUtils
import app.log.Logger
import com.image.select.batchimport.BatchImageInfo
import com.image.select.bean.ImageInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BatchImporter {

    /**
     * Running sum of info.size for every image addToBatch has handled on this instance.
     */
    private var totalLength:Long = 0



    interface BatchCallback{

        fun onBatchesReady(batches:ArrayList<BatchImageInfo>?,totalLength: Long)
    }


    class BatchObserver(private val callback: BatchCallback,
                        private val list:ArrayList<BatchImageInfo>,
                        private val importer: BatchImporter):Observer<ImageInfo>{
        override fun onComplete() {
            Logger.log("size:" + list.size + ",totalLength:" + importer.totalLength)
            callback.onBatchesReady(list,importer.totalLength)
        }

        override fun onSubscribe(d: Disposable) {

        }

        /**
         * Empty because batching already happens in doOnNext, before the switch to the main
         * thread.
         */
        override fun onNext(t: ImageInfo) {

        }

        override fun onError(e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
            callback.onBatchesReady(null,0)
        }
    }



    /**
     * A new batch starts whenever an image's formatted time differs from the last batch's, so only
     * adjacent images share a batch: times formatting to X, X, Y, X give batches of 2, 1 and 1.
     */
    private  fun addToBatch(batchImageInfoList: ArrayList<BatchImageInfo>, info: ImageInfo){
        totalLength += info.size
        if (batchImageInfoList.size == 0) {
            val batch: BatchImageInfo = BatchImageInfo()
            batch.timestamp = info.addTime
            batch.addImage(info)
            batchImageInfoList.add(batch)

        } else {
            val last: BatchImageInfo = batchImageInfoList[batchImageInfoList.size - 1]
            val time: String = TimeUtils.formatTime(last.timestamp * 1000)
            val newTime: String = TimeUtils.formatTime(info.addTime * 1000)
            if (newTime != time) {
                val next: BatchImageInfo = BatchImageInfo()
                next.timestamp = info.addTime
                next.addImage(info)
                batchImageInfoList.add(next)
            } else {
                last.addImage(info)

            }
        }
    }

    fun loadBatches(srcImageList: ArrayList<ImageInfo>,
                     callback: BatchCallback){

        val batchInfoList:ArrayList<BatchImageInfo> = ArrayList()

        Observable.fromIterable(srcImageList)
                .doOnNext{imageInfo: ImageInfo? ->
                    addToBatch(batchInfoList, imageInfo!!)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BatchObserver(callback, batchInfoList, this))



    }


}

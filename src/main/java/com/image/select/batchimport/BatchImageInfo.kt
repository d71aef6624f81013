/*
 * Groups ImageInfo entries under one timestamp as a batch, with images added one at a time through
 * addImage. The CREATOR companion rebuilds an instance through the Parcel constructor.
 */
package com.image.select.batchimport

import android.os.Parcel
import android.os.Parcelable
import com.image.select.bean.ImageInfo

class BatchImageInfo() : Parcelable {
    var images = ArrayList<ImageInfo>()
    /**
     * Batch timestamp, 0 until set. It is the value that writeToParcel writes.
     */
    var timestamp: Long = 0

    constructor(parcel: Parcel) : this() {
        timestamp = parcel.readLong()
    }

    fun addImage(imageInfo: ImageInfo) {
        images.add(imageInfo)
    }


    /**
     * Must write fields in the same order the Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BatchImageInfo> {
        override fun createFromParcel(parcel: Parcel): BatchImageInfo {
            return BatchImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<BatchImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}

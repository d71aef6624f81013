/*
 * Carries the album picker settings through a Parcel: maximum count, camera option, selection
 * mode, grid columns, toolbar color and a preview flag.
 */
package com.image.select.bean

import android.os.Parcel
import android.os.Parcelable

data class AlbumConfig(var maxCount: Int = 9,
                       var showCamera: Boolean = false,
                       var selectModel: Int = 1,
                       var gridColumns: Int = 4,
                       var toolbarColor: Int = -1) : Parcelable {


    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode, copy and
     * toString, but it is still parceled last.
     */
    var showPreview: Boolean = false

    /**
     * Reads in writeToParcel's order, with booleans stored as a byte where any nonzero byte means
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()) {
        showPreview = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxCount)
        parcel.writeByte(if (showCamera) 1 else 0)
        parcel.writeInt(selectModel)
        parcel.writeInt(gridColumns)
        parcel.writeInt(toolbarColor)
        parcel.writeByte(if (showPreview) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlbumConfig> {
        override fun createFromParcel(parcel: Parcel): AlbumConfig {
            return AlbumConfig(parcel)
        }

        override fun newArray(size: Int): Array<AlbumConfig?> {
            return arrayOfNulls(size)
        }
    }


}

/*
 * Holds one table component's ids, type, content path, pinyin, text, integer corner coordinates
 * and a RectF, and moves them across a Parcel. The write order in writeToParcel must match the
 * argument order in CREATOR. Table writes and reads these records inline inside its own parcel, so
 * a layout change here also changes what a Table parcel contains.
 */
package com.dalrivan.basewrite.request

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import lib.annotation.model.Model

@Model
class TableComponent(
        var componentsId:Int=0,

        var tableId:Int=0,// 所属表格序号

        var componentsType:Int=0,

        var contentPath:String="",

        var pinyin:String="",

        var text:String="",

        var x0:Int =0,

        var y0:Int =0,

        var x1:Int =0,

        var y1:Int =0,

        var rectF:RectF
) :
        Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(componentsId)
        parcel.writeInt(tableId)
        parcel.writeInt(componentsType)
        parcel.writeString(contentPath)
        parcel.writeString(pinyin)
        parcel.writeString(text)
        parcel.writeInt(x0)
        parcel.writeInt(y0)
        parcel.writeInt(x1)
        parcel.writeInt(y1)
        // The RectF goes last through writeParcelable, which records its class so readParcelable
        // can rebuild it using this class's loader.
        parcel.writeParcelable(rectF,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TableComponent> = object : Parcelable.Creator<TableComponent> {
            // The three strings are read as non-null, which holds because writeToParcel always
            // writes the non-null String fields.
            override fun createFromParcel(parcel: android.os.Parcel): TableComponent {
                return TableComponent(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readParcelable(TableComponent::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<TableComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}

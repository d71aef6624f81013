/*
 * Holds one table's ids, name, integer corner coordinates, component list and a RectF, and moves
 * them across a Parcel. writeToParcel writes the scalar fields in a fixed order, then the
 * component count, then each component's own fields inline, then the RectF. CREATOR reads them
 * back in exactly that order. Any change to one side must be mirrored in the other, and in
 * TableComponent's parcel layout.
 */
package com.dalrivan.basewrite.request

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import lib.annotation.model.Model

@Model
class Table(
        var tableId:Int=0,

        var pageId:Int=0,

        var formId:Int=0,

        var tableName:String="",

        var x0:Int =0,

        var y0:Int =0,

        var x1:Int =0,

        var y1:Int =0,

        var tableComponentsList:List<TableComponent>,

        var rectF:RectF
) :
        Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tableId)
        parcel.writeInt(pageId)
        parcel.writeInt(formId)
        parcel.writeString(tableName)
        parcel.writeInt(x0)
        parcel.writeInt(y0)
        parcel.writeInt(x1)
        parcel.writeInt(y1)
        // The count goes first so the reader knows how many component records follow. The
        // components are written inline rather than through writeParcelable, so no class name
        // comes before them.
        parcel.writeInt(tableComponentsList.size)
        tableComponentsList.forEach { it.writeToParcel(parcel,0) }
        parcel.writeParcelable(rectF,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Table> = object : Parcelable.Creator<Table> {
            override fun createFromParcel(parcel: android.os.Parcel): Table {
                return Table(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        ArrayList<TableComponent>().apply {
                            // Reads the count written ahead of the components; an empty list was
                            // written as 0 and comes back as an empty ArrayList.
                            val size=parcel.readInt()
                            this.ensureCapacity(size)
                            repeat(size){
                                // Each record is rebuilt with TableComponent's creator directly,
                                // matching the inline writes, rather than with readParcelable.
                                add(TableComponent.CREATOR.createFromParcel(parcel))
                            }
                        },
                        parcel.readParcelable(Table::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<Table?> {
                return arrayOfNulls(size)
            }
        }
    }
}

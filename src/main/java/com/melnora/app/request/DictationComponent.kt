/*
 * Holds one dictation component: its ids, type, content path, pinyin and text, four integer
 * coordinates, and two RectF areas. It is Parcelable so it can be passed in Bundles or Intents.
 * writeToParcel and createFromParcel must keep the same field order, because the parcel is read
 * back by position. hasWrite reports whether paperComponentId has moved away from its -1 default.
 */
package com.melnora.app.request

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

class DictationComponent(
    var reWriteRect: RectF? = null,
    var canWrite: Boolean = true,
    var logicId: Int = -1,
    var paperComponentId: Int = -1,
    var componentsId: Int = 0,
    var tableId: Int = 0,
    var componentsType: Int = 0,
    var contentPath: String = "",
    var pinyin: String = "",
    var text: String = "",
    var x0: Int = 0,
    var y0: Int = 0,
    var x1: Int = 0,
    var y1: Int = 0,
    var rectF: RectF
) : Parcelable {

    /**
     * -1 is the default paperComponentId, so any assigned id counts as written.
     */
    fun hasWrite(): Boolean {
        return paperComponentId != -1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field here must sit at the same position as in createFromParcel, so a new field has to
     * be added to both at the same place; canWrite travels as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(reWriteRect, flags)
        parcel.writeInt(if (canWrite) 1 else 0)
        parcel.writeInt(logicId)
        parcel.writeInt(paperComponentId)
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
        parcel.writeParcelable(rectF, flags)
    }

    /**
     * The companion is named CREATOR because Android's Parcelable contract looks for a static
     * field with that name.
     */
    companion object CREATOR : Parcelable.Creator<DictationComponent> {
        override fun createFromParcel(parcel: Parcel): DictationComponent {
            // The strings are asserted non-null because the properties were written from non-null
            // Strings, and rectF must be present; reWriteRect may come back null.
            return DictationComponent(
                reWriteRect = parcel.readParcelable<RectF>(DictationComponent::class.java.classLoader),
                canWrite = parcel.readInt() != 0,
                logicId = parcel.readInt(),
                paperComponentId = parcel.readInt(),
                componentsId = parcel.readInt(),
                tableId = parcel.readInt(),
                componentsType = parcel.readInt(),
                contentPath = parcel.readString()!!,
                pinyin = parcel.readString()!!,
                text = parcel.readString()!!,
                x0 = parcel.readInt(),
                y0 = parcel.readInt(),
                x1 = parcel.readInt(),
                y1 = parcel.readInt(),
                rectF = parcel.readParcelable<RectF>(DictationComponent::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<DictationComponent?> {
            return arrayOfNulls(size)
        }
    }

}

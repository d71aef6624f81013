/*
 * Holds one dictation component's ids, cropped-image path, pinyin, word text, corner coordinates
 * and two rectangles, and passes it between Android components as a Parcelable. writeToParcel
 * writes the fields in constructor order. CREATOR.createFromParcel reads them back in that same
 * order straight into the constructor, so the two lists must stay aligned field for field.
 */
package com.dalrivan.basewrite.request

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 听写组件
 * @param logicId（如element。id，面积裁切截图）
 * @param paperComponentId (点击笔尖连接的id，每次都会变，唯一，用于上传图片的id)
 * @param componentsId (组件ID，如拼音在组件id：113)
 * @param tableId (对应表ID,如张三的听写ID)
 * @param componentsType (组件类型)
 * @param contentPath (裁切图像的地址)
 * @param pinyin（词语的拼音）
 * @param text(词语字符)
 */
class DictationComponent(
    var reWriteRect: RectF? = null,//二次书写传递的矩形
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
    var rectF: RectF,
) : Parcelable {
    /**
     * The component counts as written only when paperComponentId is no longer its default of -1,
     * so an id of 0 also counts as written.
     */
    fun hasWrite() = paperComponentId != -1

    /**
     * Each write must match the argument at the same position in createFromParcel. The Boolean
     * goes out as 1 or 0 and comes back as true for any nonzero int.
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
        // rectF is non-nullable, so it is always written, and the reader asserts it non-null.
        parcel.writeParcelable(rectF, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DictationComponent> {
            override fun createFromParcel(parcel: Parcel): DictationComponent {
                return DictationComponent(
                    parcel.readParcelable(DictationComponent::class.java.classLoader)  ,
                    parcel.readInt() !=0,
                    parcel.readInt(),
                    parcel.readInt(),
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
                    parcel.readParcelable<RectF>(DictationComponent::class.java.classLoader)!!  ,

                    )
            }

            // The platform uses this to size arrays of this type, and every slot starts out null.
            override fun newArray(size: Int): Array<DictationComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}

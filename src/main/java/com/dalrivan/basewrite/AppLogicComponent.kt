/*
 * Holds one recognized component's ids, texts, coordinate bounds and rectangles, and carries it
 * across Android `Parcel` boundaries. `writeToParcel` writes the fields in constructor order.
 * `ParcelCreator.createFromParcel` reads them back in that same order and passes them to the
 * constructor by position. Adding, removing or reordering a field therefore means changing both
 * lists together.
 */
package com.dalrivan.basewrite

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import common.parcel.annotation.ParcelableModel

/**
 * describe 逻辑识别组件
 */
@ParcelableModel
class AppLogicComponent constructor(
    // 窗口矩形
    var bottomRect: RectF? = null,
    // 是否可写入
    var canWrite: Boolean = true,
    // 组件逻辑id
    var logicId: Int = -1,
    // 纸张类型id
    val paperComponentId: Int = -1,

    // 识别的组件id
    var componentsId: Int = 0,
    // 表格id
    var tableId: Int = 0,
    // 组件类型
    var componentsType: Int = 0,
    // 图片路径
    var contentPath: String = "",
    // 顶部字符
    var topText: String = "",
    // 底部字符
    var text: String = "",
    // 矩形坐标最小x
    var x0: Int = 0,
    // 矩形坐标最小y
    var y0: Int = 0,
    // 矩形坐标最大x
    var x1: Int = 0,
    // 矩形坐标最大y
    var y1: Int = 0,
    // 坐标矩形
    var rectF: RectF,
    // 类型
    var type: Int = -1,
) : Parcelable {

    /**
     * Android calls this creator to rebuild instances; `companion.CREATOR` exposes it.
     */
    class ParcelCreator : Parcelable.Creator<AppLogicComponent> {
        /**
         * Each read must match the write at the same position in `writeToParcel`. `canWrite` comes
         * back as true for any non-zero int. Null strings become "". `bottomRect` may stay null,
         * but a null `rectF` becomes an empty `RectF` because that property is non-null.
         */
        override fun createFromParcel(parcel: Parcel): AppLogicComponent {
            val component: AppLogicComponent
            component = AppLogicComponent(
                parcel.readParcelable<RectF>(AppLogicComponent::class.java.getClassLoader()),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable<RectF>(AppLogicComponent::class.java.getClassLoader()) ?: RectF(),
                parcel.readInt()
            )
            return component
        }

        /**
         * Returns an array of the requested size with every slot null, as `Parcelable.Creator`
         * expects.
         */
        override fun newArray(size: Int): Array<AppLogicComponent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True for every id except the default -1.
     */
    val isNonDefaultPaper get() = paperComponentId != -1

    /**
     * Returns 0, which tells Android the parcel holds no file descriptors or other special
     * objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(bottomRect, flags)
        // A boolean is stored as 1 or 0; `createFromParcel` maps any non-zero value back to true.
        dest.writeInt(if (canWrite) 1 else 0)
        dest.writeInt(logicId)
        dest.writeInt(paperComponentId)
        dest.writeInt(componentsId)
        dest.writeInt(tableId)
        dest.writeInt(componentsType)
        dest.writeString(contentPath)
        dest.writeString(topText)
        dest.writeString(text)
        dest.writeInt(x0)
        dest.writeInt(y0)
        dest.writeInt(x1)
        dest.writeInt(y1)
        dest.writeParcelable(rectF, flags)
        dest.writeInt(type)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }


}

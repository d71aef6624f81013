package com.melnora.app

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Parcelable by hand: createFromParcel must read the fields in exactly the order writeToParcel
 * writes them, or every later field is shifted.
 */
@Keep
class AppLogicComponent(
        var bottomRect: RectF? = null,

        var canWrite: Boolean = true,

        var logicId: Int = -1,
        /**
         * 默认为-1
         */
        val paperComponentId: Int = -1,
        var componentsId: Int = 0,
        var tableId: Int = 0,
        var componentsType: Int = 0,
        var contentPath: String? = "",
        var topText: String? = "",
        var text: String? = "",
        var x0: Int = 0,
        var y0: Int = 0x0,
        var x1: Int = 0x0,
        var y1: Int = 0x0,
        var rectF: RectF,
        var type: Int = -1,
        var paperX0: Int = 0,
        var paperY0: Int = 0,
        var paperX1: Int = 0,
        var paperY1: Int = 0
) : Parcelable

{
    // True once the cell is bound to a paper component, false for the default of -1.
    val isNonDefaultPaper get() = paperComponentId != -1

    /** The write views lay cells out by screen corners: startX/startY/endX/endY are x0/y0/x1/y1, rect is rectF; a cell not given a componentsId is scored as its paper component. */
    constructor(
            logicId: Int = -1, paperComponentId: Int = -1, componentsId: Int = paperComponentId, pagePositionIndex: Int = -1, index: Int = -1,
            status: Int = 0, type: Int = -1, componentsType: Int = 0, startX: Int, startY: Int, endX: Int, endY: Int, rect: RectF,
            paperX0: Int = 0, paperY0: Int = 0, paperStartX: Int = paperX0, paperStartY: Int = paperY0
    ) : this(logicId = logicId, paperComponentId = paperComponentId, componentsId = componentsId, componentsType = componentsType,
            x0 = startX, y0 = startY, x1 = endX, y1 = endY, rectF = rect, type = type, paperX0 = paperStartX, paperY0 = paperStartY) {
        this.status = status
        this.pagePositionIndex = if (index != -1) index else pagePositionIndex
    }

    /** 1 when the cell takes writing (CustomWriteView keeps only those). */
    var status: Int = 0
    var pagePositionIndex: Int = -1
    val startX get() = x0
    val startY get() = y0
    val endX get() = x1
    val endY get() = y1
    val rect get() = rectF
    val canWriteByPaperType get() = canWrite
    val left get() = x0
    val top get() = y0
    /** The page-side corners under the names WriteUtils and the write views read. */
    val paperStartX get() = paperX0
    val paperStartY get() = paperY0
    val paperEndX get() = paperX1
    val paperEndY get() = paperY1

    /** Where the box starts on the printed page (300-dpi px): the offsets its stroke image is drawn from. */
    val imageWidth get() = paperX0
    val imageHeight get() = paperY0


    override fun toString(): String {
        return "\n + logicId: $logicId ，paperComponentId: $paperComponentId canWrite: $canWrite" +
                " top ${rectF?.top} left: ${rectF?.left} width: ${rectF?.right?.minus(rectF?.left?:0f)} height: ${rectF?.bottom?.minus(rectF?.top?:0f)} "
    }

    companion object CREATOR : Parcelable.Creator<AppLogicComponent> {
        override fun createFromParcel(parcel: Parcel): AppLogicComponent {

            // The three strings may be null and are read back as written by writeToParcel.
            // rectF must be non-null when written.
            return AppLogicComponent(
                    parcel.readParcelable(AppLogicComponent::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable<RectF>(AppLogicComponent::class.java.classLoader)!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()

            ).apply {
                status = parcel.readInt()
                pagePositionIndex = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<AppLogicComponent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // bottomRect may be null; writeParcelable records null and readParcelable gives it back as
        // null.
        parcel.writeParcelable(bottomRect, flags)
        // A Boolean is sent as an Int: 1 for true, 0 for false. Any non-zero value reads back as
        // true.
        parcel.writeInt(if (canWrite) 1 else 0)
        parcel.writeInt(logicId)
        parcel.writeInt(paperComponentId)
        parcel.writeInt(componentsId)
        parcel.writeInt(tableId)
        parcel.writeInt(componentsType)
        parcel.writeString(contentPath)
        parcel.writeString(topText)
        parcel.writeString(text)
        parcel.writeInt(x0)
        parcel.writeInt(y0)
        parcel.writeInt(x1)
        parcel.writeInt(y1)
        // Written after y1 and before type, matching the read order in CREATOR.
        parcel.writeParcelable(rectF, flags)
        parcel.writeInt(type)
        parcel.writeInt(paperX0)
        parcel.writeInt(paperY0)
        parcel.writeInt(paperX1)
        parcel.writeInt(paperY1)
        parcel.writeInt(status)
        parcel.writeInt(pagePositionIndex)
    }
}

/*
 * Holds one image's metadata plus its selected and uploaded flags, and carries it between Android
 * components through a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Equality and hashing use only path,
 * displayName and addTime, so copies that differ in id, size or flags compare equal.
 */
package com.image.select.bean

import android.os.Parcel
import android.os.Parcelable

data class ImageInfo(
    var path: String,
    var displayName: String,
    var addTime: Long
) : Parcelable {

    var id: Long = 0
    var width: Int = 0
    var height: Int = 0

    var selected: Boolean = false  // 是否被选中
    var uploaded: Boolean = false  // 是否已上传
    /**
     * Aliases over selected and uploaded; the JvmName setters keep these from clashing on the JVM
     * with the setSelected and setUploaded setters that selected and uploaded generate.
     */
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected") set(value) { selected = value }
    var isUploaded: Boolean
        get() = uploaded
        @JvmName("setIsUploaded") set(value) { uploaded = value }
    var orientation: Int = 0
    var size: Long = 0

    /**
     * A null string read from the Parcel becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong()
    ) {
        id = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
        // Booleans travel as one byte, and any nonzero byte reads as true.
        selected = parcel.readByte() != 0.toByte()
        uploaded = parcel.readByte() != 0.toByte()
        orientation = parcel.readInt()
        size = parcel.readLong()
    }

    override fun toString(): String {
        return "ImageInfo(path='$path', displayName='$displayName', addTime=$addTime, " +
                "id=$id, width=$width, height=$height, isSelected=$selected, isUploaded=$uploaded, " +
                "orientation=$orientation, size=$size)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(path)
        writeString(displayName)
        writeLong(addTime)
        writeLong(id)
        writeInt(width)
        writeInt(height)
        writeByte((if (selected) 1 else 0).toByte())
        writeByte((if (uploaded) 1 else 0).toByte())
        writeInt(orientation)
        writeLong(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing path, displayName or addTime while an instance sits in a hash-based set or map
     * changes its hash, so lookups miss it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageInfo) return false
        return path == other.path &&
                displayName == other.displayName &&
                addTime == other.addTime
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + addTime.hashCode()
        return result
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Parcelable unmarshalling looks up.
         */
        @JvmField
        val CREATOR = ImageInfoCreator()
    }

    class ImageInfoCreator : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo = ImageInfo(parcel)
        override fun newArray(size: Int): Array<ImageInfo?> = arrayOfNulls(size)
    }
}

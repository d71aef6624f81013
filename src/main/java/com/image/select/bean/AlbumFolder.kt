/*
 * Describes one album folder by path, name, cover image and image list, and passes it through a
 * Parcel as one unit. writeToParcel and the Parcel constructor must keep the same field order:
 * path, name, images, cover. Equality and hashing use only the path.
 */
package com.image.select.bean

import android.os.Parcel
import android.os.Parcelable

class AlbumFolder(var path: String? = null) : Parcelable {
    var name: String? = null
    var coverImage: ImageInfo? = null
    /**
     * Starts empty and is filled in place when read from a Parcel.
     */
    var images = ArrayList<ImageInfo>()

    // Reads the fields in the order writeToParcel writes them
    constructor(parcel: Parcel) : this(parcel.readString()) {
        name = parcel.readString()
        parcel.readTypedList(images, ImageInfo.CREATOR)
        // The cover is read with ImageInfo's class loader, so the Parcelable is found.
        coverImage = parcel.readParcelable(ImageInfo::class.java.classLoader)
    }

    /**
     * Allows destructuring such as val (p) = folder to take the path.
     */
    operator fun component1(): String? {
        return path
    }

    /**
     * Returns a new folder carrying only the path, with name, cover and images left at their
     * defaults.
     */
    fun withPath(path: String? = this.path): AlbumFolder {
        return AlbumFolder(path)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeTypedList(images)
        parcel.writeParcelable(coverImage, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumFolder) return false

        // Two folders with the same path are equal whatever their images hold.
        return path == other.path
    }

    override fun hashCode(): Int {
        // A null path hashes to 0, matching equality by path alone.
        return path?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AlbumFolder(path=$path)"
    }


    companion object CREATOR : Parcelable.Creator<AlbumFolder> {
        override fun createFromParcel(parcel: Parcel): AlbumFolder {
            return AlbumFolder(parcel)
        }

        override fun newArray(size: Int): Array<AlbumFolder?> {
            return arrayOfNulls(size)
        }
    }


}

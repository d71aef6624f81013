/*
 * Describes one form page: its page and form sizes, page image path, four code values, form name
 * and cover, and the tables on the page, and carries it across Android components as a Parcelable.
 * Equality, hashing and toString are written out over all sixteen constructor properties.
 * writeToParcel writes the fields in constructor order, with the table list stored as a count
 * followed by each table's own parcel form. CREATOR rebuilds the fields in the same sequence, so
 * any new field must be placed identically in both.
 */
package com.dalrivan.basewrite.request

import android.os.Parcel
import android.os.Parcelable

//单页每页试卷数据
data class ModuleInfo(
    var formPageId: Int,
    var formId: Int,
    var pageNumber: Int,
    var pageWidth: Int,
    var pageHeight: Int,
    var formWidth: Int,
    var formHeight: Int,
    var pageImgPath: String,
    var codeS: Int,
    var codeO: Int,
    var codeN: Int,
    var codeP: Int,
    var formName: String,
    var formCover: String,
    var tableList: List<Table>,
    var pageNum: Int
) : Parcelable {

    /**
     * Two pages are equal only when every property matches. tableList is compared element by
     * element in order, so this also relies on Table's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ModuleInfo) return false

        return formPageId == other.formPageId &&
                formId == other.formId &&
                pageNumber == other.pageNumber &&
                pageWidth == other.pageWidth &&
                pageHeight == other.pageHeight &&
                formWidth == other.formWidth &&
                formHeight == other.formHeight &&
                pageImgPath == other.pageImgPath &&
                codeS == other.codeS &&
                codeO == other.codeO &&
                codeN == other.codeN &&
                codeP == other.codeP &&
                formName == other.formName &&
                formCover == other.formCover &&
                tableList == other.tableList &&
                pageNum == other.pageNum
    }

    override fun hashCode(): Int {
        // Folds each property's hash with the multiplier 31 in the same order that equals checks
        // them, so equal objects hash equally. For example, formPageId 1 and formId 2 give 31*1+2
        // = 33 before the next fold.
        var result = formPageId.hashCode()
        result = 31 * result + formId.hashCode()
        result = 31 * result + pageNumber.hashCode()
        result = 31 * result + pageWidth.hashCode()
        result = 31 * result + pageHeight.hashCode()
        result = 31 * result + formWidth.hashCode()
        result = 31 * result + formHeight.hashCode()
        result = 31 * result + pageImgPath.hashCode()
        result = 31 * result + codeS.hashCode()
        result = 31 * result + codeO.hashCode()
        result = 31 * result + codeN.hashCode()
        result = 31 * result + codeP.hashCode()
        result = 31 * result + formName.hashCode()
        result = 31 * result + formCover.hashCode()
        result = 31 * result + tableList.hashCode()
        result = 31 * result + pageNum.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(formPageId)
        parcel.writeInt(formId)
        parcel.writeInt(pageNumber)
        parcel.writeInt(pageWidth)
        parcel.writeInt(pageHeight)
        parcel.writeInt(formWidth)
        parcel.writeInt(formHeight)
        parcel.writeString(pageImgPath)
        parcel.writeInt(codeS)
        parcel.writeInt(codeO)
        parcel.writeInt(codeN)
        parcel.writeInt(codeP)
        parcel.writeString(formName)
        parcel.writeString(formCover)
        // The count goes first so the reader knows how many Table records to consume. An empty
        // list writes 0 and nothing else.
        parcel.writeInt(tableList.size)
        tableList.forEach {
            // Tables are written inline with flags 0 rather than through writeParcelable, so no
            // class name is stored and they must be read back with Table.CREATOR directly.
            it.writeToParcel(parcel, 0)
        }
        // pageNum sits after the variable-length table block, so it can only be read once every
        // table has been consumed.
        parcel.writeInt(pageNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The tableList part of this string is built from each Table's own toString.
     */
    override fun toString(): String {
        return "ModuleInfo(formPageId=$formPageId, formId=$formId, pageNumber=$pageNumber, pageWidth=$pageWidth, pageHeight=$pageHeight, formWidth=$formWidth, formHeight=$formHeight, pageImgPath=$pageImgPath, codeS=$codeS, codeO=$codeO, codeN=$codeN, codeP=$codeP, formName=$formName, formCover=$formCover, tableList=$tableList, pageNum=$pageNum)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModuleInfo> {
            override fun createFromParcel(parcel: Parcel): ModuleInfo {
                return ModuleInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    mutableListOf<Table>().apply {
                        // The range end is evaluated once, so the count is read a single time
                        // before the loop, and each pass then reads one table. A count of 0 leaves
                        // the list empty.
                        for (i in 0 until parcel.readInt()) {
                            add(Table.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ModuleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}

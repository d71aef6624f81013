/*
 * Reports loaded album folders, which may be null, or that no data exists.
 */
package com.image.select.callback

import com.image.select.bean.AlbumFolder

interface InitAlbumCallback {

    fun onInitFinish(folders: ArrayList<AlbumFolder>?)

    fun onDataNoAvaliable()
}

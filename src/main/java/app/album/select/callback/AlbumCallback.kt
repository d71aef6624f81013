/*
 * Implementers get either onEmpty or onFoldersLoaded; the folder list may be null, so check it
 * before use.
 */
package app.album.select.callback

import com.image.select.bean.AlbumFolder

/**
 * What AlbumLoader.loadFolders reports: no images, or the folders it found (the first one holds
 * every image).
 */
interface AlbumCallback {

    fun onEmpty()

    fun onFoldersLoaded(folders: ArrayList<AlbumFolder>?)
}

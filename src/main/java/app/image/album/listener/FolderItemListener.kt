/*
 * Single-method callback that receives the tapped folder and its position.
 */
package app.image.album.listener

import com.image.select.bean.AlbumFolder

/** Told which album folder row was tapped. */
interface FolderItemListener {
    fun onFolderClick(folder: AlbumFolder, position: Int)
}

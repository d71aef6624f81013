/*
 * Queries the device's external image store through a CursorLoader and groups the rows into
 * folders by parent directory. Ahead of those folders sits one named "allPhoto", which receives
 * every row that could be read. The class is one shared instance, and init must run before
 * loadFolders because it builds the projection, the label and mLoader that onCreateLoader hands
 * back. loadFolders answers from folderMap when it already holds folders; otherwise onLoadFinished
 * turns each row into an ImageInfo with buildImageInfo, places it with findFolder, reports the
 * list and caches it through setFolders. The images list is separate state, changed only through
 * addImage, removeImage and clear.
 */
package album.select

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import app.album.select.callback.AlbumCallback
import album.select.recorder.UploadRecorder
import app.log.Logger
import com.image.select.R
import com.image.select.bean.AlbumFolder
import com.image.select.bean.ImageInfo
import java.io.File

class AlbumLoader private constructor() {
    companion object Factory{
        val instance : AlbumLoader
            get() = SingletonHolder.get()
    }

    /**
     * Holds the one instance, created when the holder is first touched; with the private
     * constructor this is the only way to obtain an AlbumLoader.
     */
    object SingletonHolder {
        private val loaderInstance = AlbumLoader()
        fun get(): AlbumLoader {
            return loaderInstance
        }
    }
    /**
     * Cache of the last loaded folders keyed by folder path; while it is non-empty, loadFolders
     * skips the query.
     */
    private var folderMap:MutableMap<String, AlbumFolder> = mutableMapOf()
    /**
     * These lateinit fields are set by init; reading them before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var IMAGE_PROJECTION: Array<String>
    lateinit var mLoader: CursorLoader
    val images = arrayListOf<ImageInfo>()
    lateinit var mPhotoFolderName: String
    /**
     * The same id is used on every call, so once a loader exists initLoader reuses it instead of
     * calling onCreateLoader again.
     */
    private val loaderId = 1000

    /**
     * Returns null when nothing is cached, else a new list of the cached folders in the order
     * setFolders inserted them, since mutableMapOf keeps insertion order.
     */
    private fun buildFolderList(): ArrayList<AlbumFolder>? {
        return if (folderMap.isEmpty()) null else {
            ArrayList<AlbumFolder>().apply {
                addAll(folderMap.values)
            }
        }
    }

    val imageCount:Int get() = images.size

    fun addImage(imageInfo: ImageInfo){
        images.add(imageInfo)
    }

    /**
     * Empties both the image list and the folder cache, so the next loadFolders queries again.
     */
    fun clear(){
        images.clear()
        folderMap.clear()
    }

    /**
     * Reads the row the cursor currently points at without moving it; a missing column from
     * getColumnIndexOrThrow or a cursor state error is logged and yields null, which
     * onLoadFinished skips with continue.
     */
    fun buildImageInfo(cursor: Cursor, uploadRecorders: List<UploadRecorder>?): ImageInfo? {
        var name: String
        val path: String
        val time: Long
        val size: Long
        val id: Long
        var width: Int
        var height: Int
        val orientation: Int
        try {
            name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
            size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
            orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION))
            // An orientation of 90 or 270 swaps the stored sizes. For example, 4000x3000 with
            // orientation 90 gives width 3000 and height 4000.
            if (orientation % 180 == 0) {
                width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
            } else {
                width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))

            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            Logger.error(e)
            return null
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Logger.error(e)
            return null
        }

        val imageInfo = ImageInfo(path = path, displayName = name, addTime = time)
        with(imageInfo) {
            this.id = id
            this.size = size
            this.orientation = orientation
            this.width = width
            this.height = height
        }

        // Only a non-null empty list sets isUploaded to false; null, as loadFolders passes, or a
        // non-empty list leaves isUploaded as ImageInfo set it, and the list's entries are never
        // read.
        if (uploadRecorders != null && uploadRecorders.isEmpty()) {
            imageInfo.isUploaded = false
        }
        return imageInfo
    }

    /**
     * Linear scan with null-tolerant TextUtils.equals; because matching never stops early, the
     * last folder with that path is returned, or null when none matches.
     */
    fun findFolder(path: String, albumFolders: ArrayList<AlbumFolder>): AlbumFolder? {
        var target: AlbumFolder? = null
        for (folder in albumFolders) {
            if (TextUtils.equals(folder.path, path)) {
                target = folder
            }
        }
        return target
    }

    fun init(context: Context) {
        // Replaces the folder cache with an empty map, so calling init again forces the next
        // loadFolders to query.
        folderMap = mutableMapOf()
        IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media._ID
        )
        mPhotoFolderName = context.getString(R.string.label_general_folder_name)
        // No selection is given, so every image row comes back, sorted by _ID descending: the most
        // recently inserted rows come first.
        mLoader = CursorLoader(
            context,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            IMAGE_PROJECTION,
            null,
            null,
            " _ID DESC"
        )
    }

    fun loadFolders(loaderManager: LoaderManager, callback: AlbumCallback) {
        // The cached answer is delivered synchronously and is never null here, because the map is
        // non-empty.
        if (folderMap.isNotEmpty()) {
            callback.onFoldersLoaded(buildFolderList())
            return
        }
        loaderManager.initLoader(loaderId, null, object : LoaderManager.LoaderCallbacks<Cursor> {
            override fun onCreateLoader(
                id: Int,
                args: Bundle?
            ): Loader<Cursor> {
                Logger.debug("onCreateLoader")
                return mLoader
            }

            override fun onLoadFinished(
                loader: Loader<Cursor>,
                data: Cursor?
            ) {
                Logger.debug("onLoadFinished")
                // A null cursor ends the callback without notifying the AlbumCallback.
                if (data == null) return
                Logger.info("onLoadFinished.count:" + data.count)
                // On an empty cursor only onEmpty runs and nothing is cached, so the next
                // loadFolders queries again.
                if (data.count <= 0) {
                    callback.onEmpty()
                    return
                }
                // Index 0 is the general folder; every readable row is added to it and also to the
                // folder of its parent directory.
                val folders: ArrayList<AlbumFolder> = ArrayList()
                val generalFolder = AlbumFolder("allPhoto");
                generalFolder.images = ArrayList()
                generalFolder.name = this@AlbumLoader.mPhotoFolderName
                folders.add(generalFolder)
                if (data.moveToFirst()) {
                    do {
                        val imageInfo = buildImageInfo(data, null) ?: continue
                        generalFolder.images.add(imageInfo)
                        // Folders are keyed by the absolute parent path; for
                        // /sdcard/DCIM/Camera/a.jpg that is /sdcard/DCIM/Camera, named Camera. The
                        // first image found for a folder becomes its cover, which under _ID DESC
                        // is its newest one.
                        val folderFile = File(imageInfo.path).parentFile
                        val folderPath = folderFile.absolutePath
                        val target = findFolder(folderPath, folders)
                        if (target == null) {
                            val folder = AlbumFolder()
                            folder.coverImage = imageInfo
                            folder.name = folderFile.name
                            folder.path = folderPath
                            val images = ArrayList<ImageInfo>()
                            images.add(imageInfo)
                            folder.images = images
                            folders.add(folder)

                        } else {
                            target.images.add(imageInfo)
                        }
                    } while (data.moveToNext())
                }
                // The general cover is its first image, the one with the highest _ID; with no
                // readable rows no cover is set here.
                if (generalFolder.images.size > 0) {
                    generalFolder.coverImage = generalFolder.images[0]
                }

                // The callback runs before caching, so folderMap still holds its previous contents
                // while onFoldersLoaded executes.
                callback.onFoldersLoaded(folders)
                setFolders(folders)
            }

            override fun onLoaderReset(loader: Loader<Cursor>) {
                Logger.debug("onLoaderReset")
            }

        })
    }

    /**
     * Clears, then refills the cache keyed by path; folders sharing a path keep only the last one,
     * and a folder with a null path throws at the !! operator.
     */
    fun setFolders(folders: ArrayList<AlbumFolder>){
        folderMap.clear()
        for (folder in folders){
            folderMap[folder.path!!] = folder
        }
    }

    /**
     * Removes the first element equal to imageInfo, as ArrayList.remove does; an absent item
     * leaves the list unchanged.
     */
    fun removeImage(imageInfo: ImageInfo) {
        images.remove(imageInfo)
    }

}

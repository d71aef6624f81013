/*
 * Collects picker settings into one shared AlbumConfig and launches AlbumActivity with it as an
 * intent extra. Each with* call changes that shared config and returns the same object so calls
 * chain; nothing here resets it, so settings carry over to later launches. The launch methods
 * differ only in caller type and request code, PICK or ALBUM, which the result handler has to
 * compare against.
 */
package album.select

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.annotation.NonNull
import com.image.select.album.AlbumActivity
import com.image.select.bean.AlbumConfig

/**
 * 相册挑选
 */
object AlbumPicker {
    const val KEY_SELECTED_RESULT = "selected_result"
    /**
     * Key under which the config is put into the intent; the receiving activity has to read it
     * with this same key.
     */
    const val EXTRA_ALBUM_CONFIG = "albumConfig"
    /**
     * These codes are hexadecimal literals, so 0x1024 is 4132 and 0x2048 is 8264 in decimal;
     * compare results against the constants, not against decimal numbers.
     */
    const val REQUEST_CODE_PICK = 0x100
    const val REQUEST_CODE_CROP = 0x2048
    const val REQUEST_CODE_CAMERA = 0x4096
    const val REQUEST_CODE_ALBUM = 0x1024
    const val REQUEST_CODE_PREVIEW = 0x8192


    const val DEFAULT_SELECT_MODE = 0
    const val DEFAULT_SHOW_MODE = 0
    const val DEFAULT_COLUMN_MODE = 1


    /**
     * Passing this to putExtra requires AlbumConfig to be Serializable or Parcelable, as those are
     * the putExtra overloads that accept an object.
     */
    val config = AlbumConfig();

    /**
     * 最大值
     */
    fun withMaxCount(maxCount: Int): AlbumPicker {
        config.maxCount = maxCount
        return this
    }

    fun withSpanCount(spanCount: Int): AlbumPicker {
        config.gridColumns = spanCount
        return this
    }

    /**
     * 最小值
     */
    fun withMinSize(minSize: Int): AlbumPicker {
        config.selectModel = minSize
        return this
    }

    fun withCamera(camera: Boolean): AlbumPicker {
        config.showCamera = camera
        return this
    }

    /**
     * The crop flag is stored in showPreview.
     */
    fun withCrop(crop: Boolean): AlbumPicker {
        config.showPreview = crop
        return this
    }

    fun withSelectMode(mode: Int):AlbumPicker {
        config.selectModel = mode
        return this
    }

    fun startFromActivity(@NonNull activity: Activity) {
        val intent = Intent(activity, AlbumActivity::class.java).apply {
            putExtra(EXTRA_ALBUM_CONFIG, config)
        }
        activity.startActivityForResult(intent, REQUEST_CODE_PICK)
    }

    /**
     * Fragment.startActivityForResult routes the result to this fragment's onActivityResult.
     */
    fun startFromFragment(@NonNull fragment: Fragment) {

        val intent = Intent(fragment.context, AlbumActivity::class.java).apply {
            putExtra(EXTRA_ALBUM_CONFIG, config)
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_PICK)

    }

    fun startFromActivityWithCode(@NonNull activity: Activity) {
        val intent = Intent(activity, AlbumActivity::class.java).apply {
            putExtra(EXTRA_ALBUM_CONFIG, config)
        }
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM)
    }

    fun startFromFragmentWithCode(@NonNull fragment: Fragment) {

        val intent = Intent(fragment.context, AlbumActivity::class.java).apply {
            putExtra(EXTRA_ALBUM_CONFIG, config)
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_ALBUM)
    }

}

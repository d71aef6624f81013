/*
 * Lists album folders, one row each with a cover image loaded through Glide from the folder's
 * first image, the folder name and its image count, and paints the selected row with the divider
 * colour. The selected row lives in selectedPosition; a row click updates it, reports the folder
 * to the listener and redraws every row so only one stays highlighted. The background colours are
 * resolved when each holder is created, which always happens before binding. albumFolders is
 * filled by callers, and the adapter reads it on each count and bind.
 */
package image.select.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.image.album.listener.FolderItemListener
import com.bumptech.glide.RequestManager
import com.image.select.R
import com.image.select.bean.AlbumFolder

class AlbumFolderAdapter(val context: Context, requestManager: RequestManager, onFolderItemListener: FolderItemListener) : BaseListAdapter<AlbumFolder>(context) {
    /**
     * Starts at 0, so the first folder shows as highlighted before any click; only onViewClick
     * changes it.
     */
    private var selectedPosition = 0
    var dividerColor = 0
    var whiteColor = 0
    /**
     * Read directly by getItemCount and bindItem; a caller that replaces or changes this list has
     * to request the refresh itself.
     */
    var albumFolders = ArrayList<AlbumFolder>()
    val folderItemListener: FolderItemListener
    val requestManager: RequestManager

    override fun getItemCount(): Int {
        return if (albumFolders.isEmpty()) {
            0
        } else albumFolders.size
    }

    override fun createItemViewHolder(viewGroup: ViewGroup?, viewType: Int): BaseViewHolder {
        // Both colours are looked up on every holder creation; bindItem relies on them already
        // being set.
        dividerColor = ContextCompat.getColor(viewGroup!!.context, R.color.baselib_divider)
        whiteColor = ContextCompat.getColor(viewGroup.context, R.color.white)
        val imageView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_album_folder_list, viewGroup, false)
        return AlbumFolderViewHolder(imageView)
    }

    inner class AlbumFolderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val folder = albumFolders[position]
            // An empty folder skips the load and leaves the cover view as it is.
            if (folder.images.size > 0) {
                requestManager.load(folder.images[0].path).centerCrop().placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder).into(itemView.findViewById<View>(R.id.iv_cover) as ImageView)
            }
            (itemView.findViewById<View>(R.id.tv_floder_name) as TextView).text = folder.name
            (itemView.findViewById<View>(R.id.tv_folder_size) as TextView).text = folder.images.size.toString() + "张"
            // Exactly one row, the one matching selectedPosition, gets the divider colour; every
            // other row is reset to white, which matters because views are recycled.
            if (selectedPosition == position) {
                itemView.setBackgroundColor(dividerColor)
            } else {
                itemView.setBackgroundColor(whiteColor)
            }
        }

        override fun bindItemPayloads(position: Int, payloads: List<Any>?) {}
        override fun onViewClick(v: View?, position: Int) {
            // Colours the tapped row at once; the full refresh below then rebinds all rows, so the
            // previously selected row turns white again.
            itemView.setBackgroundColor(dividerColor)
            selectedPosition = position
            folderItemListener.onFolderClick(albumFolders[position], position)
            notifyDataSetChanged()
        }

    }

    init {
        this.folderItemListener = onFolderItemListener
        this.requestManager = requestManager
    }
}

/*
 * Turns a list of Int codes into rows that each show one pose image, inflating
 * layout_item_write_pose per row and choosing the drawable in PoseViewHolder.bindItem.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.shehuan.niv.NiceImageView
import com.melnora.app.R

class WritePoseAdapter(context: Context) : BaseListAdapter<Int>(context) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflated against parent without attaching, so the list can add the row itself.
        return PoseViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_write_pose, parent, false))
    }

    inner class PoseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // Only 1 and 2 have their own images; every other value, including 0 or negatives,
            // shows pose image 3.
            if (item == 1) {
                itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(com.zenlenix.R.drawable.bg_image_write_pose_1)
            } else if (item == 2) {
                itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(com.zenlenix.R.drawable.bg_image_write_pose_2)
            } else {
                itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(com.zenlenix.R.drawable.bg_image_write_pose_3)
            }
        }
    }
}

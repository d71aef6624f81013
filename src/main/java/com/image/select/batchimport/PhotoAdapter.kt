/*
 * Shows a selectable image grid in which each cell's height is one third of the screen width, and
 * Glide loads each image from its path with a placeholder. Selection state lives in each
 * ImageInfo's isSelected flag on the shared list. A checkbox tap flips that flag, rebinds the cell
 * and tells the listener whether every item is now selected. A tap elsewhere on the cell reports
 * its position and view.
 */
package com.image.select.batchimport

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.image.select.R
import com.image.select.bean.ImageInfo

class PhotoAdapter constructor(private val mContext: Context, private var mDataList: List<ImageInfo>)
    : RecyclerView.Adapter<PhotoAdapter.PhotoHolder>() {

    /**
     * Computed once at construction. For example, a screen 1080 px wide gives 360 px.
     */
    private val mItemWidth = getImageWidth(3)
    private val mRequestManager: RequestManager = Glide.with(mContext)
    var mListener: OnAdapterListener? = null

    /**
     * Stops at the first unselected item and returns true for an empty list, since the loop never
     * runs.
     */
    fun isAllChecked(): Boolean {
        for (item in mDataList) {
            if (!item.isSelected) {
                return false
            }
        }
        return true
    }

    fun setDataList(list: List<ImageInfo>) {
        this.mDataList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_grid, parent, false)
        val layoutParams = view.layoutParams
        // Only the height is changed here, so each cell is one third of the screen width tall.
        layoutParams.height = mItemWidth
        return PhotoHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val imageInfo = mDataList[position]
        holder.checkBox.isChecked = imageInfo.isSelected
        // Selected cells get a darker mask (0.5) than unselected ones (0.1), and 0.1 matches the
        // holder's initial alpha.
        holder.maskView.alpha = if (imageInfo.isSelected) 0.5f else 0.1f
        mRequestManager
                .load(imageInfo.path)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(holder.imageView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mCheckFl: FrameLayout? = null
        var imageView: ImageView = itemView.findViewById(R.id.iv_image) as ImageView
        var maskView: View = itemView.findViewById(R.id.mask)
        var checkBox: CheckBox = itemView.findViewById(R.id.cb_checkbox) as CheckBox

        /**
         * mCheckFl is never assigned here, so the toggle listener goes on the checkbox itself.
         */
        init {
            maskView.alpha = 0.1f;
            (mCheckFl ?: checkBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Reads the position at click time, so it reflects where the holder sits now
                    // rather than where it was first bound.
                    val position = layoutPosition
                    val imageInfo = mDataList[position]
                    imageInfo.isSelected = !imageInfo.isSelected
                    // Rebinding refreshes the checkbox and mask from the flipped flag before the
                    // listener hears of the change.
                    notifyItemChanged(position)
                    mListener?.onItemCheckChanged(isAllChecked())
                }
            })
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener?.onItemClick(layoutPosition, v!!)
                }
            })
        }
    }

    fun setOnAdapterListener(listener: OnAdapterListener) {
        mListener = listener
    }

    interface OnAdapterListener {
        fun onItemCheckChanged(allChecked: Boolean)

        fun onItemClick(position: Int, view: View)
    }

    /**
     * Uses integer division, so any remainder pixels are dropped.
     */
    private fun getImageWidth(numLine: Int): Int {
        val metrics: DisplayMetrics = DisplayMetrics()
        val manager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        manager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels / numLine
    }
}

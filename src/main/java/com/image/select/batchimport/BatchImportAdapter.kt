/*
 * Adapter for a vertical list of date batches, where each row shows a date, a select-all button
 * and a nested three-column grid backed by a PhotoAdapter. Per-image selection lives in each
 * ImageInfo's isSelected flag, while mAllCheckedArray caches, per row, whether the whole batch is
 * selected. Taps in the inner grid or on the button update both, redraw the row and pass the new
 * total selected count to mListener. setDataList must run before binding or counting because it
 * creates the lateinit flag array.
 */
package com.image.select.batchimport

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.device.TimeUtils as TimeUtil
import com.zenlenix.widgets.divider.GridDividerDecorator
import com.image.select.R
import com.image.select.bean.ImageInfo

class BatchImportAdapter(private val mContext: Context, private var mDataList: ArrayList<BatchImageInfo>) :
    RecyclerView.Adapter<BatchImportAdapter.BatchHolder>() {
    /**
     * Indexed by row position; must be rebuilt whenever mDataList changes so the indices line up.
     */
    private lateinit var mAllCheckedArray: SparseBooleanArray
    var mListener: OnItemClickListener? = null

    /**
     * Fully checked rows add their whole image count, and other rows add only their selected
     * images. For example, a checked row of 4 plus a row of 5 with 2 selected gives 6.
     */
    fun getCheckedCount(): Int {
        var count = 0
        for (i in 0 until mAllCheckedArray.size()) {
            var info = mDataList[i]
            if (mAllCheckedArray[i]) {
                count += info.images!!.size
            } else {
                for (image in info.images!!) {
                    if (image.isSelected) {
                        count++
                    }
                }
            }
        }
        return count
    }

    /**
     * A partly selected batch has its images list replaced by the selected subset, so the
     * adapter's own data is changed by this call.
     */
    fun getAllCheckedItem(): ArrayList<BatchImageInfo> {
        var list = ArrayList<BatchImageInfo>()
        for (i in 0 until mDataList.size) {
            val imageInfo = mDataList[i]
            if (mAllCheckedArray.get(i)) {
                list.add(imageInfo)
            } else {
                var itemList = ArrayList<ImageInfo>()
                for (image in imageInfo.images!!) {
                    if (image.isSelected) {
                        itemList.add(image)
                    }
                }
                if (itemList.size > 0) {
                    imageInfo.images = itemList
                    list.add(imageInfo)
                }
            }
        }
        return list
    }

    fun setDataList(dataList: ArrayList<BatchImageInfo>) {
        mDataList = dataList
        // Every row starts unchecked regardless of any isSelected flags already set on the images.
        mAllCheckedArray = SparseBooleanArray(dataList.size)
        for (i in 0 until dataList.size) {
            mAllCheckedArray.put(i, false)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_import, parent, false)
        return BatchHolder(view)
    }

    override fun onBindViewHolder(holder: BatchHolder, position: Int) {
        val batchImageInfo = mDataList[position]
        val date = TimeUtil.getDate(batchImageInfo.timestamp * 1000)
        holder.dateView.text = date
        // Each holder keeps one inner adapter, so its data is swapped and refreshed on every bind.
        holder.adapter.setDataList(batchImageInfo.images!!)
        holder.adapter.notifyDataSetChanged()
        // The button label follows the row flag, showing the deselect text when the batch is fully
        // checked.
        if (mAllCheckedArray.get(position)) {
            holder.checkAllBtn.text = "取消全选"
        } else {
            holder.checkAllBtn.text = "全选"
        }
    }

    /**
     * If the row is fully checked, every image is cleared; otherwise every image is selected, even
     * when some already were. The caller must redraw the row.
     */
    fun checkAll(position: Int) {
        val batchImageInfo = mDataList[position]
        val isAllChecked = mAllCheckedArray.get(position)
        for (imageInfo in batchImageInfo.images!!) {
            imageInfo.isSelected = !isAllChecked
        }
        mAllCheckedArray.put(position, !isAllChecked)
    }

    fun getImageList(outerPosition: Int): ArrayList<ImageInfo>? {
        return mDataList[outerPosition].images
    }

    /**
     * After setting one image, the row flag is recomputed from all images so it stays consistent.
     */
    fun setChecked(outerPosition: Int, innerPosition: Int, isChecked: Boolean) {
        val imageInfo = mDataList[outerPosition]
        imageInfo.images!![innerPosition].isSelected = isChecked
        var preAllChecked = mAllCheckedArray.get(outerPosition)
        var allChecked = isItemCheckedAll(outerPosition)
        if (allChecked != preAllChecked) {
            mAllCheckedArray.put(outerPosition, allChecked)
        }
        notifyItemChanged(outerPosition)
    }

    /**
     * An empty batch counts as fully checked because the loop finds no unselected image.
     */
    fun isItemCheckedAll(outerPosition: Int): Boolean {
        val batchImageInfo = mDataList[outerPosition]
        for (imageInfo in batchImageInfo.images!!) {
            if (!imageInfo.isSelected) {
                return false
            }
        }
        return true
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    inner class BatchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dateView: TextView = itemView.findViewById<View>(R.id.tv_date) as TextView
        var checkAllBtn: Button = itemView.findViewById<View>(R.id.btn_all_checked) as Button
        var recyclerView: RecyclerView = itemView.findViewById<View>(R.id.item_recyclerView) as RecyclerView
        var adapter: PhotoAdapter

        /**
         * Layout manager, divider and inner adapter are created once per holder and reused across
         * binds.
         */
        init {
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            recyclerView.addItemDecoration(GridDividerDecorator(mContext))

            adapter = PhotoAdapter(mContext, ArrayList<ImageInfo>())
            adapter.setOnAdapterListener(object : PhotoAdapter.OnAdapterListener {
                override fun onItemClick(position: Int, view: View) {
                    // The holder's layoutPosition is reported as the outer row index and the inner
                    // grid position as the image index.
                    mListener?.onItemClick(layoutPosition, position, view)
                }

                // The inner adapter reports whether all its images are selected, and the row is
                // redrawn only when that changes the cached flag.
                override fun onItemCheckChanged(allChecked: Boolean) {
                    var adapterPosition = layoutPosition
                    val preAllChecked = mAllCheckedArray[adapterPosition]
                    if (allChecked != preAllChecked) {
                        mAllCheckedArray.put(adapterPosition, allChecked)
                        notifyItemChanged(adapterPosition)
                    }
                    mListener?.onItemCheckChange(getCheckedCount())
                }
            }
            )
            recyclerView.adapter = adapter

            // The row is redrawn after toggling so the inner grid and the button label reflect the
            // new state.
            checkAllBtn.setOnClickListener {
                var position = layoutPosition
                checkAll(position)

                notifyItemChanged(position)
                mListener?.onItemCheckChange(getCheckedCount())
            }
        }
    }

    interface OnItemClickListener {
        fun onItemCheckChange(totalCheckCount: Int)
        fun onItemClick(outerPosition: Int, innerPosition: Int, view: View)
    }
}

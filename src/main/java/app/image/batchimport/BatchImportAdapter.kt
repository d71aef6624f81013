/*
 * Shows image batches as rows, each with a date, a select-all button and a three-column grid of
 * that batch's images. Selection lives in two places: the isSelected flag on each ImageInfo, and a
 * per-row all-selected flag in checkedItems. Checkbox toggles in the nested ImageGridAdapter flow
 * up through the holder, which syncs the row flag, rebinds the row and reports the new total to
 * BatchListener. updateData must run before rows are bound or counted, because it is what creates
 * checkedItems.
 */
package app.image.batchimport

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.TimeUtils
import app.ui.widget.decoration.SpacingDecoration
import com.image.select.R
import com.image.select.batchimport.BatchImageInfo
import com.image.select.bean.ImageInfo

class BatchImportAdapter(
    private val context: Context,
    private var dataList: ArrayList<BatchImageInfo>
) :
    RecyclerView.Adapter<BatchImportAdapter.BatchViewHolder>() {

    /**
     * Maps row position to whether the whole batch is selected; updateData fills it with one false
     * entry per batch.
     */
    private lateinit var checkedItems: SparseBooleanArray
    private var listener:BatchListener? = null


    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dateText: TextView
        var checkAllButton:Button
        var imageRecycler:RecyclerView
        var imageAdapter: ImageGridAdapter

        init {

            dateText = itemView.findViewById(R.id.tv_date)
            checkAllButton = itemView.findViewById(R.id.btn_all_checked)
            imageRecycler = itemView.findViewById(R.id.item_recyclerView)

            imageRecycler.layoutManager = GridLayoutManager(context, 3)
            imageRecycler.addItemDecoration(SpacingDecoration(context))
            imageAdapter = ImageGridAdapter(context, ArrayList())
            imageAdapter.setItemListener(object :ImageGridAdapter.ImageGridListener{
                override fun onItemClicked(imagePosition: Int, view:View) {
                    getListener()?.onImageClicked(layoutPosition, imagePosition,view)
                }

                override fun onSelectionChanged(isSelected: Boolean) {
                    val position = layoutPosition
                    // The row flag and button label change only when the grid's all-selected
                    // result differs from the stored flag, e.g. selecting the last unselected
                    // image turns false into true; the total is reported on every toggle.
                    if (isSelected != checkedItems.get(position)) {
                        checkedItems.put(position, isSelected)
                        notifyItemChanged(position)
                    }
                    getListener()?.onSelectionChanged(getSelectedCount())
                }
            })
            imageRecycler.adapter = imageAdapter

            checkAllButton.setOnClickListener { view -> onCheckAllClicked(this, view) }
        }

        /**
         * 监听批处理按钮
         */
        private fun onCheckAllClicked(holder: BatchViewHolder, view: View) {
            // toggleBatch only changes data, so the row is rebound here to refresh both the label
            // and the nested grid's checkboxes.
            val position = holder.layoutPosition
            this@BatchImportAdapter.toggleBatch(position)
            this@BatchImportAdapter.notifyItemChanged(position)
            this@BatchImportAdapter.getListener()?.onSelectionChanged(getSelectedCount())
        }
    }



    /**
     * 设置单张图片的选中状态，并同步该批次的全选状态
     */
    fun setImageChecked(batchPosition: Int, imagePosition: Int, isSelected: Boolean) {
        // Requires a non-null image list; the row flag is recomputed from the images after the
        // change, and the row is always rebound.
        val images = dataList[batchPosition].images!!
        images[imagePosition].isSelected = isSelected
        val wasAllSelected = checkedItems[batchPosition]
        val isAllSelected = isBatchAllChecked(batchPosition)
        if (isAllSelected != wasAllSelected) {
            checkedItems.put(batchPosition, isAllSelected)
        }
        notifyItemChanged(batchPosition)
    }

    /**
     * 批处理操作
     */
    fun toggleBatch(position: Int) {
        val batchInfo = dataList[position]
        // The new state inverts the row flag, not the images, so a batch with 3 of 4 images
        // selected becomes fully selected. Callers must notify the adapter.
        val newState = !checkedItems[position]
        batchInfo.images!!.forEach { it.isSelected = newState }
        checkedItems.put(position, newState)
    }

    fun updateData(dataList: ArrayList<BatchImageInfo>) {
        this.dataList = dataList
        // Every batch starts as not fully selected, whatever isSelected values its images already
        // carry; nothing is notified here.
        checkedItems = SparseBooleanArray(dataList.size)
        for (i in 0 until dataList.size) {
            checkedItems.put(i, false)
        }
    }

    /**
     * 返回选中的批次，未全选的批次只保留选中的图片
     */
    fun getSelectedImages(): ArrayList<BatchImageInfo> {
        val selectedImages = ArrayList<BatchImageInfo>()

        for (i in dataList.indices) {
            val batchInfo = dataList[i]

            // Fully checked batches are added as they are; others keep only their selected images
            // and are dropped when none are selected.
            if (checkedItems[i]) {
                selectedImages.add(batchInfo)
            } else {
                //如果不是按批次操作，并不知道真正的选中数据，仍然需要遍历
                val selectedList = ArrayList<ImageInfo>()
                for (imageInfo in batchInfo.images!!) {
                    if (imageInfo.isSelected) {
                        selectedList.add(imageInfo)
                    }
                }
                if (selectedList.size > 0) {
                    //重置数据
                    batchInfo.images = selectedList
                    selectedImages.add(batchInfo)
                }
            }
        }
        return selectedImages
    }

    /**
     * 当点击一张图片时，可能导致全选状态改变
     */
    fun isBatchAllChecked(batchPosition: Int): Boolean {
        // Returns true for a batch with no images.
        val batchInfo: BatchImageInfo = dataList[batchPosition]
        //遍历数据，判断当前组是否全部被选中
        for (imageInfo in batchInfo.images!!) {
            if (!imageInfo.isSelected) {
                return false
            }
        }
        return true
    }

    /**
     * 直接遍历获取选中的图片数目
     */
    fun getSelectedCount(): Int {
        var num = 0
        // Loops over checkedItems, which after updateData has one entry per batch. Example: a
        // checked batch of 4 plus an unchecked batch with 2 of 5 selected gives 6.
        for (i in 0 until checkedItems.size()) {
            val batchInfo = dataList[i]
            //使用布尔数组方式
            if (checkedItems[i]) {
                num += batchInfo.images!!.size
            } else {
                for (imageInfo in batchInfo.images!!) {
                    if (imageInfo.isSelected) {
                        num++
                    }
                }
            }
        }
        return num
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_import, parent, false)
        return BatchViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batchInfo = dataList[position]
        val time: String = TimeUtils.formatTime(batchInfo.timestamp * 1000)
        holder.dateText.text = time
        // The grid receives the batch's own ImageInfo objects, so its toggles write into dataList;
        // setImages does not notify, hence the refresh below.
        holder.imageAdapter.setImages(batchInfo.images!!)
        holder.imageAdapter.notifyDataSetChanged()

        //使用布尔数组方式
        if (checkedItems[position]) {
            holder.checkAllButton.text = "取消全选"
        } else {
            holder.checkAllButton.text = "全选"
        }
    }

    fun getImages(position: Int): ArrayList<ImageInfo>? {
        return dataList[position].images
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    public fun getListener(): BatchListener? {
        return listener
    }

    fun setListener(listener: BatchListener?) {
        this.listener = listener
    }

    /**
     * Assigns the same field as setListener, but takes only a non-null listener.
     */
    fun setSelectionListener(listener: BatchListener) {
        this@BatchImportAdapter.listener = listener
    }


    interface BatchListener{

        fun onImageClicked(batchPosition: Int,imagePosition: Int, view:View)

        fun onSelectionChanged(selectedCount: Int)
    }


}

/*
 * Shows one batch's images as square grid cells with a checkbox and a translucent mask, loading
 * each picture through Glide with a placeholder for loading and errors. A checkbox click flips
 * isSelected on the shared ImageInfo, rebinds the cell and reports to ImageGridListener whether
 * the whole list is now selected. A click elsewhere on the cell only reports its position. The
 * image list is swapped in with setImages, which leaves notifying to the caller.
 */
package app.image.batchimport

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.image.select.R
import com.image.select.bean.ImageInfo

class ImageGridAdapter(private val context: Context,private var images: List<ImageInfo>) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>()
{
    //Glide加载图片
    private val requestManager:RequestManager = Glide.with(context)

    /**
     * 计算Grid单元格宽度
     */
    private val columnWidth = ComputeColumnWidth(3)
    private var listener:ImageGridListener? = null



    interface ImageGridListener{

        fun onItemClicked(imagePosition: Int,view:View)

        fun onSelectionChanged(isSelected:Boolean)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imageView:ImageView
        var mask:View
        var checkBox:CheckBox
        var frameLayout:FrameLayout? = null

        init {
            imageView = itemView.findViewById(R.id.iv_image)
            mask = itemView.findViewById(R.id.mask)
            checkBox = itemView.findViewById(R.id.cb_checkbox)
            mask.alpha = 0.1f
            (frameLayout ?: checkBox).setOnClickListener{view -> toggleImage(this,view)}
            itemView.setOnClickListener { view -> onItemClicked(this,view)}
        }

        private fun onItemClicked(holder: ImageViewHolder, view: View) {
            val position = holder.layoutPosition
            this@ImageGridAdapter.getListener()?.onItemClicked(position,view)
        }

        /**
         * 监听CheckBox
         */
        private fun toggleImage(holder: ImageViewHolder, view: View) {
            val position = holder.layoutPosition
            val imageInfo = this@ImageGridAdapter.images[position]
            // The ImageInfo is the object setImages received from the batch list, so the change is
            // visible to the outer adapter too.
            imageInfo.isSelected = !imageInfo.isSelected
            //同步选中状态
            this@ImageGridAdapter.notifyItemChanged(position)
            //每一次点击后，当前批次里的图片是否全选状态也可能会发生改变
            this@ImageGridAdapter.getListener()?.onSelectionChanged(isAllSelected())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_image_grid, parent, false)
        val layoutParams = itemView.layoutParams
        //高度设为单元格宽度
        layoutParams.height = columnWidth
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imageInfo = images[position]
        holder.checkBox.isChecked = imageInfo.isSelected
        // Selected images get a darker mask, 0.5 alpha instead of the 0.1 set when the holder is
        // created.
        holder.mask.alpha = if (imageInfo.isSelected) 0.5f else 0.1f
        val placeHolder = R.drawable.place_holder
        requestManager.load(imageInfo.path)
            .placeholder(placeHolder)
            .error(placeHolder)
            .into(holder.imageView)

    }

    override fun getItemCount(): Int {
        return images.size
    }

    fun getListener(): ImageGridListener?{
        return listener
    }

    fun setListener(listener: ImageGridListener?){
        this.listener = listener
    }

    fun setItemListener(listener:ImageGridListener){
        this.listener = listener
    }


    /**
     * 当点击一张图片时，可能导致全选状态改变
     */
    fun isAllSelected():Boolean{
        // An empty list counts as fully selected.
        for(imageInfo in images){
            if(!imageInfo.isSelected){
                return false
            }
        }
        return true
    }

    /**
     * Does not notify; BatchImportAdapter follows it with notifyDataSetChanged.
     */
    fun setImages(images:List<ImageInfo>){
        this.images = images
    }

    /**
     * 计算Grid单元格宽度
     */
    private fun ComputeColumnWidth(columnNum:Int): Int {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // Integer division drops the remainder, e.g. 1081 pixels over 3 columns gives 360.
        return dm.widthPixels / columnNum
    }


}

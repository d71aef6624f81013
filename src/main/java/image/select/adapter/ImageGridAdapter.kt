/*
 * Shows images in a grid, with an optional camera cell at adapter position 0 when the config's
 * isShowCameraValue is set; every image position is then shifted by one against imageInfos. The
 * config comes once from AlbumPicker.getConfig() at construction. Cell height is the parent width
 * divided by the column count. In select mode 1 each cell has a checkbox handled by
 * onCheckBoxClick, which asks the listener to select or unselect the image and updates the mask
 * alpha. Taps on cells and on the camera cell go to the listener, and setImageInfos swaps the data
 * and redraws.
 */
package image.select.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import app.device.ToastUtil
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import album.select.AlbumPicker
import com.image.select.callback.ImageItemListener
import com.bumptech.glide.RequestManager
import com.image.select.R
import com.image.select.bean.AlbumConfig
import com.image.select.bean.ImageInfo
import com.tendcloud.dot.DotOnclickListener

class ImageGridAdapter(val context: Context, mRequestManager: RequestManager, mImageItemListener: ImageItemListener) : BaseListAdapter<ImageInfo>(context) {
    /**
     * View type codes; cameraType is used only for position 0, and only when the camera cell is
     * enabled.
     */
    private val imageType = 0
    private val cameraType = 1
    val requestManager: RequestManager = mRequestManager
    private var imageInfos = ArrayList<ImageInfo>()
    private val imageItemListener: ImageItemListener
    private val albumConfig: AlbumConfig
    fun setImageInfos(imageInfos: ArrayList<ImageInfo>) {
        // Keeps the passed list itself, so the caller and the adapter share one list.
        this.imageInfos = imageInfos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (!imageInfos.isEmpty()) {
            // Example: 5 images with the camera on gives 6 cells; an empty list with the camera on
            // still gives 1, so the camera cell shows.
            return imageInfos.size + if (albumConfig.isShowCameraValue) 1 else 0
        }
        return if (albumConfig.isShowCameraValue) {
            1
        } else {
            0
        }
    }

    override fun getViewType(position: Int): Int {
        return if (albumConfig.isShowCameraValue) {
            if (position == 0) {
                cameraType
            } else {
                imageType
            }
        } else {
            imageType
        }
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val windowWidth = viewGroup.width
        // Example: a 1080 px wide parent with 4 columns gives cells 270 px tall, for camera and
        // image cells alike.
        val imageHeight = windowWidth / albumConfig.gridColumnsValue
        return if (viewType == imageType) {
            val imageView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_image_grid, viewGroup, false)
            imageView.layoutParams.height = imageHeight
            ImageViewHolder(imageView)
        } else {
            val cameraView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_camera, viewGroup, false)
            cameraView.layoutParams.height = imageHeight
            CameraViewHolder(cameraView)
        }
    }

    inner class CameraViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {}
        override fun bindItemPayloads(position: Int, payloads: List<Any>?) {}
        override fun onViewClick(v: View?, position: Int) {
            imageItemListener.onCameraClick()
        }
    }

    inner class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @JvmField
        var position = 0
        private fun onCheckBoxClick(imageInfo: ImageInfo,
                                    vh: ImageViewHolder,
                                    adapter: ImageGridAdapter,
                                    position: Int, view: View) {
            // Checks run in order: a zero size counts as a broken image, then an already uploaded
            // image; either one shows a toast, clears the box and stops.
            if (imageInfo.size.toInt() == 0) {
                ToastUtil.showInContext(vh.itemView.context, "图片已损坏!")
                vh.itemView.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = false
                return;
            }
            if (imageInfo.isUploaded) {
                ToastUtil.showInContext(vh.itemView.context, "图片已经上传过!")
                vh.itemView.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = false
                return;
            }
            // Unselecting tells the listener, dims the mask to 0.1 and clears the box.
            if (imageInfo.isSelected) {
                adapter.imageItemListener.unselectImage(imageInfo, position)
                vh.itemView.findViewById<View>(R.id.mask).alpha = 0.1f
                vh.itemView.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = false
            } else {
                // selectImage gets the max count and returns whether the selection was accepted;
                // on refusal the box is cleared and the row is rebound.
                if (!adapter.imageItemListener.selectImage(imageInfo, adapter.albumConfig.maxCountValue, position)) { //选不中
                    vh.itemView.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = false
                    adapter.notifyItemChanged(position)
                }
                vh.itemView.findViewById<View>(R.id.mask).alpha = 0.5f
                vh.itemView.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = true
            }
        }

        override fun bindItem(position: Int) {
            //实际图片的position比请求时候的小1（因为0的位置是相机）
            val imageInfo = getImageInfo(position);
            // Only mode 1 shows the checkbox, mask and upload marker; any other mode hides the
            // checkbox and keeps the mask dim.
            if (albumConfig.selectModelValue == 1) {
                val mImageInfo = imageInfo;
                val mPosition = position;
                // The item and position are captured at bind time, and the listener is set again
                // on each bind, so a recycled view acts on its current image.
                itemView.findViewById<CheckBox>(R.id.cb_checkbox).setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { v -> onCheckBoxClick(mImageInfo, this, this@ImageGridAdapter, mPosition, v) }));
                itemView.findViewById<CheckBox>(R.id.cb_checkbox).isChecked = imageInfo.isSelected
                itemView.findViewById<View>(R.id.mask).alpha = if (imageInfo.isSelected) 0.5f else 0.1f
                itemView.findViewById<ImageView>(R.id.iv_upload_status).visibility = if (imageInfo.isUploaded) View.VISIBLE else View.GONE
            } else {
                itemView.findViewById<CheckBox>(R.id.cb_checkbox).visibility = View.GONE
                itemView.findViewById<View>(R.id.mask).alpha = 0.1f
            }
            // Loads the picture only when the list index is in range; for example, with the camera
            // on, position 3 maps to index 2 and needs a size of at least 3.
            if (imageInfos.size > (if (albumConfig.isShowCameraValue) position - 1 else position)) {
                requestManager.load(imageInfo.path).centerCrop().placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder).into(itemView.findViewById<ImageView>(R.id.iv_image))
            }
        }

        override fun bindItemPayloads(position: Int, payloads: List<Any>) {}
        override fun onViewClick(v: View, position: Int) {
            // The listener gets the list index, not the adapter position: position 4 with the
            // camera on is reported as 3.
            val truePosition = if (albumConfig.isShowCameraValue) {
                position - 1
            } else {
                position
            }
            val imageInfo = getImageInfo(position)
            imageItemListener.onItemClick(v, truePosition, imageInfo, albumConfig.selectModelValue)
        }

        /**
         * Maps an adapter position to its list index; with the camera on, position 0 would give
         * index -1, but this holder is never bound there.
         */
        fun getImageInfo(position: Int): ImageInfo {
            return if (albumConfig.isShowCameraValue) {
                imageInfos[position - 1]
            } else {
                imageInfos[position]
            }
        }
    }

    init {
        // The config is read once here, so settings changed later don't affect this adapter.
        albumConfig = AlbumPicker.getConfig()
        this.imageItemListener = mImageItemListener
    }
}

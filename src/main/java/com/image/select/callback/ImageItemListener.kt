/*
 * Callbacks for an image grid: camera item taps, taps on selected or unselected images, and image
 * clicks with a selection model.
 */
package com.image.select.callback

import android.view.View
import com.image.select.bean.ImageInfo

interface ImageItemListener {
    fun onCameraItemClick()

    fun onSelectedImageClick(imageInfo: ImageInfo, maxCount: Int, position: Int): Boolean

    fun onUnSelectedImageClick(imageInfo: ImageInfo, position: Int)

    fun onImageClick(view: View, realPosition: Int, imageInfo: ImageInfo, selectModel: Int)
}

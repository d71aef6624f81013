/*
 * Loads the cover into a fixed 600 by 800 pixel ImageView through Glide, after CustomUtils turns
 * the stored name into a URL; 关闭 reports 0.
 */
package ext.pen.app.dialog

import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.melnora.app.utils.CustomUtils

/** The workbook's cover, so the child can find the right book. */
class CoverDialog : PenDialog<Int?>() {
    private var cover = ""

    override fun content(panel: LinearLayout) {
        val image = ImageView(panel.context)
        panel.addView(image, LinearLayout.LayoutParams(600, 800))
        // An empty cover leaves the image blank and makes no request.
        if (cover.isNotEmpty()) Glide.with(this).load(CustomUtils.getImageUrl(cover)).into(image)
        panel.button("关闭") { notifyResult(0) }
    }

    companion object {
        @JvmStatic
        fun newInstance(cover: String) = CoverDialog().also { it.cover = cover }
    }
}

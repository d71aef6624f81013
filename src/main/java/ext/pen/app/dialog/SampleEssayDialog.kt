/*
 * Shows a heading, the model's content path with its stroke count, and 关闭 reporting 0; Builder
 * stores the essay, and build copies it into a new dialog.
 */
package ext.pen.app.dialog

import android.widget.LinearLayout
import com.melnora.app.request.ModelEssay

/** The model character's strokes, shown as a writing demonstration. */
class SampleEssayDialog : PenDialog<Int?>() {
    private var essay: ModelEssay? = null

    override fun content(panel: LinearLayout) {
        panel.text("书写示范")
        // With no essay the path is empty and the count is 0.
        panel.text("${essay?.components?.contentPath ?: ""} 共 ${essay?.hwList?.size ?: 0} 笔")
        panel.button("关闭") { notifyResult(0) }
    }

    class Builder {
        private var essay: ModelEssay? = null
        fun setEssay(value: ModelEssay) = apply { essay = value }
        fun build() = SampleEssayDialog().also { it.essay = essay }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

package ext.pen.app.dialog

import android.widget.LinearLayout
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.zenlenix.net.bean.Socket

/** The score of one box next to its model: offers score feedback and a "not this character" correction. */
class CompareDialog : PenDialog<Int?>() {
    private var info: ModuleInfo? = null
    private var component: TableComponent? = null
    private var essay: ModelEssay? = null
    private var score: Socket? = null
    private var onFeedback: (() -> Unit)? = null
    private var onRecognize: (() -> Unit)? = null

    fun setOnFeedbackListener(listener: () -> Unit) = apply { onFeedback = listener }

    fun setOnRecognizeListener(listener: () -> Unit) = apply { onRecognize = listener }

    override fun content(panel: LinearLayout) {
        val s = score
        panel.text(s?.regWord ?: "")
        panel.text("得分 ${s?.score?.toInt() ?: 0}").id = SCORE_VIEW_ID
        panel.text("笔画 ${s?.strokeUserCount ?: 0} / ${essay?.hwList?.size ?: 0}")
        panel.button("评分反馈") { onFeedback?.invoke() }
        panel.button("不是这个字") { onRecognize?.invoke() }
        panel.button("关闭") { notifyResult(0) }
    }

    companion object {
        /** Id of the text that shows the score. */
        const val SCORE_VIEW_ID = 0x7e000001

        @JvmStatic
        fun newInstance(info: ModuleInfo?, component: TableComponent?, essay: ModelEssay?, score: Socket?) = CompareDialog().also {
            it.info = info
            it.component = component
            it.essay = essay
            it.score = score
        }
    }
}

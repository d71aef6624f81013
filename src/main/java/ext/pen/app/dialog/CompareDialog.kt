/*
 * Builds a score sheet for one written box. It shows the recognised character, its score, the
 * child's stroke count against the model's, a side-by-side stroke view and three buttons.
 * newInstance stores the box data in fields, and content reads them once when the view is made.
 * Each button reports its result code through notifyResult and then runs the matching optional
 * listener, if one was set.
 */
package ext.pen.app.dialog

import android.app.Activity
import android.widget.LinearLayout
import app.device.DensityUtil
import app.dialog2.StrokeScoreFragment
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.melnora.app.utils.WriteUtils
import com.melnora.app.widget.DoubleCompareView1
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
        // A single snapshot of score, so every line below sees the same value; a missing score
        // shows an empty character, 得分 0 and 0 strokes.
        val s = score
        panel.text(s?.regWord ?: "")
        panel.text("得分 ${s?.score?.toInt() ?: 0}").id = SCORE_VIEW_ID
        // The child's strokes over the model's: 3 written against a 5-stroke model gives 笔画 3 / 5.
        panel.text("笔画 ${s?.strokeUserCount ?: 0} / ${essay?.hwList?.size ?: 0}")
        // the model's strokes and the child's side by side, as the score sheets of the history draw them
        val compare = DoubleCompareView1(panel.context)
        // The component is converted only when present; otherwise null goes in its place.
        compare.setComponents(component?.let { WriteUtils.tableComponentSerializable(it) }, null, essay, s)
        panel.addView(compare, LinearLayout.LayoutParams(DensityUtil.dp2px(panel.context, 280f), DensityUtil.dp2px(panel.context, 80f)))
        // each button closes the sheet before the next dialog opens, with the score sheets' result codes
        val buttons = LinearLayout(panel.context)
        panel.addView(buttons)
        buttons.button("评分反馈") { notifyResult(RESULT_FEEDBACK); onFeedback?.invoke() }
        buttons.button("不是这个字") { notifyResult(RESULT_RECOGNIZE); onRecognize?.invoke() }
        // 关闭 reports RESULT_OK and runs no listener.
        buttons.button("关闭") { notifyResult(Activity.RESULT_OK) }
    }

    companion object {
        /** Id of the text that shows the score. */
        const val SCORE_VIEW_ID = 0x7e000001

        /** Results besides RESULT_OK (关闭): score feedback and "not this character", as StrokeScoreFragment gives them. */
        const val RESULT_FEEDBACK = StrokeScoreFragment.PENALTY_CODE_A
        const val RESULT_RECOGNIZE = StrokeScoreFragment.PENALTY_CODE_B

        @JvmStatic
        fun newInstance(info: ModuleInfo?, component: TableComponent?, essay: ModelEssay?, score: Socket?) = CompareDialog().also {
            it.info = info
            it.component = component
            it.essay = essay
            it.score = score
        }
    }
}

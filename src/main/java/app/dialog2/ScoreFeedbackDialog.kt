/*
 * Asks the user whether a writing score was too high or too low and sends the answer. The Builder
 * puts a WriteScoreFeedbackBean into the arguments. initData reads that bean back and wires the
 * four option views, and every one of their clicks funnels into onOptionClick. Picking less or
 * more stores a code and toggles the two views' selected states. Confirm calls submitFeedback,
 * which needs a choice first; it writes the code into the bean, posts it through AsyncApiService
 * in a coroutine, then toasts and dismisses.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.BaseFragment
import app.device.ToastUtil
import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

@ExperimentalCoroutinesApi
class ScoreFeedbackDialog : BaseFragment<Int>(), CoroutineScope {
    /**
     * MainScope supplies coroutineContext, so launch in submitFeedback starts on the main
     * dispatcher under a SupervisorJob.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private var feedbackBean: WriteScoreFeedbackBean? = null
    private var apiService: AsyncApiService? = null

    var score = 0
    private var feedback = ""

    private fun onOptionClick(view: View) {
        // Rapid repeat taps are dropped before any sound or state change.
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickTab()
        when (view.id) {
            R.id.tv_cancel -> {
                dismissDialog()
            }
            R.id.tv_confirm -> {
                submitFeedback()
            }
            R.id.tv_less -> {
                // LESS_VALUE is "1" and MORE_VALUE is "0"; after either tap exactly one of the two
                // views is selected.
                feedback = LESS_VALUE
                this.view?.findViewById<TextView>(R.id.tv_more)?.isSelected = false
                this.view?.findViewById<TextView>(R.id.tv_less)?.isSelected = true
            }
            R.id.tv_more -> {
                feedback = MORE_VALUE
                this.view?.findViewById<TextView>(R.id.tv_more)?.isSelected = true
                this.view?.findViewById<TextView>(R.id.tv_less)?.isSelected = false
            }
        }
    }

    private fun onMoreClick(view: View) {
        onOptionClick(view)
    }

    private fun onLessClick(view: View) {
        onOptionClick(view)
    }

    private fun onCancelClick(view: View) {
        onOptionClick(view)
    }

    private fun onSubmitClick(view: View) {
        onOptionClick(view)
    }

    private fun submitFeedback() {
        // Empty means neither option was tapped yet, so a prompt toast shows, nothing is sent and
        // the dialog stays open.
        if (feedback == "") {
            ToastUtil.showGlobal("请选择偏高还是偏低")
            return
        }
        // The service is created on the first submit that gets past the choice check and reused on
        // later submits.
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }

        launch {
            // When the bean is null the request is skipped, but the thank-you toast and dismissal
            // below still run.
            feedbackBean?.feedback = feedback
            if (feedbackBean != null) {
                apiService!!.scoreFeedback(feedbackBean!!)
            }
            withContext(Dispatchers.Main) {
                ToastUtil.showGlobal("感谢您的反馈，我们会根据您的意见持续优化评分系统")
                dismissDialog()
            }
        }
    }

    override fun initData() {
        arguments?.run {
            // The cast to a nullable type yields null when DATA_KEY is absent.
            feedbackBean = getSerializable(DATA_KEY) as WriteScoreFeedbackBean?
        }

        view?.findViewById<TextView>(R.id.tv_more)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onMoreClick))
        view?.findViewById<TextView>(R.id.tv_less)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onLessClick))
        view?.findViewById<TextView>(R.id.tv_cancel)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onCancelClick))
        view?.findViewById<TextView>(R.id.tv_confirm)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onSubmitClick))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_score_feedback
    }

    fun onSubmitted() {

    }


    class Builder {
        private var data: WriteScoreFeedbackBean? = null

        /**
         * data goes into the arguments as it is, so it is null here if setData was never called.
         */
        fun create(): ScoreFeedbackDialog {

            return ScoreFeedbackDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA_KEY, data)
                }
            }
        }

        fun setData(data: WriteScoreFeedbackBean): Builder {
            this.data = data
            return this
        }

    }

    companion object {
        const val DATA_KEY = "data"
        const val LESS_VALUE = "1"
        const val MORE_VALUE = "0"
        fun createLauncher(): Builder {
            return Builder()
        }
    }

}

/*
 * Shows a model essay in a CompareView dialog and replays the comparison after each finish. The
 * Builder stores the essay in the fragment arguments under "modelEssay", and initView reads it
 * back before starting the first play. The fragment registers itself as the view's finish
 * listener, so each finished play calls onFinished, which starts another play until playCount
 * passes 2. The close text dismisses the dialog after a fast-click check and a click sound.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseBindingFragment
import app.ui.binding.ModelDialogBinding
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.request.ModelEssay
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.dalrivan.basewrite.widget.CompareView
import app.log.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class EssayCompareFragment : BaseBindingFragment<Int, ModelDialogBinding>(),
    CompareView.OnFinishedListener {

    private var modelEssay: ModelEssay? = null


    @JvmField
    public var selectedIndex = 0

    /**
     * 点击完成
     */
    private fun onCompleteClick(v: View) {
        // Repeated taps that CustomUtils reports as too fast are dropped, so one burst of taps
        // dismisses the dialog only once.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        dismissSelf();

    }

    /**
     * Counts finished plays. The first three finishes go 1, 2 and 3, and only 1 and 2 pass the
     * check, so the essay plays three times in all.
     */
    private var playCount: Int = 0

    override fun onFinished() {
        Logger.e("");
        // The count goes up before the check, so the third finish stops the replays instead of
        // starting a fourth play.
        playCount++
        if (playCount <= 2) {
            binding?.compareView?.setCompareData(
                null,
                modelEssay,
                null,
                0f,
                0f
            )
        }
    }


    override fun initView() {
        binding?.closeText?.setOnClickListener(DotOnclickListener.getDotOnclickListener({ v: View ->
            onCompleteClick(
                v
            )
        }))


        // This must be read before setCompareData below. It is null when the Builder was built without
        // setEssay.
        modelEssay = arguments?.getSerializable("modelEssay") as ModelEssay?
        binding?.compareView?.setOnFinishedListener(this)
        binding?.compareView?.setCompareData(
            null, modelEssay, null, 0f, 0f
        )
    }

    fun retry() {
        dismissSelf()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ModelDialogBinding {
        return ModelDialogBinding.inflate(inflater, container, false)
    }

    override fun onShow() {
    }


    class Builder {

        private var essay: ModelEssay? = null

        fun setEssay(essay: ModelEssay): Builder {
            this.essay = essay
            return this
        }

        /**
         * The essay is put into the arguments even when setEssay was never called, and then the
         * fragment reads back null.
         */
        fun build(): EssayCompareFragment {
            val fragment = EssayCompareFragment()
            val args = Bundle()
            args.putSerializable("modelEssay", essay)
            fragment.arguments = args
            return fragment
        }
    }


    companion object {

        fun newBuilder(): Builder {
            return Builder()
        }
    }
}

/*
 * Lets the user nudge a sample's horizontal and vertical offset in 0.1 steps while a CompareView
 * previews the result, then returns the chosen pair or null. CustomOffsetDialogBuilder stores the
 * essay, range, starting offsets and component type in the arguments Bundle. initData reads them
 * back, sizes the preview by component type and draws it once. Every button funnels into
 * onAdjustClick, which either changes offsetX or offsetY within fixed limits and redraws through
 * updateCompare, or ends the dialog with notifyResult and dismissDialog. The host activity
 * reference is held only between onAttach and onDetach.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseFragment
import app.device.DensityUtil
import app.device.ToastUtil
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.melnora.app.utils.CustomUtils
import com.dalrivan.basewrite.widget.CompareView
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CustomOffsetDialog : BaseFragment<Array<Float>>() {

    private var offsetX: Float = DEFAULT_OFFSET

    private var offsetY: Float = DEFAULT_OFFSET

    /**
     * Amount added or removed per arrow press, in the same units as offsetX and offsetY.
     */
    private val step = 0.1f

    @JvmField
    var componentType: Int = 0

    private var range: TableComponentWithSerializable? = null
    private var essay: ModelEssay? = null
    /**
     * Used for the pixel conversion in initData; set in onAttach and cleared in onDetach.
     */
    private var activity: XCStateActivity? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_custom_edit_offset
    }

    override fun initData() {
        view?.findViewById<ImageView>(R.id.iv_left)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onLeftClick(it)
            }
        )
        view?.findViewById<ImageView>(R.id.iv_top)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onTopClick(it)
            }
        )
        view?.findViewById<ImageView>(R.id.iv_right)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onRightClick(it)
            }
        )
        view?.findViewById<ImageView>(R.id.iv_bottom)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onBottomClick(it)
            }
        )
        view?.findViewById<TextView>(R.id.button_cancel)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onCancelClick(it)
            }
        )
        view?.findViewById<TextView>(R.id.button_confirm)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onConfirmClick(it)
            }
        )
        view?.findViewById<TextView>(R.id.tv_reset)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onResetClick(it)
            }
        )
        // Everything below depends on arguments, so a fragment created without the builder gets
        // its listeners but the preview is never drawn here.
        arguments?.let {
            essay = it.getSerializable(ARG_MODEL_ESSAY) as ModelEssay?
            range = it.getSerializable(ARG_RANGE) as TableComponentWithSerializable
            offsetX = it.getFloat(ARG_OFFSET_X, 0f)
            offsetY = it.getFloat(ARG_OFFSET_Y, 0f)
            val compareView = view?.findViewById<CompareView>(R.id.compare)
            val compareViewParams = compareView?.layoutParams
            val imageView = view?.findViewById<ImageView>(R.id.bg_image)
            val imageViewParams = imageView?.layoutParams
            // Base preview width is 60dp converted to pixels; type 1 widens it by half, e.g. 120px
            // becomes 180px, while types 2 and 3 keep it and differ only in background image.
            val width = DensityUtil.dp2px(activity, 60f)
            val type = it.getInt(ARG_COMPONENT_TYPE, 2)
            // A missing key is treated as type 2; a value other than 1, 2 or 3 matches no branch
            // and leaves sizes and image as the layout defines them.
            when (type) {
                1 -> {
                    (width * 3f / 2).toInt().apply {
                        compareViewParams?.width = this
                        imageViewParams?.width = this
                    }
                    imageView?.setImageResource(com.zenlenix.R.drawable.bg_image_component_pinyin)
                }
                2 -> {
                    compareViewParams?.width = width
                    imageViewParams?.width = width
                    imageView?.setImageResource(com.zenlenix.R.drawable.bg_image_component_normal)
                }
                3 -> {
                    compareViewParams?.width = width
                    imageViewParams?.width = width
                    imageView?.setImageResource(com.zenlenix.R.drawable.bg_image_component_empty)
                }
            }
            compareView?.layoutParams = compareViewParams
            imageView?.layoutParams = imageViewParams
            updateCompare()
        }
    }

    /**
     * Each per-button handler forwards to onAdjustClick, which tells the buttons apart by view id.
     */
    private fun onLeftClick(view: View) {
        onAdjustClick(view)
    }

    private fun onTopClick(view: View) {
        onAdjustClick(view)
    }

    private fun onRightClick(view: View) {
        onAdjustClick(view)
    }

    private fun onBottomClick(view: View) {
        onAdjustClick(view)
    }

    private fun onCancelClick(view: View) {
        onAdjustClick(view)
    }

    private fun onConfirmClick(view: View) {
        onAdjustClick(view)
    }

    private fun onResetClick(view: View) {
        onAdjustClick(view)
    }

    /**
     * Redraws the preview with the current range, essay and offsets; the third argument is always
     * null here.
     */
    private fun updateCompare() {
        view?.findViewById<CompareView>(R.id.compare)?.setCompareData(
            range,
            essay,
            null,
            offsetX,
            offsetY
        )
    }

    fun onAdjustClick(view: View) {
        // A press that CustomUtils.isFastClick reports as too quick is dropped entirely, including
        // confirm and cancel.
        if (CustomUtils.isFastClick()) {
            return
        }
        when (view.id) {
            R.id.iv_right -> {
                // Right lowers offsetX and refuses any step that would go below -1; starting at 0,
                // about ten presses reach the limit, after which each press only shows the toast.
                if (offsetX - step < DEFAULT_OFFSET - 1) {
                    ToastUtil.showGlobal("已达到最大调整值")
                    return
                }
                offsetX -= step
                updateCompare()
            }
            R.id.iv_top -> {
                // Top raises offsetY up to 1.22; from 1.2 another step would give 1.3 and is
                // refused.
                if (offsetY + step > 1.22f) {
                    ToastUtil.showGlobal("已达到最大调整值")
                    return
                }
                offsetY += step
                updateCompare()
            }
            R.id.iv_left -> {
                // Left mirrors right, raising offsetX up to +1.
                if (offsetX + step > DEFAULT_OFFSET + 1) {
                    ToastUtil.showGlobal("已达到最大调整值")
                    return
                }
                offsetX += step
                updateCompare()
            }
            R.id.iv_bottom -> {
                // Bottom lowers offsetY down to -0.79, so the vertical range is not symmetric
                // about 0.
                if (offsetY - step < -0.79f) {
                    ToastUtil.showGlobal("已达到最大调整值")
                    return
                }
                offsetY -= step
                updateCompare()
            }
            R.id.button_confirm -> {
                // Confirm returns the offsets as [x, y]; cancel returns null, so a listener can
                // tell the two apart.
                notifyResult(arrayOf(offsetX, offsetY))
                dismissDialog()
            }
            R.id.button_cancel -> {
                notifyResult(null)
                dismissDialog()
            }
            R.id.tv_reset -> {
                // Reset puts offsetX back to DEFAULT_OFFSET (0) and offsetY to DEFAULT_SCALE
                // (0.2).
                offsetX = DEFAULT_OFFSET
                offsetY = DEFAULT_SCALE
                updateCompare()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an XCStateActivity; any other context makes this cast throw.
        activity = context as XCStateActivity
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    fun onDismissed() {
        
    }

    companion object {
        const val DEFAULT_OFFSET = 0f

        const val DEFAULT_SCALE = 0.2f

        const val ARG_MODEL_ESSAY = "model_essay"

        const val ARG_RANGE = "range"

        const val ARG_OFFSET_X = "offset_x"

        const val ARG_OFFSET_Y = "offset_y"

        const val ARG_COMPONENT_TYPE = "component_type"

        fun newBuilder(): CustomOffsetDialogBuilder {
            return CustomOffsetDialogBuilder()
        }
    }

    class CustomOffsetDialogBuilder {
        private var essay: ModelEssay? = null

        private var range: TableComponentWithSerializable? = null

        private var offsetX: Float = DEFAULT_OFFSET

        private var offsetY: Float = DEFAULT_OFFSET

        /**
         * Defaults to type 2, the same fallback initData uses.
         */
        private var componentType: Int = 2

        /**
         * Must be called before build, since initData requires a non-null range.
         */
        fun setData(
            essay: ModelEssay,
            range: TableComponentWithSerializable,
        ): CustomOffsetDialogBuilder {
            this.essay = essay
            this.range = range
            return this
        }

        fun setOffset(offsetX: Float, offsetY: Float): CustomOffsetDialogBuilder {
            this.offsetX = offsetX
            this.offsetY = offsetY
            return this
        }

        fun setBoxType(type: Int) = setComponentType(type)

        fun setComponentType(type: Int): CustomOffsetDialogBuilder {
            componentType = type
            return this
        }

        fun build(): CustomOffsetDialog {
            return CustomOffsetDialog().also {
                val args = Bundle()
                args.putSerializable(ARG_MODEL_ESSAY, essay)
                args.putSerializable(ARG_RANGE, range)
                args.putFloat(ARG_OFFSET_X, offsetX)
                args.putFloat(ARG_OFFSET_Y, offsetY)
                args.putInt(ARG_COMPONENT_TYPE, componentType)
                it.arguments = args
            }
        }
    }
}

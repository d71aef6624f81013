/*
 * Plays a model essay back in a ModelView that is sized to the essay's aspect ratio and drawn over
 * a background image chosen by a write-type code. Callers go through Builder: with(), then setData
 * and optionally setIsXCApp, then build(). build() picks the concrete subclass and stores the
 * essay and background code in the fragment arguments. initData reads them back, gives the
 * ModelView and the background one shared set of layout params, starts the comparison and wires
 * the close button. The close button and the ModelView's finish callback both report result 1 and
 * cancel the dialog.
 */
package com.dalrivan.basewrite.dialog

import android.os.Bundle
import android.widget.ImageView

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.widget.ModelView
import com.yuri.xlog.XLog

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
abstract class BasePlayModelDialog : BaseCustomDialog1<Int>(), ModelView.OnFinishedListener {

    /**
     * Holds the essay read from the arguments; it stays null until initData runs.
     */
    private var compare: ModelEssay? = null

    override fun getContentResId(): Int = R.layout.layout_dialog_write_play_model

    override fun initData() {
        arguments?.let {
            // A "compare" entry is required here: the cast is non-null, so a missing entry throws.
            compare = it.getSerializable("compare") as ModelEssay
            // With no components, the defaults give w = 1 - 0 = 1 and h = 1, which is a square.
            val w = (compare?.components?.x1 ?: 1) -  (compare?.components?.x0 ?: 0)
            val h = (compare?.components?.y1 ?: 1 ) - (compare?.components?.y0 ?: 0)

            // view!! assumes initData runs after the fragment's view exists.
            val modelView = view!!.findViewById<ModelView>(R.id.modelView)
            var lp = modelView?.layoutParams
            XLog.xobject("WritePlayMode w..... $w  h... $h  ww: ${lp?.width}  hh: ${lp?.height}")
            // Example: a 200 x 100 essay and a current width of 600 give hh = 100 * 600 / 200 =
            // 300.
            var ww = lp?.width ?: 1
            // keep the current width and scale the height to the essay's aspect ratio
            val hh = (h * ww * 1.0f / w).toInt()
            lp?.width = ww
            lp?.height = hh
            // The model view and the background image get the same LayoutParams object, so the
            // background always matches the model view's size.
            view!!.findViewById<ModelView>(R.id.modelView)?.layoutParams = lp
            view!!.findViewById<ImageView>(R.id.bg_image)?.layoutParams = lp

            // Codes 1, 2 and 4 each pick their own block drawable. Any other code, including the
            // builder's default of 3, falls to the else branch.
            when (it.getInt("write_bg_type")) {
                1 -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_math_block)
                }
                2 -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_english_block)
                }
                4 -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_pinyin_block)
                }
                else -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_chinese_block)
                }
            }

            // This runs last, once size and background are set.
            view!!.findViewById<ModelView>(R.id.modelView).startCompare(null, null, compare)
        }
        // The listener is registered outside the arguments block, so it is in place even when
        // there are no arguments.
        view!!.findViewById<ModelView>(R.id.modelView)?.setOnFinishedListener(this)
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // Taps for which CustomUtils.isFastClick() is true are dropped.
            if (CustomUtils.isFastClick()) return@setOnClickListener
            onResult(1)
            cancel()
        }
    }

    /**
     * The ModelView finishing closes the dialog with the same result, 1, as the close button.
     */
    override fun onFinished() {
        onResult(1)
        cancel()
    }


    companion object {
        fun with(): Builder {
            return Builder()
        }
    }

    /**
     * Collects the dialog's inputs. build() turns them into a subclass instance with its arguments
     * set.
     */
    class Builder {
        private var moudlInfo: ReqFromTable.ModuleInfo? = null
        private var table: ReqFromTable.Table? = null
        private var compare: ModelEssay?= null
        /**
         * true builds WritePlayModelDialog3 and false builds WritePlayModelDialog.
         */
        private var mIsXCApp = false
        private var mWriteBgType = 3

        fun setIsXCApp(isXCApp: Boolean) : Builder {
            mIsXCApp = isXCApp
            return this
        }

        fun setData(
            mMoudlInfo: ReqFromTable.ModuleInfo,
            mTable: ReqFromTable.Table?,
            mCompare: ModelEssay,
            writeBgType: Int
        ): Builder {
            // Of these values, build() writes only compare and the background code into the
            // arguments.
            moudlInfo = mMoudlInfo
            compare = mCompare
            mWriteBgType = writeBgType
            return this
        }

        fun build(): BasePlayModelDialog {
            val fragment = if (mIsXCApp) {
                WritePlayModelDialog3.newInstance()
            } else {
                WritePlayModelDialog.newInstance()
            }

            val args = Bundle()
            args.putSerializable("compare", compare)
            args.putInt("write_bg_type", mWriteBgType)
            // The key names here must match the ones initData reads.
            fragment.arguments = args
            return fragment
        }
    }

}

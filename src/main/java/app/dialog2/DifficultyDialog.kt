/*
 * Shows a two-tab difficulty picker whose value is the string "0" for the start tab or "1" for the
 * normal tab; the Builder seeds it through the arguments Bundle. initData loads the value, draws
 * the tabs and wires the tab and button clicks, and each tab click replaces the value and redraws.
 * Confirm closes the dialog and then reports the current value through notifyResult, while cancel
 * closes it without reporting. setCallback lets a ResultCallback receive that value.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.zenlenix.dialog.ResultCallback
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@kotlin.Deprecated(message = "无用")
@ExperimentalCoroutinesApi
class DifficultyDialog : BaseDialogFragment<String?>() {

    companion object {
        const val KEY_DIFFICULTY = "difficulty"

        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Returns newBuilder(), so both names give a new Builder.
         */
        fun builder(): Builder = newBuilder()
    }

    /** The form the write library pro screen sets the result callback in. */
    fun setCallback(callback: ResultCallback<String>): DifficultyDialog {
        // The ResultCallback is adapted to the base class result listener, so it gets whatever
        // this dialog passes to notifyResult, which here is the confirmed difficulty.
        setResultListener { callback.onResult(it) }
        return this
    }

    private var difficulty = "1"
    private fun updateDifficultyTab() {
        // A value other than "0" or "1" matches neither branch, so both tabs and the tip keep
        // whatever state they already had.
        if (difficulty == "0") {
            (view?.findViewById<View>(R.id.tv_start) as TextView?)?.isSelected = true
            (view?.findViewById<View>(R.id.tv_normal) as TextView?)?.isSelected = false
            (view?.findViewById<View>(R.id.tv_difficulty_tip) as TextView?)?.text =
                "在新手难度下，评分的严格度和难度对初学者更友好"
        } else if (difficulty == "1") {
            (view?.findViewById<View>(R.id.tv_start) as TextView?)?.isSelected = false
            (view?.findViewById<View>(R.id.tv_normal) as TextView?)?.isSelected = true
            (view?.findViewById<View>(R.id.tv_difficulty_tip) as TextView?)?.text =
                "在中级难度下，评分相对更加严格，适合有一定基础的学员"
        }
    }

    override fun initData() {
        if (arguments != null) {
            // A missing key falls back to "1", the same default the Builder uses.
            difficulty = arguments!!.getString(KEY_DIFFICULTY, "1")
            updateDifficultyTab()
            (view?.findViewById<View>(R.id.tv_start) as TextView?)?.setOnClickListener(
                DotOnclickListener.getDotOnclickListener {
                    // A tap for which CustomUtils.isFastClick() returns true is dropped before any
                    // sound plays or the value changes.
                    if (CustomUtils.isFastClick()) return@getDotOnclickListener
                    WriteSoundUtil.getInstance()?.playClickTab()
                    difficulty = "0"
                    updateDifficultyTab()
                }
            )
            (view?.findViewById<View>(R.id.tv_normal) as TextView?)?.setOnClickListener(
                DotOnclickListener.getDotOnclickListener {
                    if (CustomUtils.isFastClick()) return@getDotOnclickListener
                    WriteSoundUtil.getInstance()?.playClickTab()
                    difficulty = "1"
                    updateDifficultyTab()
                }
            )
        }
        (view?.findViewById<View>(R.id.button_cancel) as Button?)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                WriteSoundUtil.getInstance()?.playClickButton()
                dismissDialog()
            }
        )
        (view?.findViewById<View>(R.id.button_confirm) as Button?)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                WriteSoundUtil.getInstance()?.playClickButton()
                // Here dismissDialog runs before notifyResult, the opposite order from the buttons
                // in CancellationDialog.
                dismissDialog()
                notifyResult(difficulty)
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_set_write_difficulty
    }

    fun onDismissed() {}


    class Builder {
        /**
         * Defaults to "1", so calling build without setDifficulty opens the dialog with the normal
         * tab selected.
         */
        private var difficulty = "1"

        fun build(): DifficultyDialog {
            val sureChangeDialog = DifficultyDialog()
            //创建文本信息
            val bundle = Bundle()
            bundle.putString(KEY_DIFFICULTY, difficulty)
            sureChangeDialog.arguments = bundle
            return sureChangeDialog
        }

        /**
         * updateDifficultyTab only draws a selected tab for "0" and "1".
         */
        fun setDifficulty(difficulty: String): Builder {
            this.difficulty = difficulty
            return this
        }
    }

}

/*
 * Shows a layout-based dialog that reports a size of offline data and returns an Int through
 * notifyResult. Builder.setData stores percent and totalSize in the arguments Bundle. initData
 * reads only TOTAL_SIZE_KEY, turns it into the kilobyte figure shown in tv_tip, and wires the two
 * buttons, each of which posts a code and then dismisses the dialog.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.dialog.BaseFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class OfflineSyncDialog : BaseFragment<Int>() {
    var progress = 0
    companion object FACTORY {
        fun newBuilder(): Builder {
            return Builder()
        }

        const val PERCENT_KEY = "percent"
        const val TOTAL_SIZE_KEY = "total_size"
    }

    class Builder {
        private var percent = 0
        private var totalSize = 0

        fun setData(percent: Int, totalSize: Int): Builder {
            this.totalSize = totalSize
            this.percent = percent
            return this
        }

        fun build(): OfflineSyncDialog {
            val dialog = OfflineSyncDialog()
            val args = Bundle()
            args.putInt(PERCENT_KEY, percent)
            args.putInt(TOTAL_SIZE_KEY, totalSize)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_offline_sync
    }

    private fun onCancelClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        notifyResult(-1)
        dismissDialog()
    }

    private fun onConfirmClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        notifyResult(0)
        dismissDialog()
    }

    fun onDismissed() {}

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // getInt returns 0 for a missing key, so the fallback of 1 applies only when arguments is
        // null.
        val totalSize = arguments?.getInt(TOTAL_SIZE_KEY) ?: 1
        // The float math comes to totalSize * 8000 / 1700000 + 1, then truncated. For example,
        // totalSize 17000 gives 1 / 100 * 8000 + 1 = 81, and totalSize 0 gives 1.
        val size = ((totalSize * 1F / 17000F) / 100F * 8000 + 1).toInt()
        val tipView = view?.findViewById<TextView>(R.id.tv_tip)
        tipView?.text = "检测到 $size kb 离线数据，请及时将数据保存至手机，以防丢失"

        val confirmBtn = view?.findViewById<TextView>(R.id.btn_confirm)
        // btn_confirm posts -1 via onCancelClick, and btn_cancel posts 0 via onConfirmClick. A
        // fast repeat tap is dropped before either one posts.
        confirmBtn?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onCancelClick(it) })
        val cancelBtn = view?.findViewById<TextView?>(R.id.btn_cancel)
        cancelBtn?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onConfirmClick(it) })
    }

    fun close() {
        dismissDialog()
    }

    fun dismiss() = close()
}

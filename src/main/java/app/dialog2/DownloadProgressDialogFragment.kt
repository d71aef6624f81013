/*
 * Shows download progress in a dialog built from an inflated binding. Callers push each new value
 * through updateProgress, and a tap on the version label posts 0 as the result and closes the
 * dialog.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.AppVersionDownloadDialog
import app.dialog.BaseBindingFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class DownloadProgressDialogFragment : BaseBindingFragment<Int, AppVersionDownloadDialog>() {

    companion object Factory {
        fun newInstance(): DownloadProgressDialogFragment {
            return DownloadProgressDialogFragment()
        }
    }

    var result = 0

    @SuppressLint("SetTextI18n")
    fun updateProgress(progress: Int) {
        binding?.progressBar?.progress = progress
        binding?.tvProgressText?.text ="正在下载新版本 $progress %"
    }

    override fun initView() {
        binding?.tvVersion?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // When isFastClick reports true, the tap is dropped before any result is posted.
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            postResult(0)
            dismissSelf()
        })
    }

    fun dismissDialog() {
        dismissSelf()
    }

    override fun onShow() {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AppVersionDownloadDialog {
        return AppVersionDownloadDialog.inflate(inflater, container, false)
    }
}

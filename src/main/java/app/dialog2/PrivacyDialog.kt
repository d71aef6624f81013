/*
 * Shows a title, a message and up to two buttons. The message's "%s" placeholder is replaced by a
 * fixed policy name that opens a web page when tapped. The Builder packs the four strings into the
 * fragment arguments. initData reads them back with empty defaults, hides each view whose string
 * is empty, and builds the linked message through createPrivacyText. The left button reports 0 and
 * the right reports -1 before dismissing. Tapping the link calls openPrivacyPolicy, which routes
 * to MyWebActivity with a URL taken from the app's meta-data.
 */
package app.dialog2

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import app.dialog.BaseDialogFragment
import app.routing.intent.IntentRouter
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.URLSpanNoUnderline
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.view.MyWebActivity
import kotlinx.android.synthetic.main.layout_dialog_xc_text.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PrivacyDialog : BaseDialogFragment<Int>() {
    private var title = ""
    private var content = ""
    private var leftText = ""
    private var rightText = ""
    override fun getLayoutId() = R.layout.layout_dialog_xc_text
    var resultCode = 0

    override fun initData() {
        arguments?.let {
            title = it.getString("title", "")
            leftText = it.getString("left", "")
            rightText = it.getString("right", "")
            content = it.getString("content", "")
        }
        if (title.isEmpty()) {
            tv_title?.visibility = View.GONE
        } else {
            tv_title?.visibility = View.VISIBLE
            tv_title?.text = title
        }
        if (content.isEmpty()) {
            tv_dialog_message?.visibility = View.GONE
        } else {
            val spannableString = createPrivacyText()
            // LinkMovementMethod is what lets the clickable span receive taps; without it the
            // policy name renders but does nothing.
            tv_dialog_message?.movementMethod = LinkMovementMethod.getInstance()
            tv_dialog_message?.visibility = View.VISIBLE
            tv_dialog_message?.text = spannableString
        }

        if (rightText == "") {
            btn_right?.visibility = View.GONE
        } else {
            btn_right?.visibility = View.VISIBLE
            btn_right?.text = rightText
        }
        if (leftText == "") {
            btn_left?.visibility = View.GONE
        } else {
            btn_left?.visibility = View.VISIBLE
            btn_left?.text = leftText
        }

        btn_left?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // There is no fast-click check here. The result is reported first, then the click
            // sound plays and the dialog closes.
            notifyResult(0)
            WriteSoundUtil.instance?.playClickButton()
            dismissDialog()
        })
        btn_right?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            notifyResult(-1)
            WriteSoundUtil.instance?.playClickButton()
            dismissDialog()
        })
    }

    companion object {
        fun newBuilder() =
            Builder()
        fun builder() = newBuilder()
    }


    class Builder() {

        private var title  = ""
        private var leftText  = ""
        private var rightText = ""
        private var content = ""

        fun build(): PrivacyDialog {
            val fragment = PrivacyDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("left", leftText)
            args.putString("right", rightText)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }

        fun setTexts(title: String, content: String, left: String, right: String): Builder {
            this.title = title
            this.leftText = left
            this.rightText = right
            this.content = content
            return this
        }

        /**
         * Alias of setTexts with the same argument order: title, content, left label, right label.
         */
        fun setData(title: String, content: String, left: String, right: String) = setTexts(title, content, left, right)

    }


    // 将内容中的 %s 替换为隐私政策名称，并把该名称设置为可点击的链接
    private fun createPrivacyText(): SpannableString {
        // Formatting replaces "%s" in place, so its index in the raw content is where the inserted
        // name starts in the formatted text. For content "Read %s now", markIndex is 5 and the
        // span runs from 5 to 5 plus the name's length.
        val markIndex = content.indexOf("%s")

        val target = String.format(content, "《示例智能笔隐私权限政策》")
        val clickableSpan = SpannableString(target)
        // The span's tap handler is this lambda, which passes the tapped view on to
        // openPrivacyPolicy.
        val clickText = URLSpanNoUnderline("") { openPrivacyPolicy(it) }
        clickableSpan.setSpan(
            clickText,
            markIndex,
            markIndex + "《示例智能笔隐私权限政策》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return clickableSpan
    }

    // 打开隐私政策页面
    private fun openPrivacyPolicy(view: View) {
        WriteSoundUtil.instance?.playClickButton()
        val activity = requireActivity()
        val applicationInfo = activity.packageManager.getApplicationInfo(
            activity.packageName,
            PackageManager.GET_META_DATA
        )
        // 读取 manifest 中配置的 meta-data
        val value: Bundle = applicationInfo.metaData

        // If privacyUrl is absent, the web page still opens, with an empty url extra.
        val url = value.getString("privacyUrl")


//打开页面
        IntentRouter.instance
            .forSupportFragment(this)
            .target(MyWebActivity::class.java)
            .putExtra("title", "用户隐私协议")
            .putExtra("url", url ?: "")
            .start()
    }
}

/*
 * Dialog that shows one achievement from its serialized "data" argument: the name, a rule text
 * built from the type name, and a claim button. Builder puts the achievement into the arguments,
 * and initData reads it back once the view exists. A claim closes the dialog first and then passes
 * the item to the result callback.
 */
package com.melnora.app.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.dialog.BaseCustomDialog
import com.zenlenix.net.response.AchievementItemResponse
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

/**
 * One achievement of the main screen's achievement tab: its name and rule; while it can be claimed,
 * the claim button reports the achievement to the host's callback.
 */
class AchievementDialog : BaseCustomDialog<AchievementItemResponse>() {

    override fun getContentResId(): Int = R.layout.layout_dialog_achievement_get

    override fun initData() {
        // Without the argument the method returns here, so no text is set and no button is wired.
        val item = arguments?.getSerializable("data") as AchievementItemResponse? ?: return
        view?.findViewById<TextView>(R.id.tv_name)?.text = item.name
        // Every capital N in the type name becomes the limit count: typeName "write N words" with
        // limitCount 10 gives "write 10 words", and a null type name gives an empty text.
        view?.findViewById<TextView>(R.id.tv_content)?.text = (item.typeName ?: "").replace("N", item.limitCount.toString())
        view?.findViewById<TextView>(R.id.tv_get)?.let {
            // The claim button is visible only when the achievement is not finished and canGet is
            // true; otherwise it is removed from the layout.
            it.visibility = if (!item.isFinished() && item.canGet()) View.VISIBLE else View.GONE
            it.setOnClickListener {
                // Ignores a second tap in quick succession, so the item is not reported twice.
                if (CustomUtils.isFastClick()) return@setOnClickListener
                cancel()
                onResult(item)
            }
        }
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { cancel() }
    }

    class Builder {
        private var achievement: AchievementItemResponse? = null

        fun setAchievement(achievement: AchievementItemResponse): Builder {
            this.achievement = achievement
            return this
        }

        fun build(): AchievementDialog {
            val dialog = AchievementDialog()
            dialog.arguments = Bundle().apply { putSerializable("data", achievement) }
            return dialog
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/*
 * Renders the home screen's feature cards from ConfigHomeIndex entries. Each card shows a name, a
 * description and an optional word badge. The item's type string selects the card's background
 * drawable, the title and subtitle colors, and the badge background. Holders are created by the
 * base adapter and bound by position. Taps are forwarded with the item to itemLongClickListener.
 */
package app.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.bean.ConfigHomeIndex
import com.melnora.app.R

class HomeCardAdapter(context: Context) :
    BaseListAdapter<ConfigHomeIndex>(context) {
    /**
     * These codes are matched as strings against item.type in bindItem, so a type must equal one
     * of them exactly. For example, "0" selects the study-word card, but the integer 0 or " 0"
     * matches nothing.
     */
    companion object {
        const val TYPE_STUDY_WORD = "0" //汉字学习
        const val TYPE_DICTATION = "A" //听写
        const val TYPE_START = "S" //起笔
        /**
         * This shares its branch with TYPE_START, so both codes produce the same styling.
         */
        const val TYPE_NEW_START = "I" //起笔
        const val TYPE_WHITE_WRITE = "1" //白中描
        const val TYPE_STUDY_WRITE = "2" //临中描
        const val TYPE_PREPRIMARY = "3" //幼小衔接
        const val TYPE_SYSTEM = "4" //系统
        const val TYPE_NEW_SYSTEM = "5" //新系统
    }

    val mContext: Context = context

    /**
     * This color is parsed once per adapter and reused by the white-write, study-write, system and
     * dictation branches.
     */
    private var defaultTextColor = Color.parseColor("#333333")

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return HomeCardViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_main_card, parent, false)
        )
    }

    inner class HomeCardViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val item = getItem(position)
            // Null text fields become empty strings, so a reused holder never shows the previous
            // card's text.
            itemView.findViewById<TextView>(R.id.tv_title)?.text = item.name ?: ""
            itemView.findViewById<TextView>(R.id.tv_sub_tit)?.text = item.description ?: ""
            itemView.findViewById<TextView>(R.id.tv_word)?.text = item.word ?: ""

            // Visibility is set in both directions because holders are reused. An empty or null
            // word hides the badge; any other word shows it.
            if (item.word.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_word)?.visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_word)?.visibility = View.VISIBLE
            }

            // 样式、背景
            when (item.type) {
                TYPE_STUDY_WORD -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_study_word)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.WHITE)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(Color.WHITE)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_card_study_word_word)
                }
                TYPE_WHITE_WRITE -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_white_write)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_card_white_write_word)
                }
                TYPE_STUDY_WRITE -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_study_write)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_card_study_write_word)
                }
                TYPE_PREPRIMARY -> {
                    // This color is parsed on each bind of a preprimary card rather than being
                    // cached like defaultTextColor.
                    val textColor = Color.parseColor("#42B625")
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_preprimary)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(textColor)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(textColor)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_card_preprimary_word)
                }
                TYPE_SYSTEM -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_system)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_card_system)
                }
                TYPE_NEW_SYSTEM -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_new_card_system)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.WHITE)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(Color.WHITE)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_new_card_system)
                }
                // This branch sets only the background and two distinct text colors, one for the
                // title and one for the subtitle. It sets no word badge background.
                TYPE_START, TYPE_NEW_START -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_new_start)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#1092FD"))
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(Color.parseColor("#62B5FA"))
                }
                TYPE_DICTATION -> {
                    itemView.findViewById<View>(R.id.view_bg)?.setBackgroundResource(com.zenlenix.R.drawable.home_card_dictation)
                    itemView.findViewById<TextView>(R.id.tv_title)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_sub_tit)?.setTextColor(defaultTextColor)
                    itemView.findViewById<TextView>(R.id.tv_word)?.setBackgroundResource(com.zenlenix.R.drawable.bg_home_card_dictation_word)
                }
            }
        }

        /**
         * The click is first handled by the base class, then reported to itemLongClickListener
         * with the card's ConfigHomeIndex and position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}

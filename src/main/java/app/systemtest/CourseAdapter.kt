/*
 * List adapter for the courses of one group, choosing among three row layouts. getItemViewType
 * gives courses with id -1 the type -1, and createItemViewHolder maps that type to an empty row.
 * Other courses get a word row with an image when groupSort is 0, and a font row showing the word
 * in a bundled typeface otherwise. Both content rows fill a tip according to the course type, show
 * a mask when the course is studied, and hand taps to the caller through itemLongClickListener.
 */
package app.systemtest

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.SystemCourseListResponse.Course
import com.bumptech.glide.Glide
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CourseAdapter(context: Context, groupSort: Int) : BaseListAdapter<Course>(context) {

    val mContext: Context = context

    /**
     * 0 selects the image word row for content items; any other value selects the font row.
     */
    val groupType = groupSort

    /**
     * Loaded once per adapter from the app assets and shared by every font row.
     */
    val typeface: Typeface? = Typeface.createFromAsset(context.assets, "fonts/hykt.ttf")

    // Items with id -1 are placeholders shown with the empty layout
    override fun getItemViewType(position: Int): Int {
        val course = getItem(position)
        return if (course.id == -1) {
            -1
        } else {
            // createItemViewHolder gives every view type other than -1 a content row.
            super.getItemViewType(position)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The empty row uses the same layout in both branches; only the content layout depends on
        // groupType.
        if (groupType == 0) {
            if (viewType == -1) {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_course_group_empty_word, parent, false)
                return EmptyViewHolder(view)
            }

            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_course_group_word, parent, false)
            return WordViewHolder(view)
        } else {
            if (viewType == -1) {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_course_group_empty_word, parent, false)
                return EmptyViewHolder(view)
            }
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_course_group_word_font, parent, false)
            return FontViewHolder(view)
        }
    }


    inner class WordViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val course = getItem(position)
            val type = course.type
            val study = course.isStudy

            // A1 shows the phonetic spelling in the tip, while A3 to A6 and D1 show the word
            // itself.
            when (type) {
                "A1" -> {
                    itemView.findViewById<TextView>(R.id.tv_word_tip)?.text = course.phoneticize
                }
                "A3", "A4", "A5", "A6", "D1" -> {
                    itemView.findViewById<TextView>(R.id.tv_word_tip)?.text = course.word
                }
            }
            // The mask is shown only when isStudy is exactly the string "1"; any other value,
            // including null, hides it.
            itemView.findViewById<ImageView>(R.id.iv_mask)?.visibility = if (study == "1") View.VISIBLE else View.GONE


            // Without an image, the view's pending Glide load is cleared and its drawable emptied,
            // so a recycled row does not keep the previous course's picture.
            if (course.modelImage != null) {
                Glide.with(context)
                        .load(CustomUtils.getImageUrlWithQuality(course.modelImage))
                        .into(itemView.findViewById<ImageView>(R.id.iv_word))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_word)?.let {
                    Glide.with(context).clear(it)
                    it.setImageDrawable(null)
                }
            }

        }

        /**
         * Taps go to the caller through itemLongClickListener's onItemLongClick, with the course and
         * its position.
         */
        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val course = getItem(position)
            itemLongClickListener?.onItemLongClick(course, position)
        }
    }

    inner class FontViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val course = getItem(position)
            val type = course.type
            val study = course.isStudy

            when (type) {
                "A1" -> {
                    itemView.findViewById<TextView>(R.id.tv_word_font_tip)?.text = course.phoneticize
                }
                "A3", "A4", "A5", "A6", "D1" -> {
                    itemView.findViewById<TextView>(R.id.tv_word_font_tip)?.text = course.word
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_font_mask)?.visibility = if (study == "1") View.VISIBLE else View.GONE
            // The font row also shows the word itself, drawn in the shared bundled typeface.
            itemView.findViewById<TextView>(R.id.tv_font_word)?.text = course.word
            itemView.findViewById<TextView>(R.id.tv_font_word)?.typeface = typeface

        }

        /**
         * As in the word row, the tap is handed to itemLongClickListener with the course and its
         * position; nothing happens when no listener is set.
         */
        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val course = getItem(position)
            itemLongClickListener?.onItemLongClick(course, position)
        }
    }

    /**
     * Placeholder rows bind nothing, and their taps go only to the base handler, so no listener is
     * notified.
     */
    inner class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {

        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
        }
    }

}

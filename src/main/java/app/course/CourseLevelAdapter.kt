/*
 * Lists WriteLevelItem entries as single text rows. The row whose id matches a stored selection
 * value gets the selected state and a bold face, and all other rows get a normal face. The
 * selection is changed through setSelectedPosition, and bind reads it again for every row, so a
 * row shows a new value only after it is rebound. A tap on a row is passed on with its item and
 * position through itemLongClickListener.
 */
package app.course

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.wordmodel.WriteLevelItem
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CourseLevelAdapter(val context2: Context) :
    BaseListAdapter<WriteLevelItem>(context2) {
    /**
     * Starts at -1, so no row is highlighted unless some item has id -1.
     */
    private var selectedPosition = -1

    /**
     * With refresh false only the stored value changes, and visible rows keep their old highlight
     * until something rebinds them, for example a later notifyDataSetChanged.
     */
    fun setSelectedPosition(selectedPosition: Int, refresh: Boolean) {
        this.selectedPosition = selectedPosition
        if (refresh) {
            notifyDataSetChanged()
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.layout_item_study_course_level,
            parent,
            false
        )
        return LevelViewHolder(view)
    }

    /**
     * Both faces are created once per adapter and shared by every holder, so binding a row does
     * not look up a typeface each time.
     */
    private val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
    private val normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)

    inner class LevelViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            // The item is forced non-null below, so binding a position that has no item throws.
            val studyCourse = getItem(position)
            (itemView.findViewById<View>(R.id.tv_content) as TextView?)?.text = studyCourse!!.name
            // an item is highlighted when its id equals the selected value
            val selected = selectedPosition == studyCourse!!.id
            (itemView.findViewById<View>(R.id.tv_content) as TextView?)?.isSelected = selected
            if (selected) {
                (itemView.findViewById<View>(R.id.tv_content) as TextView?)?.setTypeface(boldTypeface)
            } else {
                (itemView.findViewById<View>(R.id.tv_content) as TextView?)?.setTypeface(normalTypeface)
            }
        }

        // The tap is reported through onItemLongClick of itemLongClickListener, and nothing is
        // reported when that listener is null.
        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val studyCourse = getItem(position)
            itemLongClickListener?.onItemLongClick(studyCourse, position)
        }
    }
}

/*
 * Binds score entries into rows that each have a title text and a content text, styling both from
 * the entry's own margins, font style, size and colors. A row counts as selected when the entry's
 * index field equals selectedIndex, and a selected row uses the activate colors. setSelectedIndex
 * rebinds every row. Margins are scaled from a unit of 10dp, converted to pixels on the first
 * bind. A tap on a row goes to the callback given to setOnItemClickListener.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.zenlenix.net.bean.Socket
import com.melnora.app.R

import app.device.DensityUtil
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder

class ScoreAdapter2(context: Context): BaseListAdapter<Socket.ScoreText>(context) {
    private var selectedIndex = 0
    /**
     * The value -1 means the unit is not yet measured, and the first bind sets it to 10dp in
     * pixels.
     */
    private var unitSize = -1

    private val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
    private val normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    private val italicTypeface = Typeface.defaultFromStyle(Typeface.ITALIC)

    // Scales a value by a tenth of unitSize
    private fun scale(size: Int?): Float {
        // For example, with unitSize 30 and size 5, 30 * 5 / 10 gives 15f, and a null size gives
        // 0.
        return if (size == null) 0f else unitSize * size * 1f / 10
    }

    private fun scaleToInt(size: Int): Int {
        return scale(size).toInt()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Rebinds every row so that both the old and the new selected row change their colors.
        notifyDataSetChanged()
    }

    /**
     * The callback is stored in the long-click listener field, and onViewClick invokes it on a
     * plain tap.
     */
    fun setOnItemClickListener(listener: (Socket.ScoreText, Int) -> Unit) { itemLongClickListener = BaseListAdapter.ItemLongClickListener { item, pos -> listener(item, pos) } }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = ScoreViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_single_score_7, parent, false)
        )
        return holder
    }

    inner class ScoreViewHolder(itemView: View): BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            if( unitSize == -1) unitSize = DensityUtil.dpToPx(context, 10f )
            try {
                val item = getItem(position)
                val selected = selectedIndex == item.index
                val title = item.title
                if(title != null){
                    val textColor = if (selected) title.textActivateColor else title.textColor
                    // If the layout params are of another type, this cast throws and the catch
                    // below absorbs it, which skips the rest of the bind.
                    var layoutParams = itemView.findViewById<TextView?>(R.id.tv_title)?.layoutParams as LinearLayoutCompat.LayoutParams?
                    layoutParams?.setMargins(scaleToInt(title.borderLeft), scaleToInt(title.borderTop), scaleToInt(title.borderRight), scaleToInt(title.borderBottom))
                    // Setting the params back makes the view lay out again with the new margins.
                    itemView.findViewById<TextView?>(R.id.tv_title)?.layoutParams = layoutParams
                    // Any other style string, null included, falls back to the normal typeface.
                    itemView.findViewById<TextView?>(R.id.tv_title)?.typeface = when(title.textStyle) {
                        "bold" -> boldTypeface
                        "italic" -> italicTypeface
                        else -> normalTypeface
                    }
                    itemView.findViewById<TextView?>(R.id.tv_title)?.text = title.text
                    // Color.parseColor throws on a malformed color string, which ends the bind
                    // before the content text is set.
                    itemView.findViewById<TextView?>(R.id.tv_title)?.setTextColor(Color.parseColor(textColor))
                    // The Kotlin textSize setter treats the value as scaled pixels.
                    itemView.findViewById<TextView?>(R.id.tv_title)?.textSize = title.textSize * 1f
                }


                val content = item.content
                if(content != null) {
                    val textColor = if (selected) content.textActivateColor else content.textColor
                    var layoutParams = itemView.findViewById<TextView?>(R.id.tv_content)?.layoutParams as LinearLayoutCompat.LayoutParams?
                    layoutParams?.setMargins(scaleToInt(content.borderLeft), scaleToInt(content.borderTop), scaleToInt(content.borderRight), scaleToInt(content.borderBottom))
                    itemView.findViewById<TextView?>(R.id.tv_content)?.layoutParams = layoutParams
                    itemView.findViewById<TextView?>(R.id.tv_content)?.typeface = when(content.textStyle) {
                        "bold" -> boldTypeface
                        "italic" -> italicTypeface
                        else -> normalTypeface
                    }
                    itemView.findViewById<TextView?>(R.id.tv_content)?.text = content.text
                    itemView.findViewById<TextView?>(R.id.tv_content)?.setTextColor(Color.parseColor(textColor))
                    itemView.findViewById<TextView?>(R.id.tv_content)?.textSize = content.textSize * 1f
                }

            } catch (e: Exception) {
                // Failures are only logged, so a recycled row can keep text and styling from its
                // previous item.
                e.printStackTrace()
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)
            // Forwards the tapped item and its adapter position to the callback from
            // setOnItemClickListener.
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}

/*
 * Shows past dictation results, one row per DictationResultResponse: creation time, term name,
 * exercise name, score and a retry marker. createItemViewHolder inflates the record row, and
 * RecordViewHolder binds it. A tap forwards the item and position through itemLongClickListener
 * when one is set.
 */
package app.dictation.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.device.TimeUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.DictationResultResponse
import com.melnora.app.R

class RecordAdapter(
    val context: Context
) : BaseListAdapter<DictationResultResponse>(context) {

    // 继承ViewHolder
    inner class RecordViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // dateCreated is converted to Long before TimeUtils formats it with the yyyy-MM-dd
            // HH:mm pattern, so minutes are shown and seconds are dropped.
            itemView.findViewById<TextView>(R.id.tv_date)?.text = TimeUtils.formatTime(item.dateCreated.toLong(), "yyyy-MM-dd HH:mm")
            itemView.findViewById<TextView>(R.id.tv_level)?.text = item.quizTermName
            itemView.findViewById<TextView>(R.id.tv_course)?.text = item.quizExerciseName
            itemView.findViewById<TextView>(R.id.tv_score)?.text = item.score.toString()
            // Marker text appears only when isReQuiz() is true; otherwise it is set to empty so a
            // recycled row does not keep an old marker.
            itemView.findViewById<TextView>(R.id.tv_error)?.text = if (item.isReQuiz()) "\u9519\u9898\u91cd\u7ec3" else ""
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.layout_item_dictation_record,
            parent,
            false
        )
        val vh = RecordViewHolder(itemView)
        return vh
    }
}

/*
 * Binds IdiomRankItem rows, numbering them by position and highlighting the row that belongs to
 * the current user. The fragment supplies that user's id through setCurrentUserId; until then it
 * is -1.
 */
package app.idiom

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.device.TimeUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.IdiomRankItem
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class IdiomRankAdapter(context: Context) : BaseListAdapter<IdiomRankItem>(context) {
    private var currentUserId = -1

    fun setCurrentUserId(id: Int) {
        currentUserId = id
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_idiom_rank, parent,false)
        return RankViewHolder(view)
    }

    inner class RankViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            val p = getItem(position)

            // A null customerId always counts as another user.
            val currentUser = p.customerId != null && p.customerId == currentUserId

            // The rank comes from list order, not from the item, so position 0 shows 1.
            itemView.findViewById<TextView>(R.id.tv_rank)?.text = "${position + 1}"
            CustomUtils.loadAvatar(context, p.customerHeadimg, itemView.findViewById<NiceImageView>(R.id.iv_avatar))
            itemView.findViewById<TextView>(R.id.tv_name)?.text = p.customerName
            // endTime is converted with toLong and formatted with a year-month-day pattern. A null
            // endTime leaves the date text untouched.
            p.endTime?.let {
                itemView.findViewById<TextView>(R.id.tv_date)?.text = TimeUtils.formatTime(it.toLong(), "yyyy年MM月dd日")
            }
            itemView.findViewById<TextView>(R.id.tv_score)?.text = "${p.rightNum}"

            // Selection is inverted: the row itself is selected for the current user, while its
            // four text views are selected for everyone else. The layout's selectors can therefore
            // style the two cases differently.
            itemView.isSelected = currentUser
            itemView.findViewById<TextView>(R.id.tv_rank)?.isSelected = !currentUser
            itemView.findViewById<TextView>(R.id.tv_name)?.isSelected = !currentUser
            itemView.findViewById<TextView>(R.id.tv_date)?.isSelected = !currentUser
            itemView.findViewById<TextView>(R.id.tv_score)?.isSelected = !currentUser
        }
    }
}

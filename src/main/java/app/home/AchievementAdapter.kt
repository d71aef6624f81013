/*
 * Binds achievement items from the adapter's data into rows of layout_item_achievement.
 * createItemViewHolder inflates a row and wraps it in the inner AchievementViewHolder. Its
 * bindItem looks up the item by position through the base class's getItem, then fills the name,
 * the cover image and one of three status areas. The item's isFinished() and canGet() results pick
 * both the image and which area shows: the date, the tv_get view, or a count with a progress bar.
 */
package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.device.TimeUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder

import com.zenlenix.net.response.AchievementItemResponse
import com.bumptech.glide.Glide
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
internal class AchievementAdapter(context: Context) :
    BaseListAdapter<AchievementItemResponse>(context) {

    val adapterContext: Context = context

    override fun createItemViewHolder(viewGroup: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflates with attachToRoot false, so the list, not the inflater, adds the row. The
        // parent is still passed so the row's root layout params are resolved against it.
        return AchievementViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_achievement, viewGroup, false)
        )
    }

    inner class AchievementViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            // The finished state read below decides both which cover URL is loaded and which of
            // the three status areas is visible.
            val item = getItem(position)
            val tvName = itemView.findViewById<TextView?>(R.id.tv_name)
            tvName?.setText(item.name)
            val finished = item.isFinished()
            val ivMain = itemView.findViewById<ImageView?>(R.id.iv_main)
            // Glide loads asynchronously into the ImageView. The chosen URL, cover when finished
            // and unLockCover otherwise, first goes through CustomUtils.getImageUrlWithQuality.
            ivMain?.let {
                Glide.with(context).load(
                    CustomUtils.getImageUrlWithQuality(
                        if (finished) item.cover else item.unLockCover
                    )
                ).into(it)
            }
            // Every branch sets the visibility of tv_date, tv_get and ll_progress, so a view bound
            // again never keeps the state of an earlier item.
            if (finished) {
                val tvDate = itemView.findViewById<TextView?>(R.id.tv_date)
                tvDate?.visibility = View.VISIBLE
                val tvGet = itemView.findViewById<TextView?>(R.id.tv_get)
                tvGet?.visibility = View.GONE
                val llProgress = itemView.findViewById<LinearLayout?>(R.id.ll_progress)
                llProgress?.visibility = View.GONE

                val tvProgress = itemView.findViewById<TextView?>(R.id.tv_date)
                tvProgress?.setText("于" + TimeUtils.formatDate(item.getTime.toLong(), "MM月dd日") + "领取")
            } else {
                val tvDate = itemView.findViewById<TextView?>(R.id.tv_date)
                tvDate?.visibility = View.GONE
                // When not finished, tv_get shows if canGet() is true; otherwise the count and
                // progress bar show.
                if (item.canGet()) {
                    val tvGet = itemView.findViewById<TextView?>(R.id.tv_get)
                    tvGet?.visibility = View.VISIBLE
                    val llProgress = itemView.findViewById<LinearLayout?>(R.id.ll_progress)
                    llProgress?.visibility = View.GONE
                } else {
                    val tvGet = itemView.findViewById<TextView?>(R.id.tv_get)
                    tvGet?.visibility = View.GONE
                    val llProgress = itemView.findViewById<LinearLayout?>(R.id.ll_progress)
                    llProgress?.visibility = View.VISIBLE

                    val tvProgress = itemView.findViewById<TextView>(R.id.tv_progress)
                    tvProgress.setText(
                        item.finishCount.toString() + "/" + item.limitCount
                    )
                    val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
                    // The percentage is truncated: finishCount 3 of limitCount 7 gives 300/7 =
                    // 42.86, which is set as 42. The limitCount check matters because a zero
                    // divisor in Double math gives Infinity, and toInt() would turn that into
                    // Int.MAX_VALUE.
                    progressBar.setProgress(
                        if (item.limitCount > 0) {
                            (item.finishCount * 100.0 / item.limitCount).toInt()
                        } else {
                            0
                        }
                    )
                }
            }
        }

        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val entity: AchievementItemResponse = getItem(position)
            itemLongClickListener?.onItemLongClick(entity, position)
        }
    }
}

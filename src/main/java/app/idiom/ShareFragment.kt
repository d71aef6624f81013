/*
 * Builds a share poster of the idiom game result. The poster shows the words the player got right
 * (history items whose rightFlag is set) in a grid, plus the score. When a stored user exists, it
 * also shows that user's avatar and name. The fragment reads all of this from its host
 * IdiomGameActivity, which it holds from onAttach to onDetach, and fills the views once in
 * onActivityCreated. Every button listener funnels into dispatchClick, which picks the action by
 * the clicked view; save and share capture the scroll view as a bitmap and hand it to the
 * activity's sharePoster.
 */
package app.idiom

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.tendcloud.dot.DotOnclickListener
import com.bumptech.glide.Glide
import com.zenlenix.db.model.UserDbModel
import com.melnora.app.R
import com.melnora.app.idom.IdiomGameActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.CustomViewUtils

import app.ui.binding.IdiomShareBinding
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import ui.lazy.BaseFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ShareFragment : BaseFragment() {

    /**
     * Valid only from onCreateView on; setupViews, dispatchClick and shareImage all read it, and
     * onActivityCreated runs after the view exists.
     */
    private lateinit var binding: IdiomShareBinding

    private var adapter: ShareAdapter? = null

    /**
     * Host activity, set in onAttach and cleared in onDetach, so every use goes through a
     * null-safe call and does nothing once detached.
     */
    private var activity: IdiomGameActivity? = null

    /**
     * Loaded in setupViews before the adapter gets its items, so each bound idiom word picks it up
     * from the inner view holder.
     */
    private var typeface: Typeface? = null

    var pageIndex: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IdiomShareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException for any other host, so this fragment may only be
        // shown inside IdiomGameActivity.
        activity = context as IdiomGameActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    private fun onSaveClick(view: View) {
        dispatchClick(view)
    }

    private fun onShareClick(view: View) {
        dispatchClick(view)
    }

    private fun onFriendClick(view: View) {
        dispatchClick(view)
    }

    private fun onWechatClick(view: View) {
        dispatchClick(view)
    }

    private fun onCloseClick(view: View) {
        dispatchClick(view)
    }

    /**
     * All five click handlers forward here, so the action depends on which view was tapped and not
     * on the handler's name; a view with no branch, such as the root, does nothing.
     */
    private fun dispatchClick(view: View) {
        // Drops taps that CustomUtils.isFastClick() flags, so a quick double tap cannot capture
        // and share the poster twice.
        if (CustomUtils.isFastClick()) {
            return
        }
        when (view) {
            // Save passes save=true with timeline=false; the two WeChat buttons differ only in the
            // timeline flag and keep save at its default false.
            binding.llSave -> {
                shareImage(timeline = false, true)
            }

            binding.llWechat -> {
                shareImage(timeline = false)
            }

            binding.llWechatTimeline -> {
                shareImage(timeline = true)
            }

            binding.ivBackground -> {
                activity?.closeShare()
            }
        }
    }

    private fun setupViews() {
        activity?.let { activity2 ->
            typeface = Typeface.createFromAsset(activity2.assets, "fonts/hykt.ttf")
            adapter = ShareAdapter(activity2)
            // Only correctly answered words go on the poster. With 3 right, the grid gets 3 items
            // in 2 columns over 2 rows; with 0 or 1, it uses a single column.
            val list = activity2.history.filter { it.rightFlag }
            // two columns once there is more than one item
            val manager = GridLayoutManager(activity2, if (list.size > 1) 2 else 1)
            manager.setOrientation(1)
            binding.recyclerViewShare.layoutManager = manager
            binding.recyclerViewShare.adapter = adapter
            adapter?.setItems(list)
            adapter?.notifyDataSetChanged()
            binding.tvNum.text = activity2.score.toString()
            // With no stored user, the avatar and title keep their layout defaults; otherwise
            // Glide shows the placeholder until the head image loads.
            UserDbModel.getUser()?.let { userDbModel ->

                Glide.with(activity2)
                    .load(CustomUtils.getImageUrl(userDbModel.headimg))
                    .placeholder(com.zenlenix.R.drawable.ic_default_11)
                    .into(binding.ivAvatar)
                binding.tvShareTitle.text = userDbModel.name
            }
        }
        binding.root.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onSaveClick(v)
        })
        binding.llSave.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onShareClick(v)
        })
        binding.llWechat.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onFriendClick(v)
        })
        binding.llWechatTimeline.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onWechatClick(v)
        })
        binding.ivBackground.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onCloseClick(v)
        })
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    /**
     * viewShot renders binding.scrollView into a bitmap and calls back with it, or with null on
     * failure. A null bitmap gives a failure toast instead of a share, and a detached fragment
     * makes both calls no-ops.
     */
    private fun shareImage(timeline: Boolean, save: Boolean = false) {
        CustomViewUtils.viewShot(binding.scrollView) { bt, _ ->
            if (bt != null) {
                activity?.sharePoster(bt, timeline, save)
            } else {
                activity?.showToast("生成海报失败，请稍后重试")
            }
        }
    }

    fun reset() {

    }

    /**
     * Inner class so its view holders can read the fragment's typeface; each row inflates
     * layout_item_idiom_share without attaching it to the parent.
     */
    inner class ShareAdapter(val mContext: Context) : BaseListAdapter<IdiomStatisticItem>(mContext) {
        override fun createItemViewHolder(
            group: ViewGroup?,
            viewType: Int
        ): BaseViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_item_idiom_share,
                    group,
                    false
                )
            return ShareViewHolder(itemView)
        }

        inner class ShareViewHolder constructor(itemView: View) : BaseViewHolder(itemView) {

            /**
             * Looks views up by id on every bind: sets the word, the shared typeface and black
             * text, then picks the state icon from rightFlag.
             */
            override fun bindItem(position: Int) {
                val w = this@ShareAdapter.getItem(position)
                itemView.findViewById<TextView>(R.id.tv_idiom)?.let { textView ->
                    textView.text = w.wordText
                }
                itemView.findViewById<TextView>(R.id.tv_idiom)?.let { textView ->
                    textView.typeface = typeface
                }
                itemView.findViewById<TextView>(R.id.tv_idiom)?.setTextColor(Color.BLACK)
                if (w.rightFlag) {
                    itemView.findViewById<ImageView>(R.id.iv_state)
                        ?.setImageResource(com.zenlenix.R.drawable.icon_single_score_right)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_state)
                        ?.setImageResource(com.zenlenix.R.drawable.icon_single_score_error)
                }
            }
        }
    }
}

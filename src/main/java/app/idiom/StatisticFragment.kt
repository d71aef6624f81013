/*
 * Shows the end-of-game statistics screen: the score and a vertical list of the words answered
 * correctly, taken from the host IdiomGameActivity's history. Views are filled once in
 * onActivityCreated from the activity held between onAttach and onDetach. When the list is empty,
 * the list area and its heading are hidden; otherwise the share button is made visible. Taps go
 * through dispatchClick, which asks the activity to finish, restart the game or open the share
 * screen.
 */
package app.idiom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.idom.IdiomGameActivity
import com.melnora.app.utils.CustomUtils

import app.ui.binding.FragmentIdiomGameStatisticBinding
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import ui.lazy.BaseFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class StatisticFragment : BaseFragment() {

    /**
     * Set in onCreateView; setupViews and dispatchClick use it, and both only run after the view
     * has been created.
     */
    private lateinit var binding: FragmentIdiomGameStatisticBinding

    /**
     * Held only while attached; every use is a null-safe call, so a click arriving after onDetach
     * does nothing.
     */
    private var activity: IdiomGameActivity? = null

    var pageIndex: Int = 0

    private var adapter: StatisticAdapter? = null

    /**
     * Loaded in setupViews before any row binds, so each row's word is drawn with it.
     */
    private var typeface: Typeface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIdiomGameStatisticBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException for any other host, so this fragment must live inside
        // IdiomGameActivity.
        activity = context as IdiomGameActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    private fun onRootClick(view: View) {
        dispatchClick(view)
    }

    private fun onBackClick(view: View) {
        dispatchClick(view)
    }

    private fun onStatClick(view: View) {
        dispatchClick(view)
    }

    private fun onRestartClick(view: View) {
        dispatchClick(view)
    }

    /**
     * Every handler forwards here and the branch is chosen by view identity. A tap on tvTotal
     * restarts the game whichever handler it came through, and taps on the root are swallowed
     * without action.
     */
    private fun dispatchClick(view: View) {
        // Ignores taps that CustomUtils.isFastClick() flags, so a double tap cannot finish or
        // restart twice.
        if (CustomUtils.isFastClick()) {
            return
        }
        when (view) {
            binding.root -> {

            }

            binding.ivCover -> {
                activity?.finish()
            }

            binding.tvTotal -> {
                activity?.restartGame()
            }

            binding.tvShare -> {
                activity?.showShare()
            }
        }
    }

    /**
     * Suppresses the lint warning about refreshing the whole list with notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupViews() {
        activity?.let { activity2 ->
            typeface = Typeface.createFromAsset(activity2.assets, "fonts/hykt.ttf")
            adapter = StatisticAdapter(activity2)
            val manager = LinearLayoutManager(activity2)
            manager.setOrientation(1)
            binding.rvList.layoutManager = manager
            binding.rvList.adapter = adapter
            // Only items with rightFlag set are listed; the score shown below comes from
            // activity.score, not from this list's size.
            adapter?.setItems(activity2.history.filter { it.rightFlag })
            adapter?.notifyDataSetChanged()
            binding.tvRightCount.text = activity2.score.toString()
            // A null adapter counts as empty because the check compares with true. With 0 right
            // answers, listWrap, tvHistory and rvList are hidden and tvShare keeps its layout
            // visibility.
            if (adapter?.getItems()?.isNotEmpty() == true) {
                binding.tvShare.visibility = View.VISIBLE
            } else {
                binding.listWrap.visibility = View.GONE
                binding.tvHistory.visibility = View.GONE
                binding.rvList.visibility = View.GONE
            }
        }
        binding.root.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onRootClick(v)
        })
        binding.ivCover.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onBackClick(v)
        })
        binding.tvTotal.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onStatClick(v)
        })
        binding.tvShare.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
            onRestartClick(v)
        })
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    fun reset() {

    }

    companion object {
        /**
         * Takes no arguments; all data comes from the host activity once attached.
         */
        fun create(): StatisticFragment {
            return StatisticFragment()
        }
    }

    /**
     * Inner class so its view holders can read the fragment's typeface; rows inflate
     * layout_item_idiom_statistic without attaching to the parent.
     */
    inner class StatisticAdapter(val mContext: Context) : BaseListAdapter<IdiomStatisticItem>(mContext) {
        override fun createItemViewHolder(
            group: ViewGroup?,
            viewType: Int
        ): BaseViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_idiom_statistic, group, false)
            return StatisticViewHolder(itemView)
        }

        inner class StatisticViewHolder constructor(itemView: View) : BaseViewHolder(itemView) {

            /**
             * Looks views up by id on every bind: sets the word and the shared typeface, then
             * picks the state icon from rightFlag.
             */
            override fun bindItem(position: Int) {
                val w = this@StatisticAdapter.getItem(position)
                itemView.findViewById<TextView>(R.id.tv_idiom)?.let { textView ->
                    textView.text = w.wordText
                }

                itemView.findViewById<TextView>(R.id.tv_idiom)?.let { textView ->
                    textView.typeface = typeface
                }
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

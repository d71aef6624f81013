/*
 * Shows a dialog listing model essays supplied by the host activity, which must implement
 * EssayDataSource. initData builds the adapter from the host's essays and title, and marks rows
 * whose type matches that title. Tapping a row goes through the adapter's long-click listener: it
 * plays a click sound, passes the essay to the host's addEssay, and closes the dialog.
 */
package app.wordmodel

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.BaseDialogFragment
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.bean.ModelEssayItem
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.android.synthetic.main.fragment_word_model_essay.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WordModelEssayFragment : BaseDialogFragment<Int>() {

    /**
     * Set in onAttach and cleared in onDetach; initData does nothing while it is null.
     */
    private var activity1: AppCompatActivity? = null

    private var adapter: EssayAdapter? = null

    override fun isTouchThrough() = true

    override fun getLayoutId() = R.layout.fragment_word_model_essay

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // The same activity is cast to EssayDataSource below, so a host lacking that interface
        // fails with a ClassCastException.
        val context = activity1 ?: return
        adapter = EssayAdapter(context).apply {
            setItemLongClickListener { item, _ ->

                WriteSoundUtil.getInstance()?.playClickButton()
                (context as EssayDataSource).addEssay(item)
                dismissDialog()
            }
        }
        // Orientation 1 is vertical.
        recyclerView?.layoutManager = LinearLayoutManager(context).apply { orientation = 1 }
        recyclerView?.adapter = adapter
        adapter?.items = (context as EssayDataSource).essays
        adapter?.setCurrentType((context as EssayDataSource).title)
        adapter?.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity1 = context as AppCompatActivity
    }

    override fun onDetach() {
        super.onDetach()
        activity1 = null
    }

    /**
     * Only closes the dialog; nothing is reloaded here.
     */
    fun reload() {
        dismissDialog()
    }

    var selectedIndex = 0

    class EssayAdapter(
        val adapterContext: Context
    ) : BaseListAdapter<ModelEssayItem>(adapterContext) {

        /**
         * Rows whose modelEssayType equals this value show the selection icon; a null title
         * becomes an empty string, so only items with an empty type would match.
         */
        private var currentType = ""

        override fun createItemViewHolder(viewGroup: ViewGroup?, i: Int): BaseViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_item_word_model_essay, viewGroup, false)
            )
        }

        fun setCurrentType(title: String?) {
            this.currentType = title ?: ""
        }

        inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
            override fun bindItem(position: Int) {
                val item = getItem(position)
                itemView.findViewById<TextView>(R.id.tv_text)?.text = item.modelEssayName
                itemView.findViewById<ImageView>(R.id.iv_select_state)
                    ?.visibility =
                    if (item.modelEssayType == currentType) View.VISIBLE else View.INVISIBLE
            }

            /**
             * A plain tap is forwarded to the long-click listener set in initData, so tapping a
             * row adds that essay and dismisses the dialog.
             */
            override fun onViewClick(v: View?, position: Int) {
                super.onViewClick(v, position)
                val item = getItem(position)
                itemLongClickListener?.onItemLongClick(item, position)
            }
        }
    }

}

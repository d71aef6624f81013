/*
 * Dialog fragment that lists model essays from its host activity and lets the user pick one.
 * onAttach stores the host. initData builds a vertical list fed by the host's EssayDataSource
 * essays and title. A tap plays a click sound, passes the essay to addEssay and closes the dialog.
 * The host must be an AppCompatActivity that implements EssayDataSource, or the casts throw.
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
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.bean.ModelEssayItem
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteModelEssayFragment: BaseDialogFragment<Int>() {

    private var adapter: ModelEssayAdapter? = null
    private var activity: AppCompatActivity? = null
    @JvmField
    var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_word_model_essay1
    }

    override fun isTouchThrough(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so initData can reach the host, and cleared in onDetach so the fragment holds no
        // reference to it after detaching.
        activity = context as AppCompatActivity?
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    /**
     * Refreshing only closes the dialog; no data is reloaded.
     */
    fun refresh() {
        dismissDialog()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Does nothing when the fragment is not attached, because activity is null then.
        activity?.let {
            adapter = ModelEssayAdapter(it)
            adapter?.setItemLongClickListener { item, _ ->
                WriteSoundUtil.instance?.playClickButton()
                (it as EssayDataSource).addEssay(item)
                dismissDialog()
            }
            val layoutManager = LinearLayoutManager(it)
            layoutManager.setOrientation(RecyclerView.VERTICAL)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            adapter?.setItems((it as EssayDataSource).essays)
            // The host's title decides which essay type shows the select icon.
            adapter?.setSelectedType((it as EssayDataSource).title)
            adapter?.notifyDataSetChanged()
        }
    }

    class ModelEssayAdapter(val context: Context): BaseListAdapter<ModelEssayItem>(context) {

        /**
         * Compared with each item's modelEssayType. A null input is stored as an empty string, so
         * this field never holds null.
         */
        private var selectedType: String = ""

        fun setSelectedType(type: String?) {
            selectedType = type ?: ""
        }

        override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            return ModelEssayViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_word_model_essay, parent, false))
        }

        inner class ModelEssayViewHolder(view: View): BaseViewHolder(view) {
            override fun bindItem(position: Int) {
                val item = getItem(position)
                itemView.findViewById<TextView>(R.id.tv_text)?.text = item.modelEssayName
                itemView.findViewById<ImageView>(R.id.iv_select_state)?.visibility = if (item.modelEssayType == selectedType) View.VISIBLE else View.INVISIBLE
            }

            /**
             * Every tap, including one on the essay that is already marked, goes to
             * itemLongClickListener without any fast-click filter.
             */
            override fun onViewClick(view: View?, position: Int) {
                super.onViewClick(view, position)
                val item = getItem(position)
                itemLongClickListener?.onItemLongClick(item, position)
            }
        }
    }


}

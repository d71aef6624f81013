/*
 * Displays system test results as rows, each showing the result's name and a horizontal nested
 * list of its quiz words. replaceResults swaps in a new list and redraws every row. Each bind
 * builds a fresh WordListAdapter for the row and hands it the module info and handler held here.
 * Because these are copied only at bind time, updateModuleInfo and updateHandler must be called
 * before rows are bound, or rows already bound keep the old values until they are rebound.
 */
package app.systemtest

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import com.zenlenix.net.response.SystemTestResultDetailResponse
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo

class SystemTestResultAdapter(val context: Context) : RecyclerView.Adapter<SystemTestResultAdapter.ResultViewHolder>() {

    /**
     * This list belongs to the adapter; replaceResults refills it, so later changes to the
     * caller's list are not seen here.
     */
    private var results: MutableList<SystemTestResultDetailResponse.Result> = mutableListOf()
    var moduleInfo: ModuleInfo? = null
    private var handler: Handler? = null


    /**
     * The list is cleared and refilled rather than reassigned, then notifyDataSetChanged rebinds
     * all rows because no per-item diff is computed.
     */
    fun replaceResults(datas: List<SystemTestResultDetailResponse.Result>) {
        results.clear()
        results.addAll(datas)
        notifyDataSetChanged()
    }


    /**
     * The new word adapter gets its words before it is attached, so its first layout already sees
     * them without any notify call.
     */
    private fun bindWordList(recyclerView: RecyclerView, result: SystemTestResultDetailResponse.Result, position: Int) {
        val adapter = WordListAdapter(context).apply {
            this@SystemTestResultAdapter.moduleInfo?.let {
                updateModuleInfo(it)
            }
            this@SystemTestResultAdapter.handler?.let {
                updateHandler(it)
            }
        }

        // rows with two words (or no word list) get wider side padding
        var padding = 68f
        // Example: three words keep 68dp on each side, while exactly two keep 96dp; both values
        // pass through DensityUtil.dp2px before setPadding.
        if ((result.quizWordList?.size ?: 2) == 2) {
            padding = 96f
        }
        result.quizWordList?.let { wordList ->
            adapter.setWords(wordList)
        }
        recyclerView.setPadding(DensityUtil.dp2px(context, padding), 0, DensityUtil.dp2px(context, padding), 0)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        results[position]?.let {
            // The cast relies on the row being inflated with the RecyclerView as parent, which
            // gives RecyclerView.LayoutParams; every row then gets 15dp left and right margins.
            holder.itemView.layoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                setMargins(DensityUtil.dp2px(context, 15f), 0, DensityUtil.dp2px(context, 15f), 0)
            }

            holder.fullWordView.text = it.name
            bindWordList(holder.recyclerView, it, position)
        }
    }

    override fun getItemCount(): Int {
        return results?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_test_result_list, parent, false)
        return ResultViewHolder(view)
    }


    fun updateHandler(h: Handler) {
        this.handler = h
    }

    fun updateModuleInfo(pageInfo: ModuleInfo) {
        this.moduleInfo = pageInfo
    }

    /**
     * Looks up the nested word list and the name view once per inflated row.
     */
    class ResultViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {

        var recyclerView: RecyclerView
        var fullWordView: TextView

        init {
            recyclerView = itemView.findViewById(R.id.rc_words)
            fullWordView = itemView.findViewById(R.id.tv_full_word)
        }
    }
}

/*
 * Shows one row per quiz, and each row holds a horizontal nested list backed by a
 * SystemTestWordAdapter that is built again on every bind. setQuizzes replaces the backing list.
 * The ModuleInfo set through setModuleInfo or pageInfo is copied into each nested adapter at bind
 * time, so it must be set before rows bind if they are to get it. For each row, the write views
 * reported by the nested adapter are collected. Once their number matches the quiz's count of
 * type-1 words, they go to the QuizSubmitListener with the row position and quiz id.
 */
package app.systemtest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.net.response.Quiz
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.melnora.app.widget.SystemTestWriteView

class QuizListAdapter constructor(val context: Context) : RecyclerView.Adapter<QuizListAdapter.QuizViewHolder>() {

    private val quizzes = arrayListOf<Quiz>()

    var pageInfo: ModuleInfo? = null

    private var listener: QuizSubmitListener? = null

    fun setQuizzes(datas: List<Quiz>) {
        quizzes.clear()
        quizzes.addAll(datas)
    }

    fun getQuiz(position: Int): Quiz {
        return quizzes[position]
    }

    override fun getItemCount(): Int {
        return quizzes.size
    }

    override fun onBindViewHolder(holder: QuizViewHolder, position: Int) {
        val quiz: Quiz? = quizzes[position]
        if (quiz != null) {
            bindQuizWords(holder.recyclerView, quiz, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizViewHolder {
        return QuizViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_system_test_list, parent, false))
    }

    fun setListener(listener: QuizSubmitListener) {
        this.listener = listener
    }

    fun setModuleInfo(pageInfo: ModuleInfo) {
        this.pageInfo = pageInfo
    }


    class QuizViewHolder constructor(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The nested word list from R.id.rc_words, looked up once when the holder is created.
         */
        var recyclerView: RecyclerView

        init {
            recyclerView = itemView.findViewById(R.id.rc_words)
        }
    }

    /**
     * A new nested adapter, views list and counter are made on each call, so every rebind of a row
     * starts collecting from empty.
     */
    private fun bindQuizWords(recyclerView: RecyclerView, quiz: Quiz, quizPosition: Int) {
        val adapter = SystemTestWordAdapter(context)
        pageInfo?.let {
            adapter.setModuleInfo(it)
        }
        val views = arrayListOf<SystemTestWriteView>()

        // Counts the words of type 1, the only ones given a write view by the nested adapter. For
        // example, word types [0, 1, 1] give a count of 2. A null word list leaves the count at 0
        // and the nested list empty.
        var quizWordCount = 0
        quiz.quizWordList?.let { it ->
            adapter.setWords(it)
            it.forEach {
                if (it.type == 1) quizWordCount += 1
            }
        }
        // Reports the quiz once every write view of it is ready
        adapter.setListener(object : SystemTestWordAdapter.WriteViewListener {
            override fun onViewReady(writeView: SystemTestWriteView?) {
                writeView?.let {
                    views.add(writeView)
                }
                // Fires only when the size equals the count exactly. With a count of 2, the second
                // non-null view triggers onSubmit. A null view is not added but still reaches this
                // check.
                if (views.size == quizWordCount) {
                    listener?.onSubmit(views, quizPosition, quiz.id)
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    interface QuizSubmitListener {
        fun onSubmit(views: ArrayList<SystemTestWriteView>, quizPosition: Int, quizId: Int)
    }

    /**
     * Adds no members, so any Listener is accepted by setListener as a QuizSubmitListener.
     */
    interface Listener : QuizSubmitListener

}

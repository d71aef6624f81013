/*
 * Shows one paged ranking list inside IdiomGameRankActivity, chosen by the type argument. Order
 * matters: onAttach stores the host, onCreate reads type, and onCreateView builds the binding.
 * onActivityCreated then obtains IdiomViewModel, observes rankLiveData, sets up the list and
 * requests page 1. Every result passes through handleResult, which replaces or appends rows
 * according to page and turns load-more on or off from the response's page counts.
 */
package app.idiom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IdiomRankBinding
import app.ui.provider.ViewModelFactoryProvider
import ui.lazy.BaseFragment
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.ListResponse
import com.zenlenix.net.response.IdiomRankItem
import com.melnora.app.idom.IdiomGameRankActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class IdiomGameRankFragment : BaseFragment() {
    companion object {
        /**
         * type travels in arguments so it survives recreation; onCreate reads it back, defaulting
         * to empty.
         */
        fun newInstance(type: String) : IdiomGameRankFragment {
            return IdiomGameRankFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }

    private lateinit var binding: IdiomRankBinding

    private var activity: IdiomGameRankActivity? = null
    private var viewModel: IdiomViewModel? = null
    private var adapter: IdiomRankAdapter? = null

    private var type: String = ""
    /**
     * This is the 1-based page to request next. loadMore increments it before loading, and
     * handleResult treats page 1 as a replace rather than an append.
     */
    private var page = 1

    private fun initRecyclerView() {
        activity?.let {
            binding.recyclerView.layoutManager = LinearLayoutManager(it).also { manager ->
                manager.setOrientation(RecyclerView.VERTICAL)
            }

            adapter = IdiomRankAdapter(it).also { adapter ->
                binding.recyclerView.adapter = adapter
                adapter.setCurrentUserId(UserDbModel.getUserId())

            }

            // Both gestures start disabled; load-more is switched on only by handleResult once a
            // response reports more pages.
            binding.smartRefreshLayout.setEnableLoadMore(false)
            binding.smartRefreshLayout.setEnableRefresh(false)
            binding.smartRefreshLayout.setEnableAutoLoadMore(false)
            binding.smartRefreshLayout.setOnLoadMoreListener { refreshLayout -> loadMore(refreshLayout) }


        }
    }

    private fun loadMore(refreshLayout: RefreshLayout) {
        page++
        activity?.showLoadingDialog()
        loadData()
    }

    private fun observeData(viewModel: IdiomViewModel) {
        viewModel.rankLiveData.observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    private fun handleResult(response: ListResponse<IdiomRankItem>?) {
        activity?.dismissLoadingDialog()

        // This runs for every result, including a null one, so the load-more indicator stops
        // whatever the outcome.
        binding.smartRefreshLayout.finishLoadMore()

        response?.let {
            // For example, pages = 3 with currentPage = 1 keeps load-more on, while currentPage =
            // 3 switches it off.
            if (it.pages > it.currentPage) {
                binding.smartRefreshLayout.setEnableLoadMore(true)
            } else {
                binding.smartRefreshLayout.setEnableLoadMore(false)
            }

            if (page == 1) {
                adapter?.setItems(it.list)
            } else {
                adapter?.appendAll(it.list)
            }
            adapter?.notifyDataSetChanged()
        }

        // This check also runs after a null response. A null first page therefore shows the empty
        // text, while a null later page keeps the rows already loaded.
        if (adapter?.items.isNullOrEmpty()) {
            showEmpty()
        } else {
            hideEmpty()
        }
    }

    private fun showEmpty() {
        binding.tvEmpty.visibility = View.VISIBLE
    }

    private fun hideEmpty() {
        binding.tvEmpty.visibility = View.GONE
    }

    fun reload() {

    }


    override fun loadData() {
        super.loadData()
        viewModel?.loadRankList(page, type)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing uses viewLifecycleOwner, so this must run after onCreateView. The observer is
        // registered before loadData, so the page 1 result reaches handleResult.
        viewModel = ViewModelFactoryProvider.of(activity?.application).get(IdiomViewModel::class.java).also {
            observeData(it)
        }
        initRecyclerView()
        loadData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException for any other host; onDetach clears the reference.
        activity = context as IdiomGameRankActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IdiomRankBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }


}

/*
 * Adds a load-more footer row and a scroll trigger to BaseListAdapter. The footer counts only
 * while hasMore is true and the list is non-empty, and the loading view lives in loadingContainer,
 * filled by setLoadingView or supplied through setLoadingLayout. setHasMore(true) and
 * setLoadMoreListener must be called before attachToRecyclerView, which otherwise installs
 * nothing. The installed listener calls onLoadMore(false) at the end of the list, and
 * loadTriggered limits that to one call until addData clears it.
 */
package app.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger

abstract class LoadMoreAdapter<T>(context: Context) : BaseListAdapter<T>(context) {
    private var flag = false
    private var hasMore = false //默认不加载更多
    private var loadTriggered = false

    companion object Defaults {
        const val TYPE_DATA = 1
        const val TYPE_LOADING = 2
        const val TYPE_END = 3
    }

    private var loadEnabled = false
    private var loadingView: View? = null
    private var loadingContainer: RelativeLayout? = null

    private var loadMoreListener: LoadMoreListener? = null
    private var loading = false

    /**
     * Creates the container on first use and empties it before adding, so it holds only the newest
     * loading view, at full width and wrapped height.
     */
    private fun addLoadingView(view: View) {
        if (loadingContainer == null) {
            loadingContainer = RelativeLayout(context)
        }
        removeLoadingViews()
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        loadingContainer!!.addView(view, layoutParams)
    }

    /**
     * findLastVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1, when nothing is
     * shown, so callers that add 1 get 0.
     */
    private fun lastVisiblePosition(layoutManager: LinearLayoutManager?): Int {
        return layoutManager!!.findLastVisibleItemPosition()
    }

    private fun footerCount(): Int {
        return if (hasMore && this.items.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    /**
     * With hasMore set, the last index and beyond count as the footer; for 10 items itemCount is
     * 11, so position 10 is the footer.
     */
    private fun isFooterPosition(position: Int): Boolean {
        return hasMore && position >= itemCount - 1
    }

    private fun removeLoadingViews() {
        loadingContainer?.removeAllViews()
    }


    /**
     * Proceeds only when the container's first child is loadingView, and two nulls also compare
     * equal here; loadTriggered blocks repeat calls until addData.
     */
    private fun triggerLoadMore() {
        if (loadingContainer?.getChildAt(0) == loadingView) {
            if (loadMoreListener != null && !loadTriggered) {
                loadTriggered = true
                loadMoreListener!!.onLoadMore(false)
            }
        }
    }

    //region [Override]
    override fun getItemCount(): Int {
        // An empty or null list gives 0 rows, so a lone footer never appears.
        return if (this.items.isNullOrEmpty()) {
            0
        } else {
            this.items.size + footerCount()
        }
    }


    /**
     * For 10 items with hasMore, positions 0 to 9 give TYPE_END and position 10 gives
     * TYPE_LOADING.
     */
    override fun getItemViewType(position: Int): Int {
        return if (this.items.isNullOrEmpty()) {
            Defaults.TYPE_DATA
        } else {
            if (isFooterPosition(position)) {
                Defaults.TYPE_LOADING
            } else {
                Defaults.TYPE_END
            }
        }
    }

    /**
     * @param hasMore 默认不加载更多
     */
    fun setHasMore(hasMore: Boolean) {
        // Only stores the flag; the row count changes, but no notify call is made here.
        this.hasMore = hasMore
    }

    /**
     * for custom loading user.
     */
    fun setLoadingLayout(layout: RelativeLayout) {
        // Replaces the container as is; views already inside it stay until a later setLoadingView
        // empties it.
        this.loadingContainer = layout
    }

    /**
     * 加载更多数据
     *
     * @param items 数据
     */
    fun addData(items: List<T>?) {
        // Null is ignored; clearing loadTriggered lets the next arrival at the end request another
        // page.
        if (items == null) return
        appendAll(items)
        loadTriggered = false
    }

    private fun resetLoadingState() {

    }

    /**
     * 加载更多布局
     *
     * @param loadingViewId 布局id
     */
    fun setLoadingView(loadingViewId: Int) {
        // Inflated with no parent, so the layout params of the XML root are dropped;
        // addLoadingView supplies its own.
        loadingView = LayoutInflater.from(context).inflate(loadingViewId, null)
        setLoadingView(loadingView!!)
    }

    /**
     * 加载更多布局
     *
     * @param loadingView 自定义视图
     */
    fun setLoadingView(loadingView: View) {
        this.loadingView = loadingView
        addLoadingView(loadingView)
    }

    /**
     * 加载更多监听器
     *
     * @param listener [LoadMoreListener]
     */
    fun setLoadMoreListener(listener: LoadMoreListener) {
        this.loadMoreListener = listener
    }

    /**
     * 绑定到列表
     */
    fun attachToRecyclerView(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        // Each call that passes this check adds another scroll listener.
        if (!hasMore || loadMoreListener == null) {
            return
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) { //滑动到底部自动加载
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Triggers once scrolling stops with the last row visible, after onScrolled
                    // has set loading.
                    if (loading && lastVisiblePosition(layoutManager) + 1 == itemCount) {
                        Logger.trace()
                        triggerLoadMore()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) { //滑动到底部自动加载
                super.onScrolled(recyclerView, dx, dy)
                //当前RecyclerView显示出来的最后一个的item的position
                val positions = lastVisiblePosition(layoutManager) //可视的最一个的position
                val pastVisibleItems = positions + 1
                //总数量
                val totalItemCount = itemCount
                // On an empty list the last position is -1, so 0 equals itemCount 0 and the empty
                // check below returns.
                if (pastVisibleItems == totalItemCount) { //到达最下面
                    if (this@LoadMoreAdapter.items.isNullOrEmpty()) {
                        Logger.trace()
                        return
                    }
                    // loadEnabled is never changed in this class, so reaching the end takes the
                    // else branch and sets loading, and the idle callback above then triggers the
                    // load.
                    if (loadEnabled && !loading) { //上拉加载
                        Logger.trace()
                        triggerLoadMore()
                    } else if (!loading) {
                        Logger.trace()
                        resetLoadingState()
                        loading = true
                    }
                } else {
                    // Any position short of the end also sets loading.
                    Logger.trace()
                    loading = true
                }
            }
        })
    } //endregion

    /**
     * Within this adapter onLoadMore is only called with false.
     */
    interface LoadMoreListener {
        /**
         * 加载更多监听
         */
        fun onLoadMore(isReload: Boolean)
    }
}

/*
 * Wraps a RecyclerView into a carousel: the setters only record values in a BannerConfig, and
 * start() copies them into a new LBannerLayoutManager, attaches a snap helper and refreshes the
 * adapter, so setters called after start() do not reach the layout manager. An adapter must be set
 * before start(), since refresh() and moveToNext() dereference it with !!. Auto-play runs on a
 * main-looper Handler: resume() posts a delayed message, each delivery calls moveToNext() and
 * reposts it, and stop() removes the pending ones. The current position is shared by the manual
 * scroll calls, moveToNext() and page callbacks from the layout manager, which are forwarded to
 * this builder's own listeners.
 */
package banner.control

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import banner.model.Orientation
import banner.model.PageListener
import banner.model.ScrollState
import liang.lollipop.rvbannerlib.banner.LBannerLayoutManager

/**
 * 向外提供的Banner控制器
 */
class BannerBuilder private constructor(private val recyclerView: RecyclerView): Handler.Callback, PageListener {

    companion object factory {
        /**
         * Message what-code that marks auto-play ticks; handleMessage ignores any other code, and
         * stop() removes only this one.
         */
        private const val autoPlayMessage: Int = 12

        /**
         * 将一个RV转换成一个Banner
         */
        fun create(recyclerView: RecyclerView): BannerBuilder {
            return BannerBuilder(recyclerView)
        }
    }

    /**
     * Last known page; moveToNext() steps from it, and scrollTo, jumpTo and every onPageSelected
     * callback overwrite it, so user swipes also change where auto-play continues.
     */
    private var position = 0
    private val config = BannerConfig()

    // 页面滚动的监听器
    private val listeners = ArrayList<PageListener>()

    /**
     * Bound to the main looper so moveToNext() and its scroll calls run on the UI thread; this
     * builder is the callback.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    /**
     * 正在切换的状态，如果正序则为true，如果反序则为false
     */
    private var forward = true

    /**
     * 设置布局的方向
     * @param orientation 方向：垂直/水平
     */
    fun setOrientation(orientation: Orientation): BannerBuilder {
        config.orientation = orientation
        return this
    }

    /**
     * 设置卡片之间的间距
     * 这个百分比计算的是以当前的容器的尺寸为基础，
     * 计算的方式为：父布局尺寸 * [weight]，
     * 如果设置了露边量，则此处无效
     * @param weight 卡片之间的间距的权重
     */
    fun setSpacing(weight: Float): BannerBuilder {
        config.spacing = weight
        // The layout manager uses spacing only when the exposed amount is 0, so clearing it makes
        // the new weight take effect; calling setSecondaryExposed afterwards overrides the spacing
        // again.
        setSecondaryExposed(0)
        return this
    }

    /**
     * 设置控件的露边量，露边量是指
     * 所有卡片的左右/上下剩余的空间平摊到两侧的间距
     * @param exposed 一侧的露边量，单位是px
     */
    fun setSecondaryExposed(exposed: Int): BannerBuilder {
        config.secondaryExposed = exposed
        return this
    }

    fun setScale(scale: Float): BannerBuilder {
        config.minScale = scale
        return this
    }

    /**
     * 设置Banner的适配器
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>): BannerBuilder {
        recyclerView.let {
            it.adapter = adapter
        }
        return this
    }

    /**
     * 开启Banner的布局
     */
    fun start(): BannerBuilder {
        val lm = LBannerLayoutManager().apply {
            orientation = config.orientation
            secondaryExposed = config.secondaryExposed
            spacing = config.spacing
            minScale = config.minScale
            pageListener = this@BannerBuilder
        }
        recyclerView.layoutManager = lm
        // Pager mode snaps one page per fling; LinearSnapHelper can fling past several cards
        // before snapping.
        if (config.isPager) {
            PagerSnapHelper()
        } else {
            LinearSnapHelper()
        }.attachToRecyclerView(recyclerView)
        // Forces a layout under the new layout manager; this throws if no adapter has been set.
        refresh()
        return this
    }

    /**
     * 设置是否自动切换
     */
    fun setAutoPlay(autoPlay: Boolean): BannerBuilder {
        config.isAutoPlay = autoPlay
        return this
    }

    /**
     * 设置是否使用 Pager Helper 模式切换
     * false则为卡片模式
     */
    fun setPagerMode(isPager: Boolean): BannerBuilder {
        config.isPager = isPager
        return this
    }

    /**
     * 更新适配器的数据
     */
    fun refresh(): BannerBuilder {
        recyclerView.let {
            it.adapter!!.notifyDataSetChanged()
        }
        return this
    }

    /**
     * 操纵之前的滚动切换到【下一页】
     * 如果到达最后一页之后，则会滚动切换到倒数第二页
     */
    fun moveToNext(): BannerBuilder {
        // Walks back and forth instead of wrapping: with 3 items and forward true, position 2
        // becomes 3, which is out of range, so the direction flips and position becomes 1;
        // stepping back from 0 flips again and lands on 1. With a single item both branches settle
        // on 0.
        if (forward) {
            position++
        } else {
            position--
        }
        val count = recyclerView.adapter!!.itemCount
        if (position < 0) {
            forward = true
            position = minOf(1, count - 1).coerceAtLeast(0)
        } else if (position >= count) {
            forward = false
            position = (count - 2).coerceAtLeast(0)
        }
        scrollTo(position)
        return this
    }

    override fun handleMessage(msg: Message?): Boolean {
        msg?.run {
            if (this.what == autoPlayMessage) {
                moveToNext()
                // Reposting after each tick keeps the loop running until stop() removes the queued
                // message.
                handler.sendEmptyMessageDelayed(autoPlayMessage, config.interval)
                return true
            }
        }
        return false
    }

    /**
     * 设置自动轮播的间隔时长
     */
    fun setInterval(delayed: Long): BannerBuilder {
        config.interval = delayed
        return this
    }

    /**
     * 停止自动轮播
     */
    fun stop(): BannerBuilder {
        handler.removeMessages(autoPlayMessage)
        return this
    }

    /**
     * 恢复自动轮播
     */
    fun resume(): BannerBuilder {
        if (config.isAutoPlay) {
            // Schedules a tick only when auto-play is enabled; each call queues another tick, and
            // stop() clears all of them.
            handler.sendEmptyMessageDelayed(autoPlayMessage, config.interval)
        }
        return this
    }

    /**
     * 执行一次跳转，跳转到某一个位置
     */
    fun jumpTo(position: Int): BannerBuilder {
        recyclerView.let {
            // Instant move; the layout manager clamps the index and requests a layout, while the
            // stored position keeps the value as given.
            it.scrollToPosition(position)
        }
        this.position = position
        return this
    }

    /**
     * 滚动到某一个位置
     */
    fun scrollTo(position: Int): BannerBuilder {
        recyclerView.run {
            // Animated through the layout manager's smoothScrollToPosition; position is stored at
            // once, before the animation ends.
            smoothScrollToPosition(position)
        }
        this.position = position
        return this
    }

    override fun onPageSelected(position: Int, state: ScrollState) {
        // The reported position can be -1 when no card covers at least half of the center slot;
        // listeners are called in the order they were added.
        this@BannerBuilder.position = position
        listeners.forEach {
            it.onPageSelected(position, state)
        }
    }

    /**
     * 添加页面的切换监听
     * @param listener 监听器
     */
    fun addListener(listener: PageListener): BannerBuilder {
        listeners.add(listener)
        return this
    }

    /**
     * 删除页面的切换监听
     * @param listener 监听器
     */
    fun removeListener(listener: PageListener): BannerBuilder {
        listeners.remove(listener)
        return this
    }

    /**
     * Holds the values that start() copies; the defaults give a horizontal layout, spacing weight
     * 0.14, minimum scale 0.8, card mode and a 3000 ms interval with auto-play off.
     */
    class BannerConfig {
        // 方向：垂直/水平
        var orientation: Orientation = Orientation.HORIZONTAL

        // 间距
        var spacing: Float = 0.14f

        // 缩小比例
        var minScale: Float = 0.8f

        // 露边量
        var secondaryExposed: Int = 0

        // Banner的主体是否采用Pager的模式，默认为false
        var isPager: Boolean = false

        // 是否自动轮播
        var isAutoPlay: Boolean = false

        // 自动轮播的间隔
        var interval: Long = 3 * 1000

    }

}

/*
 * Lays out equally sized cards in one row or column, keeping each card's frame in content
 * coordinates plus a scroll offset that maps frames onto the screen. onLayoutChildren measures the
 * first item, builds all frames and calls layoutItems, which recycles cards outside the visible
 * window, adds missing ones, scales each card by how much it covers the central slot and reports
 * the first child covering at least half of it. Scrolling clamps and accumulates the offset,
 * shifts attached views and reruns layoutItems; scrollToPosition rewrites the offset, and smooth
 * scrolls use LinearSmoothScroller guided by computeScrollVectorForPosition. Scroll state changes
 * are mapped to ScrollState and passed to pageListener with the last chosen position.
 */
package liang.lollipop.rvbannerlib.banner

import android.graphics.PointF
import android.graphics.Rect
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import banner.model.Orientation
import banner.model.PageListener
import banner.model.ScrollState
import kotlin.math.max
import kotlin.math.min

/**
 * 实现 RecyclerView 的 Banner 页面的布局
 * @see RecyclerView.LayoutManager
 * @see RecyclerView.SmoothScroller.ScrollVectorProvider
 */
class LBannerLayoutManager : RecyclerView.LayoutManager(),
    RecyclerView.SmoothScroller.ScrollVectorProvider {

    var pageListener: PageListener? = null

    // 排列的方向：水平/垂直
    var orientation = Orientation.HORIZONTAL

    // 要露边量
    var secondaryExposed = 0
    // 间距
    var spacing = 0.14f
    // 最小的缩放值
    var minScale = 0.8f

    /**
     * Both axes fill the parent; measureChildWithMargins later counts the spacing as used space,
     * so a card fills the container minus the spacing along the scroll axis.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return when (orientation) {
            Orientation.HORIZONTAL -> {
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            Orientation.VERTICAL -> {
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * Distance scrolled along the active axis; a card's on-screen start is its frame start minus
     * this value. It survives relayouts, so a layout pass keeps the scroll position, and it may go
     * negative down to half the available size.
     */
    private var mScrollOffset = 0

    /**
     * Frame of each adapter position in content coordinates, rebuilt by each onLayoutChildren and
     * reused between passes.
     */
    private val itemFrames = SparseArray<Rect>()

    /**
     * Whether a position currently has an attached view, so layoutItems does not add a second view
     * for the same position.
     */
    private val itemVisible = SparseBooleanArray()

    private var scrollState = ScrollState.IDLE

    /**
     * 当前所在的位置
     */
    private var currentPosition = -1

    /**
     * 获取控件的可用宽度
     */
    private val availableWidth: Int
        get() {
            return width - paddingLeft - paddingRight
        }

    /**
     * 获取控件的可用高度
     */
    private val availableHeight: Int
        get() {
            return height - paddingTop - paddingBottom
        }

    /**
     * Total gap split over both sides of the current card: width 1000 and weight 0.14 give 280,
     * 140 per side; an exposed amount of 100 gives 200 instead. It is 0 on the cross axis and uses
     * the full width, padding included.
     */
    private fun getHorizontalSpacing(): Int {
        if (orientation == Orientation.HORIZONTAL) {
            if (secondaryExposed == 0) {
                return (width * (spacing * 2)).toInt()
            }
            return secondaryExposed * 2
        }
        return 0
    }

    private fun getVerticalSpacing(): Int {
        if (orientation == Orientation.VERTICAL) {
            if (secondaryExposed == 0) {
                return (height * (spacing * 2)).toInt()
            }
            return secondaryExposed * 2
        }
        return 0
    }

    /**
     * 布局Item
     */
    private fun layoutItems(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.isPreLayout) {
            return
        }
        val startLeft = if (orientation == Orientation.HORIZONTAL) mScrollOffset else 0
        val startTop = if (orientation == Orientation.VERTICAL) mScrollOffset else 0
        // Visible window in content coordinates: offset 720 and width 1000 give 720 to 1720.
        val displayFrame = Rect(
            startLeft,
            startTop,
            startLeft + availableWidth,
            startTop + availableHeight
        )

        val childFrame = Rect()
        val cCount = childCount
        for (i in 0 until cCount) {
            val child = getChildAt(i) ?: continue
            childFrame.left = getDecoratedLeft(child)
            childFrame.top = getDecoratedTop(child)
            childFrame.right = getDecoratedRight(child)
            childFrame.bottom = getDecoratedBottom(child)
            // 如果不在交集内则回收
            if (!Rect.intersects(displayFrame, childFrame)) {
                // Marking the position invisible lets the add loop below attach a fresh view when
                // it comes back into the window.
                itemVisible.put(getPosition(child), false)
                removeAndRecycleView(child, recycler)
            }
        }
        val hs = getHorizontalSpacing()
        val vs = getVerticalSpacing()
        val iCount = itemCount
        for (i in 0 until iCount) {
            if (Rect.intersects(displayFrame, itemFrames[i]) && !itemVisible.get(i)) {
                val view = recycler.getViewForPosition(i)
                measureChildWithMargins(view, hs, vs)
                addView(view)
                val rect = itemFrames[i]
                // Frames are shifted by the offset into screen coordinates; with offset 720 a
                // frame starting at 860 lands at 140.
                layoutDecorated(
                    view,
                    rect.left - startLeft,
                    rect.top - startTop,
                    rect.right - startLeft,
                    rect.bottom - startTop
                )
                itemVisible.put(i, true)
            }
        }
        val spHalf = hs / 2
        val vsHalf = vs / 2
        // Shrinks the window by half the spacing on each side to the central slot, e.g. 720..1720
        // becomes 860..1580, one card wide when cards are measured to the available size minus
        // spacing.
        displayFrame.set(
            displayFrame.left + spHalf,
            displayFrame.top + vsHalf,
            displayFrame.right - spHalf,
            displayFrame.bottom - vsHalf
        )
        val requiredCount = itemCount
        var winner = -1
        // Iterates child indices, not adapter positions; indices past childCount yield null and
        // are skipped.
        for (i in 0 until requiredCount) {
            val view = getChildAt(i) ?: continue
            val position = getPosition(view)
            val itemFrame = itemFrames[position]
            val fraction = getScaleFraction(displayFrame, itemFrame)
            // With minScale 0.8, a card filling the slot gets 1.0 and one covering half gets 0.9;
            // a card wholly outside gives a negative fraction and so a scale below minScale.
            val scale = minScale + (1 - minScale) * fraction
            view.scaleX = scale
            view.scaleY = scale

            // 第一个显示比例过半的子View作为当前位置
            if (winner < 0 && fraction >= 0.5f) {
                winner = i
            }
        }
        val winnerPosition = if (winner < 0) -1 else {
            getPosition(getChildAt(winner)!!)
        }
        currentPosition = winnerPosition
        // Runs on every layout pass, including each scroll step, so listeners get repeated
        // callbacks for the same position.
        pageListener?.onPageSelected(winnerPosition, scrollState)
    }

    /**
     * Overlap along the scroll axis divided by the slot length, so 1 means the slot is fully
     * covered.
     */
    private fun getScaleFraction(displayFrame: Rect, itemFrame: Rect): Float {
        if (orientation == Orientation.HORIZONTAL) {
            return getOverlap(displayFrame.left, itemFrame.left, displayFrame.right, itemFrame.right) *
                    1f / displayFrame.width()
        }
        return getOverlap(
            displayFrame.top,
            itemFrame.top,
            displayFrame.bottom,
            itemFrame.bottom
        ) * 1f / displayFrame.height()
    }

    /**
     * Length of the intersection of two ranges: [140,860] and [500,1220] give 360; disjoint ranges
     * give a negative value.
     */
    private fun getOverlap(start1: Int, start2: Int, end1: Int, end2: Int): Int {
        return min(end1, end2) - max(start1, start2)
    }

    override fun canScrollHorizontally(): Boolean {
        return orientation == Orientation.HORIZONTAL
    }

    override fun canScrollVertically(): Boolean {
        return orientation == Orientation.VERTICAL
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val availableWidth = availableWidth
        val tempScroll = mScrollOffset + dx

        val sp = getHorizontalSpacing()

        val width = availableWidth / 2
        val minOffset = -width
        // The offset may reach half the available width before the first card, and the upper bound
        // is itemCount steps of availableWidth minus spacing, plus spacing, minus that half; width
        // 1000, spacing 280 and 3 items give -500 to 1940.
        val maxOffset = itemCount * (availableWidth - sp) + sp - width

        // At a bound only the distance to it is consumed; the returned amount tells RecyclerView
        // how much of dx was used.
        val consume = when {
            tempScroll < minOffset -> minOffset - mScrollOffset
            tempScroll > maxOffset -> maxOffset - mScrollOffset
            else -> dx
        }

        mScrollOffset += consume

        // Moves attached views against the scroll before layoutItems recycles, adds and rescales
        // them.
        offsetChildrenHorizontal(-consume)

        if (recycler != null && state != null) {
            layoutItems(recycler, state)
        }

        return consume
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val availableHeight = availableHeight
        val tempScroll = mScrollOffset + dy

        val sp = getVerticalSpacing()

        val height = availableHeight / 2
        val minOffset = -height
        // Same clamping as the horizontal case, using heights.
        val maxOffset = itemCount * (availableHeight - sp) + sp - height

        val consume = when {
            tempScroll < minOffset -> minOffset - mScrollOffset
            tempScroll > maxOffset -> maxOffset - mScrollOffset
            else -> dy
        }

        mScrollOffset += consume

        offsetChildrenVertical(-consume)

        if (recycler != null && state != null) {
            layoutItems(recycler, state)
        }

        return consume
    }

    override fun scrollToPosition(position: Int) {
        // Clamps the index to 0..itemCount-1, then sets the offset so the card's start lands half
        // the spacing in from the edge: frame left 860 with spacing 280 gives offset 720, which
        // the requested layout then keeps.
        val pos = 0.coerceAtLeast(min(position, itemCount - 1))
        mScrollOffset = if (orientation == Orientation.HORIZONTAL) {
            itemFrames[pos].left - getHorizontalSpacing() / 2
        } else {
            itemFrames[pos].top - getVerticalSpacing() / 2
        }
        requestLayout()
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        if (recyclerView == null || state == null) return
        // Negative targets become 0; LinearSmoothScroller then scrolls in the direction from
        // computeScrollVectorForPosition until the target view is laid out.
        val pos = min(0.coerceAtLeast(position), itemCount)
        val smoothScroller = LinearSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = pos
        startSmoothScroll(smoothScroller)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // With no items or a missing recycler or state, the offset resets and any views are
        // recycled.
        if (itemCount == 0 || recycler == null || state == null) {
            mScrollOffset = 0
            if (recycler != null) {
                removeAndRecycleAllViews(recycler)
            }
            return
        }

        // Detaching all views and resetting itemVisible below is what lets layoutItems re-add each
        // visible position from scrap; positions still marked visible would not be re-added.
        detachAndScrapAttachedViews(recycler)

        val hs = getHorizontalSpacing()
        val vs = getVerticalSpacing()
        var left = (hs * 0.5f).toInt()
        var top = (vs * 0.5f).toInt()
        // Only item 0 is measured, and its size is used for every frame, so all cards are treated
        // as equal in size; starting at half the spacing puts the first card in the slot at offset
        // 0.
        val tempView = recycler.getViewForPosition(0)
        measureChildWithMargins(tempView, hs, vs)
        val itemW = getDecoratedMeasuredWidth(tempView)
        val itemH = getDecoratedMeasuredHeight(tempView)

        val requiredCount = itemCount

        for (i in 0 until requiredCount) {
            // Frames are packed with no gap: with card width 720 from 140 they are 140..860,
            // 860..1580 and so on, and the spacing shows as the neighbours' exposed edges.
            val frame = itemFrames[i] ?: Rect()
            frame.set(left, top, left + itemW, top + itemH)
            itemFrames.put(i, frame)
            itemVisible.put(i, false)
            when (orientation) {
                Orientation.HORIZONTAL -> {
                    left += itemW
                }
                Orientation.VERTICAL -> {
                    top += itemH
                }
            }
        }

        layoutItems(recycler, state)
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
        val sh = getHorizontalSpacing()
        val sv = getVerticalSpacing()
        // The step per card is the available size minus spacing; the result is the distance from
        // the current offset to the target's start, and its sign gives LinearSmoothScroller the
        // direction.
        val h = availableHeight - getVerticalSpacing()
        val w = availableWidth - getHorizontalSpacing()
        val vX = if (orientation == Orientation.HORIZONTAL) {
            sh / 2 + w * 1f * targetPosition - mScrollOffset
        } else 0f
        val vY = if (orientation == Orientation.VERTICAL) {
            sv / 2 + h * 1f * targetPosition - mScrollOffset
        } else 0f
        return PointF(vX, vY)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // RecyclerView's idle, dragging and settling constants are 0, 1 and 2, matching the
        // ScrollState values; any other value counts as idle.
        val newState = when(state) {
            ScrollState.SETTLING.value -> ScrollState.SETTLING
            ScrollState.DRAGGING.value -> ScrollState.DRAGGING
            else -> ScrollState.IDLE
        }
        // Stored so later layout passes report it; this callback repeats the last chosen position,
        // which may be -1.
        scrollState = newState
        pageListener?.onPageSelected(currentPosition, newState)
    }

}

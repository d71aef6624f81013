/*
 * Shows a list of course groups, each as a card holding a grid of its courses, and turns the last
 * list position into a result card. Long-pressing a course stores its group and position in
 * groupIndex and itemIndex, then tells the listener. findNextCourse reads or advances that stored
 * position. It walks groups 0 to 2 by their own groupIndex and reports onAllGroupsFinished once it
 * passes group 2. bindCoursel pads three-course groups in place, so the stored itemIndex always
 * refers to that padded list.
 */
package app.wordmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.systemtest.CourseAdapter
import app.systemtest.CourseGroup
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.SystemCourseListResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CourseGroupAdapter(context: Context) : BaseListAdapter<CourseGroup>(context) {

    /**
     * Stays null until setListener is called; until then course presses store nothing, and the
     * result button and end-of-groups do nothing.
     */
    private var listener: CourseGroupListener? = null
    /**
     * Matched against CourseGroup.groupIndex, not against the adapter position, so the list order
     * of groups does not matter to findNextCourse.
     */
    private var groupIndex = 0
    /**
     * Index into the selected group's courses as bindCoursel left them, which may include the
     * inserted blank.
     */
    private var itemIndex = 0

    /**
     * Only the last position gets -1, which createItemViewHolder maps to the result layout. With
     * one item that item becomes the result card. With no items no position matches.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            -1
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * With b false this returns the course at the stored position. With b true it returns the
     * following course in the same group and moves itemIndex to it, stepping over the blank a
     * group of 3 shows (id -1). Past a group's end it moves to group index+1, item 0. Example:
     * groupIndex 1, itemIndex 2, group 1 holding 3 courses, b true gives 3, which is not below 3,
     * so it returns group 2's first course and stores 2 and 0.
     */
    fun findNextCourse(b:Boolean): SystemCourseListResponse.Course? {
        // Works on copies so the stored indices change only when a course is found or a new group
        // is entered.
        var scg = groupIndex
        var sci = itemIndex
        if (b){
            sci +=1
        }
        // With no items it returns null, leaves the indices alone and does not call the listener.
        val list = items ?: return null
        for (group in list) {
            if (group.groupIndex == scg) {
                // Only a stepping call skips the blank, and only one entry; a call with b false
                // returns whatever sits at itemIndex.
                if (b && group.courses?.getOrNull(sci)?.id == -1) sci += 1
                if (sci < (group.courses?.size ?: 0)) {
                    itemIndex = sci
                    return group.courses?.get(sci)
                }
                // Reached when the index runs past the group's end. If no group has the index scg,
                // the loop ends the same way, and both cases move on to the next group.
                break
            }
        }
        // Example: from group 2, scg becomes 3, which is not below 3, so the listener is told and
        // null is returned with the stored indices unchanged.
        scg += 1
        return if ((scg) < 3) {
            groupIndex = scg
            itemIndex = 0
            // If no group carries this index or it has no courses, this yields null even though
            // the indices were already moved, and the listener is not called.
            list.firstOrNull { it.groupIndex == scg }?.courses?.getOrNull(itemIndex)
        }else{
            listener?.onAllGroupsFinished()
            null
        }
    }

    /**
     * Fixed title per stored groupIndex 0 to 3; any other value falls back to the same title as 2.
     */
    fun getGroupTitle(): String {
        return when (groupIndex) {
            0 -> "学习笔画"
            1 -> "汉字描红"
            2 -> "书写练习"
            3->"成果检测"
            else -> "书写练习"
        }
    }

    fun setListener(listener: CourseGroupListener) {
        this.listener = listener
    }

    /**
     * viewType -1 comes only from getItemViewType for the last position.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (viewType == -1) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_system_course_group_result, parent, false)
            ResultHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_system_course_group, parent, false)
            GroupHolder(view)
        }
    }

    inner class GroupHolder(itemView: View) : BaseViewHolder(itemView) {
        var pos = 0
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // Puts a 40dp start margin on the first card, converted to pixels through DensityUtil.
            if (position == 0) {
                itemView.layoutParams = itemView.layoutParams.apply {
                    (this as RecyclerView.LayoutParams).marginStart =
                        DensityUtil.dp2px(context, 40.0f)
                }
            } else if (position == itemCount - 1) {
                itemView.layoutParams = itemView.layoutParams.apply {
                    (this as RecyclerView.LayoutParams).marginEnd =
                        DensityUtil.dp2px(context, 40.0f)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_group_title)?.text = item.title
            val courses = item.courses
            // Both values are the group's own groupIndex; the local groupIndex hides the adapter
            // field, which bindItem leaves untouched.
            val pos = item.groupIndex
            val groupIndex = pos
            // A group with null courses skips grid setup entirely.
            if (courses != null) {
                bindCoursel(groupIndex, courses, pos)
            }
        }

        /**
         * 绑定课程列表。
         *
         * 该函数接受一个课程列表并根据课程的数量动态调整填格视图的行列布局。
         * 在函数内部，它会首先按照课程的排序规则对课程列表进行排序。
         * 然后，根据课程的排列方式设置适当的列数和宽度，
         * 并绑定课程数据到 RecyclerView 适配器中。
         *
         * @param groupIndex 课程组索引。
         * @param dataList 课程信息列表，每个元素是一个包含课程详细信息的对象。
         * @param type 传给课程适配器的分组索引。
         */
        private fun bindCoursel(
            groupIndex: Int,
            dataList: ArrayList<SystemCourseListResponse.Course>,
            type: Int,
        ) {
            // 根据课程的排序字段对课程列表进行排序
            dataList.sortWith { o1, o2 ->
                o1.sort - o2.sort
            }
            // 根据课程数量动态调整布局管理器的列数和宽度
            val manager = when (dataList.size) {
                // 超过5门课程，使用4列布局
                in 6..Int.MAX_VALUE -> {
                    // dataList is the group's own courses list. Sorting and the blank inserted for
                    // 3 courses change it in place. A rebind therefore sees 4 entries, and
                    // findNextCourse indexes this padded list, stepping over the blank.
                    itemView.updateLayoutParams {
                        (this as RecyclerView.LayoutParams).width =
                            DensityUtil.dp2px(this@CourseGroupAdapter.context, 336f)
                    }
                    // More than five courses: four columns on a 336dp-wide card.
                    GridLayoutManager(this@CourseGroupAdapter.context, 4)
                }
                // 4门课程，使用2列布局
                4 -> {
                    itemView.updateLayoutParams {
                        (this as RecyclerView.LayoutParams).width =
                            DensityUtil.dp2px(this@CourseGroupAdapter.context, 200f)
                    }
                    GridLayoutManager(this@CourseGroupAdapter.context, 2)
                }
                // Exactly five courses: three columns on a 274dp card.
                5 -> {
                    itemView.updateLayoutParams {
                        (this as RecyclerView.LayoutParams).width =
                            DensityUtil.dp2px(this@CourseGroupAdapter.context, 274f)
                    }
                    GridLayoutManager(this@CourseGroupAdapter.context, 3)
                }
                // 3门课程时，在第二位插入一个与第一门课程同排序值的空课程，再用2列布局
                3 -> {
                    // Size is 3 here, so the first course is always found. Example: sorted [a, b,
                    // c] becomes [a, blank, b, c], and the two-column grid shows a and the blank
                    // on the first row.
                    val find = dataList.filterIndexed { index, course -> index == 0 }.getOrNull(0)
                    find?.let {
                        dataList.add(1, SystemCourseListResponse.Course().apply {
                            sort = it.sort
                        })
                    }
                    itemView.updateLayoutParams {
                        (this as RecyclerView.LayoutParams).width =
                            DensityUtil.dp2px(this@CourseGroupAdapter.context, 200f)
                    }
                    GridLayoutManager(this@CourseGroupAdapter.context, 2)
                }
                // 不足3门课程，使用2列布局
                else -> {
                    // Covers zero to two courses: two columns on a 200dp card.
                    itemView.updateLayoutParams {
                        (this as RecyclerView.LayoutParams).width =
                            DensityUtil.dp2px(this@CourseGroupAdapter.context, 200f)
                    }
                    GridLayoutManager(this@CourseGroupAdapter.context, 2)
                }
            }
            // 创建课程适配器实例，并将其设置到 RecyclerView 中
            val adapter = CourseAdapter(this@CourseGroupAdapter.context, type)
            adapter.run {
                itemView.findViewById<RecyclerView>(R.id.rc_word).layoutManager = manager
                itemView.findViewById<RecyclerView>(R.id.rc_word).adapter = adapter
                // 为适配器设置点击监听器，处理点击事件
                setItemLongClickListener { s, i ->
                    this@CourseGroupAdapter.listener?.let {
                        // Stores the position before the callback so the listener sees the pressed
                        // course. i indexes the padded list, the same list findNextCourse reads.
                        this@CourseGroupAdapter.groupIndex = groupIndex
                        this@CourseGroupAdapter.itemIndex = i
                        it.onCourseClick(false)
                    }
                }
                // Loads the sorted and possibly padded list after the grid has its layout manager
                // and adapter.
                setItems(dataList)
            }
        }

        /**
         * Routes a tap on the whole card to the adapter's long-click listener, with the group and
         * its position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            getItem(position).run {
                itemLongClickListener?.onItemLongClick(this, position)
            }
        }
    }

    /**
     * Binds the last item's title and a start button that calls onResultStartClick through the
     * DotOnclickListener wrapper.
     */
    inner class ResultHolder(itemView: View) : BaseViewHolder(itemView) {
        var pos = 0
        override fun bindItem(position: Int) {
            val item = getItem(position)
            if (position == 0) {
                itemView.layoutParams = itemView.layoutParams.apply {
                    (this as RecyclerView.LayoutParams).marginStart =
                        DensityUtil.dp2px(context, 40.0f)
                }
            } else if (position == itemCount - 1) {
                itemView.layoutParams = itemView.layoutParams.apply {
                    (this as RecyclerView.LayoutParams).marginEnd =
                        DensityUtil.dp2px(context, 40.0f)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_group_title)?.text = item.title
            itemView.findViewById<TextView>(R.id.tv_res_start).setOnClickListener(
                DotOnclickListener.getDotOnclickListener {
                    listener?.onResultStartClick()
                })
        }

        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            getItem(position).run {
                itemLongClickListener?.onItemLongClick(this, position)
            }
        }
    }

    /**
     * Implemented by the host: the result button, a course press and the end of all groups are
     * reported here.
     */
    interface CourseGroupListener {
        fun onResultStartClick()

        /**
         * This adapter only ever passes false.
         */
        fun onCourseClick(isNext:Boolean)

        fun onAllGroupsFinished()
    }

}

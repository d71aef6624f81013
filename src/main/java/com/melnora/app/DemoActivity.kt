/*
 * Shows a vertical list of four numbered rows, and tapping the test view runs a short scroll
 * sequence. That sequence scrolls the list down 120 dp, waits 300 ms, swaps the data to 2..5 and
 * scrolls back to the top. The inner adapter inflates one item layout per row, and its holder
 * labels each row with that row's Int value.
 */
package com.melnora.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.tendcloud.dot.DotOnclickListener
import kotlinx.android.synthetic.main.activity_demo.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DemoActivity : BaseWriteAutoSizeActivity() {
    override fun initViews() {

    }

    var count=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo)
        val demoAdapter = DemoAdapter(this)
        val layoutManager =  LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        // recyclerView comes from the synthetic layout binding, so setContentView must run before
        // these lines; the safe calls skip the work if the view is absent.
        recyclerView?.layoutManager=layoutManager
        recyclerView?.adapter=demoAdapter
        demoAdapter.setItems(listOf(1,2,3,4))
        demoAdapter.notifyDataSetChanged()
        // Converted to pixels once here because smoothScrollBy takes a pixel distance.
        val offY = DensityUtil.dp2px(this,120F)
        val testView = findViewById<TextView>(R.id.tv_test)
        testView?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            //执行下滑到此行
            CoroutineScope(Dispatchers.Main).launch {
                recyclerView?.smoothScrollBy(0,offY)
                //执行屏蔽当前行，并上滑到最顶部
                delay(300)
                // After the swap, positions 0..3 hold 2, 3, 4 and 5, so the row that showed 1 is
                // no longer listed.
                demoAdapter.setItems(listOf(2,3,4,5))
                recyclerView?.smoothScrollToPosition(0)
                demoAdapter.notifyDataSetChanged()
            }
        })
    }

    inner class DemoAdapter(val context2: Context) :BaseListAdapter<Int>(context2){
        override fun createItemViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_demo, group, false)
            return DemoItemHolder(inflate)
        }

        inner class DemoItemHolder(itemView: View) : BaseViewHolder(itemView){
            override fun bindItem(i: Int) {
                // i is the adapter position, so position 0 holds 1 before the tap and 2 after it,
                // and the row shows the fixed prefix followed by that number.
                var  data = getItem(i)
                itemView.findViewById<TextView>(R.id.tv)?.text = "啊啊啊啊 "+data

            }

        }
    }
}

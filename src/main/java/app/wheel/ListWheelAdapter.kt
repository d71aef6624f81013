/*
 * Reads straight from the list: getItem throws outside 0 until size, and indexOf gives -1 when the
 * item is absent.
 */
package app.wheel

import com.contrarywind.adapter.WheelAdapter

/** A WheelView adapter over a fixed list. */
class ListWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): T = items[index]

    override fun indexOf(item: T): Int = items.indexOf(item)
}

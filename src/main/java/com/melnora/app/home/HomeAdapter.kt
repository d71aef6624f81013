/*
 * Binds HomeItem cards to layout_item_home rows on top of BaseListAdapter. setData and
 * setOnItemClickListener only pass through to the base class, and createItemViewHolder inflates
 * one row. Each HomeViewHolder fills its row from the item at its position and passes a click on
 * the row to the listener, with the item and its position.
 */
package com.melnora.app.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R

/**
 * The cards of the older home screen (MainActivity); a tap goes to the item click listener.
 */
class HomeAdapter(context: Context) : BaseListAdapter<HomeItem>(context) {

    fun setData(list: List<HomeItem>) = setItems(list)

    fun setOnItemClickListener(listener: ItemClickListener<HomeItem>) = setItemClickListener(listener)

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_home, parent, false)
        return HomeViewHolder(view)
    }

    inner class HomeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // Color.parseColor throws IllegalArgumentException when item.color is not a colour
            // string such as "#RRGGBB".
            itemView.setBackgroundColor(Color.parseColor(item.color))
            // The drawable is looked up by name at run time. getIdentifier returns 0 when no
            // drawable has that name, and the row's image is then left as it was.
            val imageId = context.resources.getIdentifier(item.imageName, "drawable", context.packageName)
            if (imageId != 0) {
                itemView.findViewById<ImageView>(R.id.iv_image)?.setImageResource(imageId)
            }
            itemView.findViewById<TextView>(R.id.tv_title)?.text = item.title
            itemView.findViewById<TextView>(R.id.tv_content)?.text = item.content
            itemView.findViewById<TextView>(R.id.tv_hint)?.text = item.hint
        }

        override fun onViewClick(v: View?, pos: Int) {
            getItem(pos)?.let { itemClickListener?.onItemClick(it, pos) }
        }
    }
}

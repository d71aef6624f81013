/*
 * Renders HomeCard rows. Each bind writes the title, button text and subtitle, colors the button
 * from the card's color string, and maps the image name to one of four drawables. A tap resolves
 * the item at that position and passes it, with the position, to the listener the adapter holds.
 */
package com.melnora.app.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.shehuan.niv.NiceImageView
import com.melnora.app.R

class HomeCardAdapter(val context: Context) : BaseListAdapter<HomeCard>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_main_card, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            // mListener is nullable, so taps are ignored until a listener is set.
            val data = getItem(position)
            mListener?.onItemClick(data, position)
        }

        override fun onBindViewHolder(position: Int) {
            val data = getItem(position)

           itemView.findViewById<TextView>(R.id.tv_title)?.text = data.title
           itemView.findViewById<TextView>(R.id.tv_button)?.text = data.text
           itemView.findViewById<TextView>(R.id.tv_sub_tit)?.text = data.subTit
           // Color.parseColor throws IllegalArgumentException on text it cannot parse. "#48B5B4"
           // and "#ff4cb96a" both parse, and the default "#FFFFFF" gives white.
           itemView.findViewById<TextView>(R.id.tv_button)?.setTextColor(Color.parseColor(data.textColor))


            // Only these four names set an image. Any other value, including the empty default,
            // leaves iv_main as it was.
            when (data.image) {
                "bg_image_home_library" -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(R.drawable.bg_image_home_library)
                }
                "bg_image_home_library_pro" -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(R.drawable.bg_image_home_library_pro)
                }
                "bg_image_home_english" -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(R.drawable.bg_image_home_english)
                }
                "bg_image_home_study" -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)?.setImageResource(R.drawable.bg_image_home_study)
                }
            }
        }
    }
}

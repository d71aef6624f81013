/*
 * The arguments travel in the fragment's Bundle, so they survive recreation. newInstance is how
 * they are supplied, and onViewCreated reads them back to fill the header views and load the cover
 * with Glide.
 */
package com.melnora.app.write

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * The write page of a letter lesson (WriteCharacter): the lesson's name and the copybook to write in
 * (form name, cover and page number).
 */
@ExperimentalCoroutinesApi
class CharacterFragment : Fragment() {

    companion object {
        /**
         * These keys must match the ones read in onViewCreated.
         */
        fun newInstance(courseName: String, formName: String, formCover: String, pageNum: Int): CharacterFragment {
            val fragment = CharacterFragment()
            val args = Bundle()
            args.putString("courseName", courseName)
            args.putString("formName", formName)
            args.putString("formCover", formCover)
            args.putInt("pageNum", pageNum)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_character, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the views stay as the layout inflated them.
        val args = arguments ?: return
        // Each view is looked up with a safe call, so a layout without that id skips the field
        // instead of failing. A missing string shows as empty.
        view.findViewById<TextView>(R.id.tv_course_name)?.text = args.getString("courseName", "")
        view.findViewById<TextView>(R.id.tv_form_name)?.text = args.getString("formName", "")
        // getInt returns 0 when the key is absent.
        view.findViewById<TextView>(R.id.tv_page_num)?.text = CustomUtils.getPageNumStr(args.getInt("pageNum"))
        view.findViewById<ImageView>(R.id.iv_cover)?.let {
            // Glide bound to this fragment stops the load when the fragment is destroyed.
            // CustomUtils.getImageUrl turns the cover string into the address that is loaded.
            Glide.with(this).load(CustomUtils.getImageUrl(args.getString("formCover", ""))).into(it)
        }
    }
}

/*
 * Shows a fixed loading layout. The host calls onDataLoaded once, which fades the root view and
 * then removes this fragment from its parent manager.
 */
package com.melnora.app.write

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melnora.app.R

/**
 * The loading page a letter lesson (WriteCharacter) shows until its table has loaded; onDataLoaded fades
 * it out over the given milliseconds and removes it.
 */
class ReviewFragment : Fragment() {

    companion object {
        fun newInstance() = ReviewFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_review_loading, container, false)

    fun onDataLoaded(duration: Float) {
        // Does nothing if the view is gone. The Float duration is truncated to whole milliseconds,
        // so 300.9 becomes 300.
        view?.animate()?.alpha(0f)?.setDuration(duration.toLong())?.withEndAction {
            // Checked because the fragment may be detached before the fade ends. State loss is
            // allowed because the removal may come after the host has saved its state.
            if (isAdded) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }
    }
}

/*
 * Shows a fixed game-over layout and reports each lifecycle and visibility change to
 * DotFragmentManager, keeping no state beyond index.
 */
package app.idiom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tendcloud.dot.DotFragmentManager
import com.melnora.app.R

class IdiomGameOverFragment : Fragment() {
    var index : Int = 0

    fun refresh() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_idiom_game_over, container, false)
    }

    override fun onPause() {
        super.onPause()
        // The change is reported only while userVisibleHint is set, so a resumed page that is
        // hidden is not counted as shown.
        if (userVisibleHint)
            DotFragmentManager.onVisibilityChangedToUser(this, false, false)
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint)
            DotFragmentManager.onVisibilityChangedToUser(this, true, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        DotFragmentManager.onViewCreated(this, rootView, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes made before the fragment is resumed are left to onResume and onPause, so
        // each visibility change is reported once.
        if (this.isResumed)
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true)
    }

}

/*
 * A fragment created through a no-argument factory.
 */
package common.module.app.reward

import androidx.fragment.app.Fragment

/** The reward page's main tab. */
class MainFragment : Fragment() {
    /**
     * Takes no input and returns nothing.
     */
    fun refreshData() {
    }

    companion object {
        fun newInstance() = MainFragment()
    }
}

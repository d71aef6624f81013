/*
 * A fragment created through a no-argument factory.
 */
package common.module.app.reward.mine

import androidx.fragment.app.Fragment

/** The reward page's "my rewards" tab. */
class MyRewardFragment : Fragment() {
    companion object {
        /**
         * Builds a new fragment each time, with no arguments set.
         */
        fun newInstance() = MyRewardFragment()
    }
}

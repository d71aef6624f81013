/*
 * A fragment with two ways to create it, one nested inside the other.
 */
package common.app.core.reward.mycredit

import androidx.fragment.app.Fragment

/** The "my credit" page, shown as a reward-page tab and by MyCreditActivity. */
class MyCreditFragments : Fragment() {
    companion object {
        fun newInstance() = MyCreditFragments()
    }

    object fragmentFactory {
        /**
         * Delegates to the companion's newInstance, so both paths give a new fragment each time.
         */
        fun create(): Fragment = newInstance()
    }
}

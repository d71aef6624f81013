/*
 * A Fragment with a static factory for building it from a bundle.
 */
package common.app.core.reward.detail

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The reward detail page; create takes the launching intent's extras as its arguments. */
class RewardDetailFragments : Fragment() {
    companion object {
        fun create(extras: Bundle?): Fragment {
            val fragment = RewardDetailFragments()
            // Arguments must be set before the fragment is attached; a null extras leaves it with
            // no arguments.
            fragment.arguments = extras
            return fragment
        }
    }
}

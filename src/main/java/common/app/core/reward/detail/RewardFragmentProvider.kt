/*
 * A stateless object exposing one fragment factory.
 */
package common.app.core.reward.detail

import androidx.fragment.app.Fragment

/** The reward detail page's default fragment, with no extras. */
object RewardFragmentProvider {
    /**
     * Builds a new fragment on every call.
     */
    fun create(): Fragment = RewardDetailFragments.create(null)
}

/*
 * A plain pair of strings for one tab.
 */
package common.module.app.reward

/** One tab of the reward page: its label and the fragment tag RewardActivity switches to. */
class RewardTab(val name: String, private val tag: String) {
    /**
     * Exposes the private tag as read-only.
     */
    fun getTag(): String = tag
}

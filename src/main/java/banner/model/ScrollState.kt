/*
 * Scroll states whose values match RecyclerView's idle, dragging and settling constants.
 */
package banner.model

/**
 * 滚动状态
 */
enum class ScrollState(val value: Int) {
    IDLE(0), SETTLING(2), DRAGGING(1);

    override fun toString(): String {
        return when (this) {
            IDLE -> "IDLE"
            SETTLING -> "SETTLING"
            DRAGGING -> "DRAGGING"
        }
    }
}

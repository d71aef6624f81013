/*
 * Axis along which cards are laid out and scrolled, with numeric codes.
 */
package banner.model

/**
 * 布局或者滚动的方向
 */
enum class Orientation(val value: Int) {
    HORIZONTAL(0), VERTICAL(1)
}

/*
 * Contract for a view that shows article and test completion with a count, two side labels and one
 * click callback.
 */
package app.ui.dimension

interface DimensionView {
    fun setStates(isArticleCompleted: Boolean,
                  isTestCompleted: Boolean,
                  count: Int)
    fun setLabels(labelLeft: String,
                  labelRight: String)
    fun setOnClickListener(clickListener: ClickListener)
    interface ClickListener {
        fun onClick()
    }
}

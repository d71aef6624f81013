package app.idiom

/** The strokes written in one blank (componentId) of the idiom card, in writing order. */
data class IdiomStroke(val strokes: MutableList<String>, val componentId: Int)

package app.idiom

/** One played idiom for the statistics and share pages: its text and whether it was right. */
data class IdiomStatisticItem(val wordText: String, val rightFlag: Boolean)

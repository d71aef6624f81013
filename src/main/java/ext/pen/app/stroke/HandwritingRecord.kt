package ext.pen.app.stroke

/** One stroke written in a box: its points as a JSON array of "x,y,force". */
data class HandwritingRecord(val handwriting: String)

package common.write.core.adapter

/** One page of the pen search guide: its picture and its two titles. */
class GuideStep(val imageRes: Int, val title1: String, val title2: String)

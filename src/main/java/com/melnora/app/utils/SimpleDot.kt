package com.melnora.app.utils

/** One stored point of a stroke ("x,y,force"). */
data class SimpleDot(val x: Float, val y: Float, val force: Int)

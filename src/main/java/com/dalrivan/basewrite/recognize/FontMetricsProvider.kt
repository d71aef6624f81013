package com.dalrivan.basewrite.recognize

import android.graphics.Typeface
import android.util.DisplayMetrics
import com.myscript.iink.text.IFontMetricsProvider

/** The iink editor's font-metrics hook, built from the display metrics and the loaded typefaces. */
class FontMetricsProvider(val metrics: DisplayMetrics, val fonts: Map<String, Typeface>) : IFontMetricsProvider

/*
 * Turns a duration in seconds into display form: formatDuration builds one SpannableString, and
 * buildDurationItems builds a list of BigSmallWordItem pairs for a custom view. Both split the
 * seconds into hours, minutes and seconds the same way and leave out any part that is zero. In
 * formatDuration each number is black, bold and 1.4 times larger, while the unit text after it
 * stays plain. The three span objects are companion state created once and attached to every
 * string that formatDuration builds.
 */
package app.report

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import app.web.BigSmallWordItem
import app.log.Logger

/**
 * Holds no instance state; all of the behaviour lives in companion functions.
 */
class DurationSpans {

    companion object {
        /**
         * These span instances are shared by every call, so the same object gets attached to each
         * number's text rather than a new one per string.
         */
        private val sizeSpan = RelativeSizeSpan(1.4f)
        private val colorSpan = ForegroundColorSpan(Color.BLACK)
        private val boldSpan = StyleSpan(Typeface.BOLD)
        /**
         * Null or 0 returns an empty string before any work. For example, 4853 gives h = 1, m =
         * (4853 - 3600) / 60 = 20 and s = 1253 - 1200 = 53, so the result reads "1", hour unit,
         * "20", minute unit, "53", second unit, with only the digits styled. Negative input gives
         * negative parts, because Kotlin integer division truncates toward zero: -90 gives m = -1
         * and s = -30.
         */
        fun formatDuration(integer: Int?): SpannableString {
            val builder = SpannableStringBuilder()
            if (integer == null || integer == 0) return SpannableString("")
            val h = integer / 3600
            val m = (integer - h * 3600) / 60
            val s = integer - h * 3600 - m * 60
            var str = ""
            // A zero part is skipped entirely. For example, 3605 gives h = 1, m = 0 and s = 5, so
            // no minutes number or unit appears.
            if (h != 0) {
                val timeStr = SpannableString(h.toString())
                timeStr.let {
                    // Each span covers only the digits. With SPAN_INCLUSIVE_EXCLUSIVE the span's
                    // end does not grow when text is added after it, so the unit text appended
                    // next does not pick up the styling.
                    it.setSpan(
                        colorSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        sizeSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        boldSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // Appending a Spanned copies its spans into the builder at the appended range, so
                // the styling set just above carries into the result.
                builder.append(timeStr)
                builder.append("小时")
                str += "${h}小时"
            }

            if (m != 0) {
                val minStr = SpannableString(m.toString())
                minStr.let {
                    it.setSpan(
                        colorSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        sizeSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        boldSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(minStr)
                builder.append("分钟")
                str += "${m}分钟"
            }

            if (s != 0) {
                val secondStr = SpannableString(s.toString())
                Logger.e("secondStr length: ${secondStr.length}")
                secondStr.let {
                    it.setSpan(
                        colorSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        sizeSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        boldSpan,
                        0,
                        it.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(secondStr)
                builder.append("秒")
                str += "${s}秒"
            }
            val sss = SpannableString("1小时20分钟53秒")
            val index1 = "1小时20分钟53秒".indexOf("小时")
            val index2 = "1小时20分钟53秒".indexOf("分钟")
            val index3 = "1小时20分钟53秒".indexOf("秒")
            Logger.e("index: $index1 $index2 $index3")
            if (index1 >= 0)
                sss.setSpan(
                    colorSpan,
                    index1,
                    index1 + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            if (index1 >= 0)
                sss.setSpan(
                    sizeSpan,
                    index1,
                    index1 + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            if (index1 >= 0)
                sss.setSpan(
                    boldSpan,
                    index1,
                    index1 + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

            if (index2 >= 0)
                sss.setSpan(
                    colorSpan,
                    index2,
                    index2 + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            if (index2 >= 0)
                sss.setSpan(
                    sizeSpan,
                    index2,
                    index2 + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            if (index2 >= 0)
                sss.setSpan(
                    boldSpan,
                    index2,
                    index2 + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

            if (index3 >= 0)
                sss.setSpan(
                    colorSpan,
                    index3,
                    index3 + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            if (index3 >= 0)
                sss.setSpan(
                    sizeSpan,
                    index3,
                    index3 + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            if (index3 >= 0)
                sss.setSpan(
                    boldSpan,
                    index3,
                    index3 + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            Logger.e("builder... $builder")
            // Copies the built text together with its spans into a new SpannableString that the
            // caller receives.
            return SpannableString(builder)
        }

        /**
         * Returns an empty list when the value is null or 0, or when context is null. Otherwise
         * context is not used. Each nonzero part adds two items: the number (black, 18f, flagged
         * true) and its unit (gray #999999, 13f, flagged false). For example, 4853 yields six
         * items and 60 yields two.
         */
        fun buildDurationItems(context: Context?, integer: Int?): List<BigSmallWordItem> {
            if (integer == null || integer == 0 || context == null) return emptyList()
            val grayColor = Color.parseColor("#999999")
            val h = integer / 3600
            val m = (integer - h * 3600) / 60
            val s = integer - h * 3600 - m * 60
            val list = mutableListOf<BigSmallWordItem>()
            if (h != 0) {
                list.add(
                    BigSmallWordItem(
                        "${h}",
                        Color.BLACK,
                        18f,
                        true
                    )
                )
                list.add(BigSmallWordItem("小时", grayColor, 13f, false))
            }

            if (m != 0) {
                list.add(BigSmallWordItem("${m}", Color.BLACK, 18f, true))
                list.add(BigSmallWordItem("分钟", grayColor, 13f, false))
            }

            if (s != 0) {
                list.add(BigSmallWordItem("${s}", Color.BLACK, 18f, true))
                list.add(BigSmallWordItem("秒", grayColor, 13f, false))
            }
            // toList hands back a separate read-only list, so callers cannot modify the builder
            // list.
            return list.toList()
        }

        fun buildScoreSpan(i: Int): SpannableString {
            val builder = SpannableStringBuilder()
            val s = "$i 分\n综合得分"
            val shaderSize = s.length
            val index1 = s.indexOf("分")
            Logger.e("index..$index1")
            val sss = SpannableString(s)
            builder.append(sss)
            sss.setSpan(colorSpan, index1, index1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return sss
        }

        fun formatText(originStr: String, textArr: List<String>): String {
            return ""
        }

        fun formatNumber(i: Int): String {
            return ""
        }
    }
}

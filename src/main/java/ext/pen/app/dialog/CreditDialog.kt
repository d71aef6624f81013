/*
 * Shows a credit message and one 好的 button that reports 1; Builder collects the numbers, and build
 * copies them into a new dialog.
 */
package ext.pen.app.dialog

import android.widget.LinearLayout

/** Credits earned for a finished practice; with perWork set, the credits available and what one submitted work earns. */
class CreditDialog : PenDialog<Int?>() {
    private var credit = 0
    private var perWork = 0

    override fun content(panel: LinearLayout) {
        // A positive perWork picks the two-line form: setCredit(120, 5) shows 可用积分 120 and
        // 每提交一次作业获得 5 积分; zero or less shows the congratulation line.
        if (perWork > 0) {
            panel.text("可用积分 $credit")
            panel.text("每提交一次作业获得 $perWork 积分")
        } else {
            panel.text("恭喜你获得 $credit 积分")
        }
        panel.button("好的") { notifyResult(1) }
    }

    class Builder {
        private var credit = 0
        private var perWork = 0
        fun setCredit(value: Int) = apply { credit = value }
        fun setCredit(available: Int, perWork: Int) = apply { credit = available; this.perWork = perWork }
        fun build() = CreditDialog().also { it.credit = credit; it.perWork = perWork }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        /**
         * Same as builder: each call returns a fresh Builder.
         */
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

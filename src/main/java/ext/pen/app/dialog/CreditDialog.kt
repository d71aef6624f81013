package ext.pen.app.dialog

import android.widget.LinearLayout

/** Credits earned for a finished practice. */
class CreditDialog : PenDialog<Int?>() {
    private var credit = 0

    override fun content(panel: LinearLayout) {
        panel.text("恭喜你获得 $credit 积分")
        panel.button("好的") { notifyResult(1) }
    }

    class Builder {
        private var credit = 0
        fun setCredit(value: Int) = apply { credit = value }
        fun build() = CreditDialog().also { it.credit = credit }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

/*
 * Handles the status bar and the shared title-bar controls for each screen that extends it. Both
 * are set up when setContentView loads a layout. The back button closes the screen, and the submit
 * button starts disabled. updateSubmitButton later shows the selected count and enables the button
 * once that count is positive.
 */
package com.image.select

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.device.DensityUtil as ScreenUtil
import common.statusbar.core.StatusBarHelper as StatusBarUtil
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.tendcloud.dot.DotOnclickListener

open class BaseActivity : BaseWriteAutoSizeActivity() {
    var selectedCount:Int=0

    override fun initViews() {

    }

    override fun isFullscreen(): Boolean = false

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // 设置状态栏透明
        val sdk_INT = Build.VERSION.SDK_INT
        // On API 21–22 the status bar is made translucent, and the content root is padded by the
        // status bar height so the layout does not sit under it. On API 23 and later the helper is
        // called with white instead.
        if (sdk_INT >= 21 && sdk_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (!isFullscreen()) {
                val topInset: Int = ScreenUtil.getStatusBarHeight(resources)
                val contentView = getWindow().findViewById<ViewGroup>(android.R.id.content)
                contentView.setPadding(0, topInset, 0, 0)
            }
        } else if (sdk_INT >= 23) {
            StatusBarUtil.setStatusBar(this, Color.WHITE,true)
        }

        // The ?. calls skip layouts that have no back or submit view.
        val ivback = findViewById<ImageView>(R.id.iv_back)
        ivback?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener(View.OnClickListener {
                finish()
            })
        )
        val tvSubimt = findViewById<TextView>(R.id.tv_submit)
        tvSubimt?.isEnabled=false

    }

    /**
     * Needs a layout with R.id.tv_submit, found three times. For example, sum 3 and max 9 show
     * "完成(3/9)" and enable the button, while sum 0 restores btn_submit_text and disables it.
     */
    fun updateSubmitButton(sum: Int,max:Int) {
        if (sum > 0) {
            findViewById<TextView>(R.id.tv_submit).text = "完成(" + sum+"/"+max + ")"
        } else {
            findViewById<TextView>(R.id.tv_submit).text = this.getText(R.string.btn_submit_text)
        }
        findViewById<TextView>(R.id.tv_submit).isEnabled = sum > 0
    }
}

/*
 * Collects a student name on the first step of a two-step profile flow. The next button validates
 * the typed text and, if it passes, starts EditProfileActivity with the text as the "name" extra.
 * The edit field is cleared during setup, so each launch starts blank.
 */
package com.melnora.app.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.device.ToastUtil
import app.routing.intent.IntentRouter
import common.statusbar.core.StatusBarHelper
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.MyActivityUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * editBaby(输入学员名字) --> EditProfile(输入其他信息)
 */
@ExperimentalCoroutinesApi
class EditBabyActivity : BaseWriteAutoSizeActivity() {

    @JvmField
    var state: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_baby)
        StatusBarHelper.setStatusBarColor(this, -1, 0)
        StatusBarHelper.setLightStatusBar(this)
        // Registers this screen with MyActivityUtil, as EditProfileActivity also does with itself.
        MyActivityUtil.addActivity(this)
        initLoadingViews()
    }


    override fun initViews() {

    }

    private fun initLoadingViews() {
         findViewById<EditText>(R.id.et_baby_name)?.setText("")
        findViewById<TextView>(R.id.tv_next)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
    }

    private fun onClick(v: View) {
        // A tap that CustomUtils.isFastClick() flags as too quick does nothing, so it neither
        // validates nor starts the next screen.
        if (CustomUtils.isFastClick()) return
        if (v.id == com.zenlenix.R.id.tv_next) {

            val babyName = findViewById<EditText>(R.id.et_baby_name)?.text.toString()
            if (babyName.isEmpty()) {
                ToastUtil.showGlobal("请填写学员的姓名")
                return
            }
            // Accepts one or more characters from the CJK range, underscore, ASCII letters or
            // digits; for example 小明 or Tom passes, while Tom Lee fails on the space.
            val pattern = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$".toRegex()
            if (!pattern.matches(babyName)) {
                ToastUtil.showGlobal("姓名仅支持中文和英文")
                return
            }
            // The key "name" must match the key EditProfileActivity reads in onCreate.
            IntentRouter.instance.forAppCompatActivity(this)
                    .setTarget(EditProfileActivity::class.java)
                    .putExtra("name", babyName)
                    .start()
        }
    }

}

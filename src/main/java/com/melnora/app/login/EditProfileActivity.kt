/*
 * Handles the second step of profile creation. It takes the name passed in, lets the user pick a
 * grade on a wheel, and on next builds a BabyBean that it sends through
 * LoginViewModel.updateBabyInfo while a loading dialog shows. The reply arrives on
 * customerLiveData, whose observer is registered in onCreate before any click can send a request.
 * The observer copies the customer fields into local storage through UserDbModel and moves on to
 * HomeActivity. The grade field is state shared between the wheel listener and saveBaby, and
 * gender keeps its initial value throughout this code.
 */
package com.melnora.app.login

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.device.ToastUtil
import app.login.LoginViewModel
import app.routing.intent.IntentRouter
import common.statusbar.core.StatusBarHelper
import app.ui.provider.ViewModelFactoryProvider
import app.wheel.ListWheelAdapter
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.BabyBean
import com.zenlenix.net.bean.CustomerRes
import com.zenlenix.net.response.LoginBasicResponse
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.contrarywind.view.WheelView
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.home.HomeActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.MyActivityUtil
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * editBaby(输入学员名字) --> EditProfile(输入其他信息)
 */
@ExperimentalCoroutinesApi
class EditProfileActivity : BaseWriteAutoSizeActivity() {
    private var name: String = ""
    private var grade: String = ""
    /**
     * Gender code; the value "1" also selects the boy avatar in saveBaby.
     */
    private var gender: String = "1"
    private var viewModel: LoginViewModel? = null

    @JvmField
    var state: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        StatusBarHelper.setStatusBarColor(this, -1, 0)
        StatusBarHelper.setLightStatusBar(this)
        MyActivityUtil.addActivity(this)
        // A missing extra gives an empty name, which is sent as is, since only the first step
        // checks it.
        name = intent.getStringExtra("name") ?: ""
        // Matches the wheel's first item, so saving without scrolling sends the first grade.
        grade =GRADES[0]
        viewModel = ViewModelFactoryProvider.of(application).get(LoginViewModel::class.java)
        observeCustomer(viewModel!!)
        initLoadingViews()
    }


    override fun initViews() {
    }

    private fun saveBaby() {

        if (grade.isEmpty()) {
            ToastUtil.showGlobal("请选择学员的年级")
        } else {
            val bean = BabyBean().apply {
                this.name = this@EditProfileActivity.name
                this.gender = this@EditProfileActivity.gender
                this.customerId = UserDbModel.getUserId()
                // The birthday is a fixed date sent as epoch milliseconds in text form. It is
                // parsed in the device's default time zone, so under UTC it becomes 946684800000.
                this.birthday = (SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")).time.toString()
                this.grade = this@EditProfileActivity.grade
                this.headimg = if (this@EditProfileActivity.gender == "1") "image/avatar/QEiPadDefaultBoyIcon.png" else "image/avatar/QEiPadDefaultGirlIcon.png"
            }

            // The dialog is dismissed only by the customerLiveData observer, when a non-null
            // result arrives.
            showLoadingDialog()
            viewModel?.updateBabyInfo(bean)
        }
    }

    private fun observeCustomer(viewModel: LoginViewModel) {
        viewModel.customerLiveData.observe(this, Observer<CustomerRes?> { res ->
            res?.run {
                dismissLoadingDialog()

                val loginBasicResponse = LoginBasicResponse().apply {
                    this.birthday = res.birthday
                    this.headimg = res.headimg
                    this.name = res.name
                    this.id = res.id
                    this.gender = res.gender
                    this.mobile = res.mobile
                    this.grade = res.grade
                }
                // Saving happens before navigation and finish(), so the local user data is written
                // by the time HomeActivity is started.
                UserDbModel.saveBasicData(loginBasicResponse)

                IntentRouter.instance.forAppCompatActivity(this@EditProfileActivity).setTarget(HomeActivity::class.java).start()
                finish()
            }
        })
    }


    private fun initLoadingViews() {
        findViewById<TextView>(R.id.tv_next)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<WheelView>(R.id.wheelView)?.apply {
            setCyclic(false)//设置是否循环滚动
            setTypeface(Typeface.DEFAULT_BOLD)//设置字体样式
            setDividerColor(Color.parseColor("#F1F6FA"))//设置分隔线颜色
            setLineSpacingMultiplier(2.4f)//设置行间距
            setTextColorOut(Color.parseColor("#999999"))//设置非中间文字
            // The adapter shows GRADES, so a wheel position indexes the same list that index()
            // reads.
            adapter = ListWheelAdapter(GRADES)
            setOnItemSelectedListener { position -> index(position) }
        }
    }

    private fun onClick(v: View) {

        if (CustomUtils.isFastClick()) return
        when (v.id) {
            R.id.tv_next -> saveBaby()
            R.id.iv_back -> finish()
        }
    }

    /**
     * Maps a selected wheel position to its grade text; for example, position 2 gives 小学一年级下学期.
     * The position must lie within 0 until GRADES.size.
     */
    private fun index(index: Int) {

        grade = GRADES[index]
    }


    /**
     * Fourteen grade labels in wheel order: kindergarten, then twelve primary-school terms, and a
     * final catch-all entry.
     */
    companion object {
        val GRADES = listOf( "幼儿园大班", "小学一年级上学期", "小学一年级下学期",
                "小学二年级上学期", "小学二年级下学期", "小学三年级上学期",
                "小学三年级下学期", "小学四年级上学期", "小学四年级下学期",
                "小学五年级上学期", "小学五年级下学期", "小学六年级上学期",
                "小学六年级下学期", "其他")
    }
}

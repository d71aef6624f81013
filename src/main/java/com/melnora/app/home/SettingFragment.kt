/*
 * Builds the settings screen that shows the stored user's avatar, age, name, write count and
 * current material label, and opens other setting screens from taps. onCreateView binds the layout
 * to HomeViewModel and an inner Presenter and starts observing the view model's statistic.
 * onActivityCreated loads the user before initView fills the fields. Each onResume reloads the
 * avatar and material label and asks the view model for fresh statistics. handleStatistic shows
 * the new write count and saves it under "study_count", which updateWriteCount reads the next time
 * the fields are first filled.
 */
package com.melnora.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.IBaseViewModel
import app.home.HomeViewModel
import com.zenlenix.db.User
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.CalligraphyArrange
import com.zenlenix.net.response.CalligraphyStatisticResponse
import app.device.SpUtil as SharedPreferencesUtil
import app.device.TimeUtils as TimeUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.databinding.FragmentSettingBinding
import com.melnora.app.setting.MaterialSwitchActivity
import com.melnora.app.setting.MyDeviceActivity
import com.melnora.app.setting.MyProfileActivity
import com.melnora.app.setting.SystemSettingActivity
import com.melnora.app.setting.guide.GuideActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.obtainViewModel
import com.yuri.activity.lib.ActivityUtil
import androidx.lifecycle.Observer
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SettingFragment : BaseMainFragment(), IBaseViewModel<HomeViewModel> {

    /**
     * Assigned in onCreateView, so onResume can only use it after the view exists.
     */
    private lateinit var mDataBinding: FragmentSettingBinding
    /**
     * Loaded in onActivityCreated and reloaded by every updateAvatar call; initView reads it for
     * age and name.
     */
    private lateinit var mUser: User

    companion object {
        fun newInstance() : SettingFragment {
            return SettingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
            .apply {
                // The layout gets the view model and a Presenter, so its click bindings can reach
                // Presenter.onClick.
                mDataBinding = FragmentSettingBinding.bind(this).apply {
                    viewModel = getViewModel()
                    presenter = Presenter()
                }
                // The `!!` holds because viewModel was assigned on the line just above.
                subscribeToNavigationChanges(mDataBinding.viewModel!!)
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must run before initView, which reads mUser.
        mUser = UserDbModel.getUser()
        initView()
    }

    override fun onResume() {
        super.onResume()
        updateAvatar()
        setCurrentMaterialType()
        // The reply arrives later through handleStatistic and replaces the cached count that
        // initView showed.
        mDataBinding.viewModel?.loadStatistic()
    }

    fun initView() {
        updateAvatar()
        // Shows the count saved in preferences until a statistic reply replaces it.
        updateWriteCount()

        //设置年龄
        view?.findViewById<TextView>(R.id.tv_age)?.let {
            it.text = TimeUtil.getBabyAge(mUser.birthday)
        }
        // 设置昵称
        view?.findViewById<TextView>(R.id.tv_customer)?.let {
            it.text = mUser.name
        }
    }

    private fun updateWriteCount() {
        // Falls back to 0 when handleStatistic has never saved a count.
        val writeCount: Int = SharedPreferencesUtil.get(mContext, "study_count", 0)
        view?.findViewById<TextView>(R.id.tv_write_count)?.let {
            it.text = writeCount.toString()
        }
    }

    private fun updateAvatar() {
        mUser = UserDbModel.getUser()
        // Gender "1" gets the boy placeholder; any other value, including empty, gets the girl
        // placeholder.
        if (mUser.gender == "1") {
            Glide.with(this)
                .load(CustomUtils.getImageUrl(mUser.headimg))
                .placeholder(R.drawable.icon_default_boy)
                .into(view?.findViewById<NiceImageView>(R.id.iv_avatar)!!)
        } else {
            Glide.with(this)
                .load(CustomUtils.getImageUrl(mUser.headimg))
                .placeholder(R.drawable.icon_default_girl)
                .into(view?.findViewById<NiceImageView>(R.id.iv_avatar)!!)
        }
    }

    /*
    * 设置当前素材类型
    * */
    private fun setCurrentMaterialType() {
        val mapStr: String = SharedPreferencesUtil.get(mContext, "write_material_list", "")
        // An empty stored list sets the label to the fixed default text and skips parsing.
        if (mapStr == "") {
            view?.findViewById<TextView>(R.id.tv_material_type)?.let {
                it.text = "默认"
            }
            return
        }
        // Uses "1" when no material has been picked yet.
        val materialType: String = SharedPreferencesUtil.get(mContext, "write_material", "1")
        try {
            // The TypeToken keeps the generic list type, so Gson can build CalligraphyArrange
            // items.
            val type = object : TypeToken<List<CalligraphyArrange?>?>() {}.type
            val map: List<CalligraphyArrange?> = Gson().fromJson(mapStr, type)
            // Stops at the first entry whose type matches: with materialType "2" and entries typed
            // "1" and "2", the second entry's name is shown. If no entry matches, the label keeps
            // its old text.
            for (m in map) {
                if (materialType != m!!.type) {
                    continue
                }
                view?.findViewById<TextView>(R.id.tv_material_type)?.let {
                    it.text = m.name
                }
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getViewModel() = obtainViewModel(HomeViewModel::class.java)

    override fun subscribeToNavigationChanges(viewModel: HomeViewModel) {
        // handleStatistic is tied to the fragment's lifecycle and runs for each new statistic
        // value.
        viewModel.statistic.observe(this, Observer(::handleStatistic))
    }

    private fun handleStatistic(data: CalligraphyStatisticResponse?) {
        // A null value is ignored, so the shown count stays as it was.
        data?: return
        view?.findViewById<TextView?>(R.id.tv_write_count)?.let {
            it.text = data.writeNum.toString()
        }
        // Saving the count means the next initView shows it before any new reply arrives.
        SharedPreferencesUtil.put(mActivity, "study_count", data.writeNum)
    }

    inner class Presenter {
        fun onClick(view: View) {
            // Returns without opening anything when isFastClick reports true.
            if (CustomUtils.isFastClick()) return
            when(view.id) {
                R.id.menu_device -> { ActivityUtil.with(this@SettingFragment).activity(MyDeviceActivity::class.java).start() }
                R.id.iv_avatar, R.id.tv_customer -> { ActivityUtil.with(this@SettingFragment).activity(MyProfileActivity::class.java).start() }
                R.id.menu_material -> { ActivityUtil.with(this@SettingFragment).activity(MaterialSwitchActivity::class.java).start() }
                R.id.menu_system_setting -> { ActivityUtil.with(this@SettingFragment).activity(SystemSettingActivity::class.java).start() }
                R.id.menu_guide -> { ActivityUtil.with(this@SettingFragment).activity(GuideActivity::class.java).start() }
                R.id.menu_logout -> {
                    // With the safe call, nothing happens if mActivity is null.
                    mActivity?.showExitDialog()
                }
            }
        }
    }


}

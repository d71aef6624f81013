/*
 * Runs a two-stage SMS login screen: the user enters a phone number, ticks the privacy checkbox
 * and requests a code, then types the code, and login starts on its own once six characters are
 * entered. View events call LoginViewModel (loadAppConfig, sendSmsCode, login), and its LiveData
 * results return through the observers set up in observeViewModel. Those results update the views,
 * load the country list or route to the next screen. phoneNumber and countryCallingCode are set
 * before the code request and reused by login, while countdownDisposable is released when the
 * phone stage is shown again or the activity is destroyed. At creation a privacy dialog opens, and
 * agreeing to it leads to a device-info dialog; both store flags through SpUtil.
 */
package com.melnora.app.login

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.device.CountdownTicker
import app.device.KeyboardUtils
import app.device.SpUtil
import app.device.ToastUtil
import app.dialog2.PrivacyConfirmDialog
import app.dialog2.TextDialog
import app.login.LoginViewModel
import app.ui.provider.ViewModelFactoryProvider
import app.wordmodel.WriteCacheStore
import app.routing.intent.IntentRouter
import com.zenlenix.BaseApplication
import com.zenlenix.bean.CountryCode
import com.zenlenix.net.response.LoginBasicResponse
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.google.gson.Gson
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.MyApplication
import com.melnora.app.R
import com.melnora.app.home.HomeActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.view.MyWebActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class LoginActivity : BaseWriteAutoSizeActivity() {

    /**
     * Set only by requestVerifyCode after the input passes its checks; loginWithCode and
     * onLoginResponse read this stored value, not the live text field.
     */
    private var phoneNumber = ""

    /**
     * Flipped by each click on iv_check_state; requestVerifyCode refuses to send a code while it
     * is false.
     */
    private var agreePrivacy = false

    private var loginViewModel: LoginViewModel? = null

    var countryIndex = 0

    /**
     * Filled from remote config; the picker's row indexes map directly onto this list, so its
     * order must not change between showing the picker and handling the pick.
     */
    private var countryCodes = mutableListOf<CountryCode>()

    /**
     * Sent with both the SMS request and the login call; it stays at this default until a country
     * is picked.
     */
    private var countryCallingCode = "86"

    /**
     * Kept so that a running countdown can be stopped from showPhoneInputStage and onDestroy,
     * which stops it updating the button text afterwards.
     */
    private var countdownDisposable: Disposable? = null

    override fun initViews() {
    }

    override fun onContentCreated() {
        loginViewModel?.loadAppConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The view model must exist before observeViewModel and onContentCreated, which both
        // dereference it.
        loginViewModel = ViewModelFactoryProvider.of(application).get(LoginViewModel::class.java)
        observeViewModel(loginViewModel!!)
        skipAutoSize = true
        // Status bar styling failures are caught so they cannot stop the screen from being built.
        try {
            com.jaeger.library.StatusBarUtil.setColor(this, 0, 0)
            com.jaeger.library.StatusBarUtil.setLightMode(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Listeners and the initial phone stage are set up before the dialogs open over
        // frameContainer.
        initLoadingViews()
        onContentCreated()
        showPrivacyDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    private fun openPrivacyPolicy() {
        val appInfo = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        val metaData = appInfo.metaData
        val privacyUrl = metaData.getString("privacyUrl")

        IntentRouter.instance.forAppCompatActivity(this)
            .target(MyWebActivity::class.java)
            .putExtra("title", "用户隐私协议")
            .putExtra("url", privacyUrl ?: "").start()

    }

    private fun applyRemoteConfig(data: Map<String, String>?) {
        // A null or empty map returns at once and keeps the current country list.
        if (data.isNullOrEmpty()) return
        // Any parse exception is printed and skipped, so countryCodes keeps its previous contents
        // and setDeviceId is not reached.
        try {
            val countryJson = data["config.mobile.country"] ?: ""
            val countryType = CountryCodeListType().type
            // Gson needs the TypeToken subclass to keep the generic element type at runtime; a
            // plain ArrayList class would not give CountryCode elements.
            countryCodes = Gson().fromJson(countryJson, countryType)
            val showVideo = data["config.pen.show.video"] ?: ""
            BaseApplication.setDeviceId(showVideo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observeViewModel(viewModel: LoginViewModel) {
        viewModel.smsSentLiveData.observe(this) { sent ->
            onSendCodeResult(sent)
        }
        viewModel.loginResultLiveData.observe(this) { user ->
            onLoginResponse(user)
        }
        viewModel.loginErrorLiveData.observe(this) {
            onLoadingResult(it)
        }
        viewModel.appConfigLiveData.observe(this) { config ->
            applyRemoteConfig(config)
        }
    }

    /**
     * A false or null result leaves the phone stage visible and marks the get-code view as
     * selected again, so it can be clicked.
     */
    private fun onSendCodeResult(sent: Boolean?) {
        dismissLoadingDialog()
        if (sent == true) {
            ToastUtil.show("验证码发送成功，请注意查收")
            showCodeInputStage()
            startCountdown()
        } else {
            dismissLoadingDialog()
            tv_get_code1?.isSelected = true
            tv_get_code1?.text = "获取验证码"
        }
    }

    private fun onLoginResponse(user: LoginBasicResponse?) {
        // Example: if "latest_phone" holds one number and this login used another, study_count and
        // learn_count are reset to 0 before the new number is saved; logging in again with the
        // same number keeps them.
        val latestPhone = SpUtil[this, "latest_phone", ""]
        val sameAccount = latestPhone == phoneNumber
        if (!sameAccount) {
            SpUtil.put(this, "study_count", 0)
            SpUtil.put(this, "learn_count", 0)
        }
        SpUtil.put(
            this,
            "latest_phone",
            phoneNumber
        )
        val name = user?.name
        // A null response also has a null name, so it takes the EditBabyActivity path; only a
        // non-empty name goes to HomeActivity.
        if (name.isNullOrEmpty()) {
            IntentRouter.instance.forAppCompatActivity(this).target(EditBabyActivity::class.java).start()
        } else {
            IntentRouter.instance.forAppCompatActivity(this).target(HomeActivity::class.java).start()
        }
        clearUserInfo()
        finish()
    }

    /**
     * The flag is ignored; any error result only closes the loading dialog.
     */
    private fun onLoadingResult(loading: Boolean?) {
        dismissLoadingDialog()
    }

    private fun initLoadingViews() {
        showPhoneInputStage()
        // Both buttons start disabled; the phone watcher enables them once the field is non-empty.
        tv_get_code1?.isEnabled = false
        button_sign_in?.isEnabled = false
        et_login_phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit also sets the get-code view to selected, which is the state onClick
                // needs before it will request a code.
                tv_get_code1?.isEnabled = !(s == null || s.isEmpty())
                tv_get_code1?.isSelected = true
                updateSignInButton()
            }
        })
        et_login_code?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Log in automatically once the six-digit code is complete
                if (s?.toString()?.length ?: 0 == 6) {
                    loginWithCode()
                }
            }
        })

        button_sign_in?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        tv_privacy?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        rootView?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        button_sign_in?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        tv_get_code1?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        tv_agreement?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        iv_back?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        tv_country_code?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        iv_check_state?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
    }

    private fun startCountdown() {
        // The selected flag on tv_get_code1 tracks whether a new request is allowed: it is cleared
        // when the subscription starts and set again on completion or error.
        CountdownTicker.countdown(60)
            .subscribe(object : Observer<Int> {
                @SuppressLint("SetTextI18n")
                override fun onNext(t: Int) {
                    // Each emitted value t is shown as the remaining count, for example 42 becomes
                    // "42秒后可重新获取".
                    tv_get_code1?.text = "${t}秒后可重新获取"
                }

                override fun onSubscribe(d: Disposable) {
                    countdownDisposable = d
                    tv_get_code1?.isSelected = false
                }

                override fun onError(e: Throwable) {
                    tv_get_code1?.isSelected = true
                    tv_get_code1?.text = "获取验证码"
                }

                override fun onComplete() {
                    tv_get_code1?.isSelected = true
                    tv_get_code1?.text = "重新获取验证码"
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showCodeInputStage() {
        ll_mobile?.visibility = View.GONE
        ll_code?.visibility = View.VISIBLE
        iv_back?.visibility = View.VISIBLE
        val phone = "短信已发送至：${phoneNumber}"
        tv_send_mobile?.text = phone
        et_login_code?.requestFocus()
    }

    @SuppressLint("SetTextI18n")
    private fun showCountryPicker() {
        val options = mutableListOf<String>()
        for (code in countryCodes) {
            options.add("${code.name} - ${code.code}")
        }
        // Only the first option index is used; it is the position in the options list, which was
        // built in the same order as countryCodes.
        val pickerView = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { option1, option2, option3, v ->
            onCountryPicked(option1, option2, option3, v)
        }
            .setTitleText("")
            .setCancelText("")
            .setSubmitText("")
            .build<Any>()
        pickerView.setPicker(options)
        pickerView.show()
    }

    private fun onCountryPicked(option1: Int, option2: Int, option3: Int, v: View?) {
        // getOrNull means an empty list or an out-of-range index leaves the code unchanged.
        val countryCode = countryCodes.getOrNull(option1)
        countryCode?.let {
            tv_country_code?.text = "+${it.code}"
            countryCallingCode = it.code
        }
    }

    private fun showDeviceInfoDialog() {
        // The dialog is skipped only when it was both shown before and confirmed; if it was shown
        // and declined, it appears again next time.
        val hasConfirmed = SpUtil[this, "has_show_device_info_confirm", false]
        val alreadyShown = SpUtil[this, "has_show_device_info_confirm_showed", false]
        if (alreadyShown && hasConfirmed) {
            onDeviceInfoConfirmed()
            return
        }
        val title = getString(R.string.device_info_tip_title)
        val cancel = getString(R.string.device_info_tip_cancel)
        val confirm = getString(R.string.device_info_tip_confirm)
        val content = getString(R.string.device_info_tip_content)
        TextDialog.create().setTexts(title, content, cancel, confirm).build()
            .setResultListener { result ->
                onDeviceInfoDialogResult(result)
            }
            .showIn(R.id.frameContainer, supportFragmentManager)
        // The shown flag is written as soon as the dialog opens, whatever the user later chooses.
        SpUtil.put(this, "has_show_device_info_confirm_showed", true)
    }

    private fun onDeviceInfoDialogResult(result: Int?) {
        // Only the positive button saves the confirmation; any other result leaves the flag false.
        if (result == DialogInterface.BUTTON_POSITIVE) {
            SpUtil.put(this, "has_show_device_info_confirm", true)
            onDeviceInfoConfirmed()
        }
    }

    private fun onDeviceInfoConfirmed() {
    }

    private fun showPhoneInputStage() {
        ll_mobile?.visibility = View.VISIBLE
        ll_code?.visibility = View.GONE
        iv_back?.visibility = View.GONE
        // Going back to the phone stage stops any countdown, so it cannot keep changing the button
        // text later.
        countdownDisposable?.dispose()
        countdownDisposable = null
        if (phoneNumber.isNotBlank()) {
            et_login_phone?.setText(phoneNumber)
        }
    }

    private fun onClick(view: View) {
        // Rapid repeat clicks are dropped before dispatch, which keeps double taps from sending
        // two SMS requests.
        if (CustomUtils.isFastClick()) {
            return
        }
        when (view.id) {
            R.id.iv_back -> showPhoneInputStage()
            R.id.tv_get_code1 -> {
                // Ignore clicks while the countdown is running
                if (tv_get_code1?.isSelected == false) return
                requestVerifyCode()
            }
            // The sign-in button requests a code, just like tv_get_code1, but it skips the
            // countdown check.
            R.id.button_sign_in -> requestVerifyCode()
            R.id.tv_country_code -> showCountryPicker()
            // Tapping the background hides the keyboard that belongs to the phone field.
            R.id.rootView -> KeyboardUtils.hideKeyboard(et_login_phone)
            R.id.iv_check_state -> {
                agreePrivacy = !agreePrivacy
                if (agreePrivacy) {
                    iv_check_state?.setImageResource(R.drawable.icon_check_1_green)
                } else {
                    iv_check_state?.setImageResource(R.drawable.icon_check_0_green)
                }
            }
            R.id.tv_agreement -> {
                IntentRouter.instance.forAppCompatActivity(this)
                    .target(MyWebActivity::class.java)
                    .putExtra("title", "用户服务协议")
                    .putExtra(
                        "url",
                        "http://agreement.example/service-protocol.html"
                    )
                    .start()
            }
            R.id.tv_privacy -> {
                openPrivacyPolicy()
            }
        }

    }

    private fun clearUserInfo() {
        WriteCacheStore.updateStatistics(null)
    }

    private fun requestVerifyCode() {
        val phone = et_login_phone?.text.toString().trim()
        // The privacy check runs before the phone check, so an unticked box is reported even when
        // the field is empty.
        if (!agreePrivacy) {
            ToastUtil.show("请阅读并同意隐私政策")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码")
            et_login_phone.requestFocus()
            return
        }
        phoneNumber = phone
        // The loading dialog stays open until onSendCodeResult or onLoadingResult closes it.
        showMessageDialog("获取验证码...")
        loginViewModel?.sendSmsCode(phone, countryCallingCode)
    }

    private fun loginWithCode() {
        val code = et_login_code?.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码")
            et_login_code.requestFocus()
            return
        }
        KeyboardUtils.hideKeyboard(et_login_code)
        showMessageDialog("登录中...")
        // phoneNumber is the value saved at code request time, so editing the phone field
        // afterwards does not change which number logs in.
        loginViewModel?.login(phoneNumber, code, countryCallingCode)
    }

    private fun updateSignInButton() {
        // Example: an empty field gives 0 > 0, which is false, so the button is disabled; one
        // character enables it.
        button_sign_in?.isEnabled = et_login_phone?.text?.length ?: 0 > 0
    }

    private fun showPrivacyDialog() {
        PrivacyConfirmDialog.create()
            .setResultListener { result -> onPrivacyDialogResult(result) }
            .showIn(R.id.frameContainer, supportFragmentManager)
    }

    // 1001: leave, 1002: agreed, 1003: open the privacy policy
    private fun onPrivacyDialogResult(result: Int?) {
        if (result == 1001) {
            finish()
        } else if (result == 1002) {
            // The privacy flag is saved before the device-info dialog and the application hook
            // run; an exception in either is printed and the screen stays open.
            SpUtil.put(this, "has_show_privacy_confirm", true)
            try {
                showDeviceInfoDialog()
                MyApplication.instance().onPrivacyAgreed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (result == 1003) {
            openPrivacyPolicy()
        }
    }

}

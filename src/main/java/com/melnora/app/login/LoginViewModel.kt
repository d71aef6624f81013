/*
 * Serves the login screen through the shared HTTP model. Each public method starts one
 * asynchronous request, and its callback publishes the result into one of the observable fields
 * that the screen watches. A successful login also stores the response as JSON in shared
 * preferences, sets the application token and saves basic user data. Failed login and customer
 * updates are reported and shown as a toast.
 */
package com.melnora.app.login

import android.app.Application
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.BabyBean
import com.zenlenix.net.bean.CustomerRes
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.LoginBasicRequest
import com.zenlenix.net.response.LoginBasicResponse
import com.melnora.app.viewmodel.BaseViewModel
import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.SpUtil as SharedPrefs
import app.device.ToastUtil as ToastUtils

class LoginViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    var loginResponse = ObservableLiveData<LoginBasicResponse>()
    var codeVerified = ObservableLiveData<Boolean>()
    var loginError = ObservableLiveData<Boolean>()
    var appConfig = ObservableLiveData<Map<String, String>>()
    var customer = ObservableLiveData<CustomerRes>()

    init {
        // The model must be set here, before any method below runs, because every request goes
        // through it.
        model = HttpModel.getInstance()
    }

    fun loadAppConfig() {
        model.getAppConfig(object : HttpCallback<Map<String, String>>() {
            override fun onSuccess(map: Map<String, String>?) {
                appConfig.value = map
            }

            // A failed config load is ignored, so appConfig keeps whatever value it held before.
            override fun onError(code: Int, message: String?) {
            }
        })
    }

    fun sendVerifyCode(mobile: String, countryCode: String) {
        // The type code depends on an exact string match. "86" gives "1003", and any other value
        // gives "1004", including "+86" or an empty string.
        val type = if (countryCode == "86") "1003" else "1004"
        model.verifyCode1(mobile, type, countryCode, object : HttpCallback<Boolean>() {
            override fun onSuccess(t: Boolean?) {
                // Success always publishes true, even when the returned Boolean is false or null.
                codeVerified.value = true
            }

            override fun onError(code: Int, message: String?) {
                codeVerified.value = false
                ToastUtils.show(message)
            }
        })
    }

    /**
     * 登录
     */
    fun login(mobile: String, code: String, countryCode: String) {
        // This uses the same country-code rule as sendVerifyCode, so the login type matches the
        // type the code was sent with.
        val type = if (countryCode == "86") "1003" else "1004"
        val request = LoginBasicRequest().apply {
            this.mobile = mobile
            this.smsCode = code
            this.type = type
            this.countryCode = countryCode
        }
        model.loginBasic(request, object : HttpCallback<LoginBasicResponse>() {
            override fun onSuccess(response: LoginBasicResponse?) {
                // The response is published before the null check, so observers can receive null
                // while nothing is cached or saved.
                loginResponse.value = response
                response?.let {
                    // Cache the login response as JSON
                    val json = com.google.gson.Gson().toJson(response)
                    SharedPrefs.put(BaseApplication.getContext(), "key_login_json", json)
                    // The token is set from the same response that was just cached, before the
                    // user data is written to the database.
                    BaseApplication.setToken(it.token)
                    UserDbModel.saveBasicData(it)
                }

            }

            override fun onError(code: Int, message: String?) {
                // Only this line ever sets loginError, and it always sets it to true. Nothing in
                // this class resets it after a later success.
                loginError.value = true
                reportError(code, message)
                ToastUtils.show(message)
            }

        })
    }

    fun updateBabyInfo(babyInfo: BabyBean) {
        model.updateCustomer(babyInfo, object : HttpCallback<CustomerRes>() {
            override fun onSuccess(t: CustomerRes?) {
                // A null result is still published, so observers must handle null.
                customer.value = t
            }

            override fun onError(code: Int, message: String?) {
                reportError(code, message)
                ToastUtils.show(message)
            }
        })
    }


}

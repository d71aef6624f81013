/*
 * Drives sign-in against the shared HTTP model: loading app config, sending a verification code,
 * signing in with mobile and code, and updating baby data. Each call reports through its own live
 * event, and most failures also show a global toast. A successful sign-in is also persisted: the
 * response is stored as JSON in preferences, its token is handed to the application, and basic
 * user data is saved to the database.
 */
package app.login

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.SpUtil
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.BabyBean
import com.zenlenix.net.bean.CustomerRes
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.LoginBasicRequest
import com.zenlenix.net.response.LoginBasicResponse

class LoginViewModel(application: Application) : BaseViewModel<HttpModel?>(application) {
    var loginResultLiveData: SingleLiveEvent<LoginBasicResponse?> =
        SingleLiveEvent<LoginBasicResponse?>()
    var smsSentLiveData: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    var loginErrorLiveData: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()

    var appConfigLiveData: SingleLiveEvent<Map<String, String>?> =
        SingleLiveEvent<Map<String, String>?>()

    var customerLiveData: SingleLiveEvent<CustomerRes?> =
        SingleLiveEvent<CustomerRes?>()


    init {
        model = HttpModel.getInstance()
    }


    fun updateBabyInfo(babyInfo: BabyBean) {
        model!!.updateCustomer(babyInfo, object : LoadCallback<CustomerRes?> {
            override fun onSuccess(customerRes: CustomerRes?) {
                customerLiveData.setValue(customerRes)
            }

            override fun onError(code: Int, msg: String?) {
                // Goes to the base class error handler first, then shows the server message as a
                // global toast; customerLiveData gets no value on failure.
                this@LoginViewModel.onError(code, msg)
                ToastUtil.showGlobal(msg)
            }
        })
    }

    fun loadAppConfig() {
        model!!.getAppConfig(object : LoadCallback<Map<String, String>?> {
            override fun onSuccess(config: Map<String, String>?) {
                appConfigLiveData.setValue(config)
            }

            override fun onError(code: Int, msg: String?) {
                // 配置获取失败时不做处理
            }
        })
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(mobile: String, countryCode: String) {
        // 国家码为86时用1003，否则用1004
        val verifyType = if ("86" == countryCode) "1003" else "1004"
        model!!.verifyCode1(mobile, verifyType, countryCode, object : LoadCallback<Boolean?> {
            override fun onSuccess(response: Boolean?) {
                // Any success posts true, whatever Boolean the callback carries, even false or
                // null.
                smsSentLiveData.setValue(true)
            }

            override fun onError(code: Int, msg: String?) {
                // A failure posts false and toasts the message, so observers get an outcome either
                // way.
                smsSentLiveData.setValue(false)
                ToastUtil.showGlobal(msg)
            }
        })
    }

    /**
     * 执行登录
     */
    fun login(mobile: String, code: String, countryCode: String) {
        val req = LoginBasicRequest()
        req.mobile = mobile
        req.smsCode = code
        // Uses the same country code rule as sendSmsCode, so both requests carry the same type.
        req.type = if ("86" == countryCode) "1003" else "1004"
        req.countryCode = countryCode

        model!!.loginBasic(req, object : LoadCallback<LoginBasicResponse?> {
            override fun onSuccess(response: LoginBasicResponse?) {
                // Published before the null check, so observers also see a null response; the
                // persistence below runs only for a non-null one.
                loginResultLiveData.setValue(response)
                if (response != null) {
                    val s = com.google.gson.Gson().toJson(response)
                    SpUtil.put(BaseApplication.getInstance(), "key_login_json", s)
                    BaseApplication.setToken(response.token)
                    //保存用户数据
                    UserDbModel.saveBasicData(response)
                }
            }

            override fun onError(code: Int, msg: String?) {
                // Only true is ever posted here; the message itself reaches the user through the
                // toast.
                loginErrorLiveData.setValue(true)
                this@LoginViewModel.onError(code, msg)
                ToastUtil.showGlobal(msg)
            }
        })
    }
}

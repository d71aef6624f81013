/*
 * model reads a nullable backing field through an unchecked cast. mModel is an alias of model, and
 * loginEvent, loginRequired, authRequired and notLoginData are aliases of needLogin.
 */
package app.ui.provider

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.base.SingleLiveEvent
import com.zenlenix.net.model.BaseModel

/**
 * Base of the app's view models: holds the HTTP model a subclass sets in init, and decides session
 * expiry. A request that fails with the expired-login code (30004, HttpResponse.isLoginExpired)
 * posts needLogin; screens observe it (also as loginEvent, loginRequired or authRequired) and go
 * back to the login screen.
 */
abstract class BaseViewModel<T : BaseModel<*>?>(application: Application) : AndroidViewModel(application) {

    private var holder: T? = null

    /**
     * The cast is unchecked, so reading model before a subclass sets it gives null rather than
     * throwing here.
     */
    @Suppress("UNCHECKED_CAST")
    var model: T
        get() = holder as T
        set(value) {
            holder = value
        }

    var mModel: T
        get() = model
        set(value) {
            model = value
        }

    /**
     * One event under five names; observing any alias receives the same posts.
     */
    val needLogin = SingleLiveEvent<Void>()
    val loginEvent: SingleLiveEvent<Void> get() = needLogin
    val loginRequired: SingleLiveEvent<Void> get() = needLogin
    val authRequired: SingleLiveEvent<Void> get() = needLogin
    val notLoginData: SingleLiveEvent<Void> get() = needLogin

    /** Failures other than an expired login are left to the caller (most show a toast). */
    fun handleError(code: Int, message: String?) {
        if (code == LOGIN_EXPIRED) {
            // Only code 30004 posts, with null because Void has no value; message is not used
            // here.
            needLogin.postValue(null)
        }
    }

    /** The form some view models call it in. */
    fun onError(code: Int, message: String?) = handleError(code, message)

    override fun onCleared() {
        super.onCleared()
        // release routes here too, so a screen's release cancels the held model just as clearing
        // does; a null holder is skipped.
        holder?.cancel()
    }

    /** The form screens call it in when they are destroyed. */
    fun release() = onCleared()

    companion object {
        const val LOGIN_EXPIRED = 30004
    }
}

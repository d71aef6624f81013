/*
 * Routes LoadCallback.onError to onFailure; subclasses override onFailure, whose default does
 * nothing, so an unhandled failure is dropped silently.
 */
package framework.common.callback

import app.callback.LoadCallback

/**
 * A LoadCallback to subclass: a failure goes to onError, which hands it to onFailure unless
 * overridden.
 */
abstract class HttpCallback<T> : LoadCallback<T> {
    override fun onError(code: Int, message: String?) {
        onFailure(code, message)
    }

    open fun onFailure(code: Int, message: String?) {
    }
}

/*
 * Generic callback that brackets a typed success or a coded error between start and complete
 * hooks.
 */
package app.callback

interface ResultCallback<T> {
    fun onError(code: Int, message: String)
    fun onStart()
    fun onComplete()
    fun onSuccess(data: T)
}

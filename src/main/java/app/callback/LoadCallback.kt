/*
 * Generic one-shot load result: either an error code with an optional message, or nullable data.
 */
package app.callback

interface LoadCallback<T>  {
    fun onError(code: Int, message: String?)
    fun onSuccess(data: T?)

}

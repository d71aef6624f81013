/*
 * Callback contract for an error code with message, progress messages, and completion.
 */
package app.callback

interface ErrorCallback {
    fun onError(code: Int, message: String)
    fun onMessage(message: String)
    fun onFinish()
}

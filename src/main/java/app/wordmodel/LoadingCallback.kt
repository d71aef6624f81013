/*
 * Lets LoadingFragment's host react to a retry tap and to the end of the progress run.
 */
package app.wordmodel

interface LoadingCallback {
    fun onRetry()
    fun onLoadFinished()
}

/*
 * Extends DownloadCallback with a begin hook and a result whose type must itself be a
 * DownloadCallback.
 */
package app.callback

interface TaskCallback<T : DownloadCallback> : DownloadCallback {
    /**
     * 开始下载
     */
    fun onBegin()

    /**
     * 下载结果回调
     */
    fun onResult(result: T)

}

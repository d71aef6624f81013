package app.callback

/**
 * Listener for the stages of a download; errorMsg may be null.
 */
interface DownloadCallback {
    fun onStart() //开始下载
    fun onFinish() //下载完成
    fun onFailure(errorMsg: String?) //下载失败
    fun onMessage(message: String) //正在下载
}

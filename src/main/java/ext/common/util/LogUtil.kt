/*
 * Forwards each message to Logger; @JvmStatic lets Java call LogUtil.d(msg) directly.
 */
package ext.common.util

import app.log.Logger

/** Debug and error log lines of the writing screens. */
object LogUtil {
    @JvmStatic
    fun d(msg: String) = Logger.d(msg)

    @JvmStatic
    fun e(msg: String) = Logger.e(msg)
}

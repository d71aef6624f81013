/*
 * Sets up XLog so that error-level messages go to logcat, the console and a per-day file in the
 * log directory from StorageUtils, each message prefixed with a timestamp. init must run before
 * log, because log only forwards to XLog.e and relies on the configuration that init installs. The
 * interceptor calls addTimestamp, which shares one SimpleDateFormat across threads under a lock,
 * while fileNameGenerator builds a fresh formatter on each call. release does nothing.
 */
package app.crash

import android.util.Log
import app.device.StorageUtils
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import java.text.SimpleDateFormat
import java.util.Calendar

object LogUtils {
    /**
     * Every logging thread shares this formatter, and SimpleDateFormat keeps mutable state, so
     * addTimestamp formats under a lock on this instance.
     */
    private val dateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")

    fun init() {
        val interceptor = com.elvishew.xlog.interceptor.Interceptor { logItem ->
            addTimestamp(logItem)
        }
        // Only ERROR and above pass the level check, which matches log() since it logs through
        // XLog.e.
        val logConfig = com.elvishew.xlog.LogConfiguration.Builder()
            .logLevel(Log.ERROR)
            .tag("xlog")
            .enableThreadInfo()
            .addInterceptor(interceptor)
            .build()
        val androidPrinter = AndroidPrinter(true)
        val consolePrinter = com.elvishew.xlog.printer.ConsolePrinter()

        val logFile = StorageUtils.getLogDir()
        // With the never-backup and never-clean strategies, daily files accumulate in the log
        // directory and are not removed by this setup.
        val filePrinter =
            com.elvishew.xlog.printer.file.FilePrinter.Builder(logFile.absolutePath).fileNameGenerator(fileNameGenerator).backupStrategy(
                com.elvishew.xlog.printer.file.backup.NeverBackupStrategy()
            ).cleanStrategy(com.elvishew.xlog.printer.file.clean.NeverCleanStrategy()).build()
        XLog.init(logConfig, androidPrinter, consolePrinter, filePrinter)
    }

    // Prefixes the message of each log item with the current time
    private fun addTimestamp(logItem: com.elvishew.xlog.LogItem?): com.elvishew.xlog.LogItem {
        val calendar = Calendar.getInstance()
        val date = synchronized(dateFormat) { dateFormat.format(calendar.time) }
        if (logItem != null) {
            logItem.msg = "---$date --> ${logItem.msg}"
        }
        return logItem!!
    }

    val fileNameGenerator: com.elvishew.xlog.printer.file.naming.FileNameGenerator = object : com.elvishew.xlog.printer.file.naming.FileNameGenerator {
        // Returning true makes the FilePrinter ask for the name again on each log, so output moves
        // to a new file once the formatted day changes; the timestamp argument is ignored in
        // favour of the current time.
        override fun isFileNameChangeable(): Boolean {
            return true
        }

        override fun generateFileName(logLevel: Int, timestamp: Long): String {
            val calendar = Calendar.getInstance()
            val fileName = SimpleDateFormat("yyyyMMdd").format(calendar.time)
            return "example_log_$fileName.txt"
        }
    }

    fun log(tag: String, msg: String) {
        XLog.e("$tag -> $msg")
    }

    fun release() {
    }
}

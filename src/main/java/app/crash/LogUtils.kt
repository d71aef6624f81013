package app.crash

import android.util.Log
import app.device.StorageUtils
import e.e.a.h_2
import e.e.a.m.a
import java.text.SimpleDateFormat
import java.util.Calendar

object LogUtils {
    private val dateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")

    fun init() {
        // Every item handed to this lambda goes through addTimestamp, so its message carries the
        // time prefix.
        val interceptor = e.e.a.k.c_2 { logItem ->
            addTimestamp(logItem)
        }
        val logConfig = e.e.a.b.a()
            .E(Log.ERROR)
            .N("xlog")
            .A()
            .p(interceptor)
            .t()
        val androidPrinter = a(true)
        val consolePrinter = e.e.a.m.b()

        // The file printer below writes its log files into this directory.
        val logFile = StorageUtils.getLogDir()
        val filePrinter =
            e.e.a.m.g.a.b(logFile.absolutePath).d(fileNameGenerator).a(
                e.e.a.m.g.b.c_2()
            ).c(e.e.a.m.g.c.c_2()).b()
        h_2.H(logConfig, androidPrinter, consolePrinter, filePrinter)
    }

    // Prefixes the message of each log item with the current time
    private fun addTimestamp(logItem: e.e.a.c_2?): e.e.a.c_2 {
        val calendar = Calendar.getInstance()
        val date = dateFormat.format(calendar.time)
        if (logItem != null) {
            // The message then reads "---", the time as yyyy:MM:dd HH:mm:ss, " --> " and the
            // original text.
            logItem.c = "---$date --> ${logItem.c}"
        }
        return logItem!!
    }

    val fileNameGenerator: e.e.a.m.g.d.c_2 = object : e.e.a.m.g.d.c_2 {
        override fun a(): Boolean {
            return true
        }

        override fun b(logLevel: Int, timestamp: Long): String {
            val calendar = Calendar.getInstance()
            // The name depends only on the current day, so one day's entries share a file;
            // logLevel and timestamp are not used.
            val fileName = SimpleDateFormat("yyyyMMdd").format(calendar.time)
            return "example_log_$fileName.txt"
        }
    }

    fun log(tag: String, msg: String) {
        h_2.o("$tag -> $msg")
    }

    fun release() {
    }
}

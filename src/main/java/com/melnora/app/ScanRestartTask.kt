/*
 * Suspends the caller for one second, then starts a scan through the BleUtils instance.
 */
package com.melnora.app

import com.melnora.app.utils.BleUtils
import kotlinx.coroutines.delay

/**
 * 扫描重启协程任务。
 */
object ScanRestartTask {
    // 仅负责延时后重新扫描，不涉及其他状态
    suspend fun run() {
        delay(1000)
        BleUtils.getInstance().startScan()
    }
}

/*
 * A lazily created singleton that holds the pen's mode and forwards commands to the SDK's
 * BleManager. The connection state is read live from BleManager on every access. The mode is held
 * only here and changes only through setMode, and by lazy builds a single instance even on
 * concurrent first access.
 */
package app.pen.sdk.device

import com.sprsoft.blesdk.manager.BleManager

/**
 * The G2 pen as the firmware upgrade drives it: its link is the BleManager connection, and the
 * mode says whether the pen is writing (NORMAL) or taking a firmware image (OTA).
 */
class PenManager private constructor() {
    enum class PenMode { NORMAL, OTA }

    var mode = PenMode.NORMAL
        private set

    val isConnected: Boolean
        get() = BleManager.getInstance().isConnected()

    fun setMode(mode: PenMode) {
        this.mode = mode
    }

    fun send(hex: String) {
        BleManager.getInstance().sendCommand(hex)
    }

    companion object {
        val instance: PenManager by lazy { PenManager() }
    }
}

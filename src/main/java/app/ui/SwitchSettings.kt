/*
 * Stores three on/off switches as booleans through SpUtil, each with a getter and setter under its
 * own key. When unset, auto-connect reads as on, while left-hand and pose-tip read as off.
 */
package app.ui

import android.content.Context
import app.device.SpUtil

object SwitchSettings {
    private const val KEY_POSE_TIP = "SWITCH_POSE_TIP1"
    private const val KEY_LEFT_HAND = "SWITCH_LEFT_HAND"
    private const val KEY_AUTO_CONNECT = "SWITCH_AUTO_CONNECT"

    fun isAutoConnectEnabled(ctx: Context): Boolean {
        return SpUtil.get(ctx, KEY_AUTO_CONNECT, true)
    }

    fun setAutoConnectEnabled(ctx: Context, enabled: Boolean) {
        SpUtil.put(ctx, KEY_AUTO_CONNECT, enabled)
    }

    fun isLeftHandEnabled(ctx: Context): Boolean {
        return SpUtil.get(ctx, KEY_LEFT_HAND, false)
    }

    fun setLeftHandEnabled(ctx: Context, enabled: Boolean) {
        return SpUtil.put(ctx, KEY_LEFT_HAND, enabled)
    }

    fun isPoseTipEnabled(ctx: Context): Boolean {
        return SpUtil.get(ctx, KEY_POSE_TIP, false)
    }

    fun setPoseTipEnabled(ctx: Context, enabled: Boolean) {
        SpUtil.put(ctx, KEY_POSE_TIP, enabled)
    }
}

/*
 * Both entry points end in the activity's connectPen; start only forwards to startConnect, and
 * @JvmStatic makes both static for Java callers.
 */
package ext.pen.app

import com.melnora.app.BasePenStateActivity

/** Starts pairing a pen from a writing screen: the screen's own search dialog (PenSearchFragment). */
object PenConnectHelper {
    @JvmStatic
    fun startConnect(activity: BasePenStateActivity) {
        activity.connectPen()
    }

    @JvmStatic
    fun start(activity: BasePenStateActivity) {
        startConnect(activity)
    }
}

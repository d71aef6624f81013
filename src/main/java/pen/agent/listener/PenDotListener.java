/*
 * Two sinks for dots, chosen by whether the dot came live or from stored pages.
 */
package pen.agent.listener;

import pen.agent.PenDot;

/** Where PenCommAgent.processDot hands each classified dot: live or from the pen's offline store. */
public interface PenDotListener {
    void onOnlineDot(PenDot dot);

    void onOfflineDot(PenDot dot);
}

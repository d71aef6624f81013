// Stand-in for com.sprsoft.blesdk.interfaces.impl.DotEvent (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.interfaces.impl;

import com.sprsoft.blesdk.model.DotData;

/** The packet of a 1003 message: one dot. */
public class DotEvent {
    private final DotData currentDot;

    public DotEvent(DotData currentDot) {
        this.currentDot = currentDot;
    }

    public DotData getCurrentDot() {
        return currentDot;
    }
}

// Stand-in for com.sprsoft.blesdk.interfaces.impl.OffLineDataLenEvent (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.interfaces.impl;

/** The packet of a 1005 message: how much offline data the pen holds. */
public class OffLineDataLenEvent {
    private final int value;

    public OffLineDataLenEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

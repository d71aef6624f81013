// Stand-in for com.sprsoft.blesdk.interfaces.impl.UsedMemeryEvent (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.interfaces.impl;

/** The packet of a 1010 message: the pen's memory as a start and a count. */
public class UsedMemeryEvent {
    private final int start;
    private final int count;

    public UsedMemeryEvent(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    public int getCount() {
        return count;
    }
}

// Stand-in for com.sprsoft.blesdk.interfaces.impl.PowerEvent (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.interfaces.impl;

/** The packet of a 1004 message: battery level in percent. */
public class PowerEvent {
    private final int pressure;

    public PowerEvent(int pressure) {
        this.pressure = pressure;
    }

    public int getPressure() {
        return pressure;
    }
}

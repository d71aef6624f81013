// Stand-in for com.sprsoft.blesdk.interfaces.impl.FirmVersionEvent (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.interfaces.impl;

/** The packet of a 1009 message: the firmware version text. */
public class FirmVersionEvent {
    private final String decoded;

    public FirmVersionEvent(String decoded) {
        this.decoded = decoded;
    }

    public String getDecoded() {
        return decoded;
    }
}

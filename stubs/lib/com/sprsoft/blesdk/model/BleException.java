// Stand-in for com.sprsoft.blesdk.model.BleException (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.model;

public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}

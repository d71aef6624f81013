// Stand-in for com.sprsoft.blesdk.model.BleScanResult (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.model;

import android.bluetooth.BluetoothDevice;

/** One device seen by a scan. */
public class BleScanResult {
    private final BluetoothDevice device;
    private final int rssi;

    public BleScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}

/*
 * Groups the scan callback interface with an address check; the check tests only the address
 * format and says nothing about whether the device is a pen.
 */
package pen.agent;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** The agent's scan side: the callback that startScan takes, and the address check for new pens. */
public class PenScanner {

    /** Scan results that pass the pen check, and the scan timeout. */
    public interface PenStateListener {
        void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onError(BleException error);
    }

    public boolean isValidDevice(String mac) {
        return BluetoothAdapter.checkBluetoothAddress(mac);
    }
}

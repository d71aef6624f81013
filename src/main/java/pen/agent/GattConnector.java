/*
 * Gets the default Bluetooth adapter and, when one exists and the address passes the format check,
 * starts a GATT connection whose events go to the given callback.
 */
package pen.agent;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

/** Opens a GATT connection to the pen with the given address; null when there is no adapter. */
public class GattConnector {
    public BluetoothGatt connect(Context context, String mac, GattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only upper-case hex pairs joined by colons, so a
        // lower-case address returns null just like a missing adapter.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac).connectGatt(context, false, callback);
    }
}

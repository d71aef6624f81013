/*
 * Keeps two concurrent maps keyed by the same MAC string: one holds each pen's BluetoothGatt, the
 * other its GattCallback. The callback also answers whether that pen is connected. Lookups take
 * the key as given; only isValidMac upper-cases it.
 */
package pen.agent;

import android.bluetooth.BluetoothGatt;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The agent's open pen connections: GATT and callback by upper-case MAC address. */
public class DeviceSession {
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, GattCallback> callbacks = new ConcurrentHashMap<>();

    public void addGatt(String mac, BluetoothGatt gatt, GattCallback callback) {
        gatts.put(mac, gatt);
        callbacks.put(mac, callback);
    }

    public GattCallback getGattCallback(String mac) {
        // ConcurrentHashMap rejects a null key, so a null mac returns null here instead.
        return mac == null ? null : callbacks.get(mac);
    }

    public BluetoothGatt getGatt(String mac) {
        return mac == null ? null : gatts.get(mac);
    }

    public BluetoothGatt getBluetoothGatt(String mac) {
        return getGatt(mac);
    }

    public boolean isConnected(String mac) {
        GattCallback callback = getGattCallback(mac);
        return callback != null && callback.isConnected();
    }

    public boolean isValidMac(String mac) {
        // Upper-cases first, so aa:bb:cc:dd:ee:ff is looked up as AA:BB:CC:DD:EE:FF; stored keys
        // must be upper case to match.
        return mac != null && !mac.isEmpty() && isConnected(mac.toUpperCase());
    }

    /** Disconnects and forgets one pen. */
    public void remove(String mac) {
        BluetoothGatt gatt = gatts.remove(mac);
        callbacks.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void closeAll() {
        for (String mac : gatts.keySet()) {
            // Removing entries during the loop is allowed, because the map's key iterator does not
            // fail on concurrent changes.
            remove(mac);
        }
    }
}

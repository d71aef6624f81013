/*
 * A callback contract only: implementers get the gatt handle, the platform status code and, for
 * state changes, the new connection state; a failure also carries a BleException.
 */
package pen.agent.listener;

import android.bluetooth.BluetoothGatt;
import pen.agent.BleException;

/** GATT connection events, reported by GattCallback to the listener set with setConnectListener. */
public interface BleConnectListener {
    void onConnectSuccess(BluetoothGatt gatt, int status, int newState);

    void onConnectFailure(BluetoothGatt gatt, BleException bleException, int status);

    void onDisconnected(BluetoothGatt gatt, int status, int newState);

    void onServicesDiscovered(BluetoothGatt gatt, int status);

    void onReconnect(BluetoothGatt gatt, int status);
}

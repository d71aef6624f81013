/*
 * Holds one pen connection's listeners and its connected flag, and turns each platform GATT
 * callback into listener calls. The connect and descriptor listeners are single and replaced on
 * each set; the receive and write listeners are lists, each listener added once. Callbacks arrive
 * on a Bluetooth thread, so the lists are copy-on-write and the flag is volatile for readers such
 * as DeviceSession.isConnected.
 */
package pen.agent;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import pen.agent.listener.BleConnectListener;
import pen.agent.listener.CharacteristicListener;
import pen.agent.listener.DataListener;
import pen.agent.listener.PenDataListener;

/**
 * The GATT callback of one pen connection: connection changes go to the connect listener, a failed
 * status to its onReconnect, notifications to the receive listeners, write results to the write
 * listeners and descriptor writes to the bound listener.
 */
public class GattCallback extends BluetoothGattCallback {
    private BleConnectListener connectListener;
    private final List<CharacteristicListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<DataListener> writeListeners = new CopyOnWriteArrayList<>();
    private PenDataListener descriptorListener;
    private volatile boolean connected;

    public void setConnectListener(BleConnectListener listener) {
        this.connectListener = listener;
    }

    public void addReceiveListener(CharacteristicListener listener) {
        // contains uses equals, so adding the same listener twice keeps a single entry.
        if (!receiveListeners.contains(listener)) receiveListeners.add(listener);
    }

    public void addWriteListener(DataListener listener) {
        if (!writeListeners.contains(listener)) writeListeners.add(listener);
    }

    public void bind(PenDataListener listener) {
        this.descriptorListener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Set before the listener check, so the flag tracks the link even when no listener is set;
        // it is true only after a successful connect.
        connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
        if (connectListener == null) return;
        // A failed status goes to onReconnect whatever newState says; the connecting and
        // disconnecting states reach no listener.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            connectListener.onReconnect(gatt, status);
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            connectListener.onConnectSuccess(gatt, status, newState);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            connectListener.onDisconnected(gatt, status, newState);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (connectListener != null) connectListener.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Every receive listener gets the same characteristic object, in the order the listeners
        // were added.
        for (CharacteristicListener l : receiveListeners) l.onReceiveData(characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (DataListener l : writeListeners) {
            // The status is checked for each listener, so all of them see the same outcome; a
            // failure carries the text write status followed by the code.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                l.onWriteDataSuccess(gatt, characteristic, status);
            } else {
                l.onWriteFailure(new PenEvent("write status " + status));
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (descriptorListener == null) return;
        // Only success reaches onDescriptorWriteSuccess; any other status is logged as descriptor
        // status followed by the code, and nothing is retried.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            descriptorListener.onDescriptorWriteSuccess(gatt, descriptor, status);
        } else {
            descriptorListener.logWriteEvent(new PenEvent("descriptor status " + status));
        }
    }
}

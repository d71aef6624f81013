/*
 * A two-way outcome contract: success carries the gatt handle, the characteristic and the status,
 * while failure carries only a PenEvent with text, as PacketDecoder builds it.
 */
package pen.agent.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import pen.agent.PenEvent;

/** Outcome of each characteristic write (GattCallback.addWriteListener, PacketDecoder). */
public interface DataListener {
    void onWriteDataSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onWriteFailure(PenEvent data);
}

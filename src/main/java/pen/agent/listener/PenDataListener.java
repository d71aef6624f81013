/*
 * Mirrors DataListener for descriptors: success gets the gatt, the descriptor and the status, and
 * failures arrive as a PenEvent through logWriteEvent.
 */
package pen.agent.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import pen.agent.PenEvent;

/** Outcome of the notification-descriptor writes (GattCallback.bind). */
public interface PenDataListener {
    void onDescriptorWriteSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    void logWriteEvent(PenEvent data);
}

/*
 * Turns on notifications for one characteristic in two steps. It enables them locally with
 * setCharacteristicNotification, then writes the enable value to the descriptor so the pen sends
 * them. A missing service, characteristic or descriptor, or a refused step, gives false.
 */
package pen.agent;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import java.util.UUID;

/** Switches on notifications of one pen characteristic; false when that cannot be started. */
public class DescriptorWriter {
    public boolean write(BluetoothGatt gatt, String serviceUuid, String characteristicUuid, String descriptorUuid) {
        if (gatt == null) {
            return false;
        }
        try {
            // UUID.fromString throws IllegalArgumentException on a malformed string, which is
            // caught below and returns false.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            BluetoothGattCharacteristic characteristic =
                    service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(descriptorUuid));
            if (descriptor == null) {
                return false;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // True only means the write was queued; its outcome reaches
            // GattCallback.onDescriptorWrite.
            return gatt.writeDescriptor(descriptor);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

/*
 * Looks up a characteristic on an open GATT connection by service and characteristic UUID text,
 * sets its value and asks the platform to queue the write. A true result only means the write was
 * queued; its outcome arrives later through GattCallback. Once gatt and callback are present,
 * every failure ends in exactly one onWriteFailure to the listener current at that moment and a
 * false return.
 */
package pen.agent;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import java.util.UUID;
import pen.agent.listener.DataListener;

/**
 * Writes one command to a pen characteristic. The result arrives through GattCallback; a write that
 * cannot be started is reported to the listener at once.
 */
public class PacketDecoder {
    /**
     * May be null or replaced at any time; write reads it only when reporting a failure.
     */
    private DataListener listener;

    public PacketDecoder(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Affects only failures reported after this call; null silences them.
     */
    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    public void attach(DataListener listener) {
        setListener(listener);
    }

    public boolean write(BluetoothGatt gatt, GattCallback callback, String serviceUuid, String characteristicUuid, byte[] data) {
        // A null gatt or callback returns false at once, without telling the listener, unlike the
        // failures below.
        if (gatt == null || callback == null) {
            return false;
        }
        try {
            // UUID.fromString throws IllegalArgumentException on malformed text, which is caught
            // below; a service the device does not offer leaves the characteristic null.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            BluetoothGattCharacteristic characteristic =
                    service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            if (characteristic != null) {
                characteristic.setValue(data);
                // writeCharacteristic returns false when the platform will not queue the write,
                // for example while another GATT operation is still pending; that falls through to
                // the failure report.
                if (gatt.writeCharacteristic(characteristic)) {
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            // an unparsable service or characteristic id is reported like a failed write
        }
        // The message carries the characteristic UUID text as given, so a malformed or unknown id
        // shows up in it.
        if (listener != null) {
            listener.onWriteFailure(new PenEvent("write " + characteristicUuid + " failed"));
        }
        return false;
    }

    /**
     * Delegates to write with the same arguments and result.
     */
    public boolean sendPacket(BluetoothGatt gatt, GattCallback callback, String serviceUuid, String characteristicUuid, byte[] data) {
        return write(gatt, callback, serviceUuid, characteristicUuid, data);
    }
}

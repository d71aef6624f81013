/*
 * A single-method callback that receives the whole characteristic, so the implementer reads its
 * UUID and value itself.
 */
package pen.agent.listener;

import android.bluetooth.BluetoothGattCharacteristic;

/** Receives the pen's characteristic notifications (GattCallback.addReceiveListener). */
public interface CharacteristicListener {
    void onReceiveData(BluetoothGattCharacteristic characteristic);
}

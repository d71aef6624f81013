/*
 * Callbacks that BleMessageHub invokes on its worker thread when a listener, rather than a
 * Handler, is registered.
 */
package app.pen;

import com.sprsoft.blesdk.model.BleScanResult;
import com.sprsoft.blesdk.model.DeviceResponse;

public interface PenListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onOfflinePacket(DeviceResponse response);

    void onOnlinePacket(DeviceResponse response);

    void onPenPacket(BleScanResult result);

    void onComplete();

    void onRawData(String hisMsg);

    void onStatus(String hisMsg);

}

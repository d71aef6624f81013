package app.pen;

import app.model.BleScanResult;
import app.model.DeviceResponse;

/**
 * When registered through BleMessageHub, these callbacks run on its worker thread.
 */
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

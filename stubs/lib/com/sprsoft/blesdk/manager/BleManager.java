// Stand-in for com.sprsoft.blesdk.manager.BleManager (Sprsoft pen BLE SDK, not served): only what the app uses.
// It touches no Bluetooth hardware: it connects to a StandInPen (this package) that a test or a run switches on.
package com.sprsoft.blesdk.manager;

import android.content.Context;
import app.pen.PenListener;
import com.sprsoft.blesdk.model.DeviceResponse;

/**
 * The G2 pen link. connect(mac) links to the switched-on StandInPen with that address (a pen out
 * of reach does nothing), sendCommand hands protocol commands (app.protocol.ProtocolCommands) to
 * it, and what the pen sends reaches the registered PenListener: onStart on connect, onStop on
 * disconnect, onOnlinePacket / onOfflinePacket for each message.
 */
public class BleManager {
    private static BleManager instance;

    private Context context;
    private volatile PenListener listener;
    private volatile StandInPen pen;
    private int penModel;
    private int keepAliveSeconds;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(PenListener listener) {
        this.listener = listener;
    }

    public void connect(String mac) {
        StandInPen found = StandInPen.find(mac);
        if (found == null || pen == found) {
            return;
        }
        pen = found;
        found.linked(this);
        PenListener l = listener;
        if (l != null) {
            l.onStart();
        }
    }

    public void disconnect() {
        StandInPen old = pen;
        pen = null;
        if (old != null) {
            old.linked(null);
        }
        PenListener l = listener;
        if (l != null) {
            l.onStop();
        }
    }

    public boolean isConnected() {
        return pen != null;
    }

    public void sendCommand(String command) {
        StandInPen p = pen;
        if (p != null) {
            p.onCommand(command);
        }
    }

    public void setPenModel(int model) {
        this.penModel = model;
    }

    public void setKeepAlive(int seconds) {
        this.keepAliveSeconds = seconds;
    }

    /** Readies the link before a series of queries; the stand-in link is always ready. */
    public void prepare() {
    }

    /** One message from the connected pen to the app. */
    void deliver(DeviceResponse response) {
        PenListener l = listener;
        if (l == null) {
            return;
        }
        if (response.getType() == DeviceResponse.ResponseType.OFFLINE) {
            l.onOfflinePacket(response);
        } else {
            l.onOnlinePacket(response);
        }
    }
}

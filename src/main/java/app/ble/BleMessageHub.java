/*
 * Keeps one background HandlerThread and relays events from it to exactly one outside sink: a
 * Handler set with setHandler or a PenListener set with setListener, whichever was set last.
 * Callers post a code and payload through sendMessage from any thread. The worker-thread callback
 * switches on the code and calls one of the send methods. Each send method posts the message to
 * the Handler, or else maps it to a listener callback. Device responses with codes 1007 and 1006
 * also switch PacketManager's work mode before they are forwarded. release stops the thread and
 * clears the singleton, so the next getInstance builds a new hub.
 */
package app.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.log.Logger;
import com.sprsoft.blesdk.model.BleScanResult;
import com.sprsoft.blesdk.model.DeviceResponse;
import app.pen.PenListener;
import app.protocol.PacketManager;

public class BleMessageHub {

    /**
     * Used as the name of the worker thread.
     */
    private static final String TAG = "BleHandler";
    private HandlerThread handlerThread = null;
    /**
     * Bound to the worker thread's looper; every message from sendMessage is handled on that
     * thread.
     */
    private Handler handler = null;
    /**
     * The outside Handler; when it is non-null it takes precedence over the listener in every send
     * method.
     */
    private Handler handler1 = null;
    private PenListener listener = null;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BleMessageHub instance;

    /**
     * Double-checked locking: the first caller creates the hub, which starts its worker thread in
     * the constructor.
     */
    public static BleMessageHub getInstance() {
        if (instance == null) {
            synchronized (BleMessageHub.class) {
                if (instance == null) {
                    instance = new BleMessageHub();
                }
            }
        }
        return instance;
    }

    private BleMessageHub() {
        initialize();
    }

    private void initialize() {
        startHandlerThread();
    }

    private void startHandlerThread() {
        // start must run before getLooper, since getLooper returns null for a thread that has not
        // been started.
        handlerThread = new HandlerThread(TAG);
        //启动线程
        handlerThread.start();
        //创建Handler
        handler = new Handler(handlerThread.getLooper(), messageCallback);
    }

    //在工作线程中把消息转发给外部 Handler 或监听器
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1, 2, 4, 5 and 9 carry no payload; 3, 1000, 8 and 1001 carry msg.obj. Any
            // other code is dropped but still counts as handled. For 8 and 1001, a null obj throws
            // NullPointerException on the worker thread.
            switch (msg.what) {
                case 1:
                    sendCommand(1);
                    break;
                case 2:
                    sendCommand(2);
                    break;
                case 4:
                    sendCommand(4);
                    break;
                case 5:
                    sendCommand(5);
                    break;
                case 9:
                    sendCommand(9);
                    break;
                case 3:
                    // obj must be a BleScanResult here, and a DeviceResponse for 1000; any other
                    // type throws ClassCastException.
                    BleScanResult result = (BleScanResult) msg.obj;
                    sendPenDataMessage(3, result);
                    break;
                case 1000:
                    DeviceResponse response = (DeviceResponse) msg.obj;
                    sendResponse(1000, response);
                    break;
                case 8:
                    String hisheximsg;
                    hisheximsg = msg.obj.toString();
                    sendStringMessage(8, hisheximsg);
                    break;
                case 1001:
                    String hisMsg;
                    hisMsg  = msg.obj.toString();
                    sendStatusMessage(1001, hisMsg);
                    break;
            }
            // Returning true tells the Handler the message is consumed, so its own handleMessage
            // is not called.
            return true;
        }
    };


    /**
     * If neither a Handler nor a listener is set, the string is dropped; the same holds in every
     * send method.
     */
    private void sendStringMessage(int raw, String hisheximsg) {
        if (handler1 != null) {
            Message message = handler1.obtainMessage();
            message.what = raw;
            message.obj = hisheximsg;
            message.sendToTarget();
        } else if (listener != null) {
            listener.onRawData(hisheximsg);
        }
    }

    /**
     * The mode switch runs before the sink check, so it happens even when no Handler or listener
     * is set.
     */
    private void sendResponse(int response, DeviceResponse response1) {
        if(response1.getCode()== 1007){
            PacketManager.getInstance().setMode(PacketManager.WorkMode.NORMAL);
            Logger.getInstance().log("--------PacketManager mode is NORMAL ---------");
        }
        if(response1.getCode()== 1006){
            PacketManager.getInstance().setMode(PacketManager.WorkMode.OFFLINE);
            Logger.getInstance().log("--------PacketManager mode is OFFLINE ---------");
        }

        if (handler1 != null) {
            Message message = handler1.obtainMessage();
            // Offline-type responses are relabelled: for example, code 1000 with type OFFLINE
            // reaches the Handler as what 1022, or reaches the listener through onOfflinePacket.
            if (response1.getType() == DeviceResponse.ResponseType.OFFLINE) {
                message.what = 1022;
            } else {
                message.what = response;
            }
            message.obj = response1;
            message.sendToTarget();
        } else if (listener != null) {
            if (response1.getType() == DeviceResponse.ResponseType.OFFLINE) {
                listener.onOfflinePacket(response1);
            } else {
                listener.onOnlinePacket(response1);
            }
        }
    }

    private void sendStatusMessage(int status, String hisMsg) {
        if (handler1 != null) {
            Message message = handler1.obtainMessage();
            message.what = status;
            message.obj = hisMsg;
            message.sendToTarget();
        } else if (listener != null) {
            listener.onStatus(hisMsg);
        }
    }

    private void sendPenDataMessage(int received, BleScanResult result) {
        if (handler1 != null) {
            Message message = handler1.obtainMessage();
            message.what = received;
            message.obj = result;
            message.sendToTarget();
        } else if (listener != null) {
            listener.onPenPacket(result);
        }
    }

    /**
     * The Handler gets only the bare code; the listener gets the matching callback (1 onStart, 2
     * onStop, 4 onPause, 5 onResume, 9 onComplete).
     */
    private void sendCommand(int cmd) {
        if (handler1 != null) {
            Message message = handler1.obtainMessage();
            message.what = cmd;
            message.sendToTarget();
        } else if (listener != null) {
            switch (cmd) {
                case 1:
                    listener.onStart();
                    break;
                case 2:
                    listener.onStop();
                    break;
                case 4:
                    listener.onPause();
                    break;
                case 5:
                    listener.onResume();
                    break;
                case 9:
                    listener.onComplete();
                    break;
            }
        }
    }

    /**
     * quitSafely lets messages already due run, and the remaining ones are removed. Nulling
     * instance makes getInstance create a fresh hub with a new thread.
     */
    public void release() {
        handlerThread.quitSafely();
        handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    /**
     * Safe to call from any thread, because only the post happens here and handling runs on the
     * worker thread.
     */
    public void sendMessage(int what, Object obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.sendToTarget();
    }


    /**
     * Setting a Handler clears the listener, so only one sink is active at a time.
     */
    public void setHandler(Handler handler) {
        this.handler1 = handler;
        this.listener = null;
    }

    /**
     * Setting a listener clears the Handler; passing null leaves no sink, and events are dropped.
     */
    public void setListener(PenListener listener) {
        this.listener = listener;
        this.handler1 = null;
    }
}

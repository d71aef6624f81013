package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.comm.agent.listener.CharacteristicListener;
import pen.comm.agent.listener.DataListener;
import pen.comm.agent.listener.PenDataListener;
import pen.comm.agent.util.AppContextHolder;
import pen.comm.agent.util.Logger;

public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {
    private static PenCommAgent instance;
    private byte penStatus;
    private BluetoothAdapter mBTAdapter;
    private Callback callback;
    private BluetoothGatt mBluetoothGatt;
    private String macAddress;
    private int offsetX;
    private int offsetY;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int paperWidth;
    private int paperHeight;
    private int pageId;
    private int bookId;
    private int sectionId;
    private int ownerId;
    private boolean connected;
    private PenEvents.Listener penListener;
    private Thread workerThread;
    private long startTime;
    private ConcurrentLinkedQueue<QueuedCommand> queue;
    private QueueTask queueTask;
    private SimpleDateFormat dateFormat;
    private Recorder recorder;
    private byte qualityMode;
    private float[] pointBuffer;
    private Dot[] dots;
    private boolean[] dotFlags;
    private int dotIndex;
    private float lastX;
    private float lastY;
    private int counter;
    private BluetoothAdapter.LeScanCallback mLEScanCallback;
    private Runnable connectTimeout;
    private Runnable ledTimeout2;
    private Runnable dotTypeTimeout;
    private Runnable enableLedTimeout;
    private Runnable customerIdTimeout;
    private Runnable dimensionTimeout;
    private Runnable ledStatusTimeout;
    private Runnable ledRepeatCheck;
    private Runnable deleteOfflineTimeout;
    private Handler handler;

    public class QueuedCommand {
        public String address;
        public String service;
        public String characteristic;
        public byte[] data;

        public QueuedCommand() {
        }

        public QueuedCommand(String address, String service, String characteristic, byte[] data) {
        }
    }

    public class PendingWrite {
        public UUID uuid;
        public byte[] value;
    }

    public static BluetoothAdapter.LeScanCallback getScanCallback(PenCommAgent x) {
        return x.mLEScanCallback;
    }

    private void deleteOfflineData() {
        Logger.debug("PenCommAgent", "DeleteOfflineData ...");
        byte[] aCommand = new byte[0];
        writeData(macAddress, "", "", aCommand);
        handler.postDelayed(deleteOfflineTimeout, 10000L);
    }

    public static BluetoothAdapter getBluetoothAdapter(PenCommAgent x) {
        return x.mBTAdapter;
    }

    public static PenEvents.Listener getPenListener(PenCommAgent x) {
        return x.penListener;
    }

    private void writePenDotType(byte dotType) {
        Logger.debug("PenCommAgent", "writePenDotType ..." + (int) dotType);
        byte[] aCommand = new byte[0];
        writeData(macAddress, "", "", aCommand);
        handler.postDelayed(dotTypeTimeout, 10000L);
    }

    public static void processReceived(PenCommAgent x, byte[] y) throws Exception {
        x.parseOnlineData(y);
    }

    private void writePenEnableLed(Boolean bEnableLED) {
        Logger.debug("PenCommAgent", "writePenEnableLED ..." + bEnableLED);
        byte[] aCommand = new byte[3];
        aCommand[0] = -18;
        aCommand[1] = 1;
        if (bEnableLED) {
            aCommand[2] = 1;
        } else {
            aCommand[2] = 0;
        }
        writeData(macAddress, "", "", aCommand);
        handler.postDelayed(enableLedTimeout, 10000L);
    }

    // Angle in degrees at (x2, y2) between the lines to (x1, y1) and (x3, y3).
    private double computeAngle(double x1, double y1, double x2, double y2, double x3, double y3) {
        double dx1 = x1 - x2;
        double dy1 = y1 - y2;
        double dx2 = x3 - x2;
        double dy2 = y3 - y2;
        return Math.acos((dx1 * dx2 + dy1 * dy2) / (Math.sqrt(dx1 * dx1 + dy1 * dy1) * Math.sqrt(dx2 * dx2 + dy2 * dy2))) * 180.0
                / 3.141592653589793;
    }

    public static void handleAck(PenCommAgent x, byte[] y) {
        x.splitOfflineData(y);
    }

    private void initParser() {
        callback = new Callback();
    }

    private void requestPenInfo() {
        Logger.debug("PenCommAgent", "");
        byte[] aCommand = new byte[0];
        writeData(macAddress, "", "", aCommand);
    }

    public static PenCommAgent getInstance(Application app) {
        if (instance == null) {
            synchronized ("PenCommAgent") {
                if (instance == null) {
                    instance = new PenCommAgent(app);
                    AppContextHolder.context = app.getApplicationContext();
                }
            }
        }
        return instance;
    }

    public static void handleRawPacket(PenCommAgent x, byte[] y) {
        x.handleNotification(y);
    }

    private void insertWhiteList(SQLiteDatabase db, String deviceName, Boolean enable) {
        if (enable) {
            ContentValues cv = new ContentValues();
            cv.put("mac", deviceName);
            if (db != null) {
                db.insert("whiteList", null, cv);
                db.close();
            }
        }
    }

    private void writePenPointPara() {
        Logger.debug("PenCommAgent", "writePenPointPara ...");
        byte[] aCommand = new byte[0];
        writeData(macAddress, "", "", aCommand);
    }

    private String bytesToMac(byte[] bMac, int size) {
        int i = 0;
        StringBuilder oBuilder = new StringBuilder("");
        if (bMac == null || bMac.length <= 0) {
            return null;
        }
        if (size >= bMac.length) {
            size = bMac.length;
        }
        while (i < size) {
            String hex = Integer.toHexString(bMac[i] & 255);
            if (hex.length() < 2) {
                oBuilder.append(0);
            }
            oBuilder.append(hex);
            if (i < 5) {
                oBuilder.append(":");
            }
            i++;
        }
        return oBuilder.toString();
    }

    public static BluetoothGatt getGatt(PenCommAgent x) {
        return x.mBluetoothGatt;
    }

    public static BluetoothGatt setGatt(PenCommAgent x, BluetoothGatt y) {
        x.mBluetoothGatt = y;
        return y;
    }

    public static String setMacAddress(PenCommAgent x, String y) {
        x.macAddress = y;
        return y;
    }

    // Direction in degrees from (x1, y1) towards (x2, y2).
    private int computeDirection(float x1, float y1, float x2, float y2) {
        return (int) (Math.atan2(y2 - y1, x2 - x1) / 3.141592653589793 * 180.0);
    }

    public static int getCounter(PenCommAgent x) {
        return x.counter;
    }

    public static int setCounter(PenCommAgent x, int y) {
        x.counter = y;
        return y;
    }

    public static int nextCounter(PenCommAgent x) {
        return x.counter++;
    }

    // Scales a raw value according to the current quality mode; enlarged values are capped at 1023.
    private int scaleByMode(int index) {
        if (qualityMode == 0) {
            return index > 255 ? 1023 : index * 4;
        } else if (qualityMode == 1) {
            return index > 511 ? 1023 : index * 2;
        } else if (qualityMode == 3) {
            if (index == 0) {
                return index;
            }
            return index / 2 == 0 ? 1 : index / 2;
        } else if (qualityMode != 4) {
            return index;
        } else {
            if (index == 0) {
                return index;
            }
            if (index / 4 == 0) {
                return 1;
            }
            return index / 4;
        }
    }

    private void reqCustomerId() {
        Logger.debug("PenCommAgent", "ReqCustomerID ...");
        byte[] aCommand = new byte[0];
        writeData(macAddress, "", "", aCommand);
    }

    public static void dispatchStatus(PenCommAgent x, String y) {
        x.handleStatus(y);
    }
}

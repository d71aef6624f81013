/*
 * Drives point-pen communication over Bluetooth LE as one shared instance: it scans, connects
 * through GATT, enables three notification descriptors in sequence and sends commands one at a
 * time through commandQueue. onReceiveData only enqueues notifications. The worker thread started
 * in the constructor drains them and dispatches each by characteristic UUID to the stroke parsers,
 * the command-reply handler or the offline splitter. Stroke packets become a 21-byte record in
 * lastData, parseDataPacket turns that record into a PenDot, and processDot hands it to the
 * PenDotListener. Each request posts a ten-second timeout on the main handler, and the matching
 * reply removes it.
 */
package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import app.log.Logger;
import com.pen.agent.listener.PenCommAgentStateListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.agent.listener.BleConnectListener;
import pen.agent.listener.CharacteristicListener;
import pen.agent.listener.DataListener;
import pen.agent.listener.PenDataListener;
import pen.agent.listener.PenDotListener;
import pen.agent.util.AppContextHolder;
import pen.agent.util.HexUtil;

/**
 * PenCommAgent 类
 *
 * 功能：点阵笔通信代理单例，负责蓝牙扫描、连接、命令发送与接收数据的分发
 */
public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {

    /** 待写入的命令：目标 MAC、服务 UUID、特征 UUID 与数据 */
    public class QueuedCommand {
        /**
         * Upper-case MAC that keys the DeviceSession lookups made when this command is finally
         * written.
         */
        public String address;
        /**
         * Null data marks the entry writeData adds after a direct write; onWriteDataSuccess and
         * onWriteFailure pass over such entries while other commands are queued.
         */
        public byte[] data;
        public String serviceUuid;
        public String characteristicUuid;

        public QueuedCommand() {}

        /**
         * Leaves all four fields null. writeData uses this constructor only for the marker entry,
         * whose null data the completion handlers skip.
         */
        public QueuedCommand(String address, String serviceUuid, String characteristicUuid, byte[] data) {}
    }

    /** 收到的特征通知：特征 UUID 与数据 */
    public class CharacteristicData {
        /**
         * receiveLoop compares this against three PenConstants UUIDs to pick the handler; any
         * other UUID is dropped.
         */
        public UUID uuid;
        public byte[] value;
    }

    /**
     * Ten seconds, the same delay the request methods pass as a literal to handler.postDelayed for
     * their timeout runnables.
     */
    private static final int REQ_TIMEOUT_MS = 10000;
    private static final String TAG = "PenCommAgent";
    private static PenCommAgent instance;
    private static final String storageDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PenData/";
    /**
     * The constructor passes this to setPenTypeParams; 16 selects dotScale 2.5 and angleOffset 180
     * until a pen-type reply sets another model.
     */
    private static int defaultPenType = 16;
    private static boolean debugMode = false;
    private int offsetX;
    private int offsetY;
    private int bookId;
    private int minX;
    private int ownerId;
    private int minY;
    private int maxX;
    private byte lastCmdByte;
    private int penType;
    private long lastDotTime;
    private int pageId;
    private int noteId;
    private int sectionId;
    private int maxY;
    private int dotX;
    private int dotY;
    private int fractionX;
    private int fractionY;
    private int lastPressure;
    private float rawX;
    private int pressureLevel;
    private float rawY;
    private double lastDistance;
    private float lastRawX;
    private double totalDistance;
    private float lastRawY;
    private int pointX;
    private int strokeCount;
    private int pointY;
    private int dotCount;
    private int gridX;
    private int packetCount;
    private int gridY;
    private int lostPackets;
    private int lastSeq;
    private int force;
    private int angle;
    private int dotFlag;
    private BluetoothAdapter bluetoothAdapter;
    private int pageNo;
    private String penName;
    private BluetoothGatt gatt;
    private int noteNo;
    private int firmwareVersion;
    private PenScanner penScanner;
    private int sectionNo;
    private float scaleX;
    private String currentMac; // 当前连接笔的 MAC 地址
    private int ownerNo;
    private float scaleY;
    private int bookNo;
    private int batteryLevel;
    /**
     * Handle on whiteList.db in external storage. connectGatt, addToWhiteList and updateWhiteList
     * reopen it, and the insert and delete paths close it after a change.
     */
    private SQLiteDatabase database;
    private int autoOffTime;
    private int usedMemory;
    private int penSensitivity;
    private int beepStatus;
    private int ledColor;
    private int autoOnMode;
    private int penDirection;
    private int penCapCheck;
    private int totalMemory;
    private int customerId;
    /**
     * Cleared by each absolute 0xA0 packet in parseScanPacket. The next relative 0xA0 packet sets
     * it again and, at that moment, copies baseX/baseY into strokeStartX/strokeStartY.
     */
    private boolean connected;
    private boolean firstDot;
    private boolean penUp;
    private boolean running;
    private PenScanner.PenStateListener callback2;
    private Thread workerThread;
    /**
     * Millisecond time of the current packet, shared by both parsers. It is set from the clock or
     * the pen RTC at pen-down and then advanced by the signed delta byte of every 0xFC packet.
     */
    private long lastTimestamp;
    /**
     * Failed writeDescriptor attempts since the last success. While it is 0 to 3 a failure starts
     * a reconnect scan and raises it; the fifth failure gives up and resets it.
     */
    private int retryCount;
    private ConcurrentLinkedQueue<CharacteristicData> notifyQueue; // 接收到的特征通知队列
    private ConcurrentLinkedQueue<QueuedCommand> commandQueue; // 待写入的命令队列
    /**
     * StrokeCorrector, reset through getPenStore on every disconnect or failed connection.
     */
    private StrokeCorrector commandSender;
    private DotInterpolator dotInterpolator;
    /**
     * Shared formatter for the daily log file names, the 2010-01-01 base date in parseScanPacket
     * and the time sent by syncRtc.
     */
    private SimpleDateFormat dateFormat;
    private int dataIndex;
    private byte dotMode;
    private int prevX;
    private int prevY;
    private Boolean isSynced;
    private double dotRatio;
    private int rotation;
    private double dotSizeX;
    private double dotSizeY;
    private int penIndex;
    private int pageIndex;
    private int noteIndex;
    private boolean calibrated;
    private int dataLength;
    /**
     * Scratch record handed to parseDataPacket; only bytes 0–20 are used. 0 counter; 1 and 3 high
     * and low byte of section*1024+book; 2 owner; 4 page; 5–6 x little-endian; 7 x fraction in
     * 128ths; 8–9 y; 10 y fraction; 11–12 force; 13–16 seconds; 17–18 milliseconds; 19–20 angle.
     * It also keeps the last record for the pen-down resend in parseScanPacket.
     */
    private byte[] lastData;
    /**
     * Up to four recent x positions (cell + fraction/128) of the current stroke in
     * parseScanPacket. flushCount says how many slots are in use, and slot 0 is the oldest.
     * yBuffer holds the matching y values at the same index.
     */
    private float[] rawBuffer;
    private float[] yBuffer;
    /**
     * Turn angles in degrees from angleDiff. Slot 0 is the turn at rawBuffer[1] between segments
     * 0–1 and 1–2; slot 1 is the turn at rawBuffer[2] between segments 1–2 and 2–3.
     */
    private int[] speedHistory;
    private boolean errorResending;
    private int maxSpeed;
    private int filterLevel;
    private int smoothWindow;
    private int smoothCount;
    /**
     * x positions of the cached points[], computed by analyzeSamples and refinePoints. angleBuffer
     * at the same index holds the y position, not an angle.
     */
    private float[] fitX;
    private float[] angleBuffer;
    private boolean smoothEnabled;
    private boolean pointAccept;
    private int invalidCount;
    private int lastPageId;
    private int lastBookId;
    private int sessionId;
    private long startTime;
    /**
     * Timestamp of the last relative packet parsed with the false flag (splitOfflineData,
     * parseHexData). Pen-down times that are not later than it move to endTime + 8, so those
     * timestamps keep increasing.
     */
    private long endTime;
    private boolean timeSynced;
    private Boolean offlineSync;
    private PenDot pendingDot;
    private double sampleScaleX;
    private double sampleScaleY;
    /**
     * Exactly five slots are allocated in the constructor. flags has the same length and is
     * indexed in parallel.
     */
    private PenDot[] points; // 点缓冲（5 个）
    /**
     * A set flags[i] means cached point i is skipped when parseScanPacket runs the stage-1 flush
     * of the cached points. analyzeSamples and refinePoints set these flags for outliers.
     */
    private boolean[] flags;
    private int bufferCount;
    private int bufferIndex;
    private boolean dotEnabled;
    private int pressureThreshold;
    private double forceScale;
    private float lastX;
    private float lastY;
    private boolean calibrationPending;
    private boolean dotFilterEnabled;
    private boolean autoConnect;
    private long lastWriteTime;
    private boolean resetFlag;
    /**
     * Set by the first Pen Down in parseScanPacket. Relative 0xA0 packets are emitted only once it
     * is true, and it enables the resend of an unfinished stroke's last record.
     */
    private boolean isSending;
    /**
     * In parsePacket, copied from bit 0x08 of byte 2 of every 0xA0 packet, both the absolute 0xFE
     * form and the relative 0xFC form.
     */
    public boolean commandNotifyEnabled;

    /** BLE 连接状态回调 */
    private BleConnectListener connectCallback = new BleConnectListener() {
        /**
         * 连接建立成功：延迟 500ms 后发现服务
         */
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status, int newState) {
            // Each handler that ends an attempt first removes connectTimeoutTask, so a finished
            // attempt is not reported later as timeout 96. The failure paths clear currentMac,
            // both queues, progressNum (via setPenMode) and the StrokeCorrector, so the next
            // connection starts empty.
            PenCommAgent.getHandler(PenCommAgent.this).removeCallbacks(PenCommAgent.getConnectTimeoutTask(PenCommAgent.this));
            Logger.log(TAG, "BLEConnectListener onConnectSuccess status=" + status + ",newState:" + newState);
            // currentMac must be upper case, because writeData and every request method use it to
            // look up the DeviceSession entries.
            PenCommAgent.setCurrentMac(PenCommAgent.this, gatt.getDevice().getAddress().toUpperCase());
            try {
                // Blocks this GATT callback thread for half a second before service discovery
                // starts.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            gatt.discoverServices();
            // Resetting the counter gives a later onReconnect sequence its full set of retries.
            PenCommAgent.setCounter(PenCommAgent.this, 0);
        }

        /**
         * 连接失败：通知 UI 并清理状态
         */
        @Override
        public void onConnectFailure(BluetoothGatt gatt, BleException bleException, int status) {
            PenCommAgent.getHandler(PenCommAgent.this).removeCallbacks(PenCommAgent.getConnectTimeoutTask(PenCommAgent.this));
            Logger.i(TAG, "BLEConnectListener onConnectFailure status=" + status + ",bleException:" + bleException.getDescription());
            String macAddress = gatt.getDevice().getAddress().toUpperCase();
            // dispatchStatus runs notifyDisconnected, which removes this MAC's entry from the
            // DeviceSession and clears currentMac.
            PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
            PenCommAgent.getListener(PenCommAgent.this).onConnectFailed();
            PenCommAgent.getListener(PenCommAgent.this).onException(bleException);
            PenCommAgent.setCurrentMac(PenCommAgent.this, null);
            PenCommAgent.getReceivedQueue(PenCommAgent.this).clear();
            // setPenMode writes progressNum, so the offline progress count restarts at zero.
            PenCommAgent.setPenMode(PenCommAgent.this, 0);
            PenCommAgent.getPenStore(PenCommAgent.this).reset();
            PenCommAgent.setCounter(PenCommAgent.this, 0);
            PenCommAgent.getWriteQueue(PenCommAgent.this).clear();
        }

        /**
         * 连接断开：通知 UI 并清理状态
         */
        @Override
        public void onDisconnected(BluetoothGatt gatt, int status, int newState) {
            PenCommAgent.getHandler(PenCommAgent.this).removeCallbacks(PenCommAgent.getConnectTimeoutTask(PenCommAgent.this));
            String macAddress = gatt.getDevice().getAddress().toUpperCase();
            Logger.i(TAG, "BLEConnectListener onDisConnected mac=" + macAddress);
            PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
            PenCommAgent.getListener(PenCommAgent.this).onDisconnected();
            PenCommAgent.setCurrentMac(PenCommAgent.this, null);
            PenCommAgent.getReceivedQueue(PenCommAgent.this).clear();
            PenCommAgent.setPenMode(PenCommAgent.this, 0);
            PenCommAgent.getPenStore(PenCommAgent.this).reset();
            PenCommAgent.setCounter(PenCommAgent.this, 0);
            PenCommAgent.getWriteQueue(PenCommAgent.this).clear();
        }

        /**
         * 服务发现回调：成功时继续初始化，失败时通知 UI
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.i(TAG, "BLEConnectListener onServicesDiscovered status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String macAddress = gatt.getDevice().getAddress().toUpperCase();
                // sendHexString starts the descriptor chain with the command notification;
                // onDescriptorWriteSuccess continues the chain.
                PenCommAgent.sendHexString(PenCommAgent.this, macAddress);
            } else {
                String macAddress = gatt.getDevice().getAddress().toUpperCase();
                // A failed discovery drops the session entry and reports the failure but leaves
                // both queues as they are.
                PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
                PenCommAgent.getListener(PenCommAgent.this).onConnectFailed();
                PenCommAgent.setCurrentMac(PenCommAgent.this, null);
            }
        }

        /**
         * 连接出错：最多重连 3 次，超过后通知 UI 并清理状态
         */
        @Override
        public void onReconnect(BluetoothGatt gatt, int status) {
            PenCommAgent.getHandler(PenCommAgent.this).removeCallbacks(PenCommAgent.getConnectTimeoutTask(PenCommAgent.this));
            // counter counts the reconnect scans for this attempt. While it is 0 to 3 a scan
            // starts and counter rises; on the fifth call counter is 4, so the attempt ends with
            // onConnectFailed and all state is reset.
            Logger.log(TAG, "reconnect count=" + PenCommAgent.getCounter(PenCommAgent.this));
            if (gatt != null) {
                String macAddress = gatt.getDevice().getAddress();
                PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (PenCommAgent.getCounter(PenCommAgent.this) > 3) {
                    // Only these three status values also send a BleException to the listener
                    // before onConnectFailed.
                    if (status == 8 || status == 133 || status == 62) {
                        PenCommAgent.getListener(PenCommAgent.this).onException(new BleException("连接失败"));
                    }
                    PenCommAgent.getListener(PenCommAgent.this).onConnectFailed();
                    PenCommAgent.setCurrentMac(PenCommAgent.this, null);
                    PenCommAgent.getReceivedQueue(PenCommAgent.this).clear();
                    PenCommAgent.getWriteQueue(PenCommAgent.this).clear();
                    PenCommAgent.setPenMode(PenCommAgent.this, 0);
                    PenCommAgent.getPenStore(PenCommAgent.this).reset();
                    PenCommAgent.setCounter(PenCommAgent.this, 0);
                } else {
                    // sendDebugString runs reconnect: a five-second scan that calls connect when
                    // the same address is seen.
                    PenCommAgent.sendDebugString(PenCommAgent.this, macAddress);
                    PenCommAgent.nextCounter(PenCommAgent.this);
                }
            }
        }
    };
    private int scanCount;
    private StringBuffer logBuffer;

    /** 扫描超时：停止扫描并通知扫描回调 */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // getCallback returns callback2, the scan listener passed to startScan, which receives
            // the timeout as an error.
            PenCommAgent.getBluetoothAdapter(PenCommAgent.this).stopLeScan(PenCommAgent.getLeScanCallback(PenCommAgent.this));
            PenCommAgent.getCallback(PenCommAgent.this).onError(new BleException("扫描超时"));
        }
    };

    /**
     * 扫描结果回调，只把符合条件的广播数据转给扫描回调
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] data) {
            // Only advertisements accepted by HexUtil.isPenScanRecord reach the listener, and only
            // while one is registered.
            if (PenCommAgent.getCallback(PenCommAgent.this) != null && HexUtil.isPenScanRecord(data)) {
                PenCommAgent.getCallback(PenCommAgent.this).onDeviceFound(device, rssi, data);
            }
        }
    };
    /**
     * Bit 0x40 of byte 3 of an 0xA0 packet. It is combined with one more bit into penMode, which
     * decides how the id bits and coordinate bits are split.
     */
    private int connectState;

    /**
     * 工作线程主循环：轮询接收队列，按特征 UUID 分发数据
     */
    private Runnable receiveLoop = new Runnable() {
        @Override
        public void run() {
            // Runs on workerThread for the life of the agent. Each check of an empty queue costs a
            // 1 ms sleep. An exception from any handler is printed and the outer loop re-enters
            // the inner one, so one bad packet does not stop delivery.
            while (true) {
                try {
                    while (true) {
                        if (PenCommAgent.getReceivedQueue(PenCommAgent.this).isEmpty()) {
                            Thread.sleep(1L);
                            continue;
                        }

                        CharacteristicData characteristicData =
                                (CharacteristicData) PenCommAgent.getReceivedQueue(PenCommAgent.this).poll();
                        // Another thread can clear the queue between isEmpty and poll, so a null
                        // result is skipped.
                        if (characteristicData == null) { continue; }
                        synchronized (characteristicData) {
                            UUID type = characteristicData.uuid;
                            byte[] packetData = characteristicData.value;

                            // The accessor names differ from their targets: processReceived runs
                            // parseOnlineData, handleRawPacket runs handleNotification and
                            // handleAck runs splitOfflineData.
                            if (type.equals(PenConstants.charFff1Uuid)) {
                                PenCommAgent.processReceived(PenCommAgent.this, packetData);
                            } else if (type.equals(PenConstants.penBleNameCharUuid)) {
                                PenCommAgent.handleRawPacket(PenCommAgent.this, packetData);
                            } else {
                                if (!type.equals(PenConstants.penCustomerCharUuid)) {
                                    continue;
                                }
                                PenCommAgent.handleAck(PenCommAgent.this, packetData);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /** 连接超时：通知 UI 并清除 GATT */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // connect posts this for ten seconds and the connectCallback handlers remove it. With
            // no stored gatt it does nothing; otherwise it drops the session, clears gatt and
            // currentMac, and reports onConnectFailed and timeout 96.
            if (PenCommAgent.getGatt(PenCommAgent.this) != null) {
                BluetoothDevice device = PenCommAgent.getGatt(PenCommAgent.this).getDevice();
                String macAddress = device.getAddress();
                PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
                PenCommAgent.setGatt(PenCommAgent.this, null);
                PenCommAgent.setCurrentMac(PenCommAgent.this, null);
                PenCommAgent.getListener(PenCommAgent.this).onConnectFailed();
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(96);
            }
        }
    };

    // 以下各 Runnable 在请求超时后以对应编号回调 UI

    private Runnable nameTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(97);
            }
        }
    };

    /**
     * Posted by writePenName and removed by the -93 name-status reply.
     */
    private Runnable nameTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(98);
            }
        }
    };

    private Runnable notifyCode99Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(99);
            }
        }
    };

    private Runnable firmwareTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(100);
            }
        }
    };

    /**
     * Posted by requestFirmwareVersion and removed by the -37 MCU firmware reply.
     */
    private Runnable firmwareTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(128);
            }
        }
    };

    private Runnable batteryTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(101);
            }
        }
    };

    private Runnable notifyCode102Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(102);
            }
        }
    };

    /**
     * Posted by writePenTime and removed by the -83 time-status reply.
     */
    private Runnable notifyCode103Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(103);
            }
        }
    };

    /**
     * Posted by requestAutoOffTime and removed by the -79 auto-off-time reply.
     */
    private Runnable autoOffTimeTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(104);
            }
        }
    };

    private Runnable autoOffStatusTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(105);
            }
        }
    };

    private Runnable factoryResetTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(126);
            }
        }
    };

    private Runnable notifyCode127Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(127);
            }
        }
    };

    /**
     * Posted by requestAutoOnMode and removed by the -71 auto-on-mode reply.
     */
    private Runnable autoOnModeTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(106);
            }
        }
    };

    private Runnable autoOnModeStatusTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(107);
            }
        }
    };

    private Runnable beepReadTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(108);
            }
        }
    };

    private Runnable beepStatusTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(109);
            }
        }
    };

    private Runnable connectTimeoutTask2 = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(110);
            }
        }
    };

    /**
     * Posted by writePenSensitivity and removed by the -45 sensitivity-status reply.
     */
    private Runnable notifyCode111Task = new Runnable() {

        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(111);
            }
        }
    };

    private Runnable infoTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(112);
            }
        }
    };

    private Runnable notifyCode115Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(115);
            }
        }
    };

    private Runnable dotTypeTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(117);
            }
        }
    };

    private Runnable notifyCode119Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(119);
            }
        }
    };

    private Runnable noOpTask = new Runnable() {
        @Override
        public void run() {}
    };

    private Runnable enableLedTask2 = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(118);
            }
        }
    };

    private Runnable customerIdTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(116);
            }
        }
    };

    private Runnable dimensionsTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(114);
            }
        }
    };

    /**
     * Posted by writePenSetting for its ten-second wait.
     */
    private Runnable ledStatusTimeout = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(113);
            }
        }
    };

    private Runnable notifyCode120Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(120);
            }
        }
    };

    /**
     * Posted when writeOffLineTransfer turns transfer on.
     */
    private Runnable notifyCode121Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(121);
            }
        }
    };

    /**
     * Posted when writeOffLineTransfer turns transfer off.
     */
    private Runnable notifyCode122Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(122);
            }
        }
    };

    private Runnable deleteOfflineTask = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(125);
            }
        }
    };

    private Runnable notifyCode123Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(123);
            }
        }
    };

    private Runnable notifyCode124Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(124);
            }
        }
    };
    private Application application;
    private Handler handler; // 主线程 Handler

    /**
     * Private, so getInstance is the only way in. Creates the queues, the five reusable PenDot
     * slots, the DeviceSession (through initParser), the main-thread handler and the pen-type
     * scale, then starts the worker thread that drains notifyQueue. The DeviceSession must exist
     * before connect, writeData or the disconnect paths can run.
     */
    private PenCommAgent(Application app) {
        this.connected = false;
        this.firstDot = true;
        this.penUp = true;
        this.running = true;
        this.callback2 = null;
        this.workerThread = null;
        this.lastTimestamp = 0L;
        this.retryCount = 0;
        this.notifyQueue = new ConcurrentLinkedQueue<>();
        this.commandQueue = new ConcurrentLinkedQueue<>();
        this.commandSender = new StrokeCorrector();
        this.dotInterpolator = new DotInterpolator();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.dataIndex = 0;
        this.dotMode = 2;
        this.prevX = 0;
        this.prevY = 0;
        this.isSynced = Boolean.FALSE;
        this.dotRatio = 2.9431;
        this.rotation = 180;
        this.dotSizeX = 1.524;
        this.dotSizeY = 1.524;
        this.penIndex = 0;
        this.pageIndex = 0;
        this.noteIndex = 0;
        this.calibrated = false;
        this.dataLength = 0;
        this.lastData = new byte[62];
        this.rawBuffer = new float[4];
        this.yBuffer = new float[4];
        this.speedHistory = new int[2];
        this.errorResending = false;
        this.maxSpeed = 30;
        this.filterLevel = 6;
        this.smoothWindow = 10;
        this.smoothCount = 0;
        this.fitX = new float[5];
        this.angleBuffer = new float[5];
        this.smoothEnabled = false;
        this.pointAccept = false;
        this.invalidCount = 0;
        this.lastPageId = -1;
        this.lastBookId = -1;
        this.sessionId = 1;
        this.startTime = 0L;
        this.endTime = 0L;
        this.timeSynced = false;
        this.offlineSync = Boolean.FALSE;
        this.pendingDot = null;
        this.sampleScaleX = 1.0;
        this.sampleScaleY = 1.0;
        this.points = new PenDot[5];
        this.flags = new boolean[5];
        this.bufferCount = 0;
        this.bufferIndex = 0;
        this.dotEnabled = false;
        this.pressureThreshold = 65;
        this.forceScale = 8.0;
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.calibrationPending = false;
        this.dotFilterEnabled = true;
        this.autoConnect = true;
        this.lastWriteTime = 0L;
        this.resetFlag = false;
        this.isSending = false;
        this.commandNotifyEnabled = false;
        this.scanCount = 0;
        this.logBuffer = new StringBuffer();
        this.connectState = 0;

        this.application = app;
        // running is first set to true above and is then replaced by whether the device runs API
        // 21 or later.
        this.running = isLollipopOrLater();

        // 初始化dotBuffer数组
        for (int i = 0; i < 5; i++) {
            // parseScanPacket writes into these objects instead of allocating new ones, so every
            // slot must exist before the first packet.
            this.points[i] = new PenDot();
        }

        // 初始化数据解析器
        initParser();

        // The handler runs on the main looper, so every timeout runnable fires on the UI thread,
        // whichever thread posted it.
        this.handler = new Handler(Looper.getMainLooper());
        setPenTypeParams(defaultPenType);

        if (this.workerThread == null) {
            this.workerThread = new Thread(this.receiveLoop);
        }

        // Because the worker starts here, notifications queued by onReceiveData are drained from
        // the moment the singleton exists.
        this.workerThread.start();
    }

    /**
     * 请求笔的自动开机模式，超时未应答时以 106 回调 UI
     */
    private void requestAutoOnMode() {
        // Unlike most requests, this one names the service and characteristic UUIDs explicitly and
        // sends a fixed three-byte query.
        Logger.d(TAG, "ReqPenAutoOnMode ...");
        writeData(currentMac, "0000f100-0000-1000-8000-00805f9b34fb",
                "0000f102-0000-1000-8000-00805f9b34fb", new byte[]{(byte)0xb8, 0x01, (byte)0xff});
        handler.postDelayed(autoOnModeTimeout, 10000L);
    }

    /**
     * The static accessors take the agent as an argument, so the anonymous listeners and runnables
     * above can reach its private state.
     */
    public static Handler getHandler(PenCommAgent agent) {
        return agent.handler;
    }

    public static Runnable getConnectTimeoutTask(PenCommAgent agent) {
        return agent.connectTimeoutTask;
    }

    public static PenScanner.PenStateListener getCallback(PenCommAgent agent) {
        return agent.callback2;
    }

    /** After service discovery: switch on the command notifications, the first of the three. */
    public static void sendHexString(PenCommAgent agent, String mac) {
        agent.setCommandNotify(mac);
    }

    public static void sendDebugString(PenCommAgent agent, String mac) {
        agent.reconnect(mac);
    }

    /**
     * Returns commandQueue as a raw type; the callers only clear it.
     */
    public static ConcurrentLinkedQueue getWriteQueue(PenCommAgent agent) {
        return agent.commandQueue;
    }
    private static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
    /**
     * Static pen-down state that processDot keeps across dots. onDescriptorWriteSuccess also sets
     * it to autoReconnect, and the first -85 time reply after that uses it as the signal to
     * compute lastPenEvent.
     */
    private static boolean penDown = false;
    private int dotType;
    private byte penStatus;
    private int rangeLeft;
    private int rangeTop;
    private int rangeRight;
    private int rangeBottom;
    private int oid3PageId;
    private int oid3BitsX;
    private int oid3BitsY;
    private int sensitivity;
    private float paperWidth;
    private float paperHeight;
    /**
     * DeviceSession keyed by upper-case MAC that holds each device's GattCallback and
     * BluetoothGatt; initParser creates it once.
     */
    private DeviceSession callback;
    /**
     * Set together with connection by setListener; processDot sends every finished dot here.
     */
    private PenDotListener dotListener;
    private boolean logEnabled;
    private boolean interpolateEnabled;
    private Boolean offlinePaused;
    private double dotScale;
    private int angleOffset;
    private double lastVectorX;
    private double lastVectorY;
    private int offlineDataCount;
    private int offlineDataReceived;
    private boolean syncing;
    private int curPageId;
    private int curBookId;
    private long connectTime;
    private boolean scanning;
    private Boolean whiteListPassed;
    /**
     * Last dot that processDot gave a type; move and up distances are measured from it.
     */
    private PenDot lastDot;
    private double lastMoveDistance;
    private double upDistance;
    private int mtuSize;
    /**
     * Set when a resume command is sent, so the next -61 reply is reported as a continue result
     * instead of an upload result.
     */
    private boolean offlineResuming;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private Runnable connectTimeoutRunnable;
    private Runnable nameTimeoutRunnable;
    private Runnable penInfoTimeoutRunnable;
    private Runnable macTimeoutRunnable;
    private Runnable firmwareTimeoutRunnable;
    private Runnable batteryTimeoutRunnable;
    private Runnable timeTimeoutRunnable;
    private Runnable syncTimeoutRunnable;
    private Runnable autoOffTimeTimeoutRunnable;
    private Runnable factoryResetTimeoutRunnable;
    private Runnable settingsTimeoutRunnable;
    private Runnable autoOnModeTimeoutRunnable;
    private Runnable beepReadTimeoutRunnable;
    private Runnable beepWriteTimeoutRunnable;
    private Runnable sensitivityTimeoutRunnable;
    private Runnable hardwareInfoTimeoutRunnable;
    private Runnable typeTimeoutRunnable;
    private Runnable customerIdTimeoutRunnable;
    private Runnable oid3FormatTimeoutRunnable;
    private Runnable dataTypeTimeoutRunnable;
    private Runnable enableLedTimeoutRunnable;
    private Runnable dotTypeTimeoutRunnable;
    private Runnable pressureTimeoutRunnable;
    private Runnable deleteOfflineTimeoutRunnable;
    private Runnable offlineListTimeoutRunnable;
    private Runnable offlineDataTimeoutRunnable;
    private Runnable pauseOfflineTimeoutRunnable;
    private Runnable resumeOfflineTimeoutRunnable;

    /**
     * Writes one text line per dot: the time (the dot timestamp added to a parsed base date), the
     * ids, the position as cell plus hundredths (x 12 with fx 50 gives 12.5), force and angle. If
     * the base date cannot be parsed, the time field is left blank.
     */
    private void logDot(PenDot dot) {
        String time;
        try {
            Date date = dateFormat.parse("");
            Date dotDate = new Date(date.getTime() + dot.timestamp);
            time = dateFormat.format(dotDate);
        } catch (ParseException e) {
            e.printStackTrace();
            time = "";
        }
        int x = dot.x;
        float pointX = (float) ((float) dot.fx / 100.0) + x;
        int y = dot.y;
        float pointY = (float) ((float) dot.fy / 100.0) + y;
        AppContextHolder.K("timer: " + time + " BookID: " + dot.bookId + " PageID: " + dot.pageId + " Counter: " + dot.counter + "  pointX: " + pointX
                + "  pointY: " + pointY + "  force: " + dot.force + "  angle: " + dot.angle, "", "dot.txt");
    }

    /**
     * Queues the battery query through writeData and posts a ten-second timeout on the main
     * handler; the -87 reply reports level and charging state and removes batteryReadTimeout. The
     * other req methods follow the same pattern, each with its own reply code.
     */
    private void reqPenBattery() {
        Logger.d("PenCommAgent", "ReqPenBattery ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(batteryTimeoutRunnable, 10000L);
    }

    // Writes the first ten bytes of a packet as hex to a daily log file
    private void logRawData(byte[] data, boolean online) {
        if (logEnabled) {
            // The day part of the file name is the first ten characters of the formatted time,
            // that is, the yyyy-MM-dd date. The method needs at least ten bytes; the callers pass
            // exact 10-byte packets.
            String day = dateFormat.format(new Date(System.currentTimeMillis())).substring(0, 10);
            String fileName = online ? day + "dataOnline.txt" : day + "dataOffline.txt";
            StringBuffer buffer = logBuffer;
            // logBuffer is reused, so it is emptied before each line.
            buffer.delete(0, buffer.length());
            String hex0 = Integer.toHexString(data[0] & 0xff);
            String hex1 = Integer.toHexString(data[1] & 0xff);
            String hex2 = Integer.toHexString(data[2] & 0xff);
            String hex3 = Integer.toHexString(data[3] & 0xff);
            String hex4 = Integer.toHexString(data[4] & 0xff);
            String hex5 = Integer.toHexString(data[5] & 0xff);
            String hex6 = Integer.toHexString(data[6] & 0xff);
            String hex7 = Integer.toHexString(data[7] & 0xff);
            String hex8 = Integer.toHexString(data[8] & 0xff);
            String hex9 = Integer.toHexString(data[9] & 0xff);
            logBuffer.append(hex0).append(" ").append(hex1).append(" ").append(hex2).append(" ").append(hex3).append(" ").append(hex4)
                    .append(" ").append(hex5).append(" ").append(hex6).append(" ").append(hex7).append(" ").append(hex8)
                    .append(" ").append(hex9);
            AppContextHolder.K(logBuffer.toString(), STORAGE_PATH, fileName);
        }
    }

    private void reqPenBeep() {
        Logger.d("PenCommAgent", "ReqPenBeep ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(beepReadTimeoutRunnable, 10000L);
    }

    /**
     * Walks every row of whiteList and compares the mac column exactly, so case matters; the
     * callers pass upper-case MACs. The cursor is closed on both the match and the no-match path,
     * and a null database yields FALSE.
     */
    private Boolean isInWhiteList(SQLiteDatabase database, String mac) {
        Boolean result = Boolean.FALSE;
        if (database != null) {
            Cursor cursor = database.query("whiteList", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String string = cursor.getString(cursor.getColumnIndex("mac"));
                    if (string != null && string.equals(mac)) {
                        cursor.close();
                        return Boolean.TRUE;
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    // Classifies the dot as down, move or up and hands it (or its interpolated dots) to the listener
    private void processDot(PenDot dot, boolean online) {
        String message = "=======draw dot=======down gCurBookID = " + this.curBookId + ", gCurPageID = " + this.curPageId + ",firstDot=="
                + penDown + ",counter==" + dot.counter;
        // Negative cell coordinates are clamped to zero before any distance is measured.
        if (dot.x < 0) {
            dot.x = 0;
        }
        if (dot.y < 0) {
            dot.y = 0;
        }
        // A dot with force continues the stroke only on the book and page where the stroke
        // started; dots from another page are dropped without being reported.
        if (dot.force > 0) {
            if (penDown) {
                int currentPage = this.curPageId;
                int dotPage = dot.pageId;
                if (currentPage != dotPage) {
                    return;
                }
                int currentBook = this.curBookId;
                int dotBook = dot.bookId;
                if (currentBook != dotBook) {
                    return;
                }
                this.curBookId = dotBook;
                this.curPageId = dotPage;
                dot.type = PenDot.DotType.PEN_MOVE;
                // The step size is the larger of the x and y cell differences plus one, with
                // fractions cut by integer division. For example, a last dot at (10, 5) and this
                // one at (13, 6) give max(3, 1) + 1 = 4.
                int dotX = dot.x + dot.fx / 100;
                PenDot previous = this.lastDot;
                int distanceX = Math.abs(dotX - previous.x - previous.fx / 100);
                int dotY = dot.y + dot.fy / 100;
                PenDot previousY = this.lastDot;
                this.lastMoveDistance = Math.max(distanceX, Math.abs(dotY - previousY.y - previousY.fy / 100)) + 1;
                this.lastDot = dot;
            } else {
                penDown = true;
                this.curBookId = dot.bookId;
                this.curPageId = dot.pageId;
                dot.type = PenDot.DotType.PEN_DOWN;
                this.lastDot = dot;
                this.lastMoveDistance = 1.0;
            }
        } else if (penDown) {
            int dotX = dot.x + dot.fx / 100;
            PenDot previous = this.lastDot;
            int distanceX = Math.abs(dotX - previous.x - previous.fx / 100);
            int dotY = dot.y + dot.fy / 100;
            PenDot previousY = this.lastDot;
            // upDistance is measured the same way as the move step, from the last dot to this
            // zero-force dot.
            double upDist = this.upDistance = Math.max(distanceX, Math.abs(dotY - previousY.y - previousY.fy / 100)) + 1;
            double moveDist = this.lastMoveDistance;
            // An up dot that jumps far from a short stroke is snapped back to the last position
            if (upDist / moveDist > 5.0 && moveDist < 40.0) {
                // With a last move step of 4 and an up step of 25 the ratio is 6.25, which is
                // above 5, and 4 is below 40, so this up dot takes the last dot's position.
                PenDot last = this.lastDot;
                dot.x = last.x;
                dot.fx = last.fx;
                dot.y = last.y;
                dot.fy = last.fy;
            }
            penDown = false;
            dot.type = PenDot.DotType.PEN_UP;
            this.lastDot = dot;
        }
        // A zero-force dot while the pen is not down gets no type and is dropped, so repeated up
        // or hover dots are not reported.
        if (dot.type == null && dot.force == 0) {
            return;
        }
        // With interpolation on, the DotInterpolator output is sent instead of the dot itself; in
        // both paths the online flag chooses between the online and offline callbacks.
        if (interpolateEnabled) {
            for (PenDot interpolated : dotInterpolator.interpolate(dot)) {
                if (online) {
                    dotListener.onOnlineDot(interpolated);
                    continue;
                }
                dotListener.onOfflineDot(interpolated);
            }
        } else if (online) {
            dotListener.onOnlineDot(dot);
        } else {
            dotListener.onOfflineDot(dot);
        }
    }

    private void reqPenDataType() {
        Logger.d("PenCommAgent", "ReqPenDataType ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(dataTypeTimeoutRunnable, 10000L);
    }

    /**
     * API level 21 is Android 5.0.
     */
    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    private void reqPenDotType() {
        Logger.d("PenCommAgent", "ReqPenDotType ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(dotTypeTimeoutRunnable, 10000L);
    }

    /**
     * First of three descriptor writes after service discovery; each success in
     * onDescriptorWriteSuccess starts the next one.
     */
    private void setCommandNotify(String mac) {
        Logger.d("PenCommAgent", "setCommandNotify ...");
        writeDescriptor(mac, "", "",
                "");
    }

    private void reqPenEnableLed() {
        Logger.d("PenCommAgent", "ReqPenEnableLED ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(enableLedTimeoutRunnable, 10000L);
    }

    /**
     * Synchronized like removeDevice. Removes the session for the upper-case mac when mac is
     * non-empty, and clears currentMac in every case.
     */
    private synchronized void notifyDisconnected(String mac) {
        if (mac != null && !mac.equals("")) {
            callback.remove(mac.toUpperCase());
        }
        currentMac = null;
    }

    private void reqPenFirmware() {
        Logger.d("PenCommAgent", "ReqPenFirmware ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(firmwareTimeoutRunnable, 10000L);
    }

    private void reqPenHardwareInfo() {
        Logger.d("PenCommAgent", "");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(hardwareInfoTimeoutRunnable, 10000L);
    }

    private void reqPenMac() {
        Logger.d("PenCommAgent", "ReqPenMac ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(macTimeoutRunnable, 10000L);
    }

    private void reqPenName() {
        Logger.d("PenCommAgent", "ReqPenName ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(nameTimeoutRunnable, 10000L);
    }

    /**
     * true creates the whiteList table (one mac column) and false the offline table (one data
     * column). Both use if not exists, so repeated calls change nothing, and a null database is
     * ignored.
     */
    private void createTable(SQLiteDatabase database, Boolean whiteList) {
        String sql = whiteList.booleanValue() ? "create table if not exists whiteList (mac CHAR(20))"
                : "create table if not exists offline (data CHAR(50))";
        if (database != null) {
            database.execSQL(sql);
        }
    }

    /**
     * Third descriptor write of the connect chain; its success finishes setup in
     * onDescriptorWriteSuccess.
     */
    private void setOfflineNotify(String mac) {
        Logger.d("PenCommAgent", "setOfflineNotify ...");
        writeDescriptor(mac, "", "",
                "");
    }

    private void reqPenOfflineDataList() {
        Logger.d("PenCommAgent", "ReqPenOffLineDataList ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(offlineListTimeoutRunnable, 10000L);
    }

    private void reqPenPressure() {
        Logger.d("PenCommAgent", "ReqPenPressure ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(pressureTimeoutRunnable, 10000L);
    }

    private void reqPenSensitivity() {
        Logger.d("PenCommAgent", "ReqPenSensitivity ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(sensitivityTimeoutRunnable, 10000L);
    }

    private void reqPenTime() {
        Logger.d("PenCommAgent", "ReqPenTime ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(timeTimeoutRunnable, 10000L);
    }

    // Angle in degrees between the vectors (x1, y1) and (x2, y2)
    private double angleBetween(double x1, double y1, double x2, double y2) {
        // Takes acos of the normalised dot product and converts it to degrees: (1, 0) and (0, 1)
        // give 90. A zero-length vector divides by zero and yields NaN.
        return Math.acos((x1 * x2 + y1 * y2) / (Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2))) * 180.0
                / 3.141592653589793;
    }

    private void reqPenType() {
        Logger.d("PenCommAgent", "ReqPenType ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(typeTimeoutRunnable, 10000L);
    }

    /**
     * Euclidean distance in cells, with fx and fy read as hundredths. Points at x 2 and x 5 with
     * equal fractions and equal y give 3.0.
     */
    private double distance(PenDot first, PenDot second) {
        float firstX = first.x + first.fx / 100.0F;
        float firstY = first.y + first.fy / 100.0F;
        float secondX = second.x + second.fx / 100.0F;
        float secondY = second.y + second.fy / 100.0F;
        float dx = Math.abs(firstX - secondX);
        float dy = Math.abs(firstY - secondY);
        return Math.sqrt(dx * dx + dy * dy);
    }

    private void setCustomerId(int first, int second) {
        writeCustomerId(first, second);
    }

    private void reqPenSettings() {
        Logger.d("PenCommAgent", "");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(settingsTimeoutRunnable, 10000L);
    }

    /**
     * Sets dotScale and angleOffset for a pen model. Types 0 and 3 get 3.3641 and 17; types 8 and
     * 9 get 2.8 and 180; type 16 gets 2.5 and 180; types 1, 2, 4 and every other value get 2.9431
     * and 180.
     */
    private void setPenTypeParams(int penType) {
        if (penType != 0) {
            if (penType != 1) {
                if (penType == 2) {
                    dotScale = 2.9431;
                    angleOffset = 180;
                    return;
                }
                if (penType == 3) {
                    dotScale = 3.3641;
                    angleOffset = 17;
                    return;
                }
                if (penType != 4) {
                    if (penType != 8 && penType != 9) {
                        if (penType != 16) {
                            dotScale = 2.9431;
                            angleOffset = 180;
                            return;
                        }
                        dotScale = 2.5;
                        angleOffset = 180;
                        return;
                    }
                    dotScale = 2.8;
                    angleOffset = 180;
                    return;
                }
            }
            dotScale = 2.9431;
            angleOffset = 180;
        } else {
            dotScale = 3.3641;
            angleOffset = 17;
        }
    }

    private void writeCustomerId(int first, int second) {
        Logger.d("PenCommAgent", "WriteCustomerID ..." + first + "," + second);
        byte[] data = {};
        writeData(currentMac, "", "", data);
    }

    private void setPenOption(byte option) {
        writePenDotType(option);
    }

    private void writeOid3Format(int pageId, int bitsX, int bitsY) {
        Logger.d("PenCommAgent", "WriteOID3Format ..." + pageId + "," + bitsX + "," + bitsY);
        byte[] data = {};
        writeData(currentMac, "", "", data);
    }

    /**
     * Builds three bytes whose last byte is 1 to resume or 0 to pause, records the paused state
     * and posts the matching timeout before writing. Resuming also sets offlineResuming, so the
     * reply is routed to onOfflineContinueResult.
     */
    private void writeOfflineDataPauseOrContinue(boolean resume) {
        Logger.d("PenCommAgent", "WriteOfflineDataPauseOrContinue ...");
        byte[] data = new byte[3];
        data[0] = -53;
        data[1] = 1;
        if (resume) {
            data[2] = 1;
            offlinePaused = Boolean.FALSE;
            offlineResuming = true;
            handler.postDelayed(resumeOfflineTimeoutRunnable, 10000L);
        } else {
            data[2] = 0;
            offlinePaused = Boolean.TRUE;
            handler.postDelayed(pauseOfflineTimeoutRunnable, 10000L);
        }
        writeData(currentMac, "", "", data);
    }

    private void writePenAutoOffTime(int minutes) {
        Logger.d("PenCommAgent", "WritePenAutoOffTime ...");
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(autoOffTimeTimeoutRunnable, 10000L);
    }

    /**
     * The third byte is 1 to enable and 0 to disable; the -69 reply reports the result.
     */
    private void writePenAutoOnMode(boolean enable) {
        Logger.d("PenCommAgent", "WritePenAutoOnMode ..." + enable);
        byte[] data = new byte[3];
        data[0] = -70;
        data[1] = 1;
        if (enable) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        writeData(currentMac, "", "", data);
        handler.postDelayed(autoOnModeTimeoutRunnable, 10000L);
    }

    /**
     * Same three-byte layout as writePenAutoOnMode with its own command byte; the -65 reply
     * reports the result.
     */
    private void writePenBeep(boolean enable) {
        Logger.d("PenCommAgent", "WritePenBeep ..." + enable);
        byte[] data = new byte[3];
        data[0] = -66;
        data[1] = 1;
        if (enable) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        writeData(currentMac, "", "", data);
        handler.postDelayed(beepWriteTimeoutRunnable, 10000L);
    }

    private void writePenFactoryReset() {
        Logger.d("PenCommAgent", "WritePenFactoryRst ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(factoryResetTimeoutRunnable, 10000L);
    }
    private int sampleCount;
    private int maxForce;
    private int fracX;
    private int customerIdField;
    private float firstX;
    private float firstY;
    private float curY;
    private int penState;
    private int headerSize;
    private int maxRetries;
    private int packetIndex;
    private int packetTotal;
    private int hoverRate;
    private int chunkSize;
    private int dataOffset;
    private int idxC;
    private int dotSize;
    private int idxE;
    private int ackCount;
    private int penMode;
    private int maxSize;
    private int errorCount;
    private int objectIdHigh;
    private Boolean offlineFlag;
    private boolean dataOnline;
    private int retryCount2;
    private boolean connected2;
    private double scaleRatio;
    private long lastPenEvent;
    private Runnable autoPowerOnTimeoutTask;
    private Runnable autoPowerOffTimeoutTask;
    private Runnable beepTimeoutTask;
    private Runnable offlinePassTimeoutTask;
    private Runnable offlineDataTimeoutTask;
    private Runnable versionTimeoutTask;
    private Runnable batteryTimeoutTask;

    /**
     * Clears isSynced and asks for the customer id again.
     */
    private void resetState() {
        isSynced = Boolean.FALSE;
        reqCustomerId();
    }

    /**
     * Decodes one 10-byte packet in the format used while isScanning is false. 0xFE packets carry
     * an absolute position split over sub-packets 0x01 and 0x02; 0xFC packets carry a signed
     * offset from that absolute base plus force. Accepted packets (bValidate) become a 21-byte
     * record in lastData for parseDataPacket. The flag is true from parseOnlineData and false from
     * splitOfflineData and parseHexData.
     */
    private synchronized void parsePacket(byte[] lpDcata, boolean offline) {
        String log = "split: " + HexUtil.bytesToHex(lpDcata);

        boolean bValidate = false;
        String mode = "";
        short forceValue = 0;
        short chk = 0;
        byte note = 0;
        int iData = lpDcata[0] & 0xFF;
        switch (iData) {
            case 0xFE: // X-axis, Y-axis，
                int c = (lpDcata[1] & 0x0F);
                switch (c) {
                    case 0x01:
                        // High nibble of byte 1; the low nibble selected the sub-packet type
                        // above.
                        hoverRate = (lpDcata[1] & 0xF0) >> 4;

                        String infoc = "lpDcata[1]=" + (int)lpDcata[1] + ",color=" + hoverRate;
                        // The high nibble of byte 2 is the pen state: 0x60 pen down, 0x40 pen up,
                        // 0x80 hover, and 0xA0 a long form that also carries ids.
                        if ( (lpDcata[2] & 0xF0) == 0x60 )  // Pen Down
                        {
                            connected2 = false;

                            // 14-bit X from the low six bits of byte 4 and byte 5; 7-bit X
                            // fraction from the top of byte 6; 14-bit Y from byte 8 and the top
                            // six bits of byte 9. Only the top two bits of the Y fraction are
                            // here; sub-packet 0x02 adds the remaining five.
                            sampleCount = ((lpDcata[4] & 0x3F ) << 0x08) + (lpDcata[5] & 0xFF); // Data X
                            fracX = (lpDcata[6] & 0xFE ) >> 0x01;  // FracX
                            maxForce = ((lpDcata[8] & 0xFF ) << 0x06) + ((lpDcata[9] & 0xFC ) >> 0x02);  // Data Y
                            customerIdField = (lpDcata[9] & 0x03) << 5; // FracY
                            // The first half of an absolute position is not emitted; the 0x02
                            // sub-packet completes it.
                            bValidate = false;

                            // headerSize and maxRetries hold the current X and Y, while
                            // sampleCount and maxForce keep the absolute base for later 0xFC
                            // offsets.
                            headerSize = sampleCount;
                            maxRetries = maxForce;
                        }
                        else if ( (lpDcata[2] & 0xF0) == 0x40 ) // Pen Up
                        {
                            connected2 = false;
                            bValidate = true;
                        }
                        else if ( (lpDcata[2] & 0xF0) == 0x80 ) // Hover
                        {
                            connected2 = true;
                            bValidate = true;
                        }
                        else if ( (lpDcata[2] & 0xF0) == 0xA0 )
                        {
                            connected2 = true;

                            // 起動通知
                            if ((lpDcata[2]&0x08) == 0x08) {
                                commandNotifyEnabled = true;
                            }
                            else {
                                commandNotifyEnabled = false;
                            }

                            // penMode = dotSize*2 + connectState gives 0 to 3 and decides how many
                            // bits go to the ids and how many to the coordinates.
                            connectState = (lpDcata[3] & 0x40) >> 0x06;
                            dotSize = lpDcata[6] & 0x01;
                            chunkSize = (lpDcata[3] & 0x3C) >> 2;
                            idxE = (lpDcata[7] & 0xF0) >> 4;
                            // Joins two 4-bit fields: chunkSize 5 and idxE 2 give maxSize 37.
                            maxSize = chunkSize + idxE*16;

                            penMode = dotSize * 2 + connectState;
                            switch (penMode) {
                                case 0:
                                case 1:
                                case 2:
                                    // Modes 0–2: 5 + 5 bits give errorCount up to 1023 and an
                                    // 8-bit objectIdHigh, and X and Y keep only 9 bits each.
                                    dataOffset = ((lpDcata[3] & 0x03) << 0x03) + ((lpDcata[4] & 0xE0) >> 0x05);
                                    ackCount = ((lpDcata[7] & 0x0F) << 0x01) + ((lpDcata[8] & 0x80) >> 0x07);
                                    idxC = (lpDcata[4] & 0x1E) >> 1;
                                    dataLength = (lpDcata[8] & 0x78) >> 3;
                                    errorCount = dataOffset + ackCount*32;
                                    objectIdHigh = idxC + dataLength*16;

                                    sampleCount = ((lpDcata[4] & 0x01 ) << 0x08) + (lpDcata[5] & 0xFF); // Data X
                                    maxForce = ((lpDcata[8] & 0x07 ) << 0x06) + ((lpDcata[9] & 0xFC ) >> 0x02);  // Data Y
                                    break;
                                case 3:
                                    // Mode 3: 2 + 2 bits give errorCount up to 15, and X and Y get
                                    // 12 bits each.
                                    dataOffset = lpDcata[3] & 0x03;
                                    ackCount = (lpDcata[7] & 0x0C) >> 2;
                                    idxC = (lpDcata[4] & 0xF0) >> 4;
                                    dataLength = ((lpDcata[7] & 0x03) << 2) + ((lpDcata[8] & 0xC0) >> 6);
                                    errorCount = dataOffset + ackCount*4;
                                    objectIdHigh = idxC + dataLength*16;

                                    sampleCount = ((lpDcata[4] & 0x0F ) << 0x08) + (lpDcata[5] & 0xFF); // Data X
                                    maxForce = ((lpDcata[8] & 0x3F ) << 0x06) + ((lpDcata[9] & 0xFC ) >> 0x02);  // Data Y
                                    break;
                            }
                            fracX = (lpDcata[6] & 0xFE ) >> 0x01;  // FracX
                            customerIdField = (lpDcata[9] & 0x03) << 5; // FracY
                            bValidate = false;

                            headerSize = sampleCount;
                            maxRetries = maxForce;

                        }
                        else
                        {
                            bValidate = true;
                        }
                        break;
                    case 0x02:
                        mode = "";
                        // Adds the remaining five bits of the Y fraction started in sub-packet
                        // 0x01: the 0x60 packet supplied bits 5–6, and byte 2 here supplies bits
                        // 0–4.
                        customerIdField += ((lpDcata[2] & 0xF8) >> 3);
                        // chk is a 9-bit value, force has 10 bits, and byte 5 is the packet
                        // counter.
                        chk = (short)(((lpDcata[2] & 0x07) << 0x06) + ((lpDcata[3] & 0xFC) >> 0x02));
                        forceValue = (short)(((lpDcata[3] & 0x03) << 0x08) + (lpDcata[4] & 0xFF));
                        note = lpDcata[5];

                        // A new stroke starts here; dataOnline false and retryCount2 zero let the
                        // following zero-force packets end it.
                        dataOnline = false;
                        retryCount2 = 0;

                        // true, from parseOnlineData, takes the time from the phone clock and a
                        // parsed base date. false reads the pen RTC seconds from bytes 6–9
                        // little-endian, turns them into milliseconds and adds lastPenEvent.
                        if (offline) {
                            try {
                                lastTimestamp = System.currentTimeMillis();
                                Date curTime = dateFormat.parse("");
                                long y2000 = curTime.getTime();
                                lastTimestamp = lastTimestamp - y2000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            lastTimestamp = ((lpDcata[6] & 0xFF) + ((lpDcata[7] << 0x08) & 0xFF00) + ((lpDcata[8] << 0x10) & 0xFF0000) + ((lpDcata[9] << 0x18) & 0xFF000000));
                            lastTimestamp = (long)lastTimestamp*1000 + (long)lastPenEvent;

                            // Keeps these times increasing: with endTime 5000 and a computed 4000,
                            // the pen-down gets 5008.
                            if ( lastTimestamp <= endTime ) {
                                lastTimestamp = endTime + 8;
                            }
                        }
                        bValidate = true;
                        break;
                    default:
                        break;
                }
                break;
            case 0xFC:
                // The cast makes the delta signed, so bytes above 0x7F move the time back.
                byte interval = (byte)(lpDcata[1] & 0xFF);

                lastTimestamp += interval;
                // endTime follows the relative packets of the stream parsed with false
                // (splitOfflineData, parseHexData).
                if (!offline)
                    endTime = lastTimestamp;

                if ( (lpDcata[2] & 0xF0) == 0x60 )  // Pen Down
                {
                    connected2 = false;

                    // X軸方向
                    if ( (lpDcata[2] & 0x04) == 0x04 ) // 正向
                    {
                        // Bit 0x04 of byte 2 is the sign. The 8-bit magnitude is the low two bits
                        // of byte 2 followed by the top six bits of byte 3. Base 1000 with byte 2
                        // = 0x65 and byte 3 = 0x08 gives 64 + 2 = 66, so X = 1066.
                        headerSize = sampleCount + ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[2] & 0x04) == 0x00) // 負向
                    {
                        headerSize = sampleCount - ( ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2));
                    }
                    fracX = ((lpDcata[3] & 0x03) << 0x05) + ((lpDcata[4] & 0xF8) >> 3);  // FracX
                    // Y軸方向
                    if ( (lpDcata[4] & 0x04) == 0x04 ) // 正向
                    {
                        maxRetries = maxForce + ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[4] & 0x04) == 0x00) // 負向
                    {
                        maxRetries = maxForce - ( ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2));
                    }
                    customerIdField = ((lpDcata[5] & 0x03) << 0x05) + ((lpDcata[6] & 0xF8) >> 3);  // FracY

                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC ) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force
                    note = lpDcata[9];
                    // The first zero-force packet of a stroke sets dataOnline, so later zero-force
                    // 0xB0 packets are not turned into another pen-up.
                    if (forceValue == 0) {
                        if (!dataOnline) {
                            dataOnline = true;
                            mode = "";
                        }
                    } else {
                        mode = "";
                    }
                    bValidate = true;
                }
                else if ((lpDcata[2] & 0xF0) == 0x70) {
                    // 0x70 updates only force, chk and counter; the position stays where the last
                    // packet left it.
                    connected2 = false;
                    note = lpDcata[9];
                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0x40 ) // Pen Up
                {
                    connected2 = false;
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0x80 ) // Hover
                {
                    connected2 = true;
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0xA0 )
                {
                    connected2 = true;

                    // 起動通知
                    if ((lpDcata[2]&0x08) == 0x08) {
                        commandNotifyEnabled = true;
                    }
                    else {
                        commandNotifyEnabled = false;
                    }
                    // X軸方向
                    if ( (lpDcata[2] & 0x04) == 0x04 ) // 正向
                    {
                        headerSize = sampleCount + ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[2] & 0x04) == 0x00) // 負向
                    {
                        headerSize = sampleCount - ( ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2));
                    }
                    fracX = ((lpDcata[3] & 0x03) << 0x05) + ((lpDcata[4] & 0xF8) >> 3);  // FracX
                    // Y軸方向
                    if ( (lpDcata[4] & 0x04) == 0x04 ) // 正向
                    {
                        maxRetries = maxForce + ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[4] & 0x04) == 0x00) // 負向
                    {
                        maxRetries = maxForce - ( ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2));
                    }
                    customerIdField = ((lpDcata[5] & 0x03) << 0x05) + ((lpDcata[6] & 0xF8) >> 3);  // FracY

                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC ) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force
                    note = lpDcata[9];

                    String infoLong = "-------1111 bValidate-------" + "true=====Force=====" + forceValue + "" + dataOnline;

                    // Zero force here counts into retryCount2, which the 0xB0 branch checks before
                    // creating a pen-up point.
                    if ( forceValue == 0 ) {
                        dataOnline = true;
                        retryCount2++;
                        mode = "";
                    }
                    else {
                        mode = "";
                    }
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0xB0 )
                {
                    connected2 = true;
                    note = lpDcata[9];

                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC ) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force

                    String infoLong = "-------2222 bValidate-------" + "false=====Force=====" + forceValue + "" + dataOnline;

                    // Any nonzero force in 0xB0 is discarded. A zero force becomes an emitted
                    // pen-up only when no pen-up was produced yet and two zero-force packets were
                    // already counted.
                    if (forceValue > 0 || forceValue != 0) {
                        bValidate = false;
                    }
                    else {
                        if (!dataOnline && retryCount2 == 2) {
                            dataOnline = true;
                            mode = "";
                            // Extrapolate the point from the last two positions
                            float tempX = scaleY * (float)2 - firstX;
                            // scaleY and curY hold the current position, firstX and firstY the
                            // previous one. A current 10.5 and a previous 10.25 extrapolate to
                            // 10.75.
                            lastX = tempX;
                            float tempY = curY * (float)2 - firstY;
                            lastY = tempY;

                            headerSize = (int)(tempX*100) / 100;
                            // Converts hundredths to 128ths: 11.25 gives cell 11 and fraction
                            // 25*128/100 = 32.
                            fracX = ((int)(tempX*100) % 100)*128/100;

                            maxRetries = (int)(tempY*100) / 100;
                            customerIdField = ((int)(tempY*100) % 100)*128/100;

                            bValidate = true;
                        }
                        else {
                            retryCount2++;
                            bValidate = false;
                        }
                    }
                }
                else
                {
                    bValidate = true;
                }

                break;
        }

        String flag = "-------bValidate-------" + bValidate + "=====Force=====" + forceValue + "" + connected2;

        if ( bValidate == true )
        {
            // Pick the position update by the stroke mode
            int modeIndex = -1;
            int modeHash = mode.hashCode();
            if (modeHash != -1908049086) {
                if (modeHash != 315360137) {
                    if (modeHash == 315628216 && mode.equals("")) {
                        modeIndex = 1;
                    }
                } else if (mode.equals("")) {
                    modeIndex = 0;
                }
            } else if (mode.equals("")) {
                modeIndex = 2;
            }

            switch (modeIndex)
            {
                case 0:
                    scaleY = (float)headerSize + ((float)fracX / 128);
                    curY = (float)maxRetries + ((float)customerIdField / 128);

                    firstX = scaleY;
                    firstY = curY;
                    break;
                case 1:
                    firstX = scaleY;
                    firstY = curY;
                    scaleY = (float)headerSize + ((float)fracX / 128);
                    curY = (float)maxRetries + ((float)customerIdField / 128);
                    break;
                case 2:
                    String point = "" + headerSize + ", " + fracX + ", " + maxRetries + ", " + customerIdField;
                    if (headerSize != 0 || maxRetries != 0) {
                        rawX = (float)headerSize + ((float)fracX / 128);
                        rawY = (float)maxRetries + ((float)customerIdField / 128);
                    }
                    break;
            }

            long realTime = lastTimestamp;
            // The record stores whole seconds and the millisecond remainder separately: 12345 ms
            // becomes 12 s and 345 ms.
            int time = (int)(realTime % 1000);
            realTime /= 1000;

            int sampleType = 0x0000;
            // Section and book are packed into one number, which bytes 1 and 3 carry as high and
            // low byte; parseDataPacket divides by 1024 again. penMode 1 and errorCount 37 give
            // 1061, stored as bytes 4 and 37.
            sampleType = penMode * 1024 + errorCount;

            lastData[0] = (byte)note;
            lastData[1] = (byte)(sampleType/256);
            lastData[2] = (byte) maxSize;
            lastData[3] = (byte)(sampleType%256);
            lastData[4] = (byte)objectIdHigh;
            // Coordinates are stored little-endian: 1066 becomes the bytes 42 and 4.
            lastData[5] = (byte)(headerSize%256);
            lastData[6] = (byte)(headerSize/256);
            lastData[7] = (byte)(fracX);
            lastData[8] = (byte)(maxRetries%256);
            lastData[9] = (byte)(maxRetries/256);
            lastData[10] = (byte)(customerIdField);

            // 壓力
            lastData[11] = (byte)(forceValue%256);
            lastData[12] = (byte)(forceValue/256);

            // 時戳
            lastData[13] = (byte) (realTime%256);
            // Seconds are written as four little-endian bytes 13–16, and the millisecond remainder
            // as bytes 17–18.
            realTime /= 256;
            lastData[14] = (byte) (realTime%256);
            realTime /= 256;
            lastData[15] = (byte) (realTime%256);
            realTime /= 256;
            lastData[16] = (byte) (realTime%256);
            lastData[17] = (byte) (time%256);
            lastData[18] = (byte) (time/256);

            // chk travels in the angle slot; parseDataPacket reads bytes 19–20 as PenDot.angle.
            lastData[19] = (byte)(chk%256);
            lastData[20] = (byte)(chk/256);

            log = "" + (headerSize) + ", " + fracX + ", " + maxRetries + ", " + customerIdField;

            // parseDataPacket passes the flag on to processDot as its online argument.
            parseDataPacket(lastData, offline, connected2);

        }

    }

    private void writeOffLineConfirm(boolean allow) {
        Logger.d("PenCommAgent", "WritePenOffLineConfirm ..." + allow);
        if (allow) {
            writeData(currentMac, "", "", new byte[] {});
        } else {
            writeData(currentMac, "", "", new byte[] {});
        }
    }

    /**
     * offlineFlag stores the opposite of allow, and each direction posts its own timeout, 121 or
     * 122.
     */
    private void writeOffLineTransfer(boolean allow) {
        Logger.d("PenCommAgent", "WritePenOffLineTransfer ..." + allow);
        if (allow) {
            // 離線傳輸 -> 開啟
            offlineFlag = Boolean.FALSE;

            writeData(currentMac, "", "", new byte[] {});
            handler.postDelayed(notifyCode121Task, 10000);
        } else {
            // 離線傳輸 -> 關閉
            offlineFlag = Boolean.TRUE;

            writeData(currentMac, "", "", new byte[] {});
            handler.postDelayed(notifyCode122Task, 10000);
        }
    }

    private void writeSaveOfflineData(boolean allow) {
        Logger.d("PenCommAgent", "WritePenSaveOfflineData ..." + allow);
        if (allow) {
            writeData(currentMac, "", "", new byte[] {});
        } else {
            writeData(currentMac, "", "", new byte[] {});
        }
    }

    /**
     * Second descriptor write of the connect chain. The parameter receives the MAC:
     * onDescriptorWriteSuccess passes currentMac.
     */
    private void setStrokeNotify(final String enabled) {
        Logger.d("PenCommAgent", "setStrokeNotify ...");
        writeDescriptor(enabled, "", "",
                "");
    }

    private void writePenTime(long time) {
        Logger.d("PenCommAgent", "WritePenTime ...");
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(notifyCode103Task, 10000);
    }

    private void writePenSetting(int mode) {
        Logger.d("PenCommAgent", mode+"");
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(ledStatusTimeout, 10000);
    }

    /**
     * The layout is one command byte, one length byte, then the UTF-8 name: "Pen1" gives six bytes
     * with length 4.
     */
    private void writePenName(String name) {
        Logger.d("PenCommAgent", "WritePenName ...");
        byte[] byte_name = new byte[0];
        try {
            byte_name = name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] setting = new byte[byte_name.length + 2];
        setting[0] = -94;
        setting[1] = (byte) (byte_name.length);
        System.arraycopy(byte_name, 0, setting, 2, byte_name.length);
        writeData(currentMac, "", "", setting);
        handler.postDelayed(nameTimeoutTask, 10000);
    }

    private void writePenSensitivity(int lv) {
        Logger.d("PenCommAgent", "WritePenSensitivity ..." + lv);
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(notifyCode111Task, 10000);
    }

    /**
     * sessionId picks the coordinate folding in parseDataPacket. Formats 0 and 2 fold book and
     * page into x and y, and format 2 then splits the result into new tiles. The -27 reply selects
     * 2 for pen types 8 and 9.
     */
    private void setXYDataFormat(int fmt) {
        Logger.d("PenCommAgent", "------setXYDataFormat-----");
        sessionId = fmt;
    }
    private int heldY;
    private int heldFracX;
    private int strokeStartX;
    private int heldFracY;
    private int strokeStartY;
    private int heldForce;
    private int heldAngle;
    private byte heldCounter;
    private long heldTimestamp;
    private int baseX;
    private int baseY;
    private int fracY;
    private int moveCounter;
    private int upCounter;
    private int prevSeq;
    private int lastPenIndex;
    private int cutoff;
    private int codeHigh;
    private int codeLow;
    private int dotTotal;
    private int prevXFrac;
    private int prevYFrac;
    private String lastState;
    private BluetoothGatt bluetoothGatt;
    private PenCommAgentStateListener deviceManager;
    private PenScanner scanner;
    private float predictedX;
    private float predictedY;
    private int sectionHighBit;
    private int maxPressure;
    private int flushCount;
    private int heldX;
    private boolean active;
    private PenScanner.PenStateListener stateListener;
    private boolean isPaused;
    private int scanDuration;
    private int ackWindow;
    private int recovering;
    private double speedByte;
    private int pointCount;
    private int flagCount;
    private boolean done;
    private int cutoffS;
    private float prevChunkX;
    private float prevChunkY;
    private boolean done2;
    private Runnable pendingTask;
    private Runnable delayedTask;

    /**
     * Decodes the same packet families as parsePacket while isScanning is set, and also smooths
     * each stroke. The start of a stroke is cached in points[] and the recent positions in
     * rawBuffer/yBuffer; angle and distance tests may drop, hold or replace outliers. Output is
     * held back until the stroke has four points or ends. Then the cached points, a held point and
     * the current packet each go to parseDataPacket as a 21-byte record. TRUE comes from
     * parseOnlineData, FALSE from splitOfflineData.
     */
    private synchronized void parseScanPacket(byte[] packet, Boolean realTime) {
        String state = "";//当前笔状态
        StrokePoint point = new StrokePoint();
        int header = packet[0] & 0xff;
        short cellCorr = 0;//笔尖纠正参数
        short ff = 0;//压力值
        byte corr = 0;//矫正参数
        boolean validate = false;   //验证数据包状态

        if (header == 0xfc) { // 相对坐标包
            byte delta = (byte) (packet[1] & 0xff);
            lastTimestamp += (long) delta;
            // Only the stream parsed with FALSE advances endTime.
            if (!realTime) {
                endTime = lastTimestamp;
            }
            if ((packet[2] & 0xf0) == 0x60) {
                connected2 = false;
                if ((packet[2] & 4) == 4) {
                    // Offsets are taken from baseX/baseY, the last absolute position, not from the
                    // previous relative point.
                    pointX = baseX + ((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2);
                } else if ((packet[2] & 4) == 0) {
                    pointX = baseX - (((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2));
                }
                fracX = ((packet[3] & 3) << 5) + ((packet[4] & 0xf8) >> 3);
                if ((packet[4] & 4) == 4) {
                    pointY = baseY + ((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2);
                } else if ((packet[4] & 4) == 0) {
                    pointY = baseY - (((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2));
                }
                fracY = ((packet[5] & 3) << 5) + ((packet[6] & 0xf8) >> 3);
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                corr = packet[9];
                // A move stores this position in noteIndex, dotTotal, prevXFrac and prevYFrac as
                // the last good point. The first zero-force packet becomes Pen Up and sets
                // retryCount2 to 3; later zero-force packets are not emitted.
                if (ff != 0) { // Pen Move
                    noteIndex = pointX;
                    dotTotal = pointY;
                    prevXFrac = fracX;
                    prevYFrac = fracY;
                    state = "Pen Move";
                    validate = true;
                } else if (!dataOnline) {
                    dataOnline = true;
                    retryCount2 = 3;
                    state = "Pen Up";
                    validate = true;
                } else {
                    state = "";
                }
            } else if ((packet[2] & 0xf0) == 0x70) {
                // 0x70 carries no position. The first zero force ends the stroke at a point
                // extrapolated from the last two positions.
                connected2 = false;
                corr = packet[9];
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                if (ff <= 0) {
                    if (ff != 0) {
                        validate = true;
                    } else {
                        state = "Pen Up 000";
                        if (!dataOnline) {
                            dataOnline = true;
                            retryCount2 = 3;
                            state = "Pen Up";
                            // 按前两点外推抬笔点
                            float px = predictedX = scaleY * 2.0F - firstX;
                            float py = predictedY = curY * 2.0F - firstY;
                            int ix = (int) (px * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (py * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                            validate = true;
                        }
                    }
                }
            } else if ((packet[2] & 0xf0) == 0x40) {
                connected2 = false;
                validate = true;
            } else if ((packet[2] & 0xf0) == 0x80) {
                connected2 = true;
                validate = true;
            } else if ((packet[2] & 0xf0) == 0xa0) {
                connected2 = true;
                if ((packet[2] & 4) == 4) {
                    pointX = baseX + ((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2);
                } else if ((packet[2] & 4) == 0) {
                    pointX = baseX - (((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2));
                }
                fracX = ((packet[3] & 3) << 5) + ((packet[4] & 0xf8) >> 3);
                if ((packet[4] & 4) == 4) {
                    pointY = baseY + ((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2);
                } else if ((packet[4] & 4) == 0) {
                    pointY = baseY - (((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2));
                }
                fracY = ((packet[5] & 3) << 5) + ((packet[6] & 0xf8) >> 3);
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                corr = packet[9];
                // First relative 0xA0 after an absolute one: the stroke start is stored for the
                // resend check at the next Pen Down.
                if (!connected) {
                    strokeStartX = baseX;
                    strokeStartY = baseY;
                    connected = true;
                }
                // After a Pen Up, positive-force 0xA0 packets are ignored until the next Pen Down.
                if (lastState == "Pen Up" && ff > 0) {
                    return;
                }
                validate = isSending;
                if (ff == 0) { // Pen Up
                    // If the offset made a coordinate negative, the position falls back to the
                    // last good point.
                    if (pointX < 0 || pointY < 0) {
                        pointX = noteIndex;
                        pointY = dotTotal;
                        fracX = prevXFrac;
                        fracY = prevYFrac;
                    }
                    dataOnline = true;
                    // retryCount2 counts zero-force packets since Pen Down, which resets it to 0.
                    // With modelCode 8 or 9, the first two are reported as Pen Move with force 1
                    // and only the third as Pen Up. In other modes each one is reported as Pen Up.
                    int retries = retryCount2 + 1;
                    retryCount2 = retries;
                    int mode = PenCommAgent.modelCode;
                    if (mode != 8 && mode != 9) {
                        state = "Pen Up";
                    } else if (retries != 1 && retries != 2) {
                        state = "Pen Up";
                    } else {
                        state = "Pen Move";
                        ff = 1;
                    }
                } else { // Pen Move
                    if (pointX < 0 || pointY < 0) {
                        pointX = noteIndex;
                        pointY = dotTotal;
                        fracX = prevXFrac;
                        fracY = prevYFrac;
                    }
                    noteIndex = pointX;
                    dotTotal = pointY;
                    prevXFrac = fracX;
                    prevYFrac = fracY;
                    state = "Pen Move";
                }
            } else if ((packet[2] & 0xf0) == 0xb0) {
                // Like the 0xB0 branch of parsePacket, except that the pen-up point is the current
                // position rather than an extrapolation, and it is produced only after two
                // zero-force packets were counted.
                connected2 = true;
                corr = packet[9];
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                if (ff <= 0) {
                    if (ff != 0) {
                        validate = true;
                    } else {
                        state = "Pen Up 000";
                        if (!dataOnline && retryCount2 == 2) {
                            dataOnline = true;
                            retryCount2 = 3;
                            state = "Pen Up";
                            float px = predictedX = scaleY;
                            float py = predictedY = curY;
                            int ix = (int) (px * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (py * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                            validate = true;
                        } else {
                            retryCount2++;
                        }
                    }
                }
            } else {
                validate = true;
            }
        } else if (header == 0xfe) { // 绝对坐标包
            int subType = packet[1] & 0xf;
            if (subType != 1) {
                // Sub-packet 2 completes the absolute position (the low five bits of the Y
                // fraction) and starts a stroke.
                if (subType == 2) { // Pen Down
                    fracY += (packet[2] & 0xf8) >> 3;
                    cellCorr = (short) (((packet[2] & 7) << 6) + ((packet[3] & 0xfc) >> 2));
                    ff = (short) (((packet[3] & 3) << 8) + (packet[4] & 0xff));
                    corr = packet[5];
                    lastState = "Pen Down";
                    dataOnline = false;
                    retryCount2 = 0;
                    // TRUE takes the phone clock minus 2010-01-01 00:00:00, parsed in the default
                    // time zone; FALSE uses the pen RTC seconds plus lastPenEvent.
                    if (realTime) {
                        try {
                            lastTimestamp = System.currentTimeMillis();
                            Date baseDate = dateFormat.parse("2010-01-01 00:00:00");
                            lastTimestamp -= baseDate.getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        int rtcSeconds = (packet[6] & 0xff) + (packet[7] << 8 & 0xff00)
                                + (packet[8] << 16 & 0xff0000) + (packet[9] << 24 & ~0xffffff);
                        lastTimestamp = rtcSeconds * 1000L + lastPenEvent;
                        String rtcInfo = "111RTC time=" + lastTimestamp + ",firstTRCdiffTime=" + lastPenEvent;
                        // Only a time less than one second behind endTime is bumped: endTime 10000
                        // with 9500 gives 10008, while 8500 is kept.
                        if (lastTimestamp <= endTime && endTime - lastTimestamp < 1000L) {
                            lastTimestamp = endTime + 8L;
                        }
                    }
                    state = "Pen Down";
                    validate = true;
                }
            } else {
                hoverRate = (packet[1] & 0xf0) >> 4;
                // An absolute 0x60 only sets the base and current position; the Pen Down itself
                // follows in sub-packet 2.
                if ((packet[2] & 0xf0) == 0x60) {
                    connected2 = false;
                    baseX = ((packet[4] & 0x3f) << 8) + (packet[5] & 0xff);
                    fracX = (packet[6] & 0xfe) >> 1;
                    baseY = ((packet[8] & 0xff) << 6) + ((packet[9] & 0xfc) >> 2);
                    fracY = (packet[9] & 3) << 5;
                    pointX = baseX;
                    pointY = baseY;
                } else if ((packet[2] & 0xf0) == 0x40) {
                    connected2 = false;
                    validate = true;
                } else if ((packet[2] & 0xf0) == 0x80) {
                    connected2 = true;
                    validate = true;
                } else if ((packet[2] & 0xf0) != 0xa0) {
                    validate = true;
                } else {
                    connected2 = true;
                    codeHigh = ((packet[3] & 0x7f) << 16) + ((packet[4] & 0xff) << 8) + (packet[5] & 0xff);
                    codeLow = ((packet[6] & 1) << 22) + ((packet[7] & 0xff) << 14) + ((packet[8] & 0xff) << 6)
                            + ((packet[9] & 0xfc) >> 2);
                    connectState = (packet[3] & 0x40) >> 6;
                    sectionHighBit = packet[6] & 1;
                    chunkSize = (packet[3] & 0x3c) >> 2;
                    idxE = (packet[7] & 0xf0) >> 4;
                    errorCount = idxE * 16 + chunkSize;
                    // The ids land in oddly named fields: errorCount is the owner, batteryLevel
                    // the book and maxPressure the page, as the point assignments below show.
                    penMode = sectionHighBit * 2 + connectState;
                    String textForIC = "split: gSID=" + penMode + ",gOID=" + errorCount;
                    // 按区段拆分书号、页号及坐标
                    if (penMode != 0 && penMode != 1 && penMode != 2) {
                        // Mode 3: 2 + 2 bits give book 0–15, and the coordinates get 12 bits.
                        if (penMode == 3) {
                            dataOffset = packet[3] & 3;
                            ackCount = (packet[7] & 0xc) >> 2;
                            idxC = (packet[4] & 0xf0) >> 4;
                            dataLength = ((packet[7] & 3) << 2) + ((packet[8] & 0xc0) >> 6);
                            batteryLevel = ackCount * 4 + dataOffset;
                            maxPressure = dataLength * 16 + idxC;
                            baseX = ((packet[4] & 0xf) << 8) + (packet[5] & 0xff);
                            baseY = ((packet[8] & 0x3f) << 6) + ((packet[9] & 0xfc) >> 2);
                        }
                    } else if (penMode == 1 && errorCount >= 200) {
                        // Mode 1 with an owner of 200 or more: 3 + 3 bits give book 0–63, and the
                        // coordinates get 11 bits.
                        dataOffset = ((packet[3] & 3) << 1) + ((packet[4] & 0x80) >> 7);
                        ackCount = (packet[7] & 0xe) >> 1;
                        idxC = (packet[4] & 0x78) >> 3;
                        dataLength = ((packet[7] & 1) << 3) + ((packet[8] & 0xe0) >> 5);
                        batteryLevel = ackCount * 8 + dataOffset;
                        maxPressure = dataLength * 16 + idxC;
                        baseX = ((packet[4] & 7) << 8) + (packet[5] & 0xff);
                        baseY = ((packet[8] & 0x1f) << 6) + ((packet[9] & 0xfc) >> 2);
                    } else {
                        // Modes 0 and 2, and mode 1 with an owner below 200: 5 + 5 bits give book
                        // 0–1023, and the coordinates get 9 bits.
                        dataOffset = ((packet[3] & 3) << 3) + ((packet[4] & 0xe0) >> 5);
                        ackCount = ((packet[7] & 0xf) << 1) + ((packet[8] & 0x80) >> 7);
                        idxC = (packet[4] & 0x1e) >> 1;
                        dataLength = (packet[8] & 0x78) >> 3;
                        batteryLevel = ackCount * 32 + dataOffset;
                        maxPressure = dataLength * 16 + idxC;
                        baseX = ((packet[4] & 1) << 8) + (packet[5] & 0xff);
                        baseY = ((packet[8] & 7) << 6) + ((packet[9] & 0xfc) >> 2);
                    }
                    fracX = (packet[6] & 0xfe) >> 1;
                    fracY = (packet[9] & 3) << 5;
                    pointX = baseX;
                    pointY = baseY;
                    // Cleared so that the next relative 0xA0 records a new stroke start.
                    connected = false;
                }
            }
        }
        String testF = "-------bValidate-------" + validate + "=====Force=====" + (int) ff + ",bOID4=========" + connected2;

        if (validate) {
            int counter = corr & 0xff;
            point.counter = counter;
            point.sectionId = penMode;
            point.ownerId = errorCount;
            point.bookId = batteryLevel;
            point.pageId = maxPressure;
            point.x = pointX;
            // Fractions are reported in hundredths: 64/128 becomes 50.
            point.fx = fracX * 100 / 128;
            point.y = pointY;
            point.fy = fracY * 100 / 128;
            point.force = ff;
            point.angle = cellCorr;

            switch (state) {
                case "Pen Down": {
                    // lastPressure is the stroke's point count after the down point; it indexes
                    // points[] for the first moves.
                    lastPressure = 0;
                    prevSeq = -1;
                    lastPenIndex = counter;
                    moveCounter = counter;
                    // 上一笔未送出的抬笔点补发
                    if (isSending && !calibrated && Math.abs(baseX - strokeStartX) < 127 && Math.abs(baseY - strokeStartY) < 127) {
                        // isSending shows that a stroke was started, and !calibrated that it never
                        // reached its Pen Up branch. If the new stroke starts within 127 cells of
                        // that stroke's start, the last record in lastData is sent again with zero
                        // force and the counter advanced; a counter of 246 becomes 0.
                        byte[] data = lastData;
                        data[11] = 0;
                        data[12] = 0;
                        data[0]++;
                        if ((data[0] & 0xff) > 246) {
                            data[0] = 0;
                        }
                        parseDataPacket(data, realTime, connected2);
                    }
                    // Per-stroke reset: flagCount 0 holds back output until four points are cached
                    // or the stroke ends.
                    pointCount = 0;
                    flagCount = 0;
                    done = false;
                    for (int i = 0; i < 5; i++) {
                        flags[i] = false;
                    }
                    // Cached points keep their fractions in 128ths, the unit that bytes 7 and 10
                    // of the record expect.
                    points[0].counter = counter;
                    points[0].x = pointX;
                    points[0].fx = fracX;
                    points[0].y = pointY;
                    points[0].fy = fracY;
                    points[0].force = ff;
                    points[0].angle = cellCorr;
                    points[0].timestamp = lastTimestamp;
                    pointCount++;
                    isSending = true;
                    calibrated = false;
                    // Position as a float: cell 100 with fraction 64 gives 100.5. scaleY/curY hold
                    // the current point and firstX/firstY the previous one.
                    float startX = pointX + fracX / 128.0F;
                    scaleY = startX;
                    float startY = pointY + fracY / 128.0F;
                    curY = startY;
                    firstX = startX;
                    firstY = startY;
                    prevChunkX = startX;
                    prevChunkY = startY;
                    // flushCount counts the positions in use in rawBuffer/yBuffer; it is one after
                    // pen-down.
                    flushCount = 1;
                    isPaused = false;
                    rawBuffer[1 - 1] = startX;
                    yBuffer[1 - 1] = startY;
                    lastState = "Pen Down";
                    done2 = false;
                }
                break;
                case "Pen Move": {
                    float prevX = scaleY;
                    firstX = prevX;
                    float prevY = curY;
                    firstY = prevY;
                    float newX = pointX + fracX / 128.0F;
                    scaleY = newX;
                    float newY = pointY + fracY / 128.0F;
                    curY = newY;
                    // Temp is the length of this step; a zero step is replaced by 1e-6 so the
                    // later ratios stay finite.
                    double Temp = Math.sqrt((newX - prevX) * (newX - prevX) + (newY - prevY) * (newY - prevY));
                    lastPressure++;
                    moveCounter = counter;
                    int previous = lastPenIndex;
                    prevSeq = previous;
                    lastPenIndex = counter;
                    if (counter > previous) {
                        cutoff = counter - previous;
                    } else {
                        cutoff = counter + 247 - previous;
                    }
                    cutoff = 1;
                    if (Temp == 0.0) {
                        Temp = 1e-06;
                    }
                    // Longer steps get a larger turn threshold: 60° above 3.2 cells, 45° above 1.6
                    // cells, otherwise 30°.
                    if (Temp > 3.2) {
                        scanDuration = 60;
                    } else if (Temp > 1.6) {
                        scanDuration = 45;
                    } else {
                        scanDuration = 30;
                    }
                    if (done2) {
                        done2 = false;
                        float bufX = rawBuffer[1];
                        float bufY = yBuffer[1];
                        if (Temp > Math.sqrt((scaleY - bufX) * (scaleY - bufX) + (curY - bufY) * (curY - bufY))) {
                            flags[2] = true;
                            flags[3] = true;
                            flushCount = 3;
                            firstX = rawBuffer[0];
                            firstY = yBuffer[0];
                            scaleY = rawBuffer[1];
                            curY = yBuffer[1];
                        } else {
                            flags[0] = true;
                            flags[1] = true;
                            rawBuffer[0] = rawBuffer[2];
                            yBuffer[0] = yBuffer[2];
                            rawBuffer[1] = rawBuffer[3];
                            yBuffer[1] = yBuffer[3];
                            flushCount = 3;
                            firstX = rawBuffer[0];
                            firstY = yBuffer[0];
                            scaleY = rawBuffer[1];
                            curY = yBuffer[1];
                        }
                    }
                    // The new position is appended after the last used slot, so at most slot 3 is
                    // filled.
                    int bufferCount = flushCount + 1;
                    flushCount = bufferCount;
                    rawBuffer[bufferCount - 1] = scaleY;
                    yBuffer[bufferCount - 1] = curY;
                    int cached = lastPressure;
                    if (cached <= 3) { // 前四个点只缓存，不向下发送
                        points[cached].counter = counter;
                        points[cached].x = pointX;
                        points[cached].fx = fracX;
                        points[cached].y = pointY;
                        points[cached].fy = fracY;
                        points[cached].force = ff;
                        points[cached].angle = cellCorr;
                        points[cached].timestamp = lastTimestamp;
                        // Each of the first moves returns here without emitting until four points
                        // are cached. At that point refinePoints runs and flagCount 1 starts the
                        // flush below. flags[3] keeps the current point out of the flush, because
                        // the final record emits it.
                        if (++pointCount != 4) {
                            return;
                        }
                        done = false;
                        flagCount = 1;
                        refinePoints();
                        flags[3] = true;
                        if (done2) {
                            return;
                        }
                    }
                    // The turn at the middle buffered point and the ratio of the new segment to
                    // the previous one decide whether the newest point is a jump.
                    speedHistory[0] = angleDiff(computeDirection(rawBuffer[0], yBuffer[0], rawBuffer[1], yBuffer[1]),
                            computeDirection(rawBuffer[1], yBuffer[1], rawBuffer[2], yBuffer[2]));
                    double Temp2 = Math.sqrt((rawBuffer[1] - rawBuffer[0]) * (rawBuffer[1] - rawBuffer[0])
                            + (yBuffer[1] - yBuffer[0]) * (yBuffer[1] - yBuffer[0]));
                    if (Temp2 == 0.0) {
                        Temp2 = 1e-06;
                    }
                    double Temp3 = Math.sqrt((rawBuffer[2] - rawBuffer[1]) * (rawBuffer[2] - rawBuffer[1])
                            + (yBuffer[2] - yBuffer[1]) * (yBuffer[2] - yBuffer[1]));
                    int gap = cutoff;
                    double speed = Temp3 / gap;
                    if (speed == 0.0) {
                        speed = 1e-06;
                    }
                    // Temp4 is the new segment divided by the previous one: 3.0 after 0.2 gives
                    // 15.
                    double Temp4 = speed / Temp2;
                    int count = flushCount;
                    // The tests run only once three positions are buffered and the stroke has at
                    // least three moves with a long step or a sharp speed-up, or when four
                    // positions are buffered.
                    if (count > 2 && lastPressure >= 3 && Temp > 1.4 || count > 2 && lastPressure >= 3 && Temp4 > 1.4 && Temp > 0.4 || count == 4) {
                        if (count == 3) { // 判断前几个点的折线情况
                            if (Temp4 > 60.0 && Temp2 > 1e-06 && speedHistory[0] >= 20 || Temp4 > 2E06 && Temp2 >= 1e-06) {
                                // Each return in this switch skips the final emission, so the
                                // current packet is not output. Here the oldest position is
                                // dropped and the window slides.
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                flushCount = 2;
                                return;
                            }
                            if (Temp4 > 15.0 && Temp2 > 0.1 && speedHistory[0] >= 150
                                    || Temp4 > 30.0 && Temp2 > 0.05 && speedHistory[0] >= 150) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                flushCount = 2;
                                return;
                            }
                            if (Temp4 > 20.0 && Temp2 > 0.1 || Temp4 > 40.0 && Temp2 > 0.05) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                flushCount = 2;
                                return;
                            }
                            // A sharp turn either replaces the newest position with the linear
                            // prediction 2*p1 - p0 (10 then 12 predicts 14; a negative result
                            // falls back to p1) or stores the packet in the held fields for later.
                            if (speedHistory[0] >= scanDuration) {
                                if (!(Temp4 * gap < bufferIndex) && !(speed < ackWindow)) {
                                    flushCount = 2;
                                    rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];  //预测rawBuffer[2]
                                    yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                    if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                        rawBuffer[2] = rawBuffer[1];
                                        yBuffer[2] = yBuffer[1];
                                    }
                                    rawBuffer[0] = rawBuffer[1];
                                    yBuffer[0] = yBuffer[1];
                                    rawBuffer[1] = rawBuffer[2];
                                    yBuffer[1] = yBuffer[2];
                                    scaleY = rawBuffer[1];
                                    curY = yBuffer[1];
                                    return;
                                }
                                // 暂存当前点，稍后发送
                                heldCounter = corr;
                                // The held point is sent on a later packet by the isPaused block
                                // after the switch.
                                heldX = pointX;
                                heldFracX = fracX;
                                heldY = pointY;
                                heldFracY = fracY;
                                heldForce = ff;
                                heldAngle = cellCorr;
                                heldTimestamp = lastTimestamp;
                                return;
                            }
                            int threshold = bufferIndex;
                            if (!(Temp4 < threshold) && !(speed < ackWindow)) {
                                flushCount = 2;
                                rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];
                                yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                    rawBuffer[2] = rawBuffer[1];
                                    yBuffer[2] = yBuffer[1];
                                }
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                return;
                            }
                            if (Temp4 > threshold * 2 && Temp2 > 0.1) {
                                flushCount = 2;
                                rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];
                                yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                    rawBuffer[2] = rawBuffer[1];
                                    yBuffer[2] = yBuffer[1];
                                }
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                return;
                            }
                            if (Temp4 <= threshold && Temp4 >= 3.0 && Temp2 > 0.5 || Temp4 > threshold) {
                                heldCounter = corr;
                                heldX = pointX;
                                heldFracX = fracX;
                                heldY = pointY;
                                heldFracY = fracY;
                                heldForce = ff;
                                heldAngle = cellCorr;
                                heldTimestamp = lastTimestamp;
                                return;
                            }
                            rawBuffer[0] = rawBuffer[1];
                            yBuffer[0] = yBuffer[1];
                            rawBuffer[1] = rawBuffer[2];
                            yBuffer[1] = yBuffer[2];
                            flushCount = 2;
                        } else if (count == 4) { // 判断后续三个点的折线情况
                            // Checks the turn at rawBuffer[2] with segments 1–2 and 2–3. A jump
                            // keeps three positions (flushCount 3) and skips output; the first
                            // pattern also sets recovering.
                            speedHistory[1] = angleDiff(computeDirection(rawBuffer[1], yBuffer[1], rawBuffer[2], yBuffer[2]),
                                    computeDirection(rawBuffer[2], yBuffer[2], rawBuffer[3], yBuffer[3]));
                            double Temp21 = Math.sqrt((rawBuffer[2] - rawBuffer[1]) * (rawBuffer[2] - rawBuffer[1])
                                    + (yBuffer[2] - yBuffer[1]) * (yBuffer[2] - yBuffer[1]));
                            if (Temp21 == 0.0) {
                                Temp21 = 1e-06;
                            }
                            double Temp22 = Math.sqrt((rawBuffer[3] - rawBuffer[2]) * (rawBuffer[3] - rawBuffer[2])
                                    + (yBuffer[3] - yBuffer[2]) * (yBuffer[3] - yBuffer[2]));
                            int gap2 = cutoff;
                            double speed2 = Temp22 / gap2;
                            if (speed2 == 0.0) {
                                speed2 = 1e-06;
                            }
                            double Temp23 = speed2 / Temp21;
                            if (Temp23 > 60.0 && Temp21 > 1e-06 && speedHistory[1] >= 20 || Temp23 > 2E06 && Temp21 >= 1e-06
                                    || Temp23 > 12.0 && Temp21 >= 0.1 && speedHistory[1] >= 60) {
                                flushCount = 3; // 重新开始，下一轮将数据移位
                                recovering = 1;
                                return;
                            }
                            recovering = 0;
                            if (Temp23 > 15.0 && Temp21 > 0.1 && speedHistory[1] >= 150
                                    || Temp23 > 30.0 && Temp21 > 0.05 && speedHistory[1] >= 150) {
                                flushCount = 3;
                                return;
                            }
                            if (Temp23 > 20.0 && Temp21 > 0.1 || Temp23 > 40.0 && Temp21 > 0.05) {
                                flushCount = 3;
                                return;
                            }
                            if (speedHistory[1] >= scanDuration) { //凸形拐角
                                double scaled = Temp23 * gap2;
                                int threshold = bufferIndex;
                                if (!(scaled < threshold) && !(speed2 < ackWindow)) {
                                    flushCount = 3;
                                    return;
                                }
                                if (scaled > threshold * 2 && Temp21 > 0.1) {
                                    flushCount = 3;
                                    return;
                                }
                                // Convex corner: position 2 is replaced by the prediction from
                                // positions 0 and 1, and the window slides to two positions.
                                isPaused = false;
                                rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];
                                yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                    rawBuffer[2] = rawBuffer[1];
                                    yBuffer[2] = yBuffer[1];
                                }
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                flushCount = 2;
                            } else {
                                if (!(Temp23 < bufferIndex) && !(speed2 < ackWindow)) {
                                    flushCount = 3;
                                    return;
                                }
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                // isPaused makes the block after the switch emit the held point
                                // before the current one.
                                isPaused = true;
                                flushCount = 2;
                            }
                        }
                    } else if (count == 3) {
                        // Three positions without a trigger: the window slides so the next point
                        // can be tested.
                        rawBuffer[0] = rawBuffer[1];
                        yBuffer[0] = yBuffer[1];
                        rawBuffer[1] = rawBuffer[2];
                        yBuffer[1] = yBuffer[2];
                        flushCount = 2;
                    }
                }
                break;
                case "Pen Up": {
                    double minDistance = 1e-06;
                    // ups is the number of points in the stroke, including this up. 1 means only
                    // the down point exists; 2 or 3 complete the cache early and run
                    // analyzeSamples or refinePoints; a larger count runs the end-of-stroke
                    // checks.
                    int ups = lastPressure + 1;
                    lastPressure = ups;
                    if (ups == 1) {
                        calibrated = true;
                        flagCount = 1;
                        flags[2] = true;
                        flags[3] = true;
                    } else if (ups <= 3) {
                        calibrated = true;
                        points[ups].counter = counter;
                        points[ups].x = pointX;
                        points[ups].fx = fracX;
                        points[ups].y = pointY;
                        points[ups].fy = fracY;
                        points[ups].force = ff;
                        points[ups].angle = cellCorr;
                        points[ups].timestamp = lastTimestamp;
                        flagCount = 1;
                        done = true;
                        int cachedCount = pointCount + 1;
                        pointCount = cachedCount;
                        if (cachedCount == 3) {
                            analyzeSamples();
                        } else if (cachedCount == 4) {
                            refinePoints();
                        }
                        flags[3] = true;
                    } else {
                        calibrated = true;
                        upCounter = counter;
                        float endX = pointX + fracX / 128.0F;
                        lastX = endX;
                        float endY = pointY + fracY / 128.0F;
                        lastY = endY;
                        double Temp8 = Math.sqrt((endX - scaleY) * (endX - scaleY) + (endY - curY) * (endY - curY));
                        if (done2) {
                            done2 = false;
                            float bufX = rawBuffer[1];
                            float bufY = yBuffer[1];
                            if (Temp8 > Math.sqrt((scaleY - bufX) * (scaleY - bufX) + (curY - bufY) * (curY - bufY))) {
                                flags[2] = true;
                                flags[3] = true;
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            } else {
                                flags[0] = true;
                                flags[1] = true;
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            }
                        }
                        if (flushCount == 3 && Temp8 > 1.5) { //上次暂停点距离足够远，发出
                            rawBuffer[3] = lastX;
                            yBuffer[3] = lastY;
                            speedHistory[1] = angleDiff(computeDirection(rawBuffer[1], yBuffer[1], rawBuffer[2], yBuffer[2]),
                                    computeDirection(rawBuffer[2], yBuffer[2], rawBuffer[3], yBuffer[3]));
                            if (speedHistory[1] >= scanDuration) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                isPaused = false;
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                            } else {
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                isPaused = true;
                            }
                        }
                        if (flushCount == 3 && !isPaused || recovering == 1) {
                            recovering = 0;
                        }
                        // Temp5 is the turn between the last segment and the direction to the up
                        // point; Temp33 is the up jump divided by the last segment length.
                        int Temp5 = angleDiff(computeDirection(firstX, firstY, scaleY, curY), computeDirection(firstX, firstY, lastX, lastY));
                        double Temp31 = Math.sqrt((scaleY - firstX) * (scaleY - firstX) + (curY - firstY) * (curY - firstY));
                        if (Temp31 == 0.0) {
                            Temp31 = 1e-06;
                        }
                        double Temp32 = Math.sqrt((lastX - scaleY) * (lastX - scaleY) + (lastY - curY) * (lastY - curY));
                        if (Temp32 != 0.0) {
                            minDistance = Temp32;
                        }
                        double Temp33 = minDistance / 1 / Temp31;
                        // Example: previous 10, current 10.5 and up at 14 in x with equal y give a
                        // last segment of 0.5, a jump of 3.5, a ratio of 7 and a turn of 0. The
                        // second test holds, so the up point is extrapolated to 11.
                        if (Temp33 > 15.0 && Temp5 < 30 && Temp31 > 0.1 && minDistance > 1.5
                                || Temp33 > 6.0 && Temp5 < scanDuration && minDistance > 3.0
                                || Temp33 > 15.0 && Temp31 > 0.1 && minDistance > 5.0
                                || Temp33 > 100.0 && Temp31 > 0.01 && Temp31 < 0.1 && minDistance > 3.0) {
                            // 按前两点外推抬笔点
                            float px = predictedX = 2 * scaleY - firstX * 1;
                            float py = predictedY = 2 * curY - 1 * firstY;
                            if (px < 0.0F || py < 0.0F) {
                                predictedX = scaleY;
                                predictedY = curY;
                            }
                            int ix = (int) (predictedX * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (predictedY * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                        }
                        // A large turn combined with a jump over 1.5 cells puts the up point on
                        // the current position instead.
                        if (Temp5 >= cutoffS && minDistance > 1.5) {
                            float px = predictedX = scaleY;
                            float py = predictedY = curY;
                            int ix = (int) (px * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (py * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                        }
                        if (done2) {
                            done2 = false;
                            float bufX = rawBuffer[1];
                            float bufY = yBuffer[1];
                            if (Temp8 > Math.sqrt((scaleY - bufX) * (scaleY - bufX) + (curY - bufY) * (curY - bufY))) {
                                flags[2] = true;
                                flags[3] = true;
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            } else {
                                flags[0] = true;
                                flags[1] = true;
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            }
                        }
                    }
                }
                break;
            }

            // flagCount 0: still caching, so nothing is sent. 1: send the unflagged cached points
            // in order, then move to 2; from then on packets go out directly.
            int stage = flagCount;
            if (stage == 0) {
                return;
            }
            if (stage == 1) { // 发送缓存的点
                for (int i = 0; i < pointCount; i++) {
                    if (!flags[i]) {
                        int millis = (int) (points[i].timestamp % 1000L);
                        long seconds = points[i].timestamp / 1000L;
                        // Named pageId but holds section*1024 + book, the same packing that
                        // parsePacket uses.
                        int pageId = penMode * 1024 + batteryLevel;
                        byte[] data = lastData;
                        data[0] = (byte) points[i].counter;
                        data[1] = (byte) (pageId / 256);
                        data[2] = (byte) errorCount;
                        data[3] = (byte) (pageId % 256);
                        data[4] = (byte) maxPressure;
                        data[5] = (byte) (points[i].x % 256);
                        data[6] = (byte) (points[i].x / 256);
                        data[7] = (byte) points[i].fx;
                        data[8] = (byte) (points[i].y % 256);
                        data[9] = (byte) (points[i].y / 256);
                        data[10] = (byte) points[i].fy;
                        data[11] = (byte) (points[i].force % 256);
                        data[12] = (byte) (points[i].force / 256);
                        data[13] = (byte) (int) (seconds % 256L);
                        long rest = seconds / 256L;
                        data[14] = (byte) (int) (rest % 256L);
                        long rest2 = rest / 256L;
                        data[15] = (byte) (int) (rest2 % 256L);
                        data[16] = (byte) (int) (rest2 / 256L);
                        data[17] = (byte) (millis % 256);
                        data[18] = (byte) (millis / 256);
                        data[19] = (byte) (points[i].angle % 256);
                        data[20] = (byte) (points[i].angle / 256);
                        lastState = state;
                        parseDataPacket(data, realTime, connected2);
                    }
                }
                flagCount = 2;
            }
            if (isPaused) { // 发送暂存的点
                long heldTime = heldTimestamp;
                int millis = (int) (heldTime % 1000L);
                long seconds = heldTime / 1000L;
                int pageId = penMode * 1024 + batteryLevel;
                byte[] data = lastData;
                data[0] = heldCounter;
                data[1] = (byte) (pageId / 256);
                data[2] = (byte) errorCount;
                data[3] = (byte) (pageId % 256);
                data[4] = (byte) maxPressure;
                data[5] = (byte) (heldX % 256);
                data[6] = (byte) (heldX / 256);
                data[7] = (byte) heldFracX;
                data[8] = (byte) (heldY % 256);
                data[9] = (byte) (heldY / 256);
                data[10] = (byte) heldFracY;
                data[11] = (byte) (heldForce % 256);
                data[12] = (byte) (heldForce / 256);
                data[13] = (byte) (int) (seconds % 256L);
                long rest = seconds / 256L;
                data[14] = (byte) (int) (rest % 256L);
                long rest2 = rest / 256L;
                data[15] = (byte) (int) (rest2 % 256L);
                data[16] = (byte) (int) (rest2 / 256L);
                data[17] = (byte) (millis % 256);
                data[18] = (byte) (millis / 256);
                data[19] = (byte) (heldAngle % 256);
                data[20] = (byte) (heldAngle / 256);
                lastState = "Pen Move";
                parseDataPacket(data, realTime, connected2);
                isPaused = false;
            }
            // The current packet's record goes last, after any cached and held points, so the
            // records leave in stroke order.
            long time = lastTimestamp;
            int millis = (int) (time % 1000L);
            long seconds = time / 1000L;
            int pageId = penMode * 1024 + batteryLevel;
            byte[] data = lastData;
            data[0] = corr;
            data[1] = (byte) (pageId / 256);
            data[2] = (byte) errorCount;
            data[3] = (byte) (pageId % 256);
            data[4] = (byte) maxPressure;
            data[5] = (byte) (pointX % 256);
            data[6] = (byte) (pointX / 256);
            data[7] = (byte) fracX;
            data[8] = (byte) (pointY % 256);
            data[9] = (byte) (pointY / 256);
            data[10] = (byte) fracY;
            data[11] = (byte) (ff % 256);
            data[12] = (byte) (ff / 256);
            data[13] = (byte) (int) (seconds % 256L);
            long rest = seconds / 256L;
            data[14] = (byte) (int) (rest % 256L);
            long rest2 = rest / 256L;
            data[15] = (byte) (int) (rest2 % 256L);
            data[16] = (byte) (int) (rest2 / 256L);
            data[17] = (byte) (millis % 256);
            data[18] = (byte) (millis / 256);
            data[19] = (byte) (cellCorr % 256);
            data[20] = (byte) (cellCorr / 256);
            // lastState keeps the state just sent; the 0xA0 branch uses it to ignore force after a
            // pen-up.
            lastState = state;
            parseDataPacket(data, realTime, connected2);
        }
    }
    private int speedScale;
    private String gattDeviceAddress;
    private PenCommAgentStateListener connection;
    private int crcErrors;
    private int lastCmd;
    private float lastRatio;
    private boolean isScanning;
    private int offlineNum;
    private int progressNum;
    private int angleLimit;
    private double distanceSum;
    private double distanceLast;
    private boolean batchMode;
    private boolean isLocalOffline;
    private Runnable syncTask;
    private Runnable retryTask;
    private Runnable statusTask;
    private Runnable pollTask;

    // Y component of the scaled direction vector for the given angle in degrees
    private double calcY(int index) {
        // The angle is offset by angleLimit and taken modulo 360. With forceScale 8 and a total of
        // 90°, the sine is 1, giving -8 / distanceLast; the sign flip makes y point opposite to
        // the sine.
        return ((forceScale * Math.sin(((3.141592653589793d * ((double) ((index + angleLimit) % 360))) / 180.0d))) * -1.0d) / distanceLast;
    }

    // X component of the scaled direction vector for the given angle in degrees
    private double calcX(int index) {
        // Uses the same angle as calcY; with a total of 0° and forceScale 8 the result is 8 /
        // distanceSum.
        return (forceScale * Math.cos(((3.141592653589793d * ((double) ((index + angleLimit) % 360))) / 180.0d))) / distanceSum;
    }

    /**
     * Smallest difference between two directions in degrees, from 0 to 180: 170 and -170 differ by
     * 340, which is reported as 20.
     */
    private int angleDiff(int a1, int a2) {
        int da = Math.abs(a1 - a2);
        return da > 180 ? 360 - da : da;
    }

    private synchronized void splitOfflineData(byte[] rawOffline) {
        // Offline notifications hold whole 10-byte packets; a length not divisible by ten is
        // dropped entirely.
        int length = rawOffline.length;
        String message = "splitOfflineData length=" + length + ",gProgressNum=" + this.progressNum + ",gOfflineNum=" + this.offlineNum;
        try {
            if (length % 10 == 0) {
                PenCommAgentStateListener manager = this.connection;
                if (manager != null) {
                    int total = this.offlineNum;
                    if (total > 0) {
                        // Progress in percent of offlineNum packets, reported as at least 1: 50 of
                        // 200 packets gives 25. Without a listener or a known count, no progress
                        // is reported.
                        int progress = (int) ((float) (this.progressNum += length / 10) / total * 100.0f);
                        manager.onProgress(progress <= 0 ? 1 : progress);
                    }
                }
                for (int i = 0; i < length / 10; i++) {
                    byte[] packet = new byte[10];
                    System.arraycopy(rawOffline, i * 10, packet, 0, 10);
                    logRawData(packet, false);
                    // setWorking chooses the parser: parseScanPacket with FALSE, otherwise
                    // parsePacket with false, the flag both use for pen-stored data.
                    if (this.isScanning) {
                        parseScanPacket(packet, Boolean.FALSE);
                    } else {
                        parsePacket(packet, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online counterpart of splitOfflineData: the same 10-byte split and parser choice, with TRUE
     * and without progress. Exceptions inside are caught and printed.
     */
    private synchronized void parseOnlineData(byte[] rawOnline) throws Exception {
        int length = rawOnline.length;
        try {
            if (length % 10 == 0) {
                for (int i = 0; i < length / 10; i++) {
                    byte[] packet = new byte[10];
                    System.arraycopy(rawOnline, i * 10, packet, 0, 10);
                    logRawData(packet, true);
                    if (this.isScanning) {
                        parseScanPacket(packet, Boolean.TRUE);
                    } else {
                        parsePacket(packet, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parses space separated hex bytes and feeds them as 10-byte packets
    private void parseHexData(String hex) {
        byte[] rawPacket;
        String[] strtmp = hex.split(" ");
        int n = strtmp.length;
        int[] datahex = new int[n];
        byte[] datatmp = new byte[n];
        for (int i = 0; i < n; i++) {
            // Each token is parsed as base 16. A token that is not hex throws
            // NumberFormatException out of this method, since only parsePacket is inside the try.
            datahex[i] = Integer.parseInt(strtmp[i], 16);
            datatmp[i] = (byte) datahex[i];
        }
        n = datatmp.length;
        // Only a whole number of 10-byte packets is replayed, each through parsePacket with the
        // false flag.
        if (n % 10 == 0) {
            int index = 0;
            for (int j = 0; j < n / 10; j++) {
                rawPacket = new byte[10];
                System.arraycopy(datatmp, index, rawPacket, 0, 10);
                index += 10;
                try {
                    parsePacket(rawPacket, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void markUnsynced() {
        this.isSynced = Boolean.FALSE;
        resetState();
    }

    // Checks the last three points for outliers and marks which of them have to be cut
    private void analyzeSamples() {
        // Measures the three cached points: dis1 = 0–1, dis2 = 1–2 and dis3 = 0–2, with zero
        // distances raised to 1e-6, plus the turn at point 1.
        int[] da = new int[3];
        this.flags[3] = true;
        for (int i = 0; i < 3; i++) {
            this.fitX[i] = ((float) this.points[i].x) + (((float) this.points[i].fx) / 128.0f);
            this.angleBuffer[i] = ((float) this.points[i].y) + (((float) this.points[i].fy) / 128.0f);
            da[i] = this.points[i].angle;
            this.flags[i] = false;
        }
        this.angle = angleDiff(computeDirection(this.fitX[0], this.angleBuffer[0], this.fitX[1], this.angleBuffer[1]), computeDirection(this.fitX[1], this.angleBuffer[1], this.fitX[2], this.angleBuffer[2]));
        int counterGap = (this.points[1].counter + 247 - this.points[0].counter) % 247;
        double dis1 = Math.sqrt((double) (((this.fitX[1] - this.fitX[0]) * (this.fitX[1] - this.fitX[0])) + ((this.angleBuffer[1] - this.angleBuffer[0]) * (this.angleBuffer[1] - this.angleBuffer[0]))));
        double dis2 = Math.sqrt((double) (((this.fitX[2] - this.fitX[1]) * (this.fitX[2] - this.fitX[1])) + ((this.angleBuffer[2] - this.angleBuffer[1]) * (this.angleBuffer[2] - this.angleBuffer[1]))));
        double dis3 = Math.sqrt((double) (((this.fitX[2] - this.fitX[0]) * (this.fitX[2] - this.fitX[0])) + ((this.angleBuffer[2] - this.angleBuffer[0]) * (this.angleBuffer[2] - this.angleBuffer[0]))));
        if (dis1 == 0.0d) {
            dis1 = 1.0E-6d;
        }
        if (dis2 == 0.0d) {
            dis2 = 1.0E-6d;
        }
        if (dis3 == 0.0d) {
            dis3 = 1.0E-6d;
        }
        double speedDis01 = dis1 / dis2;
        double speedDis32 = dis3 / dis2;
        double speedDis02 = dis1 / dis3;
        double speedDis12 = dis2 / dis3;
        // Point 0 is an outlier when it lies over 3 times farther from both other points than they
        // are from each other with a turn above 45°, or over 15 times farther at any turn. dis1 6,
        // dis2 0.5 and dis3 6.5 give ratios 12 and 13.
        if ((speedDis01 > 3.0d && speedDis32 > 3.0d && this.angle > 45 && dis2 > 0.08d) || (speedDis01 > 15.0d && speedDis32 > 15.0d && dis2 > 0.08d)) {
            if (this.fitX[0] != this.fitX[1] || this.fitX[1] != this.fitX[2]) {
                if ((this.angleBuffer[0] != this.angleBuffer[1] || this.angleBuffer[1] != this.angleBuffer[2]) && (this.fitX[1] != this.fitX[2] || this.angleBuffer[1] != this.angleBuffer[2])) {
                    // With a clear turn between 20° and 160°, point 0 is moved onto the line
                    // through points 1 and 2 along whichever axis needs the smaller shift. It is
                    // flagged only if it still lies more than 3*dis2 from point 1.
                    if (this.angle >= 20 && this.angle <= 160) {
                        // Move the first point onto the line through the other two
                        double k2 = this.fitX[1] == this.fitX[2] ? (this.angleBuffer[2] - this.angleBuffer[1]) / 1.0E-6d : (double) ((this.angleBuffer[2] - this.angleBuffer[1]) / (this.fitX[2] - this.fitX[1]));
                        double b2 = this.angleBuffer[1] - this.fitX[1] * k2;
                        double y1 = this.fitX[0] * k2 + b2;
                        double x1 = (this.angleBuffer[0] - b2) / k2;
                        if (Math.abs(this.fitX[0] - x1) > Math.abs(this.angleBuffer[0] - y1)) {
                            int iy = (int) y1;
                            this.points[0].y = iy;
                            this.points[0].fy = (int) ((y1 - (float) iy) * 128.0d);
                        } else {
                            int ix = (int) x1;
                            this.points[0].x = ix;
                            this.points[0].fx = (int) ((x1 - (float) ix) * 128.0d);
                        }
                        float tempf = ((float) this.points[0].x) + (((float) this.points[0].fx) / 128.0f);
                        float tempfY = ((float) this.points[0].y) + (((float) this.points[0].fy) / 128.0f);
                        if ((Math.sqrt((double) (((this.fitX[1] - tempf) * (this.fitX[1] - tempf)) + ((this.angleBuffer[1] - tempfY) * (this.angleBuffer[1] - tempfY)))) / dis2) > 3.0d) {
                            this.flags[0] = true;
                        }
                        return;
                    }
                }
            }
            this.flags[0] = true;
        }
        double speedDis21 = dis2 / dis1;
        double speedDis20 = dis3 / dis1;
        // Point 1 is an outlier when it lies far from both 0 and 2 compared with the distance
        // between them.
        if ((speedDis12 > 3.0d && speedDis02 > 3.0d && this.angle > 45) || (speedDis12 > 15.0d && speedDis02 > 15.0d)) {
            this.flags[1] = true;
        }
        if (!this.flags[0] && !this.flags[1]) {
            this.angle = angleDiff(computeDirection(this.fitX[0], this.angleBuffer[0], this.fitX[1], this.angleBuffer[1]), computeDirection(this.fitX[1], this.angleBuffer[1], this.fitX[2], this.angleBuffer[2]));
            // A near reversal (over 135°) with no outlier yet flags whichever of point 0 or point
            // 1 has the disproportionate sides.
            if (this.angle > 135) {
                if (speedDis01 > 3.0d && speedDis12 > 3.0d) {
                    this.flags[0] = true;
                } else if (speedDis12 > 3.0d && speedDis02 > 3.0d && dis3 > 0.08d) {
                    this.flags[1] = true;
                }
            }
        }
        if (((speedDis21 > 3.0d && speedDis20 > 3.0d && this.angle > 45) || (speedDis21 > 15.0d && speedDis20 > 15.0d)) && this.batchMode) {
            this.flags[2] = true;
        }
        // A flagged point is removed from rawBuffer/yBuffer by shifting the later positions down.
        if (this.flags[0]) {
            this.rawBuffer[0] = this.rawBuffer[1];
            this.yBuffer[0] = this.yBuffer[1];
            this.rawBuffer[1] = this.rawBuffer[2];
            this.yBuffer[1] = this.yBuffer[2];
            this.flushCount = 2;
        }
        if (this.flags[1]) {
            this.rawBuffer[1] = this.rawBuffer[2];
            this.yBuffer[1] = this.yBuffer[2];
            this.flushCount = 2;
        }
        if (this.flags[2] && this.batchMode) {
            this.flushCount = 2;
        }
        // batchMode only: with all three points kept, the speed-up from segment 0–1 to segment 1–2
        // (the latter divided by speedScale) decides whether point 2 is flagged.
        if (!this.flags[0] && !this.flags[1] && !this.flags[2] && this.batchMode) {
            this.flushCount = 3;
            this.speedHistory[0] = angleDiff(computeDirection(this.rawBuffer[0], this.yBuffer[0], this.rawBuffer[1], this.yBuffer[1]), computeDirection(this.rawBuffer[1], this.yBuffer[1], this.rawBuffer[2], this.yBuffer[2]));
            double len1 = Math.sqrt((double) (((this.rawBuffer[1] - this.rawBuffer[0]) * (this.rawBuffer[1] - this.rawBuffer[0])) + ((this.yBuffer[1] - this.yBuffer[0]) * (this.yBuffer[1] - this.yBuffer[0]))));
            if (len1 == 0.0d) {
                len1 = 1.0E-6d;
            }
            double len2 = Math.sqrt((double) (((this.rawBuffer[2] - this.rawBuffer[1]) * (this.rawBuffer[2] - this.rawBuffer[1])) + ((this.yBuffer[2] - this.yBuffer[1]) * (this.yBuffer[2] - this.yBuffer[1])))) / this.speedScale;
            if (len2 == 0.0d) {
                len2 = 1.0E-6d;
            }
            double speed = len2 / len1;
            if (this.speedHistory[0] < this.scanDuration) {
                if (!(speed < this.bufferIndex) && !(len2 < this.ackWindow)) {
                    this.flags[2] = true;
                    this.flushCount = 2;
                    return;
                }
                if (speed > this.bufferIndex * 2 && len1 > 0.1d) {
                    this.flags[2] = true;
                    this.flushCount = 2;
                    return;
                }
                this.flags[2] = false;
                this.flushCount = 3;
            } else {
                this.flags[2] = true;
                this.flushCount = 2;
            }
        }
    }

    private void logSyncDate() {
        try {
            Date sdate = this.dateFormat.parse("2010-01-01 00:00:00");
            long seconds = (System.currentTimeMillis() - sdate.getTime()) / 1000;
        } catch (Exception e) {
            String message = "error:" + e.getMessage();
        }
    }
    private float scaleFactor;
    private String deviceName;
    private double distanceLimit;
    private double minRatio;

    /**
     * Tests the four cached points. a0, a1, a2 and a5 are turn angles; d0–d5 are the distances
     * 0–1, 0–2, 0–3, 1–2, 1–3 and 2–3, with zero ones raised to 1e-6. Matching cases flag points,
     * shift rawBuffer/yBuffer and set firstX/firstY, scaleY/curY (and lastX/lastY in batchMode) to
     * the positions the caller continues from.
     */
    private void refinePoints() {
        int types[] = {points[0].angle, points[1].angle, points[2].angle, points[3].angle};

        for (int i = 0; i < 4; i++) {
            fitX[i] = points[i].x + points[i].fx / 128f;
            angleBuffer[i] = points[i].y + points[i].fy / 128f;
            flags[i] = false;
        }

        int a0 = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]));
        int a1 = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[3], angleBuffer[3]));
        int a2 = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[2], angleBuffer[2]), computeDirection(fitX[2], angleBuffer[2], fitX[3], angleBuffer[3]));
        int a5 = angleDiff(computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]), computeDirection(fitX[2], angleBuffer[2], fitX[3], angleBuffer[3]));

        double d0 = Math.sqrt((fitX[1] - fitX[0]) * (fitX[1] - fitX[0]) + (angleBuffer[1] - angleBuffer[0]) * (angleBuffer[1] - angleBuffer[0]));
        double d1 = Math.sqrt((fitX[2] - fitX[0]) * (fitX[2] - fitX[0]) + (angleBuffer[2] - angleBuffer[0]) * (angleBuffer[2] - angleBuffer[0]));
        double d2 = Math.sqrt((fitX[3] - fitX[0]) * (fitX[3] - fitX[0]) + (angleBuffer[3] - angleBuffer[0]) * (angleBuffer[3] - angleBuffer[0]));
        double d3 = Math.sqrt((fitX[2] - fitX[1]) * (fitX[2] - fitX[1]) + (angleBuffer[2] - angleBuffer[1]) * (angleBuffer[2] - angleBuffer[1]));
        double d4 = Math.sqrt((fitX[3] - fitX[1]) * (fitX[3] - fitX[1]) + (angleBuffer[3] - angleBuffer[1]) * (angleBuffer[3] - angleBuffer[1]));
        double d5 = Math.sqrt((fitX[3] - fitX[2]) * (fitX[3] - fitX[2]) + (angleBuffer[3] - angleBuffer[2]) * (angleBuffer[3] - angleBuffer[2]));
        if (d0 == 0) d0 = 0.000001;
        if (d1 == 0) d1 = 0.000001;
        if (d2 == 0) d2 = 0.000001;
        if (d3 == 0) d3 = 0.000001;
        if (d4 == 0) d4 = 0.000001;
        if (d5 == 0) d5 = 0.000001;

        // case 1 φ型
        if (a1 > 135 && a2 > 135 && d2 < d0 && d2 < d1 && d5 / d3 >= 3 && d4 / d3 >= 3) {
            // Point 3 comes back near point 0 with sharp turns and long sides compared with 1–2.
            // Points 1 and 2 are dropped, and the buffer continues from point 0 to point 3.
            flags[1] = true;
            flags[2] = true;
            rawBuffer[1] = rawBuffer[3];
            yBuffer[1] = yBuffer[3];
            flushCount = 2;
            firstX = rawBuffer[0];
            firstY = yBuffer[0];
            scaleY = rawBuffer[3];
            curY = yBuffer[3];
            return;
        }

        // case 2 重复点
        if (d1 / d0 > minRatio && d2 / d0 > minRatio && d3 / d0 > minRatio && d4 / d0 > minRatio &&
                d1 / d5 > minRatio && d2 / d5 > minRatio && d3 / d5 > minRatio && d4 / d5 > minRatio
                && d0 > 0.001 && d5 > 0.001 && d3 > 3) {
            // When all cross distances exceed minRatio times both end segments and the middle gap
            // is over 3 cells, done is set and nothing is flagged or shifted.
            done = true;
            return;
        }

        // case 3 V | <
        if (a1 > 135 && a2 > 135 && d2 < d0 && d2 < d1 && d5 / d3 < 3 && d4 / d3 < 3
                && d3 / d1 < 3 && d0 > 1.5) {
            if ((fitX[0] == fitX[1] && fitX[1] == fitX[2])
                    || (angleBuffer[0] == angleBuffer[1] && angleBuffer[1] == angleBuffer[2])
                    || (fitX[1] == fitX[2] && angleBuffer[1] == angleBuffer[2])
                    || a0 < 20 || a0 > 160) {
                flags[0] = true;
                rawBuffer[0] = rawBuffer[1];
                yBuffer[0] = yBuffer[1];
                rawBuffer[1] = rawBuffer[2];
                yBuffer[1] = yBuffer[2];
                rawBuffer[2] = rawBuffer[3];
                yBuffer[2] = yBuffer[3];
                if (batchMode) {
                    firstX = rawBuffer[0];
                    firstY = yBuffer[0];
                    scaleY = rawBuffer[1];
                    curY = yBuffer[1];
                    lastX = rawBuffer[2];
                    lastY = yBuffer[2];
                } else {
                    firstX = rawBuffer[1];
                    firstY = yBuffer[1];
                    scaleY = rawBuffer[2];
                    curY = yBuffer[2];
                }
                flushCount = 3; // triangle + 1 point
            } else {
                // project the first point onto the line through points 1 and 2
                double lineA = fitX[1] == fitX[2] ? (angleBuffer[2] - angleBuffer[1]) / 0.000001 : (angleBuffer[2] - angleBuffer[1]) / (fitX[2] - fitX[1]);
                double lineB = angleBuffer[1] - fitX[1] * lineA;

                double lineY = fitX[0] * lineA + lineB;
                double lineX = (angleBuffer[0] - lineB) / lineA;

                // determine the best position
                if (Math.abs(fitX[0] - lineX) > Math.abs(angleBuffer[0] - lineY)) {
                    points[0].y = (int) lineY;
                    points[0].fy = (int) ((lineY - points[0].y) * 128);
                } else {
                    points[0].x = (int) lineX;
                    points[0].fx = (int) ((lineX - points[0].x) * 128);
                }

                float lX = points[0].x + points[0].fx / 128f;
                float lY = points[0].y + points[0].fy / 128f;

                if ((Math.sqrt((fitX[1] - lX) * (fitX[1] - lX) + (angleBuffer[1] - lY) * (angleBuffer[1] - lY)) / d3 > 3)) {
                    flags[0] = true;
                }
            }
            flushCount = 3;
            if (batchMode) {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
                lastX = rawBuffer[3];
                lastY = yBuffer[3];
            } else {
                firstX = rawBuffer[2];
                firstY = yBuffer[2];
                scaleY = rawBuffer[3];
                curY = yBuffer[3];
            }
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
            return;
        }

        // results are not used: turns between the points' pen angles
        angleDiff(types[0], types[1]);
        angleDiff(types[1], types[2]);
        angleDiff(types[2], types[0]);

        angle = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]));
        double line1 = Math.sqrt((fitX[1] - fitX[0]) * (fitX[1] - fitX[0]) + (angleBuffer[1] - angleBuffer[0]) * (angleBuffer[1] - angleBuffer[0]));
        double line2 = Math.sqrt((fitX[2] - fitX[1]) * (fitX[2] - fitX[1]) + (angleBuffer[2] - angleBuffer[1]) * (angleBuffer[2] - angleBuffer[1]));
        double line3 = Math.sqrt((fitX[2] - fitX[0]) * (fitX[2] - fitX[0]) + (angleBuffer[2] - angleBuffer[0]) * (angleBuffer[2] - angleBuffer[0]));
        if (line1 == 0) line1 = 0.000001;
        if (line2 == 0) line2 = 0.000001;
        if (line3 == 0) line3 = 0.000001;
        // first point lies far from the other two
        if ((line1 / line2 > 3 && line3 / line2 > 3 && angle > 45 && line2 > 0.08)
                || (line1 / line2 > 15 && line3 / line2 > 15 && line2 > 0.08)
                || (line1 / line2 > 10 && line3 / line2 > 10 && line2 > 0.6)
                || (line1 / line2 > 3 && line3 / line2 > 3 && d0 / d5 > 3)) {

            boolean noNoise = !(fitX[0] == fitX[1] && fitX[1] == fitX[2]) && !(angleBuffer[0] == angleBuffer[1]
                    && angleBuffer[1] == angleBuffer[2])
                    && !(fitX[1] == fitX[2] && angleBuffer[1] == angleBuffer[2])
                    && angle >= 20 && angle <= 160;

            if (noNoise) {
                double lineA = fitX[1] == fitX[2] ? (angleBuffer[2] - angleBuffer[1]) / 0.000001 : (angleBuffer[2] - angleBuffer[1]) / (fitX[2] - fitX[1]);
                double lineB = angleBuffer[1] - fitX[1] * lineA;

                double lineY = fitX[0] * lineA + lineB;
                double lineX = (angleBuffer[0] - lineB) / lineA;

                // determine the best position
                if (Math.abs(fitX[0] - lineX) > Math.abs(angleBuffer[0] - lineY)) {
                    points[0].y = (int) lineY;
                    points[0].fy = (int) ((lineY - points[0].y) * 128);
                } else {
                    points[0].x = (int) lineX;
                    points[0].fx = (int) ((lineX - points[0].x) * 128);
                }

                float lX = points[0].x + points[0].fx / 128f;
                float lY = points[0].y + points[0].fy / 128f;

                if ((Math.sqrt((fitX[1] - lX) * (fitX[1] - lX) + (angleBuffer[1] - lY) * (angleBuffer[1] - lY)) / line2 > 3)) {
                    flags[0] = true;
                }
                flushCount = 3;
                if (batchMode) {
                    firstX = rawBuffer[1];
                    firstY = yBuffer[1];
                    scaleY = rawBuffer[2];
                    curY = yBuffer[2];
                    lastX = rawBuffer[3];
                    lastY = yBuffer[3];
                } else {
                    firstX = rawBuffer[2];
                    firstY = yBuffer[2];
                    scaleY = rawBuffer[3];
                    curY = yBuffer[3];
                }
                rawBuffer[0] = rawBuffer[1];
                yBuffer[0] = yBuffer[1];
                rawBuffer[1] = rawBuffer[2];
                yBuffer[1] = yBuffer[2];
                rawBuffer[2] = rawBuffer[3];
                yBuffer[2] = yBuffer[3];
                return;
            }
            flags[0] = true;
            if (batchMode) {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
                lastX = rawBuffer[3];
                lastY = yBuffer[3];
            } else {
                firstX = rawBuffer[2];
                firstY = yBuffer[2];
                scaleY = rawBuffer[3];
                curY = yBuffer[3];
            }
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
            flushCount = 3;
        }

        // two sides + edge check
        if ((line2 / line3 > 3 && line1 / line3 > 3 && angle > 45 && line3 > 0.08)
                || (line2 / line3 > 15 && line1 / line3 > 15 && line3 > 0.06)
                || (line2 / line3 > 100 && line1 / line3 > 100 && line3 > 0.03)) {
            flags[1] = true;
        }
        if (Math.max(line2 / line3, line1 / line3) * line3 > 3.5 && line3 > 2 && angle > 45) {
            flags[1] = true;
        }
        if (Math.max(line2 / line3, line1 / line3) * line3 > 6 && line3 <= 0.03
                && line1 > 3 && line2 > 3) flags[1] = true;

        if (!flags[0] && !flags[1]) {
            angle = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]));
            if (angle > 135) {
                if (line1 / line2 > 3 && line2 / line3 > 3 && line2 > 0.08) {
                    flags[0] = true;
                } else if (line2 / line3 > 3 && line1 / line3 > 3 && line3 > 0.08) {
                    flags[1] = true;
                }
            }
        }

        // two sides center (check again)
        if ((d3 / d0 > 3 && d1 / d0 > 3 && a0 > 45 && d3 > 1.5
                || d3 / d0 > 15 && d1 / d0 > 15 && d3 > 1.5
        ) && ((d3 / d5 > 0.66 && d3 / d5 < 1.5 && a5 >= 20) || !(d3 / d5 > 0.66 && d3 / d5 < 1.5))) {
            flags[2] = true;
            flushCount = 3;
            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[3];
                lastY = yBuffer[3];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[3];
                curY = yBuffer[3];
            }
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
        }

        if (flags[0]) {
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
            flushCount = 3;

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
        }
        if (flags[1]) {
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
            flushCount = 3;
        }
        if (flags[2]) {
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];

            flushCount = 3;

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
        }
        if (!flags[0] && !flags[1] && !flags[2]) {
            flushCount = 3;
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
        }

        // In batchMode the current packet's own position is adjusted as well, and the final record
        // in parseScanPacket then carries it.
        if (batchMode) {
            float x0 = fitX[1], y0 = angleBuffer[1], x1 = fitX[2], y1 = angleBuffer[2], x2 = fitX[3], y2 = angleBuffer[3];
            int ci[] = {points[3].counter, points[2].counter};
            if (flags[2]) {x0 = fitX[0]; y0 = angleBuffer[0]; x1 = fitX[1]; y1 = angleBuffer[1]; ci[1] = points[1].counter;}
            else if (flags[1]) {x0 = fitX[0]; y0 = angleBuffer[0]; x1 = fitX[2]; y1 = angleBuffer[2]; ci[1] = points[2].counter;}
            int bend = angleDiff(computeDirection(x0, y0, x1, y1), computeDirection(x0, y0, x2, y2));
            float x01 = x1 - x0;
            float y01 = y1 - y0;
            line1 = Math.sqrt(x01 * x01 + y01 * y01);
            if (line1 == 0) line1 = 0.000001;

            float a11 = x2 - x1;
            float a12 = y2 - y1;
            line2 = Math.sqrt(a11 * a11 + a12 * a12);
            if (line2 == 0) line2 = 0.000001;
            double u = line2 / line1;
            if ((u > 15 && bend < 30 && line1 > 0.1)
                    || (u > 6 && bend < 30 && line2 > 3)) {
                // extrapolate one step past the middle point
                float xt = 2 * x1 - x0 * 1;
                float yt = 2 * y1 - 1 * y0;
                if (xt < 0 || yt < 0) {xt = x1; yt = y1;}

                // Keeps two decimals, then turns them into 128ths. For example, xt = 14.5 gives sx
                // = 1450, pointX = 14 and fracX = 50 * 128 / 100 = 64.
                int sx = (int) (xt * 100); int sy = (int) (yt * 100);
                fracX = sx % 100 * 128 / 100;
                pointX = sx / 100;
                fracY = sy % 100 * 128 / 100;
                pointY = sy / 100;
            }
            // A bend at or beyond cutoff puts the current position on the middle point x1, y1.
            if (bend >= cutoff) {
                fracX = (int) (x1 * 100) % 100 * 128 / 100;
                pointX = (int) (x1 * 100) / 100;
                fracY = (int) (y1 * 100) % 100 * 128 / 100;
                pointY = (int) (y1 * 100) / 100;
            }
        }
    }
    private ConcurrentLinkedQueue<QueuedCommand> queue;
    private byte qualityMode;
    private float[] pointBuffer;
    private boolean[] dotFlags;
    private int dotIndex;
    private int counter;
    private Runnable connectTimeout;
    private Runnable ledTimeout2;
    private Runnable dotTypeTimeout;
    private Runnable enableLedTimeout;
    private Runnable customerIdTimeout;
    private Runnable dimensionTimeout;
    private Runnable ledRepeatCheck;
    private Runnable deleteOfflineTimeout;

    public class PendingWrite {
        public UUID uuid;
        public byte[] value;
    }

    public static BluetoothAdapter.LeScanCallback getLeScanCallback(PenCommAgent x) {
        return x.leScanCallback;
    }

    /**
     * A successful -55 reply sets offlineCount to zero.
     */
    public void deleteOfflineData() {
        Logger.debug("PenCommAgent", "DeleteOfflineData ...");
        byte[] aCommand = new byte[0];
        writeData(currentMac, "", "", aCommand);
        handler.postDelayed(deleteOfflineTimeout, 10000L);
    }

    public static BluetoothAdapter getBluetoothAdapter(PenCommAgent x) {
        return x.bluetoothAdapter;
    }

    private void writePenDotType(byte dotType) {
        Logger.debug("PenCommAgent", "writePenDotType ..." + (int) dotType);
        byte[] aCommand = new byte[0];
        writeData(currentMac, "", "", aCommand);
        handler.postDelayed(dotTypeTimeout, 10000L);
    }

    /**
     * Entry for charFff1Uuid notifications, which carry whole online packets.
     */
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
        writeData(currentMac, "", "", aCommand);
        handler.postDelayed(enableLedTimeout, 10000L);
    }

    // Angle in degrees at (x2, y2) between the lines to (x1, y1) and (x3, y3).
    private double computeAngle(double x1, double y1, double x2, double y2, double x3, double y3) {
        double dx1 = x1 - x2;
        double dy1 = y1 - y2;
        double dx2 = x3 - x2;
        double dy2 = y3 - y2;
        // (0, 1) around the vertex (0, 0) towards (1, 0) gives 90; a point equal to the vertex
        // gives NaN.
        return Math.acos((dx1 * dx2 + dy1 * dy2) / (Math.sqrt(dx1 * dx1 + dy1 * dy1) * Math.sqrt(dx2 * dx2 + dy2 * dy2))) * 180.0
                / 3.141592653589793;
    }

    public static void handleAck(PenCommAgent x, byte[] y) {
        x.splitOfflineData(y);
    }

    private void initParser() {
        callback = new DeviceSession();
    }

    private void requestPenInfo() {
        Logger.debug("PenCommAgent", "");
        byte[] aCommand = new byte[0];
        writeData(currentMac, "", "", aCommand);
    }

    /**
     * Creates the agent on the first call and stores the application context in AppContextHolder.
     * Later calls return the same object and ignore app.
     */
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

    /**
     * Inserts only when enable is true, and closes db afterwards, so the caller's handle cannot be
     * used again.
     */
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
        writeData(currentMac, "", "", aCommand);
    }

    /**
     * Writes two lower-case hex digits per byte, with a colon after each of the first five bytes:
     * {0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F} gives 0a:1b:2c:3d:4e:5f. size is capped at the array
     * length, and null or empty input gives null.
     */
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
        return x.gatt;
    }

    public static BluetoothGatt setGatt(PenCommAgent x, BluetoothGatt y) {
        x.gatt = y;
        return y;
    }

    public static String setCurrentMac(PenCommAgent x, String y) {
        x.currentMac = y;
        return y;
    }

    // Direction in degrees from (x1, y1) towards (x2, y2).
    private int computeDirection(float x1, float y1, float x2, float y2) {
        // The atan2 result is cut to whole degrees in -180..180: (0, 0) to (1, 1) gives 45, and
        // equal points give 0.
        return (int) (Math.atan2(y2 - y1, x2 - x1) / 3.141592653589793 * 180.0);
    }

    /**
     * counter is the reconnect attempt count shared by connect and onReconnect; these accessors
     * let the listener read, reset and advance it.
     */
    public static int getCounter(PenCommAgent x) {
        return x.counter;
    }

    public static int setCounter(PenCommAgent x, int y) {
        x.counter = y;
        return y;
    }

    /**
     * Returns the old value before incrementing.
     */
    public static int nextCounter(PenCommAgent x) {
        return x.counter++;
    }

    // Scales a raw value according to the current quality mode; enlarged values are capped at 1023.
    private int scaleByMode(int index) {
        // Mode 0 multiplies by 4 (200 gives 800, anything over 255 gives 1023). Mode 1 multiplies
        // by 2 with the cap above 511. Mode 3 halves and mode 4 quarters, with 1 as the smallest
        // nonzero result. Any other mode passes the value through.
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
        writeData(currentMac, "", "", aCommand);
    }

    public static void dispatchStatus(PenCommAgent x, String y) {
        x.notifyDisconnected(y);
    }
    /**
     * Pen model from the last -27 reply, 16 until then. It chooses the pen-up handling in
     * parseScanPacket, the MCU version prefix and which status requests startGetPenStatus sends.
     */
    private static int modelCode = 16;
    private int frameCounter;
    private byte mode;
    private int pendingCount;
    private int frameNo;
    private float dotRadian;
    private float dotAngle;
    private DeviceSession session;
    private PenScanner device;
    private float dotSpeed;
    private int pageIdField;
    private long lastOid;
    private int oidRepeatCount;
    private StrokeCorrector strokeCorrector;
    /**
     * Snapshot of everything the pen has reported; handleNotification fills its fields and hands
     * it to onReceivePenStatus.
     */
    private PenStatus packetParser = new PenStatus();
    private int statusRequestCount;
    private int offlineCount;
    private Boolean offlineFinished;
    private int sampleIndex;
    private int strokeIndex;
    private int dataCount;
    private Boolean statusRequested;
    private PenDot currentSample;
    private double maxDistance;
    private boolean strokeActive;
    private boolean autoReconnect;
    private Runnable nameReadTimeout;
    private Runnable nameWriteTimeout;
    private Runnable macReadTimeout;
    private Runnable firmwareReadTimeout;
    private Runnable mcuFirmwareReadTimeout;
    private Runnable batteryReadTimeout;
    private Runnable timeReadTimeout;
    private Runnable timeWriteTimeout;
    private Runnable autoOffTimeReadTimeout;
    private Runnable autoOffTimeWriteTimeout;
    private Runnable usedMemReadTimeout;
    private Runnable autoOnModeReadTimeout;
    private Runnable autoOnModeWriteTimeout;
    private Runnable beepReadTimeout;
    private Runnable beepWriteTimeout;
    private Runnable sensitivityReadTimeout;
    private Runnable sensitivityWriteTimeout;
    private Runnable ledReadTimeout;
    private Runnable penTypeReadTimeout;
    private Runnable dataTypeWriteTimeout;
    private Runnable enableLedWriteTimeout;
    private Runnable dataTypeReadTimeout;
    private Runnable enableLedReadTimeout;
    private Runnable dotTypeReadTimeout;
    private Runnable dimensionsReadTimeout;
    private Runnable ledWriteTimeout;
    private Runnable offlineInfoTimeout;
    private Runnable offlineUploadTimeout;
    private Runnable offlineStopTimeout;
    private Runnable offlineDeleteTimeout;
    private Runnable offlinePauseTimeout;
    private Runnable offlineContinueTimeout;

    /**
     * The declared length in byte 1, limited to the bytes actually present after the two header
     * bytes: a 10-byte array that claims 20 gives 8. Arrays shorter than two bytes give 0.
     */
    private static int payloadLength(byte[] data) {
        if (data.length < 2) {
            return 0;
        }
        return Math.min(data[1] & 0xff, data.length - 2);
    }

    /**
     * Dispatches a command reply by its first byte, read as a signed Java byte. Each case stores
     * the value in packetParser, calls the listener and removes the timeout runnable of its
     * request. Status replies count byte 2 = 0 as success. Without a listener the reply is only
     * logged.
     */
    private void handleNotification(byte[] data) {
        Boolean falseValue = Boolean.FALSE;
        boolean status = false;
        byte command = data[0];
        PenCommAgentStateListener listener = connection;
        if (listener != null) {
            boolean enabled = true;
            switch (command) {
                case -95:
                    {
                        int length = payloadLength(data);
                        byte[] payload = new byte[length];
                        System.arraycopy(data, 2, payload, 0, length);
                        String name = null;
                        try {
                            name = new String(payload, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String log = "NOTIFY_NAME:" + name;
                        packetParser.penName = name;
                        connection.onReceiveName(name);
                        handler.removeCallbacks(nameReadTimeout);
                        break;
                    }
                case -93:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_NAME_STATUS:" + status;
                        connection.onWriteNameResult(status);
                        handler.removeCallbacks(nameTimeoutTask);
                        break;
                    }
                case -91:
                    {
                        int length = payloadLength(data);
                        byte[] payload = new byte[length];
                        System.arraycopy(data, 2, payload, 0, length);
                        String mac = bytesToMac(payload, length);
                        String log = "NOTIFY_MAC:" + mac;
                        packetParser.penMac = mac;
                        connection.onReceiveMac(mac);
                        handler.removeCallbacks(macReadTimeout);
                        break;
                    }
                case -89:
                    {
                        int length = payloadLength(data);
                        byte[] payload = new byte[length];
                        System.arraycopy(data, 2, payload, 0, length);
                        String firmware = new String(payload);
                        String log = "NOTIFY_FIRMWARE:" + firmware;
                        packetParser.btFirmware = firmware;
                        connection.onReceiveFirmware(firmware);
                        handler.removeCallbacks(firmwareReadTimeout);
                        break;
                    }
                case -87:
                    {
                        // Byte 2 is the level; byte 3 = 1 means charging.
                        byte battery = (byte) (data[2] & 0xff);
                        Boolean charging = data[3] == 1 ? true : status;
                        String log = "NOTIFY_BATTERY:" + (int) battery + ",PEN_CHARGING:" + charging;
                        packetParser.penBattery = battery;
                        connection.onReceiveBattery(battery, charging);
                        handler.removeCallbacks(batteryReadTimeout);
                        break;
                    }
                case -85:
                    {
                        // Pen time in seconds, as four little-endian bytes.
                        int low = data[2] & 0xff | data[3] << 8 & 0xff00 | data[4] << 16 & 0xff0000;
                        long seconds = data[5] << 24 & ~0xffffff | low;
                        String log = "NOTIFY_TIME:" + seconds;
                        // penDown here is the flag armed by onDescriptorWriteSuccess, so only the
                        // first time reply after connecting sets lastPenEvent. That value is the
                        // phone-to-pen clock difference in milliseconds, which the parsers add to
                        // pen RTC times.
                        if (penDown && autoReconnect) {
                            penDown = false;
                            // pen time counts seconds since 2010-01-01 00:00 UTC
                            this.lastPenEvent = System.currentTimeMillis() - (1262275200L + seconds) * 1000L;
                        }
                        packetParser.penTime = seconds;
                        connection.onReceiveTime(seconds);
                        handler.removeCallbacks(timeReadTimeout);
                        break;
                    }
                case -83:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_TIME_STATUS:" + status;
                        connection.onWriteTimeResult(status);
                        handler.removeCallbacks(notifyCode103Task);
                        break;
                    }
                case -79:
                    {
                        byte[] payload = new byte[2];
                        System.arraycopy(data, 2, payload, 0, 2);
                        byte autoOffTime = (byte) (payload[0] & 0xff | payload[1] << 8 & 0xff00);
                        String log = "NOTIFY_AUTOOFFTIME:" + (int) autoOffTime;
                        packetParser.penAutoOffTime = autoOffTime;
                        connection.onReceiveAutoOffTime(autoOffTime);
                        handler.removeCallbacks(autoOffTimeTask);
                        break;
                    }
                case -77:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_AUTOOFFTIME_STATUS:" + status;
                        connection.onWriteAutoOffTimeResult(status);
                        handler.removeCallbacks(autoOffTimeWriteTimeout);
                        break;
                    }
                case -75:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_FACTORYRESET_STATUS:" + status;
                        connection.onFactoryResetResult(status);
                        handler.removeCallbacks(factoryResetTimeout);
                        break;
                    }
                case -73:
                    {
                        byte usedMemory = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_USEDMEM:" + (int) usedMemory;
                        packetParser.penMemory = usedMemory;
                        connection.onReceiveUsedMemory(usedMemory);
                        handler.removeCallbacks(usedMemReadTimeout);
                        break;
                    }
                case -71:
                    {
                        Boolean autoOnMode = data[2] == 1 ? true : status;
                        String log = "NOTIFY_AUTOONMODE:" + autoOnMode;
                        packetParser.penPowerOnMode = autoOnMode;
                        connection.onReceiveAutoOnMode(autoOnMode);
                        handler.removeCallbacks(autoOnModeTimeout);
                        break;
                    }
                case -69:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_AUTOONMODE_STATUS:" + status;
                        connection.onWriteAutoOnModeResult(status);
                        handler.removeCallbacks(this.autoOnModeWriteTimeout);
                        break;
                    }
                case -67:
                    {
                        Boolean beep = data[2] == 1 ? true : status;
                        String log = "NOTIFY_BEEP:" + beep;
                        packetParser.penBeep = beep;
                        connection.onReceiveBeep(beep);
                        handler.removeCallbacks(beepReadTimeout);
                        break;
                    }
                case -65:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_BEEP_STATUS:" + status;
                        connection.onWriteBeepResult(status);
                        handler.removeCallbacks(beepWriteTimeout);
                        break;
                    }
                case -63:
                    {
                        byte[] payload = new byte[4];
                        System.arraycopy(data, 2, payload, 0, 4);
                        // The 32-bit little-endian byte count divided by ten gives packets: 5000
                        // bytes are 500 packets. offlineNum is the total that splitOfflineData
                        // measures progress against.
                        int count = (payload[0] & 0xff | payload[1] << 8 & 0xff00 | payload[2] << 16 & 0xff0000
                                | payload[3] << 24 & ~0xffffff) / 10;
                        offlineCount = count;
                        offlineNum = count;
                        String log = "NOTIFY_OFFLINE_INFO PEN_OFFLINELIST:" + count;
                        connection.onReceiveOfflineCount(count);
                        handler.removeCallbacks(offlineInfoTimeout);
                        break;
                    }
                case -61:
                    {
                        boolean started;
                        if (data[2] == 0) {
                            started = true;
                        } else {
                            started = false;
                        }
                        String log = "NOTIFY_OFFLINE_UPLOAD_STATUS:" + started + ",firstDot=" + firstDot;
                        // A started upload resets the progress count and the finished flag.
                        if (started) {
                            offlineFinished = falseValue;
                            progressNum = 0;
                        }
                        if (offlineResuming) {
                            connection.onOfflineContinueResult(started);
                        } else {
                            connection.onOfflineUploadResult(started);
                        }
                        offlineResuming = false;
                        handler.removeCallbacks(offlineUploadTimeout);
                        handler.removeCallbacks(offlineContinueTimeout);
                        break;
                    }
                case -60:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_OFFLINE_STOP_STATUS:" + status;
                        connection.onOfflineStopResult(status);
                        handler.removeCallbacks(offlineStopTimeout);
                        break;
                    }
                case -59:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_OFFLINE_END_STATUS:" + status;
                        // The end of the transfer marks it finished and reports 100 percent,
                        // whatever progressNum reached.
                        offlineFinished = Boolean.TRUE;
                        connection.onOfflineEndResult(status);
                        connection.onOfflineProgress(100);
                        break;
                    }
                case -57:
                    {
                        String log = "NOTIFY_OFFLINE_COMFIRM_STATUS:" + (data[2] == 0 ? true : status);
                        break;
                    }
                case -55:
                    {
                        boolean deleted;
                        if (data[2] == 0) {
                            deleted = true;
                        } else {
                            deleted = false;
                        }
                        String log = "NOTIFY_OFFLINE_DELET_STATUS:" + deleted;
                        if (deleted) {
                            offlineCount = 0;
                        }
                        connection.onOfflineDeleteResult(deleted);
                        handler.removeCallbacks(this.offlineDeleteTimeout);
                        break;
                    }
                case -52:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "111NOTIFY_OFFLINE_PAUSE_STATUS:" + status + ",gProgressNum=" + progressNum;
                        connection.onOfflinePauseResult(status);
                        String logAfter = "222NOTIFY_OFFLINE_PAUSE_STATUS:" + status + ",gProgressNum=" + progressNum;
                        handler.removeCallbacks(offlinePauseTimeout);
                        break;
                    }
                case -51:
                    {
                        boolean continued;
                        if (data[2] == 0) {
                            continued = true;
                        } else {
                            continued = false;
                        }
                        String log = "111NOTIFY_OFFLINE_CONTINUE_STATUS:" + continued;
                        connection.onOfflineContinueResult(continued);
                        String logAfter = "222NOTIFY_OFFLINE_CONTINUE_STATUS:" + continued;
                        offlineResuming = false;
                        handler.removeCallbacks(offlineContinueTimeout);
                        break;
                    }
                case -47:
                    {
                        byte value = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_SENSITIVITY:" + (int) value;
                        sensitivity = value;
                        packetParser.penSensitivity = value;
                        connection.onReceiveSensitivity(value);
                        handler.removeCallbacks(sensitivityReadTimeout);
                        break;
                    }
                case -45:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_SENSITIVITY_STATUS:" + status;
                        connection.onWriteSensitivityResult(status);
                        handler.removeCallbacks(notifyCode111Task);
                        break;
                    }
                case -43:
                    {
                        byte led = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_LED:" + (int) led;
                        packetParser.penLedConfig = led;
                        connection.onReceiveLed(led);
                        // When a status round is pending, the LED reply completes it and hands the
                        // snapshot to the listener.
                        if (statusRequestCount > 0 && statusRequested) {
                            statusRequested = falseValue;
                            statusRequestCount = 0;
                            connection.onReceivePenStatus(packetParser);
                        }
                        handler.removeCallbacks(ledReadTimeout);
                        break;
                    }
                case -41:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_LED_STATUS:" + status;
                        connection.onWriteLedResult(status);
                        handler.removeCallbacks(ledWriteTimeout);
                        break;
                    }
                case -39:
                    {
                        int width = (data[2] & 0xff) + (data[3] << 8 & 0xff00);
                        int height = (data[4] & 0xff) + (data[5] << 8 & 0xff00);
                        PenStatus penStatus = packetParser;
                        penStatus.width = width;
                        penStatus.height = height;
                        listener.onReceiveDimensions(width, height);
                        handler.removeCallbacks(dimensionsReadTimeout);
                        break;
                    }
                case -37:
                    {
                        byte length = data[1];
                        int major = data[4] & 0xff;
                        int minor = data[5] & 0xff;
                        String version;
                        // Byte 2 = 1 gives a release string; any other value gives a build string
                        // with byte 7 as the build number. Major 1, minor 2 and build 5 give
                        // MCUF_B12_5. A zero major gets a leading 0, so major 0 and minor 9 give
                        // MCUF_B09_5.
                        if ((data[2] & 0xff) != 1) {
                            int build = data[7] & 0xff;
                            int number = major * 10 + minor;
                            if (major == 0) {
                                version = "MCUF_B0" + number + "_" + build;
                            } else {
                                version = "MCUF_B" + number + "_" + build;
                            }
                        } else {
                            int number = major * 10 + minor;
                            if (major == 0) {
                                version = "MCUF_R0" + number;
                            } else {
                                version = "MCUF_R" + number;
                            }
                        }
                        // Model 16 gets a fixed prefix.
                        if (PenCommAgent.modelCode == 16) {
                            version = "YX-201-" + version;
                        }
                        String log = "NOTIFY_MCUFIRMWARE:" + version;
                        packetParser.penMcuVersion = version;
                        connection.onReceiveMcuFirmware(version);
                        handler.removeCallbacks(firmwareTimeoutTask);
                        break;
                    }
                case -35:
                    {
                        // Two little-endian 16-bit values stored as one space-separated string;
                        // there is no listener call and no timeout to remove.
                        int customer = data[2] & 0xff | data[3] << 8 & 0xff00;
                        int lowByte = data[4] & 0xff;
                        int project = data[5] << 8 & 0xff00 | lowByte;
                        String customerId = Integer.toString(customer) + " " + Integer.toString(project);
                        String log = "NOTIFY_CUSTOMER_ID:" + customerId;
                        packetParser.penCustomer = customerId;
                        break;
                    }
                case -33:
                    {
                        String log = "NOTIFY_WRITE_CUSTOMERID:" + (data[2] == 0 ? true : status);
                        break;
                    }
                case -31:
                    {
                        // Bit 7 of byte 2 chooses between a 46-bit code from bytes 8–13 and a
                        // 28-bit code from bytes 10–13.
                        int oidSize = data[2] >> 7 & 1;
                        long oid;
                        if (oidSize == 1) {
                            oid = ((long) data[8] << 40 & 0x3f0000000000L) + ((long) data[9] << 32 & 0xff00000000L)
                                    + (data[10] << 24 & ~0xffffff) + (data[11] << 16 & 0xff0000) + (data[12] << 8 & 0xff00)
                                    + (data[13] & 0xff);
                        } else if (oidSize == 0) {
                            oid = (data[10] & 0xf) << 24 | (data[11] & 0xff) << 16 | (data[12] & 0xff) << 8 | data[13] & 0xff;
                        } else {
                            String log = "mPen_penOIDSize===" + oidSize;
                            oid = 0L;
                        }
                        String log = "penNotifyCommand NOTIFY_READ_OIDFORMAT:" + oid;
                        if (oid == 0L) {
                            return;
                        }
                        // With a zero code or bit 0x10 of byte 2 set, the reading is ignored
                        // without touching the repeat count.
                        if ((data[2] & 0x10) != 0) {
                            return;
                        }
                        // Reads A, A, A give repeat counts 0, 1, 2, so A is reported from the
                        // third read on; any different code starts over at 0.
                        if (lastOid == oid) {
                            oidRepeatCount++;
                        } else {
                            oidRepeatCount = 0;
                        }
                        lastOid = oid;
                        OidCode code = new OidCode();
                        // Takes the low 16 bits, then the next four bytes one by one: 0x0102030405
                        // gives lowWord 0x0405, byte0 3, byte1 2, byte2 1 and byte3 0.
                        code.lowWord = (int) (oid % 65536L);
                        long upper = oid / 65536L;
                        long upper2 = upper / 256L;
                        long upper3 = upper2 / 256L;
                        code.byte3 = (int) (upper3 / 256L) % 256;
                        code.byte2 = (int) upper3 % 256;
                        code.byte1 = (int) upper2 % 256;
                        code.byte0 = (int) upper % 256;
                        // report only after the same code was read several times in a row
                        if (oid > 0L && oidRepeatCount >= 2) {
                            connection.onReceiveOidCode(code);
                        }
                        break;
                    }
                case -27:
                    {
                        byte type = (byte) (data[2] & 0xff);
                        // modelCode is static, so the model applies to every later packet. Type 3
                        // also asks for the offline data list, and types 8 and 9 switch
                        // parseDataPacket to XY format 2.
                        PenCommAgent.modelCode = type;
                        setPenTypeParams(type);
                        if (PenCommAgent.modelCode == 3) {
                            String log = "ReqPenOffLineDataList :" + PenCommAgent.modelCode;
                            reqPenOfflineDataList();
                        }
                        int penType = PenCommAgent.modelCode;
                        if (penType == 8 || penType == 9) {
                            setXYDataFormat(2);
                        }
                        String log = "NOTIFY_PEN_TYPE penType:" + (int) type;
                        String typeName = codeToDescription(type);
                        packetParser.penType = typeName;
                        connection.onReceivePenType(typeName);
                        handler.removeCallbacks(penTypeReadTimeout);
                        break;
                    }
                case -25:
                    {
                        byte value = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_PEN_DOTTYPE :" + (int) value;
                        packetParser.penDotType = value;
                        connection.onReceiveDotType(value);
                        handler.removeCallbacks(dotTypeReadTimeout);
                        break;
                    }
                case -23:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_WRITE_PEN_DATATYPE :" + status;
                        connection.onWriteDataTypeResult(status);
                        handler.removeCallbacks(this.dataTypeWriteTimeout);
                        break;
                    }
                case -21:
                    {
                        byte value = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_READ_PEN_DATATYPE :" + (int) value;
                        PenStatus penStatus = packetParser;
                        penStatus.penDataType = value;
                        connection.onReceivePenStatus(penStatus);
                        handler.removeCallbacks(dataTypeReadTimeout);
                        break;
                    }
                case -19:
                    {
                        // Byte 2 = 1 means enabled. This reply hands the snapshot to the listener
                        // every time and ends a pending status round.
                        Boolean enableLed = data[2] != 1 ? false : enabled;
                        String log = "NOTIFY_PENENABLE_LED :" + enableLed;
                        packetParser.penEnableLed = enableLed;
                        connection.onReceiveEnableLed(enableLed);
                        connection.onReceivePenStatus(packetParser);
                        if (statusRequestCount > 0 && statusRequested) {
                            statusRequested = falseValue;
                            statusRequestCount = 0;
                        }
                        handler.removeCallbacks(this.enableLedReadTimeout);
                        break;
                    }
                case -17:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_WRITE_PENENABLE_LED :" + status;
                        connection.onWriteEnableLedResult(status);
                        handler.removeCallbacks(enableLedWriteTimeout);
                        break;
                    }
                case -15:
                    {
                        byte value = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_WRITE_CHANGE_APPLED :" + (int) value;
                        connection.onChangeAppLed(value);
                        break;
                    }
                case -13:
                    {
                        String log = "NOTIFY_WRITE_PENPOINT_PARA :" + (data[2] == 0 ? true : status);
                        break;
                    }
                case 72:
                    {
                        if (data[2] == 0) {
                            status = true;
                        }
                        String log = "NOTIFY_WRITE_PEN_SAVE_OFFLINE_DATA_STATUS :" + status;
                        connection.onWriteSaveOfflineDataResult(status);
                        break;
                    }
                case 74:
                    {
                        int usbMode = data[2] & 0xff;
                        String log = "NOTIFY_CMD_WRITE_USB :" + usbMode;
                        packetParser.usbStatus = usbMode;
                        break;
                    }
                default:
                    break;
            }
        } else {
            Logger.i("PenCommAgent", "penSignal Callback is null");
        }
    }
    private static boolean resetDone = false;
    private int connectRetries;
    private int lastPenState;
    private int noteCount;
    private long lastPacketTime;
    private int counterField;
    private int gridStep;
    private PacketDecoder dataParser;
    private double xCoord;
    private double yCoord;
    private int rawPosA;
    private int dataFlag;
    private double maxRatio;
    private boolean isWritingMode;
    private Runnable enableLedTask;

    public static PenCommAgentStateListener getListener(PenCommAgent agent) {
        return agent.connection;
    }

    public static ConcurrentLinkedQueue getReceivedQueue(PenCommAgent agent) {
        return agent.notifyQueue;
    }

    public static int setPenMode(PenCommAgent agent, int i) {
        agent.progressNum = i;
        return i;
    }

    public static StrokeCorrector getPenStore(PenCommAgent agent) {
        return agent.commandSender;
    }

    /**
     * Connect path that first checks a white list in whiteList.db: while device is set, an unknown
     * MAC is added if device accepts it and refused if it does not. An existing GATT is reused. If
     * it is still connected, the session is dropped and, after one second, this method calls
     * itself to build a new one. Unlike connect, it neither stores the gatt field nor posts
     * connectTimeoutTask.
     */
    public boolean connectGatt(String macAddress) {
        Boolean bool = true;
        stopScan();
        String macFormat = macAddress.toUpperCase();
        if (!isBluetoothEnabled()) {
            return false;
        }
        try {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
            AppContextHolder.createDirs(rootPath);
            database = SQLiteDatabase.openOrCreateDatabase(rootPath + "/whiteList.db", null);
            database.execSQL("PRAGMA synchronous = OFF;");
            createTable(database, bool);
            if (!isInWhiteList(database, macFormat) && device != null) {
                if (device.isValidDevice(macFormat)) {
                    insertWhiteList(database, macFormat, bool);
                } else {
                    connection.onConnectFailed();
                    return false;
                }
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException from the database steps is caught; the connection
            // attempt goes on after it.
            String str = "query whiteList failure..." + e.toString();
        }
        GattCallback callback = this.callback.getGattCallback(macFormat);
        if (callback == null) {
            callback = new GattCallback();
        }
        callback.setConnectListener(connectCallback);
        BluetoothGatt bluetoothGatt = this.callback.getGatt(macFormat);
        if (bluetoothGatt == null) {
            try {
                BluetoothGatt newConnection = new GattConnector().connect(application.getApplicationContext(), macFormat, callback);
                if (newConnection == null) {
                    connection.onConnectFailed();
                    return false;
                }
                callback.addReceiveListener(this);
                callback.addWriteListener(this);
                this.callback.addGatt(macFormat, newConnection, callback);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return true;
        }
        try {
            boolean l = this.callback.isConnected(macFormat);
            Logger.d("PenCommAgent", "Bluetooth connect bluetoothGatt == null ， ble isConnected-->" + l);
            if (!l) {
                bluetoothGatt.connect();
            } else {
                notifyDisconnected(macFormat);
                Thread.sleep(1000L);
                connectGatt(macFormat);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * Called on the Bluetooth callback thread. It only wraps the UUID and value and enqueues them,
     * so parsing happens on workerThread in arrival order.
     */
    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        String hexValue = "onReceiveData: length=" + value.length;
        CharacteristicData receivedData = new CharacteristicData();
        receivedData.uuid = uuid;
        receivedData.value = value;
        notifyQueue.add(receivedData);
    }

    private void parseDataPacket(byte[] packet, Boolean bool, Boolean bool2) {
        PenDot penDot = new PenDot();
        // Reverses the record built by the parsers. 1061 from bytes 1 and 3 gives section 1 and
        // book 37; fractions in 128ths become hundredths (64 gives 50); force and angle are
        // little-endian 16-bit values.
        int i = ((packet[1] & 255) * 256) + (packet[3] & 255);
        penDot.sectionId = i / 1024;
        penDot.ownerId = packet[2] & 255;
        penDot.bookId = i % 1024;
        penDot.counter = packet[0] & 255;
        penDot.pageId = packet[4] & 255;
        penDot.x = (packet[5] & 255) + ((packet[6] & 255) * 256);
        penDot.fx = ((packet[7] & 255) * 100) / 128;
        penDot.y = (packet[8] & 255) + ((packet[9] & 255) * 256);
        penDot.fy = ((packet[10] & 255) * 100) / 128;
        penDot.force = packet[12] & 255;
        penDot.force = (penDot.force << 8) + (packet[11] & 255);
        int dotAngle = (packet[19] & 255) | ((packet[20] << 8) & 65280);
        penDot.angle = dotAngle;
        int pageId = penDot.pageId;
        if (pageId < 0) {
            return;
        }
        int bookId = penDot.bookId;
        if (bookId < 0) {
            return;
        }
        int mode = this.sessionId;
        // XY data formats 0 and 2 fold the book/page grid position into absolute coordinates
        if (mode == 0 || mode == 2) {
            // Book 1, page 10 gives cell 266 in a grid of 74 columns: row 3, column 44. x
            // therefore grows by 44*221 = 9724 and y by 3*217 = 651.
            int cell = (bookId * 256) + pageId;
            int cellRow = cell / 74;
            int cellColumn = cell % 74;
            penDot.x += cellColumn * 221;
            penDot.y += cellRow * 217;
            penDot.pageId = 0;
            penDot.bookId = 0;
            // Format 2 re-splits the plane into 315 x 309 tiles, 52 per row. x 1000 and y 700 give
            // tile 3 + 2*52 = 107, so book 0, page 107, x 55 and y 82.
            if (mode == 2) {
                int i8 = penDot.x;
                int i9 = i8 / 315;
                int i10 = penDot.y;
                int i11 = (i9 + ((i10 / 309) * 52)) / 256;
                penDot.bookId = i11;
                penDot.pageId = (i9 + ((i10 / 309) * 52)) % 256;
                penDot.x = i8 % 315;
                penDot.y = i10 % 309;
            }
        }
        long j = (packet[13] & 255) + ((packet[14] & 255) << 8) + ((packet[15] & 255) << 16) + ((packet[16] & 255) << 24);
        long j2 = 1000;
        // Timestamp in milliseconds: seconds times 1000 plus the 16-bit remainder.
        penDot.timestamp = ((packet[17] & 255) + ((packet[18] & 255) << 8)) + (j * j2);
        penDot.force = scaleByMode(penDot.force);
        float f = penDot.force;
        // While resetDone is false, each dot with force takes its offset from its own angle.
        // Otherwise the offset follows only a turn of more than 45° from pageNo that agrees within
        // 5° with frameNo, while frameNo tracks angles within 10°.
        if (!resetDone && f > 0.0f) {
            this.xCoord = calcX(dotAngle);
            this.yCoord = calcY(dotAngle);
            this.pageNo = dotAngle;
            this.frameNo = dotAngle;
        } else {
            int angleDiff = angleDiff(dotAngle, this.pageNo);
            int angleDiff2 = angleDiff(dotAngle, this.frameNo);
            if (angleDiff > 45 && angleDiff2 < 5) {
                this.xCoord = calcX(dotAngle);
                this.yCoord = calcY(dotAngle);
                this.pageNo = dotAngle;
            }
            if (angleDiff2 < 10) {
                this.frameNo = dotAngle;
            }
        }
        // Split the tilt offset into integer and hundredths parts and subtract it from the dot
        this.pageIdField = (int) this.xCoord;
        this.counterField = (int) ((this.xCoord - (float) this.pageIdField) * 100.0);
        this.dotIndex = (int) this.yCoord;
        this.gridStep = (int) ((this.yCoord - (float) this.dotIndex) * 100.0);
        // With xCoord 2.5, x 100 and fx 20 become x 98 and fx -30, then borrow to x 97 and fx 70.
        // A borrow below cell 0 is clamped to 0.
        penDot.x -= this.pageIdField;
        penDot.fx -= this.counterField;
        if (penDot.fx < 0) {
            penDot.fx += 100;
            penDot.x--;
            if (penDot.x < 0) {
                penDot.x = 0;
            }
        } else if (penDot.fx >= 100) {
            penDot.fx -= 100;
            penDot.x++;
        }
        penDot.y -= this.dotIndex;
        penDot.fy -= this.gridStep;
        if (penDot.fy < 0) {
            penDot.fy += 100;
            penDot.y--;
            if (penDot.y < 0) {
                penDot.y = 0;
            }
        } else if (penDot.fy >= 100) {
            penDot.fy -= 100;
            penDot.y++;
        }
        processDot(penDot, bool);
    }

    /**
     * Sets autoReconnect, which arms the pen/phone clock offset at connection, and returns this
     * for chaining.
     */
    public PenCommAgent enableAutoConnect(boolean auto) {
        autoReconnect = auto;
        return this;
    }

    /**
     * Main connect path. A disabled adapter, an empty MAC or a MAC whose session is already valid
     * is rejected with onConnectRejected. Otherwise it sleeps 500 ms on the calling thread, drops
     * the current session and reuses or creates the GattCallback and GATT for the MAC. If the old
     * GATT is still connected, it is dropped and a reconnect scan starts while counter is at most
     * 3.
     */
    public boolean connect(String macAddress) {
        Logger.log("PenCommAgent", "Bluetooth start connect :" + macAddress);
        stopScan();
        boolean enabled = isBluetoothEnabled();
        boolean result = false;
        if (!enabled) {
            connection.onConnectRejected();
            Logger.i("PenCommAgent", "Bluetooth is not enable");
            return false;
        }
        if (TextUtils.isEmpty(macAddress)) {
            Logger.i("PenCommAgent", "Bluetooth connect mac is null");
            connection.onConnectRejected();
            return false;
        }
        if (isMacValid(macAddress)) {
            Logger.i("PenCommAgent", "Current mac is connected");
            connection.onConnectRejected();
            return false;
        }
        try {
            Thread.sleep(500L);
            String mac = this.currentMac;
            if (mac != null && !mac.equals("")) {
                notifyDisconnected(this.currentMac);
            }
            String upperCase = macAddress.toUpperCase();
            GattCallback callback = this.callback.getGattCallback(upperCase);
            if (callback == null) {
                callback = new GattCallback();
            }
            callback.setConnectListener(this.connectCallback);
            if ((this.gatt = this.callback.getGatt(upperCase)) == null) {
                Logger.d("PenCommAgent", "Bluetooth connect bluetoothGatt == null, mac=" + upperCase);
                if ((this.gatt = new GattConnector().connect(this.application.getApplicationContext(), upperCase, callback)) == null) {
                    connection.onConnectFailed();
                    Logger.d("PenCommAgent", "Bluetooth connect failed 1, bluetoothGatt is null");
                    return false;
                }
                callback.addReceiveListener(this);
                callback.addWriteListener(this);
                this.callback.addGatt(upperCase, this.gatt, callback);
            } else {
                boolean l = this.callback.isConnected(upperCase);
                Logger.d("PenCommAgent", "Bluetooth connect bluetoothGatt == null ， ble isConnected-->" + l);
                if (!l) {
                    this.gatt.connect();
                } else {
                    notifyDisconnected(upperCase);
                    Thread.sleep(1000L);
                    if (this.counter <= 3) {
                        reconnect(upperCase);
                        this.counter++;
                    }
                }
            }
            result = true;
        } catch (Exception e) {
            Logger.i("PenCommAgent", "Bluetooth connect error1----" + e.toString());
            connection.onConnectFailed();
        }
        // Posted after every attempt that got past the checks, including one that failed with an
        // exception; the connectCallback handlers remove it.
        handler.postDelayed(connectTimeoutTask, 10000L);
        return result;
    }

    /**
     * Closes every session in the DeviceSession, not only the current one.
     */
    public void disconnect() {
        callback.closeAll();
        currentMac = null;
    }

    public synchronized void removeDevice(String macAddress) {
        if (macAddress == null || macAddress.equals("")) {
            return;
        }
        callback.remove(macAddress.toUpperCase());
    }

    public void disableBluetooth() {
        BluetoothAdapter.getDefaultAdapter().disable();
    }

    /**
     * A five-second scan; the first advertisement from mac calls connect, which stops the scan. A
     * timeout reaches the empty onError, so the attempt ends silently.
     */
    private void reconnect(final String mac) {
        Logger.log("PenCommAgent", "Bluetooth reConnect :" + mac);
        startScan(5000, new PenScanner.PenStateListener() {
            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (mac.equalsIgnoreCase(device.getAddress().toString())) {
                    PenCommAgent.this.connect(mac);
                }
            }

            @Override
            public void onError(BleException errorCode) {
            }
        });
    }

    /**
     * Queues 16 status requests, plus two more for models other than 8 and 9. writeData sends the
     * first at once, and the rest wait in commandQueue until each write completes. Each ten-second
     * timeout is posted at queue time, though, so the later requests start timing before they are
     * sent.
     */
    public void startGetPenStatus() throws Exception {
        frameCounter = 20;
        isSynced = true;
        Logger.d("PenCommAgent", "Strat Get Pen Status...");
        reqPenName();
        reqPenMac();
        reqPenFirmware();
        requestFirmwareVersion();
        reqCustomerId();
        reqPenTime();
        reqPenBattery();
        reqPenStatus();
        reqPenBeep();
        requestAutoOnMode();
        requestAutoOffTime();
        reqPenSensitivity();
        reqPenPressure();
        reqPenType();
        reqPenDotType();
        reqPenDataType();
        int i = modelCode;
        if (i != 8 && i != 9) {
            requestPenInfo();
            reqPenEnableLed();
        }
    }

    /**
     * Clears isSynced and re-sends a single request, here the firmware query.
     */
    public void stopPenInfo() {
        isSynced = false;
        reqPenFirmware();
    }

    public void requestFirmwareVersion() {
        Logger.d("PenCommAgent", "ReqPenMCUFirmware ...");
        writeData(currentMac, "", "", new byte[0]);
        handler.postDelayed(firmwareTimeoutTask, 10000L);
    }

    /**
     * Sends the factory reset. For model 3 only, it then waits 200 ms on this thread and asks the
     * pen to delete its offline data.
     */
    public void stopFirmwareRequest() {
        writePenFactoryReset();
        if (modelCode == 3) {
            try {
                Thread.sleep(200L);
                onOfflineUploadSuccess();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopStatus() {
        isSynced = false;
        reqPenBeep();
    }

    public void stopAutoOff() {
        isSynced = false;
        requestAutoOnMode();
    }

    private void requestAutoOffTime() {
        Logger.d("PenCommAgent", "ReqPenAutoOffTime ...");
        writeData(currentMac, "", "", new byte[0]);
        handler.postDelayed(autoOffTimeTask, 10000L);
    }

    public void stopAutoOffTime() {
        isSynced = false;
        requestAutoOffTime();
    }

    private void requestPenInfo2() {
        Logger.d("PenCommAgent", "");
        writeData(currentMac, "", "", new byte[0]);
    }

    public void stopRecording() {
        isSynced = false;
        requestPenInfo();
    }

    public void stopPenStatus() {
        isSynced = false;
        reqPenMac();
    }

    public void stopSampling() {
        isSynced = false;
        reqPenDotType();
    }

    public void stopLogging() {
        isSynced = false;
        reqPenEnableLed();
    }

    /**
     * Advances the write queue after a completed write. Entries without data are skipped while
     * more remain: [marker, A, B] polls the marker and then sends A, leaving [B] for the next
     * completion. If only a marker is left, nothing is sent, the queue ends empty, and the next
     * writeData writes directly.
     */
    @Override
    public void onWriteDataSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.d("PenCommAgent", "onWriteDataSuccess ...queueCommand=" + commandQueue.size());
        if (!commandQueue.isEmpty()) {
            QueuedCommand poll;
            // Skip commands without data while more are waiting
            do {
                poll = commandQueue.poll();
            } while (poll != null && poll.data == null && !commandQueue.isEmpty());
            if (poll != null && poll.data != null) {
                GattCallback callback = this.callback.getGattCallback(poll.address);
                if (this.dataParser == null) {
                    this.dataParser = new PacketDecoder(this);
                }
                this.dataParser.setListener(this);
                try {
                    // Waits 100 ms on the Bluetooth callback thread before the next write.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.d("PenCommAgent", "onWriteDataSuccess write next data");
                this.dataParser.write(this.callback.getGatt(poll.address), callback, poll.serviceUuid, poll.characteristicUuid, poll.data);
            }
        }
    }

    /**
     * The same listener receives connection events and dots.
     */
    public void setListener(PenCommAgentStateListener listener) {
        this.connection = listener;
        this.dotListener = listener;
    }

    public void requestPenName() {
        reqPenName();
    }

    public void requestBattery() {
        reqPenBattery();
    }

    public void requestOfflineDataLength() {
        reqPenOfflineDataList();
    }

    public void requestMemoryUsage() {
        reqPenStatus();
    }

    /** The used-memory query; the pen answers with NOTIFY_USEDMEM (handleNotification). */
    private void reqPenStatus() {
        Logger.d("PenCommAgent", "ReqPenUsedMem ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(usedMemReadTimeout, 10000L);
    }

    public void reqSetPenAutoPowerOnMode(boolean enabled) {
        writePenAutoOnMode(enabled);
    }

    public boolean isBluetoothOpen() {
        return isBluetoothEnabled();
    }

    /**
     * true routes packets to parseScanPacket, false to parsePacket.
     */
    public void setWorking(boolean isWorking) {
        isScanning = isWorking;
    }

    public void sendPenCommand() {
        writePenPointPara();
    }

    public boolean isWorking() {
        return isScanning;
    }

    /**
     * Returns autoConnect, which importMacList clears.
     */
    public boolean isConnecting() {
        return autoConnect;
    }

    /**
     * Same database setup as connectGatt; it adds mac unless it is present and closes the database
     * after inserting.
     */
    public void addToWhiteList(String mac) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
        AppContextHolder.createDirs(rootPath);
        database = SQLiteDatabase.openOrCreateDatabase(rootPath + "/whiteList.db", null);
        database.execSQL("PRAGMA synchronous = OFF;");
        createTable(database, true);
        if (!isInWhiteList(database, mac)) {
            ContentValues cv = new ContentValues();
            cv.put("mac", mac);
            if (database != null) {
                database.insert("whiteList", null, cv);
                database.close();
            }
        }
    }

    public void setPendingFlagU(Boolean flag) {
        writePenAutoOnMode(flag);
    }

    public void setPendingFlagV(Boolean flag) {
        writePenBeep(flag);
    }

    public void setBooleanB(boolean flag) {
        writeSaveOfflineData(flag);
    }

    /**
     * Writes the pen time; syncRtc uses it to send the seconds since its base date.
     */
    public void setLongValueD(long value) {
        isSynced = false;
        writePenTime(value);
    }

    public void setStringValueY(String value) {
        isSynced = false;
        writePenName(value);
    }

    public void setShortValueC(short value) {
        writePenSensitivity(value);
    }

    public void setSampleInterval(short value) {
        writePenAutoOffTime(value);
    }

    public void setMode2(Boolean enable) {
        writePenEnableLed(enable);
    }

    public void setIntValueT(int value) {
        writePenSetting(value);
    }

    public void requestFirmwareAgain() {
        isSynced = false;
        requestFirmwareVersion();
    }

    public void enableBluetooth() {
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    public void clearOfflineDb(SQLiteDatabase database) {
        if (database == null || !database.isOpen()) {
            return;
        }
        database.execSQL("delete from offline");
        database.close();
    }

    public void requestEnableBluetooth(Context context) {
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because checkBluetoothState
        // passes the application context.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
    private int sampleTail;
    private int writeIndex;
    private PenDot prevDot;
    private PenDot[] notePointDots;
    private int frameSize;
    private boolean reconnecting;
    private Runnable confirmTimeoutTask;
    private Runnable readConfTask;
    private Runnable waitResultFromPenTask;

    /**
     * Mirror of onWriteDataSuccess for a failed write: the failed command is not retried, and the
     * next command with data is sent after 100 ms.
     */
    @Override
    public void onWriteFailure(PenEvent data) {
        Logger.warn(TAG, "onWriteDataFailure ...queueCommand=" + this.commandQueue.size());
        if (!this.commandQueue.isEmpty()) {
            QueuedCommand queueCommand = null;
            // skip placeholder entries without data while more commands are queued
            while (true) {
                queueCommand = this.commandQueue.poll();
                if (queueCommand == null || queueCommand.data != null || this.commandQueue.isEmpty()) {
                    break;
                }
            }
            if (queueCommand != null && queueCommand.data != null) {
                GattCallback gattCallback = this.callback.getGattCallback(queueCommand.address);
                if (this.dataParser == null) {
                    this.dataParser = new PacketDecoder(this);
                }
                this.dataParser.attach(this);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.debug(TAG, "onWriteDataFailure write next data");
                this.dataParser.sendPacket(this.callback.getBluetoothGatt(queueCommand.address), gattCallback, queueCommand.serviceUuid, queueCommand.characteristicUuid, queueCommand.data);
            }
        }
    }

    /**
     * Clears isSynced and re-requests the pen name.
     */
    public void resumeOfflineSync() {
        this.isSynced = Boolean.valueOf(false);
        reqPenName();
    }

    /**
     * Continues the connect chain. Each branch compares the characteristic UUID of the written
     * descriptor with a fixed string: command notify leads to stroke notify, stroke notify leads
     * to offline notify, and offline notify finishes setup.
     */
    @Override
    public void onDescriptorWriteSuccess(BluetoothGatt bleGatt, BluetoothGattDescriptor descriptor, int status) {
        if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Logger.info(TAG, "onWriteDescriptorSuccess: COMMAND_NOTIFY ");
            setStrokeNotify(this.currentMac);
        } else if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Logger.info(TAG, "onWriteDescriptorSuccess: STROKE_NOTIFY ");
            setOfflineNotify(this.currentMac);
        } else if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            // Setup is done: leftover commands are dropped, the listener hears onConnected, the
            // clock-offset flag is armed from autoReconnect, and time, MAC, type and battery are
            // requested before the pen RTC is set.
            this.commandQueue.clear();
            this.connection.onConnected();
            Logger.info(TAG, "onWriteDescriptorSuccess: OFFLINE_NOTIFY ");
            this.penDown = autoReconnect;

            reqPenTime();

            reqPenMac();
            reqPenType();
            reqPenBattery();
            syncRtc();
        }
    }

    public void checkOfflineDataCount() {
        Logger.debug(TAG, "Check Pen Offline data Count...");
        this.isSynced = Boolean.valueOf(false);
        reqPenOfflineDataList();
    }

    @Override
    public void logWriteEvent(PenEvent data) {

        Logger.warn(TAG, data.getData() + "");


    }

    /**
     * Values other than 0, 1 and 2 send nothing.
     */
    public void writeUsbEnable(int choose) {
        Logger.debug(TAG, "WriteUsbEnable ...");
        if (choose == 0) {
            byte[] deviceData = {};
            writeData(this.currentMac, "", "", deviceData);
        } else if (choose == 1) {
            byte[] deviceData = {};
            writeData(this.currentMac, "", "", deviceData);
        } else if (choose == 2) {
            byte[] deviceData = {};
            writeData(this.currentMac, "", "", deviceData);
        }
    }

    public void startBSync() {
        this.isSynced = Boolean.valueOf(false);
        reqPenBattery();
    }

    /**
     * Clears isSynced and queues reqPenPressure.
     */
    public void queryOfflineDataCount() {
        Logger.debug(TAG, "Check Pen Offline data Count...");
        this.isSynced = Boolean.valueOf(false);
        reqPenPressure();
    }

    public void restartSession() {
        this.isSynced = Boolean.valueOf(false);
        reqPenTime();
    }

    public void stopScan() {
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.stopLeScan(this.leScanCallback);
        }
    }

    public void startMSync() {
        this.isSynced = Boolean.valueOf(false);
        reqPenSensitivity();
    }

    public void startOfflineSync() {
        this.isSynced = Boolean.valueOf(false);
        reqPenType();
    }

    /**
     * Keeps one write in flight at a time. With an empty queue the command is sent at once, and a
     * marker with null data is queued to show that a write is pending. Otherwise the command waits
     * until onWriteDataSuccess or onWriteFailure sends it. The queue drains only through those
     * callbacks.
     */
    public void writeData(String mac, String serviceUUID, String characteristicUUID, byte[] data) {
        QueuedCommand queueCommand = new QueuedCommand();
        queueCommand.address = mac;
        queueCommand.serviceUuid = serviceUUID;
        queueCommand.characteristicUuid = characteristicUUID;
        queueCommand.data = data;
        if (!this.commandQueue.isEmpty()) {
            this.commandQueue.add(queueCommand);
            Logger.info(TAG, "writeData: queueCommand size=" + this.commandQueue.size());
            return;
        }

        GattCallback BLEGatt = this.callback.getGattCallback(mac);
        Logger.info(TAG, "writeData ...");
        if (null == this.dataParser) {
            this.dataParser = new PacketDecoder(this);
        }
        this.dataParser.attach(this);

        this.dataParser.sendPacket(this.callback.getBluetoothGatt(mac), BLEGatt, serviceUUID, characteristicUUID, data);
        this.commandQueue.add(new QueuedCommand(mac, serviceUUID, characteristicUUID, null));
        Logger.info(TAG, "writeData: queueCommand size=" + this.commandQueue.size());
    }

    /**
     * Enables notification on a characteristic through its descriptor; without a GattCallback for
     * mac it returns silently. On failure the session is dropped and, after 500 ms, a reconnect
     * scan starts while retryCount is at most 3. The fifth failure reports onDisconnected and
     * clears the queues, the progress count and the StrokeCorrector.
     */
    public void writeDescriptor(String mac, String serviceUUID, String characteristicUUID, String descriptorUUID) {
        GattCallback BLEGatt = this.callback.getGattCallback(mac);
        if (BLEGatt == null) {
            Logger.debug(TAG, "writeDescriptor error --> BLEGattCallback null");
            return;
        }

        BLEGatt.bind(this);
        Logger.debug(TAG, "writeDescriptor BluetoothGatt --> " + this.callback.getBluetoothGatt(mac));
        boolean ret = new DescriptorWriter().write(this.callback.getBluetoothGatt(mac), serviceUUID, characteristicUUID, descriptorUUID);
        if (ret) {
            this.retryCount = 0;
            return;
        }
        notifyDisconnected(mac);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.retryCount <= 3) {
            Logger.error("writeDescriptor error serviceCount=" + this.retryCount);
            reconnect(mac);
            this.retryCount++;
            return;
        }
        this.connection.onDisconnected();
        this.currentMac = null;
        this.notifyQueue.clear();
        this.commandQueue.clear();
        this.progressNum = 0;
        this.commandSender.reset();
        this.retryCount = 0;
        logWriteEvent(new PenEvent(""));
    }


    /**
     * Replaces any pending scan timeout and the scan listener, starts the legacy LE scan and stops
     * it after scanPeriod ms.
     */
    public void startScan(int scanPeriod, PenScanner.PenStateListener scanCallback) {
        this.handler.removeCallbacks(this.scanTimeoutTask);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter != null) {
            Logger.debug(TAG, "Scan for Android 4.4");
            this.callback2 = scanCallback;
            this.bluetoothAdapter.startLeScan(this.leScanCallback);
        }
        this.handler.postDelayed(this.scanTimeoutTask, (long) scanPeriod);
    }

    public void startUpload() {
        this.isSynced = Boolean.valueOf(false);
        reqPenStatus();
    }

    public void scanForPens(PenScanner.PenStateListener scanCallback) {
        startScan(10000, scanCallback);
    }

    /**
     * Returns 30001 without an adapter and 30002 without BLE support. Otherwise it returns 0,
     * after opening the system enable request if the adapter is off.
     */
    public int checkBluetoothState() {
        int ret = 0;
        if (hasBluetoothAdapter()) {
            if (hasBleFeature()) {
                if (!isBluetoothEnabled()) {
                    requestEnableBluetooth(this.application.getApplicationContext());
                }
            } else {
                Logger.debug(TAG, "No Suppert BLE");
                return 30002;
            }
        } else {
            Logger.debug(TAG, "No Suppert Bluetooth");
            return 30001;
        }
        return ret;
    }

    public boolean isBluetoothEnabled() {
        if (hasBluetoothAdapter()) {
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
        return false;
    }

    public void setTransferActive(boolean active) {
        this.autoConnect=active;
    }

    public boolean isCurrentMacValid() {
        return this.callback.isValidMac(this.currentMac);
    }

    public void pauseTransfer(boolean data) {
        Logger.debug(TAG, "Pause/Continue transfer:" + data);
        writeOfflineDataPauseOrContinue(data);
    }

    public boolean isMacValid(String mac) {
        return this.callback.isValidMac(mac);
    }

    public boolean hasBleFeature() {
        return this.application.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public void onOfflineUploadSuccess() {
        Logger.debug(TAG, "UpLoad Offline data Success...");
        deleteOfflineData();
    }

    public boolean hasBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }


    /**
     * Formats and re-parses the current time, which drops the milliseconds, then writes the
     * seconds elapsed since a parsed base date to the pen. A parse failure means nothing is
     * written.
     */
    public void syncRtc() {
        String currentTime = this.dateFormat.format(new Date(System.currentTimeMillis()));
        try {
            Date tempTime = this.dateFormat.parse(currentTime);
            Date time = this.dateFormat.parse("");
            long diffSecond = (tempTime.getTime() - time.getTime()) / 1000;
            String diffTime = "ReqAdjustRTC  diff time: " + diffSecond;
            setLongValueD(diffSecond);
        } catch (Exception e) {
            String errorInfo = "error:" + e.getMessage();
        }
    }

    public void startStopTransfer(boolean mData) {
        Logger.debug(TAG, "Start/Stop transfer:" + mData);
        writeOffLineTransfer(mData);
    }

    /**
     * Reads the file line by line and replays each non-blank line of space-separated hex bytes
     * through parseHexData; autoConnect is cleared first. Read errors are printed, and a malformed
     * hex token escapes as NumberFormatException.
     */
    public void importMacList(String filePath) {
        if (filePath != null && !filePath.equals("")) {
            this.autoConnect = false;
            try {
                List<String> macs = AppContextHolder.readLines(filePath);
                if (macs != null && macs.size() > 0) {
                    int tmplistsize = macs.size();
                    for (int i = 0; i < tmplistsize; i++) {
                        if (!(macs.get(i) == null || macs.get(i).trim().equals(""))) {
                            parseHexData(macs.get(i));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes mac from the white list if it is present, then closes the database.
     */
    public void updateWhiteList(String currentMac) {
        String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
        AppContextHolder.ensureDirectory(dbPath);
        this.database = SQLiteDatabase.openOrCreateDatabase(dbPath + "/whiteList.db", null);
        this.database.execSQL("PRAGMA synchronous = OFF;");
        createTable(this.database, Boolean.valueOf(true));
        if (isInWhiteList(this.database, currentMac) && this.database != null) {
            this.database.delete("whiteList", "mac = ?", new String[]{currentMac});
            this.database.close();
        }
    }

    /**
     * Maps colour index 0–6 to an Android colour; any other index gives black.
     */
    private int indexToColor(int colorIndex) {
        switch (colorIndex) {
            case 0:
                return Color.BLACK;
            case 1:
                return Color.BLUE;
            case 2:
                return Color.GREEN;
            case 3:
                return Color.CYAN;
            case 4:
                return Color.RED;
            case 5:
                return Color.MAGENTA;
            case 6:
                return Color.YELLOW;



            default:
                return Color.BLACK;
        }
    }

    /**
     * Pen type codes 0x00–0x09 and 0x10 (16, the default model) each have their own description;
     * any other code gives Unknown.
     */
    public String codeToDescription(int code) {
        switch (code) {
            case 0x00:
                return "";
            case 0x01:
                return "";
            case 0x02:
                return "";
            case 0x03:
                return "";
            case 0x04:
                return "";
            case 0x05:
                return "";
            case 0x06:
                return "";
            case 0x07:
                return "";
            case 0x08:
                return "";
            case 0x09:
                return "";
            case 0x10:
                return "";
            default:
                return "Unknown";
        }
    }}

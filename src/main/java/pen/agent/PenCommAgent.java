package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.ble.agent.listener.BleConnectListener;
import pen.ble.agent.listener.CharacteristicListener;
import pen.ble.agent.listener.DataListener;
import pen.ble.agent.listener.PenDataListener;
import pen.ble.agent.listener.PenStatusListener;
import pen.ble.agent.util.HexUtil;
import pen.ble.agent.util.Logger;

/**
 * PenCommAgent 类
 *
 * 功能：点阵笔通信代理单例，负责蓝牙扫描、连接、命令发送与接收数据的分发
 */
public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {

    /** 待写入的命令：目标 MAC、服务 UUID、特征 UUID 与数据 */
    public class WriteCommand {
        public String mac;
        public String serviceUuid;
        public String characteristicUuid;
        public byte[] data;

        public WriteCommand() {}

        public WriteCommand(String mac, String serviceUuid, String characteristicUuid, byte[] data) {}
    }

    /** 收到的特征通知：特征 UUID 与数据 */
    public class CharacteristicData {
        public UUID uuid;
        public byte[] value;
    }

    /**
     * This is the request timeout in milliseconds, 10 s. requestAutoOnMode uses the same value as
     * a literal.
     */
    private static final int REQ_TIMEOUT_MS = 10000;
    private static final String TAG = "PenCommAgent";
    private static PenCommAgent instance;
    /**
     * The path is built once when the class loads, from Environment.getExternalStorageDirectory,
     * and ends in a slash so file names can be appended directly.
     */
    private static final String storageDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PenData/";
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
    private OfflineHandler offlineHandler;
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
    private float pointX;
    private int strokeCount;
    private float pointY;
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
    private PenSettings penSettings;
    private String penName;
    private BluetoothGatt gatt;
    private PenStatusListener listener;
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
    private boolean connected;
    private boolean firstDot;
    private boolean penUp;
    private boolean running;
    /**
     * This field starts as null. leScanCallback checks it before use, but scanTimeoutTask calls it
     * directly.
     */
    private PenScanner.ScanCallback callback;
    private Thread workerThread;
    private long lastTimestamp;
    private int retryCount;
    /**
     * The receive loop polls this queue on the worker thread. Disconnect, failure and give-up
     * paths clear it.
     */
    private ConcurrentLinkedQueue<CharacteristicData> receivedQueue; // 接收到的特征通知队列
    /**
     * Disconnect, failure and reconnect give-up all clear this queue, so commands queued before a
     * drop are never sent after reconnecting.
     */
    private ConcurrentLinkedQueue<WriteCommand> commandQueue; // 待写入的命令队列
    private PenStore penStore;
    private DotProcessor dotProcessor;
    private SimpleDateFormat dateFormat;
    private CommandBuilder commandBuilder;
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
    private byte[] lastData;
    private float[] xBuffer;
    private float[] yBuffer;
    private int[] speedHistory;
    private boolean errorResending;
    private int maxSpeed;
    private int filterLevel;
    private int smoothWindow;
    private int smoothCount;
    private float[] smoothX;
    private float[] smoothY;
    private boolean smoothEnabled;
    private boolean pointAccept;
    private int invalidCount;
    private int lastPageId;
    private int lastBookId;
    private int sessionId;
    private long startTime;
    private long endTime;
    private boolean timeSynced;
    private Boolean offlineSync;
    private PenDot pendingDot;
    private double sampleScaleX;
    private double sampleScaleY;
    /**
     * Exactly five slots are allocated in the constructor. dotValid has the same length and is
     * indexed in parallel.
     */
    private PenDot[] dotBuffer; // 点缓冲（5 个）
    private boolean[] dotValid;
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
    private boolean isSending;
    public boolean commandNotifyEnabled;

    /** BLE 连接状态回调 */
    private BleConnectListener connectCallback = new BleConnectListener() {
        /**
         * 连接建立成功：延迟 500ms 后发现服务
         */
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status, int newState) {
            // The pending connect timeout is removed first in every connection callback, so
            // connectTimeoutTask cannot report 96 after an outcome has arrived.
            PenCommAgent.getHandler(PenCommAgent.this).removeCallbacks(PenCommAgent.getConnectTimeoutTask(PenCommAgent.this));
            Logger.log(TAG, "BLEConnectListener onConnectSuccess status=" + status + ",newState:" + newState);
            PenCommAgent.setCurrentMac(PenCommAgent.this, gatt.getDevice().getAddress().toUpperCase());
            try {
                // This blocks the callback's thread for 500 ms before service discovery. An
                // interrupt only shortens the wait, and discoverServices is still called.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            gatt.discoverServices();
            // The retry counter is reset only after discoverServices is issued, so the next chain
            // of reconnect errors starts again from zero.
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
            PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
            // Listeners are notified while the MAC is still set. It is cleared only afterwards,
            // together with both queues, the pen mode, the store and the counter.
            PenCommAgent.getListener(PenCommAgent.this).onConnectFailed();
            PenCommAgent.getListener(PenCommAgent.this).onException(bleException);
            PenCommAgent.setCurrentMac(PenCommAgent.this, null);
            PenCommAgent.getReceivedQueue(PenCommAgent.this).clear();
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
                // Successful discovery hands the upper-cased MAC on. The connection counts as set
                // up only after this step.
                PenCommAgent.sendHexString(PenCommAgent.this, macAddress);
            } else {
                String macAddress = gatt.getDevice().getAddress().toUpperCase();
                PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
                PenCommAgent.getListener(PenCommAgent.this).onConnectFailed();
                // On this path only the MAC is cleared. The queues, pen store, mode and retry
                // counter keep their state.
                PenCommAgent.setCurrentMac(PenCommAgent.this, null);
            }
        }

        /**
         * 连接出错：最多重连 3 次，超过后通知 UI 并清理状态
         */
        @Override
        public void onReconnect(BluetoothGatt gatt, int status) {
            PenCommAgent.getHandler(PenCommAgent.this).removeCallbacks(PenCommAgent.getConnectTimeoutTask(PenCommAgent.this));
            Logger.log(TAG, "reconnect count=" + PenCommAgent.getCounter(PenCommAgent.this));
            // With a null gatt nothing is reported and the connect timeout has already been
            // removed, so the UI gets no failure callback for this attempt.
            if (gatt != null) {
                // Unlike the other callbacks, the address is passed here as the device reports it,
                // without toUpperCase.
                String macAddress = gatt.getDevice().getAddress();
                PenCommAgent.dispatchStatus(PenCommAgent.this, macAddress);
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The check runs before the counter is incremented, so calls that see counts 0 to
                // 3 retry and the call that sees 4 gives up. That is four retries after the first
                // failure, and the fifth failing call ends the attempt.
                if (PenCommAgent.getCounter(PenCommAgent.this) > 3) {
                    // Only these three statuses add an onException before onConnectFailed. Any
                    // other status gives onConnectFailed alone.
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
            // stopLeScan only stops a scan when given the same callback instance that started it,
            // so leScanCallback must stay this one field.
            PenCommAgent.getBluetoothAdapter(PenCommAgent.this).stopLeScan(PenCommAgent.getLeScanCallback(PenCommAgent.this));
            PenCommAgent.getCallback(PenCommAgent.this).onScanFailed(new BleException("扫描超时"));
        }
    };

    /**
     * 扫描结果回调，只把符合条件的广播数据转给扫描回调
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] data) {
            // Scan results reach the callback only when one is registered and the advertising data
            // passes HexUtil.isPenScanRecord. Everything else is ignored.
            if (PenCommAgent.getCallback(PenCommAgent.this) != null && HexUtil.isPenScanRecord(data)) {
                PenCommAgent.getCallback(PenCommAgent.this).onScanResult(device, rssi, data);
            }
        }
    };
    private int connectState;

    /**
     * 工作线程主循环：轮询接收队列，按特征 UUID 分发数据
     */
    private Runnable receiveLoop = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // The inner loop never exits normally. Any exception from a handler lands in
                    // the outer catch, is printed, and polling resumes, so one bad packet cannot
                    // stop the worker thread.
                    while (true) {
                        if (PenCommAgent.getReceivedQueue(PenCommAgent.this).isEmpty()) {
                            // An empty queue is polled every 1 ms rather than blocking, which
                            // keeps this thread waking up for as long as it runs.
                            Thread.sleep(1L);
                            continue;
                        }

                        CharacteristicData characteristicData =
                                (CharacteristicData) PenCommAgent.getReceivedQueue(PenCommAgent.this).poll();
                        // poll returns null when the queue has emptied since the isEmpty check, so
                        // that case just loops again.
                        if (characteristicData == null) { continue; }
                        // The loop locks each notification object while reading its uuid and
                        // value, so any writer that also locks the same instance cannot change
                        // them halfway.
                        synchronized (characteristicData) {
                            UUID type = characteristicData.uuid;
                            byte[] packetData = characteristicData.value;

                            if (type.equals(PenConstants.charFff1Uuid)) {
                                PenCommAgent.processReceived(PenCommAgent.this, packetData);
                            } else if (type.equals(PenConstants.charF101Uuid)) {
                                PenCommAgent.handleRawPacket(PenCommAgent.this, packetData);
                            } else {
                                // Notifications from any characteristic other than these three are
                                // dropped without a log.
                                if (!type.equals(PenConstants.charF202Uuid)) {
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
            // The timeout acts only while a GATT is held. It drops the GATT and MAC before telling
            // the listener, then reports code 96.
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

    private Runnable notifyCode103Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(103);
            }
        }
    };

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

    private Runnable notifyCode121Task = new Runnable() {
        @Override
        public void run() {
            if (PenCommAgent.getListener(PenCommAgent.this) != null) {
                PenCommAgent.getListener(PenCommAgent.this).onTimeout(121);
            }
        }
    };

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
     * The constructor is private, so instances come only from inside the class, and the static
     * instance field holds the shared one. Construction starts the receive worker thread
     * immediately.
     */
    private PenCommAgent(Application app) {
        this.connected = false;
        this.firstDot = true;
        this.penUp = true;
        this.running = true;
        this.callback = null;
        this.workerThread = null;
        this.lastTimestamp = 0L;
        this.retryCount = 0;
        // Both queues are ConcurrentLinkedQueue so callbacks and the worker thread can add and
        // poll without extra locking. poll returns null when a queue is empty.
        this.receivedQueue = new ConcurrentLinkedQueue<>();
        this.commandQueue = new ConcurrentLinkedQueue<>();
        this.penStore = new PenStore();
        this.dotProcessor = new DotProcessor();
        // SimpleDateFormat keeps mutable state and is not thread-safe, so this shared instance
        // should be used from one thread at a time.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.commandBuilder = new CommandBuilder();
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
        this.xBuffer = new float[4];
        this.yBuffer = new float[4];
        this.speedHistory = new int[2];
        this.errorResending = false;
        this.maxSpeed = 30;
        this.filterLevel = 6;
        this.smoothWindow = 10;
        this.smoothCount = 0;
        this.smoothX = new float[5];
        this.smoothY = new float[5];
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
        this.dotBuffer = new PenDot[5];
        this.dotValid = new boolean[5];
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
        // This overrides the true set above. The final value depends only on hasLollipop.
        this.running = hasLollipop();

        // 初始化dotBuffer数组
        for (int i = 0; i < 5; i++) {
            this.dotBuffer[i] = new PenDot();
        }

        // 初始化数据解析器
        initParser();

        // The handler is bound to the main looper, so every timeout task posted through it runs on
        // the main thread, whatever thread posts it.
        this.handler = new Handler(Looper.getMainLooper());
        // Every new agent starts with the static defaultPenType, 16 unless changed before
        // construction.
        setPenType(defaultPenType);

        // A new agent has no thread yet, so this always creates one. start is called exactly once
        // per agent.
        if (this.workerThread == null) {
            this.workerThread = new Thread(this.receiveLoop);
        }

        this.workerThread.start();
    }

    /**
     * 请求笔的自动开机模式，超时未应答时以 106 回调 UI
     */
    private void requestAutoOnMode() {
        Logger.d(TAG, "ReqPenAutoOnMode ...");
        // The command goes to whatever currentMac holds at call time, through the given service
        // and characteristic UUID strings.
        writeData(currentMac, "0000f100-0000-1000-8000-00805f9b34fb",
                "0000f102-0000-1000-8000-00805f9b34fb", new byte[]{(byte)0xb8, 0x01, (byte)0xff});
        // The timeout is posted after the write and fires code 106 on the main thread unless
        // autoOnModeTimeout is removed from the handler when the reply arrives. The delay equals
        // REQ_TIMEOUT_MS.
        handler.postDelayed(autoOnModeTimeout, 10000L);
    }

    /**
     * This returns the agent's own queue, not a copy. A clear here, as the connection callbacks
     * do, drops every command not yet written.
     */
    public static ConcurrentLinkedQueue getWriteQueue(PenCommAgent agent) {
        return agent.commandQueue;
    }
}

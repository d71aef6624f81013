package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.agent.listener.BleConnectListener;
import pen.agent.listener.CharacteristicListener;
import pen.agent.listener.DataListener;
import pen.agent.listener.PenDataListener;
import pen.agent.listener.PenDeviceManager;
import pen.agent.util.AppContextHolder;
import pen.agent.util.Logger;

public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {
    private static int modelCode = 16;
    private static boolean resetDone = false;
    private int connectRetries;
    private int pendingCount;
    private int lastPenState;
    private int noteCount;
    private byte dotType;
    private int pageIdField;
    private long lastPacketTime;
    private int counterField;
    private int dotIndex;
    private int gridStep;
    private int angle;
    private PacketDecoder dataParser;
    private int sampleCount;
    private int maxForce;
    private int fracX;
    private int lastPressure;
    private int batteryLevel;
    private double xCoord;
    private float lastX;
    private double yCoord;
    private float firstY;
    private float curY;
    private int prevSeq;
    private float lastY;
    private int headerSize;
    private int crcErrors;
    private int maxRetries;
    private int rawPosA;
    private int pageIndex;
    private int noteIndex;
    private int dotTotal;
    private int prevXFrac;
    private DeviceSession callback;
    private BluetoothGatt gatt;
    private PenDeviceManager connection;
    private PenScanner device;
    private float hoverRate;
    private String currentMac;
    private float maxPressure;
    private SQLiteDatabase database;
    private int ackCount;
    private int dataLength;
    private int dataFlag;
    private boolean autoConnect;
    private boolean isScanning;
    private Thread workerThread;
    private ConcurrentLinkedQueue<CharacteristicData> notifyQueue;
    private ConcurrentLinkedQueue<QueuedCommand> commandQueue;
    private StrokeCorrector commandSender;
    private Detector dataWriter;
    private SimpleDateFormat dateFormat;
    private PenStatus packetParser;
    private int frameCounter;
    private int lastCmd;
    private int progressNum;
    private Boolean offlineFlag;
    private double forceScale;
    private int angleLimit;
    private double distanceSum;
    private double distanceLast;
    private int pageNo;
    private int noteNo;
    private int frameNo;
    private float[] yBuffer;
    private int[] speedHistory;
    private boolean isPaused;
    private int scanDuration;
    private int ackWindow;
    private int bufferCount;
    private float[] fitX;
    private boolean isSending;
    private int recovering;
    private int curBookId;
    private int sessionId;
    private int curPageId;
    private long lastTimestamp;
    private long endTime;
    private boolean connected2;
    private Boolean isSynced;
    private double maxRatio;
    private PenDot[] points;
    private boolean[] flags;
    private int pointCount;
    private boolean batchMode;
    private float offsetX;
    private boolean done;
    private boolean autoReconnect;
    private boolean isWritingMode;
    private BleConnectListener connectCallback;
    private int counter;
    private StringBuffer logBuffer;
    private Runnable scanTimeoutTask;
    private int retryCount;
    private Runnable receiveLoop;
    private Runnable connectTimeoutTask;
    private Runnable firmwareTask;
    private Runnable firmwareTimeoutTask;
    private Runnable batteryTask;
    private Runnable notifyCode102Task;
    private Runnable autoOffTimeTask;
    private Runnable autoOffStatusTimeout;
    private Runnable factoryResetTimeout;
    private Runnable autoOnModeTimeout;
    private Runnable beepStatusTimeout;
    private Runnable notifyCode111Task;
    private Runnable notifyCode115Task;
    private Runnable enableLedTask;
    private Runnable customerIdTask;
    private Runnable dimensionsTimeout;
    private Runnable deleteOfflineTask;
    private Application application;
    private Handler handler;

    public class CharacteristicData {
        public UUID uuid;
        public byte[] value;
    }

    public class QueuedCommand {
        public String address;
        public byte[] data;
        public String serviceUuid;
        public String characteristicUuid;

        public QueuedCommand() {
        }

        public QueuedCommand(String address, String serviceUuid, String characteristicUuid, byte[] data) {
        }
    }

    public static PenDeviceManager getListener(PenCommAgent agent) {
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
                String str2 = "connect gatt not null----" + e2.toString();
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
                releasePen(macFormat);
                Thread.sleep(1000L);
                connectGatt(macFormat);
            }
        } catch (Exception e3) {
            String str3 = "==connect else==" + e3.toString();
            e3.printStackTrace();
            bool = false;
        }
        return bool;
    }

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

    private void parseDataPacket(byte[] bArr, Boolean bool, Boolean bool2) {
        PenDot penDot = new PenDot();
        int i = ((bArr[1] & 255) * 256) + (bArr[3] & 255);
        penDot.sectionId = i / 1024;
        penDot.ownerId = bArr[2] & 255;
        penDot.bookId = i % 1024;
        penDot.counter = bArr[0] & 255;
        penDot.pageId = bArr[4] & 255;
        penDot.x = (bArr[5] & 255) + ((bArr[6] & 255) * 256);
        penDot.fx = ((bArr[7] & 255) * 100) / 128;
        penDot.y = (bArr[8] & 255) + ((bArr[9] & 255) * 256);
        penDot.fy = ((bArr[10] & 255) * 100) / 128;
        penDot.force = bArr[12] & 255;
        penDot.force = (penDot.force << 8) + (bArr[11] & 255);
        int i2 = (bArr[19] & 255) | ((bArr[20] << 8) & 65280);
        String valueOf = String.valueOf(i2);
        penDot.angle = i2;
        int pageId = penDot.pageId;
        if (pageId < 0) {
            return;
        }
        int bookId = penDot.bookId;
        if (bookId < 0) {
            return;
        }
        int mode = this.curPageId;
        // Modes 0 and 2 fold the book/page grid position into absolute coordinates
        if (mode == 0 || mode == 2) {
            int i5 = (bookId * 256) + pageId;
            int i6 = i5 / 74;
            int i7 = i5 % 74;
            penDot.x += i7 * 221;
            penDot.y += i6 * 217;
            penDot.pageId = 0;
            penDot.bookId = 0;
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
        long j = (bArr[13] & 255) + ((bArr[14] & 255) << 8) + ((bArr[15] & 255) << 16) + ((bArr[16] & 255) << 24);
        long j2 = 1000;
        penDot.timestamp = ((bArr[17] & 255) + ((bArr[18] & 255) << 8)) + (j * j2);
        penDot.force = scaleByMode(penDot.force);
        float f = penDot.force;
        if (!resetDone && f > 0.0f) {
            this.xCoord = calcX(i2);
            this.yCoord = calcY(i2);
            int i12 = i2;
            this.pageNo = i12;
            this.frameNo = i12;
        } else {
            int angleDiff = angleDiff(i2, this.pageNo);
            int angleDiff2 = angleDiff(i2, this.frameNo);
            if (angleDiff > 45 && angleDiff2 < 5) {
                this.xCoord = calcX(i2);
                this.yCoord = calcY(i2);
                this.pageNo = i2;
            }
            if (angleDiff2 < 10) {
                this.frameNo = i2;
            }
        }
        // Split the tilt offset into integer and hundredths parts and subtract it from the dot
        this.pageIdField = (int) this.xCoord;
        this.counterField = (int) ((this.xCoord - (float) this.pageIdField) * 100.0);
        this.dotIndex = (int) this.yCoord;
        this.gridStep = (int) ((this.yCoord - (float) this.dotIndex) * 100.0);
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
        drawDot(penDot, bool);
    }

    public PenCommAgent enableAutoConnect(boolean auto) {
        autoReconnect = auto;
        return this;
    }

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
                releasePen(this.currentMac);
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
                    releasePen(upperCase);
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
        handler.postDelayed(connectTimeoutTask, 10000L);
        return result;
    }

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
            public void onError(WriteEvent errorCode) {
            }
        });
    }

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
            reqPenInfo();
            reqPenEnableLed();
        }
    }

    public void stopPenInfo() {
        isSynced = false;
        reqPenFirmware();
    }

    private void requestFirmwareVersion() {
        Logger.d("PenCommAgent", "ReqPenMCUFirmware ...");
        writeData(currentMac, "", "", new byte[0]);
        handler.postDelayed(firmwareTimeoutTask, 10000L);
    }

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
        reqPenInfo();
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

    @Override
    public void onWriteDataSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.d("PenCommAgent", "onWriteDataSuccess ...queueCommand=" + commandQueue.size());
        if (!commandQueue.isEmpty()) {
            QueuedCommand poll;
            // Skip commands without data while more are waiting
            do {
                poll = commandQueue.poll();
            } while (poll == null || poll != null && poll.data == null && !commandQueue.isEmpty());
            if (poll != null) {
                GattCallback callback = this.callback.getGattCallback(poll.address);
                if (this.dataParser == null) {
                    this.dataParser = new PacketDecoder(this);
                }
                this.dataParser.setListener(this);
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.d("PenCommAgent", "onWriteDataSuccess write next data");
                this.dataParser.write(this.callback.getGatt(poll.address), callback, poll.serviceUuid, poll.characteristicUuid, poll.data);
            }
        }
    }

    public void setListener(PenDeviceManager listener) {
        this.connection = listener;
    }

    public void setWorking(boolean isWorking) {
        isScanning = isWorking;
    }

    public void sendPenCommand() {
        writePenCommand();
    }

    public boolean isWorking() {
        return isScanning;
    }

    public boolean isConnecting() {
        return autoConnect;
    }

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
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}

package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import pen.comm.agent.listener.CharacteristicListener;
import pen.comm.agent.listener.DataListener;
import pen.comm.agent.listener.PenDataListener;
import pen.comm.agent.listener.PenDeviceManager;
import pen.comm.agent.support.AppContextHolder;
import pen.comm.agent.support.Logger;

// Manages communication with a pen over Bluetooth.
public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {
    public static final String TAG = "PenCommAgent";
    private int frameNo;
    private byte mode;
    private int noteNo;
    private int pageNo;
    private PacketDecoder dataParser;
    private int dataLength;
    private int cutoff;
    private int pendingCount;
    private float maxPressure;
    private BluetoothAdapter bluetoothAdapter;
    private int sampleCount;
    private DeviceSession callback;
    private PenDeviceManager connection;
    private int sessionId;
    private float scaleY;
    private String currentMac;
    private float scaleX;
    private SQLiteDatabase database;
    private int hoverRate;
    private int sampleTail;
    private boolean autoConnect;
    private boolean connected;
    private boolean running;
    private PenCallbacks.StateListener callback2;
    private Thread workerThread;
    private ConcurrentLinkedQueue<CharacteristicData> notifyQueue;
    private ConcurrentLinkedQueue<QueuedCommand> commandQueue;
    private StrokeCorrector commandSender;
    private DotPacket dot;
    private SimpleDateFormat dateFormat;
    private byte dotType;
    private int progressNum;
    private Boolean offlineFlag;
    private int bufferIndex;
    private int writeIndex;
    private int maxForce;
    private int pointCount;
    private int gridStep;
    private int dotIndex;
    private float[] fitX;
    private int ackCount;
    private long lastPenEvent;
    private long endTime;
    private boolean batchMode;
    private Boolean isSynced;
    private PenDot prevDot;
    private double minRatio;
    private double maxRatio;
    private PenDot[] notePointDots;
    private int ackWindow;
    private int frameSize;
    private boolean autoReconnect;
    private int sampleIndex;
    private double lastDistance;
    private boolean reconnecting;
    private boolean penDown;
    private long lastTimestamp;
    private Runnable scanTimeoutTask;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private int retryCount;
    private Runnable autoOffTimeTask;
    private Runnable infoTask;
    private Runnable confirmTimeoutTask;
    private Runnable readConfTask;
    private Runnable waitResultFromPenTask;
    private Runnable enableLedTask;
    private Application application;
    private Handler handler;

    @Override
    public void onWriteFailure(PenEvent data) {
        Logger.warn(TAG, "onWriteDataFailure ...queueCommand=" + this.commandQueue.size());
        if (!this.commandQueue.isEmpty()) {
            QueuedCommand queueCommand = null;
            // skip placeholder entries without data while more commands are queued
            while (true) {
                queueCommand = this.commandQueue.poll();
                if (queueCommand != null && (queueCommand == null || queueCommand.data != null || this.commandQueue.isEmpty())) {
                    break;
                }
            }
            if (queueCommand != null) {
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

    public void resumeOfflineSync() {
        this.isSynced = Boolean.valueOf(false);
        reqPenName();
    }

    @Override
    public void onDescriptorWriteSuccess(BluetoothGatt bleGatt, BluetoothGattDescriptor descriptor, int status) {
        if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Logger.info(TAG, "onWriteDescriptorSuccess: COMMAND_NOTIFY ");
            setStrokeNotify(this.currentMac);
        } else if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Logger.info(TAG, "onWriteDescriptorSuccess: STROKE_NOTIFY ");
            enableOfflineNotify(this.currentMac);
        } else if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            this.commandQueue.clear();
            this.connection.onConnected();
            Logger.info(TAG, "onWriteDescriptorSuccess: OFFLINE_NOTIFY ");
            this.penDown = true;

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
        reqOfflineDataList();
    }

    @Override
    public void logWriteEvent(PenEvent data) {

        Logger.warn(TAG, data.getData() + "");


    }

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
        releasePen(mac);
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


    public void startScan(int scanPeriod, PenCallbacks.StateListener scanCallback) {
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

    public void scanForPens(PenCallbacks.StateListener scanCallback) {
        startScan(10000, scanCallback);
    }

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
        writeOfflinePauseOrContinue(data);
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

    public void updateWhiteList(String currentMac) {
        String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
        AppContextHolder.ensureDirectory(dbPath);
        this.database = SQLiteDatabase.openOrCreateDatabase(dbPath + "/whiteList.db", null);
        this.database.execSQL("PRAGMA synchronous = OFF;");
        createTable(this.database, Boolean.valueOf(true));
        if (!isInWhiteList(this.database, currentMac) && this.database != null) {
            this.database.delete("whiteList", "mac = ?", new String[]{currentMac});
            this.database.close();
        }
    }


    public class CharacteristicData {
        public UUID uuid;
        public byte[] value;

    }

    public class QueuedCommand {
        public String address;
        public byte[] data;
        public String serviceUuid;
        public String characteristicUuid;

        public QueuedCommand(String address, String serviceUuid, String characteristicUuid, byte[] data) {
        }

        public QueuedCommand() {
        }
    }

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
    }
}

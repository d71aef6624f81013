package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.agent.listener.CharacteristicListener;
import pen.agent.listener.DataListener;
import pen.agent.listener.PenDataListener;
import pen.agent.listener.PenDeviceManager;
import pen.agent.util.Logger;

public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {
    private static int modelCode = 16;
    private static boolean firstDot = false;
    private int frameCounter;
    private byte mode;
    private int errorCount;
    private int pendingCount;
    private int cutoff;
    private int connectState;
    private int maxForce;
    private int frameNo;
    private float dotX;
    private float dotY;
    private float dotRadian;
    private float dotAngle;
    private int noteNo;
    private int pageNo;
    private int dotTotal;
    private DeviceSession session;
    private String currentMac;
    private BluetoothGatt bluetoothGatt;
    private PenDeviceManager connection;
    private int dataLength;
    private PenScanner device;
    private float dotSpeed;
    private String gattDeviceAddress;
    private int pageIdField;
    private int bufferIndex;
    private int bufferCount;
    private int dotIndex;
    private int dotCount;
    private int headerSize;
    private boolean running;
    private boolean connected;
    private PenScanner.PenStateListener callback2;
    private Thread workerThread;
    private long lastOid;
    private int oidRepeatCount;
    private ConcurrentLinkedQueue<CharacteristicData> notifyQueue;
    private ConcurrentLinkedQueue<QueuedCommand> commandQueue;
    private StrokeCorrector strokeCorrector;
    private Detector detector;
    private SimpleDateFormat dateFormat;
    private PenStatus packetParser;
    private int statusRequestCount;
    private byte sensitivity;
    private int offlineCount;
    private int progressNum;
    private Boolean offlineFinished;
    private double distanceSum;
    private double distanceLast;
    private double forceScale;
    private int sampleIndex;
    private int strokeIndex;
    private int pointCount;
    private byte[] lastData;
    private float[] angleBuffer;
    private boolean done;
    private int dataOffset;
    private int dataCount;
    private float[] rawBuffer;
    private boolean isPaused;
    private long endTime;
    private Boolean statusRequested;
    private PenDot currentSample;
    private double maxDistance;
    private boolean[] flags;
    private int dotType;
    private float lastRatio;
    private boolean strokeActive;
    private boolean autoReconnect;
    private boolean penDown;
    private long lastPenEvent;
    private boolean offlineResuming;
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
    private Runnable factoryResetTimeout;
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
    private Application application;
    private Handler handler;

    public class CharacteristicData {
        public UUID uuid;
        public byte[] value;
    }

    private static int payloadLength(byte[] data) {
        if (data.length < 2) {
            return 0;
        }
        return Math.min(data[1] & 0xff, data.length - 2);
    }

    private void handleNotification(byte[] data) {
        Boolean falseValue = Boolean.FALSE;
        boolean status = false;
        byte command = data[0];
        PenDeviceManager listener = connection;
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
                        packetParser.name = name;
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
                        handler.removeCallbacks(nameWriteTimeout);
                        break;
                    }
                case -91:
                    {
                        int length = payloadLength(data);
                        byte[] payload = new byte[length];
                        System.arraycopy(data, 2, payload, 0, length);
                        String mac = formatMac(payload, length);
                        String log = "NOTIFY_MAC:" + mac;
                        packetParser.mac = mac;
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
                        packetParser.firmware = firmware;
                        connection.onReceiveFirmware(firmware);
                        handler.removeCallbacks(firmwareReadTimeout);
                        break;
                    }
                case -87:
                    {
                        byte battery = (byte) (data[2] & 0xff);
                        Boolean charging = data[3] == 1 ? true : status;
                        String log = "NOTIFY_BATTERY:" + (int) battery + ",PEN_CHARGING:" + charging;
                        packetParser.battery = battery;
                        connection.onReceiveBattery(battery, charging);
                        handler.removeCallbacks(batteryReadTimeout);
                        break;
                    }
                case -85:
                    {
                        int low = data[2] & 0xff | data[3] << 8 & 0xff00 | data[4] << 16 & 0xff0000;
                        long seconds = data[5] << 24 & ~0xffffff | low;
                        String log = "NOTIFY_TIME:" + seconds;
                        if (penDown && autoReconnect) {
                            penDown = false;
                            // pen time counts seconds since 2010-01-01 00:00 UTC
                            this.lastPenEvent = System.currentTimeMillis() - (1262275200L + seconds) * 1000L;
                        }
                        packetParser.time = seconds;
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
                        handler.removeCallbacks(timeWriteTimeout);
                        break;
                    }
                case -79:
                    {
                        byte[] payload = new byte[2];
                        System.arraycopy(data, 2, payload, 0, 2);
                        byte autoOffTime = (byte) (payload[0] & 0xff | payload[1] << 8 & 0xff00);
                        String log = "NOTIFY_AUTOOFFTIME:" + (int) autoOffTime;
                        packetParser.autoOffTime = autoOffTime;
                        connection.onReceiveAutoOffTime(autoOffTime);
                        handler.removeCallbacks(autoOffTimeReadTimeout);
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
                        packetParser.autoOnMode = autoOnMode;
                        connection.onReceiveAutoOnMode(autoOnMode);
                        handler.removeCallbacks(autoOnModeReadTimeout);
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
                        packetParser.beep = beep;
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
                        int count = (payload[0] & 0xff | payload[1] << 8 & 0xff00 | payload[2] << 16 & 0xff0000
                                | payload[3] << 24 & ~0xffffff) / 10;
                        offlineCount = count;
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
                        String log = "NOTIFY_OFFLINE_UPLOAD_STATUS:" + started + ",firstDot=" + PenCommAgent.firstDot;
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
                        packetParser.sensitivity = value;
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
                        handler.removeCallbacks(sensitivityWriteTimeout);
                        break;
                    }
                case -43:
                    {
                        byte led = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_LED:" + (int) led;
                        packetParser.led = led;
                        connection.onReceiveLed(led);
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
                        if (PenCommAgent.modelCode == 16) {
                            version = "YX-201-" + version;
                        }
                        String log = "NOTIFY_MCUFIRMWARE:" + version;
                        packetParser.mcuFirmware = version;
                        connection.onReceiveMcuFirmware(version);
                        handler.removeCallbacks(mcuFirmwareReadTimeout);
                        break;
                    }
                case -35:
                    {
                        int customer = data[2] & 0xff | data[3] << 8 & 0xff00;
                        int lowByte = data[4] & 0xff;
                        int project = data[5] << 8 & 0xff00 | lowByte;
                        String customerId = Integer.toString(customer) + " " + Integer.toString(project);
                        String log = "NOTIFY_CUSTOMER_ID:" + customerId;
                        packetParser.customerId = customerId;
                        break;
                    }
                case -33:
                    {
                        String log = "NOTIFY_WRITE_CUSTOMERID:" + (data[2] == 0 ? true : status);
                        break;
                    }
                case -31:
                    {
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
                        if ((data[2] & 0x10) != 0) {
                            return;
                        }
                        if (lastOid == oid) {
                            oidRepeatCount++;
                        } else {
                            oidRepeatCount = 0;
                        }
                        lastOid = oid;
                        OidCode code = new OidCode();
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
                        PenCommAgent.modelCode = type;
                        applyPenType(type);
                        if (PenCommAgent.modelCode == 3) {
                            String log = "ReqPenOffLineDataList :" + PenCommAgent.modelCode;
                            requestOfflineDataList();
                        }
                        int penType = PenCommAgent.modelCode;
                        if (penType == 8 || penType == 9) {
                            configurePenMode(2);
                        }
                        String log = "NOTIFY_PEN_TYPE penType:" + (int) type;
                        String typeName = penTypeName(type);
                        packetParser.penType = typeName;
                        connection.onReceivePenType(typeName);
                        handler.removeCallbacks(penTypeReadTimeout);
                        break;
                    }
                case -25:
                    {
                        byte value = (byte) (data[2] & 0xff);
                        String log = "NOTIFY_PEN_DOTTYPE :" + (int) value;
                        packetParser.dotType = value;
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
                        penStatus.dataType = value;
                        connection.onReceivePenStatus(penStatus);
                        handler.removeCallbacks(dataTypeReadTimeout);
                        break;
                    }
                case -19:
                    {
                        Boolean enableLed = data[2] != 1 ? false : enabled;
                        String log = "NOTIFY_PENENABLE_LED :" + enableLed;
                        packetParser.enableLed = enableLed;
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
                        packetParser.usbMode = usbMode;
                        break;
                    }
                default:
                    break;
            }
        } else {
            Logger.i("PenCommAgent", "penSignal Callback is null");
        }
    }
}

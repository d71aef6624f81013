/*
 * Manages a single Android Bluetooth LE link as a lazily created singleton: it scans, connects,
 * discovers services, subscribes to characteristic updates and writes commands. Incoming
 * characteristic values are converted to hex text and passed to PacketManager. Connection, scan
 * and discovery events go to BleMessageHub as numbered messages. Outgoing commands pass through
 * writeData to a dedicated handler thread, which turns the hex back into bytes and writes them to
 * the characteristic chosen during discovery. init must run first, because it sets the adapter,
 * the message hub and the writer thread that the other methods use; release tears these down
 * again.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.ble.BleMessageHub;
import app.common.BleException;
import app.common.BleScanResult;
import app.log.Logger;
import app.protocol.PacketManager;
import app.pen.PenListener;
import app.util.HexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class BleManager {
    private static final String TAG = "BleManager";

    /**
     * Client configuration descriptor; writing it switches notifications or indications on or off
     * for a characteristic.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * This service and the characteristic below are used by writeBytes, and updates from that
     * characteristic are routed to PacketManager.sendString.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");

    /**
     * Service, write and notify UUIDs are matched with String.equals against UUID.toString(),
     * which yields lowercase, so these texts must stay lowercase for discovery to find them.
     */
    private static final String SERVICE_UUID_TEXT_SPP = "69400001-b5a3-f393-e0a9-e50e24dcca99";
    /**
     * Used as a characteristic UUID, not a service UUID: the characteristic with this UUID becomes
     * writeCharacteristic.
     */
    private static final String SERVICE_UUID_TEXT = "69400003-b5a3-f393-e0a9-e50e24dcca99";
    private static final String NOTIFY_CHARACTERISTIC_UUID_TEXT = "69400002-b5a3-f393-e0a9-e50e24dcca99";
    /**
     * Case-sensitive substring searched for in the advertised device name by isSppDeviceAddress.
     */
    private static final String SPP_NAME_FILTER = "SPP";

    /**
     * Message code that the writer thread acts on; messages with other codes are ignored there.
     */
    private static final int MSG_WRITE = 1000;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BleManager instance = null;
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Static, so the write spacing chosen by writeData follows whatever setMode last stored.
     */
    private static volatile Mode mode = Mode.NORMAL;


    private Context context = null;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothGatt bluetoothGatt = null;

    private BluetoothGattCharacteristic writeCharacteristic = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private BluetoothGattCharacteristic indicateCharacteristic = null;

    /**
     * Set by init; most public methods throw BleException while it is false.
     */
    public boolean initialized = false;
    private boolean scanning = false;
    private Timer scanTimer;
    /**
     * Scan length in milliseconds, 10 s by default, read only when startScan schedules its timer.
     */
    private long scanTimeout = 10000;

    /**
     * Every advertisement seen by scanCallback is stored by MAC address, and a later one replaces
     * an earlier one. Nothing here removes entries, so SPP checks work for any device seen since
     * startup.
     */
    private HashMap<String, BleScanResult> devicesByAddress = new HashMap<>();

    private BleMessageHub messageHub = null;
    private BleScanResult currentDevice;
    private boolean connecting = false;
    private boolean connected = false;
    private Handler writeHandler = null;
    private HandlerThread writeHandlerThread = null;
    /**
     * Starts at 1 and rises by one for each write still waiting on the writer thread; NORMAL-mode
     * delays are computed from it.
     */
    private AtomicInteger writeCounter = new AtomicInteger(1);

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // UUIDs are compared ignoring case, and values from any other characteristic are
            // dropped.
            String uuid = characteristic.getUuid().toString();
            byte[] temp = characteristic.getValue();
            String hexString = HexUtils.bytesToHex(temp);
            if (uuid.equalsIgnoreCase(NOTIFY_CHARACTERISTIC_UUID_TEXT)) {
                Logger.getInstance().debug("--- revice original data:" + hexString);
                PacketManager.getInstance().send(hexString);
            } else if (uuid.equalsIgnoreCase(BleManager.CHARACTERISTIC_UUID.toString())) {
                PacketManager.getInstance().sendString(hexString);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            String string = "---onCharacteristicRead: " + characteristic.getValue();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Keeps the callback's client and starts discovery at once, so the subscriptions in
            // onServicesDiscovered follow every new connection.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                bluetoothGatt = gatt;
                gatt.discoverServices();
            }

            // Runs for every state change, including the connected one handled just above.
            updateConnectionState(newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // After a successful MTU change, message 6 is posted and services are discovered again
            // so the characteristic fields are re-resolved; a failure only posts message 7.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                messageHub.sendMessage(6, null);
                gatt.discoverServices();
            } else {
                messageHub.sendMessage(7, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The client is stored only on success, but the services are walked whatever the
            // status is.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                bluetoothGatt = gatt;
            }

            List<BluetoothGattService> gattServices = gatt.getServices();
            for (int i = 0; i < gattServices.size(); i++) {
                BluetoothGattService gattService = gattServices.get(i);
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                // Write and notify characteristics are taken only from this service. Message 5 is
                // posted each time the write characteristic is found.
                if (gattService.getUuid().toString().equals(SERVICE_UUID_TEXT_SPP)) {
                    for (int j = 0; j < gattCharacteristics.size(); j++) {
                        BluetoothGattCharacteristic gattCharacteristic = gattCharacteristics.get(j);
                        if (gattCharacteristic.getUuid().toString().equals(SERVICE_UUID_TEXT)) {
                            writeCharacteristic = gattCharacteristic;
                            messageHub.sendMessage(5, null);
                        }
                        if (gattCharacteristic.getUuid().toString().equals(NOTIFY_CHARACTERISTIC_UUID_TEXT)) {
                            notifyCharacteristic = gattCharacteristic;
                            // Both helpers write the same descriptor, first with the notification
                            // value and then with the indication value.
                            setNotificationEnabled(true, notifyCharacteristic);
                            setIndicationEnabled(true, notifyCharacteristic);
                        }
                    }
                }

                // This loop covers every service, not only the SPP one; if several characteristics
                // match, the last match becomes indicateCharacteristic.
                for (int j = 0; j < gattCharacteristics.size(); j++) {
                    BluetoothGattCharacteristic gattCharacteristic = gattCharacteristics.get(j);
                    if (gattCharacteristic.getUuid().toString()
                            .equals(CHARACTERISTIC_UUID.toString())) {
                        indicateCharacteristic = gattCharacteristic;
                        setCharacteristicNotify(indicateCharacteristic, true);
                    }

                }
            }
            super.onServicesDiscovered(gatt, status);
        }
    };

    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, byte[] bytes) {
            // Each advertisement is cached and reported to the hub as message 3.
            BleScanResult scanResult = new BleScanResult(bluetoothDevice, rssi);
            BleManager.this.devicesByAddress.put(bluetoothDevice.getAddress(), scanResult);
            messageHub.sendMessage(3, scanResult);
        }
    };

    private BleManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }

        return instance;
    }

    /**
     * The writer thread handles messages one at a time in order of due time. A write is skipped
     * when no write characteristic or client exists yet, but the counter is still lowered so that
     * later delays stay in step.
     */
    private void initWriteThread(){
        writeHandlerThread = new HandlerThread("ble_writer");
        writeHandlerThread.start();
        writeHandler = new Handler(writeHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(message.what == MSG_WRITE){
                    // obj is the command string queued by writeData, expected to be hex text.
                    String content = message.obj.toString();
                    Logger.getInstance().debug("--- write command:" + content);
                    if(writeCharacteristic!=null && bluetoothGatt!=null){
                        writeCharacteristic.setValue(HexUtils.hexToBytes(content));
                        bluetoothGatt.writeCharacteristic(writeCharacteristic);
                    }

                    writeCounter.decrementAndGet();
                }
                // Returning false lets the Handler's own handleMessage run too, and that method
                // does nothing here.
                return false;
            }
        });
    }

    /**
     * Any state other than connected counts as disconnected. Message 1 is posted on connect and
     * message 2 otherwise; a new connection also resets both this class and PacketManager to
     * normal mode.
     */
    private void updateConnectionState(int state) {
        if (state == BluetoothGatt.STATE_CONNECTED) {
            connected = true;
            connecting = false;
            messageHub.sendMessage(1, null);
            getInstance().setMode(Mode.NORMAL);
            PacketManager.getInstance().setMode(PacketManager.WorkMode.NORMAL);
            return;
        }

        connected = false;
        connecting = false;
        messageHub.sendMessage(2, null);
    }

    /**
     * Unlike the two helpers below, this one ignores the result of setCharacteristicNotification.
     * It returns false when the adapter, the client or the descriptor is missing, and otherwise
     * returns whether the descriptor write started.
     */
    private boolean setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return false;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        boolean ret = false;
        if (enabled && clientConfig != null) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            ret = bluetoothGatt.writeDescriptor(clientConfig);
        } else if (clientConfig != null) {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            ret = bluetoothGatt.writeDescriptor(clientConfig);
        }

        return ret;
    }

    /**
     * Writes directly, without the queue, using write-without-response to CHARACTERISTIC_UUID
     * under SERVICE_UUID. It returns true only when the platform accepted the write.
     */
    private boolean writeBytes(byte[] bytes) {
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
            if (characteristic == null) {
                return false;
            } else {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                characteristic.setValue(bytes);
                if (!bluetoothGatt.writeCharacteristic(characteristic)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Disabling writes the same value that turns notifications off, because one descriptor value
     * turns off both kinds.
     */
    private boolean setIndicationEnabled(boolean enabled, BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        if (bluetoothGatt.setCharacteristicNotification(characteristic, enabled) == false) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }

        if (enabled) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }


        boolean ret = bluetoothGatt.writeDescriptor(descriptor);
        return ret;
    }

    private boolean setNotificationEnabled(boolean enabled, BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        if (bluetoothGatt.setCharacteristicNotification(characteristic, enabled) == false) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }

        if (enabled) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }

        boolean ret = bluetoothGatt.writeDescriptor(descriptor);
        return ret;
    }

    /**
     * Must be called before the other public methods. The context must be non-null, because the
     * Bluetooth system service is looked up from it.
     */
    public void init(Context context) {
        this.context = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        initialized = true;
        messageHub = BleMessageHub.getInstance();
        initWriteThread();
    }

    public boolean isBluetoothEnabled() throws BleException {
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }
        return bluetoothAdapter.isEnabled();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Matches only against the scan cache, so a device that was never seen in a scan is reported
     * as not SPP, even when its name matches.
     */
    public boolean isSppDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return false;
        }
        return isSppDeviceAddress(bluetoothDevice.getAddress());
    }

    public boolean isSppDevice(BleScanResult bleScanResult) {
        if (bleScanResult == null) {
            return false;
        }

        return isSppDeviceAddress(bleScanResult.getDevice().getAddress());
    }

    /**
     * Example: a cached device named "Pen-SPP" returns true, while one with no name or the name
     * "pen-spp" returns false.
     */
    public boolean isSppDeviceAddress(String deviceAddress) {
        BleScanResult bleScanResult = devicesByAddress.get(deviceAddress);
        if (bleScanResult == null) {
            return false;
        }

        BluetoothDevice bluetoothDevice = bleScanResult.getDevice();
        if (bluetoothDevice == null) {
            return false;
        }

        if (TextUtils.isEmpty(bluetoothDevice.getName())) {
            return false;
        }

        if (bluetoothDevice.getName().contains(SPP_NAME_FILTER)) {
            return true;
        }
        return false;
    }

    /**
     * disconnect runs first, while the hub still exists, because it posts a state message through
     * that hub. quitSafely still runs messages that are already due but drops delayed writes, so
     * the counter is reset to 1.
     */
    public void release() {
        this.disconnect();
        if (messageHub != null) {
            messageHub.release();
            messageHub = null;
        }

        if(writeHandlerThread!=null){
            writeHandlerThread.quitSafely();
            writeCounter.set(1);
            writeHandlerThread = null;
        }

        if(writeHandler!=null){
            writeHandler.removeCallbacksAndMessages(null);
            writeHandler = null;
        }

        connecting = false;
        connected = false;
        PacketManager.getInstance().release();
    }

    /**
     * Sends one zero byte through writeBytes, not through the timed queue.
     */
    public void sendPing() {
        byte[] data = new byte[1];
        data[0] = 0;
        writeBytes(data);
    }

    public void registerHandler(Handler handler) throws BleException {
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }

        PacketManager.getInstance().setUiHandler(handler);
    }

    public void setDataListener(PenListener listener) throws BleException {
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }

        PacketManager.getInstance().addListener(listener);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * The result arrives in onMtuChanged. This needs API 21 or later and a client created by
     * connect.
     */
    public void requestMtu(int mtu) {
        if (Build.VERSION.SDK_INT >= 21) {
            bluetoothGatt.requestMtu(mtu);
        }
    }

    /**
     * The value is passed unchanged to PacketManager.setPacketLength.
     */
    public void setReceiveTimeout(int milliseconds) {
        PacketManager.getInstance().setPacketLength(milliseconds);
    }

    public void setConnectionPriority(int priority) {
        if (Build.VERSION.SDK_INT >= 21) {
            bluetoothGatt.requestConnectionPriority(priority);
        }
    }

    public void setScanTimeout(long milliseconds) {
        scanTimeout = milliseconds;
    }

    /**
     * A timer stops the scan after scanTimeout milliseconds, calling stopScan on the timer's own
     * thread.
     */
    public void startScan() throws BleException {
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }
        scanning = true;
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(scanCallback);
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopScan();
                }
            }, scanTimeout);
        }
    }

    /**
     * Cancels the timer, stops the LE scan and posts message 4. The adapter check keeps this
     * harmless before init.
     */
    public void stopScan() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (bluetoothAdapter != null && scanCallback != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
            scanning = false;
            messageHub.sendMessage(4, null);
        }
    }

    /**
     * Commands are dropped when the SDK is not initialized, when no link is up, or when the
     * command is null or empty. In NORMAL mode the delay is counter times 100 ms. For example,
     * three quick calls on an empty queue raise the counter to 2, 3 and 4, giving delays of 200,
     * 300 and 400 ms, so the writes go out about 100 ms apart. OTA mode queues each write at once
     * but still counts it.
     */
    public void writeData(String command) {
        if (!initialized || !connected) {
            return;
        }

        if(TextUtils.isEmpty(command)){
            return;
        }

        Message msg = writeHandler.obtainMessage();
        msg.what = MSG_WRITE;
        msg.obj = command;

        writeCounter.incrementAndGet();
        if(mode==Mode.NORMAL){
            writeHandler.sendMessageDelayed(msg, writeCounter.get()*100);
        }else if(mode == Mode.OTA){
            writeHandler.sendMessage(msg);
        }
    }

    /**
     * A second call is ignored until a state change clears connecting. Any scan is stopped first.
     * autoConnect false asks for a direct connection.
     */
    public void connect(BleScanResult bleScanResult) throws BleException {
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }

        if (connecting) {
            return;
        }
        connecting = true;

        if (scanning) {
            stopScan();
        }

        // The previous link is closed before connecting. bluetoothGatt holds the new client from
        // the start, so a failed attempt is closed by the next connect or disconnect.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }

        BluetoothDevice bluetoothDevice = bleScanResult.getDevice();
        // currentDevice is recorded before the outcome is known, and the result arrives in
        // onConnectionStateChange.
        bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        currentDevice = bleScanResult;
    }

    public void connectByAddress(String mac) throws BleException {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC, and it runs before
        // the initialized check.
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        if(bluetoothDevice==null){
            return;
        }
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }

        if (connecting) {
            return;
        }
        connecting = true;

        if (scanning) {
            stopScan();
        }

        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }

        // On API levels above 23 the LE transport is requested explicitly.
        if (Build.VERSION.SDK_INT > 23) {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        }
        // A device connected this way gets the fixed value 50 as its rssi.
        currentDevice = new BleScanResult(bluetoothDevice, 50);
    }

    /**
     * Delegates to PacketManager.releaseMeter.
     */
    public void clearBuffer() {
        PacketManager.getInstance().releaseMeter();
    }

    /**
     * Synchronized so that overlapping calls cannot close the same client twice. The client is
     * closed and cleared, then updateConnectionState reports the adapter's profile state, which
     * posts message 1 or 2. Both flags are cleared even when there was no client.
     */
    public synchronized void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
            updateConnectionState(bluetoothAdapter.getProfileConnectionState(7));

            getInstance().setMode(Mode.NORMAL);
            PacketManager.getInstance().setMode(PacketManager.WorkMode.NORMAL);
        }

        connecting = false;
        connected = false;
    }

    /**
     * Returns true when Bluetooth is already on; otherwise returns whether the enable request was
     * accepted.
     */
    public boolean enableBluetooth() throws BleException {
        boolean ret = true;
        if (!initialized) {
            throw new BleException("请先初始化SDK");
        }

        if (!bluetoothAdapter.isEnabled()) {
            ret = bluetoothAdapter.enable();
        }
        return ret;
    }

    /**
     * Delegates to PacketManager.startMeter.
     */
    public void resetReceiver() {
        PacketManager.getInstance().startMeter();
    }

    public BleScanResult getCurrentDevice() {
        return currentDevice;
    }

    public Mode getMode()
    {
        return mode;
    }

    /**
     * NORMAL spaces queued writes by the counter; OTA queues them with no delay.
     */
    public enum Mode {
        NORMAL,
        OTA,
    }
}

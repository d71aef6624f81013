/*
 * Wraps the system Bluetooth adapter as a single shared instance that scans for Bluetooth LE
 * devices and recognises dot-matrix pens by device name. startScan registers scanCallback and
 * schedules a Timer. scanCallback stores each result in devices, keyed by address, and forwards it
 * to listener. When scanDuration elapses, scanTimeout stops the scan and notifies listener. The
 * isPen overloads only look in devices, so a pen is recognised only if it was seen since the last
 * stopScan.
 */
package com.melnora.app.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.melnora.app.MyApplication;

import com.sprsoft.blesdk.model.BleException;
import com.sprsoft.blesdk.model.BleScanResult;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BleUtils {
    /**
     * Name matching is a case-insensitive substring test, because names are upper-cased before
     * contains is checked.
     */
    private static final String PEN_G1_NAME_SUFFIX = "SMARTPEN";
    private static final String PEN_G2_NAME_SUFFIX = "SPP";

    private static final String TAG = "BleUtils";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile BleUtils mInstance;

    private boolean isScaning = false;      // 扫描标志
    /**
     * This is in milliseconds and is used as the Timer delay. It is read when startScan runs, so
     * setScanDuration only affects later scans.
     */
    private long scanDuration = 10 * 1000;  // 扫描时长

    // 扫描到的结果, <地址，结果>
    private HashMap<String, BleScanResult> devices = new HashMap<>();

    // 扫描的回调
    private ScanListener listener = null;

    private BluetoothAdapter bAdapter; //蓝牙适配器
    private BluetoothManager bluetoothManager; //蓝牙管理对象
    private Timer scanTimer;            // 扫描计时器

    // 扫描回调
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BleScanResult result = new BleScanResult(device, rssi);
            // Results are keyed by address, so repeated advertisements from one device replace its
            // entry with the latest rssi.
            devices.put(device.getAddress(), result);
            // The listener fires on every advertisement, including repeats from a device already
            // in devices.
            if (listener != null) listener.onScanDevice(result);
        }
    };

    public static BleUtils getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (BleUtils.class) {
                if (mInstance == null) {
                    mInstance = new BleUtils();
                }
            }
        }
        return mInstance;
    }

    private BleUtils() {
        bluetoothManager = (BluetoothManager) MyApplication.Companion.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is looked up once here and reused by every other method.
        bAdapter = bluetoothManager.getAdapter();
    }

    public boolean enableBle() throws BleException{
        if(!bAdapter.isEnabled()){
            // enable only starts turning the adapter on, so true means the request began, not that
            // Bluetooth is already on.
            return bAdapter.enable();
        }else{
            return true;
        }
    }

    // 判断蓝牙开启
    public boolean isBleOpen() throws BleException{
        return bAdapter.isEnabled();
    }

    /**
     * 判断是否为点阵笔G1
     *
     * @param name 蓝牙设备名称
     * @return true 为点阵笔G1
     */
    public boolean isG1Pen(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // For example, "smartpen-01" becomes "SMARTPEN-01", which contains the G1 suffix, so this
        // returns true.
        return name.toUpperCase().contains(PEN_G1_NAME_SUFFIX);
    }

    /**
     * 判断是否为点阵笔G2
     *
     * @param name 蓝牙设备名称
     * @return true 为点阵笔G2
     */
    public boolean isG2Pen(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.toUpperCase().contains(PEN_G2_NAME_SUFFIX);
    }

    /**
     * 判断点阵笔设备
     *
     * @param p 蓝牙设备
     * @return true 为点阵笔
     */
    public boolean isPen(BleScanResult p) {
        if (p == null) return false;

        // The decision comes from the devices map lookup by address, not from the name this result
        // carries.
        return isPen(p.getDevice().getAddress());
    }

    /**
     * 判断点阵笔设备
     *
     * @param p 蓝牙设备
     * @return true 为点阵笔
     */
    public boolean isPen(BluetoothDevice p) {
        if (p == null) return false;

        return isPen(p.getAddress());
    }

    /**
     * 判断点阵笔设备
     *
     * @param macAddr 蓝牙设备地址
     * @return true 为点阵笔
     */
    public boolean isPen(String macAddr) {

        // devices is emptied by stopScan, so after a stop every address returns false until a new
        // scan sees the device again.
        BleScanResult bleScanResult = devices.get(macAddr);

        if (bleScanResult == null) {
            return false;
        }

        BluetoothDevice p = bleScanResult.getDevice();

        if (p == null) {
            return false;
        }

        if (TextUtils.isEmpty(p.getName())) {
            return false;
        }

        // For example, "Pen_spp" fails the G1 check but its upper-cased form "PEN_SPP" contains
        // "SPP", so it counts as a pen.
        return isG1Pen(p.getName()) || isG2Pen(p.getName());
    }

    // 判断扫描状态
    public boolean isScaning() {
        return isScaning;
    }

    // 扫描定时结束回调，关闭扫描
    public void scanTimeout() {
        // The scan stops before the listener is called, so the callback already sees isScaning
        // false and an empty devices map.
        stopScan();
        if (listener != null) listener.onSanTimeout();
    }

    // 扫描动作设置接口
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    // 设置扫描时长
    public void setScanDuration(long duration) {
        scanDuration = duration;
    }

    // 开始扫描，到时后自动停止
    public void startScan() throws BleException {
        // 记录扫描状态，已扫描
        isScaning = true;

        // 开启扫描
        if (bAdapter != null) {
            bAdapter.startLeScan(scanCallback);

            scanTimer = new Timer();
            // Timer runs this task on its own background thread, so scanTimeout and onSanTimeout
            // run off the thread that called startScan.
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scanTimeout();
                }
            }, scanDuration);
        }
    }

    // 停止扫描
    public void stopScan() {

        if (scanTimer != null) {
            // Cancelling keeps a pending timeout from firing after a manual stop. A cancelled
            // Timer cannot schedule again, so startScan creates a new one.
            scanTimer.cancel();
            scanTimer = null;
        }

        if (bAdapter != null && scanCallback != null) {
            bAdapter.stopLeScan(scanCallback);
            isScaning = false;
        }

        devices.clear();
    }

    public interface ScanListener {
        void onSanTimeout();

        void onScanDevice(BleScanResult result);
    }

}

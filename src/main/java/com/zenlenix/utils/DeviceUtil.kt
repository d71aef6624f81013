/*
 * Collects hardware and build identifiers from Android services into a DeviceInfo, optionally
 * serialized to JSON with Gson. The IMEI, Wi-Fi MAC, serial and Bluetooth getters catch their own
 * exceptions and fall back to an empty string or a fixed address string. Because of these
 * fallbacks, getDeviceInfo receives a value for each of those fields. The device number used as
 * the unique value is the Wi-Fi MAC alone.
 */
package com.zenlenix.utils

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import android.telephony.TelephonyManager

import com.zenlenix.bean.DeviceInfo
import com.google.gson.Gson

import java.net.NetworkInterface
import java.net.SocketException

/**
 * 设备信息
 */
object DeviceUtil {

    /**
     * IMEI 即：International Mobile Equipment Identity （国际移动设备标识）
     *
     * 获取设备的IMEI码
     *
     * @param context
     * Android 上下文
     * @return 获取失败时，返回空字符串
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("HardwareIds")
    fun getIMEI(context: Context): String {
        try {
            val mTelephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Without READ_PHONE_STATE an empty string returns before deviceId is read; any
            // exception from the service also yields an empty string.
            return if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ""
            } else mTelephonyMgr.deviceId
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }


    /**
     * 获取Wifi mac地址
     */
    val wifiMacAddress: String
        get() {
            try {
                // eth1 is tried before wlan0; the fixed fallback string is used only if both
                // lookups return null.
                var nif: NetworkInterface? = NetworkInterface.getByName("eth1")
                if (nif == null) {
                    nif = NetworkInterface.getByName("wlan0")
                }
                if (nif == null) {
                    return "02:00:00:00:00:02"
                }
                // A null hardwareAddress, meaning no readable address, also gives the fallback.
                val macBytes = nif.hardwareAddress ?: return "02:00:00:00:00:02"
                val buf = StringBuffer()
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; a negative byte
                    // prints as its unsigned value, so -1 gives "FF:".
                    val section = String.format("%02X:", b)
                    buf.append(section)
                }
                // Drops the trailing colon, so bytes 0x0A and 0xFF build "0A:FF:" and return
                // "0A:FF"; an empty address skips this and returns an empty string.
                if (buf.isNotEmpty()) {
                    buf.deleteCharAt(buf.length - 1)
                }
                return buf.toString()
            } catch (e: SocketException) {
                e.printStackTrace()
            }

            return "02:00:00:00:00:02"
        }

    /**
     * Android 设备号
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * 获取设备序列号
     */
    val serialNumber: String
        get() {
            var serialNumber = ""

            // A failure reading Build.SERIAL leaves the empty string as the result.
            try {
                serialNumber = Build.SERIAL
            } catch (e: Exception) {

            }

            return serialNumber
        }

    /**
     * 获取编译信息
     */
    val id: String
        get() = Build.ID

    /**
     * 蓝牙地址
     */
    val bluetoothMacAddress: String
        get() {
            try {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // The address is read by reflection through the adapter's private mService field
                // and its getAddress method; a missing adapter, field or method throws into the
                // catch and yields an empty string.
                val mServiceField = bluetoothAdapter.javaClass.getDeclaredField("mService")
                mServiceField.isAccessible = true
                val btManagerService = mServiceField.get(bluetoothAdapter)
                if (btManagerService != null) {
                    val getAddressMethod = btManagerService.javaClass.getMethod("getAddress")
                    val address = getAddressMethod.invoke(btManagerService)
                    // A null or non-String result gives an empty string, as does a null service.
                    return if (address != null && address is String) {
                        address
                    } else {
                        ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

    /**
     * 系统型号
     */
    private val systemModel: String
        get() = Build.MODEL

    /**
     * 获取设备信息
     * @param context Android 上下文
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun getDeviceInfo(context: Context): DeviceInfo {
        // Values are passed positionally: Android ID, Wi-Fi MAC, IMEI, serial, build ID, model.
        return DeviceInfo(getAndroidId(context), wifiMacAddress,
                getIMEI(context), serialNumber, id, systemModel)
    }

    /**
     * 获取设备信息的Json串
     * @param context 安卓上下文
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun getDeviceInfoStr(context: Context): String {
        val deviceInfo = DeviceUtil.getDeviceInfo(context)
        val gson = Gson()
        // Gson serializes the DeviceInfo fields by reflection into a JSON object string.
        return gson.toJson(deviceInfo)
    }

    /**
     * 获取设备唯一值
     * @param context 安卓上下文
     */
    fun getDeviceNo(context: Context): String {
        // The context is unused; the value is the Wi-Fi MAC, so it shares that getter's fallback
        // string when no address is found.
        return DeviceUtil.wifiMacAddress
    }

    /** The name the older home screen (MainActivity) asks for the device's unique value by. */
    fun getDeviceId(context: Context): String = getDeviceNo(context)
}

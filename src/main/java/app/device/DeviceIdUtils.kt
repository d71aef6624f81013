/*
 * Gathers identifying details of the device and serializes them as JSON. getDeviceInfoJson calls
 * createDeviceInfo, which queries the private getters in turn and packs six values into a
 * DeviceInfo that Gson turns into a string. The getters for serial, MAC and IMEI catch their own
 * exceptions and fall back to a fixed value, so one unavailable identifier does not stop the rest.
 * getBluetoothMac reads the address through reflection on the adapter's internal service, and
 * getUniqueId returns a constant.
 */
package app.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.zenlenix.bean.DeviceInfo
import java.lang.reflect.Field
import java.net.NetworkInterface

object DeviceIdUtils {

    /**
     * 设备序列号，获取失败时返回空字符串
     *
     * @see Build.SERIAL
     */
    @SuppressLint("HardwareIds")
    private fun getSerial(): String {
        var serial = ""
        try {
            // Any exception here leaves serial at its initial value.
            serial = Build.SERIAL
        } catch (e: Exception) {
        }
        return serial
    }

    /**
     * 系统构建版本号
     */
    private fun getBuildId(): String {
        val ID: String = Build.ID // 设备版本号
        return ID
    }

    /**
     * 设备型号
     */
    private fun getModel(): String {
        return Build.MODEL
    }

    /**
     * mac地址
     */
    private fun getMacAddress(): String {
        var byt: ByteArray? = null
        val sb = StringBuffer()
        try {
            // Tries the eth1 interface first and falls back to wlan0; if neither exists, if the
            // interface has no hardware address, or if an exception occurs, the fixed fallback
            // string is returned.
            var interfaces: NetworkInterface? = NetworkInterface.getByName("eth1")
            if (interfaces == null) {
                interfaces = NetworkInterface.getByName("wlan0")
            }
            if (interfaces == null) {
                return "02:00:00:00:00:02"
            }
            byt = interfaces.hardwareAddress
            if (byt == null) {
                return "02:00:00:00:00:02"
            }
            // Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A and 0xFF give
            // "0A:FF:", and the trailing colon is then dropped to give "0A:FF".
            for (b in byt) {
                val white_space = java.lang.String.format("%02X:", b) // 两位16进制
                sb.append(white_space) // 不足2位则位数补0
            }
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "02:00:00:00:00:02"
    }

    /**
     * 获取蓝牙Mac
     */
    private fun getBluetoothMac(): String {
        try {
            val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // Reflection reads the adapter's private mService field and calls getAddress on it; a
            // null service, a non-String result or any reflective failure gives an empty result.
            val mService: Field =
                bluetoothAdapter.javaClass.getDeclaredField("mService")
            // 将mService的访问权限设置为true,即可访问
            mService.isAccessible = true
            val bluetoothManagerService: Any = mService.get(bluetoothAdapter)
                ?: return ""
            val address: Any = bluetoothManagerService.javaClass
                .getMethod("getAddress")
                .invoke(bluetoothManagerService)
            return if (address is String) {
                address
            } else ""
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取androidId
     */
    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String {
        // Reads ANDROID_ID from secure settings through the content resolver, without a try block,
        // so any exception reaches createDeviceInfo.
        return Settings.Secure.getString(
            context.getContentResolver(),
            Settings.Secure.ANDROID_ID
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("HardwareIds")
    private fun getImei(context: Context): String {
        var imei = ""
        try {
            val telephonyManager: TelephonyManager =
                context.getSystemService("phone") as TelephonyManager
            // getDeviceId is called only after READ_PHONE_STATE is granted; without that
            // permission the IMEI stays empty, and any exception is printed and also gives an
            // empty value.
            if (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_PHONE_STATE"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                imei = telephonyManager.getDeviceId()
            }
            return imei
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createDeviceInfo(context: Context): DeviceInfo {
        // The getters run in this fixed order, and each result fills the DeviceInfo constructor by
        // position, so reordering the arguments changes which field receives which value.
        val androidId: String = getAndroidId(context)
        val macAddress: String = getMacAddress()
        val imei: String = getImei(context)
        val serial: String = getSerial()
        val buildId: String = getBuildId()
        val model: String = getModel()
        return DeviceInfo(androidId, macAddress, imei, serial, buildId, model)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getDeviceInfoJson(context: Context): String {
        val deviceInfo: DeviceInfo = createDeviceInfo(context)
        // Gson serializes DeviceInfo by field name, so the JSON keys follow that class's field
        // names.
        val gson = com.google.gson.Gson()
        return gson.toJson(deviceInfo)
    }

    /**
     * 获取设备唯一标识，当前始终返回空字符串
     *
     * @param context 上下文
     */
    fun getUniqueId(context: Context): String {
        val uniqueId = ""
        return uniqueId
    }
}

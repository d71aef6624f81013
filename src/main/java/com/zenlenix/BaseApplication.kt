/*
 * Keeps process-wide app state in the companion object and handles the Application lifecycle.
 * onCreate stores the running instance and works out the UI scale from the screen size.
 * attachBaseContext installs MultiDex, and low memory clears Glide's memory cache. Other code
 * reads device, account, channel, platform and token values through the companion's setters and
 * getters. Several of those setters drop empty input, so the earlier value stays. Pen dot
 * coordinates become 300-dpi page pixels through logicalToDeviceX/Y, and every alias and DotScaler
 * forwards to them.
 */
package com.zenlenix

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.crash.CrashHandler
import app.crash.LogUtils
import app.device.AesUtil
import app.device.DensityUtil
import com.zenlenix.db.DbManager
import com.bumptech.glide.Glide
import java.util.Date

/**
 * Application Base
 */
open class BaseApplication : Application() {
    /**
     * Releases the database object first, then ends the process, which also discards every
     * companion value.
     */
    override fun onTerminate() {
        super.onTerminate()
        DbManager.destroy() // 销毁数据库操作对象
        System.exit(0)
    }

    override fun onCreate() {
        super.onCreate()
        // mInstance must be set before anything calls getInstance(); until then that call throws,
        // because the field is lateinit.
        mInstance = this
        updateScale()
    }

    /**
     * Divides the longer screen side by 576, so a 1920 x 1080 screen gives 1920 / 576 ≈ 3.33. It
     * replaces the default scale of 3. When both sides are equal, the height branch runs with the
     * same result.
     */
    open fun updateScale() {
        val screenWidth = DensityUtil.getScreenWidth(this)
        val screenHeight = DensityUtil.getScreenHeight(this)
        scale = if (screenWidth > screenHeight) {
            screenWidth / 576.0f
        } else {
            screenHeight / 576.0f
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can load once the app starts.
        MultiDex.install(this@BaseApplication)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory() // 清除图片内存缓存
    }

    /** 初始化 */
    fun initSdk() {
        // onCreate does not call this, so the crash handler and logging start only when some
        // caller invokes initSdk.
        CrashHandler.getInstance().init(this, null)
        LogUtils.init()
    }

    companion object {
        const val TYPE_PRIMARY = "1"
        const val TYPE_SECONDARY = "2"

        /**
         * These values live in static fields for the life of the process and are never persisted
         * here.
         */
        private lateinit var mInstance: BaseApplication
        private var isInitialized = false
        private var isDebuggable = false
        private var designWidth = 375f
        private var scale = 3f
        private var versionCode = 0
        private var appVersion = "2.1.0"
        private var systemVersion = ""
        private var deviceId = ""
        private var deviceInfo = ""
        private var deviceNo = ""
        private var screenOffsetX = 0f
        private var screenOffsetY = 0f
        private var startTime = 0L
        private var appType = "1"
        private var token = ""
        private var accountId = ""
        private var channelId = ""
        private var platform = "1"
        private var penBeep = false
        private var penMacUploaded = false

        fun setSystemVersion(systemVersion0: String) {
            systemVersion = systemVersion0
        }

        fun getSystemVersion(): String {
            return systemVersion
        }

        fun setVersionCode(versionCode0: Int) {
            versionCode = versionCode0
        }

        fun getVersionCode(): Int {
            return versionCode
        }

        fun setDesignWidth(width0: Float) {
            designWidth = width0
        }

        fun getDesignWidth(): Float {
            return designWidth
        }

        fun setDeviceInfo(deviceInfo0: String) {
            deviceInfo = deviceInfo0
        }

        fun getDeviceInfo(): String {
            return deviceInfo
        }

        fun setDeviceNo(deviceNo0: String) {
            // Empty input is ignored, so a device number cannot be cleared through this setter;
            // setAppVersion follows the same rule.
            if (deviceNo0.isNotEmpty()) {
                deviceNo = deviceNo0
            }
        }

        fun getDeviceNo(): String {
            return deviceNo
        }

        fun setAppVersion(appVersion0: String) {
            if (appVersion0.isNotEmpty()) {
                appVersion = appVersion0
            }
        }

        fun getAppVersion(): String {
            return appVersion
        }

        fun setDeviceId(deviceId0: String?) {
            deviceId0 ?: return
            // Unlike the other setters this uses isBlank, so whitespace-only ids such as "  " are
            // dropped as well as null and empty ones.
            if (deviceId0.isBlank()) {
                return
            }
            deviceId = deviceId0
        }

        fun getDeviceId(): String {
            return deviceId
        }

        fun isInitialized(): Boolean {
            return isInitialized
        }

        fun setInitialized() {
            isInitialized = true
        }

        fun isDebuggable(): Boolean {
            return isDebuggable
        }

        fun setDebuggable(debug: Boolean) {
            isDebuggable = debug
        }

        fun setChannelId(appChannelId: String?) {
            appChannelId ?: return
            if (appChannelId.isNotEmpty()) {
                channelId = appChannelId
            }
        }

        /**
         * Returns a fixed fallback name only while no non-empty channel has been stored.
         * setChannelId ignores null and empty input, so once a channel is set the fallback never
         * comes back.
         */
        fun getChannelOrDefault(): String {
            return channelId.ifEmpty { "acme" }
        }

        fun setScreenOffsets(offsetX: Float, offsetY: Float) {
            screenOffsetX = offsetX
            screenOffsetY = offsetY
        }

        fun getScreenOffsetX(): Float {
            return screenOffsetX
        }

        fun getScreenOffsetY(): Float {
            return screenOffsetY
        }

        fun setAccountId(accountId0: String?) {
            accountId0 ?: return
            // Null or empty input is ignored, so resetPenInfo is the only way to reset.
            if (accountId0.isEmpty()) {
                return
            }
            accountId = accountId0
        }

        fun getAccountId(): String {
            return accountId
        }

        fun resetPenInfo() {
            // Clears only the account id; the platform, pen-beep and MAC-uploaded values keep
            // their state.
            accountId = ""
        }

        fun setPlatform(platform0: String?) {
            // Null becomes an empty string rather than "1"; only resetPenConnection restores "1".
            platform = platform0 ?: ""
        }

        fun resetPenConnection() {
            platform = "1"
        }

        fun getPlatform(): String {
            return platform
        }

        /** The platform under the name the dictation base reads. */
        val platformFlag: String get() = platform

        fun setPenBeep(enabled: Boolean) {
            penBeep = enabled
        }

        /** The app config's config.pen.show.video value, which the main screen hands over. */
        private var showPenVideo = ""

        fun setShowPenVideo(show: String) {
            showPenVideo = show
        }

        /**
         * The model-essay type under the names the write-library and works screens use: the channel
         * global that the write requests send (setChannelId / getChannelOrDefault).
         */
        fun currentModelEssayType(): String = getChannelOrDefault()

        /**
         * Goes through setChannelId, so a null or empty type leaves the previous channel in place.
         */
        fun saveModelEssayType(type: String?) = setChannelId(type)

        fun isPenMacUploaded(): Boolean {
            return penMacUploaded
        }

        fun setPenMacUploaded() {
            // One-way flag: nothing here sets it back to false, so it stays true until the process
            // ends.
            penMacUploaded = true
        }

        fun setScale(scale0: Float) {
            scale = scale0
        }

        fun getScale(): Float {
            return scale
        }

        fun setStartTime(startTime0: Long) {
            startTime = startTime0
        }

        fun setAppType(appType0: String) {
            appType = appType0
        }

        fun getAppType(): String {
            return appType
        }

        fun setToken(token0: String) {
            token = token0
        }

        fun getToken(): String {
            return token
        }

        /**
         * 逻辑坐标到实际坐标，减去X偏移。
         *
         * @param de 逻辑坐标
         */
        fun logicalToDeviceX(de: Float): Float {
            // Subtracts the X offset, multiplies by 1.524, divides by 25.4 and multiplies by 300.
            // With offset 2 and de 12 that is (12 - 2) * 1.524 / 25.4 * 300 = 180. A one-argument
            // call resolves to this overload, not the defaulted one.
            return (de - screenOffsetX) * (1.524f) / 25.4f * 300f
        }

        /**
         * 逻辑坐标到实际坐标。
         *
         * @param de 逻辑坐标
         * @param inLandScape 为true时不减去X偏移
         */
        fun logicalToDeviceX(de: Float, inLandScape: Boolean = false): Float {
            // With inLandScape true the offset is skipped, so de 12 gives 12 * 1.524 / 25.4 * 300
            // = 216.
            val isScreen = if (inLandScape) de else de - screenOffsetX
            return isScreen * (1.524f) / 25.4f * 300f
        }

        /**
         * 逻辑坐标到实际坐标，减去Y偏移。
         *
         * @param de 逻辑坐标
         */
        fun logicalToDeviceY(de: Float): Float {
            return (de - screenOffsetY) * (1.524f) / 25.4f * 300f
        }

        /**
         * 逻辑坐标到实际坐标。
         *
         * @param de 逻辑坐标
         * @param inPortraitScreen 为true时不减去Y偏移
         */
        fun logicalToDeviceY(de: Float, inPortraitScreen: Boolean = false): Float {
            val isScreen = if (inPortraitScreen) de else de - screenOffsetY
            // Same arithmetic as the X version, using the Y offset.
            return (isScreen) * (1.524f) / 25.4f * 300f
        }

        /** Dot coordinate to 300-dpi page pixels, less the pen offset (the write views' name). */
        fun toDeviceX(de: Float, noOffset: Boolean = false): Float = logicalToDeviceX(de, noOffset)

        fun toDeviceY(de: Float, noOffset: Boolean = false): Float = logicalToDeviceY(de, noOffset)

        /** Dot coordinate to 300-dpi page pixels, less the pen offset (the compare views' name). */
        fun toPixelX(de: Float): Float = logicalToDeviceX(de, false)

        /**
         * toPixelX/Y always pass false, so the offset is always subtracted.
         */
        fun toPixelY(de: Float): Float = logicalToDeviceY(de, false)

        /** The same conversions as the dalrivan compare view names them: BaseApplication.application.convertX/Y. */
        val application get() = this
        fun convertX(de: Float, noOffset: Boolean = false): Float = logicalToDeviceX(de, noOffset)
        fun convertY(de: Float, noOffset: Boolean = false): Float = logicalToDeviceY(de, noOffset)
        /**
         * convertTableX/Y always pass true and never subtract an offset, while convertX/Y forward
         * noOffset.
         */
        fun convertTableX(de: Float): Float = logicalToDeviceX(de, true)
        fun convertTableY(de: Float): Float = logicalToDeviceY(de, true)

        /** Dot units to page pixels less the pen offset, as the dalrivan write views reach it. */
        @JvmField val dotScaler = DotScaler()
        /**
         * The same DotScaler object under a second name, not another instance.
         */
        @JvmField val coordinateMapper = dotScaler

        /**
         * The selected baby's id, held in memory (0 until set). CommonDataModel.updateBabyId sets it
         * through dataManager; the course, lesson, homework, circle and section requests read it
         * through instance / userInfo (Java: BaseApplication.instance.getBabyId()).
         */
        private var babyId = 0
        fun getBabyId(): Int = babyId
        fun setBabyId(babyId0: Int) {
            babyId = babyId0
        }
        /**
         * instance, dataManager and userInfo are the companion object itself, not the Application;
         * getInstance() returns the BaseApplication stored in onCreate.
         */
        @JvmField val instance = this
        @JvmField val dataManager = this
        @JvmField val userInfo = this

        fun getInstance(): BaseApplication {
            return mInstance
        }

        fun createSignature(): String {
            // Appends the current epoch milliseconds plus startTime after the fixed id text. With
            // setStartTime(5000) the stamp moves 5 s ahead, and the default 0 uses the device
            // clock unchanged. AesUtil then encrypts the text with a fixed key.
            val timeSpeed = "YOUR_APP_ID,${(Date().time + startTime)}"
            return AesUtil.encrypt(timeSpeed, "YOUR_SECRET_KEY")
        }
    }
}

/** BaseApplication.dotScaler / coordinateMapper: the write views' names for logicalToDeviceX/Y. */
class DotScaler {
    /**
     * Each method passes false, so the current offset is always subtracted; mapX/mapY return the
     * same values as scaleX/scaleY.
     */
    fun scaleX(x: Float): Float = BaseApplication.logicalToDeviceX(x, false)
    fun scaleY(y: Float): Float = BaseApplication.logicalToDeviceY(y, false)
    fun mapX(x: Float): Float = scaleX(x)
    fun mapY(y: Float): Float = scaleY(y)
}

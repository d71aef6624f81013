/*
 * Wraps a Context to build notifications on both sides of Android 8.0. Constructing it registers
 * the app's notification channel on API 26 and above, so notifications built later through
 * buildNotification can use CHANNEL_ID. The NotificationManager is fetched on first use and cached
 * for later channel calls. The companion object checks whether notifications are enabled and
 * builds or launches the app's notification settings screen, choosing the intent action and extras
 * by platform version.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

class NotificationHelper(base: Context) : ContextWrapper(base) {
    /**
     * Filled on first use by getNotificationManager and reused afterwards.
     */
    private var notificationManager: NotificationManager? = null


    /**
     * On API 26+ a channel must exist before its notifications can be posted, and creating an
     * existing channel again does not reset settings the user has changed.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2() //android 8.0 以上sdk api
        }
    }


    private fun getNotificationManager() : NotificationManager {
        if (notificationManager == null) {
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager!!
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createNotificationChannel2() {

        val androidChannel =
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        androidChannel.enableLights(true) //是否开启通知指示灯
        androidChannel.enableVibration(true) //是否允许震动
        androidChannel.setLightColor(Color.GREEN) //指示灯颜色
        // 设置是否应在锁定屏幕上显示此频道的通知, 锁屏显示通知
        androidChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        getNotificationManager().createNotificationChannel(androidChannel)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createAndroidChannelBuilder(title: String, body: String, icon: Int): Notification.Builder {
        // Bound to CHANNEL_ID, so the channel created in init must already exist; auto-cancel
        // removes the notification when it is tapped.
        return Notification.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(icon)
            .setAutoCancel(true)
    }


    fun buildNotification(title: String, body: String, icon: Int, activity: Class<*>): Notification {
        // On API 26+ only title, body, icon and auto-cancel are set, and the activity argument is
        // not used; below 26 a PendingIntent opens that activity with SINGLE_TOP, which reuses it
        // if it is already at the top of its task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = createAndroidChannelBuilder(title, body, icon)

            return builder.build()
        } else {
            val builder = Notification.Builder(applicationContext)
            val nfIntent = Intent(applicationContext, activity)
            nfIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // With request code 0 and flags 0, calls for the same activity class get back the same
            // PendingIntent.
            val contentIntent = PendingIntent.getActivity(applicationContext, 0, nfIntent, 0)
            builder.setContentIntent(contentIntent) // 设置PendingIntent
                .setContentTitle(title) // 设置下拉列表里的标题
                .setSmallIcon(icon) // 设置状态栏内的小图标
                .setContentText(body) // 设置上下文内容
                .setWhen(System.currentTimeMillis())
            return builder.build()
        }
    }


    companion object {
        /**
         * Shared by the channel and the API 26+ builder; changing it creates a separate channel
         * instead of renaming the old one.
         */
        const val CHANNEL_ID = "com.zenlenix.notification"
        const val CHANNEL_NAME = "ANDROID CHANNEL"

        /**
         * 跳转到应用的通知设置页面
         *
         * @param context 上下文
         * @return 设置页面Intent
         */
        fun getAppNotificationSettingsIntent(context: Context): Intent {
            val intent = Intent()
            // API 26+ passes the package as EXTRA_APP_PACKAGE, API 21 to 25 send the package and
            // uid as app_package and app_uid extras, and older versions open the app details page
            // through a package URI.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // Android 8.0及以上
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // Android 5.0-7.1
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }
                else -> {
                    // Android 4.4及以下
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context.packageName, null)
                }
            }
            // Set so the caller can start the returned intent from any context, not only from an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
        fun isNotificationEnabled(context: Context): Boolean {
          // Reports the app-wide notification switch through NotificationManagerCompat.
          return  NotificationManagerCompat.from(context).areNotificationsEnabled()

        }

        // 跳转到通知设置页面
        fun openNotificationSettings(context: Context) {
            // Builds the same intent as getAppNotificationSettingsIntent and starts it at once.
            val intent = Intent()
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // Android 8.0及以上
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // Android 5.0-7.1
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }

                else -> {
                    // Android 4.4及以下
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context.packageName, null)
                }
            }
            // Starting an activity from a non-Activity context requires NEW_TASK, and this flag
            // supplies it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }
}

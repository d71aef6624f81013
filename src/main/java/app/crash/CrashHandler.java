/*
 * Installs a singleton as the process-wide uncaught exception handler, remembering the handler
 * that was in place before. On a crash it waits, gathers the app version and every readable Build
 * field into deviceInfo, and logs them with the stack trace of the throwable and each of its
 * causes. It also writes them to a timestamped file in the crash directory when external storage
 * is mounted. After one more second it passes the crash to the previous handler or, if there was
 * none, kills its own process. init must run first because crash handling reads package info
 * through the stored context.
 */
package app.crash;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.device.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// CrashHandler实例
	private static CrashHandler INSTANCE = new CrashHandler();

	/**
	 * Log tag for the crash report.
	 */
	public static final String TAG = "CrashHandler";

	// 程序的Context对象
	private Context context;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// 用来存储设备信息
	private Map<String, String> deviceInfo = new HashMap<>();

	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	private static PendingIntent restartIntent;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	private void release() {
	}

	/**
	 * 保存设备信息和异常信息
	 *
	 * @param ex 异常
	 * @return true：处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex) {
		// Returns false only for a null throwable. deviceInfo keeps entries from earlier calls and
		// overwrites matching keys.
		if (ex == null)
			return false;		
		collectDeviceInfo(context);
		saveCrashInfo(ex);
		return true;
	}

	/**
	 * Sleeps one second; an interrupt ends the wait early and is ignored.
	 */
	private static void pause() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public void init(Context context, PendingIntent tent) {
		// Kept for reading package info when a crash happens.
		this.context = context;
        // 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		restartIntent = tent;
	}

	/**
	 * 保存错误信息到文件中
	 *
	 * @param ex
	 * @return　返回文件名称
	 */
	private String saveCrashInfo(Throwable ex) {

		// One key=value line per entry, in HashMap iteration order, which is not fixed.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Each cause in the chain is printed as its own trace after the main one.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		LogUtils.INSTANCE.log(TAG, sb.toString());
		try {
			long timestamp = System.currentTimeMillis();
			// Named from the current millisecond clock, so 1234 gives "xc_crash_1234.txt".
			String fileName = "xc_crash_" + timestamp + ".txt";
			// When storage is not mounted nothing is written, yet the name is still returned; any
			// exception during writing returns null.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = StorageUtils.getCrashDir();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(dir.getAbsolutePath() + File.separator + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Ends this process by its own pid, with no cleanup step.
	 */
	public void killProcess() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 *
	 * 收集设备参数信息
	 *
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
        // 获取versionName，versionCode等信息
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

        // 获取Build类的所有申明的字段 比如：CPU_ABI,MODEL等
		Field[] fields = Build.class.getDeclaredFields();
		// Static fields are read with get(null). Any field that throws, including one whose value
		// is null, is skipped.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        // 等待两秒
		try {
			// Two seconds pass before any crash data is collected.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// handleException returns false only for a null throwable, so the previous default handler
		// runs at once only in that case. Otherwise this thread sleeps one more second, then hands
		// the crash to the previous default handler, or kills the process when there is none.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			pause();
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				killProcess();
			}
		}
	}

}

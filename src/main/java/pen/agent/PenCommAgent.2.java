package pen.agent;

import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import pen.agent.u.CharacteristicListener;
import pen.agent.u.DataListener;
import pen.agent.u.PenDataListener;
import pen.agent.u.PenDotListener;
import pen.agent.w.AppContextHolder;
import pen.agent.w.Logger;

public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {
    private static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
    private static boolean penDown = false;
    private int batteryLevel;
    private int autoOffTime;
    private int customerId;
    private int dotType;
    private byte penStatus;
    private int rangeLeft;
    private int rangeTop;
    private int rangeRight;
    private int rangeBottom;
    private int oid3PageId;
    private int oid3BitsX;
    private int oid3BitsY;
    private int sensitivity;
    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;
    private float paperWidth;
    private float paperHeight;
    private DeviceSession callback;
    private PenDotListener dotListener;
    private float maxForce;
    private String currentMac;
    private boolean logEnabled;
    private boolean interpolateEnabled;
    private Thread workerThread;
    private DotInterpolator dotInterpolator;
    private SimpleDateFormat dateFormat;
    private Boolean offlinePaused;
    private double dotScale;
    private int angleOffset;
    private double lastVectorX;
    private double lastVectorY;
    private int dotCount;
    private int offlineDataCount;
    private int offlineDataReceived;
    private boolean syncing;
    private int retryCount;
    private float[] angleBuffer;
    private boolean connected;
    private int curPageId;
    private int curBookId;
    private long connectTime;
    private long lastDotTime;
    private boolean scanning;
    private Boolean whiteListPassed;
    private Dot lastDot;
    private double lastMoveDistance;
    private double upDistance;
    private int mtuSize;
    private boolean offlineResuming;
    public boolean commandNotifyEnabled;
    private StringBuffer logBuffer;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private Runnable connectTimeoutRunnable;
    private Runnable nameTimeoutRunnable;
    private Runnable penInfoTimeoutRunnable;
    private Runnable macTimeoutRunnable;
    private Runnable firmwareTimeoutRunnable;
    private Runnable batteryTimeoutRunnable;
    private Runnable timeTimeoutRunnable;
    private Runnable syncTimeoutRunnable;
    private Runnable autoOffTimeTimeoutRunnable;
    private Runnable factoryResetTimeoutRunnable;
    private Runnable settingsTimeoutRunnable;
    private Runnable autoOnModeTimeoutRunnable;
    private Runnable beepReadTimeoutRunnable;
    private Runnable beepWriteTimeoutRunnable;
    private Runnable sensitivityTimeoutRunnable;
    private Runnable hardwareInfoTimeoutRunnable;
    private Runnable typeTimeoutRunnable;
    private Runnable customerIdTimeoutRunnable;
    private Runnable oid3FormatTimeoutRunnable;
    private Runnable dataTypeTimeoutRunnable;
    private Runnable enableLedTimeoutRunnable;
    private Runnable dotTypeTimeoutRunnable;
    private Runnable pressureTimeoutRunnable;
    private Runnable deleteOfflineTimeoutRunnable;
    private Runnable offlineListTimeoutRunnable;
    private Runnable offlineDataTimeoutRunnable;
    private Runnable pauseOfflineTimeoutRunnable;
    private Runnable resumeOfflineTimeoutRunnable;
    private Handler handler;

    private void logDot(Dot dot) {
        String time;
        try {
            Date date = dateFormat.parse("");
            Date dotDate = new Date(date.getTime() + dot.timelong);
            time = dateFormat.format(dotDate);
        } catch (ParseException e) {
            e.printStackTrace();
            time = "";
        }
        int x = dot.x;
        float pointX = (float) ((float) dot.fx / 100.0) + x;
        int y = dot.y;
        float pointY = (float) ((float) dot.fy / 100.0) + y;
        AppContextHolder.K("timer: " + time + " BookID: " + dot.bookId + " PageID: " + dot.pageId + " Counter: " + dot.counter + "  pointX: " + pointX
                + "  pointY: " + pointY + "  force: " + dot.force + "  angle: " + dot.angle, "", "dot.txt");
    }

    private void reqPenBattery() {
        Logger.d("PenCommAgent", "ReqPenBattery ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(batteryTimeoutRunnable, 10000L);
    }

    // Writes the first ten bytes of a packet as hex to a daily log file
    private void logRawData(byte[] data, boolean online) {
        if (logEnabled) {
            String day = dateFormat.format(new Date(System.currentTimeMillis())).substring(0, 10);
            String fileName = online ? day + "dataOnline.txt" : day + "dataOffline.txt";
            StringBuffer buffer = logBuffer;
            buffer.delete(0, buffer.length());
            String hex0 = Integer.toHexString(data[0] & 0xff);
            String hex1 = Integer.toHexString(data[1] & 0xff);
            String hex2 = Integer.toHexString(data[2] & 0xff);
            String hex3 = Integer.toHexString(data[3] & 0xff);
            String hex4 = Integer.toHexString(data[4] & 0xff);
            String hex5 = Integer.toHexString(data[5] & 0xff);
            String hex6 = Integer.toHexString(data[6] & 0xff);
            String hex7 = Integer.toHexString(data[7] & 0xff);
            String hex8 = Integer.toHexString(data[8] & 0xff);
            String hex9 = Integer.toHexString(data[9] & 0xff);
            logBuffer.append(hex0).append(" ").append(hex1).append(" ").append(hex2).append(" ").append(hex3).append(" ").append(hex4)
                    .append(" ").append(hex5).append(" ").append(hex6).append(" ").append(hex7).append(" ").append(hex8)
                    .append(" ").append(hex9);
            AppContextHolder.K(logBuffer.toString(), STORAGE_PATH, fileName);
        }
    }

    private void reqPenBeep() {
        Logger.d("PenCommAgent", "ReqPenBeep ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(beepReadTimeoutRunnable, 10000L);
    }

    private Boolean isInWhiteList(SQLiteDatabase database, String mac) {
        Boolean result = Boolean.FALSE;
        if (database != null) {
            Cursor cursor = database.query("whiteList", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String string = cursor.getString(cursor.getColumnIndex("mac"));
                    if (string != null && string.equals(mac)) {
                        cursor.close();
                        return Boolean.TRUE;
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    // Classifies the dot as down, move or up and hands it (or its interpolated dots) to the listener
    private void processDot(Dot dot, boolean online) {
        String message = "=======draw dot=======down gCurBookID = " + this.curBookId + ", gCurPageID = " + this.curPageId + ",firstDot=="
                + penDown + ",counter==" + dot.counter;
        if (dot.x < 0) {
            dot.x = 0;
        }
        if (dot.y < 0) {
            dot.y = 0;
        }
        if (dot.force > 0) {
            if (penDown) {
                int currentPage = this.curPageId;
                int dotPage = dot.pageId;
                if (currentPage != dotPage) {
                    return;
                }
                int currentBook = this.curBookId;
                int dotBook = dot.bookId;
                if (currentBook != dotBook) {
                    return;
                }
                this.curBookId = dotBook;
                this.curPageId = dotPage;
                dot.type = Dot.Type.PEN_MOVE;
                int dotX = dot.x + dot.fx / 100;
                Dot previous = this.lastDot;
                int distanceX = Math.abs(dotX - previous.x - previous.fx / 100);
                int dotY = dot.y + dot.fy / 100;
                Dot previousY = this.lastDot;
                this.lastMoveDistance = Math.max(distanceX, Math.abs(dotY - previousY.y - previousY.fy / 100)) + 1;
                this.lastDot = dot;
            } else {
                penDown = true;
                this.curBookId = dot.bookId;
                this.curPageId = dot.pageId;
                dot.type = Dot.Type.PEN_DOWN;
                this.lastDot = dot;
                this.lastMoveDistance = 1.0;
            }
        } else if (penDown) {
            int dotX = dot.x + dot.fx / 100;
            Dot previous = this.lastDot;
            int distanceX = Math.abs(dotX - previous.x - previous.fx / 100);
            int dotY = dot.y + dot.fy / 100;
            Dot previousY = this.lastDot;
            double upDist = this.upDistance = Math.max(distanceX, Math.abs(dotY - previousY.y - previousY.fy / 100)) + 1;
            double moveDist = this.lastMoveDistance;
            // An up dot that jumps far from a short stroke is snapped back to the last position
            if (upDist / moveDist > 5.0 && moveDist < 40.0) {
                Dot last = this.lastDot;
                dot.x = last.x;
                dot.fx = last.fx;
                dot.y = last.y;
                dot.fy = last.fy;
            }
            penDown = false;
            dot.type = Dot.Type.PEN_UP;
            this.lastDot = dot;
        }
        if (dot.type == null && dot.force == 0) {
            return;
        }
        if (interpolateEnabled) {
            for (Dot interpolated : dotInterpolator.interpolate(dot)) {
                if (online) {
                    dotListener.onOnlineDot(interpolated);
                    continue;
                }
                dotListener.onOfflineDot(interpolated);
            }
        } else if (online) {
            dotListener.onOnlineDot(dot);
        } else {
            dotListener.onOfflineDot(dot);
        }
    }

    private void reqPenDataType() {
        Logger.d("PenCommAgent", "ReqPenDataType ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(dataTypeTimeoutRunnable, 10000L);
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    private void reqPenDotType() {
        Logger.d("PenCommAgent", "ReqPenDotType ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(dotTypeTimeoutRunnable, 10000L);
    }

    private void setCommandNotify(String mac) {
        Logger.d("PenCommAgent", "setCommandNotify ...");
        setNotification(mac, "", "",
                "");
    }

    private void reqPenEnableLed() {
        Logger.d("PenCommAgent", "ReqPenEnableLED ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(enableLedTimeoutRunnable, 10000L);
    }

    private synchronized void notifyDisconnected(String mac) {
        if (mac != null && !mac.equals("")) {
            callback.g(mac.toUpperCase());
        }
        currentMac = null;
    }

    private void reqPenFirmware() {
        Logger.d("PenCommAgent", "ReqPenFirmware ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(firmwareTimeoutRunnable, 10000L);
    }

    private void reqPenHardwareInfo() {
        Logger.d("PenCommAgent", "");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(hardwareInfoTimeoutRunnable, 10000L);
    }

    private void reqPenMac() {
        Logger.d("PenCommAgent", "ReqPenMac ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(macTimeoutRunnable, 10000L);
    }

    private void reqPenName() {
        Logger.d("PenCommAgent", "ReqPenName ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(nameTimeoutRunnable, 10000L);
    }

    private void createTable(SQLiteDatabase database, Boolean whiteList) {
        String sql = whiteList.booleanValue() ? "create table if not exists whiteList (mac CHAR(20))"
                : "create table if not exists offline (data CHAR(50))";
        if (database != null) {
            database.execSQL(sql);
        }
    }

    private void setOfflineNotify(String mac) {
        Logger.d("PenCommAgent", "setOfflineNotify ...");
        setNotification(mac, "", "",
                "");
    }

    private void reqPenOfflineDataList() {
        Logger.d("PenCommAgent", "ReqPenOffLineDataList ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(offlineListTimeoutRunnable, 10000L);
    }

    private void reqPenPressure() {
        Logger.d("PenCommAgent", "ReqPenPressure ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(pressureTimeoutRunnable, 10000L);
    }

    private void reqPenSensitivity() {
        Logger.d("PenCommAgent", "ReqPenSensitivity ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(sensitivityTimeoutRunnable, 10000L);
    }

    private void reqPenTime() {
        Logger.d("PenCommAgent", "ReqPenTime ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(timeTimeoutRunnable, 10000L);
    }

    // Angle in degrees between the vectors (x1, y1) and (x2, y2)
    private double angleBetween(double x1, double y1, double x2, double y2) {
        return Math.acos((x1 * x2 + y1 * y2) / (Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2))) * 180.0
                / 3.141592653589793;
    }

    private void onStateChanged(boolean state) {
        updateState(state);
    }

    private void reqPenType() {
        Logger.d("PenCommAgent", "ReqPenType ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(typeTimeoutRunnable, 10000L);
    }

    private double distance(Dot first, Dot second) {
        float firstX = first.x + first.fx / 100.0F;
        float firstY = first.y + first.fy / 100.0F;
        float secondX = second.x + second.fx / 100.0F;
        float secondY = second.y + second.fy / 100.0F;
        float dx = Math.abs(firstX - secondX);
        float dy = Math.abs(firstY - secondY);
        return Math.sqrt(dx * dx + dy * dy);
    }

    private void setCustomerId(int first, int second) {
        writeCustomerId(first, second);
    }

    private void reqPenSettings() {
        Logger.d("PenCommAgent", "");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(settingsTimeoutRunnable, 10000L);
    }

    private void setPenTypeParams(int penType) {
        if (penType != 0) {
            if (penType != 1) {
                if (penType == 2) {
                    dotScale = 2.9431;
                    angleOffset = 180;
                    return;
                }
                if (penType == 3) {
                    dotScale = 3.3641;
                    angleOffset = 17;
                    return;
                }
                if (penType != 4) {
                    if (penType != 8 && penType != 9) {
                        if (penType != 16) {
                            dotScale = 2.9431;
                            angleOffset = 180;
                            return;
                        }
                        dotScale = 2.5;
                        angleOffset = 180;
                        return;
                    }
                    dotScale = 2.8;
                    angleOffset = 180;
                    return;
                }
            }
            dotScale = 2.9431;
            angleOffset = 180;
        } else {
            dotScale = 3.3641;
            angleOffset = 17;
        }
    }

    private void writeCustomerId(int first, int second) {
        Logger.d("PenCommAgent", "WriteCustomerID ..." + first + "," + second);
        byte[] data = {};
        writeData(currentMac, "", "", data);
    }

    private void setPenOption(byte option) {
        writePenOption(option);
    }

    private void writeOid3Format(int pageId, int bitsX, int bitsY) {
        Logger.d("PenCommAgent", "WriteOID3Format ..." + pageId + "," + bitsX + "," + bitsY);
        byte[] data = {};
        writeData(currentMac, "", "", data);
    }

    private void writeOfflineDataPauseOrContinue(boolean resume) {
        Logger.d("PenCommAgent", "WriteOfflineDataPauseOrContinue ...");
        byte[] data = new byte[3];
        data[0] = -53;
        data[1] = 1;
        if (resume) {
            data[2] = 1;
            offlinePaused = Boolean.FALSE;
            offlineResuming = true;
            handler.postDelayed(resumeOfflineTimeoutRunnable, 10000L);
        } else {
            data[2] = 0;
            offlinePaused = Boolean.TRUE;
            handler.postDelayed(pauseOfflineTimeoutRunnable, 10000L);
        }
        writeData(currentMac, "", "", data);
    }

    private void writePenAutoOffTime(int minutes) {
        Logger.d("PenCommAgent", "WritePenAutoOffTime ...");
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(autoOffTimeTimeoutRunnable, 10000L);
    }

    private void writePenAutoOnMode(boolean enable) {
        Logger.d("PenCommAgent", "WritePenAutoOnMode ..." + enable);
        byte[] data = new byte[3];
        data[0] = -70;
        data[1] = 1;
        if (enable) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        writeData(currentMac, "", "", data);
        handler.postDelayed(autoOnModeTimeoutRunnable, 10000L);
    }

    private void writePenBeep(boolean enable) {
        Logger.d("PenCommAgent", "WritePenBeep ..." + enable);
        byte[] data = new byte[3];
        data[0] = -66;
        data[1] = 1;
        if (enable) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        writeData(currentMac, "", "", data);
        handler.postDelayed(beepWriteTimeoutRunnable, 10000L);
    }

    private void disconnect() {
        disconnectPen();
    }

    private void writePenFactoryReset() {
        Logger.d("PenCommAgent", "WritePenFactoryRst ...");
        writeData(currentMac, "", "", new byte[]{});
        handler.postDelayed(factoryResetTimeoutRunnable, 10000L);
    }
}

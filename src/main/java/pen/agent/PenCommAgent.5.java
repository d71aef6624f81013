package pen.agent;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.agent.listener.CharacteristicListener;
import pen.agent.listener.DataListener;
import pen.agent.listener.PenDataListener;
import pen.agent.listener.PenDeviceManager;

/**
 * Receives pen data as fixed 10-byte packets from the buffered and live paths, and filters stroke
 * points by distance and turn angle.
 */
public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {

    private int bookId;
    private int angle;
    private int speedScale;
    private PenLink penLink;
    private String gattDeviceAddress;
    private BluetoothGatt gatt;
    private PenDeviceManager connection;
    private int connectState;
    private int crcErrors;
    private DeviceSession callback;
    private int lastCmd;
    private float lastRatio;
    private int flushCount;
    private boolean isScanning;
    private Thread workerThread;
    private ConcurrentLinkedQueue<QueuedCommand> commandQueue;
    private CommandWriter commandWriter;
    private SimpleDateFormat dateFormat;
    private int offlineNum;
    private int progressNum;
    private double forceScale;
    private int angleLimit;
    private double distanceSum;
    private double distanceLast;
    private byte[] lastData;
    private float[] rawBuffer;
    private float[] yBuffer;
    private int[] speedHistory;
    private int scanDuration;
    private int bufferIndex;
    private int ackWindow;
    private float[] fitX;
    private float[] angleBuffer;
    private long endTime;
    private Boolean isSynced;
    private PenDot[] points;
    private boolean[] flags;
    private boolean batchMode;
    private boolean isLocalOffline;
    private long lastPenEvent;
    public boolean commandNotifyEnabled;
    private Runnable connectTimeoutTask;
    private Runnable connectTimeoutTask2;
    private Runnable infoTask;
    private Runnable dotTypeTask;
    private Runnable syncTask;
    private Runnable retryTask;
    private Runnable statusTask;
    private Runnable pollTask;
    private Handler handler;

    // Y component of the scaled direction vector for the given angle in degrees
    private double calcY(int index) {
        // The -1 flips the sign of the Y component. With angleLimit 90 and index 0 the sine is 1,
        // so the result is -forceScale / distanceLast.
        return ((forceScale * Math.sin(((3.141592653589793d * ((double) ((index + angleLimit) % 360))) / 180.0d))) * -1.0d) / distanceLast;
    }

    // X component of the scaled direction vector for the given angle in degrees
    private double calcX(int index) {
        return (forceScale * Math.cos(((3.141592653589793d * ((double) ((index + angleLimit) % 360))) / 180.0d))) / distanceSum;
    }

    /**
     * Smallest angle between two directions in degrees, 0..180 for inputs in 0..360. For 350 and
     * 10 the raw gap is 340, so the result is 20.
     */
    private int angleDiff(int a1, int a2) {
        int da = Math.abs(a1 - a2);
        return da > 180 ? 360 - da : da;
    }

    /**
     * Synchronized like parseOnlineData, so buffered and live packets are never parsed at the same
     * time. A length that is not a multiple of 10 drops the whole buffer without reporting
     * anything.
     */
    private synchronized void splitOfflineData(byte[] rawOffline) {
        int length = rawOffline.length;
        String message = "splitOfflineData length=" + length + ",gProgressNum=" + this.progressNum + ",gOfflineNum=" + this.offlineNum;
        try {
            if (length % 10 == 0) {
                PenDeviceManager manager = this.connection;
                if (manager != null) {
                    int total = this.offlineNum;
                    if (total > 0) {
                        // progressNum counts packets and only advances while a manager is set and
                        // offlineNum is positive. For example, 5 packets out of 200 gives 2%. A
                        // result of 0 is reported as 1.
                        int progress = (int) ((float) (this.progressNum += length / 10) / total * 100.0f);
                        manager.onProgress(progress <= 0 ? 1 : progress);
                    }
                }
                // One exception ends the loop, so later packets in the same buffer are lost.
                for (int i = 0; i < length / 10; i++) {
                    byte[] packet = new byte[10];
                    System.arraycopy(rawOffline, i * 10, packet, 0, 10);
                    logRawData(packet, false);
                    if (this.isScanning) {
                        parseScanPacket(packet, Boolean.FALSE);
                    } else {
                        parsePacket(packet, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void parseOnlineData(byte[] rawOnline) throws Exception {
        int length = rawOnline.length;
        try {
            if (length % 10 == 0) {
                for (int i = 0; i < length / 10; i++) {
                    byte[] packet = new byte[10];
                    System.arraycopy(rawOnline, i * 10, packet, 0, 10);
                    logRawData(packet, true);
                    if (this.isScanning) {
                        parseScanPacket(packet, Boolean.TRUE);
                    } else {
                        parsePacket(packet, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parses space separated hex bytes and feeds them as 10-byte packets
    private void parseHexData(String hex) {
        // Non-hex tokens throw from parseInt and are not caught here. Values above 7F wrap to
        // negative bytes. A failing packet is caught on its own, so the remaining packets are
        // still parsed.
        byte[] rawPacket;
        String[] strtmp = hex.split(" ");
        int n = strtmp.length;
        int[] datahex = new int[n];
        byte[] datatmp = new byte[n];
        for (int i = 0; i < n; i++) {
            datahex[i] = Integer.parseInt(strtmp[i], 16);
            datatmp[i] = (byte) datahex[i];
        }
        n = datatmp.length;
        // A token count that is not a multiple of 10 parses nothing.
        if (n % 10 == 0) {
            int index = 0;
            for (int j = 0; j < n / 10; j++) {
                rawPacket = new byte[10];
                System.arraycopy(datatmp, index, rawPacket, 0, 10);
                index += 10;
                try {
                    parsePacket(rawPacket, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void markUnsynced() {
        this.isSynced = Boolean.FALSE;
        resetState();
    }

    // Checks the last three points for outliers and marks which of them have to be cut
    private void analyzeSamples() {
        int[] da = new int[3];
        // flags[3] is always set. flags[0..2] are cleared below, before any cut is decided.
        this.flags[3] = true;
        for (int i = 0; i < 3; i++) {
            // A coordinate is the integer part plus a fraction in 1/128 steps, so x 10 with fx 64
            // gives 10.5.
            this.fitX[i] = ((float) this.points[i].x) + (((float) this.points[i].fx) / 128.0f);
            this.angleBuffer[i] = ((float) this.points[i].y) + (((float) this.points[i].fy) / 128.0f);
            da[i] = this.points[i].angle;
            this.flags[i] = false;
        }
        this.angle = angleDiff(computeDirection(this.fitX[0], this.angleBuffer[0], this.fitX[1], this.angleBuffer[1]), computeDirection(this.fitX[1], this.angleBuffer[1], this.fitX[2], this.angleBuffer[2]));
        // The counter wraps at 247, so 245 followed by 2 gives a gap of 4.
        int counterGap = (this.points[1].counter + 247 - this.points[0].counter) % 247;
        double dis1 = Math.sqrt((double) (((this.fitX[1] - this.fitX[0]) * (this.fitX[1] - this.fitX[0])) + ((this.angleBuffer[1] - this.angleBuffer[0]) * (this.angleBuffer[1] - this.angleBuffer[0]))));
        double dis2 = Math.sqrt((double) (((this.fitX[2] - this.fitX[1]) * (this.fitX[2] - this.fitX[1])) + ((this.angleBuffer[2] - this.angleBuffer[1]) * (this.angleBuffer[2] - this.angleBuffer[1]))));
        double dis3 = Math.sqrt((double) (((this.fitX[2] - this.fitX[0]) * (this.fitX[2] - this.fitX[0])) + ((this.angleBuffer[2] - this.angleBuffer[0]) * (this.angleBuffer[2] - this.angleBuffer[0]))));
        // Zero lengths become 1e-6 so the ratios below stay finite.
        if (dis1 == 0.0d) {
            dis1 = 1.0E-6d;
        }
        if (dis2 == 0.0d) {
            dis2 = 1.0E-6d;
        }
        if (dis3 == 0.0d) {
            dis3 = 1.0E-6d;
        }
        double speedDis01 = dis1 / dis2;
        double speedDis32 = dis3 / dis2;
        double speedDis02 = dis1 / dis3;
        double speedDis12 = dis2 / dis3;
        // Point 0 is far from both other points compared with their spacing, at a turn over 45
        // degrees or at any angle past ratio 15. The 0.08 floor keeps jitter from triggering it.
        if ((speedDis01 > 3.0d && speedDis32 > 3.0d && this.angle > 45 && dis2 > 0.08d) || (speedDis01 > 15.0d && speedDis32 > 15.0d && dis2 > 0.08d)) {
            if (this.fitX[0] != this.fitX[1] || this.fitX[1] != this.fitX[2]) {
                // Vertical, horizontal or coincident layouts skip the snapping, and point 0 is cut
                // at the end of this block.
                if ((this.angleBuffer[0] != this.angleBuffer[1] || this.angleBuffer[1] != this.angleBuffer[2]) && (this.fitX[1] != this.fitX[2] || this.angleBuffer[1] != this.angleBuffer[2])) {
                    if (this.angle >= 20 && this.angle <= 160) {
                        // Move the first point onto the line through the other two
                        double k2 = this.fitX[1] == this.fitX[2] ? (this.angleBuffer[2] - this.angleBuffer[1]) / 1.0E-6d : (double) ((this.angleBuffer[2] - this.angleBuffer[1]) / (this.fitX[2] - this.fitX[1]));
                        double b2 = this.angleBuffer[1] - this.fitX[1] * k2;
                        double y1 = this.fitX[0] * k2 + b2;
                        double x1 = (this.angleBuffer[0] - b2) / k2;
                        // Moves point 0 along whichever axis needs the smaller correction to reach
                        // the line.
                        if (Math.abs(this.fitX[0] - x1) > Math.abs(this.angleBuffer[0] - y1)) {
                            int iy = (int) y1;
                            this.points[0].y = iy;
                            // The fraction is stored back in 1/128 steps, so 12.25 becomes y 12
                            // and fy 32.
                            this.points[0].fy = (int) ((y1 - (float) iy) * 128.0d);
                        } else {
                            int ix = (int) x1;
                            this.points[0].x = ix;
                            this.points[0].fx = (int) ((x1 - (float) ix) * 128.0d);
                        }
                        float tempf = ((float) this.points[0].x) + (((float) this.points[0].fx) / 128.0f);
                        float tempfY = ((float) this.points[0].y) + (((float) this.points[0].fy) / 128.0f);
                        // Even after snapping, point 0 is still cut if it lies more than 3 times
                        // dis2 from point 1.
                        if ((Math.sqrt((double) (((this.fitX[1] - tempf) * (this.fitX[1] - tempf)) + ((this.angleBuffer[1] - tempfY) * (this.angleBuffer[1] - tempfY)))) / dis2) > 3.0d) {
                            this.flags[0] = true;
                        }
                        // Returning here skips the checks on points 1 and 2 and leaves flushCount
                        // unchanged.
                        return;
                    }
                }
            }
            this.flags[0] = true;
        }
        double speedDis21 = dis2 / dis1;
        double speedDis20 = dis3 / dis1;
        // Same outlier test as above, applied to point 1 and measured against dis3.
        if ((speedDis12 > 3.0d && speedDis02 > 3.0d && this.angle > 45) || (speedDis12 > 15.0d && speedDis02 > 15.0d)) {
            this.flags[1] = true;
        }
        if (!this.flags[0] && !this.flags[1]) {
            this.angle = angleDiff(computeDirection(this.fitX[0], this.angleBuffer[0], this.fitX[1], this.angleBuffer[1]), computeDirection(this.fitX[1], this.angleBuffer[1], this.fitX[2], this.angleBuffer[2]));
            // A turn over 135 degrees is close to a reversal, so one of the first two points is
            // cut.
            if (this.angle > 135) {
                if (speedDis01 > 3.0d && speedDis12 > 3.0d) {
                    this.flags[0] = true;
                } else if (speedDis12 > 3.0d && speedDis02 > 3.0d && dis3 > 0.08d) {
                    this.flags[1] = true;
                }
            }
        }
        // Point 2 is only judged in batchMode.
        if (((speedDis21 > 3.0d && speedDis20 > 3.0d && this.angle > 45) || (speedDis21 > 15.0d && speedDis20 > 15.0d)) && this.batchMode) {
            this.flags[2] = true;
        }
        if (this.flags[0]) {
            // Cutting point 0 shifts the buffered points left, leaving two.
            this.rawBuffer[0] = this.rawBuffer[1];
            this.yBuffer[0] = this.yBuffer[1];
            this.rawBuffer[1] = this.rawBuffer[2];
            this.yBuffer[1] = this.yBuffer[2];
            this.flushCount = 2;
        }
        if (this.flags[1]) {
            this.rawBuffer[1] = this.rawBuffer[2];
            this.yBuffer[1] = this.yBuffer[2];
            this.flushCount = 2;
        }
        if (this.flags[2] && this.batchMode) {
            this.flushCount = 2;
        }
        if (!this.flags[0] && !this.flags[1] && !this.flags[2] && this.batchMode) {
            this.flushCount = 3;
            // No cut so far, so the buffered points are tested. scanDuration serves as the angle
            // limit, bufferIndex as the speed-ratio limit, and ackWindow as the minimum scaled
            // length.
            this.speedHistory[0] = angleDiff(computeDirection(this.rawBuffer[0], this.yBuffer[0], this.rawBuffer[1], this.yBuffer[1]), computeDirection(this.rawBuffer[1], this.yBuffer[1], this.rawBuffer[2], this.yBuffer[2]));
            double len1 = Math.sqrt((double) (((this.rawBuffer[1] - this.rawBuffer[0]) * (this.rawBuffer[1] - this.rawBuffer[0])) + ((this.yBuffer[1] - this.yBuffer[0]) * (this.yBuffer[1] - this.yBuffer[0]))));
            if (len1 == 0.0d) {
                len1 = 1.0E-6d;
            }
            double len2 = Math.sqrt((double) (((this.rawBuffer[2] - this.rawBuffer[1]) * (this.rawBuffer[2] - this.rawBuffer[1])) + ((this.yBuffer[2] - this.yBuffer[1]) * (this.yBuffer[2] - this.yBuffer[1])))) / this.speedScale;
            if (len2 == 0.0d) {
                len2 = 1.0E-6d;
            }
            double speed = len2 / len1;
            if (this.speedHistory[0] < this.scanDuration) {
                // The written form !(a < b) also lets a NaN speed or length reach the cut.
                if (!(speed < this.bufferIndex) && !(len2 < this.ackWindow)) {
                    this.flags[2] = true;
                    this.flushCount = 2;
                    return;
                }
                // A jump of more than twice the ratio limit is also cut, as long as the first
                // segment exceeds 0.1.
                if (speed > this.bufferIndex * 2 && len1 > 0.1d) {
                    this.flags[2] = true;
                    this.flushCount = 2;
                    return;
                }
                this.flags[2] = false;
                this.flushCount = 3;
            } else {
                this.flags[2] = true;
                this.flushCount = 2;
            }
        }
    }

    private void logSyncDate() {
        try {
            Date sdate = this.dateFormat.parse("2010-01-01 00:00:00");
            // Seconds elapsed since the fixed reference time. A parse failure, or any other
            // exception, is caught below.
            long seconds = (System.currentTimeMillis() - sdate.getTime()) / 1000;
        } catch (Exception e) {
            String message = "error:" + e.getMessage();
        }
    }
}

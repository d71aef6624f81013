package pen.agent;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.database.sqlite.SQLiteDatabase;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import pen.agent.u.CharacteristicListener;
import pen.agent.u.DataListener;
import pen.agent.u.PenDataListener;
import pen.agent.u.PenDeviceManager;

/**
 * parsePacket turns raw pen packets into stroke records, smoothing each stroke and synthesizing
 * its end point before passing records on.
 */
public class PenCommAgent implements CharacteristicListener, DataListener, PenDataListener {
    /**
     * Shared by all instances. Values 8 and 9 change how zero-force 0xa0 records end a stroke.
     */
    private static int defaultMode = 16;
    private int heldY;
    private int heldFracX;
    private int strokeStartX;
    private int heldFracY;
    private int strokeStartY;
    private int heldForce;
    private int heldAngle;
    private byte heldCounter;
    private long heldTimestamp;
    private int baseX;
    private int baseY;
    private int fracX;
    private int fracY;
    private int moveCounter;
    private float firstX;
    private int upCounter;
    private float scaleY;
    private float lastX;
    private float firstY;
    private float curY;
    private int prevSeq;
    private float lastY;
    private int lastPenIndex;
    private int pointX;
    private int cutoff;
    private int pointY;
    private int codeHigh;
    private int codeLow;
    private int noteIndex;
    private int dotTotal;
    private int prevXFrac;
    private BluetoothAdapter bluetoothAdapter;
    private int prevYFrac;
    private PenCallbacks device;
    private String lastState;
    private BluetoothGatt bluetoothGatt;
    private PenDeviceManager deviceManager;
    private int connectState;
    private int hoverRate;
    private PenScanner scanner;
    private int chunkSize;
    private float predictedX;
    private String currentMac;
    private int dataOffset;
    private float predictedY;
    private int idxC;
    private int sectionHighBit;
    private SQLiteDatabase database;
    private int idxE;
    private int ackCount;
    private int dataLength;
    private int penMode;
    private int errorCount;
    private int batteryLevel;
    private int maxPressure;
    private int flushCount;
    private int heldX;
    private boolean active;
    private boolean running;
    private PenScanner.PenStateListener stateListener;
    private Thread workerThread;
    private ConcurrentLinkedQueue<QueuedCommand> commandQueue;
    private Detector dataWriter;
    private SimpleDateFormat dateFormat;
    private boolean dataOnline;
    private int retryCount2;
    private byte[] lastData;
    private float[] rawBuffer;
    private float[] yBuffer;
    private int[] speedHistory;
    private boolean isPaused;
    private int scanDuration;
    private int bufferIndex;
    private int ackWindow;
    private int lastPressure;
    private boolean calibrated;
    private boolean isSending;
    private int recovering;
    private long lastTimestamp;
    private long endTime;
    private boolean connected2;
    private double speedByte;
    private StrokePoint[] points;
    private boolean[] flags;
    private int pointCount;
    private int flagCount;
    private boolean done;
    private int cutoffS;
    private float prevChunkX;
    private float prevChunkY;
    private boolean done2;
    private long lastPenEvent;
    private boolean connected;
    private Runnable dotTypeTask;
    private Runnable beepStatusTimeout;
    private Runnable pendingTask;
    private Runnable delayedTask;
    private Application application;

    public class QueuedCommand {
        public String address;
        public String service;
        public String characteristic;
        public byte[] data;

        public QueuedCommand() {}

        public QueuedCommand(String address, String service, String characteristic, byte[] data) {}
    }

    public class CharacteristicData {
        public UUID uuid;
        public byte[] value;
    }

    /**
     * Decodes one packet, updates the stroke and smoothing state, and hands zero or more 21-byte
     * records to parseDataPacket. It is synchronized because all this state and lastData are
     * shared fields. realTime false uses the device clock and true uses local time; it is unboxed,
     * so null throws.
     */
    private synchronized void parsePacket(byte[] packet, Boolean realTime) {
        String state = "";//当前笔状态
        StrokePoint point = new StrokePoint();
        int header = packet[0] & 0xff;
        short cellCorr = 0;//笔尖纠正参数
        short ff = 0;//压力值
        byte corr = 0;//矫正参数
        boolean validate = false;   //验证数据包状态

        // packet[1] is a signed millisecond delta, so bytes above 0x7f move lastTimestamp back
        // (0xff is -1 ms).
        if (header == 0xfc) { // 相对坐标包
            byte delta = (byte) (packet[1] & 0xff);
            lastTimestamp += (long) delta;
            if (!realTime) {
                // endTime follows the last offline stamp so the next Pen Down can be placed after
                // it.
                endTime = lastTimestamp;
            }
            // The high nibble of packet[2] selects the record kind. In 0x60 and 0xa0 records, bit
            // 2 of packet[2] is the X sign (set adds to baseX). The offset is 8 bits: the low 2
            // bits of packet[2], then the top 6 of packet[3]. Example: packet[2] 0x65 and
            // packet[3] 0x0c give baseX + 64 + 3.
            if ((packet[2] & 0xf0) == 0x60) {
                connected2 = false;
                if ((packet[2] & 4) == 4) {
                    pointX = baseX + ((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2);
                } else if ((packet[2] & 4) == 0) {
                    pointX = baseX - (((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2));
                }
                // 7-bit fraction in 1/128 units (0..127): the low 2 bits of packet[3] above the
                // top 5 of packet[4]. Y uses the same layout one byte later, with its sign in bit
                // 2 of packet[4].
                fracX = ((packet[3] & 3) << 5) + ((packet[4] & 0xf8) >> 3);
                if ((packet[4] & 4) == 4) {
                    pointY = baseY + ((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2);
                } else if ((packet[4] & 4) == 0) {
                    pointY = baseY - (((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2));
                }
                fracY = ((packet[5] & 3) << 5) + ((packet[6] & 0xf8) >> 3);
                // cellCorr is 9 bits (0..511) and ff 10 bits (0..1023), so both fit in a short.
                // packet[9] is the sequence counter byte.
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                corr = packet[9];
                // A move remembers its position as the fallback for later negative coordinates.
                if (ff != 0) { // Pen Move
                    noteIndex = pointX;
                    dotTotal = pointY;
                    prevXFrac = fracX;
                    prevYFrac = fracY;
                    state = "Pen Move";
                    validate = true;
                } else if (!dataOnline) {
                    dataOnline = true;
                    retryCount2 = 3;
                    state = "Pen Up";
                    validate = true;
                } else {
                    state = "";
                }
            } else if ((packet[2] & 0xf0) == 0x70) {
                connected2 = false;
                corr = packet[9];
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                if (ff <= 0) {
                    if (ff != 0) {
                        validate = true;
                    } else {
                        state = "Pen Up 000";
                        // The first zero-force packet of this kind ends the stroke, and dataOnline
                        // blocks repeats. The Pen Up point is extrapolated as 2 * latest -
                        // previous, where scaleY/curY hold the latest point and firstX/firstY the
                        // one before. Example: X 10.5 then 11.0 gives 11.5.
                        if (!dataOnline) {
                            dataOnline = true;
                            retryCount2 = 3;
                            state = "Pen Up";
                            // 按前两点外推抬笔点
                            float px = predictedX = scaleY * 2.0F - firstX;
                            float py = predictedY = curY * 2.0F - firstY;
                            // Splits the float into a whole part and a 1/128 fraction by way of
                            // hundredths: 12.34 gives ix 1234, pointX 12, fracX 34 * 128 / 100 =
                            // 43.
                            int ix = (int) (px * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (py * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                            validate = true;
                        }
                    }
                }
            } else if ((packet[2] & 0xf0) == 0x40) {
                // 0x40 and 0x80 records carry no coordinates, so any record emitted for them
                // reuses the previous position.
                connected2 = false;
                validate = true;
            } else if ((packet[2] & 0xf0) == 0x80) {
                connected2 = true;
                validate = true;
            } else if ((packet[2] & 0xf0) == 0xa0) {
                connected2 = true;
                if ((packet[2] & 4) == 4) {
                    pointX = baseX + ((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2);
                } else if ((packet[2] & 4) == 0) {
                    pointX = baseX - (((packet[2] & 3) << 6) + ((packet[3] & 0xfc) >> 2));
                }
                fracX = ((packet[3] & 3) << 5) + ((packet[4] & 0xf8) >> 3);
                if ((packet[4] & 4) == 4) {
                    pointY = baseY + ((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2);
                } else if ((packet[4] & 4) == 0) {
                    pointY = baseY - (((packet[4] & 3) << 6) + ((packet[5] & 0xfc) >> 2));
                }
                fracY = ((packet[5] & 3) << 5) + ((packet[6] & 0xf8) >> 3);
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                corr = packet[9];
                // connected is cleared by each absolute position packet. The first 0xa0 record
                // after one stores baseX/baseY as the stroke start that the Pen Down resend check
                // compares against.
                if (!connected) {
                    strokeStartX = baseX;
                    strokeStartY = baseY;
                    connected = true;
                }
                // Once a Pen Up has been recorded, packets that still carry force are dropped
                // until a Pen Down sets lastState again.
                if (lastState == "Pen Up" && ff > 0) {
                    return;
                }
                // Relative records only produce output after a Pen Down has set isSending.
                validate = isSending;
                if (ff == 0) { // Pen Up
                    // Subtracting the offset can push a coordinate below zero. Such a point is
                    // replaced by the last move position kept in noteIndex, dotTotal, prevXFrac
                    // and prevYFrac.
                    if (pointX < 0 || pointY < 0) {
                        pointX = noteIndex;
                        pointY = dotTotal;
                        fracX = prevXFrac;
                        fracY = prevYFrac;
                    }
                    dataOnline = true;
                    // retryCount2 counts zero-force packets since Pen Down, which resets it to 0.
                    // With defaultMode 8 or 9, the first two are reported as Pen Move with force 1
                    // and only the third as Pen Up. In other modes each one is reported as Pen Up.
                    int retries = retryCount2 + 1;
                    retryCount2 = retries;
                    int mode = PenCommAgent.defaultMode;
                    if (mode != 8 && mode != 9) {
                        state = "Pen Up";
                    } else if (retries != 1 && retries != 2) {
                        state = "Pen Up";
                    } else {
                        state = "Pen Move";
                        ff = 1;
                    }
                } else { // Pen Move
                    if (pointX < 0 || pointY < 0) {
                        pointX = noteIndex;
                        pointY = dotTotal;
                        fracX = prevXFrac;
                        fracY = prevYFrac;
                    }
                    noteIndex = pointX;
                    dotTotal = pointY;
                    prevXFrac = fracX;
                    prevYFrac = fracY;
                    state = "Pen Move";
                }
            } else if ((packet[2] & 0xf0) == 0xb0) {
                connected2 = true;
                corr = packet[9];
                cellCorr = (short) (((packet[6] & 7) << 6) + ((packet[7] & 0xfc) >> 2));
                ff = (short) (((packet[7] & 3) << 8) + (packet[8] & 0xff));
                if (ff <= 0) {
                    if (ff != 0) {
                        validate = true;
                    } else {
                        state = "Pen Up 000";
                        // Zero-force packets without coordinates: the first two only advance
                        // retryCount2. The third (retryCount2 == 2) becomes one Pen Up placed on
                        // the latest point, with no extrapolation.
                        if (!dataOnline && retryCount2 == 2) {
                            dataOnline = true;
                            retryCount2 = 3;
                            state = "Pen Up";
                            float px = predictedX = scaleY;
                            float py = predictedY = curY;
                            int ix = (int) (px * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (py * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                            validate = true;
                        } else {
                            retryCount2++;
                        }
                    }
                }
            } else {
                validate = true;
            }
        } else if (header == 0xfe) { // 绝对坐标包
            int subType = packet[1] & 0xf;
            if (subType != 1) {
                if (subType == 2) { // Pen Down
                    // Completes the Y fraction begun by the preceding subtype-1 packet, which
                    // stored only its top two bits (0, 32, 64 or 96). The top five bits of
                    // packet[2] supply the rest, so subtype 1 must arrive before subtype 2.
                    // Example: stored 64 plus (0x28 >> 3) = 5 gives fracY 69 of 128.
                    fracY += (packet[2] & 0xf8) >> 3;
                    cellCorr = (short) (((packet[2] & 7) << 6) + ((packet[3] & 0xfc) >> 2));
                    ff = (short) (((packet[3] & 3) << 8) + (packet[4] & 0xff));
                    corr = packet[5];
                    lastState = "Pen Down";
                    dataOnline = false;
                    retryCount2 = 0;
                    if (realTime) {
                        // Real-time strokes are stamped as milliseconds since the base date parsed
                        // by dateFormat. If parsing throws, the trace is printed and raw epoch
                        // milliseconds stay in lastTimestamp.
                        try {
                            lastTimestamp = System.currentTimeMillis();
                            Date baseDate = dateFormat.parse("2010-01-01 00:00:00");
                            lastTimestamp -= baseDate.getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline strokes carry the device clock: packet[6..9] form a
                        // little-endian 32-bit second count. It is multiplied by 1000L so the
                        // product is a long and cannot overflow int. Bytes 10 00 00 00 give 16 s,
                        // so lastTimestamp = 16000 + lastPenEvent. If packet[9] has its top bit
                        // set, the int is negative.
                        int rtcSeconds = (packet[6] & 0xff) + (packet[7] << 8 & 0xff00)
                                + (packet[8] << 16 & 0xff0000) + (packet[9] << 24 & ~0xffffff);
                        lastTimestamp = rtcSeconds * 1000L + lastPenEvent;
                        String rtcInfo = "111RTC time=" + lastTimestamp + ",firstTRCdiffTime=" + lastPenEvent;
                        // A stroke stamped at or less than one second before the end of the
                        // previous one is moved to 8 ms after it, so offline timestamps keep
                        // increasing across strokes. endTime is only advanced by relative packets
                        // when realTime is false.
                        if (lastTimestamp <= endTime && endTime - lastTimestamp < 1000L) {
                            lastTimestamp = endTime + 8L;
                        }
                    }
                    state = "Pen Down";
                    validate = true;
                }
            } else {
                // Absolute subtype 1: the top nibble of packet[1] goes to hoverRate. In the 0x60
                // form, X and Y are 14-bit positions (0..16383), and only the top two bits of
                // fracY arrive here.
                hoverRate = (packet[1] & 0xf0) >> 4;
                if ((packet[2] & 0xf0) == 0x60) {
                    connected2 = false;
                    baseX = ((packet[4] & 0x3f) << 8) + (packet[5] & 0xff);
                    fracX = (packet[6] & 0xfe) >> 1;
                    baseY = ((packet[8] & 0xff) << 6) + ((packet[9] & 0xfc) >> 2);
                    fracY = (packet[9] & 3) << 5;
                    pointX = baseX;
                    pointY = baseY;
                } else if ((packet[2] & 0xf0) == 0x40) {
                    connected2 = false;
                    validate = true;
                } else if ((packet[2] & 0xf0) == 0x80) {
                    connected2 = true;
                    validate = true;
                } else if ((packet[2] & 0xf0) != 0xa0) {
                    validate = true;
                } else {
                    connected2 = true;
                    // Two 23-bit code words. The fields below are cut from the same bytes: penMode
                    // is 2 bits (packet[6] bit 0 above packet[3] bit 6), and errorCount is 8 bits
                    // (packet[7] high nibble above packet[3] bits 2..5). Together they choose how
                    // the rest is split.
                    codeHigh = ((packet[3] & 0x7f) << 16) + ((packet[4] & 0xff) << 8) + (packet[5] & 0xff);
                    codeLow = ((packet[6] & 1) << 22) + ((packet[7] & 0xff) << 14) + ((packet[8] & 0xff) << 6)
                            + ((packet[9] & 0xfc) >> 2);
                    connectState = (packet[3] & 0x40) >> 6;
                    sectionHighBit = packet[6] & 1;
                    chunkSize = (packet[3] & 0x3c) >> 2;
                    idxE = (packet[7] & 0xf0) >> 4;
                    errorCount = idxE * 16 + chunkSize;
                    penMode = sectionHighBit * 2 + connectState;
                    String textForIC = "split: gSID=" + penMode + ",gOID=" + errorCount;
                    // 按区段拆分书号、页号及坐标
                    if (penMode != 0 && penMode != 1 && penMode != 2) {
                        if (penMode == 3) {
                            dataOffset = packet[3] & 3;
                            ackCount = (packet[7] & 0xc) >> 2;
                            idxC = (packet[4] & 0xf0) >> 4;
                            dataLength = ((packet[7] & 3) << 2) + ((packet[8] & 0xc0) >> 6);
                            batteryLevel = ackCount * 4 + dataOffset;
                            maxPressure = dataLength * 16 + idxC;
                            baseX = ((packet[4] & 0xf) << 8) + (packet[5] & 0xff);
                            baseY = ((packet[8] & 0x3f) << 6) + ((packet[9] & 0xfc) >> 2);
                        }
                    } else if (penMode == 1 && errorCount >= 200) {
                        dataOffset = ((packet[3] & 3) << 1) + ((packet[4] & 0x80) >> 7);
                        ackCount = (packet[7] & 0xe) >> 1;
                        idxC = (packet[4] & 0x78) >> 3;
                        dataLength = ((packet[7] & 1) << 3) + ((packet[8] & 0xe0) >> 5);
                        batteryLevel = ackCount * 8 + dataOffset;
                        maxPressure = dataLength * 16 + idxC;
                        baseX = ((packet[4] & 7) << 8) + (packet[5] & 0xff);
                        baseY = ((packet[8] & 0x1f) << 6) + ((packet[9] & 0xfc) >> 2);
                    } else {
                        dataOffset = ((packet[3] & 3) << 3) + ((packet[4] & 0xe0) >> 5);
                        ackCount = ((packet[7] & 0xf) << 1) + ((packet[8] & 0x80) >> 7);
                        idxC = (packet[4] & 0x1e) >> 1;
                        dataLength = (packet[8] & 0x78) >> 3;
                        batteryLevel = ackCount * 32 + dataOffset;
                        maxPressure = dataLength * 16 + idxC;
                        baseX = ((packet[4] & 1) << 8) + (packet[5] & 0xff);
                        baseY = ((packet[8] & 7) << 6) + ((packet[9] & 0xfc) >> 2);
                    }
                    fracX = (packet[6] & 0xfe) >> 1;
                    fracY = (packet[9] & 3) << 5;
                    pointX = baseX;
                    pointY = baseY;
                    // Cleared so the next 0xa0 relative record stores a new stroke start.
                    connected = false;
                }
            }
        }
        String testF = "-------bValidate-------" + validate + "=====Force=====" + (int) ff + ",bOID4=========" + connected2;

        if (validate) {
            int counter = corr & 0xff;
            point.counter = counter;
            point.sectionId = penMode;
            point.ownerId = errorCount;
            point.bookId = batteryLevel;
            point.pageId = maxPressure;
            point.x = pointX;
            point.fx = fracX * 100 / 128;
            point.y = pointY;
            point.fy = fracY * 100 / 128;
            point.force = ff;
            point.angle = cellCorr;

            // Any return inside this switch ends the call before the emission code below, so that
            // packet produces no record.
            switch (state) {
                case "Pen Down": {
                    // lastPressure counts moves and ups since Pen Down; rawBuffer/yBuffer restart
                    // with one entry (flushCount 1).
                    lastPressure = 0;
                    prevSeq = -1;
                    lastPenIndex = counter;
                    moveCounter = counter;
                    // 上一笔未送出的抬笔点补发
                    if (isSending && !calibrated && Math.abs(baseX - strokeStartX) < 127 && Math.abs(baseY - strokeStartY) < 127) {
                        byte[] data = lastData;
                        data[11] = 0;
                        data[12] = 0;
                        data[0]++;
                        if ((data[0] & 0xff) > 246) {
                            data[0] = 0;
                        }
                        parseDataPacket(data, realTime, connected2);
                    }
                    pointCount = 0;
                    // Because flagCount is 0, the down point is not sent now; it waits in
                    // points[0] for the first batch.
                    flagCount = 0;
                    done = false;
                    for (int i = 0; i < 5; i++) {
                        flags[i] = false;
                    }
                    points[0].counter = counter;
                    points[0].x = pointX;
                    points[0].fx = fracX;
                    points[0].y = pointY;
                    points[0].fy = fracY;
                    points[0].force = ff;
                    points[0].angle = cellCorr;
                    points[0].timestamp = lastTimestamp;
                    pointCount++;
                    isSending = true;
                    calibrated = false;
                    float startX = pointX + fracX / 128.0F;
                    scaleY = startX;
                    float startY = pointY + fracY / 128.0F;
                    curY = startY;
                    firstX = startX;
                    firstY = startY;
                    prevChunkX = startX;
                    prevChunkY = startY;
                    flushCount = 1;
                    isPaused = false;
                    rawBuffer[1 - 1] = startX;
                    yBuffer[1 - 1] = startY;
                    lastState = "Pen Down";
                    done2 = false;
                }
                break;
                case "Pen Move": {
                    // scaleY/curY hold the newest point and firstX/firstY the one before. They
                    // shift here before the new point is stored.
                    float prevX = scaleY;
                    firstX = prevX;
                    float prevY = curY;
                    firstY = prevY;
                    float newX = pointX + fracX / 128.0F;
                    scaleY = newX;
                    float newY = pointY + fracY / 128.0F;
                    curY = newY;
                    double Temp = Math.sqrt((newX - prevX) * (newX - prevX) + (newY - prevY) * (newY - prevY));
                    lastPressure++;
                    moveCounter = counter;
                    int previous = lastPenIndex;
                    prevSeq = previous;
                    lastPenIndex = counter;
                    if (counter > previous) {
                        cutoff = counter - previous;
                    } else {
                        cutoff = counter + 247 - previous;
                    }
                    cutoff = 1;
                    if (Temp == 0.0) {
                        Temp = 1e-06;
                    }
                    // The turn threshold compared with angleDiff results is looser for longer
                    // steps: 60 above 3.2 units, 45 above 1.6, otherwise 30.
                    if (Temp > 3.2) {
                        scanDuration = 60;
                    } else if (Temp > 1.6) {
                        scanDuration = 45;
                    } else {
                        scanDuration = 30;
                    }
                    // done2 is cleared at Pen Down and only acted on here and in Pen Up. The
                    // buffers are rewound to three entries, keeping either the earlier or the
                    // later pair, depending on whether the new step is longer than the distance
                    // back to rawBuffer[1].
                    if (done2) {
                        done2 = false;
                        float bufX = rawBuffer[1];
                        float bufY = yBuffer[1];
                        if (Temp > Math.sqrt((scaleY - bufX) * (scaleY - bufX) + (curY - bufY) * (curY - bufY))) {
                            flags[2] = true;
                            flags[3] = true;
                            flushCount = 3;
                            firstX = rawBuffer[0];
                            firstY = yBuffer[0];
                            scaleY = rawBuffer[1];
                            curY = yBuffer[1];
                        } else {
                            flags[0] = true;
                            flags[1] = true;
                            rawBuffer[0] = rawBuffer[2];
                            yBuffer[0] = yBuffer[2];
                            rawBuffer[1] = rawBuffer[3];
                            yBuffer[1] = yBuffer[3];
                            flushCount = 3;
                            firstX = rawBuffer[0];
                            firstY = yBuffer[0];
                            scaleY = rawBuffer[1];
                            curY = yBuffer[1];
                        }
                    }
                    // flushCount is the number of filled entries in rawBuffer/yBuffer, at most 4.
                    // The new point goes at index flushCount - 1.
                    int bufferCount = flushCount + 1;
                    flushCount = bufferCount;
                    rawBuffer[bufferCount - 1] = scaleY;
                    yBuffer[bufferCount - 1] = curY;
                    int cached = lastPressure;
                    // The first three moves are stored in points[1..3] and nothing is emitted
                    // until the down point plus three moves are cached. Then refinePoints runs,
                    // and flagCount 1 makes the emission step send every cached point whose flags
                    // entry is still false.
                    if (cached <= 3) { // 前四个点只缓存，不向下发送
                        points[cached].counter = counter;
                        points[cached].x = pointX;
                        points[cached].fx = fracX;
                        points[cached].y = pointY;
                        points[cached].fy = fracY;
                        points[cached].force = ff;
                        points[cached].angle = cellCorr;
                        points[cached].timestamp = lastTimestamp;
                        if (++pointCount != 4) {
                            return;
                        }
                        done = false;
                        flagCount = 1;
                        refinePoints();
                        flags[3] = true;
                        if (done2) {
                            return;
                        }
                    }
                    // speedHistory[0] is the turn at rawBuffer[1]. Temp2 is the segment before it,
                    // Temp3 the segment after, and Temp4 their ratio. Zero lengths are floored at
                    // 1e-06 so the ratio stays finite.
                    speedHistory[0] = angleDiff(computeDirection(rawBuffer[0], yBuffer[0], rawBuffer[1], yBuffer[1]),
                            computeDirection(rawBuffer[1], yBuffer[1], rawBuffer[2], yBuffer[2]));
                    double Temp2 = Math.sqrt((rawBuffer[1] - rawBuffer[0]) * (rawBuffer[1] - rawBuffer[0])
                            + (yBuffer[1] - yBuffer[0]) * (yBuffer[1] - yBuffer[0]));
                    if (Temp2 == 0.0) {
                        Temp2 = 1e-06;
                    }
                    double Temp3 = Math.sqrt((rawBuffer[2] - rawBuffer[1]) * (rawBuffer[2] - rawBuffer[1])
                            + (yBuffer[2] - yBuffer[1]) * (yBuffer[2] - yBuffer[1]));
                    int gap = cutoff;
                    double speed = Temp3 / gap;
                    if (speed == 0.0) {
                        speed = 1e-06;
                    }
                    double Temp4 = speed / Temp2;
                    int count = flushCount;
                    // The corner and jump tests need three or more buffered points and at least
                    // three moves. They also need either a step above 1.4, or a segment ratio
                    // above 1.4 with a step above 0.4. With four buffered points they always run.
                    if (count > 2 && lastPressure >= 3 && Temp > 1.4 || count > 2 && lastPressure >= 3 && Temp4 > 1.4 && Temp > 0.4 || count == 4) {
                        if (count == 3) { // 判断前几个点的折线情况
                            // A step far out of proportion to the previous segment is absorbed:
                            // the buffers shift left by one and the call returns with no output.
                            // 2E06 can only be exceeded when the previous segment was zero,
                            // floored to 1e-06. Example: a step of 3 over 1e-06 gives 3e6.
                            if (Temp4 > 60.0 && Temp2 > 1e-06 && speedHistory[0] >= 20 || Temp4 > 2E06 && Temp2 >= 1e-06) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                flushCount = 2;
                                return;
                            }
                            if (Temp4 > 15.0 && Temp2 > 0.1 && speedHistory[0] >= 150
                                    || Temp4 > 30.0 && Temp2 > 0.05 && speedHistory[0] >= 150) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                flushCount = 2;
                                return;
                            }
                            if (Temp4 > 20.0 && Temp2 > 0.1 || Temp4 > 40.0 && Temp2 > 0.05) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                flushCount = 2;
                                return;
                            }
                            if (speedHistory[0] >= scanDuration) {
                                if (!(Temp4 * gap < bufferIndex) && !(speed < ackWindow)) {
                                    flushCount = 2;
                                    // Replaces rawBuffer[2] by straight-line extrapolation from
                                    // [0] and [1] (10 and 12 give 14). It falls back to [1] when
                                    // the result would be negative.
                                    rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];  //预测rawBuffer[2]
                                    yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                    if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                        rawBuffer[2] = rawBuffer[1];
                                        yBuffer[2] = yBuffer[1];
                                    }
                                    rawBuffer[0] = rawBuffer[1];
                                    yBuffer[0] = yBuffer[1];
                                    rawBuffer[1] = rawBuffer[2];
                                    yBuffer[1] = yBuffer[2];
                                    scaleY = rawBuffer[1];
                                    curY = yBuffer[1];
                                    return;
                                }
                                // 暂存当前点，稍后发送
                                heldCounter = corr;
                                // The current packet is kept in the held fields instead of being
                                // emitted. It goes out as a Pen Move, before the current record,
                                // on the call that finds isPaused set.
                                heldX = pointX;
                                heldFracX = fracX;
                                heldY = pointY;
                                heldFracY = fracY;
                                heldForce = ff;
                                heldAngle = cellCorr;
                                heldTimestamp = lastTimestamp;
                                return;
                            }
                            int threshold = bufferIndex;
                            if (!(Temp4 < threshold) && !(speed < ackWindow)) {
                                flushCount = 2;
                                rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];
                                yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                    rawBuffer[2] = rawBuffer[1];
                                    yBuffer[2] = yBuffer[1];
                                }
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                return;
                            }
                            if (Temp4 > threshold * 2 && Temp2 > 0.1) {
                                flushCount = 2;
                                rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];
                                yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                    rawBuffer[2] = rawBuffer[1];
                                    yBuffer[2] = yBuffer[1];
                                }
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[2];
                                yBuffer[1] = yBuffer[2];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                return;
                            }
                            if (Temp4 <= threshold && Temp4 >= 3.0 && Temp2 > 0.5 || Temp4 > threshold) {
                                // Same holding rule as above: the point waits until a later corner
                                // test sets isPaused.
                                heldCounter = corr;
                                heldX = pointX;
                                heldFracX = fracX;
                                heldY = pointY;
                                heldFracY = fracY;
                                heldForce = ff;
                                heldAngle = cellCorr;
                                heldTimestamp = lastTimestamp;
                                return;
                            }
                            // No corner found: drop the oldest entry and keep two.
                            rawBuffer[0] = rawBuffer[1];
                            yBuffer[0] = yBuffer[1];
                            rawBuffer[1] = rawBuffer[2];
                            yBuffer[1] = yBuffer[2];
                            flushCount = 2;
                        } else if (count == 4) { // 判断后续三个点的折线情况
                            // Same tests for the turn at rawBuffer[2], using the newest segment.
                            // Returning with flushCount 3 means the next move overwrites
                            // rawBuffer[3].
                            speedHistory[1] = angleDiff(computeDirection(rawBuffer[1], yBuffer[1], rawBuffer[2], yBuffer[2]),
                                    computeDirection(rawBuffer[2], yBuffer[2], rawBuffer[3], yBuffer[3]));
                            double Temp21 = Math.sqrt((rawBuffer[2] - rawBuffer[1]) * (rawBuffer[2] - rawBuffer[1])
                                    + (yBuffer[2] - yBuffer[1]) * (yBuffer[2] - yBuffer[1]));
                            if (Temp21 == 0.0) {
                                Temp21 = 1e-06;
                            }
                            double Temp22 = Math.sqrt((rawBuffer[3] - rawBuffer[2]) * (rawBuffer[3] - rawBuffer[2])
                                    + (yBuffer[3] - yBuffer[2]) * (yBuffer[3] - yBuffer[2]));
                            int gap2 = cutoff;
                            double speed2 = Temp22 / gap2;
                            if (speed2 == 0.0) {
                                speed2 = 1e-06;
                            }
                            double Temp23 = speed2 / Temp21;
                            if (Temp23 > 60.0 && Temp21 > 1e-06 && speedHistory[1] >= 20 || Temp23 > 2E06 && Temp21 >= 1e-06
                                    || Temp23 > 12.0 && Temp21 >= 0.1 && speedHistory[1] >= 60) {
                                flushCount = 3; // 重新开始，下一轮将数据移位
                                // recovering marks that the last check rejected a point; the Pen
                                // Up path clears it.
                                recovering = 1;
                                return;
                            }
                            recovering = 0;
                            if (Temp23 > 15.0 && Temp21 > 0.1 && speedHistory[1] >= 150
                                    || Temp23 > 30.0 && Temp21 > 0.05 && speedHistory[1] >= 150) {
                                flushCount = 3;
                                return;
                            }
                            if (Temp23 > 20.0 && Temp21 > 0.1 || Temp23 > 40.0 && Temp21 > 0.05) {
                                flushCount = 3;
                                return;
                            }
                            if (speedHistory[1] >= scanDuration) { //凸形拐角
                                // bufferIndex and ackWindow act as thresholds on the ratio and on
                                // the newest step. Passing both keeps the suspect point in slot 3
                                // for the next move to judge.
                                double scaled = Temp23 * gap2;
                                int threshold = bufferIndex;
                                if (!(scaled < threshold) && !(speed2 < ackWindow)) {
                                    flushCount = 3;
                                    return;
                                }
                                if (scaled > threshold * 2 && Temp21 > 0.1) {
                                    flushCount = 3;
                                    return;
                                }
                                isPaused = false;
                                rawBuffer[2] = rawBuffer[1] * 2.0F - rawBuffer[0];
                                yBuffer[2] = yBuffer[1] * 2.0F - yBuffer[0];
                                if (rawBuffer[2] < 0.0F || yBuffer[2] < 0.0F) {
                                    rawBuffer[2] = rawBuffer[1];
                                    yBuffer[2] = yBuffer[1];
                                }
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                flushCount = 2;
                            } else {
                                if (!(Temp23 < bufferIndex) && !(speed2 < ackWindow)) {
                                    flushCount = 3;
                                    return;
                                }
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                // Smooth continuation: keep the last two entries and set isPaused,
                                // so the held packet is emitted on this same call.
                                isPaused = true;
                                flushCount = 2;
                            }
                        }
                    } else if (count == 3) {
                        rawBuffer[0] = rawBuffer[1];
                        yBuffer[0] = yBuffer[1];
                        rawBuffer[1] = rawBuffer[2];
                        yBuffer[1] = yBuffer[2];
                        flushCount = 2;
                    }
                }
                break;
                case "Pen Up": {
                    double minDistance = 1e-06;
                    int ups = lastPressure + 1;
                    lastPressure = ups;
                    // ups == 1 means the stroke ends right after Pen Down: only points[0] is
                    // flushed, then the Pen Up record.
                    if (ups == 1) {
                        calibrated = true;
                        flagCount = 1;
                        flags[2] = true;
                        flags[3] = true;
                    } else if (ups <= 3) {
                        calibrated = true;
                        points[ups].counter = counter;
                        points[ups].x = pointX;
                        points[ups].fx = fracX;
                        points[ups].y = pointY;
                        points[ups].fy = fracY;
                        points[ups].force = ff;
                        points[ups].angle = cellCorr;
                        points[ups].timestamp = lastTimestamp;
                        flagCount = 1;
                        done = true;
                        int cachedCount = pointCount + 1;
                        pointCount = cachedCount;
                        if (cachedCount == 3) {
                            analyzeSamples();
                        } else if (cachedCount == 4) {
                            refinePoints();
                        }
                        flags[3] = true;
                    } else {
                        // Normal end. Temp8 is the distance from the latest kept point to the
                        // pen-up position.
                        calibrated = true;
                        upCounter = counter;
                        float endX = pointX + fracX / 128.0F;
                        lastX = endX;
                        float endY = pointY + fracY / 128.0F;
                        lastY = endY;
                        double Temp8 = Math.sqrt((endX - scaleY) * (endX - scaleY) + (endY - curY) * (endY - curY));
                        if (done2) {
                            done2 = false;
                            float bufX = rawBuffer[1];
                            float bufY = yBuffer[1];
                            if (Temp8 > Math.sqrt((scaleY - bufX) * (scaleY - bufX) + (curY - bufY) * (curY - bufY))) {
                                flags[2] = true;
                                flags[3] = true;
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            } else {
                                flags[0] = true;
                                flags[1] = true;
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            }
                        }
                        if (flushCount == 3 && Temp8 > 1.5) { //上次暂停点距离足够远，发出
                            rawBuffer[3] = lastX;
                            yBuffer[3] = lastY;
                            // The turn at rawBuffer[2] decides whether the held point is released
                            // (isPaused true) or skipped by the buffer.
                            speedHistory[1] = angleDiff(computeDirection(rawBuffer[1], yBuffer[1], rawBuffer[2], yBuffer[2]),
                                    computeDirection(rawBuffer[2], yBuffer[2], rawBuffer[3], yBuffer[3]));
                            if (speedHistory[1] >= scanDuration) {
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                                isPaused = false;
                                rawBuffer[0] = rawBuffer[1];
                                yBuffer[0] = yBuffer[1];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                            } else {
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                isPaused = true;
                            }
                        }
                        if (flushCount == 3 && !isPaused || recovering == 1) {
                            recovering = 0;
                        }
                        // Temp5 is the angle between the last segment and the line to the pen-up
                        // point. Temp33 is the pen-up step divided by the last segment length;
                        // minDistance stays 1e-06 if that step is zero.
                        int Temp5 = angleDiff(computeDirection(firstX, firstY, scaleY, curY), computeDirection(firstX, firstY, lastX, lastY));
                        double Temp31 = Math.sqrt((scaleY - firstX) * (scaleY - firstX) + (curY - firstY) * (curY - firstY));
                        if (Temp31 == 0.0) {
                            Temp31 = 1e-06;
                        }
                        double Temp32 = Math.sqrt((lastX - scaleY) * (lastX - scaleY) + (lastY - curY) * (lastY - curY));
                        if (Temp32 != 0.0) {
                            minDistance = Temp32;
                        }
                        // A pen-up point that jumps far ahead with little turn is replaced by
                        // extrapolation from the last two points. Any one rule below is enough,
                        // and a negative result falls back to the latest point.
                        double Temp33 = minDistance / 1 / Temp31;
                        if (Temp33 > 15.0 && Temp5 < 30 && Temp31 > 0.1 && minDistance > 1.5
                                || Temp33 > 6.0 && Temp5 < scanDuration && minDistance > 3.0
                                || Temp33 > 15.0 && Temp31 > 0.1 && minDistance > 5.0
                                || Temp33 > 100.0 && Temp31 > 0.01 && Temp31 < 0.1 && minDistance > 3.0) {
                            // 按前两点外推抬笔点
                            float px = predictedX = 2 * scaleY - firstX * 1;
                            float py = predictedY = 2 * curY - 1 * firstY;
                            if (px < 0.0F || py < 0.0F) {
                                predictedX = scaleY;
                                predictedY = curY;
                            }
                            int ix = (int) (predictedX * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (predictedY * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                        }
                        // A pen-up point that turns by cutoffS or more and lies over 1.5 away is
                        // moved onto the latest point instead. This runs after, and so overrides,
                        // the extrapolation above.
                        if (Temp5 >= cutoffS && minDistance > 1.5) {
                            float px = predictedX = scaleY;
                            float py = predictedY = curY;
                            int ix = (int) (px * 100.0F);
                            pointX = ix / 100;
                            fracX = ix % 100 * 128 / 100;
                            int iy = (int) (py * 100.0F);
                            pointY = iy / 100;
                            fracY = iy % 100 * 128 / 100;
                        }
                        if (done2) {
                            done2 = false;
                            float bufX = rawBuffer[1];
                            float bufY = yBuffer[1];
                            if (Temp8 > Math.sqrt((scaleY - bufX) * (scaleY - bufX) + (curY - bufY) * (curY - bufY))) {
                                flags[2] = true;
                                flags[3] = true;
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            } else {
                                flags[0] = true;
                                flags[1] = true;
                                rawBuffer[0] = rawBuffer[2];
                                yBuffer[0] = yBuffer[2];
                                rawBuffer[1] = rawBuffer[3];
                                yBuffer[1] = yBuffer[3];
                                flushCount = 3;
                                firstX = rawBuffer[0];
                                firstY = yBuffer[0];
                                scaleY = rawBuffer[1];
                                curY = yBuffer[1];
                            }
                        }
                    }
                }
                break;
            }

            // flagCount 0, set at Pen Down, stops here, so nothing is emitted until a cached batch
            // is ready. At 2 the batch is skipped and only the held and current records are sent.
            int stage = flagCount;
            if (stage == 0) {
                return;
            }
            if (stage == 1) { // 发送缓存的点
                // flags marks cached points that were dropped. Setting flagCount to 2 afterwards
                // sends the batch only once. Records leave in time order: cached batch, then held
                // point, then current packet.
                for (int i = 0; i < pointCount; i++) {
                    if (!flags[i]) {
                        int millis = (int) (points[i].timestamp % 1000L);
                        long seconds = points[i].timestamp / 1000L;
                        int pageId = penMode * 1024 + batteryLevel;
                        // Record layout, 21 bytes, pairs little-endian: [0] counter, [1]/[3]
                        // high/low byte of pageId, [2] errorCount, [4] maxPressure, [5-6] X, [7] X
                        // fraction in 1/128, [8-9] Y, [10] Y fraction, [11-12] force, [13-16]
                        // seconds, [17-18] milliseconds, [19-20] angle. Example: pageId 2053 gives
                        // 8 and 5; X 300 gives 44, 1; 123456789 ms gives seconds 64, 226, 1, 0 and
                        // milliseconds 21, 3.
                        byte[] data = lastData;
                        data[0] = (byte) points[i].counter;
                        data[1] = (byte) (pageId / 256);
                        data[2] = (byte) errorCount;
                        data[3] = (byte) (pageId % 256);
                        data[4] = (byte) maxPressure;
                        data[5] = (byte) (points[i].x % 256);
                        data[6] = (byte) (points[i].x / 256);
                        data[7] = (byte) points[i].fx;
                        data[8] = (byte) (points[i].y % 256);
                        data[9] = (byte) (points[i].y / 256);
                        data[10] = (byte) points[i].fy;
                        data[11] = (byte) (points[i].force % 256);
                        data[12] = (byte) (points[i].force / 256);
                        data[13] = (byte) (int) (seconds % 256L);
                        long rest = seconds / 256L;
                        data[14] = (byte) (int) (rest % 256L);
                        long rest2 = rest / 256L;
                        data[15] = (byte) (int) (rest2 % 256L);
                        data[16] = (byte) (int) (rest2 / 256L);
                        data[17] = (byte) (millis % 256);
                        data[18] = (byte) (millis / 256);
                        data[19] = (byte) (points[i].angle % 256);
                        data[20] = (byte) (points[i].angle / 256);
                        // lastState is set before each hand-off, so a later packet sees the state
                        // of the record last sent.
                        lastState = state;
                        parseDataPacket(data, realTime, connected2);
                    }
                }
                flagCount = 2;
            }
            if (isPaused) { // 发送暂存的点
                long heldTime = heldTimestamp;
                int millis = (int) (heldTime % 1000L);
                long seconds = heldTime / 1000L;
                int pageId = penMode * 1024 + batteryLevel;
                byte[] data = lastData;
                data[0] = heldCounter;
                data[1] = (byte) (pageId / 256);
                data[2] = (byte) errorCount;
                data[3] = (byte) (pageId % 256);
                data[4] = (byte) maxPressure;
                data[5] = (byte) (heldX % 256);
                data[6] = (byte) (heldX / 256);
                data[7] = (byte) heldFracX;
                data[8] = (byte) (heldY % 256);
                data[9] = (byte) (heldY / 256);
                data[10] = (byte) heldFracY;
                data[11] = (byte) (heldForce % 256);
                data[12] = (byte) (heldForce / 256);
                data[13] = (byte) (int) (seconds % 256L);
                long rest = seconds / 256L;
                data[14] = (byte) (int) (rest % 256L);
                long rest2 = rest / 256L;
                data[15] = (byte) (int) (rest2 % 256L);
                data[16] = (byte) (int) (rest2 / 256L);
                data[17] = (byte) (millis % 256);
                data[18] = (byte) (millis / 256);
                data[19] = (byte) (heldAngle % 256);
                data[20] = (byte) (heldAngle / 256);
                lastState = "Pen Move";
                parseDataPacket(data, realTime, connected2);
                isPaused = false;
            }
            long time = lastTimestamp;
            int millis = (int) (time % 1000L);
            long seconds = time / 1000L;
            int pageId = penMode * 1024 + batteryLevel;
            // The same lastData array is refilled for every record, so its contents change with
            // the next record. The Pen Down resend depends on it still holding the last record
            // sent.
            byte[] data = lastData;
            data[0] = corr;
            data[1] = (byte) (pageId / 256);
            data[2] = (byte) errorCount;
            data[3] = (byte) (pageId % 256);
            data[4] = (byte) maxPressure;
            data[5] = (byte) (pointX % 256);
            data[6] = (byte) (pointX / 256);
            data[7] = (byte) fracX;
            data[8] = (byte) (pointY % 256);
            data[9] = (byte) (pointY / 256);
            data[10] = (byte) fracY;
            data[11] = (byte) (ff % 256);
            data[12] = (byte) (ff / 256);
            data[13] = (byte) (int) (seconds % 256L);
            long rest = seconds / 256L;
            data[14] = (byte) (int) (rest % 256L);
            long rest2 = rest / 256L;
            data[15] = (byte) (int) (rest2 % 256L);
            data[16] = (byte) (int) (rest2 / 256L);
            data[17] = (byte) (millis % 256);
            data[18] = (byte) (millis / 256);
            data[19] = (byte) (cellCorr % 256);
            data[20] = (byte) (cellCorr / 256);
            lastState = state;
            parseDataPacket(data, realTime, connected2);
        }
    }
}

package pen.agent;

import android.os.Handler;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import pen.agent.listener.CharacteristicListener;
import pen.agent.listener.DataListener;
import pen.agent.listener.PenDataListener;
import pen.agent.util.HexUtil;
import pen.agent.util.Logger;

public class PenCommAgent implements  CharacteristicListener, DataListener, PenDataListener {
    private int sampleCount;
    private int maxForce;
    private int fracX;
    private int customerIdField;
    private float firstX;
    private float scaleY;
    private float pointX;
    private float firstY;
    private float curY;
    private float pointY;
    private int penState;
    private int headerSize;
    private int maxRetries;
    private int packetCount;
    private int packetIndex;
    private int packetTotal;
    private int connectState;
    private int hoverRate;
    private int chunkSize;
    private float lastX;
    private String currentMac;
    private int dataOffset;
    private float lastY;
    private int idxC;
    private int dotSize;
    private int idxE;
    private int ackCount;
    private int dataLength;
    private int penMode;
    private int maxSize;
    private int errorCount;
    private int objectIdHigh;
    private Thread workerThread;
    private PenConnection penConnection;
    private SimpleDateFormat dateFormat;
    private Boolean offlineFlag;
    private boolean dataOnline;
    private int retryCount2;
    private byte[] lastData;
    private int sessionId;
    private long lastTimestamp;
    private long endTime;
    private boolean connected2;
    private Boolean isSynced;
    private double scaleRatio;
    private boolean running;
    private long lastPenEvent;
    // 起動通知
    public boolean commandNotifyEnabled;
    private Runnable nameTimeoutTask;
    private Runnable notifyCode103Task;
    private Runnable autoPowerOnTimeoutTask;
    private Runnable autoPowerOffTimeoutTask;
    private Runnable beepTimeoutTask;
    private Runnable notifyCode111Task;
    private Runnable offlinePassTimeoutTask;
    private Runnable offlineDataTimeoutTask;
    private Runnable versionTimeoutTask;
    private Runnable batteryTimeoutTask;
    private Runnable ledStatusTimeout;
    private Runnable notifyCode121Task;
    private Runnable notifyCode122Task;
    private Handler handler;

    // 寫資料
    public class QueuedCommand {
        public String address;
        public String serviceUuid;
        public String characteristicUuid;
        public byte[] data;

        public QueuedCommand() {}

        public QueuedCommand(String address, String serviceUuid, String characteristicUuid, byte[] data) {}
    }

    public class CharacteristicData {
        public UUID uuid;
        public byte[] value;
    }

    private void resetState() {
        isSynced = Boolean.FALSE;
        reqCustomerId();
    }

    private synchronized void parsePacket(byte[] lpDcata, boolean offline) {
        String log = "split: " + HexUtil.bytesToHex(lpDcata);

        boolean bValidate = false;
        String mode = "";
        short forceValue = 0;
        short chk = 0;
        byte note = 0;
        int iData = lpDcata[0] & 0xFF;
        switch (iData) {
            case 0xFE: // X-axis, Y-axis，
                int c = (lpDcata[1] & 0x0F);
                switch (c) {
                    case 0x01:
                        hoverRate = (lpDcata[1] & 0xF0) >> 4;

                        String infoc = "lpDcata[1]=" + (int)lpDcata[1] + ",color=" + hoverRate;
                        if ( (lpDcata[2] & 0xF0) == 0x60 )  // Pen Down
                        {
                            connected2 = false;

                            sampleCount = ((lpDcata[4] & 0x3F ) << 0x08) + (lpDcata[5] & 0xFF); // Data X
                            fracX = (lpDcata[6] & 0xFE ) >> 0x01;  // FracX
                            maxForce = ((lpDcata[8] & 0xFF ) << 0x06) + ((lpDcata[9] & 0xFC ) >> 0x02);  // Data Y
                            customerIdField = (lpDcata[9] & 0x03) << 5; // FracY
                            bValidate = false;

                            headerSize = sampleCount;
                            maxRetries = maxForce;
                        }
                        else if ( (lpDcata[2] & 0xF0) == 0x40 ) // Pen Up
                        {
                            connected2 = false;
                            bValidate = true;
                        }
                        else if ( (lpDcata[2] & 0xF0) == 0x80 ) // Hover
                        {
                            connected2 = true;
                            bValidate = true;
                        }
                        else if ( (lpDcata[2] & 0xF0) == 0xA0 )
                        {
                            connected2 = true;

                            // 起動通知
                            if ((lpDcata[2]&0x08) == 0x08) {
                                commandNotifyEnabled = true;
                            }
                            else {
                                commandNotifyEnabled = false;
                            }

                            connectState = (lpDcata[3] & 0x40) >> 0x06;
                            dotSize = lpDcata[6] & 0x01;
                            chunkSize = (lpDcata[3] & 0x3C) >> 2;
                            idxE = (lpDcata[7] & 0xF0) >> 4;
                            maxSize = chunkSize + idxE*16;

                            penMode = dotSize * 2 + connectState;
                            switch (penMode) {
                                case 0:
                                case 1:
                                case 2:
                                    dataOffset = ((lpDcata[3] & 0x03) << 0x03) + ((lpDcata[4] & 0xE0) >> 0x05);
                                    ackCount = ((lpDcata[7] & 0x0F) << 0x01) + ((lpDcata[8] & 0x80) >> 0x07);
                                    idxC = (lpDcata[4] & 0x1E) >> 1;
                                    dataLength = (lpDcata[8] & 0x78) >> 3;
                                    errorCount = dataOffset + ackCount*32;
                                    objectIdHigh = idxC + dataLength*16;

                                    sampleCount = ((lpDcata[4] & 0x01 ) << 0x08) + (lpDcata[5] & 0xFF); // Data X
                                    maxForce = ((lpDcata[8] & 0x07 ) << 0x06) + ((lpDcata[9] & 0xFC ) >> 0x02);  // Data Y
                                    break;
                                case 3:
                                    dataOffset = lpDcata[3] & 0x03;
                                    ackCount = (lpDcata[7] & 0x0C) >> 2;
                                    idxC = (lpDcata[4] & 0xF0) >> 4;
                                    dataLength = ((lpDcata[7] & 0x03) << 2) + ((lpDcata[8] & 0xC0) >> 6);
                                    errorCount = dataOffset + ackCount*4;
                                    objectIdHigh = idxC + dataLength*16;

                                    sampleCount = ((lpDcata[4] & 0x0F ) << 0x08) + (lpDcata[5] & 0xFF); // Data X
                                    maxForce = ((lpDcata[8] & 0x3F ) << 0x06) + ((lpDcata[9] & 0xFC ) >> 0x02);  // Data Y
                                    break;
                            }
                            fracX = (lpDcata[6] & 0xFE ) >> 0x01;  // FracX
                            customerIdField = (lpDcata[9] & 0x03) << 5; // FracY
                            bValidate = false;

                            headerSize = sampleCount;
                            maxRetries = maxForce;

                        }
                        else
                        {
                            bValidate = true;
                        }
                        break;
                    case 0x02:
                        mode = "";
                        customerIdField += ((lpDcata[2] & 0xF8) >> 3);
                        chk = (short)(((lpDcata[2] & 0x07) << 0x06) + ((lpDcata[3] & 0xFC) >> 0x02));
                        forceValue = (short)(((lpDcata[3] & 0x03) << 0x08) + (lpDcata[4] & 0xFF));
                        note = lpDcata[5];

                        dataOnline = false;
                        retryCount2 = 0;

                        if (offline) {
                            try {
                                lastTimestamp = System.currentTimeMillis();
                                Date curTime = dateFormat.parse("");
                                long y2000 = curTime.getTime();
                                lastTimestamp = lastTimestamp - y2000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            lastTimestamp = ((lpDcata[6] & 0xFF) + ((lpDcata[7] << 0x08) & 0xFF00) + ((lpDcata[8] << 0x10) & 0xFF0000) + ((lpDcata[9] << 0x18) & 0xFF000000));
                            lastTimestamp = (long)lastTimestamp*1000 + (long)lastPenEvent;

                            if ( lastTimestamp <= endTime ) {
                                lastTimestamp = endTime + 8;
                            }
                        }
                        bValidate = true;
                        break;
                    default:
                        break;
                }
                break;
            case 0xFC:
                byte interval = (byte)(lpDcata[1] & 0xFF);

                lastTimestamp += interval;
                if (!offline)
                    endTime = lastTimestamp;

                if ( (lpDcata[2] & 0xF0) == 0x60 )  // Pen Down
                {
                    connected2 = false;

                    // X軸方向
                    if ( (lpDcata[2] & 0x04) == 0x04 ) // 正向
                    {
                        headerSize = sampleCount + ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[2] & 0x04) == 0x00) // 負向
                    {
                        headerSize = sampleCount - ( ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2));
                    }
                    fracX = ((lpDcata[3] & 0x03) << 0x05) + ((lpDcata[4] & 0xF8) >> 3);  // FracX
                    // Y軸方向
                    if ( (lpDcata[4] & 0x04) == 0x04 ) // 正向
                    {
                        maxRetries = maxForce + ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[4] & 0x04) == 0x00) // 負向
                    {
                        maxRetries = maxForce - ( ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2));
                    }
                    customerIdField = ((lpDcata[5] & 0x03) << 0x05) + ((lpDcata[6] & 0xF8) >> 3);  // FracY

                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC ) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force
                    note = lpDcata[9];
                    if (forceValue == 0) {
                        if (!dataOnline) {
                            dataOnline = true;
                            mode = "";
                        }
                    } else {
                        mode = "";
                    }
                    bValidate = true;
                }
                else if ((lpDcata[2] & 0xF0) == 0x70) {
                    connected2 = false;
                    note = lpDcata[9];
                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0x40 ) // Pen Up
                {
                    connected2 = false;
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0x80 ) // Hover
                {
                    connected2 = true;
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0xA0 )
                {
                    connected2 = true;

                    // 起動通知
                    if ((lpDcata[2]&0x08) == 0x08) {
                        commandNotifyEnabled = true;
                    }
                    else {
                        commandNotifyEnabled = false;
                    }
                    // X軸方向
                    if ( (lpDcata[2] & 0x04) == 0x04 ) // 正向
                    {
                        headerSize = sampleCount + ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[2] & 0x04) == 0x00) // 負向
                    {
                        headerSize = sampleCount - ( ((lpDcata[2] & 0x03) << 6) + ((lpDcata[3] & 0xFC) >> 2));
                    }
                    fracX = ((lpDcata[3] & 0x03) << 0x05) + ((lpDcata[4] & 0xF8) >> 3);  // FracX
                    // Y軸方向
                    if ( (lpDcata[4] & 0x04) == 0x04 ) // 正向
                    {
                        maxRetries = maxForce + ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2);
                    }
                    else if ( (lpDcata[4] & 0x04) == 0x00) // 負向
                    {
                        maxRetries = maxForce - ( ((lpDcata[4] & 0x03) << 6) + ((lpDcata[5] & 0xFC) >> 2));
                    }
                    customerIdField = ((lpDcata[5] & 0x03) << 0x05) + ((lpDcata[6] & 0xF8) >> 3);  // FracY

                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC ) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force
                    note = lpDcata[9];

                    String infoLong = "-------1111 bValidate-------" + "true=====Force=====" + forceValue + "" + dataOnline;

                    if ( forceValue == 0 ) {
                        dataOnline = true;
                        retryCount2++;
                        mode = "";
                    }
                    else {
                        mode = "";
                    }
                    bValidate = true;
                }
                else if ( (lpDcata[2] & 0xF0) == 0xB0 )
                {
                    connected2 = true;
                    note = lpDcata[9];

                    chk = (short)(((lpDcata[6] & 0x07) << 0x06) + ((lpDcata[7] & 0xFC ) >> 0x02));
                    forceValue = (short)(((lpDcata[7] & 0x03) << 8 ) + (lpDcata[8] & 0xFF)); // Force

                    String infoLong = "-------2222 bValidate-------" + "false=====Force=====" + forceValue + "" + dataOnline;

                    if (forceValue > 0 || forceValue != 0) {
                        bValidate = false;
                    }
                    else {
                        if (!dataOnline && retryCount2 == 2) {
                            dataOnline = true;
                            mode = "";
                            // Extrapolate the point from the last two positions
                            float tempX = scaleY * (float)2 - firstX;
                            lastX = tempX;
                            float tempY = curY * (float)2 - firstY;
                            lastY = tempY;

                            headerSize = (int)(tempX*100) / 100;
                            fracX = ((int)(tempX*100) % 100)*128/100;

                            maxRetries = (int)(tempY*100) / 100;
                            customerIdField = ((int)(tempY*100) % 100)*128/100;

                            bValidate = true;
                        }
                        else {
                            retryCount2++;
                            bValidate = false;
                        }
                    }
                }
                else
                {
                    bValidate = true;
                }

                break;
        }

        String flag = "-------bValidate-------" + bValidate + "=====Force=====" + forceValue + "" + connected2;

        if ( bValidate == true )
        {
            // Pick the position update by the stroke mode
            int modeIndex = -1;
            int modeHash = mode.hashCode();
            if (modeHash != -1908049086) {
                if (modeHash != 315360137) {
                    if (modeHash == 315628216 && mode.equals("")) {
                        modeIndex = 1;
                    }
                } else if (mode.equals("")) {
                    modeIndex = 0;
                }
            } else if (mode.equals("")) {
                modeIndex = 2;
            }

            switch (modeIndex)
            {
                case 0:
                    scaleY = (float)headerSize + ((float)fracX / 128);
                    curY = (float)maxRetries + ((float)customerIdField / 128);

                    firstX = scaleY;
                    firstY = curY;
                    break;
                case 1:
                    firstX = scaleY;
                    firstY = curY;
                    scaleY = (float)headerSize + ((float)fracX / 128);
                    curY = (float)maxRetries + ((float)customerIdField / 128);
                    break;
                case 2:
                    String point = "" + headerSize + ", " + fracX + ", " + maxRetries + ", " + customerIdField;
                    if (headerSize != 0 || maxRetries != 0) {
                        pointX = (float)headerSize + ((float)fracX / 128);
                        pointY = (float)maxRetries + ((float)customerIdField / 128);
                    }
                    break;
            }

            long realTime = lastTimestamp;
            int time = (int)(realTime % 1000);
            realTime /= 1000;

            int sampleType = 0x0000;
            sampleType = penMode * 1024 + errorCount;

            lastData[0] = (byte)note;
            lastData[1] = (byte)(sampleType/256);
            lastData[2] = (byte) maxSize;
            lastData[3] = (byte)(sampleType%256);
            lastData[4] = (byte)objectIdHigh;
            lastData[5] = (byte)(headerSize%256);
            lastData[6] = (byte)(headerSize/256);
            lastData[7] = (byte)(fracX);
            lastData[8] = (byte)(maxRetries%256);
            lastData[9] = (byte)(maxRetries/256);
            lastData[10] = (byte)(customerIdField);

            // 壓力
            lastData[11] = (byte)(forceValue%256);
            lastData[12] = (byte)(forceValue/256);

            // 時戳
            lastData[13] = (byte) (realTime%256);
            realTime /= 256;
            lastData[14] = (byte) (realTime%256);
            realTime /= 256;
            lastData[15] = (byte) (realTime%256);
            realTime /= 256;
            lastData[16] = (byte) (realTime%256);
            lastData[17] = (byte) (time%256);
            lastData[18] = (byte) (time/256);

            lastData[19] = (byte)(chk%256);
            lastData[20] = (byte)(chk/256);

            log = "" + (headerSize) + ", " + fracX + ", " + maxRetries + ", " + customerIdField;

            parseDataPacket(lastData, offline, connected2);

        }

    }

    private void writeOffLineConfirm(boolean allow) {
        Logger.d("PenCommAgent", "WritePenOffLineConfirm ..." + allow);
        if (allow) {
            writeData(currentMac, "", "", new byte[] {});
        } else {
            writeData(currentMac, "", "", new byte[] {});
        }
    }

    private void writeOffLineTransfer(boolean allow) {
        Logger.d("PenCommAgent", "WritePenOffLineTransfer ..." + allow);
        if (allow) {
            // 離線傳輸 -> 開啟
            offlineFlag = Boolean.FALSE;

            writeData(currentMac, "", "", new byte[] {});
            handler.postDelayed(notifyCode121Task, 10000);
        } else {
            // 離線傳輸 -> 關閉
            offlineFlag = Boolean.TRUE;

            writeData(currentMac, "", "", new byte[] {});
            handler.postDelayed(notifyCode122Task, 10000);
        }
    }

    private void writeSaveOfflineData(boolean allow) {
        Logger.d("PenCommAgent", "WritePenSaveOfflineData ..." + allow);
        if (allow) {
            writeData(currentMac, "", "", new byte[] {});
        } else {
            writeData(currentMac, "", "", new byte[] {});
        }
    }

    private void setStrokeNotify(final String enabled) {
        Logger.d("PenCommAgent", "setStrokeNotify ...");
        writeDescriptor(enabled, "", "",
                "");
    }

    private void writePenTime(long time) {
        Logger.d("PenCommAgent", "WritePenTime ...");
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(notifyCode103Task, 10000);
    }

    private void writePenSetting(int mode) {
        Logger.d("PenCommAgent", mode+"");
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(ledStatusTimeout, 10000);
    }

    private void writePenName(String name) {
        Logger.d("PenCommAgent", "WritePenName ...");
        byte[] byte_name = new byte[0];
        try {
            byte_name = name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] setting = new byte[byte_name.length + 2];
        setting[0] = -94;
        setting[1] = (byte) (byte_name.length);
        System.arraycopy(byte_name, 0, setting, 2, byte_name.length);
        writeData(currentMac, "", "", setting);
        handler.postDelayed(nameTimeoutTask, 10000);
    }

    private void writePenSensitivity(int lv) {
        Logger.d("PenCommAgent", "WritePenSensitivity ..." + lv);
        byte[] data = {};
        writeData(currentMac, "", "", data);
        handler.postDelayed(notifyCode111Task, 10000);
    }

    private void setXYDataFormat(int fmt) {
        Logger.d("PenCommAgent", "------setXYDataFormat-----");
        sessionId = fmt;
    }
}

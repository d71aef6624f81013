/*
 * Builds the hex-string frames for a firmware update transfer: one begin frame carrying the file
 * name and size, numbered data frames carrying file bytes, and a reset frame. Each frame has a
 * three-byte prefix followed by a payload of OTA_PACK_SIZE bytes. Begin and data frames then end
 * with a checksum of the payload. The static seq counter is shared state: buildBeginCommand and
 * buildResetCommand set it to 0, and each buildDataPacket call advances it. The begin frame
 * therefore has to be built before the data frames for the first data frame to carry sequence 1.
 */
package app.ota;

import app.util.ChecksumUtils;
import app.util.FileUtils;
import app.util.HexUtils;
import app.log.Logger;

import java.io.File;
import java.nio.charset.Charset;

/**
 * ota升级时的命令
 */
public class OtaCommand {

    /**
     * Shared by every caller in the process. It is set to 0 by the begin and reset builders and
     * advanced once per data frame.
     */
    private static int seq = 0;
    /**
     * Payload size in bytes. Hex strings are twice as long, so each payload is 240 characters. The
     * field is public and mutable, and changing it changes the length of every frame built
     * afterwards.
     */
    public static int OTA_PACK_SIZE = 120;
    private static final String TYPE_BEGIN = "01";
    private static final String TYPE_DATA = "02";
    private static final String BEGIN_DATA = "00";
    private static final String MD5_LENGTH = "FF";

    /**
     * Converts the hex payload to bytes, lets ChecksumUtils compute the checksum bytes, and
     * returns them as hex. Only the payload is covered, not the three-byte prefix.
     */
    private static String checksum(String hex) {
        return ChecksumUtils.toHex(ChecksumUtils.checksumBytes(HexUtils.hexToBytes(hex)));
    }

    public static String buildBeginCommand(File file) {
        // The counter is reset before the file checks, so it is reset even when an empty string is
        // returned.
        seq = 0;

        if (file == null) {
            Logger.getInstance().log("-------ota file is null-------");
            return "";
        }
        if (!file.exists()) {
            Logger.getInstance().log("-------ota file is not exist-------");
            return "";
        }

        String name = file.getName();

        // getFileSize returns 0 for a missing or unreadable file as well as an empty one, so this
        // check also catches read failures.
        long len = FileUtils.getFileSize(file);
        if (len == 0) {
            Logger.getInstance().log("-------ota file size is 0-------");
            return "";
        }
        StringBuffer sb = new StringBuffer();

        String nameHex = HexUtils.bytesToHex(name.getBytes(Charset.forName("utf-8")));
        // The size is padded to at least six hex digits but never truncated. For example, 1000
        // bytes becomes "0003E8". Sizes of 0x1000000 and above give more than six digits.
        String len3Byte = HexUtils.longToHex(len, 3);
        sb.append(TYPE_BEGIN);
        sb.append(BEGIN_DATA);
        sb.append(MD5_LENGTH);

        // The payload is laid out as name bytes, a 00 separator, the three-byte size, then 00. For
        // example, a five-byte name gives 10 + 2 + 6 + 2 = 20 hex characters before padding.
        String dataHex = nameHex + "00" + len3Byte + "00";

        // padRight only extends the string. A payload longer than 240 characters, for example from
        // a long file name, is kept whole.
        dataHex = HexUtils.padRight(dataHex, OTA_PACK_SIZE * 2, '0');//以0将后面补齐120个字节

        String checkVale = checksum(dataHex);

        sb.append(dataHex);
        sb.append(checkVale);

        Logger.getInstance().log("-----genOTABeginCommand--cmd : -------" + sb.toString());

        return sb.toString();
    }


    public static String getBootHex() {
        StringBuffer sb = new StringBuffer();
        sb.append("62");
        sb.append("6f");
        sb.append("6f");
        sb.append("74");


        return sb.toString();
    }

    public static String getPacketTypeCode() {
        return "18";
    }


    public static String buildDataPacket(byte[] bytes, int len) {
        // The counter runs 1 through 255 after a begin frame and then wraps to 0.
        if (seq >= 255) {
            seq = 0;
        } else {
            seq++;
        }
        String seqStr, seqStrReverse;
        seqStr = HexUtils.intToHex(seq, 1);
        // This is the bitwise inverse of the sequence byte, so seq 1 gives "FE".
        seqStrReverse = HexUtils.complementHex(seq);// 取反
        //拼接前导码
        StringBuffer pre = new StringBuffer();
        pre.append(TYPE_BEGIN);
        pre.append(seqStr);
        pre.append(seqStrReverse);


        // len must be between 1 and bytes.length. Only the first len bytes are sent, so a reused
        // read buffer can be passed with the count actually read.
        byte[] temp = new byte[len];

        System.arraycopy(bytes, 0, temp, 0, len);

        String hex = HexUtils.bytesToHex(temp);

        int curLength = hex.length();
        // Short payloads are filled with 1A bytes up to 120 bytes. For example, 100 data bytes
        // give 200 characters plus ten "1A" pairs. Payloads longer than 120 bytes are not cut.
        while (curLength < OTA_PACK_SIZE * 2) {
            hex = hex.concat("1A");
            curLength = hex.length();
        }

        StringBuffer back = new StringBuffer();
        back.append(hex);
        //拼接后导码
        String checkVale = checksum(hex);
        back.append(checkVale);

        StringBuffer result = new StringBuffer();
        result.append(pre);
        result.append(back);
        return result.toString();
    }


    /**
     * Where the other frames end with a computed checksum, this frame ends with two fixed 00
     * bytes. Its payload is all zeros.
     */
    public static String buildResetCommand() {
        seq = 0;
        StringBuffer result = new StringBuffer();
        result.append(TYPE_BEGIN);
        result.append("00");
        result.append("FF");
        String dataHex = "00";
        dataHex = HexUtils.padRight(dataHex, OTA_PACK_SIZE * 2, '0');//以0将后面补齐120个字节
        result.append(dataHex);
        result.append("00");
        result.append("00");

        return result.toString();
    }
}

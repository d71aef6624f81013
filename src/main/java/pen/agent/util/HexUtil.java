/*
 * Turns raw bytes into spaced upper-case hex text, and walks BLE advertising data, a run of
 * length-type-value structures, to find the device's local name.
 */
package pen.agent.util;

/** Hex text of raw pen bytes, and the check that an advertising record belongs to a G1 pen. */
public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] data) {
        if (data == null) return "";
        // Three characters per byte cover two digits and a separator; e.g. {0x0A, 0xFF} becomes
        // "0A FF", with no trailing space.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            // The mask after the shift removes sign extension: (byte) 0xF0 is -16, -16 >> 4 is -1,
            // and -1 & 0xf is 15, so the byte prints as "F0".
            sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * True when the record's local name (AD type 0x08 or 0x09) names a G1 pen, the same
     * "SMARTPEN" test as BleUtils.isG1Pen.
     */
    public static boolean isPenScanRecord(byte[] record) {
        if (record == null) return false;
        int i = 0;
        while (i + 1 < record.length) {
            int len = record[i] & 0xff;
            // In the advertising format a zero length ends the significant data, and a length
            // running past the array stops the walk instead of reading out of bounds.
            if (len == 0 || i + 1 + len > record.length) break;
            int type = record[i + 1] & 0xff;
            if (type == 0x08 || type == 0x09) {
                // The length byte counts the type byte too, so the name is len - 1 bytes starting
                // after the type, e.g. len 9 gives an 8-byte name; only the first name structure
                // found is tested.
                String name = new String(record, i + 2, len - 1);
                return name.toUpperCase().contains("SMARTPEN");
            }
            // Skips the length byte plus len bytes to reach the next structure.
            i += len + 1;
        }
        return false;
    }
}

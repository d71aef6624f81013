/*
 * checksumBytes shifts bit by bit with no lookup table; toHex renders its result or any other
 * bytes.
 */
package app.util;

/**
 * Check value of an OTA packet. The packet is framed like XMODEM (01, seq, ~seq, data), so the
 * check is XMODEM's: CRC-16 (polynomial 0x1021, initial 0), two bytes, high byte first.
 */
public final class ChecksumUtils {

    private ChecksumUtils() {
    }

    public static byte[] checksumBytes(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Bits above 16 pile up in the int but, with only left shifts, never reach the low 16
            // kept below.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        crc &= 0xFFFF;
        // For the single byte 01 the register ends at 0x1021, giving {0x10, 0x21}; empty input
        // gives {0, 0}.
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

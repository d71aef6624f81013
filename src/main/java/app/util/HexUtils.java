/*
 * Conversions between byte arrays, hex strings, ints and bit strings, plus left and right padding.
 * bytesToHex writes lowercase. intToHex, longToHex, longToEvenHex and complementHex write
 * uppercase. The padding helpers only lengthen strings and never cut them, so oversized values
 * come out longer than the requested width.
 */
package app.util;

public class HexUtils {


    public static int hexToInt(String hex) {
        // A null or empty string gives 0. An odd-length string loses its last character, so "1F4"
        // reads as 0x1F, which is 31.
        byte[] vals = hexToBytes(hex);
        if (vals == null || vals.length == 0) {
            return 0;
        }

        int r = 0;
        int len = vals.length;
        for (int i = 0; i < vals.length; i++) {
            // Bytes are taken as unsigned, so hexToInt("FF") returns 255. With more than four
            // bytes the earliest ones shift out.
            r |= (vals[i] & 0xFF) << (len - i - 1) * 8;
        }

        return r;
    }

    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append((char) (bytes[i]));
        }
        return sb.toString();
    }


    /**
     * Returns null, not an empty string, for null or empty input. Each byte gives two lowercase
     * digits, for example 0x0A gives "0a".
     */
    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * Characters outside 0-9A-F map to -1, whose set bits spill into the combined byte.
     */
    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * @param hex Sample string to convert. For example: hexToBytes("626f6f74");
     * @return byte[]
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }

        // The input is uppercased first, so lowercase hex decodes the same as uppercase.
        hex = hex.toUpperCase();
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * Each hex digit becomes four bits, so "A5" gives "10100101". Odd-length input gives null, and
     * a non-hex digit makes parseInt throw NumberFormatException.
     */
    public static String hexToBinary(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        String bString = "", tmp;
        for (int i = 0; i < hex.length(); i++) {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * The result is padded but not truncated. intToHex(5, 1) gives "05", intToHex(300, 1) gives
     * "12C", and negative values give eight digits.
     */
    public static String intToHex(int data, int byteNum) {
        String hex = Integer.toHexString(data);
        hex = padLeft(hex, byteNum * 2, '0');

        return hex.toUpperCase();
    }

    /**
     * Adds one leading zero when the digit count is odd, so 0x123 gives "0123".
     */
    public static String longToEvenHex(long src) {
        String hex = Long.toHexString(src);
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }

        return hex.toUpperCase();
    }

    public static String longToHex(long data, int byteNum) {
        String hex = Long.toHexString(data);
        hex = padLeft(hex, byteNum * 2, '0');

        return hex.toUpperCase();
    }


    /**
     * Fills on the left up to len characters. A source of len characters or more is returned
     * unchanged.
     */
    public static String padLeft(String src, int len, char ch) {
        int diff = len - src.length();
        if (diff <= 0) {
            return src;
        }

        char[] charr = new char[len];
        System.arraycopy(src.toCharArray(), 0, charr, diff, src.length());
        for (int i = 0; i < diff; i++) {
            charr[i] = ch;
        }
        return new String(charr);
    }


    /**
     * @param src 要操作的字符串
     * @param len 完成后字符串的长度
     * @param ch  不足位时填补的字符
     */
    public static String padRight(String src, int len, char ch) {
        int diff = len - src.length();
        if (diff <= 0) {
            return src;
        }

        char[] charr = new char[len];
        System.arraycopy(src.toCharArray(), 0, charr, 0, src.length());
        for (int i = src.length(); i < len; i++) {
            charr[i] = ch;
        }
        return new String(charr);
    }

    /**
     * For values 0 to 255 this gives the bitwise NOT as two hex digits: 1 gives "00000001", then
     * "11111110", then "FE". Larger values invert every bit of their binary form, so 256 gives
     * "FF".
     */
    public static String complementHex(int value) {
        String hex = HexUtils.padLeft(Integer.toBinaryString(value), 8, '0');

        int len = hex.length();
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            if (hex.charAt(i) == '0') {
                chars[i] = '1';
            } else {
                chars[i] = '0';
            }
        }

        return HexUtils.intToHex(Integer.parseInt(HexUtils.padLeft(new String(chars), 8, '0'), 2), 1);
    }

}

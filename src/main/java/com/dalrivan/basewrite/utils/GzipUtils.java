/*
 * Turns a string into Base64 text of its gzip-compressed UTF-8 bytes, and back. compress and
 * decompress are inverses. Failures are printed and do not throw: compress then returns an empty
 * string and decompress returns null.
 */
package com.dalrivan.basewrite.utils;

import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 压缩
     *
     * @param str 要压缩的字符串
     */
    public static String compress(String str) {
        try {
            // Null or empty input skips gzip, so the result is "" rather than a gzip header;
            // decompress hands "" back unchanged.
            if (str == null || str.isEmpty()) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Base64OutputStream base64Out = new Base64OutputStream(out, Base64.DEFAULT);
            GZIPOutputStream gout = new GZIPOutputStream(base64Out);
            gout.write(str.getBytes(StandardCharsets.UTF_8));
            // Closing the gzip stream writes its trailer and also closes the Base64 stream beneath
            // it, which flushes the final Base64 characters before out is read.
            gout.close();
            base64Out.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decompress(String compressedBinString) {
        String str = null;
        try {
            // Null or empty input is returned unchanged, without decoding.
            if (compressedBinString == null || compressedBinString.length() == 0) {
                return compressedBinString;
            }

            // 防止乱码 将String转换为Byte流
            ByteArrayInputStream in = new ByteArrayInputStream(compressedBinString.getBytes(StandardCharsets.UTF_8));
            GZIPInputStream gunzip = new GZIPInputStream(new Base64InputStream(in, Base64.DEFAULT));

            InputStreamReader isr = new InputStreamReader(gunzip, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(isr);  // 加入流里
            int temp;
            StringBuilder sb = new StringBuilder();
            // Characters are read one by one, so line breaks are kept.
            while ((temp = br.read()) != -1) {
                sb.append((char) temp);
            }
            System.out.println(sb.toString());
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // str is never assigned, so any exception in decoding ends here with null.
        return str;
    }
}

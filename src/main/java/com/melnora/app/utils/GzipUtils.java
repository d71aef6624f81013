package com.melnora.app.utils;

import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 压缩
     *
     * @param body 压缩的字符串
     * @return Base64 字符串
     */
    public static String compress(String body) {
        // Null or empty input, or any exception, returns this empty string.
        String compressStr = "";

        try {
            if (body != null && !body.isEmpty()) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                Base64OutputStream b64os = new Base64OutputStream(os, Base64.DEFAULT); //base64编码
                // Data flows from gzip into Base64 and then into the byte buffer, so the result is
                // the Base64 text of the gzip bytes.
                GZIPOutputStream gos = new GZIPOutputStream(b64os);
                gos.write(body.getBytes(StandardCharsets.UTF_8));

                // Closing gos first writes the gzip trailer through the Base64 stream; closing
                // b64os then flushes the last Base64 group and padding.
                gos.close();
                b64os.close();

                compressStr = os.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return compressStr;
    }

    /**
     * 解压缩
     *
     * @param body 解压缩的字符串
     * @return 原字符串，失败时为 null
     */
    public static String decompress(String body) {

        try {
            if (body != null && body.length() != 0) {
                // This reverses compress: Base64 is decoded first, then gunzipped, then read as
                // UTF-8.
                InputStream is = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                Base64InputStream b64is = new Base64InputStream(is, Base64.DEFAULT);
                GZIPInputStream gis = new GZIPInputStream(b64is);
                BufferedReader reader = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8));
                StringBuilder out = new StringBuilder();
                int c;
                // Characters are read one by one, so line breaks are kept.
                while ((c = reader.read()) != -1) {
                    out.append((char) c);
                }
                return out.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as input that is not Base64 or not gzip, returns null; null or
            // empty input is returned as it was.
            body = null;
        }

        return body;
    }
}

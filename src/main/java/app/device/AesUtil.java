/*
 * Encrypts text with AES for a request signature and returns it as single-line Base64. Any cipher
 * failure is rethrown unchecked as IllegalStateException, so callers never handle checked
 * exceptions.
 */
package app.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES for the request signature. */
public final class AesUtil {

    private AesUtil() {
    }

    /**
     * AES/ECB/PKCS5Padding of the UTF-8 text, as Base64 without line breaks. The key's UTF-8
     * bytes are zero-padded (or cut) to 16 bytes, an AES-128 key.
     */
    public static String encrypt(String text, String key) {
        try {
            // Example: a 5-byte key becomes those 5 bytes plus 11 zero bytes, and a 20-byte key
            // keeps only its first 16.
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

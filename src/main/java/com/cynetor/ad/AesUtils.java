/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding, carrying ciphertext as
 * Base64 without line wraps and plaintext as UTF-8 bytes. The key and both ciphers sit in static
 * fields that init fills, so init must have run before encrypt or decrypt can succeed. Errors
 * never escape: encrypt then returns its input and decrypt returns null.
 */
package com.cynetor.ad;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS7Padding";
    public static SecretKeySpec secretKey;
    public static Cipher decryptCipher;

    public static Cipher encryptCipher;

    public static String encrypt(String value) {
        try {
            decryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(encryptCipher.doFinal(value.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception ignored) {
            // Any failure, such as a key or cipher that was never set, returns the plaintext
            // unchanged.
            return value;
        }
    }

    private static void init(byte[] key) {
        try {
            secretKey = new SecretKeySpec(key, "AES");
            encryptCipher = Cipher.getInstance(TRANSFORMATION);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            decryptCipher = Cipher.getInstance(TRANSFORMATION);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static String decrypt(String str) {
        try {
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(decryptCipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), "utf-8");
        } catch (Exception e) {
            String message = e.getMessage();
            new StringBuilder().append(message).append("      ...   ").append(str);
            try {
                // Re-initialising after a failure leaves the cipher ready for the next call; if
                // that also fails, it is ignored.
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
            } catch (Exception ignore) {
            }
            return null;
        }
    }

    private static String decryptSafe(String str) {
        String decrypt = decrypt(str);
        // Blank or null output counts as not decryptable, so the input passes through as it came.
        return AdUtils.isBlankOrNull(decrypt) ? str : decrypt;
    }
}

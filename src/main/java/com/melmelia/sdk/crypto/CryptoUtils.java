/*
 * Encrypts request data with AES/CBC/PKCS5Padding and encodes bytes as URL-safe Base64 without
 * line breaks.
 */
package com.melmelia.sdk.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns the cipher text of the UTF-8 text, or null when the key, IV or cipher fails.
     */
    public static byte[] encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new IvParameterSpec(iv.getBytes(UTF_8)));
            return cipher.doFinal(text.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

/*
 * Hashes UTF-8 text with MessageDigest and returns lowercase hex, giving null instead of throwing.
 */
package com.melmelia.sdk.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.melmelia.sdk.debug.DebugLog;

public final class Md5 {

    public static String md5(String str) {
        return digest(str, "MD5");
    }

    private static String digest(String strSrc, String encName) {
        String strDes = null;
        // Null, empty or whitespace-only input gives null rather than a hash.
        if(strSrc == null || strSrc.trim().length() == 0) {
            return strDes;
        }
        if(encName.trim().length() == 0) {
            encName = "MD5";
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(encName);
            md.reset();
            md.update(strSrc.getBytes(Charset.forName("UTF-8")));
            byte[] bt = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bt.length; i++) {
                // OR-ing in 0x100 forces three hex digits, so substring(1, 3) keeps a leading
                // zero: byte 0x0A becomes 0x10A, then "10a", then "0a". MD5's 16 bytes give 32
                // characters.
                sb.append(Integer.toHexString(bt[i] & 0xff | 0x100).substring(1, 3));
            }
            strDes = sb.toString();
        } catch(Exception e) {
            // An unknown algorithm or any other failure leaves strDes null, and null is returned.
            DebugLog.flush();
        }

        return strDes;
    }
}

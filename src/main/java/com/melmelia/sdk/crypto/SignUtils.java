/*
 * Signs request parameters: the pairs sorted by key as k=v joined by &, then &key= and the key,
 * hashed with Md5.
 */
package com.melmelia.sdk.crypto;

import java.util.Map;
import java.util.TreeMap;

public final class SignUtils {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("key=").append(key);
        return Md5.md5(builder.toString());
    }
}

/*
 * Tells whether a class is part of this build, so optional parts can be announced to the server.
 */
package com.melmelia.sdk.crypto;

public final class ClassUtils {

    public static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

/*
 * Holds one constant log tag, assigned in a static initializer.
 */
package com.amazon.identity.auth.device;

public final class LogTag {
    public static final String TAG;

    static {
        TAG = "com.amazon.identity.auth.device.hd";
    }
}

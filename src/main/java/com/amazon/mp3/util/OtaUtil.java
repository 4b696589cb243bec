/*
 * Holds one flag check that reports enabled unconditionally.
 */
package com.amazon.mp3.util;

public final class OtaUtil {

    private OtaUtil() {}

    /**
     * @return always true
     */
    public static boolean isEnabled() {
        return true;
    }
}

/*
 * Supplies fixed store request values; appendVersion replaces an existing "version" entry only and
 * never adds one to a map lacking it.
 */
package com.amazon.mp3.capability;

import java.util.Map;

public class StoreInfoProvider {
    public static void appendVersion(Map<String, String> options) {
        if (options.containsKey("version")) {
                options.put("version", "cc26d89");
            }
    }

    public static String getDeviceName() {
            return "android_browser_hawkfire";
    }

}

package com.amazon.cloud9.android.knobs;

import android.os.SystemProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Enable simple querying values first from in-memory keys and otherwise the System Properties.
 * <p>
 * The final fallback is the passed in default value.
 * <p>
 * If a key is eg. set as a normal system property they can be set temporarily through
 * <pre>
 * adb shell setprop key.is.value hello
 * </pre>
 */
public class Knobs {
    private static final Map<String, String> overrides = new HashMap<String, String>();

    private Knobs() { }

    /**
     * A stored value that is not a decimal int makes Integer.parseInt throw NumberFormatException;
     * the default is only used when no value is found.
     */
    public static int get(final String key, final int defaultValue) {
        return Integer.parseInt(get(key, Integer.toString(defaultValue)));
    }

    /**
     * An entry in overrides wins over the system property, and overrides is never written here, so
     * it is always empty.
     */
    public static String get(final String key, final String defaultValue) {
        return firstNonNull(
                overrides.get(key),
                SystemProperties.get(key, defaultValue));
    }


    /**
     * Any text other than "true" (case-insensitive) parses as false, including a typo in the
     * property.
     */
    public static boolean get(final String key, final boolean defaultValue) {
        return Boolean.parseBoolean(get(key, Boolean.toString(defaultValue)));
    }

    private static <E> E firstNonNull(final E result, final E fallback) {
        return result == null ? fallback : result;
    }
}

/*
 * Static helpers with no state; the private constructor prevents instances.
 */
package com.amazon.identity.auth.device;

/**
 * Key and argument helpers shared by the sign-in library's classes.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /**
     * Joins a package name and a token type into the key that TokenKey.parse splits again at the
     * first '/'; with no package the key is the token type alone.
     */
    public static String buildKey(String packageName, String tokenType) {
        return packageName == null ? tokenType : packageName + "/" + tokenType;
    }

    /** Whether a string is null or empty. */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Returns the value unchanged, so the check can sit inline in an expression. A null value
     * throws IllegalArgumentException naming the argument, e.g. "token cannot be null".
     */
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " cannot be null");
        }
        return value;
    }
}

package com.amazon.avod.util;

import android.os.Looper;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Checks beyond Guava's {@link Preconditions}. The "weak" checks do not throw in release builds:
 * they report through {@link Throwables2#propagateIfWeakMode} (which throws only in debug builds)
 * and let the caller go on.
 */
public final class Preconditions2 {
    private static final String WEAK_TAG = "Preconditions2";

    private Preconditions2() {
    }

    /**
     * A null template gives "null". Without args the template is used as is, so a literal "%" in a
     * plain message is never read as a placeholder.
     */
    private static String format(String template, Object... args) {
        if (template == null) {
            return "null";
        }
        // Locale.US keeps numbers formatted the same on every device.
        return args == null || args.length == 0 ? template : String.format(Locale.US, template, args);
    }

    /** Fails at once: the code reached a state it must never reach. */
    public static void fail(String message, Object... args) {
        throw new IllegalStateException(format(message, args));
    }

    /** Reports a state that should not happen without stopping the caller in release builds. */
    public static void failWeakly(String message, Object... args) {
        String formatted = format(message, args);
        // In release builds this returns normally, so the caller must itself cope with the bad
        // state.
        Throwables2.propagateIfWeakMode(WEAK_TAG, new IllegalStateException(formatted));
    }

    /**
     * Returns the expression, so callers can write "if (!checkStateWeakly(...)) return;" and skip
     * the work in release builds.
     */
    public static boolean checkStateWeakly(boolean expression, String message, Object... args) {
        if (!expression) {
            failWeakly(message, args);
        }
        return expression;
    }

    public static boolean checkArgumentWeakly(boolean expression, String message, Object... args) {
        if (!expression) {
            Throwables2.propagateIfWeakMode(WEAK_TAG, new IllegalArgumentException(format(message, args)));
        }
        return expression;
    }

    /**
     * Returns the reference even when it is null, so in release builds the caller gets null back
     * and must handle it.
     */
    public static <T> T checkNotNullWeakly(T reference, String name) {
        if (reference == null) {
            Throwables2.propagateIfWeakMode(WEAK_TAG, new NullPointerException(name));
        }
        return reference;
    }

    /**
     * Returns the value, so the check can sit in an assignment: mSize = checkNonNegative(size,
     * "size").
     */
    public static int checkNonNegative(int value, String name) {
        Preconditions.checkArgument(value >= 0, "%s must not be negative but was %s", name, value);
        return value;
    }

    public static long checkNonNegative(long value, String name) {
        Preconditions.checkArgument(value >= 0, "%s must not be negative but was %s", name, value);
        return value;
    }

    /**
     * NaN fails this check, since NaN >= 0 is false.
     */
    public static double checkNonNegative(double value, String name) {
        Preconditions.checkArgument(value >= 0, "%s must not be negative but was %s", name, value);
        return value;
    }

    public static long checkNonNegativeWeakly(long value, String name) {
        checkArgumentWeakly(value >= 0, "%s must not be negative but was %s", name, value);
        return value;
    }

    /** Checks {@code value} weakly and hands back {@code result} (often the value itself) either way. */
    public static <T> T checkNonNegativeWeakly(long value, T result, String name) {
        checkArgumentWeakly(value >= 0, "%s must not be negative but was %s", name, value);
        return result;
    }

    public static int checkPositive(int value, String name) {
        Preconditions.checkArgument(value > 0, "%s must be positive but was %s", name, value);
        return value;
    }

    public static long checkPositive(long value, String name) {
        Preconditions.checkArgument(value > 0, "%s must be positive but was %s", name, value);
        return value;
    }

    private static boolean isMainThread() {
        // A thread without a Looper is not the main thread.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    /** Blocking work (I/O, waiting) must not run on the main thread. */
    public static void checkNotMainThread() {
        Preconditions.checkState(!isMainThread(), "must not be called on the main thread");
    }

    public static void checkNotMainThreadWeakly() {
        checkStateWeakly(!isMainThread(), "must not be called on the main thread");
    }

    public static void checkCurrentThread(Thread expected) {
        // Compares Thread identity. A null expected thread always fails, since the current thread
        // is never null.
        Preconditions.checkState(Thread.currentThread() == expected,
                "expected to run on thread %s but ran on %s", expected, Thread.currentThread());
    }

    /** Checks that the map has a key for every constant of the enum, and returns it. */
    public static <K extends Enum<K>, V, M extends Map<K, V>> M checkFullKeyMapping(Class<K> enumClass, M map) {
        return checkFullKeyMappingWithBlacklist(enumClass, map, ImmutableSet.<K>of());
    }

    /** As {@link #checkFullKeyMapping}, but the constants in {@code blacklist} need no key. */
    public static <K extends Enum<K>, V, M extends Map<K, V>> M checkFullKeyMappingWithBlacklist(
            Class<K> enumClass, M map, Set<K> blacklist) {
        Preconditions.checkNotNull(enumClass, "enumClass");
        Preconditions.checkNotNull(map, "map");
        Preconditions.checkNotNull(blacklist, "blacklist");
        // Missing means all constants, minus the map's keys, minus the blacklist. A blacklisted
        // constant that has a key anyway is accepted. For enum {A, B, C}, keys {A} and blacklist
        // {C}, B is missing and this throws.
        Set<K> missing = Sets.difference(Sets.difference(EnumSet.allOf(enumClass), map.keySet()), blacklist);
        Preconditions.checkArgument(missing.isEmpty(), "%s has no mapping for %s", enumClass.getSimpleName(), missing);
        return map;
    }

    /** Checks that the map's values cover every constant of the enum, and returns it. */
    public static <K, V extends Enum<V>, M extends Map<K, V>> M checkFullValueMapping(Class<V> enumClass, M map) {
        Preconditions.checkNotNull(enumClass, "enumClass");
        Preconditions.checkNotNull(map, "map");
        // Values are gathered into a set, so duplicates and their counts do not matter. A null
        // value makes ImmutableSet.copyOf throw NullPointerException.
        Set<V> missing = Sets.difference(EnumSet.allOf(enumClass), ImmutableSet.copyOf(map.values()));
        Preconditions.checkArgument(missing.isEmpty(), "%s has no mapping to %s", enumClass.getSimpleName(), missing);
        return map;
    }

    /**
     * Checks that the set holds every constant of the enum except those in {@code blacklist}, and returns it.
     */
    public static <E extends Enum<E>> Set<E> checkFullSetWithBlacklist(Class<E> enumClass, Set<E> set, Set<E> blacklist) {
        Preconditions.checkNotNull(enumClass, "enumClass");
        Preconditions.checkNotNull(set, "set");
        Preconditions.checkNotNull(blacklist, "blacklist");
        // An empty set passes only when every constant is blacklisted.
        Set<E> missing = Sets.difference(Sets.difference(EnumSet.allOf(enumClass), set), blacklist);
        Preconditions.checkArgument(missing.isEmpty(), "%s set is missing %s", enumClass.getSimpleName(), missing);
        return set;
    }
}

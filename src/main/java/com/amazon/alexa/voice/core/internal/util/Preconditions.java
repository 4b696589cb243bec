package com.amazon.alexa.voice.core.internal.util;

import android.os.Looper;

/**
 * Utilities for verifying the state of an object instance, method parameter, or expression.
 */
public final class Preconditions {

    /**
     * The thread is read into a local once; while this field is null, the thread of the main
     * Looper is used instead.
     */
    private static volatile Thread mainThread;

    private Preconditions() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * The exception is built by the caller before the check, even when the condition holds.
     */
    private static void check(final boolean condition, final RuntimeException exception) {
        if (!condition) {
            throw exception;
        }
    }

    /**
     * Verifies the specified object is an instance of the specified type or one of its subtypes.
     *
     * @param object The object.
     * @param type The type.
     * @param message The message to associate with the exception.
     */
    public static void instance(final Object object, final Class<?> type, final String message) {
        check(type.isInstance(object), new IllegalArgumentException(message));
    }

    /**
     * Verifies the current thread is the main (UI) thread.
     *
     * @param message The message to associate with the exception.
     */
    public static void mainThread(final String message) {
        Thread thread = mainThread;
        if (thread == null) {
            thread = Looper.getMainLooper().getThread();
        }

        check(Thread.currentThread() == thread, new IllegalStateException(message));
    }

    /**
     * Verifies the specified value is greater than or equal to the specified minimum. If it is not, an exception is
     * thrown with the specified message.
     *
     * @param value The value to compare.
     * @param min The numeric lower-bound.
     * @param message The message to associate with the exception.
     */
    public static void min(final long value, final long min, final String message) {
        check(value >= min, new IllegalArgumentException(message));
    }

    /**
     * Verifies the specified object is not null. If it is null, an exception is thrown with the specified message.
     *
     * @param object The object to validate.
     * @param message The message to associate with the exception.
     */
    public static void notNull(final Object object, final String message) {
        check(object != null, new IllegalArgumentException(message));
    }

    /**
     * Verifies the specified value is within the specified range. If it is not, an exception is thrown with the
     * specified message.
     *
     * @param value The value to validate.
     * @param min The inclusive lower-bound.
     * @param max The exclusive upper-bound.
     * @param message The message to associate with the exception.
     */
    public static void range(final float value, final float min, final float max, final String message) {
        // The float range excludes max, unlike the int overload, where both bounds are inclusive.
        check(value >= min && value < max, new IllegalArgumentException(message));
    }

    /**
     * Verifies the specified value is within the specified range. If it is not, an exception is thrown with the
     * specified message.
     *
     * @param value The value to validate.
     * @param min The numeric lower-bound.
     * @param max The numeric upper-bound.
     * @param message The message to associate with the exception.
     */
    public static void range(final int value, final int min, final int max, final String message) {
        // Both bounds are inclusive here.
        check(value >= min && value <= max, new IllegalArgumentException(message));
    }

}

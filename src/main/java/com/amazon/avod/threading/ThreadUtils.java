package com.amazon.avod.threading;

import android.os.Looper;

import java.util.Locale;

public final class ThreadUtils {
    /**
     * When set, the UI thread check is skipped.
     */
    private static boolean TURNED_OFF = false;

    private ThreadUtils() {
    }

    /**
     * Throws if called from the UI thread, naming the calling method in the message.
     */
    @Deprecated
    public static void throwIfCalledFromUI() {
        // Returns early when the check is turned off or the caller isn't on the main looper; only
        // main-thread calls reach the throw.
        if (TURNED_OFF) {
            return;
        } else if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Index 0 is this method, so index 1 is the method that called it, which the message
        // names.
        final String parentClass = stackTrace[1].getClassName();
        final String parentMethod = stackTrace[1].getMethodName();
        throw new UnsupportedOperationException(String.format(Locale.US, "Cannot call method %s#%s() from UI thread", parentClass, parentMethod));
    }
}

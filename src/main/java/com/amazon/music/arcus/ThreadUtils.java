/*
 * Creates background looper threads once, at class load, and hands out Handlers bound to one of
 * them. Every Handler from getBackgroundHandler shares the same thread, so work posted through
 * them runs one task at a time, in posting order.
 */
package com.amazon.music.arcus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {

    private static final String TAG = "ThreadUtils";
    private static final Looper LOOPER_ONE = getNewBackgroundLooper(1);
    private static final Looper LOOPER_TWO = getNewBackgroundLooper(2);

    public static Handler getBackgroundHandler() {
        return new Handler(getBackgroundLooper());
    }

    private static Looper getBackgroundLooper() {
        return LOOPER_ONE;
    }

    private static Looper getNewBackgroundLooper(int id) {
        // The thread name joins the tag, the HandlerThread class name and the id; id 1 gives
        // ThreadUtilsHandlerThread_1.
        final HandlerThread thread = new HandlerThread(String.format("%s%s_%d", TAG, HandlerThread.class.getSimpleName(), id),
                3);
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so the returned Looper
        // is ready for a Handler.
        return thread.getLooper();
    }

}

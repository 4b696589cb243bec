package com.amazon.avod.media.framework.platform;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared {@link Handler}s of the player.
 */
public final class Handlers {
    private static volatile Handler sUIHandler;

    private Handlers() {
    }

    /** @return a handler posting to the main (UI) thread; created on first use. */
    public static Handler getUIHandler() {
        // The volatile field is read once into a local, so a created handler costs one volatile
        // read.
        Handler handler = sUIHandler;
        if (handler == null) {
            synchronized (Handlers.class) {
                // Checked again under the lock, so two threads racing here create only one
                // handler.
                if (sUIHandler == null) {
                    sUIHandler = new Handler(Looper.getMainLooper());
                }
                handler = sUIHandler;
            }
        }
        return handler;
    }
}

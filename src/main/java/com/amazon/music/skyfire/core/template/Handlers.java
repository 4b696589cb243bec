/*
 * Exposes one shared Handler tied to the main looper, for posting work onto the main thread.
 */
package com.amazon.music.skyfire.core.template;

import android.os.Handler;
import android.os.Looper;

public class Handlers {
    private static final Handler foreground = new Handler(Looper.getMainLooper());

    public static Handler getForeground() {
        return foreground;
    }
}

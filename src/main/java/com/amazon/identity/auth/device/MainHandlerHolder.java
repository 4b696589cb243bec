package com.amazon.identity.auth.device;

import android.os.Handler;

/**
 * The handler of the library's background looper thread, set by LooperThread once its looper
 * runs; null until then.
 */
public final class MainHandlerHolder {
    /**
     * volatile, so other threads see the handler as soon as LooperThread sets it.
     */
    public static volatile Handler handler;

    private MainHandlerHolder() {
    }
}

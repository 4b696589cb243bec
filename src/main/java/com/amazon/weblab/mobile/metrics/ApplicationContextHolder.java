package com.amazon.weblab.mobile.metrics;

import android.content.Context;

/**
 * Keeps the application context that the weblab client was created with, for the parts of the
 * library (and the app) that have no context of their own. Null until a client is created.
 */
public final class ApplicationContextHolder {
    private static volatile Context sApplicationContext;

    private ApplicationContextHolder() {
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        // Keeps the application context rather than the given one, so holding it does not keep an
        // activity alive; null clears it.
        sApplicationContext = context == null ? null : context.getApplicationContext();
    }
}

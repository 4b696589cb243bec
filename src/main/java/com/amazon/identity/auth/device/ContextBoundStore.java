package com.amazon.identity.auth.device;

import android.content.Context;

/**
 * A store bound to the context it reads and writes through.
 */
public class ContextBoundStore {
    public final Context context;

    /**
     * The context is kept as given; no application context is taken from it.
     */
    public ContextBoundStore(Context context) {
        this.context = context;
    }
}

/*
 * Lazily creates one process-wide holder around a private SharedPreferences file. getInstance is
 * synchronized, so concurrent first calls build a single instance, and the context passed on that
 * first call is the one used.
 */
package com.amazon.mls.config.internal.core.weblab;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * Singleton holder of the shared preferences used for weblabs.
 *
 */
public final class MlsWeblabs {

    private static final String WL_SHARED_PREFERENCE = "com.amazon.mls.core.weblab.MlsWeblabsSP";

    private static final List<Object> sWeblabs = Collections.emptyList();

    final SharedPreferences mSharedPreferences;

    private static MlsWeblabs sInstance;

    private MlsWeblabs(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        mSharedPreferences = context.getSharedPreferences(
                WL_SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    public synchronized static MlsWeblabs getInstance(final Context context) {
        // Once the instance exists, later calls return it and ignore their context argument, even
        // a null one.
        if (sInstance == null) {
            sInstance = new MlsWeblabs(context);
        }
        return sInstance;
    }

}

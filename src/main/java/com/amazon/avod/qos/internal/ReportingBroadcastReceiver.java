/*
 * Base for broadcast receivers that listen for one intent action and pass each non-null intent to
 * a subclass, which forwards it to a reporter of type T. Callers must call register with the
 * reporter before broadcasts can arrive and unregister when done. Calling unregister when not
 * registered does nothing.
 */
package com.amazon.avod.qos.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class ReportingBroadcastReceiver<T> extends BroadcastReceiver {

    @Nonnull
    protected final Context mContext;

    @Nonnull
    private final String mIntentFilter;

    @Nullable
    protected T mReporter;

    protected boolean mIsRegistered = false;

    public ReportingBroadcastReceiver(@Nonnull final Context context, @Nonnull final String intentFilter) {
        this.mContext = context;
        this.mIntentFilter = intentFilter;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        onReceive(intent);

    }

    protected abstract void onReceive(final Intent intent);

    public void register(@Nonnull final T reporter) {
        this.mReporter = reporter;
        // The reporter is stored before registering, so a broadcast that arrives right after
        // registration already finds it set.
        mContext.registerReceiver(this, new IntentFilter(mIntentFilter));
        mIsRegistered = true;
    }

    public void unregister() {

        if (mIsRegistered) {
            mContext.unregisterReceiver(this);
            mIsRegistered = false;
        }
    }
}

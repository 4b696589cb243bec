/*
 * Listens for the app-defined low-memory broadcast action and calls reportLowMemory on the
 * LowMemoryReporter set through register, logging a warning instead when no reporter is set.
 */
package com.amazon.avod.qos.internal;

import android.content.Context;
import android.content.Intent;

import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

public class LowMemoryReceiver extends ReportingBroadcastReceiver<LowMemoryReporter> {

    public LowMemoryReceiver(@Nonnull final Context context) {
        super(context, "com.amazon.avod.action.onLowMemory");
    }

    @Override
    public void onReceive(final Intent intent) {
        if (mReporter != null) {
            mReporter.reportLowMemory();
        } else {
            DLog.warnf("Reporter is null, not sending low memory event.");
        }
    }
}

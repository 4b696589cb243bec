/*
 * Logs a client info metric through MetricsLogger 50 seconds after a request. Only one request is
 * ever pending, because each send method removes the previously scheduled runnable from the
 * handler before posting its own. Both runnables report the install source and whether
 * notifications are enabled, and set mIsClientInfoMetricSent after logging.
 */
package com.amazon.mp3;

import android.content.Context;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.amazon.mp3.service.metrics.InstallSource;
import com.amazon.mp3.service.metrics.MetricsLogger;

import java.util.concurrent.TimeUnit;

/**
 * Helper class to send {@link MetricsLogger#clientInfo} metric.
 */
public class ClientInfoMetricsHelper {
    private static final long CLIENT_INFO_EVENT_DELAY_MS = TimeUnit.SECONDS.toMillis(50);

    /**
     * Set by both runnables once they have logged, but read only by the campaign runnable to
     * decide its first-run value.
     */
    private boolean mIsClientInfoMetricSent;
    private Handler mDefaultHandler;
    private Context mContext;
    private Runnable mScheduledRunnable;

    public ClientInfoMetricsHelper(Context context, Handler handler) {
        mContext = context;
        mDefaultHandler = handler;
    }

    private boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        return notificationManager.areNotificationsEnabled();
    }

    private void cancelPreviouslyScheduledRunnable() {
        // Nothing has been scheduled yet. Removing a runnable that has already run has no effect.
        if(mScheduledRunnable == null) return;

        mDefaultHandler.removeCallbacks(mScheduledRunnable);
    }

    private Runnable getClientInfoRunnableForApplicationStart() {
        return new Runnable() {
            @Override
            public void run() {
                // Always reports first run as true, whatever has been sent before.
                MetricsLogger.clientInfo(mContext, InstallSource.determineSource(mContext),
                        true, areNotificationsEnabled());
                mIsClientInfoMetricSent = true;
            }
        };
    }

    private Runnable getClientInfoRunnableForCampaignMetrics() {
        return new Runnable() {
            @Override
            public void run() {
                // True only until some runnable has logged. For example, once the
                // application-start runnable has run, a later campaign request logs false.
                boolean firstRun = !mIsClientInfoMetricSent;
                MetricsLogger.clientInfo(mContext, InstallSource.determineSource(mContext),
                        firstRun, areNotificationsEnabled());
                mIsClientInfoMetricSent = true;
            }
        };
    }

    private void scheduleRunnable() {
        mDefaultHandler.postDelayed(mScheduledRunnable, CLIENT_INFO_EVENT_DELAY_MS);
    }

    public void sendClientInfoMetricForApplicationStart() {
        cancelPreviouslyScheduledRunnable();
        mScheduledRunnable = getClientInfoRunnableForApplicationStart();
        scheduleRunnable();
    }

    public void sendClientInfoMetricForCampaignMetrics() {
        cancelPreviouslyScheduledRunnable();
        mScheduledRunnable = getClientInfoRunnableForCampaignMetrics();
        scheduleRunnable();
    }
}

/*
 * Broadcasts rebuffer metrics as Android intents, gated by a config switch or knob and by an
 * EventThrottle. The public constructor uses the config singleton and builds a throttle from the
 * configured period, while the package-private one accepts both for injection.
 * reportBufferingMetric flattens builder fields into string extras. sendMetricsIntent checks
 * canReportNow, broadcasts, and then calls onEvent so the throttle can hold back later broadcasts.
 */
package com.amazon.avod.qos.reporter.internal;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.avod.qos.EventThrottle;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.sequence.ConstantIntSequence;
import com.amazon.cloud9.android.knobs.Knobs;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Sends platform metrics via broadcast Intents.
 * 
 * <p>Only {@code recordVideoRebuffer} events are sent.
 */
public class PlatformMetricsEventSender {

    private final Context mContext;
    private final PlatformMetricsConfig mConfig;
    private final EventThrottle mThrottle;

    /**
     * Uses the singleton config, which also supplies the throttle period.
     */
    public PlatformMetricsEventSender(final Context context) {
        this(context, PlatformMetricsConfig.getInstance());
    }

    /**
     * Package-private so config and throttle can be injected; all three arguments must be
     * non-null.
     */
    PlatformMetricsEventSender(final Context context, final PlatformMetricsConfig config,
            final EventThrottle throttle) {
        mContext = Preconditions.checkNotNull(context, "context");
        mConfig = Preconditions.checkNotNull(config, "config");
        mThrottle = Preconditions.checkNotNull(throttle, "throttle");
    }

    /**
     * The period is read once here into a constant sequence, so later config changes do not alter
     * this instance's throttle.
     */
    private PlatformMetricsEventSender(final Context context, final PlatformMetricsConfig config) {
        this(context,
             config,
             new EventThrottle(
                     new ConstantIntSequence(config.getThrottlePeriodSeconds()),
                     TimeUnit.SECONDS));
    }

    /** Returns {@code "null"} if and only if {@code obj == null}, otherwise returns {@code obj.toString()}. */
    private static String nullSafeToString(final Object obj) {
        return obj == null ? "null" : obj.toString();
    }

    private void sendMetricsIntent(final String runtime, final String methodName, final Bundle extras) {
        // When disabled or throttled the event is dropped, not queued.
        if (!canReportNow()) {
            return;
        }

        // Added after the caller's extras, so these two keys overwrite any same-named entries.
        extras.putString("runtime", runtime);
        extras.putString("methodName", methodName);
        final Intent intent = new Intent("com.amazon.intent.action.RECORD_METRICS");
        intent.putExtras(extras);
        DLog.logf("Broadcasting metrics intent %s with runtime=%s, methodName=%s, extras=%s",
                intent.getAction(), runtime, methodName, intent.getExtras());
        mContext.sendBroadcast(intent);

        // The throttle is told only after an actual broadcast, so dropped events do not extend
        // throttling.
        mThrottle.onEvent();
    }

    /**
     * Returns {@code true} iff the Intent events are enabled in config and we are not currently throttling outgoing Intents.
     */
    public boolean canReportNow() {
        // The config is checked first; when disabled the throttle is not consulted.
        return mConfig.isPlatformMetricsEnabled() && mThrottle.shouldSendEvent();
    }

    /**
     * Sends an Intent that will log the {@code recordVideoRebuffer} event with the given parameters.
     * @param builder Metric fields from rebuffer event.
     */
    public void reportBufferingMetric(final MetricsBuilder builder) {
        final Bundle extras = new Bundle();
        // Every field is sent as a string; missing values become the text "null" rather than being
        // omitted.
        extras.putString("bufferCount", nullSafeToString(builder.bufferCount));
        extras.putString("timeSpentBuffering", nullSafeToString(builder.timeSpentBuffering));
        extras.putString("avgBandwidth", nullSafeToString(builder.avgBandwidth));
        extras.putString("stddevBandwidth", nullSafeToString(builder.stddevBandwidth));
        // Extra names differ from builder fields here: lastBandwidth comes from downloadBandwidth
        // and lastFragmentBitrate from streamingBitRate.
        extras.putString("lastBandwidth", nullSafeToString(builder.downloadBandwidth));
        extras.putString("avgFragmentBitrate", nullSafeToString(builder.avgFragmentBitrate));
        extras.putString("stddevFragmentBitrate", nullSafeToString(builder.stddevFragmentBitrate));
        extras.putString("lastFragmentBitrate", nullSafeToString(builder.streamingBitRate));
        extras.putString("connectionType", nullSafeToString(builder.connectionType));
        extras.putString("signalStrength", nullSafeToString(builder.signalStrength));

        sendMetricsIntent("immediate", "recordVideoRebuffer", extras);
    }

    /**
     * Server-side settings that default to disabled with a 120-second throttle period.
     */
    static class PlatformMetricsConfig extends ServerConfigBase {
        private final ConfigurationValue<Boolean> mIsPlatformMetricsEnabled =
                newBooleanConfigValue("platformMetrics_isEnabled", false);
        private final ConfigurationValue<Integer> mPlatformMetricsThrottlePeriodSeconds =
                newIntConfigValue("platformMetrics_throttlePeriodSeconds", 120);

        /**
         * The holder idiom creates the instance on the first getInstance call, when
         * SingletonHolder is initialized.
         */
        public static final PlatformMetricsConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }
        private static final class SingletonHolder {
            private static final PlatformMetricsConfig INSTANCE = new PlatformMetricsConfig();
        }
        private PlatformMetricsConfig() { }

        public int getThrottlePeriodSeconds() {
            return mPlatformMetricsThrottlePeriodSeconds.getValue();
        }

        public boolean isPlatformMetricsEnabled() {
            // Enabled if either the server value or the knob of the same name is true; for
            // example, server false and knob true turns it on.
            return mIsPlatformMetricsEnabled.getValue() || Knobs.get("platformMetrics_isEnabled", false);
        }
    };
}

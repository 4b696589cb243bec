package com.amazon.mp3.service.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory;
import com.amazon.mp3.util.Log;

public class FirstTimeUseMetricsMarket implements FirstTimeUseMetrics {

    private static final String TAG = FirstTimeUseMetricsMarket.class.getSimpleName();

    /**
     * Extra field name attached to the first app open record, carrying its timestamp.
     */
    private final String FIRST_APP_OPEN_TIME = "FirstAppOpenTime";

    private final Context mContext;
    private final BaseMetricsRecorder mRecorder;

    public FirstTimeUseMetricsMarket(Context context,
                                     BaseMetricsRecorder recorder) {
        mContext = context;
        mRecorder = recorder;
    }

    /**
     * Builds a fresh event per call under the recorder's program name with event name
     * "FirstTimeUseMetrics".
     */
    private BaseMetricsRecorder.MetricEventWrapper createMetricEvent() {
        return mRecorder.getMetricsFactory().createMetricEvent(
                mRecorder.getMetricsProgramName(), "FirstTimeUseMetrics");
    }

    /**
     * Return a shared preferences used to record the metrics.
     *
     * @param context Context.
     * @return Shared preferences where first time use metrics are stored.
     */
    private static SharedPreferences getSharedPref(Context context) {
        // All first-time-use flags and the first open time live in one private preferences file,
        // so they stay across restarts but not across clearing app data.
        return context.getSharedPreferences("FirstTimeUseMetrics", Context.MODE_PRIVATE);
    }

    /**
     * Convenience method to see if metric was recorded. Handy inspection of metrics.
     *
     * @param context Context.
     * @param metricName Name of metric in question.
     * @return True if metric was recorded, false otherwise.
     */
    public static boolean isMetricRecorded(Context context, String metricName) {
        // Checks only that the key exists, so any stored value type counts as recorded.
        return getSharedPref(context).contains(metricName);
    }

    /**
     * True while less than three days have passed since the stored first open. If "FirstAppOpen"
     * was never written it reads 0, so delta is the whole epoch time and the window is closed.
     */
    private boolean isWithinTimeFrame() {
        long firstAppOpenTime = getSharedPref(mContext).getLong("FirstAppOpen", 0);
        long now = System.currentTimeMillis();

        // The product is computed in int, giving 259,200,000, which fits well below
        // Integer.MAX_VALUE.
        long THREE_DAYS_IN_MS = 3 * 24 * 60 * 60 * 1000; // 3 days in milliseconds
        long delta = now - firstAppOpenTime;

        return delta < THREE_DAYS_IN_MS;
    }

    /**
     * Increment associated counter for a given metric name and set the metric recorded.
     *
     * @param metricName Metric name for counter.
     */
    private boolean recordMetric(String metricName) {
        // Each metric fires at most once, and only inside the window opened by recordFirstAppOpen.
        if (!shouldRecordMetric(metricName)) {
            return false;
        }

        // Increment counter for given metric.
        BaseMetricsRecorder.MetricEventWrapper metricEvent = createMetricEvent();
        metricEvent.incrementCounter(metricName, 1);
        // The flag is set after recording, so if record throws the flag stays unset and a later
        // call can try again.
        mRecorder.getMetricsFactory().record(metricEvent);

        // Recorded flag handled via shared preferences.
        setMetricRecorded(metricName);
        Log.verbose(TAG, metricName);
        return true;
    }

    /**
     * Set a metric as recorded by writing to shared preferences.
     *
     * @param metricName Metric that was recorded.
     */
    private void setMetricRecorded(String metricName) {
        SharedPreferences prefs = getSharedPref(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(metricName, true);
        editor.apply();
    }

    /**
     * Make sure the metric is eligible (time and flag) before recording. This should be used before
     * actually kicking off the metrics request.
     *
     * @param metricName Name of metric being evaluated.
     * @return boolean indicating if metric should be recorded.
     */
    private boolean shouldRecordMetric(String metricName) {
        // Ensure 72 hour window for first time use
        return isWithinTimeFrame() && !isMetricRecorded(metricName);
    }

    /**
     * Instance shortcut that reads the same preferences file as the static overload.
     */
    public boolean isMetricRecorded(String metricName) {
        return isMetricRecorded(mContext, metricName);
    }

    @Override
    public void recordFirstAppOpen() {
        SharedPreferences prefs = getSharedPref(mContext);
        // A stored 0 means first open has not been captured yet. Later calls leave the original
        // time alone, which keeps the three-day window fixed.
        if (prefs.getLong("FirstAppOpen", 0) == 0) {

            long appOpenTime = System.currentTimeMillis();

            // Handle prefs
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("FirstAppOpen", appOpenTime);
            editor.apply();

            // Increment minerva counter for app open
            MinervaMetricsFactory.record("vrzx4wil", "9w39/2/02330400",
                    "MetricName", "FirstAppOpen",
                    "Counter", 1L,
                    FIRST_APP_OPEN_TIME, appOpenTime);

            // Unlike recordMetric, this path sends through MinervaMetricsFactory rather than
            // mRecorder.
            Log.verbose(TAG, "FirstAppOpen");

        }
    }

    @Override
    public void recordFirstSignInAttempt(Source source) {
        String methodName;
        String programName;

        // A null source throws NullPointerException from the switch before the default case is
        // reached.
        switch (source) {
            case CLOUD:
                methodName = "nyhk/2/02330400";
                programName = "LogInAttemptFromCloud";
                break;
            case DEVICE:
                methodName = "f7sa/2/02330400";
                programName = "LogInAttemptFromDevice";
                break;
            case STORE:
                methodName = "wy2l/2/02330400";
                programName = "LogInAttemptFromStore";
                break;
            default:
                throw new IllegalArgumentException("Invalid source");
        }

        // No once-only check here: every call records a count of 1.
        MinervaMetricsFactory.record("vrzx4wil",
                methodName,
                "Counter", 1L,
                "MetricName", programName);
    }

    @Override
    public void recordFirstSuccessfulSignIn(Source source) {
        String methodName;
        String programName;

        switch (source) {
            case CLOUD:
                methodName = "f0h7/2/02330400";
                programName = "FirstSuccessfulSignInFromCloud";
                break;
            case DEVICE:
                methodName = "rgbk/2/02330400";
                programName = "FirstSuccessfulSignInFromDevice";
                break;
            case STORE:
                methodName = "72ch/2/02330400";
                programName = "FirstSuccessfulSignInFromStore";
                break;
            default:
                throw new IllegalArgumentException("Invalid source");
        }

        // Like sign-in attempts, this records on every call with no flag or time check.
        MinervaMetricsFactory.record("vrzx4wil",
                methodName,
                "Counter", 1L,
                "MetricName", programName);
    }

    @Override
    public void recordFirstVisitToStore() {
        // The two store-visit metrics exclude each other, so only the first of them ever gets
        // recorded.
        if (!isMetricRecorded("FirstVisitToStoreWhileSignedIn")) {
            recordMetric("FirstVisitToStore");
        }
    }

    @Override
    public void recordFirstVisitToStoreWhileSignedIn() {
        if (!isMetricRecorded("FirstVisitToStore")) {
            recordMetric("FirstVisitToStoreWhileSignedIn");
        }
    }

    @Override
    public void recordFirstCloudImportOrBuy() {
        // Fires only after the NoCloudTracks metric has been flagged in this file. Its own
        // once-only flag and three-day window still apply.
        if (isMetricRecorded("FirstVisitToCloudWhileSignedIn_NoCloudTracks")) {
            recordMetric("FirstVisitToCloudWhileSignedIn_NoCloudTracks_ImportOrBought");
        }
    }

}

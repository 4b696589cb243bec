package com.amazon.avod.qahooks;

import android.util.Log;

import com.amazon.avod.util.DLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event and metric logging for QA hooks. Limits logging to verbose level and produces logs in the
 * V/AmazonVideo.QAMessage format. QALog is designed to be smart; it won't create any objects or
 * logs if logs are not enabled.
 */
public class QALog {
    /**
     * A single shared no-op returned whenever logging is off, so disabled logging allocates
     * nothing per call.
     */
    private static final QALog NO_OP_QALOG;
    /**
     * Starts false and nothing here sets it, so newQALog returns the no-op unless something else
     * turns it on.
     */
    private static boolean sIsLoggingEnabled;
    private final QALoggableEvent mEvent;
    private final Map<QALoggableMetric, String> mMetrics;

    static {
        NO_OP_QALOG = new NoOpQALog();
        sIsLoggingEnabled = false;
    }

    private QALog() {
        mEvent = null;
        mMetrics = null;
    }

    private QALog(final QALoggableEvent event) {
        // A null event is logged under CoreQAEvent.NONE rather than failing.
        if (event == null) {
            mEvent = CoreQAEvent.NONE;
        } else {
            mEvent = event;
        }

        mMetrics = new HashMap<>();

        final SimpleDateFormat hourMinuteSecondWithMs = new SimpleDateFormat("HH.mm.ss.SSS", Locale.US);
        addMetric(CoreQAMetric.TIMESTAMP, hourMinuteSecondWithMs.format(System.currentTimeMillis()));
    }

    /**
     * Create a new QALog, or no-op version if logging is disabled.
     */
    public static QALog newQALog(final QALoggableEvent event) {
        return sIsLoggingEnabled ? new QALog(event) : NO_OP_QALOG;
    }

    /**
     * Log the given event and metrics in a structured JSON format.
     */
    private void printInternal() {


        final JSONObject qaEntry = new JSONObject();
        final JSONObject metricsJSON = new JSONObject();

        for (final Map.Entry<QALoggableMetric, String> metric : mMetrics.entrySet()) {
            tryJsonPut(metricsJSON, metric.getKey().toString(), metric.getValue());
        }

        tryJsonPut(qaEntry, mEvent.toString(), metricsJSON);

        Log.v("AmazonVideo.QAMessage",  qaEntry.toString());
    }

    /**
     * Encapsulate error handling when using JSONObject.put that is essentially no different. 
     */
    private void tryJsonPut(final JSONObject dest, 
                            final String key, 
                            final Object value) {
        try {
            dest.put(key, value);
        } catch (final JSONException j) {
            DLog.exceptionf(j, "Unable to print %s using JSONObject", mEvent);
        }
    }

    /**
     * Add a metric to be logged along with this event. Does nothing if logging is disabled.
     */
    public QALog addMetric(final QALoggableMetric metric, final int metricValue) {
        return addMetric(metric, Integer.toString(metricValue));
    }

    /**
     * @see QALog#addMetric(QALoggableMetric, int)
     */
    public QALog addMetric(final QALoggableMetric metric, final long metricValue) {
        return addMetric(metric, Long.toString(metricValue));
    }

    /**
     * @see QALog#addMetric(QALoggableMetric, int)
     */
    public QALog addMetric(final QALoggableMetric metric, final Object metricValue) {
        // metricValue must be non-null here; toString is called before the null handling in the
        // String overload.
        return addMetric(metric, metricValue.toString());
    }
    /**
     * @see QALog#addMetric(QALoggableMetric, Object)
     */
    public QALog addMetric(final QALoggableMetric metric, final String metricValue) {
        // Null metric or value is recorded under placeholder keys or values instead of throwing; a
        // second NONE entry overwrites the first.
        if (metric == null && metricValue == null) {
            mMetrics.put(CoreQAMetric.NONE, "none");
        } else if (metric == null) {
            mMetrics.put(CoreQAMetric.NONE, metricValue);
        } else if (metricValue == null) {
            // Metrics are keyed by getQAMetric(), not the passed object, so two metrics mapping to
            // the same key overwrite each other.
            mMetrics.put(metric.getQAMetric(), "null");
        } else {
            mMetrics.put(metric.getQAMetric(), metricValue);
        }
        return this;
    }

    /**
     * @see QALog#addMetric(QALoggableMetric, Object)
     */
    public QALog addMetric(final QALoggableMetric metric, final boolean metricValue) {
        return addMetric(metric, Boolean.toString(metricValue));
    }

    /**
     * @see QALog#addMetric(QALoggableMetric, String)
     */
    public QALog addMetricIf(boolean condition, final QALoggableMetric metric, final String metricValue) {
        // Not overridden by NoOpQALog, but it delegates to addMetric, which the no-op ignores.
        if (condition) {
            addMetric(metric, metricValue);
        }

        return this;
    }

    /**
     * Send the configured event to the logcat.
     */
    public void send(){
        printInternal();
    }

    /** Interface that every {@link QALoggableEvent} must implement. */
    public interface QALoggableEvent {}

    /** Interface that every {@link QALoggableMetric} must implement. */
    public interface QALoggableMetric {
        QALoggableMetric getQAMetric();
    }

    /** A no-op implementation of the {@link #QALog()}, for when logging is disabled. */
    private static class NoOpQALog extends QALog{
        private NoOpQALog() {

        }

        @Override
        public QALog addMetric(final QALoggableMetric metric, final int metricValue) {
            return this;
        }
        @Override
        public QALog addMetric(final QALoggableMetric metric, final long metricValue) {
            return this;
        }
        @Override
        public QALog addMetric(final QALoggableMetric metric, final Object metricValue) {
            return this;
        }
        @Override
        public QALog addMetric(final QALoggableMetric metric, final String metricValue) {
            return this;
        }
        @Override
        public QALog addMetric(final QALoggableMetric metric, final boolean metricValue) {
            return this;
        }
        @Override
        public void send() { }
    }
}

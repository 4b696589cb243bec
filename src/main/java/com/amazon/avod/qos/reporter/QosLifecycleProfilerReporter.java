package com.amazon.avod.qos.reporter;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.LifecycleProfilerReporter;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>{@code Qos} specific implementation of {@link LifecycleProfilerReporter}.</p>
 * 
 * <p>
 * Reports startup process trace information as a single QoS information metric.
 * </p>
 */
public class QosLifecycleProfilerReporter implements LifecycleProfilerReporter {
    
    private final com.amazon.avod.playback.PlaybackEventReporter mReporter;
    
    public QosLifecycleProfilerReporter(final com.amazon.avod.playback.PlaybackEventReporter reporter) {
        mReporter = reporter;
    }
    
    /**
     * Serializes all traces to a single string that can be used in the NoteField of a QoS Metric
     */
    private String serializeTracesToNoteField(final Map<LifecycleProfilerMetrics, Long> traces) {
        // Each trace becomes one "key:value" entry; a null duration is written as "Invalid" rather
        // than dropped, so missing traces stay visible.
        final List<String> noteFields = new ArrayList<>(traces.size());

        for (final Map.Entry<LifecycleProfilerMetrics, Long> entry: traces.entrySet()) {
            final String key = entry.getKey().toReportableString();
            final Long value = entry.getValue();
            final String valueString = null == value ? "Invalid" : Long.toString(value);
            noteFields.add(String.format(Locale.US, "%s:%s", key, valueString));
        }

        // Sorting the formatted entries orders by key text, so equal trace maps always give equal
        // notes whatever the map's iteration order.
        Collections.sort(noteFields); // Make the resulting string order deterministic.
        return Joiner.on(",").useForNull("").join(noteFields);
    }

    @Override
    public void reportMetric(final Map<LifecycleProfilerMetrics, Long> traces) {
        final String note = serializeTracesToNoteField(traces);
        // Sent as a single Information metric with zero duration; the trace data travels only in
        // the note.
        mReporter.reportMetric(QOSEventName.Information.toString(), "PlayersTTFFTraces", TimeSpan.ZERO, note, null);
    }

}

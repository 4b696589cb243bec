package com.amazon.avod.metrics.pmet;

import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.metrics.pmet.internal.MetricNameTemplate;
import com.amazon.avod.metrics.pmet.internal.MetricValueTemplates;
import com.amazon.avod.metrics.pmet.internal.ValidatedCounterMetric;
import com.amazon.avod.userdownload.UserDownloadLocation;
import com.amazon.avod.userdownload.reporting.Cause;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * Metrics about user downloads.
 */
public enum PlaybackDownloadMetrics implements EnumeratedCounterMetricTemplate {
    /**
     * Tracks completed downloads.
     */
    READY_TO_WATCH(new MetricNameTemplate("PlaybackDownload:ReadyToWatch")),
    /**
     * Tracks failures to persist download data.
     */
    PERSISTENCE_FAILED(new MetricNameTemplate("PlaybackDownload:PersistenceFailed")),
    /**
     * Tracks places where a fact believed about our logic turned out to be false.
     */
    ASSERT_FAILED(new MetricNameTemplate("PlaybackDownload:AssertFailed")),
    /**
     * Tracks download operations, named by their {@linkplain Cause}.
     */
    OPERATION(
            new MetricNameTemplate("PlaybackDownload:Operation:", ImmutableList.of(Cause.class)),
            addDownloadDefaults(MetricValueTemplates.defaultBuilder())),
    /**
     * Tracks playbacks of downloaded titles, including the client's connectivity.
     */
    DOWNLOAD_PLAYBACK(
            new MetricNameTemplate("PlaybackDownload:Playback"),
            addDownloadDefaults(MetricValueTemplates.defaultBuilder()
                    .add("Connectivity:", ClientMode.class)));

    /**
     * A default set of values for {@linkplain ValidatedCounterMetric} classes.
     */
    private final MetricValueTemplates METRIC_VALUE_TEMPLATES =
            addDownloadDefaults(MetricValueTemplates.defaultBuilder());
    /**
     * Each template pairs a name pattern with value bases; OPERATION expects one Cause name
     * parameter, and the others expect none.
     */
    private final MetricNameTemplate mNameTemplate;
    private final MetricValueTemplates mValueTemplates;

    private PlaybackDownloadMetrics(final MetricNameTemplate nameTemplate) {
        mNameTemplate = Preconditions.checkNotNull(nameTemplate, "nameTemplate");
        // Used by constants built without explicit value templates; the default bases are Counter,
        // Location:UserDownloadLocation and Quality:MediaQuality, so callers supply three value
        // lists in that order.
        mValueTemplates = METRIC_VALUE_TEMPLATES;
    }

    /**
     * OPERATION and DOWNLOAD_PLAYBACK pass their own templates; DOWNLOAD_PLAYBACK adds
     * Connectivity before Location and Quality, so its value lists are Counter, Connectivity,
     * Location, Quality.
     */
    private PlaybackDownloadMetrics(final MetricNameTemplate nameTemplate, final MetricValueTemplates valueTemplates) {
        mNameTemplate = Preconditions.checkNotNull(nameTemplate, "nameTemplate");
        mValueTemplates = Preconditions.checkNotNull(valueTemplates, "valueTemplates");
    }

    /**
     * @return A {@linkplain MetricValueTemplates value template} built with the user download entries
     *  added to the provided builder.
     */
    private static MetricValueTemplates addDownloadDefaults(final MetricValueTemplates.Builder metricValueTemplateBuilder) {
        // Location is added before Quality, so value parameter lists must follow that order or the
        // weak type check drops the mismatched entry.
        return metricValueTemplateBuilder
                .add("Location:", UserDownloadLocation.class)
                .add("Quality:", MediaQuality.class)
                .build();
    }

    @Override
    public ValidatedCounterMetric format(
            final ImmutableList<MetricParameter> nameParameters,
            final ImmutableList<ImmutableList<MetricParameter>> valueParameters) {
        // Every metric from this enum is attributed to DownloadMetricComponent.DOWNLOADS as its
        // source.
        return new ValidatedCounterMetric(
                mNameTemplate.format(nameParameters),
                mValueTemplates.format(valueParameters),
                DownloadMetricComponent.DOWNLOADS);
    }

    /**
     * Whether the client was online or offline.
     */
    public enum ClientMode implements MetricParameter {
        ONLINE("Online"),
        OFFLINE("Offline");

        private final String mReportableName;

        private ClientMode(final String name) {
            mReportableName = name;
        }

        @Override
        public String toReportableString() {
            return mReportableName;
        }
    }

}

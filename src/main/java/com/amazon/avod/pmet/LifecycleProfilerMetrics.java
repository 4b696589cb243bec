/*
 * Names the timed lifecycle stages, each with the fixed text reported for it.
 * PmetLifecycleProfilerReporter receives durations keyed by these constants.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

public enum LifecycleProfilerMetrics implements MetricParameter {

    PLSM_PREPARE("Prepare"),

    DAG_PREPARE("DAG.Prepare"),

    CONTENT_SESSION_BEGIN("CS.begin"),

    FETCH_PLAYBACK_RESOURCES("FetchPlaybackResources"),

    AVSM("AVSM"),

    CRSM("CRSM"),

    VDSM("VDSM"),
    
    PARSE_MANIFEST("rtwParseManifest"),
    
    ACQUIRE_MANIFEST("rtwAcquireManifest"),

    LICENSING("Licensing"),

    CONFIGURE_DECRYPTION("VideoRenderer.configureDecryption"),

    CONFIGURE_CODECS("VideoRenderer.configureCodecs"),

    QUEUEING_SAMPLES("QueueingSamples");


    /**
     * Set once by the constructor, which rejects null. toReportableString returns it unchanged, so
     * the reported text does not depend on the constant's name.
     */
    private final String mReportableString;

    private LifecycleProfilerMetrics(final String reportableString) {
        this.mReportableString = Preconditions.checkNotNull(reportableString, "reportableString");
    }

    @Override
    public String toReportableString() {
        return this.mReportableString;
    }
}

package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

/**
 * An ordered list of tracks
 *
 * @param tracks List of tracks
 * @param metricsContext Metrics for the request
 */
data class TrackListSeedContextInput internal constructor(
    val tracks: List<TrackReferenceInput>,
    private val metricsContext: MetricsContextInput,
)  {
    /**
     * Runs once both properties are set, so each instance, including copy() results, reaches
     * freeze.
     */
    init {
        this.freeze()
    }
}

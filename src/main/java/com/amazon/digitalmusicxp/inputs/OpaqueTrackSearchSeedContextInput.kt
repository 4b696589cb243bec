/*
 * Holds an opaque track search string and an optional metrics context behind private vars with no
 * getters, so outside code can only compare, hash or print the value.
 */
package com.amazon.digitalmusicxp.inputs

/**
 * Seeds a queue from an opaque track search, with an optional metrics context.
 */
class OpaqueTrackSearchSeedContextInput(
    opaqueTrackSearch: String,
    metricsContext: MetricsContextInput? = null
) {
    private var opaqueTrackSearch: String? = opaqueTrackSearch

    private var metricsContext: MetricsContextInput? = metricsContext

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpaqueTrackSearchSeedContextInput) return false
        return opaqueTrackSearch == other.opaqueTrackSearch &&
                metricsContext == other.metricsContext
    }

    /**
     * Both fields have nullable types, so a null hashes as 0; with no metrics context the result
     * is 31 * hash(opaqueTrackSearch).
     */
    override fun hashCode(): Int {
        var result = opaqueTrackSearch.hashCode()
        result = 31 * result + (metricsContext.hashCode())
        return result
    }

    override fun toString(): String = "OpaqueTrackSearchSeedContextInput(opaqueTrackSearch=$opaqueTrackSearch, " +
            "metricsContext=$metricsContext)"
}

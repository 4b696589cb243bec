package com.amazon.digitalmusicxp.inputs

/**
 * There is no constructor, and nothing shown assigns either field, so both stay null. Every
 * instance then compares equal to every other.
 */
class OpaqueTrackSearchSeedContextInput {
    private var opaqueTrackSearch: String? = null

    private var metricsContext: MetricsContextInput? = null

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpaqueTrackSearchSeedContextInput) return false
        return opaqueTrackSearch == other.opaqueTrackSearch &&
                metricsContext == other.metricsContext
    }

    override fun hashCode(): Int {
        // With both fields null this is 31 * 0 + 0, so every instance hashes to 0.
        var result = opaqueTrackSearch.hashCode()
        result = 31 * result + (metricsContext.hashCode())
        return result
    }

    override fun toString(): String = "OpaqueTrackSearchSeedContextInput(opaqueTrackSearch=$opaqueTrackSearch, " +
            "metricsContext=$metricsContext)"
}

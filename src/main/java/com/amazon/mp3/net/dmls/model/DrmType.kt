package com.amazon.mp3.net.dmls.model

/**
 * Representation of the DMLS DrmType
 */
enum class DrmType {
    /**
     * New values may need matching handling wherever DrmType is mapped.
     */
    WIDEVINE,
    WIDEVINE_ENTITLEMENT,
    PLAYREADY
}

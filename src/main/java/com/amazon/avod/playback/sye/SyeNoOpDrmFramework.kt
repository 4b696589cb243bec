/*
 * Implements DrmFramework for Sye playback with no DRM work at all. Queries report nothing: an
 * empty rights map, empty challenge bytes, a null license response, no supported schemes,
 * DrmScheme.NONE, NOT_PROVISIONED, and false from every boolean query. The void methods, including
 * initialize and the enable and disable calls, do nothing, so no call order is required.
 */
package com.amazon.avod.playback.sye

import com.amazon.avod.media.playback.support.DrmFramework
import com.amazon.avod.playback.drm.DrmScheme
import com.amazon.avod.playback.drm.DrmSecurityLevel

/**
 * DrmFramework that does nothing; every call returns an empty or negative result
 */
class SyeNoOpDrmFramework: DrmFramework {
    /**
     * Returns a new mutable map on each call, so callers may change it without affecting later
     * results.
     */
    override fun getRights(
        uri: String,
        offlineKeyId: String?,
        drmScheme: DrmScheme,
        isImmediate: Boolean
    ): MutableMap<String, Any> =
        LinkedHashMap()

    override fun generateLicenseChallenge(
        headerAsBase64: String,
        drmScheme: DrmScheme,
        isImmediate: Boolean
    ): ByteArray =
        byteArrayOf()

    override fun processLicenseResponse(
        response: String,
        drmScheme: DrmScheme,
        isImmediate: Boolean
    ): String? =
        null

    override fun shutdownSession(): Boolean =
        false

    override fun removeRights(keyIdUri: String, offlineKeyId: String?, drmScheme: DrmScheme) {
    }

    override fun removeAllRights(offlineKeyIdSet: MutableSet<String>) {
    }

    override fun enableDrmClientCalls() {
    }

    override fun disableDrmClientCalls() {
    }

    /**
     * Stays false even after enableDrmClientCalls, since no state is kept.
     */
    override fun areDrmClientCallsEnabled(): Boolean =
        false

    override fun getCurrentDrmScheme(): DrmScheme =
        DrmScheme.NONE

    override fun getSupportedDrmSchemes(): MutableList<DrmScheme> =
        java.util.ArrayList()

    override fun getDrmSecurityLevel(): DrmSecurityLevel =
        DrmSecurityLevel.NOT_PROVISIONED

    override fun initialize() {
    }

    override fun supportsChallengeReplay(): Boolean =
        false
}

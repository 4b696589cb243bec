package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Metadata of a customer's public profile. Its uri is the profile's deeplink path
 * (profiles/{profileId}), the same path the profile deeplink parser reads.
 */
class CustomerProfileMetadata(
    override val viewId: String? = null,
    override val tags: List<String>? = null,
    val profileId: String,
    val publicName: String? = null,
    val profileStatus: String? = null
) : ContentMetadata {

    /**
     * Built once at construction. appendPath percent-encodes profileId, so a slash in it stays
     * inside the one segment.
     */
    override val uri: Uri = Uri.Builder()
        .appendPath(PROFILE_SEGMENT)
        .appendPath(profileId)
        .build()

    /**
     * Only profileId counts; the name and status do not.
     */
    override fun equals(other: Any?): Boolean =
        other is CustomerProfileMetadata && profileId == other.profileId

    override fun hashCode(): Int = profileId.hashCode()

    private companion object {
        const val PROFILE_SEGMENT = "profiles"
    }
}

/*
 * Holds a station's display titles, image and playback identifiers as ContentMetadata. key, uri,
 * explicitMap and supportedTiers must be supplied, while the rest default to null.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.music.ContentAccessType

/**
 * explicitMap is mutable, so its per-tier Boolean entries can change after construction.
 * preferKeyOverToken is a nullable Boolean, so it has three states: true, false or unset.
 */
class StationMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override var tags: MutableList<String>? = null,

    val key: String,

    /**
     * Station information.
     */
    val title: String? = null,
    val callToActionTitle: String? = null,
    val playingStateTitle: String? = null,
    val pausedStateTitle: String? = null,
    val imageUrl: String? = null,

    val explicitMap: MutableMap<ContentAccessType, Boolean>,
    val supportedTiers: Set<ContentAccessType>,
    val token: String? = null,
    val queueId: String? = null,
    val preferKeyOverToken: Boolean? = null
) : ContentMetadata

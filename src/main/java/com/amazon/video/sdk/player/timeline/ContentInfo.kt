package com.amazon.video.sdk.player.timeline

import com.amazon.video.sdk.player.timeline.metadata.ContentMetadata

/**
 * Content information object. Represents information about an item in the [Timeline] of [Player]
 */
interface ContentInfo {
    /**
     * Content identifier.
     */
    val titleId: String
    /**
     * Type of the content.
     * @see ContentType
     */
    val contentType: ContentType
    /**
     * Additional metadata associated with the content.
     */
    val metadata: ContentMetadata?
}

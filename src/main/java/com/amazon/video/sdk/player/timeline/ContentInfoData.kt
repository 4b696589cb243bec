/*
 * Value holder for an item's title id, content type and optional metadata. Two instances are equal
 * only when all three fields are equal. hashCode folds the same fields with the 31 multiplier,
 * counting a null metadata as 0, so it stays consistent with equals.
 */
package com.amazon.video.sdk.player.timeline

import com.amazon.video.sdk.player.timeline.metadata.ContentMetadata

/**
 * Implementation of [ContentInfo]
 */
class ContentInfoData(
    override val titleId: String,
    override val contentType: ContentType,
    override val metadata: ContentMetadata? = null
) : ContentInfo {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentInfoData) return false

        if (titleId != other.titleId) return false
        if (contentType != other.contentType) return false
        if (metadata != other.metadata) return false

        return true
    }

    override fun hashCode(): Int {
        var result = titleId.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentInfoData(titleId=$titleId, contentType=$contentType, metadata=$metadata)"
    }
}

package com.amazon.mp3.alps.adapters

import android.content.Context

import com.amazon.music.alps.providers.SharingProvider

/**
 * Flattens the share content into a string-keyed map for the skyfire provider; enum-like fields
 * are sent by their toString form, and null fields are left out (the provider reads them as absent).
 */
class ALPSSharingProviderAdapter(private val sharingProvider: com.amazon.music.skyfire.ui.providers.SharingProvider) : SharingProvider {
    override fun share(context: Context, content: SharingProvider.ShareContent) {
        sharingProvider.share(context, mapOf(
            "CONTENT_TYPE" to content.contentType.toString(),
            "REF" to content.refMarker,
            "MESSAGE" to content.message,
            "IMAGE_ASPECT_RATIO" to content.imageAspectRatio.toString(),
            "BACKGROUND_IMAGE" to content.backgroundImage,
            "IMAGE" to content.image,
            "ENTITY_TYPE" to content.entityType.toString(),
            "ENTITY_ID_TYPE" to content.entityIdType.toString(),
            "ENTITY_ID" to content.entityId,
            "SUBJECT" to content.subject,
            "SUBTITLE" to content.subtitle,
            "TITLE" to content.title,
            "URL" to content.url
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }
}

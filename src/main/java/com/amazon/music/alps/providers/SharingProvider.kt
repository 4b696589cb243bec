package com.amazon.music.alps.providers

import android.content.Context
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType

/**
 * Provider for sharing and launching the native UI
 */
interface SharingProvider {

    /**
     * Used to share to the native UI with coverArt for the specified content object
     */
    fun share(context: Context, content: ShareContent)

    /**
     * Data object used to create share content for the native UI.
     *
     * @property contentType int representing the contentType.
     * @property refMarker the ref marker for the share.
     * @property message Default message that displays on the copy page.
     * @property imageAspectRatio representing the aspect ratio of the image if available.
     * @property backgroundImage url of the background image that displays on the share page of android.
     * @property image url of the image that displays on the copy page.
     * @property entityType the entity type for the content.
     * @property entityIdType the id type for the content.
     * @property entityId the id for the content.
     * @property subject default subject for email.
     * @property subtitle Subtitle for the copy page.
     * @property title The title of the content.
     * @property url A web url that can open a browser page for the content on a supported platform
     */
    data class ShareContent(
        val contentType: Int = -1,
        val refMarker: String? = "",
        val message: String? = "",
        val imageAspectRatio: Float? = 1.0f,
        val backgroundImage: String? = "",
        val image: String? = "",
        val entityType: EntityType? = EntityType.UNKNOWN,
        val entityIdType: EntityIdType? = null,
        val entityId: String? = "",
        val subject: String? = "",
        val subtitle: String? = "",
        val title: String? = "",
        val url: String
    )
}

/*
 * Shares an entity through the host, either from separate nullable fields or from a string map of
 * arguments.
 */
package com.amazon.music.skyfire.ui.providers

import android.content.Context

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType

interface SharingProvider {

    /**
     * entityType defaults to UNKNOWN when not given.
     */
    fun share(
        context: Context,
        title: String?,
        subject: String?,
        message: String?,
        entityId: String?,
        entityIdType: String?,
        refMarker: String?,
        entityType: EntityType = EntityType.UNKNOWN
    )

    fun share(
        context: Context,
        args: Map<String, String>
    )
}

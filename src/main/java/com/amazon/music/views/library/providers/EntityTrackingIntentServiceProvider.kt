/*
 * Reports a visit to a content entity, passing its metadata and page type along with an Android
 * context.
 */
package com.amazon.music.views.library.providers

import android.content.Context
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ContentMetadata

interface EntityTrackingIntentServiceProvider {
    fun processEntityVisit(
        context: Context,
        contentMetadata: ContentMetadata,
        pageType: PageType
    ): Unit
}

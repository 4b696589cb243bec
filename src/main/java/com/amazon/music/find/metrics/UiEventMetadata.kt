/*
 * Carries an optional search query, plus activity and response IDs with their metrics types; each
 * field defaults to null.
 */
package com.amazon.music.find.metrics

import com.amazon.music.metrics.mts.event.types.ActivityIdType
import com.amazon.music.metrics.mts.event.types.ResponseIdType

data class UiEventMetadata(
    val searchQuery: String? = null,
    val activityId: String? = null,
    val activityIdType: ActivityIdType? = null,
    val responseId: String? = null,
    val responseIdType: ResponseIdType? = null
)

/*
 * Describes one sponsored image: page subtype, live event id, image URL and external link, each
 * nullable and defaulting to null.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.views.library.models.base.BaseViewModel

class SponsoredImageItemViewModel(
    private val viewId: String? = null,
    val pageSubType: PageSubType? = null,
    val liveEventId: String? = null,
    val imageUrl: String? = null,
    val externalLink: String? = null,
): BaseViewModel(viewId)

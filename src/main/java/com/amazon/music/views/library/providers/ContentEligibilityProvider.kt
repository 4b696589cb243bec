/*
 * Per-model yes or no checks for showing a Hawkfire upsell and for badging station artwork.
 */
package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.base.BaseViewModel

interface ContentEligibilityProvider {
    fun shouldDisplayHawkfireUpsell(model: BaseViewModel): Boolean
    fun shouldBadgeStationArtwork(model: BaseViewModel): Boolean
}

/*
 * Adapts the base search track playback handler for Car Mode by fixing its behaviour flags to
 * constant values; the class also serves as a catalog action listener for prime tracks.
 */
package com.amazon.mp3.find.util

import androidx.fragment.app.Fragment

import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Handles playback of tracks clicked on the search page within Car Mode.
 */
class CarModeSearchTrackPlaybackHandler(
        private val mFragment: Fragment,
        private val pageType: PageType,
        playbackPageType: PlaybackPageType) : BaseSearchTrackPlaybackHandler(mFragment, pageType, playbackPageType),
        ContentAccessUtil.CatalogActionListener<PrimeTrack> {

    override val primeCollectionTask = PrimeCollectionTask.Task.PLAYBACK
    /**
     * These flags are constants, so every track played through this handler gets the same Car Mode
     * settings, whatever the page type.
     */
    override val shouldEnableCircularQueue = true
    override val shouldPlayFullscreen = false
    override val shouldTrackEntitiesForBlendedSearchHistory = false
    override val useDefaultFallbackHandling = false
}

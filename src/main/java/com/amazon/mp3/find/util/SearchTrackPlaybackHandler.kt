/*
 * Adjusts the base search track playback handler for search pages. It enables a circular play
 * queue only in certain search brush modes, and it decides whether free-tier users see a track
 * details page. Both properties are recomputed on every read.
 */
package com.amazon.mp3.find.util

import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.weblab.LegacyWeblabController
import com.amazon.mp3.weblab.Weblab
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.data.WeblabTreatment

class SearchTrackPlaybackHandler(
        private val mFragment: Fragment,
        private val pageType: PageType,
        playbackPageType: PlaybackPageType
) : BaseSearchTrackPlaybackHandler(mFragment, pageType, playbackPageType), ContentAccessUtil.CatalogActionListener<PrimeTrack> {
    /**
     * True only for a SearchBrushFragment in SEARCH_RESULT or SEE_ALL mode, and only while
     * related-entity search is disabled.
     */
    override val shouldEnableCircularQueue: Boolean get() = mFragment is SearchBrushFragment
            && mFragment.currentMode in modesSupportingCircularQueue
            && !AmazonApplication.getCapabilities().isRelatedEntitySearchEnabled


    override val showFreeTierTrackDetailsPage: Boolean get() {
        val userIsNightwingOnly = SearchItemUtils.userIsNightwingOnly()
        // The weblab trigger is only recorded for Nightwing-only users
        if (!userIsNightwingOnly) {
            return false
        }
        // Reading the treatment also records a trigger, which is why the early return above comes
        // first. Any treatment other than C shows the details page.
        val treatment = LegacyWeblabController.instance.getTreatmentAndRecordTrigger(Weblab.DM_SWAT_TRACK_DETAILS_PAGE.toString())
        return (userIsNightwingOnly && treatment !== WeblabTreatment.C)
    }

    companion object {
        private val modesSupportingCircularQueue = listOf<SearchExperienceMode>(
                SearchExperienceMode.SEARCH_RESULT,
                SearchExperienceMode.SEE_ALL)
    }
}

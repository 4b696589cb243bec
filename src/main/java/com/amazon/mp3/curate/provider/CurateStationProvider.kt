/*
 * Starts a station seeded by a list of curate tracks, choosing between two paths on a capability
 * flag. When cloud-queue stations are disabled for free-tier customers, the ASINs go through the
 * upsell flow with a playlist source. Otherwise they are converted to tracks and started as a
 * track-list-seeded station from the playlist detail page. Both paths run on a background thread
 * and send the same click metric.
 */
package com.amazon.mp3.curate.provider

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.StringUtil
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.provider.StationProvider
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType

class CurateStationProvider: StationProvider {
    override fun startStationFromTrackList(tracks: List<Track>, activity: FragmentActivity) {
        // Only the start call differs between the branches; ASIN extraction and the metric are the
        // same in both.
        if(AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            ThreadUtils.postInBackground {
                val asinList = tracks.map { track ->
                    track.asin
                }
                UpsellUtil.startStationFromAnything(
                    activity,
                    asinList,
                    UpsellSourceEntity.PLAYLIST
                )
                // The metric carries the ASINs comma-joined, so ASINs B1 and B2 become the single
                // string B1,B2.
                StationUtils.sendStartSFAUiClickMetrics(
                    StringUtil.join(",", asinList),
                    EntityIdType.SFA_TRACK_LIST_SEED
                )
            }
        } else {
            ThreadUtils.postInBackground {
                val asinList = tracks.map { track ->
                    track.asin
                }
                StationUtils.startSFA(
                    activity,
                    StationUtils.convertAsinsToTracks(asinList),
                    "TRACK_LIST_SEED",
                    PlaybackPageType.PLAYLIST_DETAIL
                )
                StationUtils.sendStartSFAUiClickMetrics(
                    StringUtil.join(",", asinList),
                    EntityIdType.SFA_TRACK_LIST_SEED
                )
            }
        }
    }
}

package com.amazon.mp3.playback.util

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.platform.playback.PlaybackExperience
import kotlin.jvm.JvmStatic

object TrackInitiatedPlaybackHelper {
    private val TAG = TrackInitiatedPlaybackHelper::class.java.simpleName
    private const val DEFAULT_POSITION = 0

    @JvmStatic
    fun findTrackPositionInList(trackList: List<MusicTrack>?, track: MusicTrack): Int {
        var currentPosition = DEFAULT_POSITION
        trackList?.let {
            for (index in it.indices) {
                if (it[index].contentUri == track.contentUri) {
                    currentPosition = index
                    break
                }
            }
        }
        return currentPosition
    }

    /**
     * Returns the correct selection of tracks to be played at the track level based on playmode and playback experience
     *
     * @param trackList - the list passed in
     * @param selectedTrack - the track selected by user
     * @param eligibilityUtil - EligibilityUtil instance
     * @param collectionUri - the uri of the collection that holds the selected track (like an album or playlist)
     * @return - the list of tracks to play or null if the list couldn't be retrieved
     */
    @JvmStatic
    fun getTracksForPlayback(trackList: List<MusicTrack>,
        selectedTrack: MusicTrack,
        eligibilityUtil: EligibilityUtil,
        collectionUri: Uri? = null): List<MusicTrack>? {

        val context = AmazonApplication.getApplication().applicationContext

        //If we're using collection level playback, just return the tracklist.
        collectionUri?.let {
            // Only an on-demand collection short-circuits here. Any other experience falls through
            // to the per-track play mode below.
            val playbackExperience = eligibilityUtil.getPlaybackExperience(collectionUri,
                    context)
            if (playbackExperience == PlaybackExperience.ON_DEMAND) {
                return trackList
            }
        }

        // This asks for the selected track's mode with the collection URI. The filter below asks
        // for each list track's mode without one.
        val playMode = eligibilityUtil.getPlayMode(selectedTrack,
                collectionUri,
                context)
        when (playMode) {
            // If we're in augmented or similar, the queue should be just the one song
            PlayModeEnum.SIMILAR, PlayModeEnum.AUGMENTED -> {
                // The queue holds only the selected track, however long the list is.
                return ArrayList<MusicTrack>().apply { add(selectedTrack) }
            }
            // If we're in the on demand mode, the queue should only be the OnDemand tracks
            // being dropped in as single tracks.
            PlayModeEnum.ON_DEMAND -> {
                // Tracks that are not on demand are dropped, so the selected track's index in the
                // result may differ from its index in trackList.
                return ArrayList<MusicTrack>()
                        .apply { addAll(trackList.filter {
                            eligibilityUtil.getPlayMode(it) == PlayModeEnum.ON_DEMAND
                        }) }
            }
            else -> {
                Log.warning(TAG, "Unknown Play Mode: ${playMode}, unable to retrieve tracks to play")
                // Callers must handle null as "no playable selection" rather than as an empty
                // queue.
                return null
            }
        }
    }
}

/*
 * Contract for starting a station seeded by a list of tracks.
 */
package com.amazon.music.curate.provider

import androidx.fragment.app.FragmentActivity
import com.amazon.music.curate.model.Track

interface StationProvider {
    fun startStationFromTrackList(tracks: List<Track>, activity: FragmentActivity)
}

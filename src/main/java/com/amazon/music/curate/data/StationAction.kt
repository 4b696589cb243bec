/*
 * Forwards a Station tap to the factory's onStationButtonClick with the tracks this action was
 * built with; no metric is logged.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Track

/**
 * Abstracts the "Station" button click.
 */
internal class StationAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val tracks: List<Track>
) : Function0<Unit> {

    override fun invoke() {
        factory.onStationButtonClick(tracks)
    }

}

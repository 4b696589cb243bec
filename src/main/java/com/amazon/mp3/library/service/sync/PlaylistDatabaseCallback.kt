package com.amazon.mp3.library.service.sync

/**
 * The callback that is notified by the database of playlist updates.
 */
interface PlaylistDatabaseCallback {
    /**
     * Called when the playlist has been updated.
     *
     * @param numberOfUpdatedTracks How many tracks were updated.
     */
    fun onUpdated(numberOfUpdatedTracks: Int)
}

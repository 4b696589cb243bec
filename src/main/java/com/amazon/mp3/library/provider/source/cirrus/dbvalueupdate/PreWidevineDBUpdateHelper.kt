/*
 * Moves cursor-selected rows of Track and PrimePlaylistTracks to download_state 6, and rows of
 * PrimePlaylists to 5, through the two injected updaters. Their outcomes are then folded into a
 * PreWidevineDBUpdateResult. Each cursor comes from DBUpdateUtil and is closed by the updater that
 * walks it.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.util.Log

class PreWidevineDBUpdateHelper(private val downloadStateUpdater: DownloadStateUpdater, private val primePlaylistDownloadStateUpdater: PrimePlaylistDownloadStateUpdater) : PreWidevineDBUpdater {
    private val TAG = this::class.java.simpleName

    /**
     * Yields NO_TRACKS_TO_UPDATE only when both inputs are NO_TRACKS_TO_UPDATE, so for example
     * SUCCESS combined with NO_TRACKS_TO_UPDATE gives SUCCESS.
     */
    private fun combineResults(result1: DownloadStateUpdateResult, result2: DownloadStateUpdateResult) : DownloadStateUpdateResult {
        return if ((result1 == DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE) && (result2 == DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE)) DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE else DownloadStateUpdateResult.SUCCESS
    }

    override fun update(db: SQLiteDatabase): PreWidevineDBUpdateResult {
        Log.debug(TAG, "Begin updating Track Table tracks.")
        // Downloaded tracks are moved to the pre-Widevine download state (6)
        val result = downloadStateUpdater.update(DBUpdateUtil.getDownloadedDRMTracksCursor(db), 6)
        if (result == DownloadStateUpdateResult.FAILED) {
            Log.debug(TAG, "Track Table tracks update failed.")
            return PreWidevineDBUpdateResult.FAILED
        }

        Log.debug(TAG, "Begin updating PrimePlaylistTrack Table tracks.")
        var primePLaylistResult = primePlaylistDownloadStateUpdater.update(DBUpdateUtil.getDownloadedPrimePlaylistTracksCursor(db), 6)
        // The playlist pass runs before the track result is checked, and its own result is not
        // used.
        primePlaylistDownloadStateUpdater.updatePlaylist(DBUpdateUtil.getDownloadedPrimePlaylistCursor(db), 5)
        if (primePLaylistResult == DownloadStateUpdateResult.FAILED) {
            Log.debug(TAG, "PrimePlaylistTrack Table tracks update failed.")
            return PreWidevineDBUpdateResult.FAILED
        }

        return when (combineResults(result, primePLaylistResult)) {
            DownloadStateUpdateResult.SUCCESS -> PreWidevineDBUpdateResult.SUCCESS
            DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE -> PreWidevineDBUpdateResult.NO_DRM_TRACKS_TO_UPDATE
            else -> {
                PreWidevineDBUpdateResult.SUCCESS
            }
        }

    }
}

/*
 * Measures progress of migrating tracks to Widevine. init snapshots every library track (by asin
 * and luid) and prime playlist track (by asin) that needs migration into a table through the DAO,
 * and saves the original counts in shared preferences. refresh then compares the stored rows with
 * current database cursors. It deletes rows that are no longer pending, counts those that remain,
 * and counts how many remaining rows can no longer be downloaded. init must run before refresh has
 * anything to compare. Only the original counts persist; the other counts are held in memory and
 * stay 0 until refresh runs.
 */
package com.amazon.mp3.download.widevineMigration

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.DBUpdateUtil
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log

open class WidevineMigrationTracker(
        private val context: Context,
        private val db: SQLiteDatabase
) {
    /**
     * Shares the tracker's database handle, so the snapshot table lives in the same database as
     * the track cursors.
     */
    private val dao = WidevineMigrationTrackerDAO(db)
    /**
     * Original counts are kept here so they outlive the process, unlike the remaining and
     * ineligible counts.
     */
    private val sharedPref: SharedPreferences = context.getSharedPreferences("com.amazon.mp3.widevinemigration", Context.MODE_PRIVATE)

    var originalLibraryTracksCount: Int
        get() { return sharedPref.getInt("LibraryTrackCount", 0) }
        set(count) { sharedPref.edit().putInt("LibraryTrackCount", count).apply() }
    var inEligibleLibraryTracksCount = 0
    var remainingLibraryTracksCount = 0

    var originalCatalogPlaylistTracksCount: Int
        get() { return sharedPref.getInt("CatalogPlaylistTrackCount", 0) }
        set(count) { sharedPref.edit().putInt("CatalogPlaylistTrackCount", count).apply() }
    var inEligibleCatalogPlaylistTracksCount = 0
    var remainingCatalogPlaylistTracksCount = 0

    /**
     * Persists the original count of library and catalog playlist tracks prior to widevine migration
     * and stores each of them separately in the DB for later evaluation.
     */
    fun init() {
        Log.debug(TAG, "Init")
        // Clearing first makes init replace the snapshot rather than append duplicate rows to it.
        dao.clearAll()

        // Get all pre-widevine library tracks
        getLibraryTracksRequiredMigration(
                DBUpdateUtil.getPreWidevineCloudTracksCursor(db)).also { libraryTracks ->
                    // Save to DB
                    dao.insert(libraryTracks)
                    // Store total original count in shared preferences
                    originalLibraryTracksCount = libraryTracks.count()

                }
        // Prime playlist rows are stored with an empty luid, so only asin identifies them.
        getCatalogPlaylistTracksRequiredMigration(
                DBUpdateUtil.getPreWidevinePrimePlaylistTracksCursor(db)).also { catalogPlaylistTracks ->
            dao.insert(catalogPlaylistTracks)
            originalCatalogPlaylistTracksCount = catalogPlaylistTracks.count()
        }

        Log.debug(TAG, "Init complete")
    }

    /**
     * Re-evaluates the remaining and ineligible track counts for library and catalog playlist tracks
     * against the tracks stored by [init].
     */
    fun refresh() {
        Log.debug(TAG, "Refresh")

        // Order matters: each remaining step deletes migrated rows first, so the ineligible step
        // that follows counts only rows still pending.
        evaluateRemainingLibraryTracks()
        evaluateInEligibleLibraryTracks()

        evaluateRemainingCatalogPlaylistTracks()
        evaluateInEligibleCatalogPlaylistTracks()

        Log.debug(TAG, "Refresh Complete")
    }

    /**
     * Removes the stored tracks that no longer need migration and counts the ones that still do.
     */
    private fun evaluateRemainingLibraryTracks() {
        val libraryTracks = dao.getTracksByType(LIBRARY)

        val currentLibraryTracks = getLibraryTracksRequiredMigration(
                DBUpdateUtil.getNotDownloadedLocalTracksCursor(db))

        // Try to get tracks which are in originalLibraryTracks but not current tracks.
        val migratedTracks = libraryTracks.filter {
           it !in currentLibraryTracks
        }

        // Example: 10 stored rows, 3 of which are missing from the current list, give a remaining
        // count of 7. Those 3 rows are then deleted. Membership uses the equality of
        // WidevineMigrationRequiredTrack against the freshly built list.
        remainingLibraryTracksCount = libraryTracks.size - migratedTracks.size

        // Once deleted, a row is gone for good, so later refreshes compare only rows that are
        // still pending.
        dao.delete(migratedTracks)
    }

    private fun evaluateRemainingCatalogPlaylistTracks() {
        val catalogPlaylistTracks = dao.getTracksByType(PRIME_PLAYLIST)

        // Rows still pending are those whose tracks are neither downloaded nor initiated.
        val currentCatalogPlaylistTracks = getCatalogPlaylistTracksRequiredMigration(
                DBUpdateUtil.getPrimePlaylistTracksCursorNotDownloadedAndNotInitated(db))

        // Try to get tracks which are in catalogPlaylistTracks but not current tracks.
        val migratedTracks = catalogPlaylistTracks.filter {
            it !in currentCatalogPlaylistTracks
        }

        remainingCatalogPlaylistTracksCount = catalogPlaylistTracks.size - migratedTracks.size

        dao.delete(migratedTracks)
    }

    private fun evaluateInEligibleLibraryTracks() {
        val libraryTracks = dao.getTracksByType(LIBRARY)

        val musicTrackDao = CirrusSourceLibraryItemFactory(context)
        // Rows with an empty asin (luid-only library tracks) are never counted. A track the
        // factory cannot find counts as eligible through the false fallback.
        inEligibleLibraryTracksCount = libraryTracks
                .filter { it.asin.isNotEmpty() }
                .filter { musicTrackDao.getTrackForAsin(it.asin)
                        ?.also { track -> Log.verbose(TAG, "Track: $track") }
                        ?.let { track -> isInEligible(track) } ?: false
                }.size
    }

    private fun evaluateInEligibleCatalogPlaylistTracks() {
        val catalogPlaylistTracks = dao.getTracksByType(PRIME_PLAYLIST)

        val playlistDbManager = PrimePlaylistDatabaseManager(context)

        inEligibleCatalogPlaylistTracksCount = catalogPlaylistTracks
                .filter { it.asin.isNotEmpty() }
                .filter { playlistDbManager.getTrack(it.asin, 0)
                        ?.also { track -> Log.verbose(TAG, "Track: $track") }
                        ?.let { track -> isInEligible(track) } ?: false
                }
                .size
    }

    private fun getLibraryTracksRequiredMigration(tracksCursor: Cursor) : List<WidevineMigrationRequiredTrack> {
        // use closes the cursor on every exit, including the return from inside the block.
        tracksCursor.use { cursor ->
            val tracks = mutableListOf<WidevineMigrationRequiredTrack>()
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // Null columns become "", and a row is skipped only when both asin and luid
                    // are empty.
                    val luid = cursor.getString(cursor.getColumnIndex(COLUMN_LUID)) ?: ""
                    val asin = cursor.getString(cursor.getColumnIndex(COLUMN_ASIN)) ?: ""
                    if (asin.isNotEmpty() || luid.isNotEmpty()) {
                        tracks.add(WidevineMigrationRequiredTrack(asin, luid, LIBRARY))
                    }
                    cursor.moveToNext()
                }
            }
            return tracks

        }
    }

    private fun getCatalogPlaylistTracksRequiredMigration(catalogPlaylistTracksCursor: Cursor) : List<WidevineMigrationRequiredTrack> {
        catalogPlaylistTracksCursor.use { cursor ->
            val tracks = mutableListOf<WidevineMigrationRequiredTrack>()
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val asin = cursor.getString(cursor.getColumnIndex(COLUMN_ASIN)) ?: ""
                    // Only asin is read here, so playlist rows without an asin are dropped.
                    if (asin.isNotEmpty()) {
                        tracks.add(WidevineMigrationRequiredTrack(asin, "", PRIME_PLAYLIST))
                    }
                    cursor.moveToNext()
                }
            }
            return tracks
        }
    }

    /**
     * A track is ineligible when it is pure catalog but catalog access is denied, or when it was
     * all previously catalog and is not owned.
     */
    private fun isInEligible(track: MusicTrack): Boolean {
        if (track.isPureCatalog && !track.isCatalogAccessible) {
            return true
        }
        if (track.isAllPreviouslyCatalog && track.isNotOwned) {
            return true
        }
        return false
    }

    /**
     * Ineligible when content access reports any reason that download is unavailable for the
     * track's catalog status.
     */
    private fun isInEligible(track: CatalogPlaylistTrack): Boolean { return ContentAccessUtil.getCatalogContentStatusUnavailableReason(track.catalogStatus, ContentAccessUtil.ContentAccessOperation.DOWNLOAD) != null }

    companion object {
        private val TAG = WidevineMigrationTrackerMetrics::class.java.simpleName

        // Track types stored in the type column
        private const val LIBRARY = 0
        private const val PRIME_PLAYLIST = 1

        private const val COLUMN_ASIN = "asin"
        private const val COLUMN_LUID = "luid"
    }
}

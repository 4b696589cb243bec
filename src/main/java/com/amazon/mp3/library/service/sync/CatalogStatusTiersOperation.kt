package com.amazon.mp3.library.service.sync

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.prime.ContentCatalogStatus
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.util.Log

import kotlin.jvm.JvmStatic

/*
    catalog_status_tiers is stored in the Track and PrimePlaylistTracks tables as an integer that
    CatalogStatusTiers can deserialize to find out which tiers an item belongs to.

    The content catalog status (prime_status in Track, catalog_status in PrimePlaylistTracks) is
    stored separately and can disagree with catalog_status_tiers.

    This operation fills in missing catalog_status_tiers values for tracks and brings the stored
    content catalog status in line with what catalog_status_tiers says.
*/
class CatalogStatusTiersOperation(context: Context, db: SQLiteDatabase) : SyncOperation(context, db) {
    private val TAG: String = CatalogStatusTiersOperation::class.java.simpleName

    companion object {
        private val TRACKS_PROJECTION: Array<String> = arrayOf(
            "luid", "asin",
            "ownership_status", "prime_status",
            "catalog_status_tiers")

        private val PLAYLIST_TRACKS_PROJECTION: Array<String> = arrayOf(
            "asin",
            "catalog_status",
            "catalog_status_tiers")

        /**
         * Marks whether a full track sync should be performed. When no sync is needed, the
         * content catalog status sync is marked as not needed as well.
         */
        @JvmStatic
        fun setShouldPerformSync(context: Context, performSync: Boolean) {
            if (performSync) {
                SyncService.setSonicRushFullTrackSync(context, "perform_sync")
            } else {
                // Turning off the full track sync also turns off the status sync, since both
                // depend on the same track data.
                SyncService.setSonicRushFullTrackSync(context, "sync_not_needed")
                SyncService.setContentCatalogStatusSync(context, "sync_not_needed")
            }
        }

        @JvmStatic
        fun shouldPerformFullSync(context: Context): Boolean =
                (SyncService.getSonicRushFullTrackSync(context) == "perform_sync")

        /**
         * This checks to see if the device should have a content catalog status sync performed.
         * This is used to correct cases where the ContentCatalogStatus is incorrect for the
         * tiers they belong to (catalog_status_tiers column).
         */
        @JvmStatic
        fun shouldPerformContentCatalogStatusSync(context: Context): Boolean {
            // Both the feature gate and the stored flag must hold; with the feature off the flag
            // is kept but the pass never runs.
            return (Feature.sonic_rush.isEnabled() && SyncService.getContentCatalogStatusSync(context) == "perform_sync")
        }
    }

    /**
     * Fills in missing catalog status tiers and corrects content catalog statuses when the
     * corresponding syncs are pending, then marks them as complete.
     */
    override fun sync(): Int {
        // Each flag is moved to "sync_complete" only after its pass finishes; an exception
        // escaping a pass leaves the flag at "perform_sync" so the pass runs again next sync.
        if (shouldPerformFullSync(context)) {
            updateMissingCatalogStatusTiers()
            SyncService.setSonicRushFullTrackSync(context, "sync_complete")
        }

        // This runs after the tiers fill-in so tracks just given tiers are included in the status
        // correction.
        if (shouldPerformContentCatalogStatusSync(context)) {
            updateContentCatalogStatus()
            SyncService.setContentCatalogStatusSync(context, "sync_complete")
        }
        // Always reports success; failed track updates are only logged.
        return 0
    }

    /**
     * Checks local tracks and see if there's any possible tracks that should have catalogStatusTiers set.
     * It does this by looking for missing columns with a valid content catalog status that can be
     * attained by a user.
     */
    private fun updateMissingCatalogStatusTiers() {
        // The bounds 175 and 400 and the zero tiers value are taken as they stand; only rows whose
        // tiers column is exactly 0 are picked, so NULL tiers are not matched by this query.
        getDatabase().query("Track", TRACKS_PROJECTION,
                "prime_status>175" +
                " AND prime_status<400" +
                " AND catalog_status_tiers= 0", null, null, null, null)?.use { cursor ->
           while (cursor.moveToNext()) {
                val asinColumnIndex = cursor.getColumnIndex("asin")
                val asin = if (cursor.isNull(asinColumnIndex)) null else cursor.getString(asinColumnIndex)
                var catalogStatusTiers: Int? = null
                asin?.apply {
                    getMatchingTrackCursor(this)?.use {
                        // Only the first matching track is used
                        if (it.count > 0) {
                            // Any row with the same ASIN and non-zero tiers is assumed to carry
                            // the right tiers; with several, the query's default order decides
                            // which is used.
                            it.moveToFirst()
                            val currentTierColumnIndex = it.getColumnIndex("catalog_status_tiers")
                            catalogStatusTiers = it.getInt(currentTierColumnIndex)
                        }
                    }
                }
                // A tiers value copied from another row with the same ASIN takes priority; the
                // status-based fallback runs only when no such row exists or the ASIN is null.
                catalogStatusTiers?.let {
                    updateCatalogStatusTiers(cursor, it)
                } ?: run {
                    updateCatalogStatusTiers(cursor)
                }
            }
        }
    }

    private fun updateContentCatalogStatus() {
        getDatabase().query("Track", TRACKS_PROJECTION,
                "catalog_status_tiers!= 0", null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val catalogStatusTiersColumnIndex = cursor.getColumnIndex("catalog_status_tiers")
                val catalogStatusTiers = CatalogStatusTiers.deserialize(cursor.getInt(catalogStatusTiersColumnIndex))
                val primeStatusColumnIndex = cursor.getColumnIndex("prime_status")
                val contentCatalogStatus = ContentCatalogStatus.fromValue(cursor.getInt(primeStatusColumnIndex))

                // The returned status is used only as a signal here; the written value is
                // recomputed with the track's real ownership, so an owned track can get a
                // different status than the one compared.
                if (getUpdatedContentCatalogStatus(catalogStatusTiers, contentCatalogStatus) != null) {
                    val contentOwnershipStatusColumnIndex = cursor.getColumnIndex("ownership_status")
                    val ownershipStatus = ContentOwnershipStatus.fromValue(cursor.getInt(contentOwnershipStatusColumnIndex)).isOwned
                    val updatedContentCatalogStatus = ContentCatalogStatus.fromValues(catalogStatusTiers, ownershipStatus, false)
                    updateContentCatalogStatus(cursor, updatedContentCatalogStatus)
                }
            }
        }

        getDatabase().query("PrimePlaylistTracks", PLAYLIST_TRACKS_PROJECTION,
                "catalog_status_tiers!= 0", null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val tiersColumnIndex = cursor.getColumnIndex("catalog_status_tiers")
                val catalogStatusTiers = CatalogStatusTiers.deserialize(cursor.getInt(tiersColumnIndex))
                val statusColumnIndex = cursor.getColumnIndex("catalog_status")
                val contentCatalogStatus = ContentCatalogStatus.fromValue(cursor.getInt(statusColumnIndex))
                // Rows whose stored status already agrees with the tiers, or whose tiers are not
                // re-evaluated, are skipped without a write.
                val updatedContentCatalogStatus = getUpdatedContentCatalogStatus(catalogStatusTiers, contentCatalogStatus) ?: continue
                val cv = ContentValues()
                val asinIndex = cursor.getColumnIndex("asin")
                val asin = cursor.getString(asinIndex)
                cv.put("catalog_status", updatedContentCatalogStatus.value)
                // The update matches on ASIN alone, so every playlist row sharing this ASIN gets
                // the same status, not just the row under the cursor; a null ASIN leaves the row
                // untouched.
                asin?.let {
                    getDatabase().update("PrimePlaylistTracks",
                        cv, "asin = ?", arrayOf(it))
                }
            }
        }
    }

    /**
     * Compares the existing catalogStatusTiers and contentCatalogStatus with each other to see if
     * there is a discrepancy. If so, then return a newly updated content catalog status to reflect
     * what catalogStatusTiers pertains to.
     *
     * Only tiers that are Sonic Rush but not Prime are re-evaluated; in that case the content catalog
     * status is calculated from the tiers and returned if it differs from the current one.
     */
    private fun getUpdatedContentCatalogStatus(catalogStatusTiers: CatalogStatusTiers,
                                               contentCatalogStatus: ContentCatalogStatus): ContentCatalogStatus? {
        // Tiers that include Prime, or that are not Sonic Rush, never yield a correction, so their
        // stored status is left as it is.
        val shouldRevaluateTiers = (catalogStatusTiers.isSonicRush && !catalogStatusTiers.isPrime)
        return if (shouldRevaluateTiers) {
            // Calculate what the ContentCatalogStatus is for the tiers that this track is supposed to
            // be apart of.
            val updatedContentCatalogStatus = ContentCatalogStatus.fromValues(catalogStatusTiers, false, false)
            if (contentCatalogStatus != updatedContentCatalogStatus) updatedContentCatalogStatus else null
        } else {
            null
        }
    }

    private fun updateCatalogStatusTiers(cursor: Cursor) {
        // No matching track has tiers set, so derive the tiers from the track's current
        // content catalog status.
        val statusColumnIndex = cursor.getColumnIndex("prime_status")
        val contentCatalogStatus = ContentCatalogStatus.fromValue(cursor.getInt(statusColumnIndex))
        // The tiers are derived from the statuses the current content catalog status supports,
        // then serialized to the stored integer form.
        updateCatalogStatusTiers(cursor, CatalogStatusTiers.from(contentCatalogStatus.supportedTiers).serialize())
    }

    private fun updateContentCatalogStatus(cursor: Cursor, contentCatalogStatus: ContentCatalogStatus) {
        val localIdColumnIndex = cursor.getColumnIndex("luid")
        val localId = if (cursor.isNull(localIdColumnIndex)) null else cursor.getString(localIdColumnIndex)
        val asinColumnIndex = cursor.getColumnIndex("asin")
        val asin = if (cursor.isNull(asinColumnIndex)) null else cursor.getString(asinColumnIndex)

        val cv = ContentValues()
        cv.put("prime_status", contentCatalogStatus.value)
        // ASIN takes priority over luid, so a write by ASIN updates every Track row sharing that
        // ASIN; luid is only used when the ASIN is null, and with both null nothing is written.
        asin?.let {
            updateTrackByAsin(cv, it)
        } ?: run {
            localId?.apply {
                updateTrackByLuid(cv, this)
            }
        }
    }

    /**
     * Update the track status of the current track cursor with a given catalogStatusTiers value.
     * The track cursor should be pointing at the correct track when using this method.
     */
    private fun updateCatalogStatusTiers(cursor: Cursor, catalogStatusTiers: Int) {
        val localIdColumnIndex = cursor.getColumnIndex("luid")
        val localId = if (cursor.isNull(localIdColumnIndex)) null else cursor.getString(localIdColumnIndex)
        val asinColumnIndex = cursor.getColumnIndex("asin")
        val asin = if (cursor.isNull(asinColumnIndex)) null else cursor.getString(asinColumnIndex)

        val cv = ContentValues()
        cv.put("catalog_status_tiers", catalogStatusTiers)
        // As with status updates, writing by ASIN touches every Track row with that ASIN, which
        // also fills the tiers for later rows of the same query.
        asin?.let {
            updateTrackByAsin(cv, it)
        } ?: run {
            localId?.apply {
                updateTrackByLuid(cv, this)
            }
        }
    }

    /**
     * Returns a cursor over the tracks with the given ASIN that already have catalog status tiers set.
     */
    private fun getMatchingTrackCursor(asin: String): Cursor? {
        // Only rows that already have tiers set are returned, so a row never copies a zero value
        // from itself.
        return getDatabase().query("Track", TRACKS_PROJECTION,
                "catalog_status_tiers!= 0 AND asin=?",
                arrayOf(asin), null, null, null)
    }

    private fun updateTrackByAsin(cv: ContentValues, asin: String) {
        // Failures are swallowed and only logged at debug level, so one bad row does not stop the
        // loop and sync still reports success.
        try {
            getDatabase().update("Track", cv, "asin=?", arrayOf(asin))
        } catch (e: Exception) {
            Log.debug(TAG, "Unable to update catalogStatusTier for asin: $asin - ${e.message}")
        }
    }

    private fun updateTrackByLuid(cv: ContentValues, luid: String) {
        try {
            getDatabase().update("Track", cv, "luid=?", arrayOf(luid))
        } catch (e: Exception) {
            Log.debug(TAG, "Unable to update catalogStatusTier for luid: $luid  - ${e.message}")
        }
    }
}

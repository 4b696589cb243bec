/*
 * Re-keys a user's owned tracks in the local Cirrus database when an album's catalog asin is
 * replaced, and can then download them again under the new asins. handleAlbumAsinSubstitution
 * reads the old album's owned rows and pairs each with a PrimeTrack through
 * isMatchingSubstitutedTrack. For each pair it deletes catalog-only rows under the new track asin
 * and rewrites the owned row's asin and album_asin. It returns a map from new asin to old asin,
 * which redownloadSubstitutedTracks consumes on an IO coroutine. A lock object kept per new album
 * asin in a companion map, shared by all instances, guards each substitution.
 */
package com.amazon.mp3.prime.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.local.DeleteUtil
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.browse.metadata.PrimeTrack

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AsinSubstitutionHandler {


    /**
     * Deletes Track rows that have no luid and already carry the new track asin, so once the owned
     * row takes that asin it does not sit beside a catalog copy.
     */
    private fun deleteDuplicateCatalogRecordsNewAsin(db: SQLiteDatabase, newTrackAsin: String) {
        db.delete(
            "Track",
            "luid IS NULL  AND asin=?",
            arrayOf(newTrackAsin)
        )
    }


    /**
     * Returns owned cloud rows (source=0, owned status, non-null luid) of one album, limited to
     * the TRACKS_PROJECTION columns; the caller must close the cursor.
     */
    private fun getSubstitutedAlbumPurchasedTracks(database: SQLiteDatabase, albumAsin: String): Cursor? {
        return database.query("Track",
            TRACKS_PROJECTION,
            ALBUM_OWNED_TRACKS_CLAUSE,
            arrayOf(albumAsin),
            null,
            null,
            null)
    }

    /**
     * The asin passed in is compared with track_asin, and only rows that have a track_luid are
     * returned.
     */
    private fun getTrackCursorForLocalTrackUri(database: SQLiteDatabase, albumAsin: String): Cursor? {
        return database.query("LocalTrackUri",
            arrayOf("track_asin", "track_luid"),
            "track_asin=? AND track_luid IS NOT NULL",
            arrayOf(albumAsin),
            null,
            null,
            null)
    }

    /**
     * moveToFirst is false on an empty cursor, and a null cursor also yields false; use closes the
     * cursor in either case.
     */
    fun isTrackDownloaded(database: SQLiteDatabase, oldTrackAsin: String): Boolean {
        return getTrackCursorForLocalTrackUri(database, oldTrackAsin)?.use{ cursor ->
            cursor.moveToFirst()
        } ?: false
    }

    /**
     * Changes only asin and album_asin on rows whose luid matches; every other column keeps its
     * value.
     */
    private fun updateTrackAfterAsinSubstitution(
        db: SQLiteDatabase,
        luid: String,
        newTrackAsin: String,
        newAlbumAsin: String
    ) {
        val values = ContentValues()
        values.put("asin", newTrackAsin)
        values.put("album_asin", newAlbumAsin)

        db.update("Track", values, "luid=?", arrayOf(luid))
    }

    /**
     * Returns an empty map when the asins are equal or no tracks are given. It throws at the first
     * owned row that finds no match, and rows updated before that stay changed, since no
     * transaction is opened here.
     */
    @Throws(AsinSubstitutionException::class)
    fun handleAlbumAsinSubstitution(
        newAlbumAsin: String,
        oldAlbumAsin: String,
        tracks: Collection<PrimeTrack>?
    ): Map<String, String?> {

        if (newAlbumAsin == oldAlbumAsin) {
            return mapOf()
        }
        if (tracks.isNullOrEmpty()) {
            return mapOf()
        }

        val substitutedTracksAsinsMap = mutableMapOf<String, String?>()

        // Calls for the same new album asin get the same object and so wait on one monitor.
        val asinLock = asinLocksMap.getOrPut(newAlbumAsin) { Any() }

        synchronized(asinLock) {
            asinLocksMap.putIfAbsent(newAlbumAsin, asinLock)
            val context = AmazonApplication.getApplication().applicationContext
            val writableDatabase = CirrusDatabase.getWritableDatabase(context)
            val existingTracksCursor =
                getSubstitutedAlbumPurchasedTracks(writableDatabase, oldAlbumAsin)

            existingTracksCursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Null columns become a null asin, an empty title or -1 numbers; -1 can never
                    // match, because numbers of zero or below are rejected.
                    val trackAsin =
                        cursor.getColumnIndex("asin").takeIf { !cursor.isNull(it) }
                            ?.let(cursor::getString)

                    val trackTitle =
                        cursor.getColumnIndex("title").takeIf { !cursor.isNull(it) }
                            ?.let(cursor::getString) ?: ""

                    val discNum =
                        cursor.getColumnIndex("disc_num").takeIf { !cursor.isNull(it) }
                            ?.let(cursor::getInt) ?: -1

                    val trackNum =
                        cursor.getColumnIndex("track_num").takeIf { !cursor.isNull(it) }
                            ?.let(cursor::getInt) ?: -1

                    // The first match in collection order wins: old "Song (Remastered)", disc 1,
                    // track 3 matches new "song", disc 1, track 3, because the old title contains
                    // the new one when case is ignored.
                    val matchingTrack = tracks.firstOrNull { track ->
                        isMatchingSubstitutedTrack(
                            trackTitle,
                            discNum,
                            trackNum,
                            track.title ?: "",
                            track.discNum,
                            track.trackNum
                        )
                    }

                    val albumAsin = matchingTrack?.albumAsin
                    val trackAsinNew = matchingTrack?.asin

                    // A match that has no album asin or no track asin counts as no match.
                    if (albumAsin == null || trackAsinNew == null) {
                        throw AsinSubstitutionException("Asin substitution failed to find a match for owned Track $trackTitle; $trackAsin in Album $oldAlbumAsin")
                    }

                    // Remove catalog-only rows already stored under the new track asin
                    deleteDuplicateCatalogRecordsNewAsin(writableDatabase, trackAsinNew)

                    val trackLuid =
                        cursor.getColumnIndex("luid").takeIf { !cursor.isNull(it) }
                            ?.let(cursor::getString)

                    trackLuid?.let {
                        updateTrackAfterAsinSubstitution(
                            writableDatabase,
                            trackLuid,
                            trackAsinNew,
                            albumAsin
                        )
                    }

                    // Keys are new asins and values are old ones; the album pair is written again
                    // for each track, and a value is null when the old row had no asin.
                    substitutedTracksAsinsMap[albumAsin] = oldAlbumAsin
                    substitutedTracksAsinsMap[trackAsinNew] = trackAsin
                }
            }

            // Removes the map entry while still holding the monitor.
            asinLocksMap.remove(newAlbumAsin)
        }

        return substitutedTracksAsinsMap
    }

    // Tracks match when disc and track numbers are equal and positive and one title
    // equals or contains the other, ignoring case
    fun isMatchingSubstitutedTrack(
        oldTitle: String,
        oldDiscNum: Int,
        oldTrackNum: Int,
        newTitle: String,
        newDiscNum: Int,
        newTrackNum: Int
    ): Boolean {
        // Numbers are checked first, so titles are compared only when both disc and track agree
        // and are positive.
        if (oldDiscNum <= 0 || oldDiscNum != newDiscNum) {
            return false
        }

        if (oldTrackNum <= 0 || oldTrackNum != newTrackNum) {
            return false
        }

        if (oldTitle.equals(newTitle, ignoreCase = true)) {
            return true
        }

        // An empty title is contained in any string, so a PrimeTrack whose title is null matches
        // every old title on the same disc and track.
        if (oldTitle.contains(newTitle, ignoreCase = true)
            || newTitle.contains(oldTitle, ignoreCase = true)) {
            return true
        }

        return false
    }

    /**
     * Returns at once; the work runs later on a GlobalScope IO coroutine. Entries with a null old
     * asin are skipped, and album entries pass through the same check.
     */
    fun redownloadSubstitutedTracks(
        db: SQLiteDatabase,
        context: Context,
        substitutedAsins: Map<String, String?>
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            substitutedAsins.forEach { (newAsin, oldAsin) ->
                oldAsin?.let {
                    val database = CirrusDatabase.getWritableDatabase(context)
                    val isTrackDownloaded = this@AsinSubstitutionHandler.isTrackDownloaded(database, oldAsin)
                    if (isTrackDownloaded) {
                        // The device copy is found by the new asin's URI, because the owned row
                        // now carries the new asin; that same URI is then downloaded again.
                        DeleteUtil.deleteTracksFromDevice(context,
                            CirrusSourceLibraryItemFactory(context).getUriForAsin(newAsin)
                        )
                        val asinUri = CirrusSourceLibraryItemFactory(context).getUriForAsin(newAsin)
                        MusicDownloader.getInstance(context).download(asinUri.toString(), asinUri, null, false, true)
                    }
                }
            }
        }
    }
    companion object {

        /**
         * Maps a new album asin to its lock object.
         */
        private val asinLocksMap = ConcurrentHashMap<String, Any>()
        private val TRACKS_PROJECTION = arrayOf<String>(
            "luid",
            "asin",
            "title",
            "disc_num",
            "track_num"
        )
        /**
         * Matches owned cloud rows that have a luid, with the album asin bound as the single
         * argument.
         */
        private val ALBUM_OWNED_TRACKS_CLAUSE = ("source=0"
                + " AND ownership_status=" + ContentOwnershipStatus.OWNED.value
                + " AND luid IS NOT NULL  AND album_asin=?")
    }
}

/*
 * Keeps the PlaylistTrack rows of the My Likes playlist in step with a track's like state, but
 * only for users who have a subscription and are not isNightwingOnly. updateMyLikesPlaylistInDB
 * checks that gate on the caller's thread and then posts the database work to the background
 * handler. That work first copies rows for a track that has an asin but no luid into catalog-only
 * storage, then inserts or deletes the PlaylistTrack row. The My Likes playlist id is looked up in
 * the Playlist table on each call; if it is missing, an add schedules a sync and a remove does
 * nothing. addTrackToDB is a separate entry point that writes the track itself into the Track
 * table through CTAPrimeCache.
 */
package com.amazon.mp3.library.service.sync

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.connect.firefly.LikesService

import java.util.concurrent.TimeUnit

import org.apache.commons.lang3.StringUtils

class MyLikesPlaylistDBUpdater {

    /**
     * Propagates the like or unlike state of tracks to the My Likes playlist in the DB for subscribers.
     */

    companion object {
        val TAG: String = javaClass.simpleName

        /**
         * A null primeTrack does nothing. The database work runs later on the background handler,
         * so on return the caller cannot tell whether the like has been written.
         */
        fun updateMyLikesPlaylistInDB(context: Context, primeTrack: PrimeTrack?, newLikeState: LikesService.LikeState) {
            val userSubscription = UserSubscriptionUtil.getUserSubscription()
            if (UserSubscriptionUtil.isNightwingOnly() || !userSubscription.hasSubscription()) {
                Log.debug(TAG, "No need to update My Likes since it's not accessible by Free Tier users and non subscribers")
                return
            }
            if (primeTrack != null) {
                AmazonApplication.getBackgroundHandler().post {
                    // Both steps run in the same posted block, so the copy finishes before the
                    // like state is written.
                    if (primeTrack.asin != null && primeTrack.luid == null) {
                        // copy over the null luid track to the catalog-only tracks.
                        val primeAdditionalTrackContentUri: Uri? = CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri("cirrus", "cta", primeTrack.asin)
                        copyNullLuidTrackToCatalogOnly(context, primeAdditionalTrackContentUri)
                    }
                    // Any state other than LIKE is treated as an unlike. The track's asin is
                    // stored as the track_luid of the PlaylistTrack row.
                    if (LikesService.LikeState.LIKE == newLikeState) {
                        addTrackToMyLikesInDB(context, primeTrack.asin)
                    } else {
                        removeTrackFromMyLikesFromDB(context, primeTrack.asin)
                    }
                }
            }
        }

        /**
         * Runs on the caller's thread under the same subscription gate and returns 0 when skipped.
         * Otherwise it returns the count from insertPrimeTracks. A locked database is logged and
         * yields 0; other exceptions reach the caller.
         */
        fun addTrackToDB(primeTrack: PrimeTrack): Int {
            val userSubscription = UserSubscriptionUtil.getUserSubscription()
            if (UserSubscriptionUtil.isNightwingOnly() || !userSubscription.hasSubscription()) {
                Log.debug(TAG, "No need to add/remove liked catalog tracks in the Track table " +
                        " since My Likes playlist is not accessible by Free Tier users and non subscribers.")
                return 0
            }
            try {
                return CTAPrimeCache(AmazonApplication.getApplication()).insertPrimeTracks(primeTrack.albumAsin, primeTrack.album, primeTrack.albumArtist, listOf(primeTrack))
            } catch (ex: SQLiteDatabaseLockedException) {
                Log.error(TAG, "Failed to add track to the Track table: {}", primeTrack.asin, ex)
            }
            return 0
        }


        /**
         * With a null context nothing is downloaded.
         */
        private fun autoDownloadIfMyLikesUnified(context: Context?, playlistId: Long) {
            if (context != null) {
                PlaylistUpdater.downloadUpdatedUnifiedPlaylist(context, playlistId, "cirrus")
            }
        }

        /**
         * Each row is passed to PlaylistUtil at the cursor's current position. The finally block
         * closes the cursor on every path, including the early returns for a null cursor or zero
         * rows.
         */
        private fun copyNullLuidTrackToCatalogOnly(context: Context, trackContentUri: Uri?) {
            if (trackContentUri == null) {
                Log.error(TAG, "Failed to copy the null-luid track. The trackContentUri can't be null.")
                return
            }
            var cursor: Cursor? = null
            try {
                cursor = context.applicationContext.contentResolver.query(trackContentUri, null, null, null, null)
                if (cursor == null) {
                    Log.verbose(TAG, "The cursor is null for " + trackContentUri)
                }
                if (cursor == null) {
                    return
                }
                val countOfTracksWithLuidNull = cursor.count
                Log.verbose(TAG, "Found tracks: $countOfTracksWithLuidNull")
                if (countOfTracksWithLuidNull == 0) {
                    return
                }
                while (cursor.moveToNext()) {
                    PlaylistUtil.copyNullLuidTrackToCatalogOnly(context, cursor)
                }
            } finally {
                DbUtil.closeCursor(cursor)
            }
        }

        /**
         * A blank trackId returns without touching the database.
         */
        private fun addTrackToMyLikesInDB(context: Context, trackId: String?) {
            if (StringUtils.isBlank(trackId)) {
                return
            }
            val myLikesPlaylistId = getMyLikesPlaylistId(context)
            if (myLikesPlaylistId == null) {
                // The My Likes playlist isn't in the DB yet, so sync it in later.
                val mainlooper = Looper.getMainLooper()
                val handler = Handler(mainlooper)
                // This call does not insert the track, and nothing here retries the insert. The
                // sync request is posted to the main looper and runs after 5 seconds.
                handler.postDelayed({ SyncService.startSync(context, 19) }, TimeUnit.SECONDS.toMillis(5))
                return
            }
            // A track that is already liked returns here, so the udo positions are not shifted a
            // second time.
            if (trackExistsInMyLikes(myLikesPlaylistId, trackId)) {
                return
            }
            val cirrusDb = CirrusDatabase.getWritableDatabase(context)
            //start transaction
            try {
                DbUtil.beginTransaction(cirrusDb)
                // Every udo in the playlist moves up by one to free position 0 for the new track.
                // For example, rows at 0, 1 and 2 become 1, 2 and 3, and the new row takes 0.
                // Because the shift and the insert share one transaction, an exception rolls back
                // both and leaves the old order.
                cirrusDb.execSQL("UPDATE PlaylistTrack SET udo=udo+1  WHERE udo_playlist_id=" + myLikesPlaylistId);
                val values = ContentValues()
                values.put("udo_playlist_id", myLikesPlaylistId)
                values.put("track_luid", trackId)
                values.put("udo", 0)
                // With CONFLICT_REPLACE, a row that clashes with a unique constraint is replaced
                // instead of making the insert fail.
                cirrusDb.insertWithOnConflict("PlaylistTrack", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                cirrusDb.setTransactionSuccessful()
                // This call comes after setTransactionSuccessful but before endTransaction, which
                // is where the commit happens.
                autoDownloadIfMyLikesUnified(context, myLikesPlaylistId);
            } catch (ex: Exception) {
                Log.error(TAG, "Unable to add liked songs to My Likes playlist", ex)
            } finally {
                cirrusDb.endTransaction()
            }
        }

        /**
         * Reads through the application context rather than the caller's context. Returns true
         * when at least one row matches both the playlist id and the track id.
         */
        private fun trackExistsInMyLikes(playlistId: Long, trackId: String?): Boolean {
            val builder = SQLiteQueryBuilder()
            builder.tables = "PlaylistTrack"
            val cirrusReadableDb = CirrusDatabase.getReadOnlyDatabase(AmazonApplication.getContext())
            val projections = arrayOf<String?>("track_luid")
            val selection = "udo_playlist_id=? AND track_luid=? "
            val selectionArgs = arrayOf<String?>(playlistId.toString(), trackId)
            val cursor = builder.query(cirrusReadableDb, projections, selection, selectionArgs, null, null, null)
            val cnt = try {
                cursor!!.getCount()
            } finally {
                DbUtil.closeCursor(cursor)
            }
            return cnt > 0
        }

        /**
         * Returns the _id of the first Playlist row whose canLikeTracks equals "0". Returns null
         * when there is no such row or when the _id column is missing, because
         * getColumnIndexOrThrow throws IllegalArgumentException.
         */
        private fun getMyLikesPlaylistId(context: Context): Long? {
            val db = CirrusDatabase.getReadOnlyDatabase(context)

            val args = arrayOf("0")
            var cursor: Cursor? = null
            try {
                cursor = db.query(
                    "Playlist",
                    arrayOf<String?>("_id"),
                    "canLikeTracks = ?",
                    args, null, null, null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow("_id")
                    return cursor.getLong(columnIndex)
                }
            } catch (e: IllegalArgumentException) {
                Log.error(TAG, "Unable to get My Likes playlist id", e)
            } finally {
                DbUtil.closeCursor(cursor)
            }
            return null
        }

        /**
         * Unlike an add, a missing playlist id schedules no sync. Deleting a row that does not
         * exist changes nothing. The remaining udo values are not renumbered, so deleting position
         * 1 from 0, 1 and 2 leaves 0 and 2.
         */
        private fun removeTrackFromMyLikesFromDB(context: Context, trackId: String?) {
            if (StringUtils.isBlank(trackId))  {
                return
            }
            val myLikesPlaylistId = getMyLikesPlaylistId(context)
            if (myLikesPlaylistId == null) {
                return
            }
            val cirrusDb = CirrusDatabase.getWritableDatabase(context)
            cirrusDb.beginTransaction()
            try {
                cirrusDb.delete("PlaylistTrack",
                        "udo_playlist_id=? AND track_luid=?",
                        arrayOf(myLikesPlaylistId.toString(), trackId))
                cirrusDb.setTransactionSuccessful()
            } finally {
                cirrusDb.endTransaction()
            }
        }
    }

}

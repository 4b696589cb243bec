/*
 * Static helpers for user-defined (UDO) playlists and smart playlists, backed by the Playlist,
 * PlaylistTrack, PlaylistTrackScratch and Track tables. Reads go straight to CirrusDatabase
 * through SQLiteDatabase queries, or through MediaProvider content URIs resolved by a
 * ContentResolver. Edits target the scratch copy of a playlist, selected by the "scratch=true"
 * query parameter from withAppendedScratchArgument; CirrusPlaylistScratch.create must have built
 * that copy, as startEditPlaylist does, before tracks are inserted, moved or deleted. Track
 * insertion numbers rows with increasing udo values and can key a row by ASIN after copying the
 * library track into a catalog-only Track row. migrateAndUnifyDevicePlaylists matches local
 * playlists against cloud playlists and rewrites their flags in one transaction. Process-wide
 * state is the static playlist-being-edited URI plus a "mutated" boolean kept in
 * SharedPreferences.
 */
package com.amazon.mp3.library.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.activity.AddToPlaylistActivity;
import com.amazon.mp3.library.activity.AddToPlaylistTabActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.provider.source.cirrus.dbupgrade.DatabaseUpgradeHelper;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.PlaylistTrackUtil;
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.api.track.PlaylistServiceTrack;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.task.UpdatePlaylistVisibilityTask;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.ThreadUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp4.R;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class PlaylistUtil {
    private static final String TAG = "PlaylistUtil";

    private static final String[] COLUMNS_FOR_PLAYLIST_PERSONALIZATION_KEY = {"Track.asin"};

    /**
     * Process-wide record of the playlist URI currently open for editing. setPlaylistBeingEdited
     * writes it and getPlaylistBeingEdited reads it; the class never clears it on its own, so it
     * keeps the last value set, or null before the first call.
     */
    private static Uri sPlaylistBeingEdited = null;

    /**
     * Summary of a playlist built by createSmartPlaylistInfo or createUdoPlaylistInfo: a table
     * from track luid to the row identifiers needed to address that track, plus the number of rows
     * read and their summed duration. All three fields are public and mutable, and callers read
     * them directly.
     */
    public static final class PlaylistTrackInfo {
        /** Cached playlist table. Key is track luid, value the cached playlist track */
        public Hashtable<String, PlaylistTrack> mCachePlaylist = null;
        /** Cached playlist track count */
        public int mTrackCount = 0;
        /** Cached playlist caclulated duration */
        public int mCalcDuration = 0;

        /**
         * Keeps the given table as is rather than copying it. The duration is in seconds or
         * milliseconds, depending on the forMsec flag that the builder methods received.
         */
        public PlaylistTrackInfo(Hashtable<String, PlaylistTrack> cachePlaylist, int trackCount, int duration) {
            mCachePlaylist = cachePlaylist;
            mTrackCount = trackCount;
            mCalcDuration = duration;
        }
    }

    /**
     * Identifiers of one cached playlist row. UDO playlists store udo_playlist_track_id and the
     * row's udo; smart playlists store the track _id and -1 as the udo, because they have no
     * user-defined order.
     */
    public static final class PlaylistTrack {
        /** Cached playlist_track_id */
        public long mPlaylistTrackId;
        /** Cached udo of the track in the playlist */
        public long mUdo;
        public PlaylistTrack(long trackId, long udo) {
            mPlaylistTrackId = trackId;
            mUdo = udo;
        }
    }

    /** The columns for create a UDO PlaylistInfo */
    private static final String[] CREATE_UDO_PLAYLIST_PROJECTION = {
        "_id",
        "luid",
        "duration",
        "udo_playlist_track_id",
        "udo"
    };

    /** The columns for creating a Smart PlaylistInfo */
    private static final String[] CREATE_SMART_PLAYLIST_PROJECTION = {
        "_id",
        "luid",
        "duration"
    };

    /**
     * Check whether all cloud playlist tracks are downloaded
     *
     * @return true if every track is downloaded or no tracks were found,
     *         false otherwise
     */
    public static boolean allCloudPlaylistTracksDownloaded(Uri playlistTracksContentUri) {
        // A null URI yields false, while a playlist with no rows yields true. The two cases are
        // not treated alike.
        if (playlistTracksContentUri == null) {
            Log.error(TAG, "playlistTracksContentUri can't be null");
            return false;
        }

        // Starts as true so that a null cursor, or one with no rows, leaves the method returning
        // true, as the javadoc states.
        boolean result = true;
        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Cursor c = MediaProvider.getInstance().query(playlistTracksContentUri,
                factory.getTrackProjection(),
                null, null, null);
        try {
            if (null == c || !c.moveToFirst()) {
                Log.warning(TAG, "No tracks found in Playlist {%s} ", playlistTracksContentUri != null ?
                        playlistTracksContentUri.toString() : null);
            } else {
                int count = 0;
                while(!c.isAfterLast()) {
                    MusicTrack track = factory.getTrack(c);
                    // Any download state other than 0 counts as not downloaded, so the scan stops
                    // at the first such track.
                    boolean notDownloaded = track.getDownloadState() != 0;
                    if (notDownloaded) {
                        Log.debug(TAG, "track {%s} is not downloaded in playlist [%s]", track.getAsin(), playlistTracksContentUri.toString());
                        // Returning from inside the try still runs the finally block, so the
                        // cursor is closed on this early exit as well.
                        return false;
                    }
                    count++;
                    c.moveToNext();
                }
                Log.debug(TAG, "numDownloaded = %d for playlistTracks: [%s]", count, playlistTracksContentUri.toString());
                // This branch is reached only after moveToFirst succeeded, so count is at least 1
                // and result is true whenever the loop finishes without an early return.
                result = count > 0;
            }
        } catch (Exception e) {
            // Any exception thrown while building or reading tracks turns the answer into false
            // rather than propagating to the caller.
            Log.error(TAG, "Failed to get allCloudPlaylistTracksDownloaded for playlist " + playlistTracksContentUri.toString(), e);
            result = false;
        } finally {
            DbUtil.closeCursor(c);
        }
        return result;
    }

    /**
     * Save a backup of the current pre-unification database.
     *
     * @param appContext the Application Context
     * @param db the Music database object managed by a SQLiteOpenHelper.
     * @return reference to the backup file, null if backup failed
     */
    public static File backupPreUnificationDatabase(Context appContext, SQLiteDatabase db) {
        // Returns the backup file of the music database, creating it on the first call. Returns
        // null only when an IOException is thrown during the copy.
        try {
            DatabaseUpgradeHelper dbUpgradeHelper = new DatabaseUpgradeHelper(appContext);
            File currentDb = new File(db.getPath());

            // check to see if we already created a pre unification backup
            File backupFile = getBackupFile(currentDb);
            // An existing, readable backup is returned untouched, so repeated migration attempts
            // keep the first snapshot instead of copying over it with a database that a later
            // attempt may already have changed.
            if (backupFile.exists() && backupFile.canRead()) {
                Log.verbose(TAG, "Pre-unification database backup is available: " +
                        backupFile.getAbsolutePath());
                return backupFile;
            }
            // The copy goes into the directory that holds the live database, under the same name
            // that getBackupFile builds, so the existence check above finds it on the next call.
            backupFile = dbUpgradeHelper.backupDb(currentDb.getParent(),
                    "CirrusMediaSource.db",
                    "CirrusMediaSource_PrePlaylistUnification.db");
            Log.verbose(TAG, "Pre-unification database is backed up: " +
                    backupFile.getAbsolutePath());
            return backupFile;
        } catch (IOException e) {
            // The null result is only logged by migrateAndUnifyDevicePlaylists, which goes on with
            // the migration even when no backup exists.
            Log.error(TAG, "Pre-unification database Backup failed: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The argument is treated as a number of seconds and rounded up to whole minutes before the
     * plural resource is formatted. For example, 61 gives (61 + 59) / 60 = 2, 120 gives 2, and 0
     * gives 0.
     */
    private static final String calculateMinutes(int minutes) {
        int totalMins = (minutes + 59) / 60;
        String minutesString = String.format(
            AmazonApplication.getContext().getResources().getQuantityText(
                 R.plurals.dmusic_library_songs_duration_minutes, totalMins).toString(),
                 totalMins);
        return minutesString;
    }

    /**
     * The duration is in seconds. Up to 3540 seconds (59 minutes) only minutes are shown. Above
     * that, whole hours come first and the remainder is rounded up to minutes: 5000 gives 1 hour
     * and a remainder of 1400, and (1400 + 59) / 60 = 24 minutes.
     */
    public static String calculatePlaylistDurationOnly(Context context, int duration) {
        String durationString;
        if(duration <= 3540) { // we get correct minutes from seconds
            durationString = calculateMinutes(duration);
        } else {
            int totalHours = duration / 3600;
            String hoursString = context.getString(R.string.dmusic_library_songs_duration_hours);
            String minutesString = calculateMinutes(duration - totalHours * 3600);
            durationString = String.format(hoursString, totalHours) + " "
                + minutesString;
        }
        return durationString;
    }

    /**
     * Formats the plural song count, then places it and the duration text into the
     * dmusic_library_songs_time pattern. The duration goes through calculatePlaylistDurationOnly,
     * so it must be in seconds.
     */
    public static String calculateSongsDuration(Context context, int count, int duration) {
        String titleContent = String.format(
            AmazonApplication.getContext().getResources().getQuantityText(
                R.plurals.dmusic_library_songs_count, count).toString(),
                count);
        return String.format(context.getString(R.string.dmusic_library_songs_time), 
            titleContent, calculatePlaylistDurationOnly (context, duration));
    }

    /**
     * Same as calculateSongsDuration, but the count comes from the videos plural resource; the
     * combining pattern and duration format are shared.
     */
    public static String calculateVideosDuration(Context context, int count, int duration) {
        String titleContent = String.format(
            context.getResources().getQuantityString(
                R.plurals.dmusic_library_videos_count, count),
                count);
        return String.format(context.getString(R.string.dmusic_library_songs_time), 
            titleContent, calculatePlaylistDurationOnly (context, duration));
    }

    /**
     * Downloading is refused only for the smart playlist that isRecentlyAddedPlaylist recognises,
     * which is id 3. Every other URI, including a null one, is accepted.
     */
    public static boolean canDownloadPlaylist(Uri uri) {
        return !isRecentlyAddedPlaylist(uri);
    }

    /**
     * Returns true only for the source codes 0, 4 and 1; every other code gives false.
     */
    public static boolean canDownloadUnifiedPlaylist(int source) {
        return source == 0 || source == 4
                || source == 1;
    }

    /**
     * Reads the canLikeTracks column through getPlaylistFlag. The default is 1, so a missing
     * playlist row or an unreadable column also yields true.
     */
    public static boolean canLikePlaylistTracks(Context context, Uri playlistUri) {
        return getPlaylistFlag(context, playlistUri, "canLikeTracks", 1);
    }

    /**
     * Reads the canRemove column with a default of 1; a missing row or unreadable column yields
     * true.
     */
    public static boolean canRemovePlaylist(Context context, Uri playlistUri) {
        return getPlaylistFlag(context, playlistUri, "canRemove", 1);
    }

    /**
     * Reads the canRename column with a default of 1; createLocalPlaylist is where this column is
     * written for new local playlists.
     */
    public static boolean canRenamePlaylist(Context context, Uri playlistUri) {
        return getPlaylistFlag(context, playlistUri, "canRename", 1);
    }

    /**
     * Removes playlist rows for tracks whose source is 1, that have no ASIN and that have a
     * LocalTrackUri row. Returns false on any exception, which makes
     * migrateAndUnifyDevicePlaylists skip committing its transaction.
     */
    private static boolean cleanupSideloadedTracksFromPlaylists(SQLiteDatabase db) {
        Cursor trackCursor = null;
        boolean result = true;
        try {
            // Inner joins mean only playlist rows whose track exists in Track and has a
            // LocalTrackUri entry are considered; tracks without a local uri are not touched here.
            String tables = "Playlist p INNER JOIN PlaylistTrack pt ON p._id = pt.udo_playlist_id"
                    + " INNER JOIN Track t ON pt.track_luid = t.luid"
                    + " INNER JOIN LocalTrackUri l1 on l1.track_luid = t.luid";

            // for all local file tracks with no ASIN, remove them from the playlists as well.
            final String [] cols = {"t.asin",
                    "t.title",
                    "pt.udo_playlist_id",
                    "pt.track_luid"};
            final String where = "t.source = 1 and t.asin is null";
            trackCursor = db.query(
                    tables,
                    cols, where, null, null, null, null);
            if (trackCursor != null) {
                while (trackCursor.moveToNext()) {
                    long playlistId = trackCursor
                            .getLong(trackCursor.getColumnIndex("udo_playlist_id"));
                    String trackLuid = trackCursor
                            .getString(trackCursor.getColumnIndex("track_luid"));

                    String trackTitle = trackCursor.getString(trackCursor.getColumnIndex("title"));
                    final String deleteWhere = "track_luid =? ";
                    final String [] deleteWhereArgs  = {trackLuid};
                    // The delete filters on track_luid alone, so the track is removed from every
                    // playlist in PlaylistTrack, not only from the playlist on the current cursor
                    // row.
                    db.delete("PlaylistTrack", deleteWhere, deleteWhereArgs);
                    Log.debug(TAG, "Removing sideloaded track [%s] from playlist [%d]", trackTitle, playlistId);
                }
            }
        } catch (Exception e) {
            Log.error(TAG, "Error occurred when cleaning up sideloaded songs from playlists", e);
            result = false;
        } finally {
            DbUtil.closeCursor(trackCursor);
        }
        return result;
    }

    /**
     * Sets the stored mutated flag to false; setMutatedFlag sets it to true, and both write
     * through udpateMutatedFlag.
     */
    public static void clearMutatedFlag(Context context) {
        udpateMutatedFlag(context, false);
    }

    /**
     * Compare tracks in two playlists. 
     * 
     * @return true if two playlists contain the same tracks,
     *         false if not
     */
    public static boolean containSamePlaylistTracks(Context context, Playlist firstPlaylist, Playlist secondPlaylist) {
        // A null playlist on either side counts as not matching, rather than as an error.
        if (firstPlaylist == null || secondPlaylist == null) {
            return false;
        }

        boolean containSamePlaylistTracks = true;
        Cursor firstPlaylistTracksCursor = null;
        Cursor secondPlaylistTracksCursor = null;

        try {
            // Tracks without an ASIN are left out and rows come sorted by udo, so the comparison
            // below is positional: the n-th track of one playlist is checked against the n-th
            // track of the other.
            firstPlaylistTracksCursor = getPlaylistTracksCursorWithoutSideloaded(context, firstPlaylist.getSource(), Long.valueOf(firstPlaylist.getId()));
            if(null == firstPlaylistTracksCursor) {
                containSamePlaylistTracks = false;
            } else {
                secondPlaylistTracksCursor = getPlaylistTracksCursorWithoutSideloaded(context, secondPlaylist.getSource(), Long.valueOf(secondPlaylist.getId()));
                if (secondPlaylistTracksCursor == null) {
                    containSamePlaylistTracks = false;
                } else if (firstPlaylistTracksCursor.getCount() == secondPlaylistTracksCursor.getCount()) {
                    while (firstPlaylistTracksCursor.moveToNext() && secondPlaylistTracksCursor.moveToNext()) {
                        String luid1 = firstPlaylistTracksCursor.getString(firstPlaylistTracksCursor.getColumnIndex("track_luid"));
                        String luid2 = secondPlaylistTracksCursor.getString(secondPlaylistTracksCursor.getColumnIndex("track_luid"));
                        String asin1 = firstPlaylistTracksCursor.getString(firstPlaylistTracksCursor.getColumnIndex("asin"));
                        String asin2 = secondPlaylistTracksCursor.getString(secondPlaylistTracksCursor.getColumnIndex("asin"));

                        Log.debug(TAG, "The first track has luid = %s, asin = %s; "
                                + " the second track has luid = %s, asin = %s", luid1, asin1, luid2, asin2);

                        // A pair of rows matches when both luids are non-null and equal, or when
                        // the first ASIN is non-null and equals the second. For example, luids
                        // "a1" and "b7" that share ASIN "X" still match, because the ASIN test
                        // passes.
                        if (!((luid1 != null && luid2 != null && luid1.equals(luid2))
                                || (asin1 != null && asin1.equals(asin2)))) {
                            containSamePlaylistTracks = false;
                            break;
                        }
                    }
                } else {
                    containSamePlaylistTracks = false;
                }
            }
        } catch (Exception e) {
            Log.error(TAG, "Failed to query playlist tracks", e);
            containSamePlaylistTracks = false;
        } finally {
            // Both cursors are closed here whatever branch ran; the second one may still be null
            // if the first query failed.
            DbUtil.closeCursor(secondPlaylistTracksCursor);
            DbUtil.closeCursor(firstPlaylistTracksCursor);
        }

        if (containSamePlaylistTracks) {
            Log.debug(TAG, "playlists [%s] and [%s] contain the same tracks", firstPlaylist.getName(), secondPlaylist.getName());
        }
        return containSamePlaylistTracks;
    }
    
    /**
     * Copies the library tracks in the LUID list that have an ASIN to catalog-only
     * tracks keyed by their ASIN.
     * 
     * @param context Context to create writable database
     * @param luids List of track LUIDs to copy
     */
    private static void copyLibraryTracksToCatalogOnly(Context context, List<String> luids) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        
        // Query library tracks
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("luid", luids, luids.size());
        // Only rows with source 0 are copied; luids that match no Track row, or a row of another
        // source, are skipped without notice.
        String where = DbUtil.applyBinaryOperator(whereClause.getClause(), "AND",
                                                  "source = 0");
        Cursor cursor = db.query(
            "Track", null, where, whereClause.getArgs(), null, null, null);

        int indexASIN = cursor.getColumnIndex("asin");
        int indexStatus = cursor.getColumnIndex("playlist_track_status");

        // The inserts run in one transaction. Because the method has no catch, an exception leaves
        // setTransactionSuccessful uncalled, endTransaction rolls back every insert, and the
        // exception reaches the caller.
        db.beginTransaction();

        try {
            // Create CatalogOnlyTracks track for each library track that has ASIN 
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                String asin = cursor.getString(indexASIN);
                int status = cursor.getInt(indexStatus);

                // A row is skipped when it has no ASIN, or when its playlist_track_status is
                // greater than the value of NOT_CATALOG_TRACK; only tracks not yet marked as
                // catalog copies are duplicated.
                if (asin == null || asin.isEmpty() || status > MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()) {
                    continue;
                }

                // Copies every column of the current row, so the new row inherits title, duration
                // and the rest; the following lines then change only the key and the two status
                // columns.
                DatabaseUtils.cursorRowToContentValues(cursor, values);

                // Set track LUID to be used from now on
                values.remove("_id");
                // The new row's luid is the ASIN. It is the same value that
                // insertUdoPlaylistTracks writes as track_luid, which lets the playlist join from
                // PlaylistTrack to Track find this copy.
                values.put("luid", asin);
                values.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
                values.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue());
                
                // With CONFLICT_IGNORE, a constraint conflict keeps the existing row and drops
                // this insert without an error, so adding the same track again does not fail.
                db.insertWithOnConflict("Track", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            
            db.setTransactionSuccessful();
        } finally {
            // The cursor is closed before the transaction ends, on both the success and the
            // failure path.
            cursor.close();
            db.endTransaction();
        }
    }
    
    /**
     * Creates a catalog-only copy of a single track, keyed by its ASIN.
     * 
     * @param context Context to create writable database
     * @param cursor Cursor with track data
     */
    public static void copyNullLuidTrackToCatalogOnly(Context context, Cursor cursor) {
        // Copies the row the given cursor is positioned on into a catalog-only Track row keyed by
        // its ASIN. The caller must have moved the cursor to a valid row; the cursor is neither
        // moved nor closed here.
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);

        db.beginTransaction();

        try {
            // Create CatalogOnlyTracks track for library track 
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            String asin = values.getAsString("asin");

            // Set track LUID to be used from now on
            values.remove("_id");
            values.put("luid", asin);
            values.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
            // The status set here, CATALOG_TRACK_NOT_IN_LIBRARY, differs from the
            // CATALOG_TRACK_IN_LIBRARY that copyLibraryTracksToCatalogOnly writes for tracks
            // copied from the library.
            values.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue());

            db.insertWithOnConflict("Track", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Only the "cirrus-local" source is accepted; any other value throws IllegalArgumentException
     * before any query is run.
     */
    public static Uri createLocalPlaylist(Context context, String source, String name, boolean canRename, boolean forceUniqueName) {
        if (!"cirrus-local".equals(source)) {
            throw new IllegalArgumentException("PlaylistUtil - createUdoPlaylist - sourceId unknown: " + source);
        }

        ContentResolver resolver = context.getContentResolver();

        // Append a counter to the name for uniqueness
        if (forceUniqueName) {
            String newName = name;
            int counter = 0;
            // Tries names in sequence until one is unused. For example, if "Mix" and "Mix (1)"
            // exist, the loop checks "Mix", then "Mix (1)", then settles on "Mix (2)".
            while (!isUniqueUdoPlaylistName(context, source, newName)) {
                counter++;
                newName = name + " (" + counter + ")";
                // Give up after 10000 attempts
                if (counter > 10000) {
                    break;
                }
            }
            name = newName;
        }

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("canRename", Boolean.valueOf(canRename));

        // Returns the URI the resolver gives for the new row, or null if the insert produced none.
        return resolver.insert(MediaProvider.UdoPlaylists.getContentUri(source), values);
    }

    /**
     * Picks the builder by URI kind. Smart playlists are checked first; a URI that is neither a
     * smart nor a UDO playlist gives null.
     */
    public static PlaylistTrackInfo createPlaylistInfo(Context context, Uri playlistUri, boolean forMsec) {
        if (MediaProvider.SmartPlaylists.isSmartPlaylist(playlistUri)) {
            return createSmartPlaylistInfo(context, playlistUri, forMsec);
        }
        if (MediaProvider.UdoPlaylists.isUdoPlaylist(playlistUri)) {
            return createUdoPlaylistInfo(context, playlistUri, forMsec);
        }
        return null;
    }

    /**
     * Builds a PlaylistTrackInfo from a smart playlist's tracks. Rows are read in provider order,
     * with the TrackListAdapter selection unless the playlist is the recently added one.
     */
    public static PlaylistTrackInfo createSmartPlaylistInfo(Context context, Uri srcUri, boolean forMsec) {
        Hashtable<String, PlaylistTrack> cachePlaylist = new Hashtable<String, PlaylistTrack>();
        int trackCount = 0;
        int duration = 0;

        Uri tracksUri = srcUri;
        // The URI may point either at the playlist or at its tracks. "tracks" is appended only
        // when it is not already the last segment, so both forms query the same track list.
        if (!"tracks".equals(srcUri.getLastPathSegment())) {
            // Need to query the playlist tracks, not the playlist itself
            tracksUri = srcUri.buildUpon().appendEncodedPath("tracks").build();
        }

        Cursor trackCursor = context.getContentResolver().query(tracksUri,
                CREATE_SMART_PLAYLIST_PROJECTION,
                getSelection(srcUri), getSelectionArgs(srcUri), null);
        if (null != trackCursor) {
            try {
                if (trackCursor.moveToFirst()) {
                    int iLuid = trackCursor.getColumnIndex("luid");
                    int iId = trackCursor.getColumnIndex("_id");
                    int iDuration = trackCursor.getColumnIndex("duration");
                    String trackLuid;
                    do {
                        trackCount++;
                        duration += trackCursor.getInt(iDuration);
                        trackLuid = trackCursor.getString(iLuid);
                        // Rows with a null luid still add to the count and the duration but get no
                        // cache entry, so the table can hold fewer entries than trackCount.
                        if (trackLuid != null) {
                            long trackId = trackCursor.getLong(iId);
                            PlaylistTrack playlistTrack = new PlaylistTrack(trackId, -1L);
                            cachePlaylist.put(trackLuid, playlistTrack);
                        }
                    } while (trackCursor.moveToNext());
                    // Durations are summed in milliseconds and divided once at the end. For
                    // example, 200500 + 180000 + 241000 = 621500 ms gives 621 seconds; integer
                    // division drops the remaining 500 ms.
                    if (!forMsec) {
                        // Convert the duration from msec to sec
                        duration /= 1000;
                    }
                }
            } finally {
                DbUtil.closeCursor(trackCursor);
            }
        }

        return new PlaylistTrackInfo(cachePlaylist, trackCount, duration);
    }

    /**
     * Builds a PlaylistTrackInfo for a UDO playlist by reading its tracks with the
     * TrackListAdapter selection. Each entry keeps the udo_playlist_track_id and udo that
     * deletePlaylistTrack needs.
     */
    public static PlaylistTrackInfo createUdoPlaylistInfo(Context context, Uri playlistUri, boolean forMsec) {
        Hashtable<String, PlaylistTrack> cachePlaylist = new Hashtable<String, PlaylistTrack>();
        int trackCount = 0;
        int duration = 0;
        // "tracks" is always appended here, unlike the smart-playlist builder, so the caller must
        // pass the playlist URI itself and not its tracks URI.
        Uri uri = playlistUri.buildUpon().appendEncodedPath("tracks").build();
        Cursor trackCursor = context.getContentResolver().query(uri,
                CREATE_UDO_PLAYLIST_PROJECTION,
                TrackListAdapter.getPlaylistSelection(), TrackListAdapter.getPlaylistSelectionArgs(), null);
        if (null != trackCursor) {
            try {
                if (trackCursor.moveToFirst()) {
                    int iLuid = trackCursor.getColumnIndex("luid");
                    int iPlaylistTrackId = trackCursor.getColumnIndex("udo_playlist_track_id");
                    int iUdo = trackCursor.getColumnIndex("udo");
                    int iDuration = trackCursor.getColumnIndex("duration");

                    do {
                        duration += trackCursor.getInt(iDuration);
                        long udo = trackCursor.getLong(iUdo);
                        long trackId = trackCursor.getLong(iPlaylistTrackId);
                        String trackLuid = trackCursor.getString(iLuid);

                        PlaylistTrack playlistTrack = new PlaylistTrack(trackId, udo);
                        // If a luid appears more than once in the playlist, the later row replaces
                        // the earlier one in the table, while trackCount still counts both.
                        cachePlaylist.put(trackLuid, playlistTrack);
                        // now get the total count for playlist
                        trackCount++;
                    } while (trackCursor.moveToNext());

                    if (!forMsec) {
                        // Convert the duration from msec to sec
                        duration /= 1000;
                    }
                }
            } finally {
                DbUtil.closeCursor(trackCursor);
            }

        }

        return new PlaylistTrackInfo(cachePlaylist, trackCount, duration);
    }

    /**
     * Deletes one playlist row addressed by its playlist track id and udo. The udo currently shown
     * is passed as the "udo" query parameter. Returns true when the provider reports at least one
     * deleted row.
     */
    public static boolean deletePlaylistTrack(Context context, Uri playlistUri, Uri contentUri,
                                              long playlistTrackId, long deleteUdoId, long currentUdoId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaProvider.UdoPlaylistTracks.getContentUri(
                        MediaProvider.getSource(contentUri),
                        playlistTrackId,
                        deleteUdoId)
                .buildUpon()
                .appendQueryParameter("udo", String.valueOf(currentUdoId))
                .build();
        // The scratch parameter is added only when CirrusMediaSource claims the URI, so deletes on
        // that source edit the scratch copy opened by startEditPlaylist.
        if  (CirrusMediaSource.match(uri)) {
            uri = withAppendedScratchArgument(uri);
        }

        return resolver.delete(uri, null, null) > 0;
    }

    /**
     * Shorthand for the add-to URI with mutated set to false.
     */
    public static Uri getAddToPlaylistUri(Uri item) {
        return getAddToPlaylistUri(item, false);
    }

    /**
     * Adds addTo=true and the mutated flag as query parameters. startEditPlaylist opens this URI
     * when the edit screen is skipped. A URI that is not a playlist throws
     * IllegalArgumentException.
     */
    public static Uri getAddToPlaylistUri(Uri contentUri, boolean isMutated) {
        if (!MediaProvider.Playlists.isPlaylist(contentUri)) {
            throw new IllegalArgumentException("specified URI is not a playlist");
        }
        return contentUri.buildUpon()
                .appendQueryParameter("addTo",
                        Boolean.toString(true))
                .appendQueryParameter("mutated",
                        Boolean.toString(isMutated))
                        .build();
    }

    /**
     * Get album IDs from tracks in the playlist.
     */
    public static List<Long> getAlbumIds(Uri contentUri) {
        // Returns the distinct album_id values of the rows at contentUri. The URI is queried as
        // given, so the caller passes the tracks URI.
        String [] columns = new String[] {
                "album_id"
        };
        Cursor trackCursor = MediaProvider.getInstance().query(
                contentUri,
                columns,
                null, // selection - not used
                null, // selection args - not used
                null); //sort order not used

        // populate the album id list
        Set<Long> albumIdSet = new HashSet<Long>();
        // A null cursor or an empty result gives an empty list, not null.
        if (trackCursor != null) {
            boolean hasTracks = trackCursor.moveToFirst();

            if (hasTracks) {
                // iterate populate the album id list
                do {
                    // Column 0 is album_id, the only column requested. The HashSet removes
                    // repeats, so the list order follows the set rather than the track order.
                    albumIdSet.add(trackCursor.getLong(0));
                } while (trackCursor.moveToNext());
            }
            trackCursor.close();
        }

        List<Long> albumIds = new ArrayList<Long>(albumIdSet);
        return albumIds;
    }

    /**
     * Builds the path of the pre-unification backup next to the live database;
     * backupPreUnificationDatabase checks this path before copying.
     */
    private static File getBackupFile(File currentDb) {
        return new File(currentDb.getParent(), "CirrusMediaSource_PrePlaylistUnification.db");
    }

    /**
     * Adds edit=true to a playlist URI; startEditPlaylist opens this URI for the full edit screen.
     * A URI that is not a playlist throws IllegalArgumentException.
     */
    public static Uri getEditPlaylistUri(Uri uri) {
        if (!MediaProvider.Playlists.isPlaylist(uri)) {
            throw new IllegalArgumentException("specified URI is not a playlist");
        }

        return uri.buildUpon().appendQueryParameter("edit", "true").build();
    }

    /**
     * Create a mixed type (ASIN and LUID) list of tracks. If ASIN exists, use it.
     */
    private static List<String> getMixedLuidListFromLuids(Context context, List<String> luids) {
        // Maps each luid to its track's ASIN when it has a non-empty one, otherwise keeps the
        // luid. Luids with no Track row are dropped.
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        List<String> mixedLuidList = new ArrayList<String>();
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("luid", luids, luids.size());
        // The query uses IN without ORDER BY, so the result order is whatever SQLite returns and
        // may differ from the order of the input list.
        Cursor cursor = db.query("Track", new String[]{"luid", "asin"},
                whereClause.getClause(), whereClause.getArgs(), null, null, null);

        try {
            int indexASIN = cursor.getColumnIndex("asin");
            int indexLUID  = cursor.getColumnIndex("luid");

            while (cursor.moveToNext()) {
                String asin = cursor.getString(indexASIN);
                String luid = cursor.getString(indexLUID);
                if (asin != null && !asin.isEmpty()) {
                    mixedLuidList.add(asin);
                } else {
                    mixedLuidList.add(luid);
                }
            }
        } finally {
            cursor.close();
        }
        return mixedLuidList;
    }

    /**
     * Returns the stored mutated flag, false when it has never been written.
     */
    public static boolean getMutatedFlag(Context context) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);
        return prefs.getBoolean(getMutatedString(context), false);
    }

    /**
     * The preference key comes from a string resource, so reads and writes agree only while they
     * share this one lookup.
     */
    private static String getMutatedString(Context context) {
        return context.getString(R.string.setting_key_playlist_mutated);
    }
    /**
     * Get device playlists that are new since the last sync
     */
    public static Cursor getNewDevicePlaylistsSinceLastSyncCursor(Context context) {
        // Returns a cursor over ids of source-1 playlists marked updated since the last sync whose
        // version is one of the four listed values. updateDeviceOnlyPlaylists writes version "1:0"
        // and updatedSinceLastSync "1", so migrated device playlists are found here. The caller
        // must close the cursor.
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        final String [] cols = { "_id" };
        final String where = "Playlist.source =? AND "
                + "Playlist.updatedSinceLastSync = ? AND ("
                + "Playlist.version = '1' OR "
                + "Playlist.version = 'clearVersion' OR "
                + "Playlist.version = '0' OR "
                + "Playlist.version = '1:0' )" ;
        final String [] whereArgs = {Integer.toString(1), "1"};
        final String orderBy = null;
        Cursor c = db.query(
                "Playlist",
                cols, where, whereArgs, null, null, orderBy);
        return c;


    }

    /**
     * Counts followed prime playlists of a source; a null cursor counts as 0.
     * maxNumberOfPlaylistsReached adds this to the UDO playlist count.
     */
    private static int getNumberOfFollowedPrimePlaylists(Context context, String source) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        int ret = 0;
        try {
            Uri contentUri = MediaProvider.PrimePlaylists.getContentUri(source);
            String selection = "is_following=?";
            String[] selectionArgs = {"1"};
            c = resolver.query(contentUri, new String[] {"_id"},
                    selection, selectionArgs, null);
            ret = c == null ? 0 : c.getCount();
        } finally {
            DbUtil.closeCursor(c);
        }
        return ret;
    }

    /**
     * Counts every UDO playlist row the provider returns for the source, 0 on a null cursor.
     */
    private static int getNumberOfUdoPlaylistsBySourceId(Context context, String source) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        int ret = 0;
        try {
            Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(source);
            c = resolver.query(contentUri, new String[] {"_id"},
                    null, null, null);

            ret = c == null ? 0 : c.getCount();
        } finally {
            DbUtil.closeCursor(c);
        }
        return ret;
    }

    /**
     * This will fetch the playlist banner art url from the db
     */
    public static String getPlaylistBannerArtUrl(Context context, String luid) {
        // The argument is matched against the Playlist _id column. A missing row, or a result
        // without a bannerArtUrl column, gives null.
        String bannerArtUrl = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
            String whereClause = "_id = ?";
            String[] whereArgs = {luid};
            String[] cols = {"bannerArtUrl"};
            try {
                c = db.query("Playlist",
                        cols, whereClause, whereArgs, null, null, null);
                if ((c != null) && (c.moveToFirst())) {
                    int i = c.getColumnIndexOrThrow("bannerArtUrl");
                    bannerArtUrl = c.getString(i);
                }
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Unable to get playlist thumbnail art url", e);
            }
        } finally {
            DbUtil.closeCursor(c);
        }
        return bannerArtUrl;
    }

    /**
     * Returns whatever setPlaylistBeingEdited stored last, or null if it was never called.
     */
    public static Uri getPlaylistBeingEdited() {
        return sPlaylistBeingEdited;
    }

    /**
     * Get the contentUri for the playlist.
     */
    private static Uri getPlaylistContentUri(Uri playlistUri) {
        // Rebuilds the playlist URI from the path of a longer URI: segment 1 is taken as the
        // source, and segments 3 and 4 are appended to that source's playlists URI. A path with
        // fewer than five segments throws IndexOutOfBoundsException from List.get.
        List<String> pathSegments = playlistUri.getPathSegments();
        String source = pathSegments.get(1);
        String playlistsPath = pathSegments.get(3);
        String playlistId = pathSegments.get(4);
        Uri contentUri = MediaProvider.Playlists.getContentUri(source)
                        .buildUpon().appendEncodedPath(playlistsPath).appendEncodedPath(playlistId).build();
        return contentUri;
    }

    /**
     * Reads track_count from the first row at playlistUri and returns 0 when there is no row. The
     * Profiler section is closed in finally, so it also ends when the query throws.
     */
    public static int getPlaylistCount(Context context, Uri playlistUri) {
        try {
            Profiler.begin("Getting playlist count");
            int playlistCount = 0;
            Cursor cursor = context.getContentResolver()
                    .query(playlistUri, null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                // update the playlist count
                playlistCount = cursor.getInt(cursor.getColumnIndex("track_count"));
            }
            DbUtil.closeCursor(cursor);

            return playlistCount;
        } finally {
            Profiler.end();
        }
    }

    /**
     * Looks up the description by the id in the URI's fifth path segment, returning null when
     * there is no row or no description column.
     */
    public static String getPlaylistDescriptionFromUri(Context context, Uri playlistUri) {
        String description = null;

        Cursor c = null;
        try {
            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
            String whereClause = "_id = ?";
            String[] whereArgs = {String.valueOf(getPlaylistId(playlistUri))};
            String[] cols = {"description"};
            try {
                c = db.query("Playlist",
                        cols, whereClause, whereArgs, null, null, null);
                if ((c != null) && (c.moveToFirst())) {
                    description = c.getString(c.getColumnIndexOrThrow("description"));
                }
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Unable to get playlist description", e);
            }
        } finally {
            DbUtil.closeCursor(c);
        }
        return description;
    }

    /**
     * Reads one integer column of the playlist row. A missing row or an IllegalArgumentException
     * leaves defaultValue in place. The result is true only when the value is exactly 1, so any
     * other stored number reads as false.
     */
    private static boolean getPlaylistFlag(Context context, Uri uri, String columnName, int defaultValue) {
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(getPlaylistId(uri))};
        String[] cols = {columnName};
        int value = defaultValue;

        Cursor c = null;
        try {
            c = db.query("Playlist", cols, whereClause, whereArgs, null, null, null);
            if (c != null && c.moveToFirst()) {
                value = c.getInt(c.getColumnIndexOrThrow(columnName));
            }
        } catch (IllegalArgumentException e) {
            Log.error(TAG, MessageFormat.format("Unable to get playlist column {0}", columnName), e);
        } finally {
            DbUtil.closeCursor(c);
        }

        return (1 == value);
    }

    /**
     * Expects at least five path segments and parses the fifth, at index 4, as the id. A path with
     * four segments throws IllegalArgumentException, and a non-numeric fifth segment throws
     * NumberFormatException.
     */
    public static long getPlaylistId(Uri playlistUri) {
        List<String> segments = playlistUri.getPathSegments();

        final int SEG_SIZE = 5;
        if (segments.size() < SEG_SIZE) {
            throw new IllegalArgumentException("Invalid playlist uri specified");
        }

        return Long.parseLong(segments.get(SEG_SIZE - 1));
    }

    /**
     * Resolves the playlist row from the URI through getPlaylistContentUri and returns its luid,
     * or null when there is no row.
     */
    public static String getPlaylistLuid(Context context, Uri uri) {
        ThreadUtil.dumpStacktraceOnMainThread();
        String luid = null;
        Uri contentUri = getPlaylistContentUri(uri);
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        try {
            if (null != cursor && cursor.moveToFirst()) {
                luid = cursor.getString(cursor.getColumnIndex("luid"));
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return luid;
    }

    /**
     * Queries every playlist of the source with an empty filter, asking for playlist headers and
     * the smart playlists from getSmartPlaylistEnumSet. Only logPlaylistListDetailsBySource uses
     * this, and the caller closes the cursor.
     */
    private static Cursor getPlaylistListCursor(ContentResolver resolver, String source) {
        if (resolver == null) {
            return null;
        }
        String trackSortOrder = null;
        Uri uri = MediaProvider.Playlists.getFilterContentUri(source, "");
        Uri.Builder uriBuilder = uri.buildUpon().appendQueryParameter("include_playlist_headers", "true");
        EnumSet<MediaProvider.SmartPlaylists.AvailableSmartPlaylists> smartPlaylistEnumSet = getSmartPlaylistEnumSet();
        MediaProvider.SmartPlaylists.setSmartPlaylistsToQuery(uriBuilder, smartPlaylistEnumSet);
        return resolver.query(uriBuilder.build(), getPlaylistListProjection(), null, null, trackSortOrder);
    }

    /**
     * The three columns that logPlaylistListDetailsBySource prints for each row.
     */
    private static String[] getPlaylistListProjection(){
        String [] projection = new String[] {
            "name",
            "luid",
            "track_count"};

        return projection;
    }

    /**
     * Returns the name of the playlist row resolved from the URI, or null when the cursor is null
     * or empty.
     */
    public static String getPlaylistName(Context context, Uri playlistUri) {
        Uri contentUri = getPlaylistContentUri(playlistUri);
        String playlistName = null;
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{"name"},
                null, null, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    playlistName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        return playlistName;
    }

    /**
     * This will fetch the playlist thumbnail art url from the db
     */
    public static String getPlaylistThumbnailArtUrl(Context context, String luid) {
        // Same lookup as getPlaylistBannerArtUrl but for thumbnailArtUrl; the argument is matched
        // against Playlist _id.
        String thumbNailUrl = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
            String whereClause = "_id = ?";
            String[] whereArgs = {luid};
            String[] cols = {"thumbnailArtUrl"};
            try {
                c = db.query("Playlist",
                        cols, whereClause, whereArgs, null, null, null);
                if ((c != null) && (c.moveToFirst())) {
                    int i = c.getColumnIndexOrThrow("thumbnailArtUrl");
                    thumbNailUrl = c.getString(i);
                }
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Unable to get playlist thumbnail art url", e);
            }
        } finally {
            DbUtil.closeCursor(c);
        }
        return thumbNailUrl;
    }

    /**
     * Finds the playlist rows that refer to a track and returns scratch URIs for them. Null
     * arguments or a blank track luid give an empty set.
     */
    public static Set<Uri> getPlaylistTrackUrisFromTrack(Context context, Uri contentUri, Uri trackUri) {
        Set<Uri> uris = new HashSet<Uri>();

        if (contentUri == null || null == trackUri) {
            return uris;
        }

        // The scratch query parameter chooses the table, so a URI from withAppendedScratchArgument
        // is looked up in PlaylistTrackScratch.
        boolean isScratch = "true".equals(contentUri.getQueryParameter("scratch"));
        final String trackTable = isScratch ? "PlaylistTrackScratch" : "PlaylistTrack";
        String trackLuid;

        // Prime additional tracks carry no luid in their last segment, so their luid is looked up;
        // for other tracks the last path segment is used as the luid.
        if (MediaProvider.Tracks.isPrimeAdditionalTrack(trackUri)) {
            trackLuid = TrackUtil.getTrackLuid(context, trackUri);
        } else {
            trackLuid = trackUri.getLastPathSegment();
        }

        if(StringUtils.isBlank(trackLuid)) {
            Log.error(TAG, "track {%s} not found in playlist {%s}", contentUri.toString(), trackUri.toString());
            return uris;
        }

        String trackAlbumId = TrackUtil.findObjectIdByTrackLocalLuid(context, trackLuid);
        String trackAsin = TrackUtil.findAsinByTrackLocalLuid(context, trackLuid);

        Log.debug(TAG, "track luid = {%s}, objectId = {%s}, asin = {%s} being removed from playlist {%s}",
                trackLuid, trackAlbumId, trackAsin, contentUri.toString());

        // match the playlist track by track luid, object id or asin
        String selection = "track_luid IN (?, ?, ?) ";
        // A row matches when its track_luid equals the luid, the object id or the ASIN.
        // String.valueOf turns a null object id into the text "null", and a blank ASIN becomes "",
        // so the missing values take part in the IN test as those strings.
        String[] selectionArgs = {trackLuid, String.valueOf(trackAlbumId),
                StringUtils.isNotBlank(trackAsin) ? trackAsin : ""};

        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);

        Cursor cursor = db.query(
                trackTable,
                new String[]{"_id"},
                selection,
                selectionArgs, null, null, null
        );
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String source = MediaProvider.getSource(contentUri);
                long playlistId = MediaProvider.Playlists.getPlaylistId(contentUri);
                int trackIdColumn = cursor.getColumnIndex("_id");

                // collect a playlist track uri for every matching row
                do {
                    long trackId = cursor.getLong(trackIdColumn);
                    Uri playlistTrackUri = CirrusDatabase.PlaylistTracks.getContentUri(source, playlistId, trackId);
                    // Every returned URI carries scratch=true whichever table was read, so deletes
                    // through these URIs go to the scratch copy.
                    playlistTrackUri = withAppendedScratchArgument(playlistTrackUri);
                    uris.add(playlistTrackUri);
                } while (cursor.moveToNext());
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }


        return uris;
    }

    /**
     * Counts the tracks of a playlist. For "cirrus" it counts rows with Track.source 0; for any
     * other source it counts rows with download_state 0. Both filters take the same second
     * argument, "0". A null cursor or any exception gives 0.
     */
    public static int getPlaylistTracksCount(Context context, long localPlaylistId, String sourceId) {
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        // The left outer join keeps tracks that have no LocalTrackUri row, so it never reduces the
        // count.
        String tables = "Track INNER JOIN PlaylistTrack"
                + " ON PlaylistTrack.track_luid = Track.luid"
                + " LEFT OUTER JOIN LocalTrackUri"
                + " ON PlaylistTrack.track_luid = LocalTrackUri.track_luid";

        String trackSelection;
        if ("cirrus".equals(sourceId)) {
            trackSelection = "Track.source =? ";
        } else {
            trackSelection = "Track.download_state =? ";
        }

        final String [] cols = {"Track.luid"};
        final String where = "PlaylistTrack.udo_playlist_id=? AND " + trackSelection;
        final String [] whereArgs = {Long.toString(localPlaylistId), "0"};
        final String orderBy = null;
        Cursor c = null;
        try {
            c = db.query(
                    tables,
                    cols, where, whereArgs, null, null, orderBy);
            if (c == null) {
                return 0;
            } else {
                return c.getCount();
            }
        } catch (Exception e) {
            Log.error(TAG, "Error occurred when getPlaylistTracksCount for playlist id = [" + localPlaylistId + "] ", e);
        } finally {
            DbUtil.closeCursor(c);
        }

        return 0;
    }

    /**
     * Get playlist tracks from content provider, leaving out tracks without an ASIN
     */
    private static Cursor getPlaylistTracksCursorWithoutSideloaded(Context context, String sourceId, long playlistId) {
        // Returns the playlist's rows that have an ASIN, sorted by udo, or null if the provider
        // returns none. containSamePlaylistTracks relies on this order to compare two playlists
        // row by row, and the migration uses the row count to decide which device playlists move.
        ContentResolver resolver = context.getContentResolver();
        final String[] cols = {"udo_playlist_id", "PlaylistTrack.track_luid", "udo",
                "asin"};
        final String where = "Track.asin is not null ";
        final String orderBy = "udo";
        return resolver.query(MediaProvider.UdoPlaylistTracks.getContentUri(sourceId, playlistId), cols,
                where, null, orderBy);
    }

    /**
     * Returns NO_STATE for a null URI, a missing row or an unreadable column; otherwise converts
     * the stored integer with VisibilityState.fromInt. try-with-resources closes the cursor on
     * every path.
     */
    public static MediaProvider.Playlists.VisibilityState getPlaylistVisibilityStateFromUri(Context context, Uri uri) {
        MediaProvider.Playlists.VisibilityState visibilityState = MediaProvider.Playlists.VisibilityState.NO_STATE;
        if (uri == null) {
            return visibilityState;
        }
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(getPlaylistId(uri))};
        String[] whereClauseColumns = {"visibility"};
        try (Cursor cursor = db.query("Playlist", whereClauseColumns, whereClause, whereArgs, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                visibilityState = MediaProvider.Playlists.VisibilityState.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow("visibility")));
            }
        } catch (IllegalArgumentException e) {
            // keep NO_STATE
        }
        return visibilityState;
    }

    /**
     * Loads every Playlist row of one source as Playlist objects with id, luid and name set.
     * "cirrus" maps to source 0 and any other value to 1.
     */
    public static Set<Playlist> getPlaylists(Context context, String source) {
        Set<Playlist> playlists = Collections.emptySet();
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        int playlistSource = !"cirrus".equals(source) ? 1 : 0;


        final String[] cols = {"_id", "luid", "name"};
        final String where = "source = ? ";

        final String[] whereArgs = {String.valueOf(playlistSource)};
        final String orderBy = null;
        Cursor playlistCursor = db.query(
                "Playlist", cols, where, whereArgs, null, null, orderBy);

        try {
            // No rows yields the immutable empty set from Collections, so callers must not add to
            // the result in that case.
            if (null == playlistCursor || playlistCursor.getCount() == 0) {
                return Collections.emptySet();
            } else {
                playlists = new HashSet<Playlist>();
                while (playlistCursor != null && playlistCursor.moveToNext()) {
                    int playlistIndex = playlistCursor.getColumnIndex("_id");
                    int playlistLuidIndex = playlistCursor.getColumnIndex("luid");
                    int pName = playlistCursor.getColumnIndex("name");
                    long playlistId = playlistCursor.getLong(playlistIndex);
                    String playlistLuid = playlistCursor.getString(playlistLuidIndex);
                    String playlistName = playlistCursor.getString(pName);
                    // Each object gets a UDO URI built from the source string passed in, not from
                    // the numeric source code.
                    Uri playlistUri = MediaProvider.UdoPlaylists.getContentUri(source, playlistId);

                    Playlist playlist = new Playlist(AmazonApplication.getLibraryItemFactory(), playlistUri);
                    playlist.setId(Long.toString(playlistId));
                    playlist.setLuid(playlistLuid);
                    playlist.setName(playlistName);

                    playlists.add(playlist);
                }
            }
        } finally {

            DbUtil.closeCursor(playlistCursor);
        }

        return playlists;
    }

    /**
     * Get playlist tracks selection for TrackListAdapter.
     * @return {@link String} representing playlist selection.
     */
    public static String getSelection(Uri uri) {
        // The recently added smart playlist gets no selection, so all of its rows are returned;
        // every other URI gets the TrackListAdapter playlist filter.
        if (!isRecentlyAddedPlaylist(uri)) {
            return TrackListAdapter.getPlaylistSelection();
        } else {
            return null;
        }
    }

    /**
     * Get playlist tracks selection arguments for TrackListAdapter.
     * @return array of strings representing playlist selection arguments.
     */
    public static String[] getSelectionArgs(Uri uri) {
        // Kept in step with getSelection: null arguments exactly when the selection is null.
        if (!isRecentlyAddedPlaylist(uri)) {
            return TrackListAdapter.getPlaylistSelectionArgs();
        } else {
            return null;
        }
    }

    /**
     * Get the enum set of smart playlists to query, based on the capabilities
     */
    private static EnumSet<MediaProvider.SmartPlaylists.AvailableSmartPlaylists> getSmartPlaylistEnumSet() {
        // LATEST_PURCHASES and LATESET_UPLOADS are always included; RECENTLY_PLAYED_TRACKS is
        // added only when recent track sync is supported.
        EnumSet<MediaProvider.SmartPlaylists.AvailableSmartPlaylists> smartPlaylistEnumSet =
                EnumSet.of(MediaProvider.SmartPlaylists.AvailableSmartPlaylists.LATEST_PURCHASES,
                        MediaProvider.SmartPlaylists.AvailableSmartPlaylists.LATESET_UPLOADS);
        boolean recentPlayEnabled = AmazonApplication.getCapabilities().isRecentTracksSyncSupported();
        if (recentPlayEnabled) {
            smartPlaylistEnumSet.add(MediaProvider.SmartPlaylists.AvailableSmartPlaylists.RECENTLY_PLAYED_TRACKS);
        }
        return smartPlaylistEnumSet;
    }

    /**
     * Drops the luids already in the playlist's scratch copy and keeps the others in input order.
     * Duplicates within the input list are not removed.
     */
    private static List<String> getStrippedLuidList(Context context, long playlistId, List<String> luids) {
        List<String> strippedList = new ArrayList<String>();
        Set<String> scratchTracks = new HashSet<String>();
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;

        // Get the collection of existing tracks that are in the scratch pad
        cursor = db.query(
                "PlaylistTrackScratch",
                new String[] { "track_luid"},
                "udo_playlist_id =?",
                new String[] { String.valueOf(playlistId) },
                null, null, null);

        while (cursor.moveToNext()) {
            String luid = cursor.getString(cursor.getColumnIndex("track_luid"));
            scratchTracks.add(luid);
        }

        cursor.close();
        // Remove the existing tracks that are already in the scratchpad
        for(String luid : luids)
        {
            if (!scratchTracks.contains(luid)) {
                strippedList.add(luid);
            }
        }
        return strippedList;
    }

    /**
     * Collects the distinct track_luid values of a UDO playlist. A URI that is not a UDO playlist
     * makes Validate.isTrue throw IllegalArgumentException.
     */
    public static Set<String> getUdoPlaylistTracksLuids(Context context, Uri udoPlaylistUri) {
        Validate.isTrue(MediaProvider.UdoPlaylists.isUdoPlaylist(udoPlaylistUri));

        Uri udoPlaylistTracksUri = MediaProvider.UdoPlaylistTracks.getContentUri(MediaProvider.getSource(udoPlaylistUri),
                                                                                 MediaProvider.Playlists.getPlaylistId(udoPlaylistUri));
        Set<String> luids = new HashSet<String>();
        Cursor cursor = context.getContentResolver().query(udoPlaylistTracksUri,
                new String[]{"PlaylistTrack.track_luid"},
                null,
                null,
                null);

        try {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    while(!cursor.isAfterLast()) {
                        String trackLuid = cursor.getString(0);
                        luids.add(trackLuid);
                        // move to the next row
                        cursor.moveToNext();
                    }
                }
            }

        } finally {
            if(cursor != null) {
                cursor.close();
            }

        }
        return luids;
    }

    /**
     * @param context the {@link Context}
     * @param playlistId the device playlist id
     * @return list of {@link PlaylistServiceTrack} for the playlist
     */
    public static List<PlaylistServiceTrack> getUnifiedPlaylistTracks(Context context,
                                                                       long playlistId) {
        // Converts each playlist track with a non-blank ASIN, in udo order, through
        // PlaylistTrackUtil.getDownloadedPlaylistServiceTrack; tracks without an ASIN are skipped.
        List<PlaylistServiceTrack> tracks = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = getUnifiedPlaylistTracksCursor(context, playlistId);
            if (cursor != null && cursor.getCount() > 0) {

                int asinColumnIndex = cursor.getColumnIndex("asin");
                while (cursor.moveToNext()) {

                    String trackAsin = cursor.getString(asinColumnIndex);
                    if (StringUtils.isNotBlank(trackAsin)) {

                        PlaylistServiceTrack track = PlaylistTrackUtil.getDownloadedPlaylistServiceTrack(context,
                                trackAsin);
                        tracks.add(track);
                    }
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return tracks;
    }

    /**
     * Provides cursor to playlist tracks
     *
     * @param context the {@link Context}
     * @param playlistId the device playlist id
     * @return cursor pointing at the playlist tracks
     */
    public static Cursor getUnifiedPlaylistTracksCursor(Context context,
                                                        long playlistId) {
        // Returns ASINs of the playlist's tracks sorted by udo, only while the Playlist row has
        // download_state 0; otherwise the cursor is empty. The caller closes the cursor.
        String tables = "Playlist"
                + " INNER JOIN PlaylistTrack"
                + " ON Playlist._id = PlaylistTrack.udo_playlist_id"
                + " INNER JOIN Track"
                + " ON PlaylistTrack.track_luid = Track.luid"
                + " LEFT OUTER JOIN LocalTrackUri"
                + " on LocalTrackUri.track_luid = Track.luid";

        String[] cols = {"Track.asin"};
        final String where = "Playlist._id = ? and Playlist.download_state = 0";

        final String[] whereArgs = {String.valueOf(playlistId)};
        final String orderBy = "udo";
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);

        return db.query(tables, cols, where, whereArgs, null, null, orderBy);
    }

    /**
     * Keeps one playlist from each group that identicalPlaylists treats as equal, comparing each
     * candidate against the playlists kept so far. The first one met in the input set's iteration
     * order is the one kept.
     */
    public static Set<Playlist> getUniqueDevicePlaylists(Context context,
                                                         Set<Playlist> devicePlaylists) {
        Set<Playlist> uniquePlaylists = new HashSet<>();
        Cursor cursor = null;

        try {
            // An empty input returns the immutable empty set from Collections, and
            // migrateAndUnifyDevicePlaylists checks for that before going on.
            if (devicePlaylists.isEmpty()) {
                Log.debug(TAG, "No device playlists are found");
                return Collections.emptySet();
            } else {
                for (Playlist devicePlaylist : devicePlaylists) {

                    boolean uniqueDevicePlaylist = true;

                    for (Playlist uniquePlaylist : uniquePlaylists) {
                        Log.debug(TAG, "Checking device playlist %s and %s", devicePlaylist.toString(),
                                uniquePlaylist.toString());

                        if (identicalPlaylists(context, devicePlaylist, uniquePlaylist)) {
                            Log.debug(TAG, "device playlist %s and %s are identical", devicePlaylist.toString(),
                                    uniquePlaylist.toString());
                            uniqueDevicePlaylist = false;
                            break;
                        }
                    }
                    if (uniqueDevicePlaylist) {
                        uniquePlaylists.add(devicePlaylist);
                        Log.debug(TAG, "device playlist %s is unique", devicePlaylist.toString());
                    }
                }
            }
        } catch (Exception e) {
            Log.debug(TAG, "Failed to get unique device playlists", e);
        } finally {
            DbUtil.closeCursor(cursor);
        }

        return uniquePlaylists;
    }
    /**
     * Get cloud playlists that were updated since the last sync
     */
    public static Cursor getUpdatedPlaylistsSinceLastSyncCursor(Context context) {
        // Mirror of getNewDevicePlaylistsSinceLastSyncCursor for source-0 playlists: updated since
        // the last sync and with a version outside the four listed values. The caller closes the
        // cursor.
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        final String [] cols = { "_id" };
        final String where = "Playlist.source =? AND "
                + "Playlist.updatedSinceLastSync = ? AND ("
                + "Playlist.version != '1' AND "
                + "Playlist.version != 'clearVersion' AND "
                + "Playlist.version != '0' AND "
                + "Playlist.version != '1:0' )" ;
        final String [] whereArgs = {Integer.toString(0), "1"};
        final String orderBy = null;
        Cursor c = db.query(
                "Playlist",
                cols, where, whereArgs, null, null, orderBy);
        return c;
    }

    /**
     * Returns true as soon as any track of the UDO playlist has a non-empty ASIN. Non-UDO URIs,
     * null cursors and empty playlists give false.
     */
    public static boolean hasAsinsInUdoPlaylist(Context context, Uri playlistUri) {
        if (!MediaProvider.UdoPlaylists.isUdoPlaylist(playlistUri)) {
            return false;
        }
        Uri contentUri = MediaProvider.UdoPlaylistTracks.getContentUri(MediaProvider.getSource(playlistUri),
                MediaProvider.Playlists.getPlaylistId(playlistUri));
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"Track.asin"}, null, null, null);
        try {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    while(!cursor.isAfterLast()) {
                        String trackAsin = cursor.getString(0);
                        if (!TextUtils.isEmpty(trackAsin)) {
                            return true;
                        }
                        // move to the next row
                        cursor.moveToNext();
                    }
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Only "cirrus" playlists are capped. The count read by getPlaylistCount is compared against
     * the configured maximum tracks per playlist; other sources return false without querying.
     */
    public static boolean hasPlaylistReachLimit(Context context, Uri uri) {
        return "cirrus".equals(MediaProvider.getSource(uri))
                && getPlaylistCount(context, uri) >= PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist();
    }

    /**
     * Appending " LIMIT 1" to the sort order makes the provider return at most one row, which is
     * enough to tell whether any playlist exists.
     */
    private static boolean hasUdoPlaylists(Context context, String source) {
        // Check whether at least one playlist exists
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;

        try {
            Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(source);
            String sortOrder = CirrusMediaSource.getUdoPlaylistSortOrder();
            sortOrder += " LIMIT 1";
            c = resolver.query(contentUri, new String[] {"_id"},
                    null, null, sortOrder);

            return (c != null && c.getCount() > 0);
        } finally {
            DbUtil.closeCursor(c);
        }
    }

    /**
     * Checks the "cirrus" source first and stops there when it finds a playlist; "cirrus-local" is
     * queried only when the first check fails.
     */
    public static boolean hasUserPlaylist(Context context) {
        // First check remote playlists
        if (hasUdoPlaylists(context, "cirrus")) {
            return true;
        }

        // Then check local playlists
        if (hasUdoPlaylists(context, "cirrus-local")) {
            return true;
        }
        return false;
    }

    /**
     * Gives each listed playlist download_state -1 and updatedSinceLastSync "0", the same values
     * updateMatchedDevicePlaylists writes for merged device playlists. Returns false on the first
     * exception so that the migration transaction is not committed.
     */
    private static boolean hideUnmigrateableDevicePlaylists(SQLiteDatabase db, Set<Playlist> devicePlaylists) {
        try {
            for (Playlist devicePlaylist : devicePlaylists) {
                final String where = "_id = ?";
                String [] whereArgs = {devicePlaylist.getId()};
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("download_state", -1);
                contentValues.put("updatedSinceLastSync", "0");
                db.update("Playlist", contentValues, where, whereArgs);
            }
        } catch (Exception e) {
            Log.error(TAG, "Error occurred when updating duplicate device playlists for migration");
            return false;
        }
        return true;
    }

    /**
     * Two playlists are identical when their names match after normalizeDownloadedPlaylistName and
     * their ASIN-bearing tracks match row by row in udo order. The cheap name test runs first so
     * that track queries run only for same-name pairs.
     */
    public static boolean identicalPlaylists(Context context, Playlist playlist1, Playlist playlist2) {
        if (playlist1 == null || playlist2 == null) {
            return false;
        }

        String name1 = playlist1.getName();
        String name2 = playlist2.getName();

        //first compare playlist names
        boolean samePlaylistName = samePlaylistName(playlist1, playlist2);

        if (!samePlaylistName) {
            Log.debug(TAG, "Names are not matched for playlists [%s] and [%s]", name1, name2);
            return false;
        }

        Log.debug(TAG, "Names are matched for playlists [%s] and [%s]", name1, name2);

        //Then compare all tracks inside both playlists
        boolean containSameTrack = containSamePlaylistTracks(context,
                playlist1,
                playlist2);

        return containSameTrack;
    }

    /**
     * Public entry point with no size cap: checkPlaylistSize is false, so the limit stays at
     * Integer.MAX_VALUE.
     */
    public static int insertUdoPlaylistTracks(Context context, String sourceId, long playlistId, Uri trackContentUri,
                                              String trackSortOrder) {
        return insertUdoPlaylistTracks(context, sourceId, playlistId, trackContentUri, trackSortOrder, false);
    }

    /**
     * Adds every track at trackContentUri to a playlist and returns how many rows the provider
     * reports as inserted. For "cirrus" and "cirrus-local" the rows go to the scratch copy,
     * numbered from CirrusPlaylistScratch.getNextUdo.
     */
    private static int insertUdoPlaylistTracks(Context context, String sourceId, long playlistId,
                                              Uri trackContentUri, String trackSortOrder,
                                              boolean checkPlaylistSize) {
        Log.verbose(TAG, "insertUdoPlaylistTracks: playlistId: " + playlistId
                + ", sourceId: " + sourceId + ", trackContentUri: " + trackContentUri
                + ", sortOrder: " + trackSortOrder + ", capPlaylistSize: " + checkPlaylistSize );
        Context appContext = context.getApplicationContext();
        ContentResolver resolver = appContext.getContentResolver();

        Uri playlistContentUri = MediaProvider.UdoPlaylists.getContentUri(sourceId, playlistId);

        boolean isCirus = "cirrus".equals(sourceId);
        boolean isLocal = "cirrus-local".equals(sourceId);
        int maximumPlaylistSize = Integer.MAX_VALUE;
        // The scratch parameter and the size cap apply only to the two cirrus sources; other
        // sources write without scratch and start with udo 0 and a playlist size of 0.
        if (isCirus || isLocal ) {
            playlistContentUri = withAppendedScratchArgument(playlistContentUri);
            Log.verbose(TAG, "playlistUri: " + playlistContentUri);
            if (checkPlaylistSize) {
                maximumPlaylistSize = PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist();
            }
        }

        Cursor cursor = resolver.query(trackContentUri, null, null, null, trackSortOrder);
        int numberOfInsertedTracks = 0;
        try {
            if(cursor == null) {
                Log.verbose(TAG, "The cursor is null for " + trackContentUri);
            }
            if (cursor == null) {
                return numberOfInsertedTracks;
            }

            final ArrayList<ContentValues> bulkInsertRows =
                    new ArrayList<ContentValues>();

            final int size = cursor.getCount();
            Log.verbose(TAG, "Found tracks: " + size);
            if(0 == size) {
                return numberOfInsertedTracks;
            }
            int udo  = 0;
            int playlistSize = 0;

            if ("cirrus-local".equals(sourceId)
                    || "cirrus".equals(sourceId)) {
                udo = CirrusPlaylistScratch.getNextUdo(context, playlistId);
                playlistSize = CirrusPlaylistScratch.getPlaylistCount(context, playlistId);
            }
            Log.verbose(TAG, "playlistCount: " + playlistSize + ", sizeCap: " + maximumPlaylistSize);
            // If the scratch copy already holds as many tracks as the cap allows, nothing is
            // inserted and 0 is returned.
            if (playlistSize >= maximumPlaylistSize) {
                // return early because playlist has reached the limit regardless
                return numberOfInsertedTracks;
            }
            //List of LUIDs for CatalogOnly tracks
            List<String> catalogTracksLuids = new ArrayList<>();
            
            int indexLuid = cursor.getColumnIndexOrThrow("luid");
            int indexASIN = cursor.getColumnIndexOrThrow("asin");
            int indexPurchased = cursor.getColumnIndexOrThrow("purchased");
            int indexDownloadState = cursor.getColumnIndexOrThrow("download_state");
            int indexOwnershipStatus = cursor.getColumnIndexOrThrow("ownership_status");

            final boolean singleInsert = size == 1;
            while(cursor.moveToNext()) {
                String trackAsin = cursor.getString(indexASIN);
                String trackLuid = cursor.getString(indexLuid);
                
                // Null columns get defaults: not purchased, and ownership NOT_IN_LIBRARY. The
                // download state default, 5, only appears in the log messages.
                int isPurchased = !cursor.isNull(indexPurchased) ? cursor.getInt(indexPurchased) : 0;
                int downloadState = !cursor.isNull(indexDownloadState) ? cursor.getInt(indexDownloadState) : 5;
                int ownershipStatus = !cursor.isNull(indexOwnershipStatus) ? cursor.getInt(indexOwnershipStatus) : ContentOwnershipStatus.NOT_IN_LIBRARY.getValue();
                final ContentValues values;
                
                // ASIN keying applies when the track has an ASIN, the playlist source is not
                // "cirrus-local", ownership is at least NOT_IN_LIBRARY, and purchased is not 1.
                // Otherwise the track's own luid is stored as track_luid.
                if(null != trackAsin && !trackAsin.isEmpty()
                    && !"cirrus-local".equals(sourceId) //playlist is not on local device
                    && ownershipStatus >= ContentOwnershipStatus.NOT_IN_LIBRARY.getValue()
                    && isPurchased != 1) { //track is not purchased

                    // Use the ASIN as the playlist track luid
                    Log.verbose(TAG, "Use asin for playlist track luid: %s, sourceId = %s, downloadState = %d, ownershipStatus = %d", trackAsin, sourceId, downloadState, ownershipStatus);
                    values = new ContentValues();
                    // Tracks with a luid are queued and copied in one batch after the loop; a
                    // track without a luid is copied right away from the current cursor row,
                    // because it cannot be found again by luid later.
                    if (null != trackLuid) {
                        // Copy the library track to CatalogOnlyTracks
                        catalogTracksLuids.add(trackLuid);
                    } else {
                        copyNullLuidTrackToCatalogOnly(context, cursor);
                    }
                    trackLuid = trackAsin;
                } else {
                    Log.verbose(TAG, "Use luid for playlist track luid: %s, sourceId = %s, downloadState = %d, ownershipStatus = %d", trackLuid, sourceId, downloadState, ownershipStatus);
                    values = new ContentValues();
                }

                values.put("track_luid", trackLuid);
                // Each row takes the next udo, so rows added in one call keep the cursor's order,
                // which follows trackSortOrder.
                values.put("udo", udo++);

                playlistSize++;

                // A single track is inserted directly
                if(singleInsert) {
                    Log.verbose(TAG, "inserting " + playlistContentUri + ", " + values);
                    final Uri insertUri = resolver.insert(playlistContentUri, values);
                    if(insertUri != null){
                        numberOfInsertedTracks++;
                    }
                } else {
                    // Bulk insert on last track, once the batch exceeds 100 rows or at the size cap
                    Log.verbose(TAG, "Bulk adding " + values);
                    bulkInsertRows.add(values);
                    // A batch is sent when it reaches 101 rows, at the last row, or when the cap
                    // is reached. For example, 250 tracks with no cap go out as 101, 101 and 48
                    // rows.
                    if (bulkInsertRows.size() > 100 || cursor.isLast() || cursor.isAfterLast() || playlistSize >= maximumPlaylistSize) {
                        final ContentValues[] insertArray = bulkInsertRows.toArray(
                                new ContentValues[bulkInsertRows.size()]);
                        numberOfInsertedTracks += resolver.bulkInsert(playlistContentUri, insertArray);
                        bulkInsertRows.clear();
                    }
                }
                
                // With a cap, the loop stops after the row that fills the playlist. For example,
                // 95 existing rows, a cap of 100 and 10 incoming tracks insert 5 rows, flushed
                // together by the cap test above.
                if (playlistSize >= maximumPlaylistSize) {
                    break;
                }
            }

            //Copy tracks to CatalogOnly
            copyLibraryTracksToCatalogOnly(context, catalogTracksLuids);
        } finally {
            // Close the cursor.
            DbUtil.closeCursor(cursor);
        }
        return numberOfInsertedTracks;
    }

    /**
     * Adds tracks given by luid to the scratch copy of a UDO playlist. It skips luids already in
     * the scratch copy, makes catalog-only copies of library tracks with an ASIN, and stores each
     * track's ASIN or luid with increasing udo values. Returns the total that bulkInsert reports.
     */
    public static int insertUdoPlaylistTracksFromLuidList(Context context, String sourceId, long playlistId,
                                                    List<String> trackLuids) {
        Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(sourceId, playlistId);

        if (!MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri)) {
            throw new UnsupportedOperationException("Playlist is not a UdoPlaylist");
        }

        contentUri = withAppendedScratchArgument(contentUri);
        ContentResolver resolver = context.getApplicationContext().getContentResolver();

        ArrayList<ContentValues> bulkInsertRows = new ArrayList<ContentValues>();
        // The next udo is read before the list is filtered, so the new rows follow whatever the
        // scratch copy already holds.
        int udo = CirrusPlaylistScratch.getNextUdo(context, playlistId);
        //Get list of track LUIDs not yet in the scratch pad
        List<String> luidList = getStrippedLuidList(context, playlistId, trackLuids);
        //Copy user created tracks to CatalogOnly
        copyLibraryTracksToCatalogOnly(context, luidList);
        //Get track ASINs or LUIDs
        List<String> mixedLuidList = getMixedLuidListFromLuids(context, luidList);

        int bulkInsertSize = 0;
        int count = 0;
        for (String luid : mixedLuidList) {
            count++;
            ContentValues values = new ContentValues();
            values.put("track_luid", luid);
            values.put("udo", udo++);
            bulkInsertRows.add(values);

            // Bulk insert on last track or at the 100th track
            if (count == mixedLuidList.size() || count == 100) {
                final ContentValues [] insertArray = bulkInsertRows.toArray(
                        new ContentValues[bulkInsertRows.size()]);
                bulkInsertSize += resolver.bulkInsert(contentUri, insertArray);
                bulkInsertRows.clear();
            }
        }

        return bulkInsertSize;
    }

    /**
     * Check whether the catalog playlist with the given ASIN is downloaded
     */
    public static boolean isCatalogPlaylistDownloaded(SQLiteDatabase db, String asin) {
        // Returns true when a PrimePlaylists row with this ASIN has download_state 0.
        Cursor c = null;
        boolean isCatalogPlaylistDownloaded = false;
        try {
            final String[] cols = {"_id", "title"};
            final String where = "download_state =? AND asin = ?";
            final String[] whereArgs = {Integer.toString(0), asin};
            final String orderBy = null;
            c = db.query("PrimePlaylists", cols, where, whereArgs, null, null, orderBy);
            if (c != null && c.getCount() > 0) {
                isCatalogPlaylistDownloaded = true;
            }
        } finally {
            DbUtil.closeCursor(c);
        }
        return isCatalogPlaylistDownloaded;
    }

    /**
     * Deluxe content can't be added to playlists
     *
     * @param asin content ASIN
     * @return true if the content is not deluxe content
     */
    public static boolean isContentPlaylistAddable(String asin) {
        // Returns false for any ASIN that DeluxeContentUtil reports as deluxe content, and true
        // otherwise.
        return !DeluxeContentUtil.isDeluxeContent(asin);
    }

    /**
     * Whether the cloud playlist with the given id has a local playlist luid
     *
     * @param localPlaylistId playlist id
     * @return true if the playlist luid starts with the local playlist prefix
     */
    public static boolean isLocalPlaylist(long localPlaylistId) {
        // Looks the playlist up under the "cirrus" source and checks whether its luid starts with
        // "localPlaylist"; a null luid gives false.
        String source = "cirrus";
        Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(source, localPlaylistId);
        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Playlist cachedPlaylist = factory.getPlaylist(contentUri);
        return cachedPlaylist.getLuid() != null && cachedPlaylist.getLuid().startsWith("localPlaylist");
    }

    /**
     * Does a downloaded or local playlist with this name and type exist
     * @param playlistName playlist name
     * @return true if such a playlist exists
     */
    public static boolean isPlaylistDownloaded(SQLiteDatabase db, String playlistName, String sourceId) {
        // Matches by exact name and type, and requires either download_state 0 or a luid starting
        // with "localPlaylist". Any matching row gives true.
        Cursor c = null;
        boolean isPlaylistDownloaded = false;
        try {
            final String[] cols = {"_id", "name"};
            final String where = "( download_state =? OR luid LIKE ? "
                    + " ) AND type = ? AND name = ?" ;
            final String[] whereArgs = {Integer.toString(0), "localPlaylist%", sourceId, playlistName};
            final String orderBy = null;
            c = db.query("Playlist", cols, where, whereArgs, null, null, orderBy);
            if (c != null && c.getCount() > 0) {
                isPlaylistDownloaded = true;
            }
        } finally {
            DbUtil.closeCursor(c);
        }
        return isPlaylistDownloaded;
    }

    /**
     * Checks if playlist content is available
     *
     * @param context the {@link Context}
     * @param playlistUri playlist URI
     * @return if playlist content is available
     */
    public static boolean isPlaylistValid(Context context, Uri playlistUri) {
        // Valid means the playlist row resolved from the URI exists; a null cursor counts as
        // invalid.
        boolean isValid = false;
        Uri contentUri = getPlaylistContentUri(playlistUri);
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        try {
            isValid = null != cursor && cursor.getCount() > 0;
        } finally {
            DbUtil.closeCursor(cursor);
        }

        return isValid;
    }

    /**
     * True only for a smart playlist whose id is 3; a null or non-smart URI gives false.
     * getSelection and canDownloadPlaylist depend on this test.
     */
    public static boolean isRecentlyAddedPlaylist(Uri uri) {
        if (uri != null && MediaProvider.isSmartPlaylist(uri)) {
            final long playlistId = MediaProvider.SmartPlaylists.getPlaylistId(uri);
            return 3L == playlistId;
        }
        return false;
    }

    /**
     * Same test as isRecentlyAddedPlaylist but for smart playlist id 2, using the SmartPlaylists
     * check instead of MediaProvider.isSmartPlaylist.
     */
    public static boolean isRecentlyAddedToDevicePlaylist(Uri uri) {
        if (uri != null && MediaProvider.SmartPlaylists.isSmartPlaylist(uri)) {
            final long playlistId = MediaProvider.SmartPlaylists.getPlaylistId(uri);
            return 2L == playlistId;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on the name column. A null cursor returns false, so a failed
     * query counts as the name being taken.
     */
    public static boolean isUniqueUdoPlaylistName(Context context, String sourceId, String playListName) {
        Uri uri = MediaProvider.UdoPlaylists.getContentUri(sourceId);
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { "name" },
                "name=?",
                new String[] { playListName }, null);
        if (cursor != null) {
            boolean hasName = cursor.moveToFirst();
            cursor.close();
            return !hasName;
        }
        return false;
    }

    /**
     * Get updated_since_last_sync status of a playlist
     *
     * @param playlistId local playlist id
     * @return updated_since_last_sync value of a playlist
     */
    public static boolean isUpdatedSinceLastSync(Context context, long playlistId) {
        // True only when the stored value is 1; a missing row or unreadable column gives false.
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String where = "_id = ?";
        String[] whereArgs = {Long.toString(playlistId)};
        final String[] cols = {"updatedSinceLastSync"};
        int updatedSinceLastSync = 0;

        Cursor cursor = null;
        try {
            cursor = db.query("Playlist",
                    cols, where, whereArgs, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                int i = cursor.getColumnIndexOrThrow("updatedSinceLastSync");
                updatedSinceLastSync = cursor.getInt(i);
            }
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "Unable to get updatedSinceLastSync for playlist " + playlistId, e);
        } finally {
            DbUtil.closeCursor(cursor);
        }
        // Integer.parseInt("1") is just 1, matching the "1" string that setUpdatedSinceLastSync
        // writes.
        return (updatedSinceLastSync == Integer.parseInt("1"));
    }

    /**
     * Looks the playlist up under the "cirrus" source through the library item factory. A null
     * result gives false, so an unknown id counts as not downloaded.
     */
    public static boolean isUserPlaylistDownloaded(long playlistId) {
        ThreadUtil.dumpStacktraceOnMainThread();
        String source = "cirrus";
        Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(source, playlistId);
        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Playlist cachedPlaylist = factory.getPlaylist(contentUri);
        return cachedPlaylist != null && cachedPlaylist.getDownloadState() == 0;
    }

    /**
     * Runs the logging on a new thread so that the provider queries stay off the caller's thread.
     * Cloud playlists are logged first, then local ones, one after the other on that thread.
     */
    public static void logPlaylistDetails(final ContentResolver contentResolver) {
        new Thread()
        {
            public void run() {
                logPlaylistListDetailsBySource(contentResolver, "cirrus");
                logPlaylistListDetailsBySource(contentResolver, "cirrus-local");
            }
        }.start();
    }

    /**
     * try-with-resources closes the cursor and accepts a null resource, so the null check inside
     * still runs.
     */
    static void logPlaylistListDetailsBySource(ContentResolver contentResolver, String source) {
        try(Cursor cursor = getPlaylistListCursor(contentResolver, source)) {
            if(cursor == null) {
                Log.error(TAG, "Playlist cursor is null");
                return;
            }
            Log.info(TAG, "Playlist Details: " + source);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each row has its own try, so one unreadable row is logged and the loop goes on
                // to the next row.
                try {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (!TextUtils.isEmpty(name)) {
                        String luid = cursor.getString(cursor.getColumnIndex("luid"));
                        String trackCount = cursor.getString(cursor.getColumnIndex("track_count"));
                        Log.info(TAG, "%s - %s - %s", name, luid, trackCount);
                    }
                } catch (Exception e) {
                    Log.error(TAG, "Unable to get playlist detail", e);
                }
                cursor.moveToNext();
            }
        }
    }

    /**
     * Counts only "cirrus" playlists: user playlists plus followed prime playlists, compared
     * against the configured maximum. Reaching the maximum exactly counts as reached.
     */
    public static boolean maxNumberOfPlaylistsReached(Context context) {
        return getNumberOfUdoPlaylistsBySourceId(context, "cirrus")
                + getNumberOfFollowedPrimePlaylists(context, "cirrus")
                >= PlaylistConfigurationStorage.get().getMaximumNumberOfPlaylistsAllowed();
    }

    /**
     * One-time migration of device playlists. Device playlists matching a cloud playlist are
     * hidden and the cloud copy is marked downloaded; unique device playlists with more than two
     * ASIN-bearing tracks are marked for upload; the rest are hidden. All database changes run in
     * one transaction, and the run counts as finished only when every step succeeds.
     */
    public static void migrateAndUnifyDevicePlaylists(Context context) {
        // Waits until a local sync time has been recorded; the method returns without clearing the
        // migration flag, so it can run again later.
        if (SettingsUtil.getLastLocalUpdatedTime(context) <= 0) {
            Log.debug(TAG, "Can't migrate and unify playlists until local sync is done");
            return;
        }
        Profiler.begin("Auto migrating device playlists for unification: " + TAG);

        Set<Playlist> devicePlaylists = getPlaylists(context, "cirrus-local");

        if (devicePlaylists.isEmpty()) {
            Log.debug(TAG, "No device playlists are found, , quit user playlists auto migration process");

            // With no device playlists, a count of 0 is reported and the migration flag is
            // cleared, so the migration is not tried again.
            PlaylistUnificationMetrics.Companion.sendDeviceLibraryPlaylistsCountEvent(0);

            PlaylistConfigurationStorage.get().setMigrateAndUnifyDevicePlaylists(false);
            return;
        }

        // Copies that are identical among themselves are collapsed first; the dropped copies are
        // added to the hidden set below.
        Set<Playlist> uniqueDevicePlaylists = getUniqueDevicePlaylists(context, devicePlaylists);
        if (uniqueDevicePlaylists.isEmpty()) {
            Log.debug(TAG, "No unique device playlists are found");
            PlaylistConfigurationStorage.get().setMigrateAndUnifyDevicePlaylists(false);
            return;
        }

        //Backup the database before starting the migration
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        // The backup is taken before any change; a failed backup is only skipped in the log, and
        // the migration still proceeds.
        File backupFile = backupPreUnificationDatabase(context, db);
        if (backupFile != null) {
            Log.debug(TAG, "Backed up pre-unification database");
        }

        final Set<Playlist> unmigrateablePlaylists = new HashSet<>();

        //add all eliminated device playlists to unmigrateablePlaylists
        for (Playlist playlist : devicePlaylists) {
            if (!uniqueDevicePlaylists.contains(playlist)) {
                unmigrateablePlaylists.add(playlist);
            }
        }

        Set<Playlist> deviceOnlyPlaylists = new HashSet<>();

        Map<String, Playlist> matchedPlaylistsMap = new HashMap<>(); //map of cloud playlist IDs to their matched device playlist
        try {
            //Iterate through cloud playlist list
            Set<Playlist> cloudPlaylists = getPlaylists(context, "cirrus");
            for (Playlist devicePlaylist : uniqueDevicePlaylists) {
                boolean matchFound = false;
                // A device playlist is paired with the first cloud playlist it is identical to. A
                // cloud playlist with the same name but different tracks marks it as not
                // migratable.
                for (Playlist cloudPlaylist : cloudPlaylists) {
                    if (identicalPlaylists(context, devicePlaylist, cloudPlaylist)) {
                        matchFound = true;
                        matchedPlaylistsMap.put(cloudPlaylist.getId(), devicePlaylist);
                        Log.debug(TAG, "Found matched playlists, cloud : [%s], device: [%s]", cloudPlaylist.getId(), devicePlaylist.getId());
                        break;
                    } else if (samePlaylistName(devicePlaylist, cloudPlaylist)) {
                        //same name but mismatched tracks
                        unmigrateablePlaylists.add(devicePlaylist);
                    }
                }

                //if no matched playlist is found in cloud, we will just migrate it to cloud if it has more than 2 tracks as it is unique
                if (!matchFound && !unmigrateablePlaylists.contains(devicePlaylist)) {
                    String devicePlaylistId = devicePlaylist.getId();
                    Cursor cursor = null;
                    try {
                        cursor = getPlaylistTracksCursorWithoutSideloaded(context,
                                "cirrus-local",
                                Long.valueOf(devicePlaylistId));

                        // Only a device playlist with more than two ASIN-bearing tracks is moved
                        // to the cloud; two or fewer marks it as not migratable. A query error
                        // logs and leaves the playlist in neither set.
                        if (cursor != null && cursor.getCount() > 2) {
                            deviceOnlyPlaylists.add(devicePlaylist);
                            Log.debug(TAG, "device playlist %s is unique and has more than 2 tracks", devicePlaylistId);
                        } else {
                            Log.debug(TAG, "device playlist %s has less than 2 tracks, so we are not going to migrate it", devicePlaylist.getId());
                            unmigrateablePlaylists.add(devicePlaylist);
                        }
                    } catch (Exception e) {
                        Log.error(TAG, "Error occurred when migrating and unifying device playlists", e);
                    } finally {
                        DbUtil.closeCursor(cursor);
                    }
                }
            }

            //Transaction to update device playlist database.
            boolean updateDatabaseSucceeded = false;
            // All four updates share one transaction, and each returns false after its first
            // error. A single false keeps setTransactionSuccessful uncalled, so endTransaction
            // rolls back the whole batch.
            db.beginTransaction();
            try {
                //Update the device playlists that are ready for migration: version "1:0",
                //download state 0 and marked as updated since the last sync.
                updateDatabaseSucceeded = updateDeviceOnlyPlaylists(db, deviceOnlyPlaylists);

                //Update database records for matched playlists.
                updateDatabaseSucceeded &= updateMatchedDevicePlaylists(db, matchedPlaylistsMap);

                //We need to hide the rest of device playlists that we don't migrate.
                updateDatabaseSucceeded &= hideUnmigrateableDevicePlaylists(db, unmigrateablePlaylists);

                //Clean sideloaded tracks from playlists
                updateDatabaseSucceeded &= cleanupSideloadedTracksFromPlaylists(db);

                int deviceLibraryPlaylistsCount = devicePlaylists.size();

                // Metrics are sent inside the transaction, before the commit decision, so they are
                // reported even when the changes are rolled back.
                int autoMigrateUserPlaylistsCount = deviceOnlyPlaylists.size() + matchedPlaylistsMap.size();
                int failedUserPlaylistsCount = unmigrateablePlaylists.size();

                PlaylistUnificationMetrics.Companion.sendDeviceLibraryPlaylistsCountEvent(deviceLibraryPlaylistsCount);

                PlaylistUnificationMetrics.Companion.sendAutoMigratedUserPlaylistsCountEvent(autoMigrateUserPlaylistsCount,
                        failedUserPlaylistsCount);
                if (updateDatabaseSucceeded) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Log.error(TAG, "Error occurred when updating device playlists for migration");
            } finally {
                db.endTransaction();
            }

            // The flag is cleared and the upload sync queued only after a successful commit. After
            // a rollback the flag stays set, so the whole migration runs again on the next call.
            if (updateDatabaseSucceeded) {
                //Migration is done, don't run it again
                PlaylistConfigurationStorage.get().setMigrateAndUnifyDevicePlaylists(false);

                // enqueue a sync job to upload all device+cloud unified playlists when migration has completed
                PlaylistSyncHelper.syncUnifiedPlaylistsToCloud(context);
            }
        } catch (Exception e) {
            Log.error(TAG, "Failed to migrate device playlists", e);
        } finally {
            Profiler.end();
        }
    }

    /**
     * Moves a track within the scratch copy of a "cirrus" or "cirrus-local" playlist and returns
     * CirrusPlaylistScratch's result; any other source throws UnsupportedOperationException.
     */
    public static boolean moveUdoPlaylistTrack(Context context, Uri playlistUri, int fromIndex, int toIndex) {
        String sourceId = MediaProvider.getSource(playlistUri);
        long playlistId = getPlaylistId(playlistUri);

        if ("cirrus-local".equals(sourceId)
                || "cirrus".equals(sourceId)) {
            // local and cloud playlists keep their tracks in the scratch pad
            return CirrusPlaylistScratch.moveItem(context, playlistId, fromIndex, toIndex);
        } else {
            throw new UnsupportedOperationException("Unknown source: " + sourceId);
        }
    }

    /**
     * Create a normalized version of the downloaded playlist name. The downloaded playlist names
     * are appended with the (+int) suffix, so it should be removed in order to compare with
     * the pre-existing playlist.
     *
     * @param name playlist name
     * @return the normalized playlist name
     */
    private static final String normalizeDownloadedPlaylistName(String name) {
        // Removes the first parenthesised number anywhere in the name and trims the ends: "Road
        // Trip (2)" becomes "Road Trip", and "(3) Mix" becomes "Mix". Names without such a group
        // are returned unchanged, including their spaces.
        Pattern pattern = Pattern.compile("\\(\\d+\\)");
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return matcher.replaceFirst("").trim();
        }
        return name;
    }

    /**
     * Check if a user created playlist contains a track.
     *
     * @param context context for ContentResolver
     * @param playlistUri URI of the playlist that we search in
     * @param trackUri   URI of the track we search for
     * @return true if track is found in playlist
     */
    public static boolean playlistContainsTrack(Context context, Uri playlistUri, Uri trackUri) {
        boolean containsTrack = false;
        if (playlistUri == null || trackUri == null) {
            return containsTrack;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(trackUri,
                new String[] { "luid", "asin" }, null, null, null);
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    return containsTrack;
                }
                int indexLuid = cursor.getColumnIndex("luid");
                int indexAsin = cursor.getColumnIndex("asin");
                String luid = cursor.getString(indexLuid);
                String asin = cursor.getString(indexAsin);

                Uri playlistTracksUri = playlistUri.buildUpon().appendEncodedPath("tracks").build();
                List<String> luids = new ArrayList<String>();
                luids.add(luid);
                luids.add(asin);
                DbUtil.WhereClause where = new DbUtil.WhereClause("luid",
                        luids, luids.size());

                // Matching on both values finds the track whether the playlist stored it by
                // library luid or by ASIN, the two forms insertUdoPlaylistTracks can write.
                Cursor c = contentResolver.query(playlistTracksUri,
                        new String[] { "luid" }, where.getClause(), where.getArgs(), null);

                if (c != null && c.getCount() > 0) {
                    containsTrack =  true;
                }
                DbUtil.closeCursor(c);
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
        return containsTrack;
    }

    /**
     * Refresh the cached artwork for the given playlist.
     *
     * @param uri
     *            URI of the playlist
     */
    public static void refreshPlaylistArt(Uri uri) {
        // URIs that are not playlists are ignored. Smart playlists refresh one artwork entry, and
        // UDO playlists refresh their main, banner and thumbnail art, all keyed by the id from
        // getPlaylistId.
        if (!MediaProvider.Playlists.isPlaylist(uri)) {
            return;
        }

        CacheManager cache = CacheManager.getInstance();
        String source = MediaProvider.getSource(uri);
        boolean isSmartPlaylist = MediaProvider.SmartPlaylists.isSmartPlaylist(uri);
        String objectId = Long.toString(getPlaylistId(uri));

        if (isSmartPlaylist) {
            cache.refreshArtwork(ImageLoaderFactory.ItemType.PLAYLIST_SMART, source, CacheManager.MAX_UNSCALED_SIZE, objectId);
        } else {
            cache.refreshArtwork(ImageLoaderFactory.ItemType.PLAYLIST_UDO, source, CacheManager.MAX_UNSCALED_SIZE, objectId);
            cache.refreshArtwork(ImageLoaderFactory.ItemType.PLAYLIST_UDO_BANNER, source, CacheManager.MAX_UNSCALED_SIZE, objectId);
            cache.refreshArtwork(ImageLoaderFactory.ItemType.PLAYLIST_UDO_THUMBNAIL, source, CacheManager.MAX_UNSCALED_SIZE, objectId);
        }
    }

    private static boolean samePlaylistName(Playlist playlist1, Playlist playlist2) {
        String name1 = playlist1.getName();
        String name2 = playlist2.getName();

        // Both names go through the same normalization, so "Mix (1)" on the device matches "Mix"
        // in the cloud. Only a non-null first name can match.
        String normalizedDeviceName = normalizeDownloadedPlaylistName(name1);
        String normalizedCloudName = normalizeDownloadedPlaylistName(name2);

        boolean samePlaylistName = normalizedDeviceName != null && normalizedDeviceName.equals(normalizedCloudName);
        return samePlaylistName;
    }

    /**
     * Sets the stored mutated flag to true; clearMutatedFlag resets it.
     */
    public static void setMutatedFlag(Context context) {
        udpateMutatedFlag(context, true);
    }

    /**
     * Replaces the shared playlist-being-edited URI; passing null clears it.
     */
    public static void setPlaylistBeingEdited(Uri playlistUri) {
        sPlaylistBeingEdited = playlistUri;
    }

    /**
     * Runs the visibility update as an UpdatePlaylistVisibilityTask; this method returns as soon
     * as the task has been started.
     */
    public static void setPlaylistVisibility(FragmentActivity fragmentActivity, Uri uri, MediaProvider.Playlists.VisibilityState visibilityState) {
        new UpdatePlaylistVisibilityTask(fragmentActivity, uri, visibilityState).execute();
    }

    /**
     * Set updated_since_last_sync status of a playlist
     *
     * @param playlistId playlist id
     * @param isUpdated yes or no
     */
    public static void setUpdatedSinceLastSync(Context context, long playlistId, boolean isUpdated) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        ContentValues values = new ContentValues(1);
        values.put("updatedSinceLastSync",
                isUpdated ? "1" :
                        "0");

        String where = "_id = ?";
        String[] whereArgs = {String.valueOf(playlistId)};
        try {
            db.beginTransaction();
            db.update("Playlist", values, where, whereArgs);
            db.setTransactionSuccessful();
            com.amazon.mp3.util.Log.debug(TAG, "Update playlist updated_since_last_sync, playlistId = %d, updated = %s", playlistId, isUpdated);
        } catch (Exception e) {
            com.amazon.mp3.util.Log.error(TAG, "Update playlist updated_since_last_sync", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Opens the add-to or edit screen for a playlist after creating its scratch copy on a
     * background thread. Without an internet connection, "cirrus" playlists show the network error
     * dialog instead.
     */
    public static void startEditPlaylist(final Activity parentActivity,
                                         final Uri contentUri, final boolean skipEditPlaylist)
    {
        if (!ActivityKt.isAvailable(parentActivity)) { return; }

        if (!ConnectivityUtil.hasAnyInternetConnection()
                && "cirrus".equals(MediaProvider.getSource(contentUri))) {
            Intent intent = NetworkErrorDialogActivity.getStartIntent(parentActivity);
            parentActivity.startActivity(intent);
            return;
        }

        // new Handler() binds to the calling thread's looper, so the screen is started back on the
        // thread that called this method, normally the UI thread.
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                // Availability is checked again in each step, because the activity can finish
                // while the scratch copy is being built or while the post waits in the queue.
                if (!ActivityKt.isAvailable(parentActivity)) { return; }

                final long playlistId = getPlaylistId(contentUri);
                // The scratch copy must exist before the screen opens, since inserts, moves and
                // deletes made there go to the scratch tables.
                CirrusPlaylistScratch.create(parentActivity, playlistId);
                // Open the playlist screen on the handler's thread.
                handler.post(new Runnable() {
                    public void run() {
                        if (!ActivityKt.isAvailable(parentActivity)) { return; }

                        // The two branches differ in URI and request code: the add-to URI with
                        // AddToPlaylistTabActivity's code, or the edit URI with
                        // AddToPlaylistActivity's code.
                        if (skipEditPlaylist) {
                            Intent intent = LibraryActivityFactory.getIntentForContentUri(parentActivity, getAddToPlaylistUri(contentUri));
                            parentActivity.startActivityForResult(intent, AddToPlaylistTabActivity.REQUEST_CODE);
                        } else {
                            Intent intent = LibraryActivityFactory.getIntentForContentUri(parentActivity, getEditPlaylistUri(contentUri));
                            parentActivity.startActivityForResult(intent, AddToPlaylistActivity.REQUEST_CODE);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getMutatedFlag sees the new value right away.
     */
    private static void udpateMutatedFlag(Context context, boolean flag) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getMutatedString(context), flag);
        editor.apply();
    }

    /**
     * Prepare device only playlists for migration to the cloud
     *
     * @param db SQlite database instance
     * @param deviceOnlyPlaylists device playlists to migrate
     */
    private static boolean updateDeviceOnlyPlaylists(SQLiteDatabase db, Set<Playlist> deviceOnlyPlaylists) {
        try {
            for (Playlist devicePlaylist : deviceOnlyPlaylists) {
                String whereArgs[] = {String.valueOf(devicePlaylist.getId())};

                ContentValues contentValues = new ContentValues();
                contentValues.put("version", "1:0");
                contentValues.put("download_state", 0);
                contentValues.put("updatedSinceLastSync", "1");
                db.update("Playlist",
                        contentValues,
                        "_id=?",
                        whereArgs);
            }
        } catch (Exception e) {
            Log.error(TAG, "Error occurred when updating device only playlists for migration");
            return false;
        }
        return true;
    }

    /**
     * Update device playlists that will be merged into user library
     *
     * @param db SQlite database instance
     * @param playlistMap a map of cloud playlist ID and matched device playlist
     *
     * @return true if db operation is successful
     */
    private static boolean updateMatchedDevicePlaylists(SQLiteDatabase db, Map<String, Playlist> playlistMap) {
        // For each cloud id, marks the cloud playlist downloaded and not changed, then hides its
        // matched device playlist with download_state -1. Returns false on the first exception.
        try {
            Set<String> playlistIds = playlistMap.keySet();

            for (String playlistId : playlistIds) {
                String cloudWhereArgs[] = {playlistId};
                // mark the cloud playlist as downloaded
                ContentValues cloudContentValues = new ContentValues();
                cloudContentValues.put("download_state", 0);
                cloudContentValues.put("updatedSinceLastSync", "0");
                db.update("Playlist",
                        cloudContentValues,
                        "_id = ?",
                        cloudWhereArgs);

                // set device playlist to be hidden as it has been merged
                String deviceWhereArgs[] = {String.valueOf(playlistMap.get(playlistId).getId())};

                ContentValues contentValues = new ContentValues();
                contentValues.put("download_state", -1);
                contentValues.put("updatedSinceLastSync", "0");
                db.update("Playlist",
                        contentValues,
                        "_id = ?",
                        deviceWhereArgs);
            }
        } catch (Exception e) {
            Log.error(TAG, "Error occurred when updating matched playlists for migration");
            return false;
        }
        return true;
    }

    public static Uri withAppendedScratchArgument(Uri uri) {
        // Adds scratch=true. Provider calls then target the scratch copy, and
        // getPlaylistTrackUrisFromTrack reads this flag to choose PlaylistTrackScratch.
        return uri.buildUpon().appendQueryParameter("scratch", "true").build();
    }
}

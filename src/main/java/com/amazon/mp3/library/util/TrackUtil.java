/*
 * Looks up tracks by asin, luid, match hash, local file location or content URI, either by
 * querying the CirrusDatabase tables directly or through the content resolver with MediaProvider
 * URIs, and builds MusicTrack objects from result cursors with the application's library item
 * factory. The lookups also feed each other: deleteUserPlaylistTrackFromDeviceIfPossible resolves
 * a playlist id to a library track, then to a downloaded luid by match hash or asin, and passes
 * the resulting URI to DeleteUtil. All methods are static and the class keeps no state beyond its
 * log tag. Single-result lookups read only the first matching row. Every cursor opened here is
 * closed before return, except the one getMissingSDCardCursor hands to its two callers, which
 * close it themselves. Misses show up as null, false or an empty list; some methods log and
 * swallow exceptions while others let them propagate.
 */
package com.amazon.mp3.library.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.music.views.library.metadata.TrackMetadata;
import com.amazon.music.views.library.providers.ContentEnabilityProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Holds only static helpers whose one field is the log tag, so calls share no mutable state and
 * need no particular order.
 */
public class TrackUtil {

    /**
     * Log tag, evaluated once to the simple class name "TrackUtil".
     */
    private static final String TAG = TrackUtil.class.getSimpleName();

    /**
     * Deletes the downloaded copy of a user playlist track from the device if one is found.
     * @param context context
     * @param playlistTrackLuid luid
     */
    public static void deleteUserPlaylistTrackFromDeviceIfPossible(final Context context,
                                                                   final String playlistTrackLuid) {

        // Stays null unless one of the two lookups below finds a downloaded copy; only a non-blank
        // value leads to the deletion at the end.
        String downloadedTrackLuid = null;
        MusicTrack inLibraryTrack;


        // An id that PrimePlaylistUtil reports as an asin is looked up by asin; any other id is
        // treated as a luid under the "cirrus" source and resolved through its track URI.
        if (PrimePlaylistUtil.isAsin(playlistTrackLuid)) {
            inLibraryTrack = AmazonApplication.getLibraryItemFactory().getTrackForAsin(playlistTrackLuid);
        } else {
            final Uri cloudTrackUri = MediaProvider.Tracks.getContentUri(
                    "cirrus", playlistTrackLuid);
            inLibraryTrack = AmazonApplication.getLibraryItemFactory().getTrack(cloudTrackUri);
        }

        // For a track found in the library, the downloaded copy is located by its match hash among
        // rows whose source is "1"; getTrackLuidByMatchHash returns the first such luid or null.
        if (inLibraryTrack != null) {
            downloadedTrackLuid = getTrackLuidByMatchHash(context, Integer.toString(1), inLibraryTrack.getMatchHash());
            Log.debug(TAG,"Local track luid = [%s] found for in library track [%s]", downloadedTrackLuid, playlistTrackLuid);
        } else {
            Log.debug(TAG, "Track [%s] not found in library", playlistTrackLuid);

            // Without a library track the id is passed unchanged as the asin, so a luid input
            // matches only if some Track row stores that same string in its asin column.
            Uri localContentUri =  findLocalTrackUriByAsin(context, playlistTrackLuid);


            // The URI must also pass isValidTrackUri before its last path segment, the luid that
            // findLocalTrackUriByAsin appended, is taken as the downloaded track's luid.
            if (localContentUri != null && MediaProvider.Tracks.isValidTrackUri(localContentUri)) {
                downloadedTrackLuid = localContentUri.getLastPathSegment();
                Log.debug(TAG, "Local track luid = [%s] found for not-in-library track [%s]", downloadedTrackLuid, playlistTrackLuid);
            } else {
                downloadedTrackLuid = null;
                Log.debug(TAG, "Local track not found for not-in-library track [%s]", playlistTrackLuid);
            }
        }

        // Deletion goes through the "cirrus-local" track URI for the found luid, whichever branch
        // produced it; a blank or null luid means the method returns without deleting anything.
        if (StringUtils.isNotBlank(downloadedTrackLuid)) {
            Uri localTrackUri = MediaProvider.Tracks.getContentUri("cirrus-local",downloadedTrackLuid);
            DeleteUtil.deleteTracksFromDevice(context, localTrackUri);
            Log.debug(TAG, "track %s is deletable, downloadedTrackLuid = %s", playlistTrackLuid, downloadedTrackLuid);
        }
    }

    /**
     * Reports whether a downloaded track's row is marked
     * LOCAL_TRACK_IN_PLAYLIST_NOT_IN_OFFLINE_LIBRARY. Blank luids, missing rows, other status
     * values and query exceptions all give false, so a false result does not tell "not removed"
     * apart from "could not check".
     */
    public static final boolean localTrackRemovedFromOfflineLibrary(final Context context, final String downloadedTrackLuid) {

        if (StringUtils.isBlank(downloadedTrackLuid)){
            return false;
        }

        // Only luids accepted by LocalLuidGenerator are queried; any other value returns false
        // without opening the database.
        if (LocalLuidGenerator.isLocalLuid(downloadedTrackLuid)) {
            final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);

            Cursor cursor = null;

            try {
                cursor = db.query("Track",
                                new String[]{"Track.asin",
                                        "Track.playlist_track_status"},
                        "luid =? ",
                        new String[]{downloadedTrackLuid}, null, null, null);

                // Only the first row matching the luid is read, and its playlist_track_status
                // integer is compared with the enum's value.
                if (cursor != null && cursor.moveToFirst()) {
                    final int playlistAvailabilityStatus = cursor.getInt(cursor.getColumnIndex(
                            "playlist_track_status"));

                    if (MusicTrack.PlaylistTrackStatus.LOCAL_TRACK_IN_PLAYLIST_NOT_IN_OFFLINE_LIBRARY.getValue()
                            == playlistAvailabilityStatus)  {
                        Log.debug(TAG, "Track [%s] was removed from library", downloadedTrackLuid);
                        return true;
                    }
                }
            } catch (Exception ex) {
                // Exceptions are logged and fall through to false; the finally block still closes
                // the cursor.
                Log.error(TAG,
                        "Error occurred when querying downloadedTracksDeletedFromLibrary for track: " +
                                downloadedTrackLuid, ex);
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
        return false;
    }

    /**
     * Returns the asin for a prime or local luid, first trying to read it out of the luid string
     * and otherwise joining LocalTrackUri with Track. Blank input returns an empty string, whereas
     * a luid with no matching row, or a failed query, returns null.
     */
    public static final String findAsinByTrackLocalLuid(final Context context, final String localLuid) {
        String asin = null;

        if(StringUtils.isBlank(localLuid)){
            Log.warning(TAG, "Can't find asin for null luid ");
            return "";
        }

        String extratedLuid = null;
        // Every "prime-" substring is removed from a luid IdGenerator treats as prime; for example
        // "prime-B0ABC" becomes "B0ABC".
        if (IdGenerator.isPrimeLuid(localLuid)){
            extratedLuid = localLuid.replace("prime-", "");
        } else if (IdGenerator.isLocalLuid(localLuid)){
            extratedLuid = localLuid.replace("local-", "");
            if(extratedLuid != null && extratedLuid.contains("-")) {
                extratedLuid = extratedLuid.substring(extratedLuid.indexOf("-") + 1);
            }else{
                extratedLuid = null;
            }
        }

        // The extracted part is returned at once only if it contains some character other than a
        // digit or hyphen, so "B0ABC" is returned directly while "12345" or "3-7" goes on to the
        // query; luids that are neither prime nor local go straight to the query.
        if(extratedLuid != null && extratedLuid.matches(".*[^0-9\\-].*?")){
            return extratedLuid;
        }

        // The query binds the original luid, not the extracted part, against track_luid and reads
        // the joined Track.asin of the first row.
        final String singleLuidCondition = "track_luid =? ";
        final String[] projection = {"Track.asin"};
        final String[] singleLuidArg = { localLuid };

        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "LocalTrackUri INNER JOIN Track ON luid = track_luid",
                    projection,
                    singleLuidCondition,
                    singleLuidArg,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                 asin = cursor.getString(cursor.getColumnIndex("asin"));
                return asin;
            }
        } catch (Exception ex) {
            // A query error is logged and the method returns the still-null asin.
            Log.error(TAG, "Can't find asin found for track: " + localLuid, ex);
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return asin;
    }

    /**
     * Collects all {@link MusicTrack}s on device
     * @param filterKey a filterKey to filter all the tracks with the key
     * @return a list of {@link MusicTrack}
     */
    public static List<MusicTrack> getAllTracks(final Context context, String filterKey) {
        // The filter URI narrows the tracks by filterKey; the where clause keeps rows that have a
        // local file location and an asin and whose download_state is not 5.
        final Uri uri = MediaProvider.Tracks.getFilterContentUri(filterKey, "");
        final String[] projection = TrackListAdapter.getDefaultProjection();
        final String where = "local_uri IS NOT NULL AND asin IS NOT NULL AND download_state != 5";

        final Cursor trackCursor = context.getContentResolver().query(uri,
                projection, where, null, null);

        final List<MusicTrack> tracks = new ArrayList<MusicTrack>();
        try {
            while (trackCursor != null && trackCursor.moveToNext()) {
                final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(trackCursor);
                // Each built track's download state is compared with 5 again, so a track is added
                // only if both the row filter and the built object pass.
                if(track.getDownloadState() != 5){
                    tracks.add(track);
                }
            }
        } finally {
            // The cursor is closed even when building a track throws; that exception still reaches
            // the caller.
            DbUtil.closeCursor(trackCursor);
        }
        return tracks;
    }

    /**
     * Scans the caller's cursor from its first row and stops at the first available track, online
     * or offline depending on the flag; a null or empty cursor gives false. The cursor is moved
     * but not closed, so the caller keeps ownership and should not rely on its earlier position.
     */
    public static boolean containsAtLeastOneAvailableTrack(final Cursor cursor, boolean checkAvailableOnline) {
        boolean result = false;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // One MusicTrack is created and repopulated for each row, so its fields reflect
                // only the current row and no object is allocated per row.
                final MusicTrack track = new MusicTrack(AmazonApplication.getLibraryItemFactory(), null);
                do {
                    AmazonApplication.getLibraryItemFactory().populateTrack(cursor, track);
                    // With checkAvailableOnline true the test is isAvailable, otherwise
                    // isAvailableOffline; a track whose isAvailable is true but isAvailableOffline
                    // false counts only in the online check.
                    if (checkAvailableOnline ? track.isAvailable() : track.isAvailableOffline()) {
                        result = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
        }

        return result;
    }

    /**
     * Same question for a list of TrackMetadata: each entry's URI is resolved to a MusicTrack,
     * prime playlist tracks included, and entries that resolve to null are skipped. A null list
     * gives false, and checkAvailableOnline must be non-null because it is unboxed in the test.
     */
    public static boolean containsAtLeastOneAvailableTrack(final List<TrackMetadata> trackList,
            final Boolean checkAvailableOnline, ContentEnabilityProvider primeContentEnabilityProvider) {
        if (trackList == null) {
            return false;
        }
        for (TrackMetadata track : trackList) {
            final MusicTrack localTrack = AmazonApplication.getLibraryItemFactory()
                    .getTrackIncludingPrimePlaylistTrack(track.getUri());
            if (localTrack == null) {
                continue;
            }
            // an owned track also counts as available offline
            final Boolean owned = track.isOwned();
            // A null isOwned value counts as not owned; the explicit null check keeps the unboxing
            // from throwing.
            final boolean trackDownloadable = owned != null && owned;
            if (checkAvailableOnline) {
                if (localTrack.isAvailable()) {
                    return true;
                }
            } else if (localTrack.isAvailableOffline() || trackDownloadable) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context application's context
     * @param asin track asin to search. We assume it is the valid amazon track asin
     * @return a local track uri if track downloaded to local device otherwise null.
     */
    public static Uri findLocalTrackContentUriByAsin(final Context context, final String asin) {
        // Searches only rows exposed by the "cirrus-local" track URI; findLocalTrackContentUri
        // builds the returned URI.
        return findLocalTrackContentUri(context, "asin = ?",
                new String[]{ asin });
    }

    public static Uri findLocalTrackContentUriByLuid(final Context context, final String luid) {
        // Same lookup keyed by the luid column instead of asin.
        return findLocalTrackContentUri(context, "luid = ?",
                new String[]{ luid });
    }

    /**
     * Queries the "cirrus-local" track URI and turns the first match into a track URI keyed by the
     * row's numeric _id under the source id that convertToSourceId derives from its source column.
     * No match or a null cursor gives null, and try-with-resources closes the cursor on every
     * path.
     */
    private static Uri findLocalTrackContentUri(final Context context, final String where, final String[] whereArgs) {
        final String[] projection = {
                "_id", "source" };

        final Uri uri = MediaProvider.Tracks.getContentUri("cirrus-local");

        try (final Cursor trackCursor = context.getContentResolver().query(uri,
                projection, where, whereArgs, null)) {

            if (trackCursor != null) {
                if (trackCursor.moveToFirst()) {
                    final long id = trackCursor.getLong(trackCursor.getColumnIndex("_id"));

                    final String source = MediaProvider.CirrusBaseColumns.Source
                            .convertToSourceId(trackCursor.getInt(trackCursor.getColumnIndex("source")));

                    return MediaProvider.Tracks.getContentUri(source, id);
                }
            }
        }

        return null;
    }

    /**
     * Reads the Track table directly rather than through the content resolver, taking the first
     * row with source 1, a non-null luid and the given asin. The URI is keyed by that luid,
     * whereas findLocalTrackContentUriByAsin keys by _id; errors are logged and give null.
     */
    public static Uri findLocalTrackUriByAsin(final Context context, final String asin) {
        final String[] projection = {
                "luid", "source" };
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);

        Uri localUri = null;
        Cursor cursor = null;
        try {
            final String selection = "source = 1 AND luid NOT NULL  AND asin = ?";
            cursor = db.query("Track", projection,
                               selection, new String[] {asin},
                               null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final String luid = cursor.getString(cursor.getColumnIndex("luid"));
                localUri = MediaProvider.Tracks.getContentUri(MediaProvider.CirrusBaseColumns.Source.
                        convertToSourceId(1),
                        luid);
            }
        } catch(final Exception exception) {
            Log.error(TAG, "Error occurred when getting local track Uri for asin = ["
                                  + asin  + "] ", exception);
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return localUri;
    }

    /**
     * Returns the luid of the first Track row whose source and match_hash both equal the given
     * values, with the hash bound as its decimal string, e.g. 42 becomes "42". No row, or a result
     * column not named "luid", gives null; query exceptions are not caught here and reach the
     * caller after the cursor is closed.
     */
    public static String getTrackLuidByMatchHash(final Context context, final String source,  final long matchHash) {
        final String[] projection = {
                "Track.luid" };
        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query("Track", projection,
                            "Track.source = ? and Track.match_hash = ?",
                            new String[] {source, Long.toString(matchHash)},
                            null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                final int columnIndex = cursor.getColumnIndex("luid");
                if (columnIndex != -1) {
                    return cursor.getString(columnIndex);
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Finds the local track {@link Uri} of an owned track with the given asin
     *
     * @param context activity context
     * @param asin catalog track asin
     * @return local track {@link Uri} or <code>null</code>
     */
    public static Uri findLocalOwnedTrackContentUriByAsin(final Context context,
                                                          final String asin) {
        // A null asin fails here with Validate's NullPointerException before any query runs.
        Validate.notNull(asin);
        Log.verbose(TAG, "findLocalOwnedTrackContentUriByAsin: " + asin);

        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        // Matches asin, the OWNED ownership value and source 1; the title, download_state and
        // ownership columns are read only for the verbose log.
        final Cursor cursor = db.query("Track",
                                       new String[] { "_id",
                                                      "source",
                                                      "asin",
                                                      "luid",
                                                      "title",
                                                      "download_state",
                                                      "ownership_status" },
                                       "asin=? AND ownership_status=? AND source=?",
                                       new String[] { asin,
                                                      String.valueOf(ContentOwnershipStatus.OWNED.getValue()),
                                                      String.valueOf(1) },
                                       null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                //print found object for debug purposes
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String source = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(
                        cursor.getInt(cursor.getColumnIndex("source")));
                Log.verbose(TAG, "findLocalOwnedTrackContentUriByAsin found: " + id
                            + ", asin: "  + cursor.getString(cursor.getColumnIndex("asin"))
                            + ", luid: "  + cursor.getString(cursor.getColumnIndex("luid"))
                            + ", title: "  + cursor.getString(cursor.getColumnIndex("title"))
                            + ", downloadState: "  + cursor.getInt(cursor.getColumnIndex("download_state"))
                            + ", ownership: "  + cursor.getInt(cursor.getColumnIndex("ownership_status")));
                // The URI is keyed by the row's numeric _id under the source id derived from its
                // source column.
                return MediaProvider.Tracks.getContentUri(source, id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Finds the local track {@link Uri} of a downloaded catalog track with the given asin
     *
     * @param context activity context
     * @param asin catalog track asin
     * @return local track {@link Uri} or <code>null</code>
     */
    public static Uri findLocalDownloadedCatalogTrackContentUriByAsin(final Context context,
                                                          final String asin) {
        Validate.notNull(asin);
        Log.verbose(TAG, "findLocalDownloadedCatalogTrackContentUriByAsin: " + asin);

        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        // Accepts either the PRIME or the HAWKFIRE catalog status together with download_state 0
        // and source 1; only the first match is turned into a URI keyed by _id.
        final Cursor cursor = db.query("Track",
                                       new String[]{"_id",
                                               "source",
                                               "asin",
                                               "luid",
                                               "title",
                                               "download_state",
                                               "ownership_status"},
                                       "asin=? AND (prime_status=? OR prime_status=?) AND download_state=? AND source=?",
                                       new String[]{asin,
                                               String.valueOf(ContentCatalogStatus.PRIME.getValue()),
                                               String.valueOf(ContentCatalogStatus.HAWKFIRE.getValue()),
                                               String.valueOf(0),
                                               String.valueOf(1)},
                                       null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                //print found object for debug purposes
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String source = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(
                        cursor.getInt(cursor.getColumnIndex("source")));
                Log.verbose(TAG, "found: " + id
                        + ", asin: "  + cursor.getString(cursor.getColumnIndex("asin"))
                        + ", luid: "  + cursor.getString(cursor.getColumnIndex("luid"))
                        + ", title: "  + cursor.getString(cursor.getColumnIndex("title"))
                        + ", downloadState: "  + cursor.getInt(cursor.getColumnIndex("download_state"))
                        + ", ownership: "  + cursor.getInt(cursor.getColumnIndex("ownership_status")));
                return MediaProvider.Tracks.getContentUri(source, id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Maps a local track luid to the id of its cloud catalog track. Input that is blank or not a
     * local luid is returned unchanged, as is a luid with no LocalTrackUri row or one whose lookup
     * throws; a matching row with a blank asin gives null.
     */
    public static final String findObjectIdByTrackLocalLuid(final Context context, final String localLuid) {
        if(StringUtils.isBlank(localLuid) || !LocalLuidGenerator.isLocalLuid(localLuid)){
            Log.debug(TAG, "%s is not a local track luid", localLuid);
            return localLuid;
        }
        final String singleLuidCondition = "track_luid =? ";
        final String[] projection = {"Track.asin"};
        final String[] singleLuidArg = { localLuid };

        final SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "LocalTrackUri INNER JOIN Track ON luid = track_luid",
                    projection,
                    singleLuidCondition,
                    singleLuidArg,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                final String asin = cursor.getString(cursor.getColumnIndex("asin"));
                if(StringUtils.isBlank(asin)){
                    Log.debug(TAG, "Track [%s] is sideloaded", localLuid);
                    return null; // this can happen for sideloaded track
                }else {
                    // A new CirrusSourceLibraryItemFactory built from the given context resolves
                    // the asin instead of the application's shared factory; if it finds no track
                    // the asin itself is the result, so asin "B0ABC" with no catalog track yields
                    // "B0ABC".
                    final CirrusSourceLibraryItemFactory factory = new CirrusSourceLibraryItemFactory(context);
                    final MusicTrack catalogTrack = factory.getTrackForAsin(asin);
                    String catalogTrackId = asin;
                    if(catalogTrack != null){
                        catalogTrackId = catalogTrack.getLuid();
                    }
                    Log.debug(TAG, "cloud track found for localLuid = %s, cloudTrackLuid = %s, asin = %s", localLuid, catalogTrackId, asin);
                    return catalogTrackId;
                }
            }else{
                return localLuid;
            }
        } catch(Exception ex){
            Log.error(TAG, "No cloud track is found for " + localLuid, ex);
            return localLuid;
        }finally {
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Returns true as soon as one track from the missing-SD-card query has
     * FILE_DOES_NOT_EXIST_ON_DISK as its PLAY_OFFLINE unavailable reason, without reading later
     * rows. Exceptions are logged and give false.
     */
    public static boolean isSDCardMissingContent(final Context context, final String filterKey) {
        // The count is read before the finally block closes the cursor.
        final Cursor missingSDCardCursor = getMissingSDCardCursor(context, filterKey);

        try {
            while (missingSDCardCursor != null && missingSDCardCursor.moveToNext()) {
                final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(missingSDCardCursor);
                if (ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE)
                        == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK) {
                    Log.debug(TAG, "Found a missing SD card track " + track);
                    return true;
                }
            }

            final int trackCount = missingSDCardCursor != null ? missingSDCardCursor.getCount() : 0;
            Log.debug(TAG, "Checked all " + trackCount + " tracks. No missing SD Card content found.");
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        } finally {
            // close the cursor
            DbUtil.closeCursor(missingSDCardCursor);
        }

        return false;
    }

    /**
     * Builds the full list of tracks whose PLAY_OFFLINE reason is FILE_DOES_NOT_EXIST_ON_DISK; a
     * null cursor or no matches give an empty list.
     */
    public static List<MusicTrack> getMissingSDCardTracks(final Context context, final String filterKey) {
        Cursor cursor = null;

        try {
            final Cursor missingSDCardCursor = getMissingSDCardCursor(context, filterKey);
            // The cursor is copied to the outer variable so the finally block can close it;
            // exceptions are not caught and reach the caller after the close.
            cursor = missingSDCardCursor;
            final List<MusicTrack> tracks = new ArrayList<MusicTrack>();
            while (missingSDCardCursor != null && missingSDCardCursor.moveToNext()) {
                final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(missingSDCardCursor);
                if (ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE)
                        == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK) {
                    Log.debug(TAG, "Adding a missing SD card track to the list: " + track);
                    tracks.add(track);
                }
            }

            return tracks;
        } finally {
            // close the cursor
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Returns an open cursor that the caller must close. The adapter's default selection is
     * extended with two non-null checks, and the single argument "300" binds to the first ?
     * placeholder in the combined clause, since the appended conditions add none.
     */
    private static Cursor getMissingSDCardCursor(final Context context, String filterKey) {
        final Uri uri = MediaProvider.Tracks.getFilterContentUri(filterKey, "");

        final String[] projection = TrackListAdapter.getDefaultProjection();
        String where = TrackListAdapter.getDefaultSelection() + " AND local_uri IS NOT NULL AND asin IS NOT NULL";
        String[] whereArgs = {String.valueOf(300)};
        final Cursor missingSDCardCursor = context.getContentResolver().query(uri,
                projection, where, whereArgs, null);
        return missingSDCardCursor;
    }

    /**
     * Finds the track {@link Uri} of the track saved at the given local file location
     *
     * @param database active database
     * @param localUri local file location
     * @return track {@link Uri} or <code>null</code>
     */
    public static Uri findLocalTrackByTrackFileLocationUri(final SQLiteDatabase database,
            final String localUri) {
        Log.verbose(TAG, "findLocalTrackByTrackFileLocationUri: " + localUri);
        // Result columns are read by position, 0 for track_luid and 1 for source, so the
        // projection order must stay as written.
        try (Cursor cursor = database.query(
                "LocalTrackUri INNER JOIN Track ON luid = track_luid",
                new String[]{
                        "track_luid",
                        "source"
                },
                "local_uri =? ",
                new String[]{localUri},
                null,
                null,
                null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                final String luid = cursor.getString(0);
                // A joined row with a null luid gives null instead of a URI.
                if (luid == null) {
                    Log.debug(TAG, "Track luid is null for " + localUri);
                    return null;
                }
                final String source = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(cursor
                        .getInt(1));

                // The URI is keyed by luid under the source id derived from the row's source
                // value.
                final Uri trackUri = MediaProvider.Tracks.getContentUri(source, luid);
                Log.verbose(TAG, "findLocalTrackByTrackFileLocationUri: " + localUri +
                                 ", trackUri: " + trackUri);
                return trackUri;
            }
            Log.debug(TAG, "Track luid not found for " + localUri);
        }
        return null;
    }

    /**
     * Same join and filter as getTrackLuidByLocalFileLocation with source fixed at 1; returns the
     * first track_luid or null.
     */
    public static String getLocalTrackLuidByLocalFileLocation(final SQLiteDatabase database, final String localUri) {
        try (Cursor cursor = database.query(
                "LocalTrackUri INNER JOIN Track ON luid = track_luid",
                new String[]{"track_luid"},
                "local_uri =?  AND source =? ",
                new String[]{localUri, Integer.toString(1)},
                null,
                null,
                null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            Log.debug(TAG, "Track luid not found for " + localUri);
        }
        return null;
    }

    /**
     * Reads the luid column of the first row the resolver returns for trackUri. A null URI fails
     * Validate, a missing luid column makes getColumnIndexOrThrow throw IllegalArgumentException,
     * and no row gives null.
     */
    public static String getTrackLuid(final Context context, final Uri trackUri) {
        Validate.notNull(trackUri);
        try (Cursor cursor = context.getContentResolver().query(trackUri, new String[]{"luid"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("luid"));
            }
            Log.verbose(TAG, "The track is not found: " + trackUri);
        }
        return null;
    }

    /**
     * Filters the join by its track_asin column and the given source number, returning the first
     * track_luid; a null asin returns null before any query.
     */
    public static String getTrackLuidByLocalAsin(final SQLiteDatabase database, final String asin, final int source) {
        if (asin == null) {
            return null;
        }
        try (Cursor cursor = database.query(
                "LocalTrackUri INNER JOIN Track ON luid = track_luid",
                new String[]{"track_luid"},
                "track_asin =?  AND source =? ",
                new String[]{asin, Integer.toString(source)},
                null,
                null,
                null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            Log.debug(TAG, "Track luid not found for " + asin);
        }
        return null;
    }

    /**
     * Returns the first track_luid whose local_uri and source both match, or null; the source
     * integer is bound as its decimal string.
     */
    public static String getTrackLuidByLocalFileLocation(final SQLiteDatabase database, final String localUri,
            final int source) {
        try (Cursor cursor = database.query(
                "LocalTrackUri INNER JOIN Track ON luid = track_luid",
                new String[]{"track_luid"},
                "local_uri =?  AND source =? ",
                new String[]{localUri, Integer.toString(source)},
                null,
                null,
                null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            Log.debug(TAG, "Track luid not found for " + localUri);
        }
        return null;
    }

    /**
     * Collects downloaded tracks that can't be played offline without a Katana subscription
     * @param context an activity{@link Context} instance
     * @return a list of {@link MusicTrack}s
     */
    public static List<MusicTrack> getKatanaQualityDownloadedTracks(final Context context, String filterKey) {
        final Uri uri = MediaProvider.Tracks.getFilterContentUri(filterKey, "");
        final String[] projection = TrackListAdapter.getDefaultProjection();
        // Unlike getAllTracks, no download_state condition is applied, so every row with a local
        // file location and an asin is built and checked.
        final String where = "local_uri IS NOT NULL AND asin IS NOT NULL";
        final Cursor trackCursor = context.getContentResolver().query(uri,
                projection, where, null, null);

        final List<MusicTrack> tracks = new ArrayList<>();
        try {
            while (trackCursor != null && trackCursor.moveToNext()) {
                final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(trackCursor);
                final ContentUnavailableReason contentUnavailableReason = ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);

                // Only tracks whose PLAY_OFFLINE reason is CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION are
                // kept; tracks playable offline or unavailable for any other reason are left out.
                if (contentUnavailableReason == ContentUnavailableReason.CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION) {
                    Log.debug(TAG, "Adding a katana downloaded track to the list: " + track);
                    tracks.add(track);
                }
            }
        } finally {
            DbUtil.closeCursor(trackCursor);
        }
        return tracks;
    }
}

package com.amazon.mp3.playback.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.ContentResponse;
import com.amazon.mp3.net.dmls.DMLSApiProvider;
import com.amazon.mp3.net.dmls.DMLSExceptions;
import com.amazon.mp3.net.dmls.IdentifierType;
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity;
import com.amazon.mp3.playback.service.player.factory.StreamingResponseCache;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazonaws.util.StringUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class PlaybackServiceUtil {
    private static final String TAG = "PlaybackServiceUtil";

    /**
     *  Given a luid, construct a ContentId object.
     */
    public static ContentId getContentIdFromLuid(String luid) throws DMLSExceptions.InvalidContentIdException {
        // The luid is wrapped as a COID identifier, and the ContentId constructor may reject it as
        // invalid.
        return new ContentId(IdentifierType.COID, luid);
    }

    /**
     * Gets the content URI for the specified file path
     * @param context application context
     * @param path  The file path
     * @return The Uri mapped to the file path or null if Uri cannot be built
     */
    public static Uri getContentUriForTrackPath(Context context, String path) {
        Uri contentUri = null;

        // Cursor can be null if fails to do a query.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaProvider.Tracks.getContentUri("cirrus-local"),
                    new String[] {
                            "luid",
                            "local_uri"
                    },
                    "local_uri=?",
                    new String[] { path },
                    null);
            // No matching row leaves the result null, and so does a null cursor.
            if ((cursor != null) && cursor.moveToFirst()) {
                int luidColumn = cursor.getColumnIndexOrThrow("luid");
                contentUri = MediaProvider.Tracks.getContentUri("cirrus-local", cursor.getString(luidColumn));
            }
        } catch (SQLiteException e) {
            Log.warning(TAG, "SQLite exception caught: %s", e.getMessage());
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return contentUri;
    }

    /**
     * Gets the streaming URI from the dmls server associated with the
     * stream request.
     *
     * @param luid ID of the track to be streamed
     * @return Stream URL, or null if it was empty
     * @throws JSONException if there's a problem with the JSON sent or received during the
     *         stream request
     * @throws AbstractHttpClient.HttpClientException if there's an HTTP error during the stream request
     * @throws DMLSExceptions.DMLSException if the server returns an error with the
     *         request
     */
    public static String getDeluxeContentUriFromLuid(String luid)
            throws JSONException, AbstractHttpClient.HttpClientException, DMLSExceptions.DMLSException {
        // Synchronized on the LUID to prevent multiple calls to the
        // remote
        synchronized (luid.intern()) {
            ContentId contentId = null;
            // The interned string gives one shared lock object per luid value, so concurrent
            // callers for the same track wait here. Only the first caller reaches the network, and
            // the rest read the cached response.
            StreamingResponseCache cache = StreamingResponseCache.getCache();
            contentId = PlaybackServiceUtil.getContentIdFromLuid(luid);
            ContentResponse response = cache.getResponse(contentId);
            // A freshly fetched response is cached before its URL list is checked, so an empty
            // response is also reused on later calls.
            if (response == null) {
                // The streaming response can be cached. If not, hit the streaming API
                response =
                        DMLSApiProvider.get().retrieveGetStreamUrlResponse(contentId);
                cache.putResponse(contentId, response);
            } else {
                // Throws if the content response has an exception
                DMLSExceptions.validateContentResponse(response);
            }
            List<String> uriList = response.getUrlList();
            if (uriList == null || uriList.size() == 0) {
                Log.error(TAG, "No streaming uri returned from DMLS for deluxe content " +
                        "luid " + luid);
                return null;
            }
            // Only the first URL is used, and a blank one is treated the same as no URL.
            String uri = uriList.get(0);
            if (StringUtils.isBlank(uri)) {
                Log.error(TAG, "No streaming uri returned from DMLS for deluxe content " +
                        "luid " + luid);
                return null;
            }
            return uri;
        }
    }

    /**
     * Find the corresponding local Uri for the specified content Uri
     * <p>
     * There are specific cases that will result in this method returning null:
     * <ul>
     *   <li>The track has not been downloaded</li>
     *   <li>The local track file no longer exists</li>
     *   <li>The ownership of the tracks sharing the local file differs</li>
     * </ul>
     *
     * @param context application context
     * @param uri Content Uri to locate locally
     * @return A valid local Uri or null if the track cannot be located locally
     */
    public static Uri getLocalUri(Context context, Uri uri) {
        Uri localUri = null;

        // A prime additional track is looked up by ASIN first. If that lookup finds nothing, the
        // regular track lookup below runs as a fallback.
        if (CirrusDatabase.Tracks.isPrimeAdditionalTrack(uri)) {
            final String asin = CirrusDatabase.Tracks.getPrimeAdditionalTrackAsin(uri);
            localUri = getUriForLocalPrimePlaylistTrack(context, asin);
        }

        if (localUri == null) {
            SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(context);
            localUri = getUriForLocalTrack(context, database, uri);
        }

        return localUri;
    }

    /**
     * Get the LUID from the content URI
     * @param uri The content URI
     * @return the LUID
     */
    public static String getLuidFromContentUri(Uri uri) {
        // Returns null when the URI has no path segments.
        return uri.getLastPathSegment();
    }

    /**
     * Gets the local uri for an Prime Playlist track.
     *
     * @param context application context
     * @param asin identifies the Prime Playlist track
     * @return Uri for the local track or null if it's not downloaded
     */
    public static Uri getUriForLocalPrimePlaylistTrack(final Context context, final String asin) {
        if (StringUtil.isNullOrWhiteSpaces(asin)) {
            return null;
        }

        String localTrackUri = null;
        final String[] projection = {
            "LocalTrackUri.local_uri"
        };
        final String selection = "LocalTrackUri.track_asin=?";
        final String[] selectionArgs = new String[] { asin };
        SQLiteDatabase database = null;

        final SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        // The LEFT JOIN keeps prime playlist rows that have no download. Their local_uri is null,
        // and the method then returns null.
        query.setTables(
                "PrimePlaylistTracks LEFT JOIN LocalTrackUri ON "
                + "PrimePlaylistTracks.asin = LocalTrackUri.track_asin");

        database = CirrusDatabase.getReadOnlyDatabase(context);

        // Cursor can be null if fails to do a query.
        Cursor cursor = null;
        try {
            cursor = query.query(database, projection, selection, selectionArgs, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                localTrackUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                if (localTrackUri != null && localTrackUri.length() > 0) {
                    // Unlike the regular track lookup, this never checks that the file exists on
                    // disk.
                    return Uri.parse(localTrackUri);
                }
            }
        } catch (SQLiteException e) {
            Log.warning(TAG, "SQLite exception caught: %s", e.getMessage());
        } finally {
            DbUtil.closeCursor(cursor);
        }

        return null;
    }

    private static Uri getUriForLocalTrack(Context context, SQLiteDatabase database, Uri uri) {
        String localTrackUri = null;

        // Cursor can be null if fails to do a query.
        Cursor cursor = null;
        try {
            // First query the Media Provider to check the track.
            cursor = context.getContentResolver().query(uri, new String[] {"luid", "local_uri"},
                    null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                localTrackUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                // The luid is read and then discarded, but getColumnIndexOrThrow still throws if
                // the column is missing.
                cursor.getString(cursor.getColumnIndexOrThrow("luid"));
            } else {
                // The provider cursor must be closed before this variable is reused. Otherwise
                // only the second cursor would be closed in the finally block.
                DbUtil.closeCursor(cursor);
                // Fall back to the "LocalTrackUri" table.
                String trackId = uri.getLastPathSegment();
                cursor = database.query("LocalTrackUri", new String[]
                                {"local_uri"},
                        "track_luid=?", new String[] {trackId},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    //Retrieve the local track uri of the track from LocalTrackUri table.
                    localTrackUri = cursor.getString(cursor.getColumnIndexOrThrow
                            ("local_uri"));
                }
            }
        } catch (SQLiteException e) {
            Log.warning(TAG, "SQLite exception caught: %s", e.getMessage());
        } finally {
            DbUtil.closeCursor(cursor);
        }

        // Have to check that the local track file still exists.
        if (localTrackUri != null && localTrackUri.length() > 0 &&
                (new File(localTrackUri).exists())) {
            // Several tracks can share one local file, and the file is returned only when every
            // one of them has the same ownership status.
            if (localAndRemoteContentOwnershipMatch(database, localTrackUri)) {
                return Uri.parse(localTrackUri);
            } else {
                // the ownership for other tracks associated with the local uri differs from the
                // one on the specified track
                return null;
            }
        }

        // File doesn't exist
        return null;
    }

    private static boolean isStreamingAllowed(final Context context, final StreamingNetworkPreferenceActivity.Type type) {
        final String preference = SettingsUtil.getStreamingNetworkPreference(context, type);

        // Both ALL_NETWORKS and WIFI_OR_3G4G allow any network.
        if ("ALL_NETWORKS".equals(preference) || "WIFI_OR_3G4G".equals(preference)) {
            return true;
        } else if ("WIFI_ONLY".equals(preference)) {
            WifiManager.WifiLock lock = null;
            try {
                // The lock is held only while connectivity is checked, and it is released even if
                // the check throws.
                lock = ConnectivityUtil.createAndAcquireWifiLock(context);
                return ConnectivityUtil.isWifiConnected();
            } finally {
                ConnectivityUtil.releaseWifiLock(lock);
            }
        }

        // A null or unknown preference value throws instead of defaulting to allowed or denied.
        throw new IllegalStateException("Invalid streaming network value");
    }

    public static boolean isStreamingRestricted(final Context context, final StreamingNetworkPreferenceActivity.Type type) {
        // A Wi-Fi-only device is never restricted, and the preference is not read at all. On other
        // devices, an invalid preference value throws IllegalStateException from the check.
        return !ConnectivityUtil.isWifiOnlyDevice() && !isStreamingAllowed(context, type);
    }

    private static boolean localAndRemoteContentOwnershipMatch(final SQLiteDatabase database,
                                                              final String localUri) {
        final SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables("Track LEFT OUTER JOIN " +
                    "LocalTrackUri ON " +
                    "Track.luid=" +
                    "LocalTrackUri.track_luid");
        String [] projection = {
            "LocalTrackUri.local_uri",
            "Track.ownership_status"
        };
        // SQLiteException is not caught here, so it propagates to the caller.
        Cursor cursor = query.query(database,
                                    projection,
                                    "LocalTrackUri.local_uri=?",
                                    new String [] {localUri},
                                    null,
                                    null,
                                    null);
        if (cursor == null) {
            return false;
        }
        boolean areMatching = false;
        if (cursor.moveToFirst()) {
            Set<Integer> owners = new HashSet<Integer>();
            do {
                owners.add(cursor.getInt(cursor.getColumnIndex("ownership_status")));
            } while (cursor.moveToNext());
            // all owners are matching if all track entries have the same ownership status
            areMatching = (owners.size() == 1);
        }
        cursor.close();
        return areMatching;
    }
}

/*
 * Keeps Prime catalog playlists in two forms: rows saved with source 0 and offline rows saved with
 * source 1, whose luid is the source-0 luid prefixed with "localPrimePlaylist-". Fetch methods
 * read PrimePlaylistDatabase first and call MC2PlaylistApi only on a miss, then save the result
 * and mark it for expiry. Follow, download, delete and remove methods act on those stored rows,
 * notify content observers and pass downloads to MusicDownloader. Luids whose server unfollow
 * fails are kept as a string set in shared preferences for a later retry. The sync path compares
 * each offline row with its source-0 row and re-downloads it when the two differ.
 */
package com.amazon.mp3.prime;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.UnreferencedPrimePlaylistTracksHelper;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.platform.playback.capabilities.UpsellReason;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * All members are static. The only state shared between calls is the unfollow-luid set in shared
 * preferences, which the two synchronized helpers guard with the class lock.
 */
public class PrimePlaylistUtil {

    private static final String TAG = "PrimePlaylistUtil";
    /**
     * Accepts either exactly 10 letters or digits, or "PP" with an optional colon followed by
     * 8-4-4-4-12 groups of uppercase letters or digits, each hyphen optional. The ^ and $ anchors
     * make find() act as a whole-string match, so "AB12345678" matches but an 11-character id does
     * not.
     */
    private static final Pattern asinRegex = Pattern.compile("^(([A-Za-z0-9]{10})|(PP:?([A-Z0-9]){8}-?([A-Z0-9]){4}-?([A-Z0-9]){4}-?([A-Z0-9]){4}-?([A-Z0-9]){12}))$");

    /**
     * The cancel key has to equal the string passed to MusicDownloader.download, which
     * downloadPrimePlaylist builds from the same "cirrus" tracks content URI using the playlist
     * asin.
     */
    public static void cancelPrimePlaylistDownload(Context context, String primePlaylistLuid) {
        Uri uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", primePlaylistLuid);
        MusicDownloader musicDownloader = MusicDownloader.getInstance(context);
        musicDownloader.cancel(uri.toString());
        Log.verbose(TAG, "Cancelling the whole prime playlist download: %s", uri.toString());
    }

    /**
     * Returns the stored playlist only when it is followed or the cache table still holds its
     * asin. Otherwise it returns null, even when a row exists, and that null makes
     * fetchPrimePlaylist go to the server.
     */
    private static CatalogPlaylist checkCacheAndGetPlaylist(PrimePlaylistDatabase primePlaylists, String playlistAsin, int source) {
        CatalogPlaylist persistedPlaylist = primePlaylists.getPlaylist(playlistAsin, source);
        if (persistedPlaylist != null) {
            // For Cloud, even if it's not in the cache, it might be saved in the user's library as followed.  Use cache if either condition is met.
            if (persistedPlaylist.isFollowed() || primePlaylists.cacheContainsPrimePlaylist(persistedPlaylist.getAsin())) {
                return persistedPlaylist;
            }
        }
        return null;
    }

    /*
     * Creates a new Local Playlist entry in PrimePlaylistTable. If playlist already exists, it updates the entry.
     */
    static public Uri createOrUpdateLocalPrimePlaylist(Context context, Uri playlistUri) {
        // The catalog id taken from the URI is used as the lookup key for getPlaylist.
        // Precondition: a "cirrus" row for it must already be stored, because a null result fails
        // at getLuid on the next lines.
        String asin = MediaProvider.Playlists.getCatalogPlaylistId(playlistUri);
        CatalogPlaylist catalogPlaylist = getPlaylist(asin, "cirrus");
        final String localPlaylistLuid = "localPrimePlaylist-" + catalogPlaylist.getLuid();

        ContentValues cv = new ContentValues();
        cv.put("luid", localPlaylistLuid);
        cv.put("asin", asin);
        cv.put("version", catalogPlaylist.getVersion());
        cv.put("title", catalogPlaylist.getTitle());
        cv.put("description", catalogPlaylist.getDescription());
        // Source 1 marks the row as the offline copy; getAllLocalCatalogPlaylists and
        // isLocalPrimePlaylistUpdatable both select rows on this value.
        cv.put("source", 1);
        cv.put("is_following", catalogPlaylist.isFollowed());
        cv.put("art_url", catalogPlaylist.getBannerArtUrl());
        cv.put("thumbnail_art_url", catalogPlaylist.getThumbnailArtUrl());
        cv.put("is_prime", catalogPlaylist.isPrime());
        cv.put("is_nightwing", catalogPlaylist.isFree());
        cv.put("is_nightwing_on_demand", catalogPlaylist.isFreeOnDemand());
        cv.put("is_sonic_rush", catalogPlaylist.isSonicRush());
        cv.put("is_sonic_rush_on_demand", catalogPlaylist.isSonicRushOnDemand());
        cv.put("is_sonic_rush_golden", catalogPlaylist.isSonicRushGolden());

        Uri baseContentUri;
        Uri outputContentUri;

        // Shared user playlists carry an extra flag and are written through their own
        // "cirrus-local" URI. The returned URI is keyed by asin in both branches, so callers can
        // query the row they just wrote.
        if( MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(playlistUri)){
             cv.put("is_shared_user_playlist", catalogPlaylist.isSharedUserPlaylist());
             baseContentUri = MediaProvider.SharedUserPlaylists.getContentUri("cirrus-local");
             outputContentUri = MediaProvider.SharedUserPlaylists.getContentUri("cirrus-local", asin);
        }else{
            baseContentUri = MediaProvider.PrimePlaylists.getContentUri("cirrus-local");
            outputContentUri = MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin);
        }

        Log.debug(TAG, "Create or update Local Playlist in PrimePlaylist table: " + asin);

        // Writes through the base URI. insertOrUpdateLocalPrimePlaylist decides between insert and
        // update by looking up the prefixed local luid, so calling this again for the same
        // playlist updates the row instead of adding a second one.
        insertOrUpdateLocalPrimePlaylist(context, baseContentUri, localPlaylistLuid, cv);

        return outputContentUri;
    }

    /**
     * This method will delete a prime playlist with the given luid.
     *
     * @param luid The luid of the prime playlist.
     * @throws IllegalStateException when the luid is empty or null.
     */
    public static void deleteOfflinePrimePlaylist(Context context, String luid) {
        // Passes null track asins, so resetPrimePlaylistTracksDownloadState works out the affected
        // tracks itself.
        deleteOfflinePrimePlaylist(context, luid, null);
    }

    /**
     * This method will delete a prime playlist with the given luid.
     *
     * @param localLuid The luid of the prime playlist.
     * @param trackAsins asins of the tracks that should be removed
     * @throws IllegalStateException when the luid is empty or null.
     */
    public static void deleteOfflinePrimePlaylist(final Context context, String localLuid, final List<String> trackAsins) {
        // Checked before any database work, so an empty luid leaves every table untouched.
        if (TextUtils.isEmpty(localLuid)) {
            throw new IllegalStateException("prime playlist luid null or empty!");
        }

        PrimePlaylistDatabaseManager primePlaylistDatabaseManager = new PrimePlaylistDatabaseManager(context);

        // Deletes the offline row found by its prefixed luid. The next line strips the prefix to
        // find the source-0 row whose download state has to be reset.
        primePlaylistDatabaseManager.delete(primePlaylistDatabaseManager.getPlaylistIdByCloudId(localLuid));
        final long primePlaylistId = primePlaylistDatabaseManager.getPlaylistIdByCloudId(localLuid.replace("localPrimePlaylist-", ""));
        resetPrimePlaylistDownloadState(context, primePlaylistId);
        // Runs after the offline row is deleted, so tracks that only that row referenced are
        // removed. The track reset that follows depends on this: with null asins, it treats a
        // track as orphaned when no source-1 track row for it remains.
        deleteUnreferencedPrimePlaylistTracks(context);
        resetPrimePlaylistTracksDownloadState(context, primePlaylistId, trackAsins);

        // The flag is recomputed after the delete, so it turns false once the last offline
        // playlist is gone.
        SettingsUtil.setHasOfflinePrimePlaylists(
                context, primePlaylistDatabaseManager.hasPrimePlaylists("cirrus-local"));

        Log.verbose(TAG, "removing offline prime playlist: %s", localLuid);

        // Only the local notification URI is signalled; observers of the source-0 URIs are not
        // told.
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
    }

    /**
     * Deletes tracks from the PrimePlaylistTracks table if they are not referenced anymore in the PrimePlaylistToTrack table.
     * @param context application context
     */
    public static void deleteUnreferencedPrimePlaylistTracks(Context context) {
        // Works on the writable Cirrus database directly rather than through the content resolver,
        // so no observer notification comes from this call.
        new UnreferencedPrimePlaylistTracksHelper()
                .deleteUnreferencedPrimePlaylistTracks(context, CirrusDatabase.getWritableDatabase(context));
    }

    /**
     * Only UpsellReason.NotDownloadable blocks the download. Any other upsell reason, or none,
     * still starts it.
     */
    public static void downloadPrimePlaylist(Context context, CatalogPlaylist playlist, boolean useCellularNetwork, boolean shouldResume) {
        String asin = playlist.getAsin();
        UpsellReason upsell = new EligibilityUtil().getUpsell(playlist);

        if (UpsellReason.NotDownloadable == upsell) {
            Log.error(TAG, "Cannot initiate download of Catalog playlist asin" + asin + " reason: "+upsell );
            return;
        }

        // The same "cirrus" tracks URI is both the download key and the unpack target.
        // cancelPrimePlaylistDownload builds the same URI to cancel by key.
        Uri uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", asin);
        // The notification icon comes from the image cache entry for this asin's Prime playlist
        // thumbnail.
        Uri icon = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), asin);
        NotificationInfo info = new NotificationInfo(playlist.getTitle(), null, icon.toString());

        // shouldResume and useCellularNetwork are passed through unchanged; updateLocalPlaylists
        // calls this with cellular false and its networkChangeRetry flag as shouldResume.
        MusicDownloader.getInstance(context).download(uri.toString(), // key to download - as a string
                uri,                 		// unpack-to content uri
                info,          		        // content for the notification bar
                false,
                useCellularNetwork,
                null,
                shouldResume);
    }

    /**
     * Uses a new MC2PlaylistApi. The overload below takes the api as a parameter so callers can
     * supply their own.
     */
    public static CatalogPlaylist fetchEntityPlaylist(PrimePlaylistDatabase primePlaylists, int source, String seedId, PlaylistSeedEntityType entityType) throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException, ServiceException {
        return fetchEntityPlaylist(primePlaylists, source, seedId, entityType, new MC2PlaylistApi());
    }

    public static CatalogPlaylist fetchEntityPlaylist(PrimePlaylistDatabase primePlaylists, int source, String seedId, PlaylistSeedEntityType entityType, MC2PlaylistApi api) throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException, ServiceException {
        // Unlike fetchPrimePlaylist, there is no cache check: every call hits the server and
        // overwrites the stored row.
        CatalogPlaylist catalogPlaylist = api.getEntityPlaylistBySeed(seedId, entityType);
        if (catalogPlaylist != null) {
            primePlaylists.save(catalogPlaylist, source, true);
            // Expiry is marked under the asin the server returned, not under seedId, so later
            // lookups must use the returned playlist's asin.
            primePlaylists.markForExpiry(catalogPlaylist.getAsin());
        } else {
            // A null server reply is reported as an incomplete result, so callers never receive
            // null from this method.
            throw new AbstractHttpClient.IncompleteResultException();
        }

        return catalogPlaylist;
    }

    public static CatalogPlaylist fetchPrimePlaylist(PrimePlaylistDatabase primePlaylists, int source, String playlistAsin) throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException, ServiceException {
        // Uses a new MC2PlaylistApi; the protected overload takes the api as a parameter so
        // callers can supply their own.
        return fetchPrimePlaylist(primePlaylists, source, playlistAsin, new MC2PlaylistApi());
    }

    protected static CatalogPlaylist fetchPrimePlaylist(PrimePlaylistDatabase primePlaylists, int source, String playlistAsin, MC2PlaylistApi api) throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException, ServiceException {
        // Cache-first: a followed or still-cached stored row is returned with no network call.
        CatalogPlaylist catalogPlaylist = checkCacheAndGetPlaylist(primePlaylists, playlistAsin, source);
        if (catalogPlaylist == null) {
            // Picks the request by the id's shape. "AB12345678" matches asinRegex and goes to
            // getPrimePlaylistByAsin; a value such as "abc" does not and goes to getPlaylistByKey.
            catalogPlaylist = isAsin(playlistAsin)
                    ? api.getPrimePlaylistByAsin(playlistAsin)
                    : api.getPlaylistByKey(playlistAsin);

            if (catalogPlaylist != null) {
                // The server can return a playlist that is already stored under a different asin.
                // It is matched by luid within the same source.
                CatalogPlaylist existing = primePlaylists.getPlaylistByLuid(catalogPlaylist.getLuid(), source);
                if (existing != null) {
                    // For source 1 the stored copy wins: it is returned as is, and nothing is
                    // saved or marked for expiry.
                    if (source == 1) {
                        Log.debug(TAG, "Requested local CatalogPlaylist with asin " + playlistAsin +
                                " already saved in library with different asin.  Returning cached data " +
                                "with luid %s, asin %s, version %s, and followed state %s",
                                existing.getLuid(), existing.getAsin(), existing.getVersion(), existing.isFollowed());
                        return existing;
                    } else {
                        // If the server returned the same playlist with a different asin, apply
                        // its followed state to the server returned version if we have not
                        // received followed state.
                        if (!catalogPlaylist.isFollowed()) {
                            // For other sources the server copy is kept, but a stored
                            // followed=true is carried over when the server reply is not followed,
                            // so a follow is not lost.
                            catalogPlaylist.setFollowed(existing.isFollowed());
                        }
                        // if the version is not in the incoming playlist, grab it from
                        // existing
                        if (TextUtils.isEmpty(catalogPlaylist.getVersion())) {
                            // Only an empty version is filled in from the stored row. A version
                            // sent by the server always replaces the stored one.
                            catalogPlaylist.setVersion(existing.getVersion());
                        }
                    }
                }

                Log.debug(TAG, "Save Prime Playlist to db with luid %s asin %s, version %s, and followed state %s", catalogPlaylist.getLuid(), playlistAsin, catalogPlaylist.getVersion(), catalogPlaylist.isFollowed());
                // Saved and marked for expiry under the requested id rather than the returned
                // asin, so the next checkCacheAndGetPlaylist call for the same id finds the row.
                primePlaylists.save(catalogPlaylist, source, true);
                primePlaylists.markForExpiry(playlistAsin);
            } else {
                // A null server reply becomes IncompleteResultException, the same as in
                // fetchEntityPlaylist.
                throw new AbstractHttpClient.IncompleteResultException();
            }
        } else {
            Log.debug(TAG, "Prime Playlist already in db with asin: " + playlistAsin);
        }

        return catalogPlaylist;
    }

    /**
     * Any stored row for this asin is returned as is. There is no followed or cache-table check
     * here, unlike fetchPrimePlaylist, so a stored shared playlist is not refetched by this
     * method.
     */
    public static CatalogPlaylist fetchSharedUserPlaylist(PrimePlaylistDatabase primePlaylists, int source, String playlistAsin) throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException, ServiceException {
        final MC2PlaylistApi api = new MC2PlaylistApi();
        CatalogPlaylist playlist = primePlaylists.getPlaylist(playlistAsin, source);
        if(playlist == null) {
            playlist = api.getPlaylistByKey(playlistAsin);
            if (playlist != null) {
                // The requested key is forced onto the server copy as its asin, so the save and
                // the expiry mark both use the key that later getPlaylist lookups pass.
                if (!playlistAsin.equals(playlist.getAsin())) {
                    playlist.setAsin(playlistAsin);
                }
                primePlaylists.save(playlist, source, true);
                primePlaylists.markForExpiry(playlistAsin);
            } else {
                throw new AbstractHttpClient.IncompleteResultException();
            }
        }

        return playlist;
    }

    public static CatalogPlaylist followPrimePlaylist(final Context context, PrimePlaylistDatabase primePlaylists, int source, String playlistAsin) throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException, ServiceException {
        final MC2PlaylistApi mc2PlaylistApi = new MC2PlaylistApi();
        // The server follow runs first; if it throws, nothing is fetched or changed locally.
        final String serverUuid = mc2PlaylistApi.followPlaylistByAsin(context, playlistAsin);

        // May return cached data without a network call; fetchPrimePlaylist's cache rules apply.
        CatalogPlaylist catalogPlaylist = fetchPrimePlaylist(primePlaylists, source, playlistAsin);

        // Stores the follow locally together with the uuid returned by the server call above.
        primePlaylists.follow(playlistAsin, serverUuid);

        // Observers are notified on the string source id, derived from the numeric source, for
        // both the filter URI with an empty filter and the base playlists URI.
        String stringSource = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source);
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(CirrusDatabase.Playlists.getFilterContentUri(stringSource, ""), null);
        resolver.notifyChange(CirrusDatabase.Playlists.getContentUri(stringSource), null);

        // Notify user that they have followed the right playlist
        final String toastMessage = context.getString(R.string.dmusic_follow_toast_message);

        // The toast is posted to the main looper, so this method can run on a background thread
        // while the toast is still shown on the UI thread.
        Handler uiMessage = new Handler(context.getMainLooper());
        uiMessage.post(new Runnable() {
            @Override
            public void run() {
                BauhausToastUtils.showDefaultToast(context, toastMessage, Toast.LENGTH_SHORT);
            }
        });

        Log.debug(TAG, "Successfully added %s with %s", playlistAsin, serverUuid);
        return catalogPlaylist;
    }

    /**
     * Get all local prime playlists on a source of LOCAL, these playlists are on the following list
     * @param sqliteDatabase SqliteDatabase
     * @return Cursor A cursor with luid and asin
     */
    private static Cursor getAllLocalCatalogPlaylists(SQLiteDatabase sqliteDatabase) {
        // Reads the table directly with no ordering. Each row gives the offline luid, which still
        // carries the "localPrimePlaylist-" prefix, and its asin.
        return sqliteDatabase.query(
                "PrimePlaylists",
                new String[]{"asin", "luid"},
                "source = 1",
                null,
                null,
                null,
                null);
    }
    
    /**
     * Get all local prime playlists, some of these playlists may not had the tracks, check the playlist
     * toTrackTable to find out the complete list.
     * @param context Context
     * @return Cursor A cursor on the prime playlists table
     */
    public static Cursor getAllLocalPrimePlaylists(Context context) {
        // Goes through the content provider and returns all columns. The caller owns the cursor
        // and must close it, as the three scanning methods below do.
        return context.getContentResolver().query(
                MediaProvider.PrimePlaylists.getContentUri("cirrus-local"),
                null,
                null,
                null,
                null);
    }

    /**
     * @param context Context
     * @return List List of all prime Playlists that are in a local Prime Playlist state
     */
    @SuppressWarnings("null")
    public static List<CatalogPlaylist> getAllPrimePlaylists(Context context) {

        // For each offline playlist, opens its per-asin cursor and keeps the playlist when the
        // first row, read as a track, has a download state other than 5. Resetting a download
        // elsewhere in this class writes 5. Any exception is logged, and the method returns
        // whatever was collected up to that point.
        List<CatalogPlaylist> primePlaylists = new ArrayList<CatalogPlaylist>();
        Cursor localPrimePlaylistsCursor = getAllLocalPrimePlaylists(context);

        try {
            while (localPrimePlaylistsCursor != null && localPrimePlaylistsCursor.moveToNext()) {
                String asin = localPrimePlaylistsCursor.getString(localPrimePlaylistsCursor.getColumnIndex("asin"));
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                            MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin),
                            null,
                            null,
                            null,
                            null);

                    // Only the first row is checked. An empty or null cursor means the playlist is
                    // left out.
                    if (null != cursor && cursor.moveToNext()
                            && AmazonApplication.getLibraryItemFactory().getTrack(cursor).getDownloadState() != 5) {
                        Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin);
                        CatalogPlaylist primePlaylist = AmazonApplication.getLibraryItemFactory().getPrimePlaylist(uri);
                        primePlaylists.add(primePlaylist);
                    }
                } finally {
                    // The inner cursor is closed on every iteration, even when the first-track
                    // check throws.
                    DbUtil.closeCursor(cursor);
                }
            }
        } catch(Exception ie) {
            Log.error(TAG, ie.getMessage());
        } finally {
            DbUtil.closeCursor(localPrimePlaylistsCursor);
        }
        return primePlaylists;
    }
    /**
     * Read-and-clear runs under the class lock that mergeLuidsBackToCache also holds, so a
     * concurrent merge cannot be lost between the read and the removal. Returns null, and removes
     * nothing, when the set is missing or empty.
     */
    private static synchronized Set<String> getAndClearCachedUnfollowLuids(Context context) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);

        String primeCachedUnfollowLuidsKey = getPrimeCachedUnfollowLuidsKey(context);
        Set<String> cachedUnfollowLuids = prefs.getStringSet(primeCachedUnfollowLuidsKey, null);

        if (cachedUnfollowLuids != null && !cachedUnfollowLuids.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(primeCachedUnfollowLuidsKey);
            // apply() commits asynchronously. The in-memory preferences already show the key as
            // removed when the method returns.
            editor.apply();

            return cachedUnfollowLuids;
        }

        return null;
    }

    /**
     * Precondition: a row with this luid must exist in the given source, or getAsin fails on null.
     */
    public static String getAsin(PrimePlaylistDatabase primePlaylists, String luid, int source) {
        CatalogPlaylist catalogPlaylist = primePlaylists.getPlaylistByLuid(luid, source);
        String asin = catalogPlaylist.getAsin();
        return asin;
    }

    /**
     * replace removes every occurrence of the prefix. For example, "localPrimePlaylist-X" becomes
     * "X", and a luid without the prefix is returned unchanged.
     */
    private static String getCloudLuidFromLocalPrimePlaylist(String localPlaylistLuid) {
        return localPlaylistLuid.replace("localPrimePlaylist-", "");
    }

    /**
     * The value passed in is looked up as a luid, not as an asin. A missing row counts as not
     * followed.
     */
    public static boolean getExistingFollowedState(PrimePlaylistDatabase primePlaylists, String playlistAsin, int source) {
        CatalogPlaylist persistedPlaylist = primePlaylists.getPlaylistByLuid(playlistAsin, source);
        return persistedPlaylist != null ? persistedPlaylist.isFollowed() : false;
    }

    /**
     * Helper method to get a list of all downloaded Prime Playlists that contain a track the user can't play
     * offline because the user has no Katana subscription.
     *
     * @param context - the application context
     * @return - the list of Prime Playlists that can't be played
     */
    public static List<CatalogPlaylist> getKatanaQualityDownloadedPrimePlaylists(Context context) {
        // Unlike getPrimePlaylistsWithMissingTracks, this checks every track row of each offline
        // playlist. The first track whose offline-play reason is "no Katana subscription" adds the
        // playlist and stops the scan of that playlist, so each playlist is added at most once.
        List<CatalogPlaylist> unplayablePlaylists = new ArrayList<CatalogPlaylist>();
        Cursor localPrimePlaylistsCursor = getAllLocalPrimePlaylists(context);

        try {
            while (localPrimePlaylistsCursor != null && localPrimePlaylistsCursor.moveToNext()) {
                String asin = localPrimePlaylistsCursor.getString(localPrimePlaylistsCursor.getColumnIndex("asin"));
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                            MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin),
                            null,
                            null,
                            null,
                            null);

                    while (cursor != null && cursor.moveToNext()){
                        ContentUnavailableReason reason = ContentAccessUtil.getCatalogContentUnavailableReason(
                                AmazonApplication.getLibraryItemFactory().getTrack(cursor),
                                ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);

                        // Other unavailable reasons do not affect the result; only this one marks
                        // the playlist as unplayable.
                        if (ContentUnavailableReason.CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION == reason) {
                            // if one track has this problem, we can break out of the loop over the tracks to gain some
                            // performance.  We treat the playlist as unplayable anyway.
                            Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin);
                            CatalogPlaylist primePlaylist = AmazonApplication.getLibraryItemFactory().getPrimePlaylist(uri);
                            unplayablePlaylists.add(primePlaylist);
                            break;
                        }
                    }
                } finally {
                    DbUtil.closeCursor(cursor);
                }
            }
        } catch(Exception ie) {
            Log.error(TAG, ie.getMessage());
        } finally {
            DbUtil.closeCursor(localPrimePlaylistsCursor);
        }

        return unplayablePlaylists;
    }

    /**
     * Adds the whole track count of every playlist whose first track is missing on disk, not only
     * the tracks that are missing. Two such playlists of 10 and 15 tracks give 25.
     */
    public static int getNumberOfMissingPrimePlaylistTracks(Context context) {
        List<CatalogPlaylist> missingTrackPlaylists = PrimePlaylistUtil.getPrimePlaylistsWithMissingTracks(context);
        int numberOfTracksMissing = 0;
        for (CatalogPlaylist playlist : missingTrackPlaylists) {
            numberOfTracksMissing += playlist.getTrackCount();
        }
        Log.debug(TAG, numberOfTracksMissing + " missing Prime Playlist Tracks found.");
        return numberOfTracksMissing;
    }

    /**
     * The string source is converted to its numeric id first. createOrUpdateLocalPrimePlaylist
     * passes a catalog asin as the luid argument.
     */
    public static CatalogPlaylist getPlaylist(String luid, String source) {
        PrimePlaylistDatabaseManager dbm = new PrimePlaylistDatabaseManager();
        return dbm.getPlaylist(luid, PrimePlaylistsTable.translateSource(source));
    }

    /**
     * The preferences key comes from a string resource, so reading and writing use the same key.
     */
    private static String getPrimeCachedUnfollowLuidsKey(Context context) {
        return context.getString(R.string.setting_key_prime_cached_unfollow_luids_key);
    }

    /**
     * Helper method to get a list of all downloaded Prime Playlists whose first track is missing on disk
     *
     * @param context - the application context
     * @return - the list of Prime Playlists with a missing track.
     */
    public static List<CatalogPlaylist> getPrimePlaylistsWithMissingTracks(Context context) {
        // Only the first track row of each offline playlist is checked; a playlist whose later
        // tracks are missing is not reported.
        List<CatalogPlaylist> missingTracksPlaylists = new ArrayList<CatalogPlaylist>();
        Cursor localPrimePlaylistsCursor = getAllLocalPrimePlaylists(context);

        try {
            while (localPrimePlaylistsCursor != null && localPrimePlaylistsCursor.moveToNext()) {
                String asin = localPrimePlaylistsCursor.getString(localPrimePlaylistsCursor.getColumnIndex("asin"));
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                            MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin),
                            null,
                            null,
                            null,
                            null);

                    if (cursor.moveToNext()){
                        ContentUnavailableReason reason = ContentAccessUtil.getCatalogContentUnavailableReason(
                                AmazonApplication.getLibraryItemFactory().getTrack(cursor),
                                ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);

                        // Only FILE_DOES_NOT_EXIST_ON_DISK counts. A track that is unavailable for
                        // any other reason leaves the playlist out.
                        if (ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK == reason) {
                            Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin);
                            CatalogPlaylist primePlaylist = AmazonApplication.getLibraryItemFactory().getPrimePlaylist(uri);
                            missingTracksPlaylists.add(primePlaylist);
                        }
                    }
                } finally {
                    DbUtil.closeCursor(cursor);
                }
            }
        } catch(Exception ie) {
            Log.error(TAG, ie.getMessage());
        } finally {
            DbUtil.closeCursor(localPrimePlaylistsCursor);
        }

        return missingTracksPlaylists;
    }

    public static boolean hasUnfinishedPrimePlaylistDownloads(Context context)
    {
        // True as soon as one row has a download_state outside 0, 2, 5 and -1; moveToFirst is
        // enough, so the rows are never read.
        boolean unfishedDownloads = false;
        SQLiteDatabase sqlitedb = CirrusDatabase.getReadOnlyDatabase(context);

        Cursor unfinishedDownloadsCursor = null;
        try {

            String s = "SELECT luid,download_state FROM PrimePlaylists WHERE download_state!=0"
            +" AND download_state!=2 AND download_state!=5 AND download_state!=-1";

            unfinishedDownloadsCursor = sqlitedb.rawQuery(s, null);
            if (null != unfinishedDownloadsCursor && unfinishedDownloadsCursor.moveToFirst()) {
                unfishedDownloads = true;
            }
        } finally {
            // The cursor is closed even when rawQuery or moveToFirst throws.
            DbUtil.closeCursor(unfinishedDownloadsCursor);
        }
        return unfishedDownloads;
    }

    /**
     * 
     * @param context The context
     * @param uri The contentUri of insertion
     * @param localPlaylistLuid luid of local playlist entry
     * @param cv contentvalue for update and insert.
     */
    private static void insertOrUpdateLocalPrimePlaylist(Context context, Uri uri, String localPlaylistLuid,
            ContentValues cv) {
        // Writes go through the content resolver with the URI chosen by the caller, so the
        // provider for that URI handles the insert or update.
        ContentResolver resolver = context.getContentResolver();

        // -1 means no row with this local luid was found, which sends the values to insert instead
        // of update.
        long existingLocalPrimePlaylistId = -1;
        PrimePlaylistDatabaseManager primePlaylistDatabaseManager = new PrimePlaylistDatabaseManager();
        existingLocalPrimePlaylistId = primePlaylistDatabaseManager
                .getPlaylistIdByCloudId(localPlaylistLuid);

        if(existingLocalPrimePlaylistId != -1){
            //Update instead of insert
            Log.debug(TAG, "Playlist already exists, updating it: " + localPlaylistLuid);

            // The update targets the row by its _id and sends every column in cv, so fields such
            // as the title are overwritten each time.
            final String whereClause = "_id=?";
            final String[] whereArgs = {String.valueOf(existingLocalPrimePlaylistId)};

            int rowsUpdated = resolver.update(uri, cv, whereClause, whereArgs);
            Log.debug(TAG, String.format(" %s rows were updated on updating prime playlist: %s", rowsUpdated,localPlaylistLuid));

        } else {
            //Insert the new playlist, will be used in displaying this prime playlist in download manager
            resolver.insert(uri, cv);
        }
    }

    /**
     * Check if any prime playlist tracks are missing
     *
     * @param context - the application context
     * @return true if Prime Playlist tracks as missing
     */
    public static boolean isAnyPrimePlaylistTrackMissing(Context context) {
        // A playlist whose first track is missing but whose track count is 0 adds nothing, so it
        // does not make this return true.
        int numberOfPrimePlaylistTracksMissing = PrimePlaylistUtil.getNumberOfMissingPrimePlaylistTracks(context);

        if (numberOfPrimePlaylistTracksMissing > 0) {
            return true;
        }
        return false;
    }

    /**
     * Null returns false, so callers such as fetchPrimePlaylist send a null id to the key-based
     * lookup.
     */
    public static boolean isAsin(String id) {
        return id != null && asinRegex.matcher(id).find();
    }

    public static boolean isLocalPrimePlaylistUpdatable(PrimePlaylistDatabase primePlaylists,
            CatalogPlaylist playlist) {
        // A null playlist or luid means there is nothing to compare, so the result is "not
        // updatable".
        if (playlist == null || playlist.getLuid() == null) {
            return false;
        }

        // The offline copy is found by the prefixed luid in source 1. A playlist that was never
        // downloaded is not updatable.
        CatalogPlaylist localPlaylist = primePlaylists.getPlaylistByLuid(
                "localPrimePlaylist-" + playlist.getLuid(), 1);

        if (localPlaylist == null) {
            return false;
        }

        // Any difference reported by equalsPlaylist counts, not only a higher version. The result
        // is true whenever the two copies are not equal.
        return !playlist.equalsPlaylist(localPlaylist);
    }

    /**
     * Runs only for a non-empty input. It clears the stored set, adds those luids into the
     * caller's set and writes the union back. Stored {a} plus failed {b} leaves {a, b}. The
     * caller's set is changed in place, and the nested synchronized call takes the same class
     * lock, which Java allows because the lock is reentrant.
     */
    private synchronized static void mergeLuidsBackToCache(Context context, Set<String> unfollowLuids) {
        if (unfollowLuids != null && !unfollowLuids.isEmpty()) {
            Set<String> cachedUnfollowLuids = getAndClearCachedUnfollowLuids(context);
            if (cachedUnfollowLuids != null && !cachedUnfollowLuids.isEmpty()) {
                unfollowLuids.addAll(cachedUnfollowLuids);
            }

            String primeCachedUnfollowLuidsKey = getPrimeCachedUnfollowLuidsKey(context);
            SharedPreferences prefs = SettingsUtil.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet(primeCachedUnfollowLuidsKey, unfollowLuids);
            editor.apply();
        }
    }

    /** Unfollow/Remove all existing prime playlists
     * @param context Context (MP3 activity)
     * @param toServer if true, also call the server to perform unfollow
     */
    public static void removeAllPrimePlaylists(Context context, boolean toServer) {
        // The luid collection and the four table deletes share one transaction. Any error is
        // logged and swallowed, and endTransaction then rolls back unless setTransactionSuccessful
        // was reached.
        Log.info(TAG, "delete prime playlists from local database");
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        Set<String> unfollowLuids = new HashSet<String>();
        try {
            // Get the list of followed playlists from db
            if (toServer) {
                // Followed luids are read before the delete, because the rows that would tell
                // which playlists were followed are gone afterwards. DISTINCT stops a luid stored
                // in several rows from being sent twice.
                String selection = "is_following = 1";
                cursor = db.query(
                        true, // distinct
                        "PrimePlaylists",
                        new String[] {"luid"},
                        selection,
                        null,
                        null,
                        null,
                        null,
                        null);

                final int colLuid = cursor.getColumnIndex("luid");
                while (cursor.moveToNext()) {
                    unfollowLuids.add(cursor.getString(colLuid));
                }
            }

            // delete
            db.execSQL("DELETE FROM PrimePlaylistsCacheTimes");
            // Link and track rows are deleted before the playlist rows, and the cache-time rows
            // before those.
            db.execSQL("DELETE FROM PrimePlaylistToTrack");
            db.execSQL("DELETE FROM PrimePlaylistTracks");
            db.execSQL("DELETE FROM PrimePlaylists");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Log.error(TAG, "Error while removing prime Playlists due to: " + e.getMessage());
        } finally {
            // cursor is null when the followed playlists were not queried
            try {
                // Without toServer the cursor is never opened, so this null check is needed. Close
                // and endTransaction each have their own catch, so a failure in one still lets the
                // other run.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                Log.error(TAG, "Failed to close cursor for : " + e.getMessage());
            }

            try {
                db.endTransaction();
            } catch (Throwable e) {
                Log.error(TAG, "Failed to close database : " + e.getMessage());
            }
        }

        // The server unfollow runs after the transaction has ended, whether or not the deletes
        // committed, using whatever luids were gathered. Failures are re-cached by
        // unfollowPrimePlaylistsFromServer.
        if (toServer) {
            unfollowPrimePlaylistsFromServer(context, unfollowLuids);
        }

        ContentResolver resolver = context.getContentResolver();
        // Observers are told on the general Cirrus URI, and cached track counts are recalculated
        // because the track tables were emptied.
        resolver.notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        CirrusDatabaseUtil.updateAllCachedTrackCounts(context);
    }

    /**
     * Sets download_state to 5 on the playlist row with this _id. If no row matches, nothing
     * changes and no error is raised.
     */
    private static void resetPrimePlaylistDownloadState(Context context,
                                                         long playlistId) {
        final SQLiteDatabase database = CirrusDatabase.getWritableDatabase(context);
        final String whereClause = "_id = ?";
        final String[] args = new String[] { String.valueOf(playlistId) };
        final ContentValues cv = new ContentValues();
        cv.put("download_state", 5);
        database.update("PrimePlaylists", cv, whereClause, args);
    }

    private static void resetPrimePlaylistTracksDownloadState(Context context, long playlistId, List<String> trackAsins) {
        // With no asins given, the list is rebuilt from the source-0 playlist's tracks. A track is
        // kept when no source-1 track row remains, and deleteOfflinePrimePlaylist has already
        // removed orphaned tracks before this runs.
        if (trackAsins == null) {
            trackAsins = new ArrayList<String>();
            // we dont know what the asins of the deleted tracks, so we need to figure out
            // so iterate over all tracks for this playlist and filter out the tracks that exist on another
            // playlist as well
            PrimePlaylistDatabaseManager dbMgr = new PrimePlaylistDatabaseManager();
            CatalogPlaylist parentPlaylist = dbMgr.getPlaylist(playlistId, PrimePlaylistsTable.translateSource("cirrus"), null);
            for (CatalogPlaylistTrack track : parentPlaylist.getTracks()) {
                String asin = track.getAsin();
                if (dbMgr.getTrack(asin, 1) == null) {
                    trackAsins.add(asin);
                }
            }
        }

        // An empty list returns early, so no update runs with an empty asin filter.
        if (trackAsins.isEmpty()) {
            return;
        }
        final SQLiteDatabase database = CirrusDatabase.getWritableDatabase(context);
        final ContentValues cv = new ContentValues();
        cv.put("download_state", 5);

        // WhereClause builds the asin match and its bound arguments from the list, so each asin
        // goes in as an argument rather than as SQL text.
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("asin", trackAsins);
        database.update("PrimePlaylistTracks", cv, whereClause.getClause(), whereClause.getArgs());
    }

    /**
     * Returns true when nothing is cached. On failure, unfollowPrimePlaylistsFromServer merges the
     * luids back, so they stay queued for the next retry.
     */
    public static boolean retryFailedUnfollowPrimePlaylists(Context context) {
        boolean unfollowSuccess = true;
        Set<String> cachedUnfollowLuids = getAndClearCachedUnfollowLuids(context);
        if (cachedUnfollowLuids != null && !cachedUnfollowLuids.isEmpty()) {
            unfollowSuccess = unfollowPrimePlaylistsFromServer(context, cachedUnfollowLuids);
        }
        return unfollowSuccess;
    }

    private static boolean unfollowPrimePlaylistsFromServer(Context context, Set<String> unfollowLuids)  {
        MC2PlaylistApi mc2PlaylistApi = new MC2PlaylistApi();

        // Starts false, so an exception before the server answers also counts as a failure.
        boolean unfollowSuccess = false;
        try{
            // The set is copied into a list for the request. If the server returns false, the same
            // luids are merged back into the stored set so a later retry can send them again.
            unfollowSuccess = mc2PlaylistApi.deletePlaylists(context, new ArrayList<String>(unfollowLuids));

            // An explicit false from the server re-caches the luids. An exception is logged,
            // re-caches them too and returns false.
            if (!unfollowSuccess) {
                // re-cache the failed luids so we can try again
                // down the road
                mergeLuidsBackToCache(context, unfollowLuids);
            }
        } catch (Exception ex) { // on exception, this unfollow All will be considered fail
            // An exception is treated the same as a false reply: it is logged, the result is false
            // and the luids are re-cached.
            Log.error(TAG, "Unfollow All Prime Playlists failed with exception: " + ex.getMessage());
            unfollowSuccess = false;
            mergeLuidsBackToCache(context, unfollowLuids);
        }

        return unfollowSuccess;
    }

    /**
     * Gets all local prime playlists and compares each with the stored cloud copy of the playlist.
     * If the local playlist is out of sync with the cloud version it will automatically download
     * the new playlist.  This is one place where local playlists can get updated.
     * @param context Context (Service)
     * @param cirrusDatabase CirrusDatabase
     * @param customerDatabase CustomerDatabase
     * @param unfollowLuids - unfollow luids retrieved from server so we can skip checking version on local playlists
     * @return int total number of local playlists that were checked for an update.
     */
    public static int updateAllLocalPlaylists(Context context,
            SQLiteDatabase cirrusDatabase, PrimePlaylistDatabase customerDatabase, Set<String> unfollowLuids) {
        // Counts every offline row that was handed to updateLocalPlaylists, whether or not a
        // re-download started. Three offline rows with one luid in unfollowLuids return 2. An
        // exception stops the loop and the count so far is returned.
        Log.debug(TAG, "Triggering local catalog playlists update if out of sync with cloud playlist");
        int numPlaylistsNeedingUpdate = 0;

        Cursor allLocalPlaylistsAsin = getAllLocalCatalogPlaylists(cirrusDatabase);

        // A null cursor returns 0 at once.
        if (allLocalPlaylistsAsin == null) {
            return numPlaylistsNeedingUpdate;
        }
        int cloudLuidColumn = allLocalPlaylistsAsin.getColumnIndex("luid");
        try {
            while (allLocalPlaylistsAsin.moveToNext()) {
                String localPlaylistLuid = allLocalPlaylistsAsin.getString(cloudLuidColumn);
                // unfollowLuids holds source-0 luids, so the prefix is stripped before the
                // membership test.
                String cloudPlaylistLuid = getCloudLuidFromLocalPrimePlaylist(localPlaylistLuid);

                // in most cases we can skip update the local playlist if the playlist have the same version
                // the exception is that un-followed import playlists will always have the same version
                // so we need to skip update them
                boolean unfollowedImport = false;
                // A playlist the server reported as unfollowed is skipped and not counted.
                if (unfollowLuids != null && unfollowLuids.contains(cloudPlaylistLuid)) {
                    unfollowedImport = true;
                }

                if (unfollowedImport) {
                    continue;
                }
                updateLocalPlaylists(context, cloudPlaylistLuid, customerDatabase);
                numPlaylistsNeedingUpdate++;
            }
        } catch (Exception e) {
            Log.debug(TAG, "Unable to finish syncing local playlists, exception thrown: " + e);
        } finally {
            DbUtil.closeCursor(allLocalPlaylistsAsin);
        }

        return numPlaylistsNeedingUpdate;
    }

    /**
     * Check for if the local playlist needs update, like it has lower version, and automatically re-download it.
     */
    public static void updateLocalPlaylists(Context context, String playlistCloudLuid, PrimePlaylistDatabase customerDatabase) {
        // Defaults networkChangeRetry to false, so the download starts without resuming.
        updateLocalPlaylists(context, playlistCloudLuid, customerDatabase, false);
    }

    /**
     * The source-0 row is compared with its offline copy. When they differ, the playlist is
     * downloaded over non-cellular networks only, with networkChangeRetry passed as shouldResume.
     * Every exception is logged at debug level and not rethrown.
     */
    public static void updateLocalPlaylists(Context context, String playlistCloudLuid, PrimePlaylistDatabase customerDatabase, boolean networkChangeRetry) {
        try {
            CatalogPlaylist cloudPlaylist = customerDatabase.getPlaylistByLuid(playlistCloudLuid, 0);

            if (cloudPlaylist != null && isLocalPrimePlaylistUpdatable(customerDatabase, cloudPlaylist)) {
                Log.debug(TAG, "Local catalog playlist is out of sync with the cloud copy, triggering re-download: " + playlistCloudLuid);

                downloadPrimePlaylist(context, cloudPlaylist, false, networkChangeRetry);
            } else {
                Log.debug(TAG, "Local catalog playlist is uptodate: " + playlistCloudLuid);
            }
        } catch (Exception e) {
            Log.debug(TAG, "Unable to finish syncing local playlists, exception thrown: " + e);
        }
    }

    /**
     * function to update the new version of a local prime playlist
     */
    public static void updateLocalPrimePlaylistVersion(Context context, String playlistLuid,
            String newVersion) {
        // Only the version column of the offline row, matched by its prefixed luid, is changed;
        // the other columns and the source-0 row stay as they are.
        String localPlaylistLuid = "localPrimePlaylist-" + playlistLuid;
        ContentValues cv = new ContentValues();
        cv.put("version", newVersion);

        SQLiteDatabase sqliteDatabase = CirrusDatabase.getWritableDatabase(context);
        sqliteDatabase.update("PrimePlaylists", cv,  "luid = ?",
                        new String[]{localPlaylistLuid});
        Log.debug(TAG, "Updated PrimePlaylistsTable for Offline playlist - minor version update: " + playlistLuid);
    }
}

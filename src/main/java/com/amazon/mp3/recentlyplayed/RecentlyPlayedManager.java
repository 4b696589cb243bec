/*
 * Keeps the app's recently played history: saveCurrentlyPlayingCollection takes the playback
 * controller's current item and collection, turns the MediaItem into a MusicTrack, stores it as a
 * recent track, then picks an add helper by the kind of content URI; each helper builds a
 * RecentlyPlayedItem and writes it through RecentlyPlayedDatabase. The readers prune and read rows
 * by last-played time and rebuild items from cursors. queryRecentItems also drops items whose
 * library content is gone, checked against the Cirrus Track table, and fills in catalog and
 * ownership status, unavailable reasons and artwork. One instance, created lazily under the class
 * lock, holds the application context and both databases.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.auto.storage.PresetEntityType;
import com.amazon.mp3.auto.storage.PresetIdentifier;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.TrackDataUtil;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.PlaybackPersistenceManager;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.PlaybackServiceUtil;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem.Type;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.station.StationItem;
import com.amazon.music.subscription.BrowseMode;
import com.amazon.music.views.library.metadata.RecentsMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentlyPlayedManager {

    private static final String TAG = RecentlyPlayedManager.class.getSimpleName();

    /**
     * Lazily created single instance; it is only assigned inside getInstance, under the class
     * lock, and is never reset.
     */
    private static RecentlyPlayedManager sInstance;

    /**
     * Recents store through which every read and write of recent items, recent tracks and Alexa
     * rows passes.
     */
    private RecentlyPlayedDatabase mDatabase;

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton keeps no
     * shorter-lived context alive.
     */
    private final Context mContext;

    /**
     * Static handle to the writable Cirrus database, assigned when the instance is built;
     * bulkUpdateRecentTracksContentEncoding uses it, while removeInvalidItems opens its own
     * handle.
     */
    private static SQLiteDatabase mCirrusDatabase;

    /**
     * Only getInstance calls this, so both database singletons are opened once, with the first
     * caller's context.
     */
    private RecentlyPlayedManager(Context context) {
        mContext = context.getApplicationContext();
        mDatabase = RecentlyPlayedDatabase.getInstance(context);
        mCirrusDatabase = CirrusDatabase.getWritableDatabase(context);
    }

    /**
     * Returns an instance of RecentlyPlayedManager
     * @param context
     *          A context for this instance.
     * @return RecentlyPlayedManager
     */
    public static synchronized RecentlyPlayedManager getInstance(Context context) {
        // Only the context from the first call is used; contexts passed on later calls are
        // ignored.
        if (sInstance == null) {
            sInstance = new RecentlyPlayedManager(context);
        }
        return sInstance;
    }

    /**
     * Returns the nested "provider" object; org.json throws JSONException when that key is missing
     * or does not hold an object.
     */
    public static JSONObject getProviderInfo(JSONObject object) throws JSONException {
        return object.getJSONObject("provider");
    }

    /**
     * Persist the current collection.
     * @param contentUri
     *          The contentUri to persist instead of the casting collection while casting.
     * @throws IllegalArgumentException
     */
    public void saveCurrentlyPlayingCollection(Uri contentUri) throws IllegalArgumentException {
        // The controller is fetched with ControlSource.NONE and gives the shuffle flag, the
        // current media item and the collection info used below.
        final PlaybackController playbackController = PlaybackControllerProvider.getController(ControlSource.NONE);
        Uri currentUri = MediaItemHelper.getCurrentUri();
        // With no current URI nothing is playing, so nothing is recorded and the casting override
        // below is never reached.
        if (currentUri == null) {
            return;
        }
        final boolean isShuffled = playbackController.isShuffled();
        JSONObject serializedUdoPlaylistJSON = new JSONObject();
        MediaAccessInfo mediaAccessInfo = null;
        String serializedCollection;

        // When casting, the given contentUri is persisted instead of the casting collection
        if (MediaProvider.Casting.isCastingCollection(currentUri) && contentUri != null) {
            Log.debug(TAG, "Resetting the contentUri in case of casting to " + contentUri);
            currentUri = contentUri;
            // The controller state is not serialized in the casting case, so the stored row
            // carries no provider state to restore.
            serializedCollection = null;
        } else {
            try {
                // saveCollectionState fills the JSON object in place; a false result or a
                // JSONException ends the save before anything is written, so no row is stored with
                // a partial state.
                if (!PlaybackPersistenceManager.getInstance().saveCollectionState(serializedUdoPlaylistJSON)) {
                    return;
                }
            } catch (JSONException e) {
                Log.error(TAG, "Failed to convert the current playback state into json " + e);
                return;
            }
            serializedCollection = serializedUdoPlaylistJSON.toString();
        }

        // Without a current media item there is no track to record; the state serialized above
        // exists only in the local object, so returning here writes nothing.
        MediaItem currentMediaItem = playbackController.getCurrentMediaItem();
        if (currentMediaItem == null) {
            return;
        }
        // Nearly every field of the stored rows (luid, ASIN, explicit flag, source, tiers) comes
        // from this translated track.
        MusicTrack currentTrack = translate(currentMediaItem);
        Log.debug(TAG, "Persisting item = " + currentUri + " in recents database");
        // Collection info comes from the controller first and from the item's source collection as
        // a fallback; when both are null the catalog tiers fall back to
        // CatalogStatusTiers.fallbackValues().
        MediaCollectionInfo mediaCollectionInfo = playbackController.getMediaCollectionInfo();
        if (mediaCollectionInfo == null) {
            mediaCollectionInfo = currentMediaItem.getSourceMediaCollectionInfo();
        }
        if (mediaCollectionInfo != null) {
            mediaAccessInfo = mediaCollectionInfo.getMediaAccessInfo();
        }
        // The private dispatcher records the recent track and then the collection row; it throws
        // IllegalArgumentException for a URI kind it does not recognise.
        add(currentUri, isShuffled, serializedCollection, currentTrack,
                mediaAccessInfo != null ? CatalogStatusTiers.CREATOR.from(mediaAccessInfo) : CatalogStatusTiers.fallbackValues(),
                mediaCollectionInfo);
    }

    public List<RecentlyPlayedItem> queryRecentItems() {
        // Pipeline: prune, read newest first, filter rows, drop stale items, enrich the survivors,
        // and write the table back only when something changed.
        List<RecentlyPlayedItem> results = new ArrayList<RecentlyPlayedItem>();

        // Asks the database to prune to 50 entries before reading, so the list is built from a
        // capped table.
        mDatabase.prune(50);

        Cursor cursor = mDatabase.queryByLastPlayedTimeDesc();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    RecentlyPlayedItem recentItem = toRecentItem(cursor);
                    // Rows are kept only when they map to an item with a title and a URI that is
                    // not video content; null items and null titles are logged, video rows are
                    // dropped without a log.
                    if (recentItem != null && recentItem.getTitle() != null && !NowPlayingUtil.isVideoContent(recentItem.getContentUri())) {
                        results.add(recentItem);
                    } else if (recentItem == null) {
                        Log.warning(TAG, "RecentlyPlayedItem is null");
                    } else {
                        Log.warning(TAG, "RecentlyPlayedItem of type " +
                                recentItem.getItemType() + " has a null title");
                    }
                }
            } finally {
                // The cursor is closed in finally, so an exception from toRecentItem (such as a
                // missing column) does not leak it.
                cursor.close();
            }
        }

        // Mutates results in place, removing stale items and possibly clearing provider state or
        // setting the synced flag, and reports whether any item changed.
        final boolean updatedItems = removeInvalidItems(results);

        // Status is filled in after the removals so no lookups are made for dropped items, and
        // before the artwork step, which reads the ownership status that setPrimeStatus sets.
        setPrimeStatus(results);
        setContentUnavailableReasons(results);
        setArtworkImageUrls(results);

        // Only when something changed is the surviving list written back, so removals, cleared
        // provider states and new synced flags persist; the rows written include the enrichment
        // done above.
        if (updatedItems) {
            setItems(results);
        }

        return results;
    }

    /**
     * Preset variant: returns identifiers, not items, and skips the validity checks and
     * enrichment. maxSize null means no cap; with maxSize 3 the loop stops once three identifiers
     * are collected.
     */
    public List<PresetIdentifier> queryRecentItems(Integer maxSize) {
        List<PresetIdentifier> results = new ArrayList<PresetIdentifier>();

        mDatabase.prune(50);

        Cursor cursor = mDatabase.queryByLastPlayedTimeDesc();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The cap counts identifiers added, not rows read, so rows of other kinds or
                    // with a failed luid lookup do not use up the limit.
                    if (maxSize != null && results.size() >= maxSize) {
                        break;
                    }

                    Uri contentUri = Uri.parse(getString(cursor, "content_uri"));
                    String collectionId = getString(cursor, "collection_id");
                    String collectionAsin = getString(cursor, "collection_asin");

                    // Albums and prime playlists are keyed by collection ASIN, stations by
                    // collection id, and user playlists by a luid looked up from the collection
                    // id; every other URI kind is skipped.
                    if (MediaProvider.Albums.isAlbum(contentUri)) {
                        results.add(new PresetIdentifier(collectionAsin, PresetEntityType.Album));
                    } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri)) {
                        results.add(new PresetIdentifier(collectionAsin, PresetEntityType.Playlist));
                    } else if (MediaProvider.Station.isStation(contentUri)) {
                        results.add(new PresetIdentifier(collectionId, PresetEntityType.Station));
                    } else if (MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri)) {
                        String luid = MediaProvider.UdoPlaylists.getLuid(mContext, collectionId);
                        // A failed luid lookup drops the row with a debug log instead of adding an
                        // identifier with a null id.
                        if (luid != null) {
                            results.add(new PresetIdentifier(luid, PresetEntityType.UserPlaylist));
                        } else {
                            Log.debug(TAG, "Fail to query luid for user playlist with primary id " + collectionId);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Queries only for station items.
     */
    public List<RecentlyPlayedItem> queryRecentStations() {
        // Unlike queryRecentItems there is no prune, no video filter, no removal of stale items
        // and no status or artwork enrichment; items come back as stored.
        List<RecentlyPlayedItem> results = new ArrayList<RecentlyPlayedItem>();

        Cursor cursor = mDatabase.queryStationsItemsByLastPlayedTime();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    RecentlyPlayedItem recentItem = toRecentItem(cursor);
                    if (recentItem != null && recentItem.getTitle() != null) {
                        results.add(recentItem);
                    } else if (recentItem == null) {
                        Log.warning(TAG, "RecentlyPlayedItem is null");
                    } else {
                        Log.warning(TAG, "RecentlyPlayedItem of type " +
                                recentItem.getItemType() + " has a null title");
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return results;
    }


    public List<RecentTrack> getRecentTracks() {
        // Recent tracks are read through the content provider, not mDatabase, so columns from the
        // library join (ownership, download state, album, artist) are available.
        List<RecentTrack> results = new ArrayList<RecentTrack>();

        // Reads the tracks of the smart playlist with id 3 on the "cirrus" source;
        // removeInvalidItems drops recents entries for that same playlist id.
        Uri uri = MediaProvider.SmartPlaylists.Tracks.getContentUri("cirrus", 3L);
        Cursor cursor = mContext.getContentResolver().query(uri, getProjection(), null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    RecentTrack track = toRecentTrack(cursor);
                    // Every row becomes a RecentTrack; unlike the item queries there is no null or
                    // title filter.
                    results.add(track);
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        // Unavailable reasons are computed once all tracks are built, from the statuses read out
        // of the cursor.
        setContentUnavailableReasons(results);

        return results;
    }


    public void pruneRecentTracks(int maxItem) {
        // Thin pass-through; the limit is passed to the database unchanged.
        mDatabase.pruneRecentTracks(maxItem);
    }

    public void add(RecentTrack track) {
        // Single-row insert; only the columns set in toRecentTrackContentValues are written, not
        // title or artist.
        ContentValues values = toRecentTrackContentValues(track);
        mDatabase.insertRecentTrack(values);
    }

    public void add(RecentlyPlayedItem recentItem) {
        // Every path that records a collection ends here. isDeduped is set for ALL_SONGS,
        // ALEXA_RECENTS and CASTING_RECENTS, isDiscardable for every type except PLAYLIST, and
        // artist items also pass the other artist type's name; all three are handed to
        // insertRecentlyPlayed.
        ContentValues values = toContentValues(recentItem);
        Type type = recentItem.getItemType();
        boolean isDeduped = (type == Type.ALL_SONGS || type == Type.ALEXA_RECENTS
                || type == Type.CASTING_RECENTS);
        boolean isDiscardable = (type != Type.PLAYLIST);
        mDatabase.insertRecentlyPlayed(values, isDeduped, isDiscardable, getCollectionTypeToBeDeDuped(recentItem));
    }

    /**
     * Persists the given recent tracks.
     * @param tracks the tracks to bulk persist
     */
    public void bulkAdd(List<RecentTrack> tracks) {
        // Tracks are converted in list order and sent in a single bulk call; an empty list passes
        // an empty list.
        List<ContentValues> values = new ArrayList<ContentValues>();
        for(RecentTrack track : tracks) {
            values.add(toRecentTrackContentValues(track));
        }

        mDatabase.bulkInsertRecentTracks(values);
    }

    /**
     * Updates the content encodings of the library tracks matching the given tracks' asins.
     *
     * @param tracks the tracks whose content encodings are stored
     */
    public void bulkUpdateRecentTracksContentEncoding(List<RecentTrack> tracks) {
        // Encodings are keyed by ASIN, so when two tracks share an ASIN the later track's
        // encodings win; a null ASIN becomes the map's one null key.
        Map<String, List<ContentEncoding>> contentEncodingMap = new HashMap<String, List<ContentEncoding>>();
        TrackDataUtil trackDataUtil = new TrackDataUtil(mCirrusDatabase);
        for (RecentTrack track: tracks) {
            contentEncodingMap.put(track.getAsin(), track.getContentEncodings());
        }
        trackDataUtil.updateTrackContentEncodingByAsins(contentEncodingMap);
    }

    /**
     * Removes all recently played items
     */
    public void clearAll() {
        // Clears the recently played table, the Alexa recents table and the recent tracks table,
        // in that order.
        mDatabase.clear();
        mDatabase.clearAlexaRecentlyPlayed();
        mDatabase.clearRecentTracks();
    }

    private void add(Uri contentUri, String localUri, String title, String trackLuid, String trackAsin, String collectionId,
            boolean isShuffleOn, String serializedUdoPlaylist, String collectionAsin, boolean isExplicit,
            CatalogStatusTiers catalogStatusTiers, List<ContentEncoding> contentEncodings) {
        // Convenience overload that always stores the item as synced and with no artwork URL.
        add(contentUri, localUri, title, trackLuid, trackAsin, collectionId,
            isShuffleOn, serializedUdoPlaylist, true, null, collectionAsin, isExplicit, catalogStatusTiers, contentEncodings);
    }

    private void add(Uri contentUri, String localUri, String title, String trackLuid, String trackAsin, String collectionId,
            boolean isShuffleOn, String serializedUdoPlaylist, boolean synced, String artworkImageUrl , String collectionAsin,
            boolean isExplicit, CatalogStatusTiers catalogStatusTiers, List<ContentEncoding> contentEncodings) {
        // Central builder: every add helper ends here, the last-played time is stamped with the
        // current clock, and the item is handed to add(RecentlyPlayedItem).
        RecentlyPlayedItem recentItem = new RecentlyPlayedItem(contentUri);
        recentItem.setLocalUri(localUri);
        recentItem.setTitle(title);
        recentItem.setTrackLuid(trackLuid);
        recentItem.setTrackAsin(trackAsin);
        recentItem.setCollectionId(collectionId);
        recentItem.setTrackProviderState(serializedUdoPlaylist);
        recentItem.setLastPlayedTime(System.currentTimeMillis());
        recentItem.setArtworkImageUrl(artworkImageUrl);
        recentItem.setShuffleOn(isShuffleOn);
        recentItem.setSynced(synced);
        recentItem.setCollectionAsin(collectionAsin);
        recentItem.setIsExplicit(isExplicit);
        recentItem.setCatalogStatusTiers(catalogStatusTiers);
        recentItem.setContentEncoding(contentEncodings);
        add(recentItem);
    }

    /**
     * Dispatcher: the recent track is written first, so it is recorded even when the collection
     * branch records nothing or throws.
     */
    private void add(Uri contentUri, boolean isShuffleOn, String serializedUdoPlaylist, MusicTrack currentTrack, CatalogStatusTiers catalogStatusTiers, MediaCollectionInfo mediaCollectionInfo) {
        final String trackLuid = currentTrack.getLuid();
        final String trackAsin = currentTrack.getAsin();
        final boolean isExplicit = currentTrack.isExplicit();
        RecentTrack recentTrack = toRecentTrack(currentTrack);
        add(recentTrack);
        // Checks run in this order and the first match wins, so the prime-artist check comes
        // before the artist check and the prime-browse collection check comes before the generic
        // track-collection check.
        if (MediaProvider.Albums.isAlbum(contentUri)) {
            addAlbum(contentUri, null, trackLuid, trackAsin, isShuffleOn, serializedUdoPlaylist, currentTrack.getAlbumAsin(), isExplicit, catalogStatusTiers);
        } else if (MediaProvider.PrimeArtists.isPrimeArtist(contentUri)) {
            addPrimeArtist(contentUri, null, trackLuid, trackAsin, isShuffleOn, serializedUdoPlaylist, isExplicit, catalogStatusTiers);
        } else if (MediaProvider.Artists.isArtist(contentUri)) {
            addArtist(contentUri, null, trackLuid, trackAsin, isShuffleOn, serializedUdoPlaylist, currentTrack.getArtistAsin(), isExplicit, catalogStatusTiers);
        } else if (MediaProvider.Genres.isGenre(contentUri)) {
            addGenre(contentUri, null, trackLuid, trackAsin, isShuffleOn, serializedUdoPlaylist, null, isExplicit, catalogStatusTiers);
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri)
                || MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(contentUri)) {
            addPrimePlaylist(contentUri, null, trackLuid, trackAsin, isShuffleOn, serializedUdoPlaylist, isExplicit, catalogStatusTiers);
        } else if (MediaProvider.Playlists.isPlaylist(contentUri)) {
            addPlaylist(contentUri, null, trackLuid, trackAsin, isShuffleOn, serializedUdoPlaylist, isExplicit, catalogStatusTiers);
        } else if (MediaProvider.PrimeBrowseTracksCollection.isCollection(contentUri)) {
            addPrimeBrowseSongs(contentUri, currentTrack, serializedUdoPlaylist, catalogStatusTiers);
        } else if (MediaProvider.Tracks.isTrackCollection(contentUri)) {
            addAllSongs(contentUri, null, currentTrack, isShuffleOn, serializedUdoPlaylist, null, catalogStatusTiers);
        } else if (MediaProvider.Station.isStation(contentUri)) {
            addStation(contentUri, serializedUdoPlaylist, mediaCollectionInfo);
        } else if (MediaProvider.Tracks.isTrack(contentUri)) {
            addTrack(contentUri, null, currentTrack, serializedUdoPlaylist);
        } else if (MediaProvider.Alexa.isAlexaCollection(contentUri)) {
            addAlexaCollection(currentTrack, serializedUdoPlaylist, catalogStatusTiers);
        } else if (MediaProvider.AlexaRecentlyPlayed.isAlexaRecentlyPlayedCollection(contentUri)) {
            // no need to persist alexa recentsPlayed when user plays from it
            addAlexaCollection(null, serializedUdoPlaylist, catalogStatusTiers);
        } else if (MediaProvider.Casting.isCastingCollection(contentUri) || MediaProvider.CastingRecentlyPlayed.isCastingRecentlyPlayedCollection(contentUri)) {
            // no need to persist the casting collection
        } else {
            // Reached only for unrecognised URIs; the recent track row has already been written by
            // this point.
            throw new IllegalArgumentException("Unable to determine item type from content uri: " +
                    contentUri.toString());
        }
    }

    /**
     * Returns the recent tracks projection, with the lyrics state column added when lyrics are supported.
     */
    private String[] getProjection() {
        // The base projection has 20 columns, which toRecentTrack reads by name; lyrics_state is
        // added only when lyrics are supported, matching the same capability check in
        // toRecentTrack.
        String[] projection = {"title", "artist", "ownership_status", "prime_status", "album_art_id", "download_state",
                "is_explicit", "content_encoding", "artist_asin", "album", "local_uri", "is_remote", "last_played_time",
                "recent_album_asin", "recent_track_luid", "recent_track_asin", "album_art_uri", "recent_track_source",
                "_uid", "catalog_status_tiers"};
        if (AmazonApplication.getCapabilities().isLyricsSupported()) {
            ArrayList<String> columnArray = new ArrayList<String>();
            Collections.addAll(columnArray, projection);
            columnArray.add("lyrics_state");
            // The list now holds 21 entries, so toArray cannot fit them in the 20-slot array
            // passed in and returns a new, larger array.
            projection = columnArray.toArray(projection);
        }
        return projection;
    }


    private void setContentUnavailableReasons(RecentItem item) {
        // Reasons come from ContentAccessUtil and depend on the status fields already set on the
        // item, so this must run after those fields are filled.
        item.setContentUnavailableReason(ContentAccessUtil.getPlayCatalogContentUnavailableReason(item));
    }

    private void setContentUnavailableReasons(List<? extends RecentItem> items) {
        for (RecentItem item : items) {
            setContentUnavailableReasons(item);
        }
    }

    /**
     * For non-remote ALBUM items that setPrimeStatus marked NOT_IN_LIBRARY, the artwork URL is
     * taken from CTAPrimeCache by collection id; all other items keep the artwork they already
     * had.
     */
    private void setArtworkImageUrls(List<RecentlyPlayedItem> items) {
        CTAPrimeCache cache = new CTAPrimeCache(mContext);
        for (RecentlyPlayedItem item : items) {
            if (!item.isRemote()
                    && item.getItemType() == Type.ALBUM
                    && item.getOwnershipStatus() == ContentOwnershipStatus.NOT_IN_LIBRARY) {
                String url = cache.getArtworkUrlForAlbumId(item.getCollectionId());
                item.setArtworkImageUrl(url);
            }
        }
    }

    /**
     * Removes items that are no longer present in the library, using Cirrus.db. Also clears the
     * provider state of an item whose track is no longer in the library.
     *
     * @param items
     * @return whether any item was removed or changed
     */
    private boolean removeInvalidItems(List<RecentlyPlayedItem> items) {
        boolean updatedItems = false;
        // Opens its own Cirrus handle rather than using the static field, and uses it for every
        // count query below.
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);

        // count resulting from our query via various unique means
        long count = 0;

        // the last time a cloud sync took place successfully
        long lastSyncTime = SyncService.getLastCloudSyncTime(mContext);
        LibraryItemFactory libraryItemFactory = AmazonApplication.getLibraryItemFactory();
        for (Iterator<RecentlyPlayedItem> iterator = items.iterator(); iterator.hasNext();) {
            RecentlyPlayedItem item = iterator.next();

            // Remote items are checked only when they are playlists or carry a non-blank track
            // luid; others stay in the list untouched.
            if (item.isRemote() && !isRemoteLibraryItem(item)) {
                continue;
            }

            // unsynced items are skipped unless they were played before the last cloud sync,
            // in which case they are marked as synced
            if (!item.isSynced() && item.getLocalUri() == null) {
                // Example: played at 1000 with the last sync at 1500, the item is marked synced
                // and checked; played at 2000, it is skipped and kept. Items with a local URI are
                // always checked.
                boolean canRemove = item.getLastPlayedTime() <= lastSyncTime;
                if (canRemove) {
                    updatedItems = true;
                    item.setSynced(true);
                } else {
                    continue;
                }
            }

            String selection = null;
            // The collection id is always the first argument; ARTIST adds it a second time because
            // its selection has two placeholders.
            List<String> args = new ArrayList<String>();
            args.add(item.getCollectionId());
            switch (item.getItemType()) {
                case ALBUM:
                    selection = "album_id=?";
                    break;

                case GENRE:
                    selection = "genre_id=?";
                    break;

                case ARTIST:
                    args.add(item.getCollectionId());
                    selection = "album_artist_id=? or artist_id=?";
                    break;
            }
            if (selection != null) {
                // Needs at least one Track row for the collection where ownership_status is below
                // 300 or prime_status is above 175. Example: album id 42 binds ["42", "300",
                // "175"]; artist 7 binds ["7", "7", "300", "175"].
                String query = "(" + selection + " AND ("
                        + "ownership_status" + "<?"
                        + " OR " + "prime_status" + ">?))";
                args.add(String.valueOf(300));
                args.add(String.valueOf(175));
                // Local-source items are matched only against tracks whose source column is 1,
                // which appends one more argument.
                if ("cirrus-local".equals(item.getSource())) {
                    query += " AND (" + "source" + " =?)";
                    args.add(String.valueOf(1));
                }

                count = DatabaseUtils.queryNumEntries(db, "Track",
                              query, args.toArray(new String[args.size()]));
                // No matching tracks means the collection is gone from the library, so the item is
                // dropped.
                if (count == 0) {
                    iterator.remove();
                    updatedItems = true;
                    continue;
                }

                // Genres also need the factory to return a genre with a positive track count.
                // Album and artist items are kept, but their provider state is cleared when its
                // track luid is no longer in the library; a blank luid counts as absent.
                if (item.getItemType() == Type.GENRE) {
                    Genre genre = libraryItemFactory.getGenre(item.getContentUri());
                    if (genre == null || genre.getTrackCount() <= 0) {
                        iterator.remove();
                        updatedItems = true;
                    }
                } else if (item.getTrackProviderState() != null &&
                        item.getTrackLuid() != null
                        && !isTrackPresentInLibrary(item.getTrackLuid(), db)) {
                    // Clear the provider state since the corresponding track is not in the library.
                    item.setTrackProviderState(null);
                    updatedItems = true;
                }
            } else {
                // ALL_SONGS items are checked by luid first and by ASIN otherwise; with neither,
                // count is 0 and the item is dropped.
                if (item.getItemType() == Type.ALL_SONGS) {
                    String luid = item.getTrackLuid();
                    String asin = item.getTrackAsin();
                    if (luid != null) {
                        count = DatabaseUtils.queryNumEntries(db, "Track",
                                "luid" + "=?", new String[] {luid});
                    } else if (asin != null) {
                        count = DatabaseUtils.queryNumEntries(db, "Track",
                                "asin" + "=?", new String[] {asin});
                    } else {
                        Log.warning(TAG, "Luid was null for track \"%s\"",
                                item.getTitle());
                        count = 0;
                    }
                    if (count == 0) {
                        iterator.remove();
                        updatedItems = true;
                        continue;
                    }
                } else if (item.getItemType() == Type.PLAYLIST
                        || item.getItemType() == Type.SMART_PLAYLIST) {
                    // Playlists are dropped when getPlaylistCount is zero or less, and also when
                    // the URI names smart playlist id 3, the one getRecentTracks reads, so it
                    // never appears in the recents list.
                    final long playlistId = PlaylistUtil.getPlaylistCount(mContext, item.getContentUri());
                    if (playlistId <= 0) {
                        iterator.remove();
                        updatedItems = true;
                        continue;
                    } else if (3L ==
                            MediaProvider.SmartPlaylists.getPlaylistId(item.getContentUri())){
                        iterator.remove();
                        updatedItems = true;
                        continue;
                    }
                } else if (item.getItemType() == Type.PRIME_PLAYLIST) {
                    Uri contentUri = item.getContentUri();
                    // Both lookups use the same URI: with neither found the item is dropped; a
                    // shared playlist found with zero tracks is dropped; a prime playlist found is
                    // kept whatever its track count.
                    CatalogPlaylist primePlaylist = libraryItemFactory.getPrimePlaylist(contentUri);
                    CatalogPlaylist sharedUserPlaylist = libraryItemFactory.getSharedUserPlaylist(contentUri);

                    if (primePlaylist == null && sharedUserPlaylist == null) {
                        iterator.remove();
                        updatedItems = true;
                        continue;
                    } else if (sharedUserPlaylist != null) {
                        long tracks = sharedUserPlaylist.getTrackCount();
                        if (tracks <= 0) {
                            iterator.remove();
                            updatedItems = true;
                            continue;
                        }
                    }
                } else if (item.getItemType() == Type.PRIME_ARTIST) {
                    String primeArtistAsin = item.getCollectionAsin();
                    // A blank collection ASIN skips the check and the item is kept; otherwise at
                    // least one PrimeArtistTracks row with that ASIN is needed. Types named in
                    // neither branch (station, track, prime browse songs, Alexa, casting) are kept
                    // with no check.
                    if (!StringUtil.isNullOrWhiteSpaces(primeArtistAsin)) {
                        count = DatabaseUtils.queryNumEntries(db,
                                "PrimeArtistTracks",
                                "prime_artist_asin" + "=?",
                                new String[] {primeArtistAsin});
                        if (count == 0) {
                            iterator.remove();
                            updatedItems = true;
                            continue;
                        }
                    }
                }
            }
        }

        return updatedItems;
    }

    private void setItems(List<RecentlyPlayedItem> items) {
        // Converts the whole list in order and passes it to set in one call, so the stored rows
        // match the list returned to the caller.
        List<ContentValues> values = new ArrayList<ContentValues>(items.size());
        for (RecentlyPlayedItem recentItem : items) {
            values.add(toContentValues(recentItem));
        }

        mDatabase.set(values);
    }

    private void setPrimePlaylistContentCatalogStatus(RecentlyPlayedItem item) {
        // Reads catalog_status from the first row of the playlist's own URI; a null or empty
        // cursor leaves the status unset, and a missing column throws IllegalArgumentException.
        Cursor cursor = mContext.getContentResolver().query(item.getContentUri(), null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(
                            cursor.getColumnIndexOrThrow("catalog_status"));
                    item.setContentCatalogStatus(ContentCatalogStatus.fromValue(status));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
    }

    private void setPrimeArtistContentCatalogStatus(RecentlyPlayedItem item) {
        // Same pattern as the playlist version, but the catalog status is read from the
        // prime_status column of the artist URI.
        Cursor cursor = mContext.getContentResolver().query(item.getContentUri(), null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(
                            cursor.getColumnIndexOrThrow("prime_status"));
                    item.setContentCatalogStatus(ContentCatalogStatus.fromValue(status));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
    }

    private void setPrimeStatus(RecentlyPlayedItem item) {
        // Library-only kinds get fixed NON_CATALOG and OWNED values with no query; prime kinds
        // query their own URIs and are marked ADDED; everything else falls to the default, which
        // queries the aggregate columns.
        Type collectionType = item.getItemType();
        switch (collectionType) {
            // handle special cases
            case PLAYLIST:
            case SMART_PLAYLIST:
            case ALL_SONGS:
            case ARTIST:
            case ALEXA_RECENTS:
            case CASTING_RECENTS:
                item.setContentCatalogStatus(ContentCatalogStatus.NON_CATALOG);
                item.setOwnershipStatus(ContentOwnershipStatus.OWNED);
                break;
            case PRIME_PLAYLIST:
                setPrimePlaylistContentCatalogStatus(item);
                item.setOwnershipStatus(ContentOwnershipStatus.ADDED);
                break;
            case PRIME_ARTIST:
                setPrimeArtistContentCatalogStatus(item);
                item.setOwnershipStatus(ContentOwnershipStatus.ADDED);
                break;
            case PRIME_BROWSE_SONGS:
                // Prime browse songs get PRIME when the account supports prime music and HAWKFIRE
                // otherwise, with no query.
                ContentCatalogStatus contentCatalogStatus = AccountDetailUtil.get(mContext).isPrimeMusicSupported() ? ContentCatalogStatus.PRIME :
                                                                                                     ContentCatalogStatus.HAWKFIRE;
                item.setContentCatalogStatus(contentCatalogStatus);
                item.setOwnershipStatus(ContentOwnershipStatus.ADDED);
                break;
            case STATION:
                // The station's catalog status comes from its stored tiers (subscription, prime
                // and sonic-rush flags); with null tiers the catalog status is left unset, but
                // ownership is still ADDED.
                if (item.getCatalogStatusTiers() != null) {
                    item.setContentCatalogStatus(ContentAccessUtil.setContentAccess(item.getCatalogStatusTiers().isMusicSubscription(), item.getCatalogStatusTiers().isPrime(), item.getCatalogStatusTiers().isSonicRush()));
                }
                item.setOwnershipStatus(ContentOwnershipStatus.ADDED);
                break;
            default:
                ContentResolver resolver = mContext.getContentResolver();
                String[] projection = {
                        "content_catalog_status_max",
                        "content_ownership_status_max",
                };
                Cursor cursor = resolver.query(item.getContentUri(),
                        projection,
                        null,
                        null,
                        null);

                if (cursor != null) {
                    try {
                        // An empty result means the collection is no longer in the library, so
                        // only the ownership status is set and the catalog status stays as it was;
                        // a null cursor leaves both unset.
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(
                                    cursor.getColumnIndexOrThrow("content_catalog_status_max"));
                            int ownershipStatus = cursor.getInt(
                                    cursor.getColumnIndexOrThrow("content_ownership_status_max"));

                            item.setContentCatalogStatus(ContentCatalogStatus.fromValue(status));
                            item.setOwnershipStatus(ContentOwnershipStatus.fromValue(ownershipStatus));
                        } else {
                            item.setOwnershipStatus(ContentOwnershipStatus.NOT_IN_LIBRARY);
                        }
                    } finally {
                        DbUtil.closeCursor(cursor);
                    }
                }

                break;
        }
    }

    private void setPrimeStatus(List<RecentlyPlayedItem> items) {
        for (RecentlyPlayedItem item : items) {
            setPrimeStatus(item);
        }
    }

    /**
     * Rebuilds an item from a recently played row; every column is required, and a missing one
     * throws IllegalArgumentException. shuffle_on and synced count any positive value as true,
     * while is_explicit and is_remote need exactly 1.
     */
    private static RecentlyPlayedItem toRecentItem(Cursor cursor) {
        RecentlyPlayedItem item = new RecentlyPlayedItem(Uri.parse(getString(cursor, "content_uri")));
        item.setLocalUri(getString(cursor, "local_uri"));
        item.setLastPlayedTime(getLong(cursor, "last_played_time"));
        item.setTrackProviderState(getString(cursor, "provider_state"));
        // For child users the explicit label is stripped from the title when it is read, so the
        // stored title keeps it.
        if (ChildUserUtil.INSTANCE.isChildUser(AmazonApplication.getApplication().getApplicationContext())) {
            item.setTitle(StringUtil.removeExplicitLabelFromAlbumTitle(getString(
                    cursor,
                    "title")));
        } else {
            item.setTitle(getString(cursor, "title"));
        }
        item.setCollectionId(getString(cursor, "collection_id"));
        item.setTrackLuid(getString(cursor, "track_luid"));
        item.setTrackAsin(getString(cursor, "track_asin"));
        item.setShuffleOn(cursor.getInt(cursor.getColumnIndexOrThrow("shuffle_on")) > 0);
        item.setSynced(cursor.getInt(cursor.getColumnIndexOrThrow("synced")) > 0);
        item.setCollectionAsin(getString(cursor, "collection_asin"));
        item.setIsExplicit(cursor.getInt(cursor.getColumnIndexOrThrow("is_explicit")) == 1);
        item.setIsRemote(cursor.getInt(cursor.getColumnIndexOrThrow("is_remote")) == 1);
        item.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.deserialize(cursor.getInt(cursor.getColumnIndexOrThrow("catalog_status_tiers"))));
        item.setContentEncoding(ContentEncodingDecoder.stringtoContentEncoding(cursor.getString(cursor.getColumnIndexOrThrow("content_encoding"))));

        // Stations and prime browse songs read their artwork from the stored column
        Uri contentUri = item.getContentUri().buildUpon().appendPath("tracks").build();
        // The type checks expect a tracks path, so "tracks" is appended before testing; prime
        // browse rows are stored without that segment by addPrimeBrowseSongs.
        if (MediaProvider.PrimeBrowseTracksCollection.isCollection(contentUri) ||
            MediaProvider.Station.isStation(contentUri)) {
            item.setArtworkImageUrl(getString(cursor, "album_art_uri"));
        }

        // Remote items take their catalog status from prime_status, the column toContentValues
        // fills from getCatalogStatus, and their artwork from album_art_uri.
        if (item.isRemote()) {
            // Remote items keep their catalog status and artwork in the table
            item.setContentCatalogStatus(ContentCatalogStatus.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("prime_status"))));
            item.setArtworkImageUrl(getString(cursor, "album_art_uri"));
        }

        return item;
    }

    private String getCollectionTypeToBeDeDuped(RecentlyPlayedItem recentlyPlayedItem) {
        // Returns the other artist type's name: PRIME_ARTIST gives "ARTIST", ARTIST gives
        // "PRIME_ARTIST", and every other type gives null, so the two artist kinds are deduped
        // against each other.
        if (Type.PRIME_ARTIST.equals(recentlyPlayedItem.getItemType())) {
            return Type.ARTIST.name();
        } else if (Type.ARTIST.equals(recentlyPlayedItem.getItemType())) {
            return Type.PRIME_ARTIST.name();
        } else {
            return null;
        }
    }

    private static ContentValues toContentValues(RecentlyPlayedItem item) {
        // Counterpart of toRecentItem(Cursor); the item must carry non-null catalog tiers and
        // catalog status, since both are dereferenced.
        ContentValues values = new ContentValues();
        values.put("content_uri", item.getContentUri().toString());
        values.put("local_uri", item.getLocalUri());
        values.put("last_played_time", item.getLastPlayedTime());
        values.put("collection_id", item.getCollectionId());
        values.put("collection_source", item.getSource());
        // collection_type holds the enum's toString value, which is what the database's station
        // query and the dedup type name are compared against.
        values.put("collection_type", item.getItemType().toString());
        values.put("track_luid", item.getTrackLuid());
        values.put("track_asin", item.getTrackAsin());
        values.put("shuffle_on", item.isShuffleOn());
        values.put("synced", item.isSynced());
        values.put("title", item.getTitle());
        values.put("provider_state", item.getTrackProviderState());
        values.put("collection_asin", item.getCollectionAsin());
        values.put("is_explicit", item.isExplicit());
        values.put("is_remote", item.isRemote());
        values.put("catalog_status_tiers", item.getCatalogStatusTiers().serialize());
        values.put("prime_status", item.getCatalogStatus().getValue());
        values.put("content_encoding", ContentEncodingDecoder.contentEncodingToString(item.getContentEncoding()));
        // album_art_uri is left out of the values when the URL is null, not written as null.
        if (item.getArtworkImageUrl() != null) {
            values.put("album_art_uri", item.getArtworkImageUrl());
        }
        return values;
    }

    public RecentlyPlayedItem toRecentItem(RecentsMetadata recentsMetadata) {
        // Same as the two-argument form with includeIsPrime true, so the prime status is always
        // looked up.
        return toRecentItem(recentsMetadata, true);
    }

    /**
     * Builds an item from view metadata; passing false skips setPrimeStatus and the
     * content-provider queries it may run, but the unavailable reason is still computed from
     * whatever status is set.
     */
    public RecentlyPlayedItem toRecentItem(RecentsMetadata recentsMetadata, boolean includeIsPrime) {
        RecentlyPlayedItem item = new RecentlyPlayedItem(recentsMetadata.getUri());
        item.setTitle(recentsMetadata.getTitle());
        item.setArtworkImageUrl(recentsMetadata.getImageUrl());
        item.setTrackAsin(recentsMetadata.getTrackAsin());
        item.setCollectionAsin(recentsMetadata.getCollectionAsin());
        item.setCollectionId(recentsMetadata.getCollectionId());
        item.setTrackLuid(recentsMetadata.getTrackLuid());
        item.setIsExplicit(recentsMetadata.isExplicit());
        item.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(recentsMetadata.getSupportedTiers()));
        if (includeIsPrime) {
            setPrimeStatus(item);
        }
        setContentUnavailableReasons(item);
        return item;
    }

    // *******************
    // Alexa Recents
    // *******************

    /**
     * Persist the alexa collection. The track, if any, is also stored in the Alexa recents table.
     */
    private void addAlexaCollection(MusicTrack track, String serializedUdoPlaylistJSON, CatalogStatusTiers catalogStatusTiers) {
        // With a track (played from the Alexa collection) the track gets an Alexa recents row and
        // supplies the explicit flag and artwork; with null, only the collection row is written,
        // with explicit false and no artwork.
        ContentValues contentValues;
        boolean isExplicit = false;
        String artworkUrl = null;
        if (track != null) {
            isExplicit = track.isExplicit();
            artworkUrl = track.getAlbumArtUrl();
            contentValues = toAlexaRecentItemContentValues(track);
            mDatabase.insertAlexaRecentItem(contentValues);
        }
        String alexaTitle = mContext.getResources().getString(R.string.dmusic_recently_played_alexa);
        // All Alexa plays share the fixed collection id and localized title, which is what makes
        // the ALEXA_RECENTS deduping in add(RecentlyPlayedItem) apply.
        add(MediaProvider.AlexaRecentlyPlayed.getContentUri(), null, alexaTitle, null, null, "alexa_recently_played_collection_id",
                false, serializedUdoPlaylistJSON, true, artworkUrl, null, isExplicit, catalogStatusTiers, null);
    }

    private static ContentValues toAlexaRecentItemContentValues(MusicTrack track) {
        ContentValues values = new ContentValues();
        // Empty strings become null so empty ids are never stored in the three Alexa columns.
        values.put("alexa_asin", TextUtils.isEmpty(track.getAsin()) ? null : track.getAsin());
        values.put("alexa_luid", TextUtils.isEmpty(track.getLuid()) ? null : track.getLuid());
        values.put("alexa_album_asin", TextUtils.isEmpty(track.getAlbumAsin()) ? null : track.getAlbumAsin());
        return values;
    }

    private void addPrimeBrowseSongs(Uri contentUri, MusicTrack track, String serializedUdoPlaylistJSON, CatalogStatusTiers catalogStatusTiers) {
        // The local URI comes from the playback service for the track's URI and is stored as a
        // string, or null when there is none.
        Uri uri = PlaybackServiceUtil.getLocalUri(mContext, track.getContentUri());
        String localUri = (uri == null) ? null : uri.toString();

        // Stored under the URI with the tracks segment removed, as unsynced, with shuffle off and
        // the album id as collection id, so removeInvalidItems only checks it once a cloud sync
        // follows the play.
        add(MediaProvider.removeTracksSegment(contentUri), localUri, track.getTitle(), track.getLuid(), track.getAsin(),
            String.valueOf(track.getAlbumId()), false, serializedUdoPlaylistJSON, false, track.getAlbumArtUrl(),
            track.getAlbumAsin(), track.isExplicit(), catalogStatusTiers, track.getContentEncodings());
    }

    private void addTrack(Uri contentUri, String localUri, MusicTrack currentTrack, String serializedUdoPlaylistJSON) {
        // Catalog tiers are built from the track's own flags; the dispatcher passes no tiers on
        // this path.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(currentTrack.isPrime(), currentTrack.isAnyCatalog(), currentTrack.isFree(), currentTrack.isFreeOnDemand(),
                currentTrack.isSonicRush(), currentTrack.isSonicRushOnDemand());

        add(contentUri, localUri, currentTrack.getTitle(), currentTrack.getLuid(), currentTrack.getAsin(),
                String.valueOf(currentTrack.getAlbumId()), false, serializedUdoPlaylistJSON, true,
                currentTrack.getAlbumArtUrl(), currentTrack.getAlbumAsin(), currentTrack.isExplicit(), catalogStatusTiers, currentTrack.getContentEncodings());
    }

    private void addStation(Uri contentUri, String serializedUdoPlaylistJSON, MediaCollectionInfo mediaCollectionInfo) {
        // A URI with no stored station records nothing; the recent track was already written by
        // the dispatcher.
        StationItem stationItem = StationStorageUtil.queryFromContentUri(mContext, contentUri);

        if (stationItem == null) {
            return;
        }

        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(),
                                               FeatureFlagsProvider.getFeatureFlagProvider());
        BrowseMode.Mode mode = browseMode.getBrowseMode();

        // isNightwingOnly overrides the browse mode; any mode not named in the switch keeps the
        // HAWKFIRE default.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            mode = BrowseMode.Mode.NIGHTWING;
        }

        // The access type is used only to ask the station whether it is explicit for this
        // account's mode.
        ContentAccessType contentAccessType = ContentAccessType.HAWKFIRE;
        switch (mode) {
            case PRIME:
                contentAccessType = ContentAccessType.PRIME;
                break;
            case HAWKFIRE:
                contentAccessType = ContentAccessType.HAWKFIRE;
                break;
            case NIGHTWING:
                contentAccessType = ContentAccessType.NIGHTWING;
                break;
        }

        String title = stationItem.getTitle();
        // An empty station title falls back to the collection info's name.
        if (TextUtils.isEmpty(title)) {
            title = mediaCollectionInfo.getName();
        }

        // Prefer the station's artwork, falling back to the cloud queue image url
        String imageUrl = stationItem.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            MediaCollectionId mediaCollectionId =
                mediaCollectionInfo.getId(MediaCollectionId.Type.CLOUD_QUEUE_IMAGE_URL);
            if (mediaCollectionId != null) {
                imageUrl = mediaCollectionId.getId();
            }
        }

        // The station key is stored as both collection id and collection ASIN; the preset query
        // reads the id for stations.
        add(contentUri, null /* local uri */,
            title /* title */,
            null /* trackLuid */,
            null /* trackAsin */,
            stationItem.getKey() /* collection id */,
            false /* is shuffle on */,
            serializedUdoPlaylistJSON /* serializedUdoPlaylistJSON */,
            true /* synced */,
            imageUrl /* artworkImageUrl */,
            stationItem.getKey() /* collection asin */,
            stationItem.isExplicit(contentAccessType) /* isExplicit */,
            CatalogStatusTiers.CREATOR.from(stationItem.getSupportedTiers()),
            null /* content encodings */);
    }

    private void addAllSongs(Uri contentUri, String localUri, MusicTrack track,
                             boolean shuffleOn, String serializedUdoPlaylistJSON,
                             String collectionAsin, CatalogStatusTiers catalogStatusTiers) {
        // Shuffle plays all share one fixed collection id; otherwise the track's album id is used,
        // e.g. album 17 gives "17".
        String collectionId = shuffleOn ? "all_songs_shuffle_collection_id" : String.valueOf(track.getAlbumId());
        add(contentUri, localUri, track.getTitle(), track.getLuid(), track.getAsin(),
            collectionId, shuffleOn, serializedUdoPlaylistJSON, true, track.getAlbumArtUrl(),
            collectionAsin, track.isExplicit(), catalogStatusTiers, track.getContentEncodings());
    }

    private void addAlbum(Uri contentUri, String localUri, String luid, String asin, boolean isShuffleOn,
            String serializedUdoPlaylistJSON, String albumAsin, boolean isExplicit, CatalogStatusTiers catalogStatusTiers) {
        String title = null;
        boolean synced;
        String collectionId = null;

        // The row is stored under the album URI without its tracks segment; the collection id is
        // the album id parsed from that URI.
        Uri albumContentUri = MediaProvider.removeTracksSegment(contentUri);

        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Album album = factory.getAlbum(albumContentUri);

        collectionId = String.valueOf(MediaProvider.Albums.getAlbumId(albumContentUri));
        List<ContentEncoding> contentEncoding = null;

        // With no library album the title falls back to the now-playing collection name and the
        // item is unsynced with an empty encoding list, so it waits for the next cloud sync before
        // removeInvalidItems checks it.
        if (album == null) {
            title = NowPlayingManager.getInstance().getCollectionName();
            synced = false;
            contentEncoding = new ArrayList<ContentEncoding>();
        } else {
            title = album.getTitle();
            synced = true;
            contentEncoding = album.getContentEncodings();
        }

        add(albumContentUri, localUri, title, luid, asin, collectionId, isShuffleOn, serializedUdoPlaylistJSON, synced, null , albumAsin, isExplicit, catalogStatusTiers, contentEncoding);
    }

    private void addArtist(Uri contentUri, String localUri, String luid, String asin, boolean isShuffleOn, String serializedUdoPlaylistJSON, String artistAsin, boolean isExplicit, CatalogStatusTiers catalogStatusTiers) {
        String title;
        String collectionId;

        Uri artistContentUri = MediaProvider.removeTracksSegment(contentUri);

        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Artist artist = factory.getArtist(artistContentUri);
        // With no library artist nothing is recorded beyond the recent track the dispatcher
        // already wrote.
        if (artist == null) {
            Log.error(TAG, "Artist is null. ContentUri: " + artistContentUri);
            return;
        }
        title = artist.getName();
        collectionId = artist.getId();

        // Goes through the short overload, so the row is synced and has no artwork; the artist
        // ASIN fills the collection ASIN slot.
        add(artistContentUri, localUri, title, luid, asin, collectionId, isShuffleOn, serializedUdoPlaylistJSON, artistAsin, isExplicit, catalogStatusTiers, null);
    }

    private void addGenre(Uri contentUri, String localUri, String luid, String asin, boolean isShuffleOn, String serializedUdoPlaylistJSON, String artistAsin, boolean isExplicit, CatalogStatusTiers catalogStatusTiers) {
        Uri genreContentUri = MediaProvider.removeTracksSegment(contentUri);

        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Genre genre = factory.getGenre(genreContentUri);
        String title = genre.getName();
        String collectionId = genre.getId();

        // The artistAsin argument fills the collection ASIN slot; the dispatcher always passes
        // null here.
        add(genreContentUri, localUri, title, luid, asin, collectionId, isShuffleOn, serializedUdoPlaylistJSON, artistAsin, isExplicit, catalogStatusTiers, null);
    }

    private void addPrimePlaylist(Uri contentUri, String localUri, String luid, String asin, boolean isShuffleOn, String serializedUdoPlaylistJSON, boolean isExplicit, CatalogStatusTiers catalogStatusTiers) {
        // Looks the playlist up in the prime playlist database by the ASIN and source taken from
        // the URI; prime playlists and shared user playlists both come here.
        PrimePlaylistDatabaseManager dbManager = new PrimePlaylistDatabaseManager();
        String playlistAsin = MediaProvider.Playlists.getCatalogPlaylistId(contentUri);
        String source = MediaProvider.getSource(contentUri);
        CatalogPlaylist primePlaylist = dbManager.getPlaylist(playlistAsin, PrimePlaylistsTable.translateSource(source));

        String title = null;
        String collectionId;
        boolean synced;

        // The collection id is the playlist ASIN either way; only the title source and the synced
        // flag depend on whether the playlist is stored locally.
        if (primePlaylist == null) {
            title = NowPlayingManager.getInstance().getCollectionName();
            collectionId = playlistAsin;
            synced = false;
        } else {
            title = primePlaylist.getTitle();
            collectionId = playlistAsin;
            synced = true;
        }
        add(contentUri, localUri, title, luid, asin, collectionId, isShuffleOn, serializedUdoPlaylistJSON, synced, null  , playlistAsin, isExplicit, catalogStatusTiers, null);
    }

    private void addPlaylist(Uri contentUri, String localUri, String luid, String asin, boolean isShuffleOn, String serializedUdoPlaylistJSON, boolean isExplicit, CatalogStatusTiers catalogStatusTiers) {
        Uri playlistContentUri = MediaProvider.removeTracksSegment(contentUri);
        // The numeric playlist id parsed from the URI fills the collection ASIN slot, while the
        // collection id comes from the library playlist.
        String playlistId = Long.toString(MediaProvider.Playlists.getPlaylistId(playlistContentUri));

        LibraryItemFactory factory = AmazonApplication.getLibraryItemFactory();
        Playlist playlist = factory.getPlaylist(playlistContentUri);
        // A playlist missing from the library records nothing beyond the recent track.
        if (playlist != null) {
            add(playlistContentUri, localUri, playlist.getName(), luid, asin, playlist.getId(), isShuffleOn, serializedUdoPlaylistJSON, playlistId, isExplicit, catalogStatusTiers, null);
        }
    }

    private void addPrimeArtist(Uri contentUri, String localUri, String luid, String asin,
            boolean isShuffleOn, String serializedUdoPlaylistJSON,  boolean isExplicit, CatalogStatusTiers catalogStatusTiers) {
        long primeArtistId = MediaProvider.PrimeArtists.getArtistId(contentUri);

        // Long.MIN_VALUE from getArtistId marks a URI without an artist id, so nothing is
        // recorded.
        if (Long.MIN_VALUE == primeArtistId) {
            Log.error(TAG, "Failed to persist Prime artist with contentUri = " + contentUri);
            return;
        }

        // Title and ASIN stay empty strings when the query returns no cursor or no row; the row is
        // still written, and an empty ASIN makes removeInvalidItems skip its check.
        String title = "";
        String primeArtistAsin = "";
        Cursor cursor = mContext.getContentResolver().query(contentUri,
                new String[] { "artist", "artist_asin" }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    title = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                    primeArtistAsin =
                            cursor.getString(
                                    cursor.getColumnIndexOrThrow("artist_asin"));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        add(contentUri, localUri, title, luid, asin, Long.toString(primeArtistId), isShuffleOn,
                serializedUdoPlaylistJSON, true /* synced */, null /* artworkImageUrl */,
                primeArtistAsin, isExplicit, catalogStatusTiers, null);
    }

    private String getMediaCollectionId(MediaCollectionInfo mediaCollectionInfo) {
        if (mediaCollectionInfo != null) {
            // Null info gives a null id, so a missing album or artist collection leaves the ASIN
            // unset.
            return mediaCollectionInfo.getId().getId();
        } else {
            return null;
        }

    }

    /**
     * Builds a MusicTrack from a playback MediaItem: each id is read when its type is present and
     * is null otherwise, and the explicit flag is false when access info is missing.
     */
    private MusicTrack translate(MediaItem item) {
        MusicTrack track = new MusicTrack();
        track.setTitle(item.getName());
        track.setAlbumName(item.getAlbumName());
        track.setArtistName(item.getArtistName());
        String asin =  item.getMediaItemId(MediaItemId.Type.ASIN) != null?item.getMediaItemId(MediaItemId.Type.ASIN).getId():null;
        String luid = item.getMediaItemId(MediaItemId.Type.LUID) != null?item.getMediaItemId(MediaItemId.Type.LUID).getId():null;
        String owned = item.getMediaItemId(MediaItemId.Type.OWNED) != null?item.getMediaItemId(MediaItemId.Type.OWNED).getId():null;
        track.setAsin(asin);
        track.setLuid(luid);
        track.setIsExplicit(item.getMediaAccessInfo() != null && item.getMediaAccessInfo().isExplicit());

        String albumAsin = getMediaCollectionId(item.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN));
        String artistAsin = getMediaCollectionId(item.getMediaCollectionInfo(MediaCollectionType.ARTIST, MediaCollectionId.Type.ASIN));
        track.setAlbumAsin(albumAsin);
        track.setArtistAsin(artistAsin);

        // attempt to define the source
        if (StringUtil.isNullOrWhiteSpaces(asin) && StringUtil.isNullOrWhiteSpaces(owned)) {
            track.setSource("cirrus-local");
        } else {
            track.setSource("cirrus");
        }

        MediaAccessInfo mediaAccessInfo = item.getMediaAccessInfo();

        // Tiers come from the access info, or fallback values when it is absent; the asset type is
        // VIDEO or AUDIO from the item.
        track.setCatalogStatusTiers(mediaAccessInfo != null ? CatalogStatusTiers.CREATOR.from(mediaAccessInfo) : CatalogStatusTiers.fallbackValues());
        track.setContentEncodings(item.getContentEncodings());
        track.setAssetType(MediaItemExtensions.isVideo(item) ? PrimePlaylistTracksTable.AssetType.VIDEO : PrimePlaylistTracksTable.AssetType.AUDIO);
        return track;
    }

    private static String getString(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the column is not in the cursor, so callers need
        // the column in their projection.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static long getLong(Cursor cursor, String column) {
        // Same contract as getString, for long columns.
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    private static ContentValues toRecentTrackContentValues(RecentTrack track) {
        // Only ids, remote flag, time, artwork, source and tiers are written; title and artist are
        // read back from the library join in getRecentTracks. Empty ids become null, and the track
        // must carry non-null tiers.
        ContentValues values = new ContentValues();
        values.put("recent_track_asin", TextUtils.isEmpty(track.getAsin()) ? null : track.getAsin());
        values.put("recent_track_luid", TextUtils.isEmpty(track.getLuid()) ? null : track.getLuid());
        values.put("recent_album_asin", TextUtils.isEmpty(track.getAlbumAsin()) ? null : track.getAlbumAsin());
        values.put("is_remote", track.isRemote());
        values.put("last_played_time", track.getLastPlayedTime());
        values.put("album_art_uri", track.getArtworkImageUrl());
        values.put("recent_track_source", track.getSource());
        values.put("catalog_status_tiers", track.getCatalogStatusTiers().serialize());
        return values;
    }

    private static RecentTrack toRecentTrack(MusicTrack track) {
        // Stamps the current time and marks the track local; the catalog tiers are rebuilt from
        // the track's own flags.
        RecentTrack recentTrack = new RecentTrack(track.getTitle(), track.getArtistName(), track.getSource());
        recentTrack.setAsin(track.getAsin());
        recentTrack.setLuid(track.getLuid());
        recentTrack.setAlbumAsin(track.getAlbumAsin());
        recentTrack.setLastPlayedTime(System.currentTimeMillis());
        recentTrack.setArtworkImageUrl(track.getAlbumArtUrl());
        recentTrack.setArtworkId(track.getAlbumArtId());
        recentTrack.setRemote(false);
        recentTrack.setCatalogStatus(track.getContentCatalogStatus());
        recentTrack.setOwnershipStatus(track.getOwnershipStatus());
        recentTrack.setDownloadState(track.getDownloadState());
        recentTrack.setCatalogStatusTiers(new CatalogStatusTiers(track.isPrime(), track.isAnyCatalog(), track.isFree(), track.isFreeOnDemand(),
                                                                     track.isSonicRush(), track.isSonicRushOnDemand()));

        return recentTrack;
    }

    private boolean isTrackPresentInLibrary(String trackLuid, SQLiteDatabase db) {
        // A null or blank luid returns false without running a query.
        if (!StringUtil.isNullOrWhiteSpaces(trackLuid)) {
            long count = DatabaseUtils.queryNumEntries(db, "Track",
                    "luid" + "=?", new String[] {trackLuid});
            return count > 0;
        }
        return false;
    }

    private boolean isRemoteLibraryItem(RecentlyPlayedItem item) {
        // Playlists always count as library items; other items need a non-blank track luid.
        if (Type.PLAYLIST.equals(item.getItemType())) {
            return true;
        }
        return !StringUtil.isNullOrWhiteSpaces(item.getTrackLuid());
    }

    /**
     * Reads one row of the getRecentTracks projection; columns read with getColumnIndexOrThrow are
     * required, while is_explicit and content_encoding are optional and skipped when absent.
     */
    private static RecentTrack toRecentTrack(Cursor cursor) {
        RecentTrack rt = new RecentTrack(getString(cursor, "title"),
                getString(cursor, "artist"),
                getString(cursor, "recent_track_source"));

        // lyrics_state is read only when lyrics are supported, the same check that adds it in
        // getProjection; a null or other state means no lyrics.
        if(AmazonApplication.getCapabilities().isLyricsSupported()){
            String lyricsStatusValueString = cursor.getString(cursor.getColumnIndex("lyrics_state"));
            boolean isLyricsAvailable = (lyricsStatusValueString != null && LyricsStatus.fromString(lyricsStatusValueString) == LyricsStatus.AVAILABLE);
            if (isLyricsAvailable) {
                rt.setHasLyrics(true);
            } else {
                rt.setHasLyrics(false);
            }
        }

        int isExplicitColumn = cursor.getColumnIndex("is_explicit");
        if (isExplicitColumn != -1) {
            rt.setExplicit(cursor.getInt(isExplicitColumn) == 1);
        }

        int contentEncodingColumn = cursor.getColumnIndex("content_encoding");
        if (contentEncodingColumn != -1) {
            rt.setContentEncodings(ContentEncodingDecoder.stringtoContentEncoding(cursor.getString(contentEncodingColumn)));
        }


        int ownershipStatus = cursor.getInt(cursor.getColumnIndexOrThrow("ownership_status"));
        int catalogStatus = cursor.getInt(cursor.getColumnIndexOrThrow("prime_status"));
        rt.setOwnershipStatus(ContentOwnershipStatus.fromValue(ownershipStatus));
        rt.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
        rt.setLocalUri(getString(cursor, "local_uri"));
        rt.setCatalogStatus(ContentCatalogStatus.fromValue(catalogStatus));
        rt.setAlbumName(getString(cursor, "album"));
        rt.setArtistAsin(getString(cursor, "artist_asin"));
        rt.setRemote(cursor.getInt(cursor.getColumnIndexOrThrow("is_remote")) == 1);
        rt.setArtworkImageUrl(getString(cursor, "album_art_uri"));
        rt.setArtworkId(getLong(cursor, "album_art_id"));
        rt.setLastPlayedTime(getLong(cursor, "last_played_time"));

        rt.setAlbumAsin(getString(cursor, "recent_album_asin"));
        rt.setLuid(getString(cursor, "recent_track_luid"));
        rt.setAsin(getString(cursor, "recent_track_asin"));
        rt.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.deserialize(cursor.getInt(cursor.getColumnIndexOrThrow("catalog_status_tiers"))));
        return rt;
    }

}

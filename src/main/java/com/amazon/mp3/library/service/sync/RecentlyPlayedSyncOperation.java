/*
 * Fetches recently played entities and, when the capability allows, recently played tracks from
 * the recents service, and stores them through RecentlyPlayedManager. sync runs the entity step
 * first and runs the track step only if the entity step returned 0. Both steps map
 * RecentsException reasons to the codes 2, 3 or 5. Entities are converted by type and added one at
 * a time. Tracks are first resolved against the library or inserted into the prime cache, then
 * bulk added and pruned. Both requests are built from the account territory, the device ID and
 * type, and content qualities chosen from the subscription.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.recentlyplayed.RecentItemsTransformationUtil;
import com.amazon.mp3.recentlyplayed.RecentTrack;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.recentlyplayed.RecentsFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.recents.RecentsController;
import com.amazon.music.recents.RecentsException;
import com.amazon.music.recents.model.ActivityType;
import com.amazon.music.recents.model.ContentQuality;
import com.amazon.music.recents.model.MusicItem;
import com.amazon.music.recents.model.RecentActivityRequest;
import com.amazon.music.recents.model.RecentTrackActivityRequest;
import com.amazon.music.recents.model.RecentlyPlayedAlbum;
import com.amazon.music.recents.model.RecentlyPlayedArtist;
import com.amazon.music.recents.model.RecentlyPlayedCatalogPlaylist;
import com.amazon.music.recents.model.RecentlyPlayedSharedUserPlaylist;
import com.amazon.music.recents.model.RecentlyPlayedStation;
import com.amazon.music.recents.model.RecentlyPlayedTrack;
import com.amazon.music.recents.model.RecentlyPlayedTracksResponse;
import com.amazon.music.recents.model.RecentlyPlayedUserPlaylist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The recently played sync operation gets played items and tracks from the service and stores
 * them in the recently played cache. A broadcast is sent once the recently played items were
 * requested from the service.
 */
public class RecentlyPlayedSyncOperation extends SyncOperation {
    private static final String TAG = RecentlyPlayedSyncOperation.class.getSimpleName();

    /**
     * Caps the paged track fetch at five requests, however many page tokens the service returns.
     */
    private static final int MAX_NUM_OF_PAGES_TO_REQUEST = 5;

    /**
     * Simple constructor.
     * @param context Context used to execute the operation
     * @param database Database used to read and write data
     */
    public RecentlyPlayedSyncOperation(final Context context, final SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    int sync() {

        Log.debug(TAG, "Starting RecentlyPlayedSyncOperation");
        int returnCode = syncRecentEntitiesFromService();

        // Tracks are skipped when the entity step failed, so the caller sees the entity error
        // code.
        if (AmazonApplication.getCapabilities().isRecentTracksSyncSupported() &&
                returnCode == 0) {
            returnCode = syncRecentTracksFromService();
        }

        Log.debug(TAG, "finished RecentlyPlayedSyncOperation");
        return returnCode;
    }

    /**
     * Returns 0 after storing the entities and recording whether the history is empty. On a
     * RecentsException it returns the mapped code before that flag is written.
     */
    private int syncRecentEntitiesFromService() {
        List<MusicItem> recentlyPlayedEntities = null;
        try {
            recentlyPlayedEntities = fetchRecentActivitiesFromService();
            Log.debug(TAG, "Successfully fetched " + recentlyPlayedEntities.size() + " recentlyPlayedEntities from the service");
            persistInRepository(recentlyPlayedEntities);
        } catch (RecentsException e) {
            Log.error(TAG, "Failed to fetch recently played entities from service", e);
            // Network errors map to 2, processing errors to 3 and any other reason to 5. The track
            // step uses the same mapping.
            switch (e.getReason()) {
                case NETWORK_ERROR:
                    return 2;
                case PROCESSING_ERROR:
                    return 3;
                default:
                    return 5;
            }
        } finally {
            // The broadcast goes out on success, once the items are saved, and on failure.
            Intent dbChanged = new Intent();
            dbChanged.setAction("recently_played.db");
            getContext().sendBroadcast(dbChanged);
        }
        // An empty list from the service marks the user as having no recents history. Any returned
        // entity sets the flag to false.
        boolean hasNoRecentsHistory = recentlyPlayedEntities.size() == 0 ? true : false;
        updateHasNoRecentsHistory(hasNoRecentsHistory);
        return 0;
    }

    /**
     * Unlike the entity step, this step persists nothing and sends no broadcast when the fetch
     * fails.
     */
    private int syncRecentTracksFromService() {
        List<RecentlyPlayedTrack> recentlyPlayedTracks;
        try {
            recentlyPlayedTracks = fetchRecentTracksFromService();
            Log.debug(TAG, "Successfully fetched " + recentlyPlayedTracks.size() + " recentlyPlayedTracks from the service");
        } catch (RecentsException e) {
            Log.error(TAG, "Failed to fetch recently played tracks from service", e);
            switch (e.getReason()) {
                case NETWORK_ERROR:
                    return 2;
                case PROCESSING_ERROR:
                    return 3;
                default:
                    return 5;
            }
        }
        persistTracksInRepository(recentlyPlayedTracks);
        return 0;
    }

    /**
     * Records the current app version under KEY_RECENTS_HISTORY_CHECKED_ON_VERSION next to the
     * flag in the settings preferences. apply writes the change asynchronously.
     */
    private void updateHasNoRecentsHistory(boolean hasNoRecentsHistory) {
        SharedPreferences prefs = SettingsUtil.getPrefs(mContext);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("KEY_RECENTS_HISTORY_CHECKED_ON_VERSION",
                FTUSettingsUtil.getAppVersion(mContext));
        prefsEditor.putBoolean("KEY_HAS_NO_RECENTS_HISTORY", hasNoRecentsHistory);
        prefsEditor.apply();
    }

    /**
     * High-quality content is requested only when the subscription reports isKatana. Otherwise the
     * content quality list is sent empty.
     */
    private RecentActivityRequest createRecentActivityRequest() {
        AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(getContext());
        List<ContentQuality> contentQualities = new ArrayList<>();
        if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
            contentQualities.add(ContentQuality.HIGHQUALITY);
        }

        return RecentActivityRequest
                .createBuilder(AccountDetailUtil.getMusicTerritoryOfResidence(),
                        credentialStorage.getDeviceId(), credentialStorage.getDeviceType())
                .withContentQualities(contentQualities).build();
    }

    /**
     * Takes the same inputs as the entity request, plus a page token and a filter limited to
     * PLAYED activity.
     */
    private RecentTrackActivityRequest createRecentTrackActivityRequest(String pageToken) {
        AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(getContext());
        List<ContentQuality> contentQualities = new ArrayList<>();
        if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
            contentQualities.add(ContentQuality.HIGHQUALITY);
        }

        return new RecentTrackActivityRequest.Builder(
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                credentialStorage.getDeviceId(), credentialStorage.getDeviceType(),
                Arrays.asList(ActivityType.PLAYED))
                .pageToken(pageToken)
                .contentQualities(contentQualities)
                .build();
    }

    private List<MusicItem> fetchRecentActivitiesFromService() throws RecentsException {
        RecentActivityRequest request = createRecentActivityRequest();
        List<MusicItem> musicItems = RecentsFactory.createRecentsController(getContext())
                .getRecentActivity(request);
        return musicItems;
    }

    /**
     * Collects tracks page by page: each response's page token feeds the next request, and a null
     * token ends the loop. Responses with tokens p1, p2 and null, for example, make three
     * requests. A null response keeps the previous token, so the same page is requested again on
     * the next pass, still within the five-request cap.
     */
    private List<RecentlyPlayedTrack> fetchRecentTracksFromService() throws RecentsException {
        List<RecentlyPlayedTrack> recentlyPlayedTracks = new ArrayList<>();

        RecentsController recentsController = RecentsFactory.createRecentsController(getContext());
        String nextPageToken = "";
        for (int i = 0; i < MAX_NUM_OF_PAGES_TO_REQUEST; i++) {
            RecentTrackActivityRequest request = createRecentTrackActivityRequest(nextPageToken);
            RecentlyPlayedTracksResponse response = recentsController.getRecentTrackActivity(request);
            if (response != null) {
                List<RecentlyPlayedTrack> recentTrackList = response.getRecentTrackList();
                nextPageToken = response.getPageToken();
                // Null or empty page lists add nothing but do not stop the paging.
                if (recentTrackList != null && !recentTrackList.isEmpty()) {
                    recentlyPlayedTracks.addAll(recentTrackList);
                }
                if (nextPageToken == null) {
                    break;
                }
            }
        }

        return recentlyPlayedTracks;
    }

    /**
     * It's possible that we have the track info in our library database. If a track that is in
     * recent track is also a user's collection track, then get the track from our library.
     */
    private MusicTrack getTrackFromAsin(final String asin) {
        if (asin == null) {
            return null;
        }

        QuerySongByAsin songByAsin = new QuerySongByAsin(getContext());
        Uri collectionTrackUri = songByAsin.findCollectionUriByAsin(asin);

        // A null URI means the ASIN has no collection match, and the caller then falls back to the
        // prime cache.
        if (collectionTrackUri == null) {
            return null;
        }

        // The URI matched, but building the track can still fail. That case is logged as an error
        // and treated as not found.
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(collectionTrackUri);
        if (track == null) {
            Log.error(TAG, "Found an ASIN in our database but couldn't create track: " + asin);
            return null;
        }

        return track;
    }

    /**
     * Builds the cirrus track URI straight from the object ID. A null track means the library no
     * longer holds that track.
     */
    private MusicTrack getTrackFromObjectId(final String objectId) {
        if (objectId == null) {
            return null;
        }
        Uri collectionTrackUri = CirrusDatabase.Tracks.getContentUri("cirrus", objectId);
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(collectionTrackUri);
        if (track == null) {
            Log.info(TAG, "Got OBJECT_ID from Nimbly service but track has been deleted from library: " + objectId);
        }
        return track;
    }

    /**
     * Converts the service item by its concrete type. Items of a type other than the six handled
     * ones are ignored without logging.
     */
    private void persist(final MusicItem entity) {
        PrimePlaylistDatabaseManager playlistDatabaseManager = new PrimePlaylistDatabaseManager(getContext());

        RecentlyPlayedItem recentlyPlayedItem = null;
        if(entity instanceof RecentlyPlayedAlbum) {
            recentlyPlayedItem = RecentItemsTransformationUtil.from((RecentlyPlayedAlbum) entity);
        } else if(entity instanceof RecentlyPlayedStation) {
            recentlyPlayedItem = RecentItemsTransformationUtil.from((RecentlyPlayedStation) entity);
        } else if(entity instanceof RecentlyPlayedCatalogPlaylist) {
            recentlyPlayedItem = RecentItemsTransformationUtil.from((RecentlyPlayedCatalogPlaylist) entity);
        } else if(entity instanceof RecentlyPlayedUserPlaylist) {
            recentlyPlayedItem = RecentItemsTransformationUtil.from((RecentlyPlayedUserPlaylist) entity);
        } else if(entity instanceof RecentlyPlayedArtist) {
            recentlyPlayedItem = RecentItemsTransformationUtil.from((RecentlyPlayedArtist) entity);
        } else if(entity instanceof RecentlyPlayedSharedUserPlaylist) {
            recentlyPlayedItem = RecentItemsTransformationUtil.from((RecentlyPlayedSharedUserPlaylist) entity);
        }

        if (recentlyPlayedItem != null) {
            // Content encodings from the service item are copied onto the converted item before it
            // is added.
            recentlyPlayedItem.setContentEncoding(entity.getContentEncodings());
            RecentlyPlayedManager.getInstance(getContext()).add(recentlyPlayedItem);
        }
    }

    /**
     * Resolves the track in this order: by object ID when the service says it is in the library,
     * then by ASIN, and otherwise by inserting it into the prime cache. Returns false only when
     * that insert reports zero rows, which keeps the track out of the recents list.
     */
    private boolean persist(final RecentlyPlayedTrack track) {
        MusicTrack musicTrack = null;
        Boolean inLibrary = track.getInLibrary();
        if (inLibrary != null && inLibrary.booleanValue()) {
            musicTrack = getTrackFromObjectId(track.getObjectId());
        }
        // An in-library track whose object ID no longer resolves still gets an ASIN lookup.
        if (musicTrack == null) {
            musicTrack = getTrackFromAsin(track.getAsin());
        }

        if (musicTrack == null) {
            PrimeTrack primeTrack = RecentItemsTransformationUtil.toPrimeTrack(track);
            CTAPrimeCache primeCache = new CTAPrimeCache(getContext());
            // The cache insert uses the track's own album ASIN, album name and album artist, with
            // the track passed as a one-element list.
            int insertedTracks = primeCache.insertPrimeTracks(
                    primeTrack.getAlbumAsin(),
                    primeTrack.getAlbum(),
                    primeTrack.getAlbumArtist(),
                    Collections.singletonList(primeTrack));
            if (insertedTracks == 0) {
                Log.error(TAG, "Failed to insert a track to a cache db: album asin: %s, album: %s, artist: %s",
                        primeTrack.getAlbumAsin(),
                        primeTrack.getAlbum(),
                        primeTrack.getAlbumArtist());
                return false;
            }
        }

        return true;
    }

    /**
     * Puts the values from the items received from service into the Recently Played persistence layer.
     *
     */
    private void persistInRepository(List<MusicItem> entities) {

        if (entities == null) {
            return;
        }

        // Each entity is persisted on its own, so an entity that fails to convert does not stop
        // the rest.
        for (MusicItem entity : entities) {
            persist(entity);
        }
    }

    private void persistTracksInRepository(List<RecentlyPlayedTrack> tracks) {
        if (tracks == null) {
            return;
        }

        // Only tracks for which persist returned true become recent tracks and are bulk added.
        List<RecentTrack> recentTracks = new ArrayList<>();
        for (RecentlyPlayedTrack track : tracks) {
            if (persist(track)) {
                recentTracks.add(RecentItemsTransformationUtil.toRecentTrack(track));
            }
        }

        RecentlyPlayedManager manager = RecentlyPlayedManager.getInstance(getContext());
        manager.bulkAdd(recentTracks);
        // Content encodings are updated in bulk only when the badging capability is on.
        if (AmazonApplication.getCapabilities().isBadgingInRecentsTrackSupported()) {
            manager.bulkUpdateRecentTracksContentEncoding(recentTracks);
        }
        // Pruning runs after the bulk add and is called with a limit of 250.
        manager.pruneRecentTracks(250);
    }
}

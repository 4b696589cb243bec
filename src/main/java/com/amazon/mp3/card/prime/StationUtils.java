/*
 * Starts station playback, including stations seeded from arbitrary content (SFA), and turns
 * playlists, queues and recently played items into seed track lists. The startSFA overloads wrap a
 * seed or track list in a StationItem and hand it to playStation. playStation either routes
 * through StartPlaybackUtil.startStationPlayback or calls startStationSequencerHelper directly.
 * The helper reuses the current station if it is already playing; otherwise it builds a
 * StationSequencer, installs it on a playback provider and, if asked, opens the full screen
 * now-playing screen. Seed helpers read the local Playlist, PrimePlaylistToTrack and Track tables
 * and cap each seed at 100 entries. Every method shares the Playback singleton and its current
 * provider, and isCurrentlyPlaying can stop playback as a side effect.
 */
package com.amazon.mp3.card.prime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.digitalmusicxp.models.QueueSequenceSlice;
import com.amazon.digitalmusicxp.types.EntityReference;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton;
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.likes.LikesServiceProvider;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.playback.casting.CastingPlaybackProvider;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper;
import com.amazon.mp3.util.AutoPlaySFAUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.auto.util.AutomotiveServiceUtil;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.station.Station;
import com.amazon.music.station.StationItem;
import com.amazon.music.subscription.BrowseMode;
import com.amazon.musicplayqueueservice.client.common.casting.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder; the private constructor below keeps it from being instantiated.
 */
public final class StationUtils {
    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = StationUtils.class.getSimpleName();

    private StationUtils() {}

    /**
     * add ASIN track to List<Track>
     */

    private static void addTrack(List<Track> trackList, String trackAsin) {
        // Same conversion as one pass of convertAsinsToTracks: the identifier type is fixed to
        // "ASIN". Used by getTrackListSeedFromQueue, which passes queue entity identifiers through
        // it.
        Track track = new Track();
        track.setIdentifier(trackAsin);
        track.setIdentifierType("ASIN");
        trackList.add(track);
    }

    /**
     * Build a station item for SFA with a single seed
     */
    private static StationItem buildDummySFAStationItem(String seed, String seedType) {
        // The tier set and the explicit map are fixed, and the six text fields are left empty.
        // Only the seed and its type vary, in the last two arguments, so the station is defined
        // wholly by its seed.
        return new StationItem(new CatalogStatusTiers(true, true, false, false).toSet(), StationItem.buildExplicitMap(false),
                "", "", "", "", "", "", seedType, seed);
    }

    /**
     * Build a station item for SFA with a list of tracks as the seed
     */
    private static StationItem buildDummySFAStationItem(List<Track> tracks, String seedType) {
        // Track-list variant of the builder above, used by the startSFA overload that takes a List
        // of Track; the seed type is normally "TRACK_LIST_SEED".
        return new StationItem(new CatalogStatusTiers(true, true, false, false).toSet(), StationItem.buildExplicitMap(false),
                "", "", "", "", "", "", seedType, tracks);
    }

    /**
     * Checks whether the user playlist contains any asins.
     */
    public static boolean containsValidAsinsInUserPlaylist(Context context, final String userPlaylistId, String marketplace) {
        // A null id short-circuits to false without touching the content provider.
        if (userPlaylistId == null) {
            return false;
        }
        // A null marketplace falls back to "cirrus", the same default used by the two-argument
        // getAsinListSeedFromUserPlaylistLuid.
        Uri userPlaylistUri = MediaProvider.UdoPlaylists.getContentUriFromLuid(context, marketplace == null ? "cirrus" : marketplace, userPlaylistId);

        return PlaylistUtil.hasAsinsInUdoPlaylist(context, userPlaylistUri);
    }

    /**
     * Converts every ASIN with no cap, unlike getTrackListFromSharedPlaylistWithLimitation. The
     * list must not be null: there is no guard here, unlike convertTracksToAsins.
     */
    public static List<Track> convertAsinsToTracks(List<String> asins) {
        List<Track> tracks = new ArrayList<>();
        for (String asin : asins) {
            Track track = new Track();
            track.setIdentifier(asin);
            track.setIdentifierType("ASIN");
            tracks.add(track);
        }
        return tracks;
    }

    public static List<Track> convertPlayableEntityIdentifierToTracks(List<PlayableEntityIdentifier> playableEntityIdentifiers) {
        List<Track> tracks = new ArrayList<>();
        for (PlayableEntityIdentifier playableEntityIdentifier : playableEntityIdentifiers) {
            Track track = new Track();
            track.setIdentifier(playableEntityIdentifier.getIdentifier());
            // The identifier type is the enum's toString, so the Track carries the entity type
            // name rather than a fixed "ASIN".
            track.setIdentifierType(playableEntityIdentifier.getPlayableEntityIdentifierType().toString());
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * A null input yields an empty list. Identifiers are copied in order whatever their identifier
     * type, so non-ASIN identifiers end up in the result too.
     */
    public static List<String> convertTracksToAsins(List<Track> tracks) {
        List<String> asins = new ArrayList<>();
        if (tracks != null) {
            for (Track track : tracks) {
                asins.add(track.getIdentifier());
            }
        }
        return asins;
    }

    /**
     * Returns the already-running StationSequencer when this station is current; otherwise it
     * builds a new one wired to the station service, the media link and image providers, and
     * likes. It stores the StationItem and attaches the collection ids that later identify the
     * station. Calling isCurrentlyPlaying here may stop the controller when the station instance
     * differs.
     */
    public static StationSequencer createStationSequencer(Context context, ControlSource controlSource, StationItem stationItem,
                                                          PlaybackPageType pageType, MediaCollectionId mediaCollectionId) {
        Playback playback = Playback.getInstance();

        // The reuse path requires both the provider and its sequencer to have the expected types.
        // If either check fails it falls through and builds a fresh sequencer, even though the
        // station is current.
        if (isCurrentlyPlaying(controlSource, stationItem)) {
            PlaybackProvider provider = playback.getPlaybackProvider();
            if (provider instanceof SequencerPlaybackProvider) {
                Sequencer sequencer = ((SequencerPlaybackProvider) provider).getSequencer();
                if (sequencer instanceof StationSequencer) {
                    return (StationSequencer) sequencer;
                }
            }
        }

        // Each value read here is snapshotted into the new Station and is not re-read later.
        boolean isExplicitEnabled = AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();
        Marketplace marketplace = AccountDetailUtil.get(context).getHomeMarketPlace();
        final StationsFactory stationsFactory = StationsFactory.getInstance(context);
        final LikesServiceProvider likesServiceProvider = new LikesServiceProvider(context);

        // The remote target id is set only while casting; it is passed to Station.create and
        // stored on the sequencer at the end, and both stay null for local playback.
        String remoteTargetId = CastingUtil.isCastingToAlexa() ? CastingSessionManager.getInstance().getCastingDevice().getTargetId() : null;
        final Station station = Station.create(marketplace,
                stationItem, stationsFactory.getStationService(), isExplicitEnabled, remoteTargetId);

        // Storage happens only on the new-sequencer path, after the Station is created and before
        // the sequencer exists.
        StationStorageUtil.insert(context, stationItem);

        Uri stationUri = null;
        SelectionSourceType selectionSourceType = null;
        MediaCollectionType mediaCollectionType;
        // A non-empty identifier type marks a seed-based station. Only "STATION_SEED_ID" gets a
        // seed content URI; any other type leaves stationUri null, so no STATION_URI id is
        // attached below.
        if (!TextUtils.isEmpty(stationItem.getIdentifierType())) {
            if (stationItem.getIdentifierType().equals("STATION_SEED_ID")) {
                stationUri = MediaProvider.Station.getContentUriWithSeeds(stationItem.getIdentifier());
                Log.info(TAG, "start Station From Anything from Seed ID: " + stationItem.getIdentifier());
            } else {
                Log.info(TAG, "start Station From Anything from: " + stationItem.getIdentifierType());
            }
            // The selection source comes from the current browse mode. PRIME mode gives
            // PRIME_STATION_SEED; any other mode gives UNLIMITED_STATION_SEED.
            BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
            selectionSourceType = browseMode.getBrowseMode().equals(BrowseMode.Mode.PRIME) ?
                    SelectionSourceType.PRIME_STATION_SEED :
                    SelectionSourceType.UNLIMITED_STATION_SEED;
            mediaCollectionType = SequencerHelper.getMediaCollectionType(selectionSourceType);
        } else {
            // A key-based station derives both its URI and its selection source from the key, e.g.
            // key "k1" gives getContentUri("k1") and whatever source that URI maps to.
            stationUri = MediaProvider.Station.getContentUri(stationItem.getKey());
            selectionSourceType = SelectionSourceHelper.getSelectionSourceType(stationUri);
            mediaCollectionType = SequencerHelper.getMediaCollectionType(selectionSourceType);
        }

        // Only ControlSource.ALEXA sets this flag; every other source counts as local.
        boolean fromAlexa = ControlSource.ALEXA.equals(controlSource);
        StationSequencer stationSequencer = new StationSequencer(stationItem, station, stationsFactory.getStationService(),
                playback.getPlaybackConfig().getMediaLinkProvider(),
                playback.getPlaybackConfig().getMediaItemImageUriProvider(),
                mediaCollectionType, pageType, fromAlexa, likesServiceProvider.get());

        // Ids are added only when the sequencer exposes collection info. For example, a key-based
        // item with key "k1" gets STATION_KEY "k1" plus the STATION_URI of that key, and the
        // caller's id is appended when it is not null. isCurrentlyPlaying later matches the
        // STATION_KEY id.
        if (stationSequencer.getMediaCollectionInfo() != null) {
            if (!TextUtils.isEmpty(stationItem.getKey())) {
                MediaCollectionId stationKey = new MediaCollectionId(MediaCollectionId.Type.STATION_KEY, stationItem.getKey());
                stationSequencer.getMediaCollectionInfo().addId(stationKey);
            }

            if (stationUri != null) {
                MediaCollectionId stationUriId = new MediaCollectionId(MediaCollectionId.Type.STATION_URI, stationUri.toString());
                stationSequencer.getMediaCollectionInfo().addId(stationUriId);
            }

            if (mediaCollectionId != null) {
                stationSequencer.getMediaCollectionInfo().addId(mediaCollectionId);
            }
        }
        stationSequencer.setRemoteTargetId(remoteTargetId);
        return stationSequencer;
    }

    /**
     * Fetch the asins for a list of track luid
     */
    public static List<String> getAsinListFromTrackLuidList(
            Context context, List<String> trackLuidList) {
        // Takes at most the first 100 luids, wraps each in double quotes and lets
        // queryAsinListFromLuidList run one IN query. The result can be shorter than the input
        // because luids without a non-empty ASIN drop out, and it follows cursor order rather than
        // input order.
        List<String> asinList = new ArrayList<>();

        if ((trackLuidList == null) || (trackLuidList.size() == 0)) {
            // no tracks in the playlist
            return asinList;
        }

        List<String> argumentList = new ArrayList<>();
        Iterator<String> iter = trackLuidList.iterator();
        // at most 100 luids are queried
        int loopLength = Math.min(trackLuidList.size(), 100);
        for (int i = 0; i < loopLength; i++) {
            String id = iter.next();
            argumentList.add('"' + id + '"');
        }
        return queryAsinListFromLuidList(context, argumentList);
    }

    /**
     * Copies the set into a list, so which 100 luids survive the cap depends on the set's
     * iteration order.
     */
    public static List<String> getAsinListFromTrackLuidSet(
            Context context, Set<String> trackLuidSet) {
        return getAsinListFromTrackLuidList(context, new ArrayList<>(trackLuidSet));
    }

    /**
     * get the seed List<String> for sfa as the followed user playlist
     *
     */
    public static List<String> getAsinListSeedFromFollowedPlaylistId(Context context, final String followedPlaylistId)
    {
        // Reads track_asin rows of the followed playlist from PrimePlaylistToTrack and stops after
        // 100. Values are added without an emptiness check, and exceptions from the query are not
        // caught here.
        List<String> asins = new ArrayList<>();
        if (followedPlaylistId == null) {
            Log.error(TAG, "sharedPlaylistId is null when getting the seed for SFA");
            return asins;
        }

        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String[] columns = {
                "track_asin",
        };
        String selection = "playlist_id = " + followedPlaylistId;
        try (Cursor cursor = db.query("PrimePlaylistToTrack", columns,
                selection, null, null, null, null)) {
            // A null cursor or an empty result leaves the list empty.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        String asinStr = cursor.getString(cursor.getColumnIndex("track_asin"));
                        asins.add(asinStr);
                        // The check runs after the add, so the loop ends with exactly 100 entries
                        // when the playlist has 100 or more rows.
                        if (asins.size() >= 100) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
        }
        return asins;
    }

    /**
     * get the seed List<String> for sfa as the user playlist
     *
     */
    private static List<String> getAsinListSeedFromUserPlaylistId(Context context, final String userPlaylistId, String marketplace)
    {
        // Two-step lookup: finds the playlist's luid in the Playlist table by _id, then resolves
        // its ASINs through the UDO playlist URI. Only the first matching row is used, and any
        // exception is logged and turns into an empty list.
        List<String> asins = new ArrayList<>();
        if (userPlaylistId == null) {
            Log.error(TAG, "userPlaylistId is null when getting the seed for SFA");
            return asins;
        }
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String selection = "_id = " + userPlaylistId;

        String[] columns = {"luid"};

        try (Cursor cursor = db.query("Playlist", columns,
                selection, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String userPlaylistLuid = cursor.getString(
                        cursor.getColumnIndex("luid"));
                // Returning from inside the try still closes the cursor through try-with-resources
                // before the result reaches the caller.
                return getAsinListSeedFromUserPlaylistLuid(context, userPlaylistLuid, marketplace);
            }
        } catch (Exception e) {
            Log.error(TAG, "IO error happens when getting Asin List seed from User Playlist Id: " + userPlaylistId);
        }
        return asins;
    }


    /**
     * get the seed List<String> for sfa as the user playlist
     *
     */
    public static List<String> getAsinListSeedFromUserPlaylistLuid(Context context, final String userPlaylistLuid)
    {
        // Always uses the "cirrus" marketplace; the three-argument overload routes null
        // marketplaces here.
        List<String> asins = new ArrayList<>();
        if (userPlaylistLuid == null) {
            Log.error(TAG, "playListLuid is null when getting the seed for SFA");
            return asins;
        }

        String marketplace = "cirrus";
        Uri udoPlaylistUri = MediaProvider.UdoPlaylists.getContentUriFromLuid(context, marketplace, userPlaylistLuid);

        return getAsinListSeedFromUserPlaylistUri(context, udoPlaylistUri);
    }

    /**
     * get the seed List<String> for sfa as the user playlist
     *
     */
    public static List<String> getAsinListSeedFromUserPlaylistLuid(Context context, final String userPlaylistLuid, String marketplace)
    {
        // A null marketplace is treated exactly like "cirrus" by delegating to the two-argument
        // overload.
        if (marketplace == null) {
            return getAsinListSeedFromUserPlaylistLuid(context, userPlaylistLuid);
        }
        List<String> asins = new ArrayList<>();
        if (userPlaylistLuid == null) {
            Log.error(TAG, "playListLuid is null when getting the seed for SFA");
            return asins;
        }

        Uri udoPlaylistUri = MediaProvider.UdoPlaylists.getContentUriFromLuid(context, marketplace, userPlaylistLuid);

        return getAsinListSeedFromUserPlaylistUri(context, udoPlaylistUri);
    }

    /**
     * Reads every track luid of the UDO playlist through PlaylistUtil, then applies the same
     * 100-entry cap and quoting as getAsinListFromTrackLuidList. Which luids survive depends on
     * the order of the returned set.
     */
    public static List<String> getAsinListSeedFromUserPlaylistUri(Context context, final Uri udoPlaylistUri)
    {
        List<String> asins = new ArrayList<>();
        if (udoPlaylistUri == null) {
            Log.error(TAG, "udoPlaylistUri is null when getting the seed for SFA");
            return asins;
        }

        // get all the tracks' luid in the playlist
        Set<String> trackSet = PlaylistUtil.getUdoPlaylistTracksLuids(context, udoPlaylistUri);

        // convert to the asins list
        List<String> argumentList = new ArrayList<>();
        Iterator<String> iter = trackSet.iterator();
        // at most 100 luids are queried
        int loopLength = Math.min(trackSet.size(), 100);
        for(int i = 0; i < loopLength; i++) {
            String id = iter.next();
            argumentList.add('"' + id + '"');
        }
        return queryAsinListFromLuidList(context, argumentList);
    }

    /**
     * The branch order must match getSFAIdentifierTypeFromRecentlyPlayedItem so the metrics type
     * pairs with the seed type. For example, ALBUM gives SFA_ALBUM_SEED here and "ALBUM_SEED"
     * there. Item type is checked before content URI, and anything unmatched is logged and falls
     * back to SFA_TRACK_SEED.
     */
    private static EntityIdType getSFAEntityIdTypeFromRecentlyPlayedItem(RecentlyPlayedItem recentlyPlayedItem)
    {
        if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ALBUM) {
            return EntityIdType.SFA_ALBUM_SEED;
        } else if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ARTIST || recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST) {
            return EntityIdType.SFA_ARTIST_SEED;
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(recentlyPlayedItem.getContentUri())) {
            return EntityIdType.SFA_PLAYLIST_SEED;
        } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(recentlyPlayedItem.getContentUri()) || MediaProvider.UdoPlaylists.isUdoPlaylist(recentlyPlayedItem.getContentUri())) {
            return EntityIdType.SFA_TRACK_LIST_SEED;
        }
        Log.error(TAG, "unexpected type of recentlyPlayedItem for starting SFA");
        return EntityIdType.SFA_TRACK_SEED;
    }

    /**
     * Mirrors the metrics mapping above; the fallback "ASIN" pairs with SFA_TRACK_SEED.
     */
    private static String getSFAIdentifierTypeFromRecentlyPlayedItem(RecentlyPlayedItem recentlyPlayedItem)
    {
        if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ALBUM) {
            return "ALBUM_SEED";
        } else if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ARTIST || recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST) {
            return "ARTIST_SEED";
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(recentlyPlayedItem.getContentUri())) {
            return "PLAYLIST_SEED";
        } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(recentlyPlayedItem.getContentUri()) || MediaProvider.UdoPlaylists.isUdoPlaylist(recentlyPlayedItem.getContentUri())) {
            return "TRACK_LIST_SEED";
        }
        Log.error(TAG, "unexpected type of recentlyPlayedItem for starting SFA");
        return "ASIN";
    }

    /**
     * Any non-empty identifier type other than "PREFER_KEY_OVER_NEXT_TOKEN" selects the seed-based
     * URI built from the identifier; otherwise the URI comes from the station key. Used by the
     * startStationPlayback paths in playStation and playStationForSFA.
     */
    private static Uri getStationUri(StationItem stationItem){
        if(!TextUtils.isEmpty(stationItem.getIdentifierType())
                && !"PREFER_KEY_OVER_NEXT_TOKEN".equals(stationItem.getIdentifierType())){
            return MediaProvider.Station.getContentUriWithSeeds(stationItem.getIdentifier());
        } else {
            return MediaProvider.Station.getContentUri(stationItem.getKey());
        }
    }

    /**
     * Convert tracks in CatalogPlaylist to a List<Track> with limitation
     *
     */
    public static List<Track> getTrackListFromSharedPlaylistWithLimitation(CatalogPlaylist catalogPlaylist) {
        // Collects every track ASIN in playlist order; the 100-entry cap is applied by the List
        // overload it delegates to.
        List<String> asins = new ArrayList<>();
        java.util.Collection<CatalogPlaylistTrack> tracks = catalogPlaylist.getTracks();
        for(CatalogPlaylistTrack track : tracks) {
            asins.add(track.getAsin());
        }
        return getTrackListFromSharedPlaylistWithLimitation(asins);
    }

    /**
     * Convert asins to a List<Track> with limitation
     *
     */
    public static List<Track> getTrackListFromSharedPlaylistWithLimitation(List<String> asins) {
        // The size check follows the add, so at most 100 Tracks are produced; e.g. 150 ASINs yield
        // the first 100 and 40 yield 40.
        List<Track> tracks = new ArrayList<>();
        for(String asin : asins) {
            Track track = new Track();
            track.setIdentifier(asin);
            track.setIdentifierType("ASIN");
            tracks.add(track);
            if (tracks.size() == 100) {
                break;
            }
        }
        return tracks;
    }


    /**
     * With cloud queue playback enabled, each entity reference in the currently playing slice
     * becomes a Track typed "ASIN", and a null slice gives an empty list. Otherwise the tracks
     * come from PlayQueueSequencer's SFA track list, and a null sequencer gives an empty list.
     * Neither path caps the count.
     */
    public static List<Track> getTrackListSeedFromQueue() {

        if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()) {
            List<Track> tracks = new ArrayList<>();
            //Get the current playing slice + entity reference
            QueueSequenceSlice localQueueSequenceSlice = CloudQueueSequencer.Companion.getCurrentPlayingLocalQueueSequenceSlice();
            if (localQueueSequenceSlice != null) {
                List<EntityReference> entityReferences = localQueueSequenceSlice.getEntityReferences();
                for (EntityReference entityReference : entityReferences) {
                    final String trackAsin = entityReference.getIdentifier();
                    addTrack(tracks, trackAsin);
                }
            }
            return tracks;
        } else {

            List<Track> tracks = new ArrayList<>();

            final PlayQueueSequencer queueSequencer;
            queueSequencer = PlayQueueSequencer.getInstance();
            if (queueSequencer == null) {
                return tracks;
            }

            List<String> sfaSeedsFromQueue = queueSequencer.getSfaTracksFromQueue();
            for (String track : sfaSeedsFromQueue) {
                addTrack(tracks, track);
            }
            return tracks;
        }
    }

    /**
     * A caller-supplied value always wins; the station-derived lookup runs only when the caller
     * passed null and the capability is on.
     */
    private static UpsellInformation getUpsellInformation(UpsellInformation upsellInformation, StationItem item){
        if(upsellInformation==null && AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()){
            return CloudQueueDigitalXPUtil.getUpsellInformationByStationItem(item);
        }
        return upsellInformation;
    }

    /**
     * Reports whether the controller is already playing this exact station. True needs a next
     * token, matching STATION_KEY and, when the token carries a queueId, a matching
     * STATION_INSTANCE_ID. Side effect: a different instance of the station is stopped with
     * NEW_SOURCE. For example, token {"queueId":"q2"} against current instance q1 stops playback
     * and returns false, while current instance q2 returns true.
     */
    public static boolean isCurrentlyPlaying(ControlSource controlSource, StationItem stationItem) {
        PlaybackController controller = PlaybackControllerProvider.getController(controlSource);

        //if the stationItem key is null then we cannot calculate if the item is current or not.
        if(stationItem.getKey() == null) {
            return false;
        }

        boolean isCurrentStation = false;
        MediaCollectionId stationKey = new MediaCollectionId(MediaCollectionId.Type.STATION_KEY, stationItem.getKey());
        // The next token is parsed as JSON for "queueId". On a parse failure queueId stays empty,
        // so only the station key is compared below. Without a token the method returns false even
        // when the keys match.
        String stationToken = stationItem.getNextToken();

        if (stationToken != null) {
            String queueId = "";
            try {
                queueId = new JSONObject(stationToken).getString("queueId");
            } catch (JSONException e) {
                Log.error(TAG, e.getMessage());
            }

            MediaCollectionId instanceId = new MediaCollectionId(MediaCollectionId.Type.STATION_INSTANCE_ID, queueId);
            MediaCollectionInfo mediaCollectionInfo = controller.getMediaCollectionInfo();

            // Stops only when a queueId was found and the controller reports a different, non-null
            // instance id. A missing instance id on the controller does not trigger a stop.
            if (!queueId.isEmpty() && mediaCollectionInfo != null
                    && (mediaCollectionInfo.getId(MediaCollectionId.Type.STATION_INSTANCE_ID) != null
                    && !mediaCollectionInfo.getId(MediaCollectionId.Type.STATION_INSTANCE_ID).equals(instanceId))) {
                controller.stop(ChangeReason.NEW_SOURCE);
            }

            // True needs a matching primary id (the station key) and, unless the queueId is empty,
            // an equal non-null instance id.
            isCurrentStation = mediaCollectionInfo != null && mediaCollectionInfo.getId() != null && mediaCollectionInfo.getId().equals(stationKey) && (queueId.isEmpty()
                    || (mediaCollectionInfo.getId(MediaCollectionId.Type.STATION_INSTANCE_ID) != null && mediaCollectionInfo.getId(MediaCollectionId.Type.STATION_INSTANCE_ID).equals(instanceId)));
        }
        return isCurrentStation;
    }

    /**
     * Only mirrors the sfa_station feature gate.
     */
    public static boolean isCustomerAllowedToPlaySFAStation() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider.isFeatureAvailable(Feature.sfa_station)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Blocks until the sequencer reports whether the station is available; playStationForSFA calls
     * it inside the startStationPlayback callback.
     */
    private static boolean isStationValid(StationSequencer stationSequencer) {
        return stationSequencer.isStationAvailableBlocking();
    }

    /**
     * Search-result entry point: it stamps the start time now, always plays, keeps the caller's
     * listener and forceLocal flag, and passes no collection id, ref marker, associate tag or
     * upsell info.
     */
    public static void playStation(Context context, com.amazon.mp3.search.model.Station station, ControlSource controlSource, String title, boolean fullscreen, PlaybackPageType pageType,
                                   PlaybackListener playbackListener, boolean forceLocal) {
        StationItem stationItem = com.amazon.mp3.search.model.Station.toStationItem(station);
        long startTime = Clock.now();
        playStation(context, stationItem, title, controlSource, true, fullscreen, pageType, null, startTime, null, null, null, playbackListener, forceLocal);
    }

    /**
     * Plays and opens full screen with no upsell info.
     */
    public static void playStation(Context context, com.amazon.mp3.search.model.Station station, PlaybackPageType pageType) {
        playStation(context, station, true, true, pageType, null);
    }

    /**
     * Converts the search station and uses the APP_UI path with no ref marker or associate tag.
     */
    public static void playStation(Context context, com.amazon.mp3.search.model.Station station, boolean play, boolean fullScreen, PlaybackPageType pageType, UpsellInformation upsellInformation) {
        StationItem stationItem = com.amazon.mp3.search.model.Station.toStationItem(station);
        playStation(context, stationItem, play, fullScreen, pageType, null, null, upsellInformation);
    }

    /**
     * Same as above but carries the ref marker and associate tag to the full screen intent,
     * without upsell info.
     */
    public static void playStation(Context context, com.amazon.mp3.search.model.Station station, boolean play, boolean fullScreen, PlaybackPageType pageType, String refMarker, String associateTag) {
        StationItem stationItem = com.amazon.mp3.search.model.Station.toStationItem(station);
        playStation(context, stationItem, play, fullScreen, pageType, refMarker, associateTag, null);
    }

    /**
     * Adds no title or listener and leaves forceLocal false, so ControlSource.ALEXA requests
     * follow the cloud queue gate for that source.
     */
    public static void playStation(Context context, StationItem stationItem, ControlSource controlSource, boolean play, boolean fullScreen, PlaybackPageType pageType,
                                   MediaCollectionId mediaCollectionId, long startTime, String refMarker, String associateTag, UpsellInformation upsellInformation) {
        playStation(context, stationItem, null, controlSource, play, fullScreen, pageType, mediaCollectionId, startTime, refMarker, associateTag, upsellInformation, null, false);
    }

    /**
     * Decides between the cloud queue start and the local sequencer start. The identifier type
     * "PREFER_KEY_OVER_NEXT_TOKEN" uses cloud queue for ControlSource.ALEXA or when
     * t1r_cloud_queue is on. Any other item with a next token always goes local. The rest follow
     * the cloud queue playback capability.
     */
    public static void playStation(Context context, StationItem stationItem, String stationTitle, ControlSource controlSource, boolean play, boolean fullScreen, PlaybackPageType pageType,
                                   MediaCollectionId mediaCollectionId, long startTime, String refMarker, String associateTag, UpsellInformation upsellInformation,
                                   PlaybackListener localStationPlaybackListener, boolean forceLocal) {
        boolean cqs;
        // A non-null next token marks an item that resumes a known station instance, which the
        // local path can match in isCurrentlyPlaying.
        boolean nextTokenPreferredOverKey = stationItem.getNextToken() != null;

        boolean remoteTarget = ControlSource.ALEXA.equals(controlSource);

        if ("PREFER_KEY_OVER_NEXT_TOKEN".equals(stationItem.getIdentifierType())) {
            cqs = remoteTarget || Feature.t1r_cloud_queue.isEnabled();
        } else if (nextTokenPreferredOverKey) {
            cqs = false;
        } else {
            cqs = AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled();
        }

        // Alexa requests that are not forced local additionally need cloud queue enabled for AOM
        boolean shouldUseCQS = (remoteTarget && !forceLocal)
                ? (cqs && AmazonApplication.getCapabilities().isCloudQueueEnabledForAOM(controlSource))
                : cqs;

        // The cloud queue path substitutes the generic station string for an empty title and
        // derives the URI and upsell info. It also passes the local sequencer start as a callback,
        // so StartPlaybackUtil decides whether that start runs.
        if (shouldUseCQS) {
            StartPlaybackUtil.startStationPlayback(context,
                    TextUtils.isEmpty(stationTitle) ? context.getString(R.string.station) : stationTitle,
                    stationItem, getStationUri(stationItem), fullScreen,
                    pageType, controlSource, mediaCollectionId, getUpsellInformation(upsellInformation, stationItem), localStationPlaybackListener,
                    () -> startStationSequencerHelper(context, stationItem, controlSource, play, fullScreen, pageType, mediaCollectionId, startTime, refMarker, associateTag));
        } else {
            // The local path runs synchronously on the calling thread.
            startStationSequencerHelper(context, stationItem, controlSource, play, fullScreen, pageType, mediaCollectionId, startTime, refMarker, associateTag);
        }
    }

    /**
     * Fixes the control source to APP_UI and keeps the caller's start time.
     */
    public static void playStation(Context context, StationItem stationItem, boolean play, boolean fullScreen, PlaybackPageType pageType, long startTime, UpsellInformation upsellInformation) {
        playStation(context, stationItem, ControlSource.APP_UI, play, fullScreen, pageType, null, startTime, null, null, upsellInformation);
    }

    /**
     * Fixes the control source to APP_UI and stamps the start time now.
     */
    public static void playStation(Context context, StationItem stationItem, boolean play, boolean fullScreen, PlaybackPageType pageType, String refMarker,
                                   String associateTag, UpsellInformation upsellInformation) {
        long startTime = Clock.now();
        playStation(context, stationItem, ControlSource.APP_UI, play, fullScreen, pageType, null, startTime, refMarker, associateTag, upsellInformation);
    }

    public static void playStationForATC(Context context, StationItem stationItem, Boolean play, Boolean fullScreen, PlaybackPageType pageType, String refMarker,
                                         String associateTag) {
        // Waits for the injected cloud queue client. A NoOpCloudQueueAppClient sends the request
        // straight to the local sequencer path, skipping playStation's cloud queue decision; any
        // other client goes through playStation. The callback runs for each client the observable
        // delivers.
        CloudQueueClientSingleton.Companion.getCloudQueueAppClientObservable().subscribe(injectedCloudQueueAppClient -> {
            if (injectedCloudQueueAppClient instanceof NoOpCloudQueueAppClient) {
                long startTime = Clock.now();
                startStationSequencerHelper(context, stationItem, ControlSource.APP_UI, play, fullScreen, pageType, null, startTime, refMarker, associateTag);
            } else {
                playStation(context, stationItem, play, fullScreen, pageType, refMarker, associateTag, null);
            }
        });
    }

    /**
     * Play an SFA station
     *
     */
    public static void playStationForSFA(Context context, StationItem stationItem, boolean play, boolean fullScreen, PlaybackPageType pageType) {
        // Always routes through startStationPlayback with APP_UI and no collection id, upsell info
        // or listener. The callback builds the sequencer, checks availability with a blocking
        // call, notifies AutoPlaySFAUtil again and starts playback. Full screen opens only for an
        // available station, and its loading flag is the result of startStationFromSequence.
        final long startTime = Clock.now();
        AutoPlaySFAUtil.onInitiateSfa();
        StartPlaybackUtil.startStationPlayback(context, stationItem.getTitle(), stationItem, getStationUri(stationItem), fullScreen, pageType, ControlSource.APP_UI, null, null, null, () -> {
            StationSequencer stationSequencer = createStationSequencer(context, ControlSource.APP_UI, stationItem, pageType, null);
            if (isStationValid(stationSequencer)) {
                AutoPlaySFAUtil.onInitiateSfa();
                boolean startStation = startStationFromSequence(ControlSource.APP_UI, stationSequencer, play, startTime);
                if (fullScreen) {
                    stationInFullScreen(context, startStation);
                }
            }
        });
    }

    /**
     * Helper method to query asin list using a list of track luids
     *
     */
    private static List<String> queryAsinListFromLuidList(Context context,
                                                          List<String> trackLuidList) {
        // Runs one query on Track for all given luids, which must already be quoted, and keeps
        // only non-empty ASINs. For example, ["\"a\"", "\"b\""] gives the selection luid in
        // ("a","b"), and a row with an empty asin is skipped.
        List<String> asinList = new ArrayList<>();

        if ((trackLuidList == null) || (trackLuidList.size() == 0)) {
            // no tracks in the playlist
            return asinList;
        }

        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String[] columns = {
                "asin",
        };
        // add the selection string, where the luid is equal to one of the luids in the
        // playlist.
        String selection = "luid in (" + TextUtils.join(",", trackLuidList) + ")";

        try (Cursor cursor = db.query("Track",
                columns, selection, null, null, null, null)) {
            // A null cursor or no matching rows leaves the result empty.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String asinStr = cursor.getString(cursor.getColumnIndex("asin"));
                        if (!TextUtils.isEmpty(asinStr)) {
                            asinList.add(asinStr);
                        }
                    } while (cursor.moveToNext());
                }
            }
        }
        return asinList;
    }

    //Helper functions to send Auto Play Uiclick
    public static void sendStartSFAUiClickMetrics(final String seedId, final EntityIdType seedIdType) {
        // Sends the event without a page type.
        sendStartSFAUiClickMetrics(seedId, seedIdType, null);
    }

    /**
     * Only a null seed is rejected, and an empty string is still reported. The event time is
     * wall-clock milliseconds, and the page type is set only when provided.
     */
    public static void sendStartSFAUiClickMetrics(final String seedId, final EntityIdType seedIdType, final PageType pageType) {
        if (seedId == null) {
            Log.error(TAG, "Empty identifier passed to start SFA UI click metrics, ignoring");
            return;
        }

        final UiClickEvent.Builder eventBuilder = UiClickEvent.builder(ActionType.START_STATION_FROM_ANYTHING)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withEntityId(seedId)
                .withEntityIdType(seedIdType);
        if (pageType != null) {
            eventBuilder.withPageType(pageType);
        }
        MetricsHolder.getManager().handleEvent(eventBuilder.build());
    }

    /**
     * A single track becomes a "TRACK_SEED" station on its identifier, and several become a
     * "TRACK_LIST_SEED" station; both use the SFA title resource. Full screen is skipped in car
     * mode or while the automotive service runs, and playback goes through playStationForSFA with
     * page type EXTERNAL.
     */
    public static void startAutoPlaySFA(Context context, List<Track> tracks){
        if (tracks == null || tracks.isEmpty()) {
            Log.error(TAG, "Empty identifier passed to startAutoPlaySFA, ignoring");
            return;
        }

        StationItem stationItem;
        if (tracks.size() == 1) {
            String identifier = tracks.get(0).getIdentifier();
            stationItem = new StationItem(new CatalogStatusTiers(true, true, false, false).toSet(), StationItem.buildExplicitMap(false),
                    context.getString(R.string.dmusic_sfa_title), "", "", "", "", "",
                    "TRACK_SEED", identifier);
        } else {
            stationItem = new StationItem(new CatalogStatusTiers(true, true, false, false).toSet(), StationItem.buildExplicitMap(false),
                    context.getString(R.string.dmusic_sfa_title), "", "", "", "", "",
                    "TRACK_LIST_SEED", tracks);
        }
        boolean fullscreen = !CarModeUtility.INSTANCE.isInCarMode() && !AutomotiveServiceUtil.INSTANCE.isAutomotiveServiceRunning();
        StationUtils.playStationForSFA(context, stationItem, true, fullscreen, PlaybackPageType.EXTERNAL);
    }

    /**
     * Start to play Station From Anything with a Track list as the seed
     *
     */
    public static void startSFA(Context context, ControlSource controlSource, List<Track> tracks, String seedType, String stationTitle, boolean fullscreen, PlaybackPageType pageType, UpsellInformation upsellInformation, boolean forceLocal) {
        // A null or empty list is logged and ignored. The station is always played, and a null
        // title is replaced only on the cloud queue path in playStation.
        if (tracks == null || tracks.isEmpty()) {
            Log.error(TAG, "Empty identifier passed to start SFA, ignoring");
            return;
        }

        StationItem stationItem =  buildDummySFAStationItem(tracks, seedType);

        long startTime = Clock.now();
        playStation(context, stationItem, stationTitle, controlSource, true, fullscreen, pageType, null, startTime, null, null, upsellInformation, null, forceLocal);
    }

    /**
     * Start to play Station From Anything with a string(asin, album asin, artist asin ,playlist asin) as the seed
     *
     */
    public static void startSFA(Context context, String seed, String seedType, ControlSource controlSource, String stationTitle, boolean play, boolean fullscreen, PlaybackPageType pageType, UpsellInformation upsellInformation, boolean forceLocal) {
        // TextUtils.isEmpty rejects both null and "" before a station item is built.
        if (TextUtils.isEmpty(seed)) {
            Log.error(TAG, "Empty identifier passed to start SFA, ignoring");
            return;
        }

        StationItem stationItem = buildDummySFAStationItem(seed, seedType);

        long startTime = Clock.now();
        playStation(context, stationItem, stationTitle, controlSource, play, fullscreen, pageType, null, startTime, null, null, upsellInformation, null, forceLocal);
    }

    /**
     * Start to play Station From Anything with a string(asin, album asin, artist asin ,playlist asin) as the seed
     *
     */
    public static void startSFA(Context context, String seed, String seedType, PlaybackPageType pageType) {
        // Defaults to play and full screen with no upsell info, through the APP_UI overload.
        startSFA(context, seed, seedType, true, true, pageType, null);
    }

    /**
     * Start to play Station From Anything with a string(asin, album asin, artist asin ,playlist asin) as the seed
     *
     */
    public static void startSFA(Context context, String seed, String seedType, boolean play, boolean fullscreen, PlaybackPageType pageType, UpsellInformation upsellInformation) {
        // Goes through the APP_UI playStation overload with no ref marker or associate tag.
        if (TextUtils.isEmpty(seed)) {
            Log.error(TAG, "Empty identifier passed to start SFA, ignoring");
            return;
        }

        StationItem stationItem = buildDummySFAStationItem(seed, seedType);
        long startTime = Clock.now();
        playStation(context, stationItem, play, fullscreen, pageType, startTime, upsellInformation);
    }

    /**
     * Start to play Station From Anything with a List<PlayableEntityIdentifier> as seed
     *
     */
    public static void startSFA(Context context, List<PlayableEntityIdentifier> playableEntityIdentifierList, PlaybackPageType pageType, UpsellInformation upsellInformation) {
        // Uses no station title and opens full screen.
        startSFA(context, playableEntityIdentifierList, null, true, pageType, upsellInformation);
    }

    /**
     * APP_UI, no title, full screen, no upsell info, forceLocal false.
     */
    public static void startSFA(Context context, List<Track> tracks, String seedType, PlaybackPageType pageType) {
        startSFA(context, ControlSource.APP_UI, tracks, seedType, null, true, pageType, null, false);
    }

    /**
     * Start to play Station From Anything with a List<PlayableEntityIdentifier> as seed
     *
     */
    public static void startSFA(Context context, List<PlayableEntityIdentifier> playableEntityIdentifierList, String stationTitle, boolean fullscreen, PlaybackPageType pageType, UpsellInformation upsellInformation) {
        // More than one entry becomes a "TRACK_LIST_SEED" station. Exactly one is started as a
        // single seed typed by its identifier type's string. An empty list throws on get(0), so
        // callers must pass at least one entry.
        List<Track> tracks;
        if (playableEntityIdentifierList.size() > 1) {
            tracks = convertPlayableEntityIdentifierToTracks(playableEntityIdentifierList);
            startSFA(context, ControlSource.APP_UI, tracks, "TRACK_LIST_SEED", stationTitle, fullscreen, pageType, upsellInformation, false);
        } else {
            PlayableEntityIdentifier playableEntityIdentifier = playableEntityIdentifierList.get(0);
            startSFA(context, playableEntityIdentifier.getIdentifier(), playableEntityIdentifier.getPlayableEntityIdentifierType()
                    .toString(), ControlSource.APP_UI, stationTitle, true, fullscreen, pageType, upsellInformation, false);
        }
    }

    /**
     * Album, artist and prime playlist items seed directly from their collection ASIN on the
     * calling thread. Shared and UDO playlists are resolved to up to 100 ASINs on a background
     * thread first. Either way the station starts, or the upsell flow takes over, and then the SFA
     * metrics event is sent. Any other item is only logged.
     */
    public static void startStationFromAnythingForRecentlyPlayedItem(final Context context, final RecentlyPlayedItem recentlyPlayedItem) {
        final String sfaIdentifierType = getSFAIdentifierTypeFromRecentlyPlayedItem(recentlyPlayedItem);
        final UpsellSourceEntity upsellSourceEntity = UpsellUtil.getUpsellSourceEntityFromRecentlyPlayedItem(recentlyPlayedItem);
        final EntityIdType sfaEntityIdType = getSFAEntityIdTypeFromRecentlyPlayedItem(recentlyPlayedItem);
        if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ALBUM || recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ARTIST || recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST
                || MediaProvider.PrimePlaylists.isPrimePlaylist(recentlyPlayedItem.getContentUri())) {

            // When cloud queue stations are disabled for free-tier customers, the request goes to
            // the upsell flow instead of starting playback.
            if(AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                UpsellUtil.startStationFromAnything(context, recentlyPlayedItem.getCollectionAsin(), upsellSourceEntity);
            } else {
                startSFA(context, recentlyPlayedItem.getCollectionAsin(), sfaIdentifierType, PlaybackPageType.RECENTLY_PLAYED);
            }
            sendStartSFAUiClickMetrics(recentlyPlayedItem.getCollectionAsin(), sfaEntityIdType);
        } else if(MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(recentlyPlayedItem.getContentUri()) || MediaProvider.UdoPlaylists.isUdoPlaylist(recentlyPlayedItem.getContentUri())) {
            // The playlist branches read the local database, so they run off the calling thread;
            // startSFA and the metrics call then also run on that background thread.
            ThreadUtils.postInBackground(() -> {
                List<String> asins = null;
                // UDO playlists look up their luid from the Playlist table by id with the item's
                // source as marketplace; other playlists read the followed-playlist table.
                if(MediaProvider.UdoPlaylists.isUdoPlaylist(recentlyPlayedItem.getContentUri())) {
                    asins = getAsinListSeedFromUserPlaylistId(context, recentlyPlayedItem.getCollectionAsin(), recentlyPlayedItem.getSource());
                } else {
                    asins = getAsinListSeedFromFollowedPlaylistId(context, recentlyPlayedItem.getCollectionAsin());
                }

                if(AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    UpsellUtil.startStationFromAnything(context, asins, upsellSourceEntity);
                } else {
                    startSFA(context, StationUtils.convertAsinsToTracks(asins), sfaIdentifierType, PlaybackPageType.RECENTLY_PLAYED);
                }
                // The metrics entity id is the comma-joined ASIN list, e.g. "A1,A2"; an empty list
                // yields whatever StringUtil.join returns for no elements.
                sendStartSFAUiClickMetrics(StringUtil.join(",", asins), sfaEntityIdType);
            });
        } else {
            Log.error(TAG, "unexpected type of recentlyPlayedItem for starting StationFromAnything");
        }
    }

    /**
     * Installs the sequencer on the playback provider and returns whether playback was started. A
     * casting provider always starts and forces the result to true. Any other non-sequencer
     * provider is replaced with the default local provider. The return value feeds the full screen
     * loading flag.
     */
    private static boolean startStationFromSequence(ControlSource controlSource, StationSequencer stationSequencer, boolean play, long startTime) {
        final Playback playback = Playback.getInstance();
        final PlaybackController controller = PlaybackControllerProvider.getController(controlSource);
        final PlaybackProvider playbackProvider = playback.getPlaybackProvider();
        if (playbackProvider instanceof CastingPlaybackProvider) {
            ((CastingPlaybackProvider) playbackProvider).startSequencer(stationSequencer, controlSource, startTime);
            // Casting ignores the caller's play flag, so the full screen screen shows its loading
            // indicator.
            play = true;
        } else {
            final SequencerPlaybackProvider provider;
            if (playbackProvider instanceof SequencerPlaybackProvider) {
                provider = (SequencerPlaybackProvider)playbackProvider;
            } else {
                // fall back to the default local playback provider
                final String communicationContextToken = ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(AmazonApplication.getApplication().getApplicationContext());
                // The default provider is built with the child-user identity context token and
                // cast to SequencerPlaybackProvider.
                provider = (SequencerPlaybackProvider)playback.getPlaybackConfig().getDefaultPlaybackProvider(communicationContextToken);
                // The current source is stopped with NEW_SOURCE before the provider swap, so the
                // old playback ends before the local provider takes over.
                controller.stop(ChangeReason.NEW_SOURCE);
                Log.info(TAG, "playStation switching to local playback, calling setPlaybackProvider() -> shutdown(false)");
                playback.setPlaybackProvider(provider);
            }
            // play starts the sequencer immediately, while false only installs it; the control
            // source comes from the controller, not the argument.
            if (play) {
                provider.startSequencer(stationSequencer, controller.getControlSource(), startTime);
            } else {
                provider.setSequencer(stationSequencer, controller.getControlSource());
            }
        }
        return play;
    }

    private static void startStationSequencerHelper(Context context, StationItem stationItem, ControlSource controlSource, boolean play, boolean fullScreen, PlaybackPageType pageType,
                                                    MediaCollectionId mediaCollectionId, long startTime, String refMarker, String associateTag) {
        // The controller is always the APP_UI one, even when controlSource differs; it is used
        // only to resume an already-current station.
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        boolean successfulStart;

        // If the station is already current it is resumed, not rebuilt, when play is true.
        // successfulStart stays false, so full screen skips the loading indicator.
        // isCurrentlyPlaying runs again inside createStationSequencer on the other branch.
        if (StationUtils.isCurrentlyPlaying(controlSource, stationItem)) {
            if (play) {
                controller.play(startTime);
            }
            successfulStart = false;
        } else {
            StationSequencer stationSequencer = StationUtils.createStationSequencer(context, controlSource, stationItem, pageType, mediaCollectionId);
            successfulStart = startStationFromSequence(controlSource, stationSequencer, play, startTime);
        }
        if (fullScreen) {
            stationInFullScreen(context, successfulStart, refMarker, associateTag);
        }
    }

    /*
     * A station has been started, take the user to the full screen station UI.
     * Show loading indicator unless the station has already been loaded
     */
    private static void stationInFullScreen(Context context, boolean isNewStation) {
        // Opens full screen without a ref marker or associate tag.
        stationInFullScreen(context, isNewStation, null, null);
    }

    /*
     * A station has been started, take the user to the full screen station UI.
     * Show loading indicator unless the station has already been loaded
     */
    private static void stationInFullScreen(Context context, boolean isNewStation, String refMarker, String associateTag) {
        // Opens the now-playing screen. isNewStation becomes the loading-indicator extra, and the
        // ref marker and associate tag are passed even when null.
        Intent intent = LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI);
        intent.putExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING", isNewStation);
        if (!(context instanceof Activity)) {
            // starting an activity outside of an activity context needs a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), refMarker);
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), associateTag);
        context.startActivity(intent);
        // The slide-up transition can be set only on an Activity, matching the NEW_TASK flag added
        // for other contexts.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
        }
    }

}

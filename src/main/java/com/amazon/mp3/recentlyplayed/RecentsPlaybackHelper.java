/*
 * Starts playback of a recently played item, choosing the path from the item's type and the track
 * identifiers it carries. getRemoteEntityType sorts an item into a RecentRemoteEntityType.
 * handleRemoteRecentPlayback sends each type to an album, playlist, artist, station or all-songs
 * starter, with RecentsPlaybackTask as the fallback. handleRemoteRecentPlaybackForNightwing sends
 * the same types to free-tier cloud-station or SFA playback instead. startRecentlyPlayed is the
 * entry point for an activity. It compares the item with what is playing now, restores saved
 * playback state when there is some and otherwise falls back to remote playback. When it restores
 * state or finds the item already playing, it opens the now-playing screen.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPlaybackComponent;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.harley.PlaybackPersistenceManager;
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.station.StationItem;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentsPlaybackHelper {
    private static final String TAG = RecentsPlaybackHelper.class.getSimpleName();

    /**
     * The playback routes for a recent item. NONE means no route fits, and
     * handleRemoteRecentPlayback shows an error toast for it.
     */
    public enum RecentRemoteEntityType {
        PRIME_ALBUM,
        PRIME_PLAYLIST,
        STATION,
        PLAYLIST,
        LIBRARY_ALBUM,
        PRIME_ARTIST,
        LIBRARY_ARTIST,
        ALL_SONGS,
        SMART_PLAYLIST,
        NONE
    }

    /**
     * Uses the SFA seed when there is one. A station with a non-empty seed is identified by
     * STATION_SEED_ID, and otherwise by its key with STATION_KEY.
     */
    private static PlayableEntityIdentifier getPlayableEntityFromStationItem(StationItem station) {
        PlayableEntityIdentifier playableEntity = null;
        if (TextUtils.isEmpty(station.getSFASeed())) {
            playableEntity = new PlayableEntityIdentifier(station.getKey(), PlayableEntityIdentifierType.STATION_KEY);
        } else {
            playableEntity = new PlayableEntityIdentifier(station.getSFASeed(), PlayableEntityIdentifierType.STATION_SEED_ID);
        }
        return playableEntity;
    }

    /**
     * Checks run in order and the first match wins. An ALBUM with a track LUID is a library album
     * even if it also has a track ASIN, and only an ALBUM with no LUID but with an ASIN is a Prime
     * album. ALBUM, PLAYLIST and SMART_PLAYLIST items that lack the identifiers they need end up
     * as NONE. ARTIST always maps to LIBRARY_ARTIST, whatever identifiers it has.
     */
    public static RecentRemoteEntityType getRemoteEntityType(RecentlyPlayedItem item) {
        RecentlyPlayedItem.Type itemType = item.getItemType();
        String trackAsin = item.getTrackAsin();
        String trackLuid = item.getTrackLuid();
        // Handled first because the itemType.equals calls below would throw on null.
        if (itemType == null) {
            return RecentRemoteEntityType.NONE;
        } else if (itemType.equals(RecentlyPlayedItem.Type.ALBUM) && !StringUtil.isNullOrWhiteSpaces(trackLuid)) {
            return RecentRemoteEntityType.LIBRARY_ALBUM;
        } else if (itemType.equals(RecentlyPlayedItem.Type.ALBUM) && !StringUtil.isNullOrWhiteSpaces(trackAsin)) {
            return RecentRemoteEntityType.PRIME_ALBUM;
        } else if (itemType.equals(RecentlyPlayedItem.Type.PRIME_PLAYLIST)) {
            return RecentRemoteEntityType.PRIME_PLAYLIST;
        } else if (itemType.equals(RecentlyPlayedItem.Type.STATION)) {
            return RecentRemoteEntityType.STATION;
        } else if (itemType.equals(RecentlyPlayedItem.Type.ARTIST)) {
            return RecentRemoteEntityType.LIBRARY_ARTIST;
        } else if (itemType.equals(RecentlyPlayedItem.Type.PRIME_ARTIST)) {
            return RecentRemoteEntityType.PRIME_ARTIST;
        } else if (itemType.equals(RecentlyPlayedItem.Type.PLAYLIST) && (!StringUtil.isNullOrWhiteSpaces(trackLuid) || !StringUtil.isNullOrWhiteSpaces(trackAsin))) {
            return RecentRemoteEntityType.PLAYLIST;
        } else if (RecentlyPlayedItem.Type.ALL_SONGS.equals(itemType)) {
            return RecentRemoteEntityType.ALL_SONGS;
        } else if (RecentlyPlayedItem.Type.SMART_PLAYLIST.equals(itemType) && !StringUtil.isNullOrWhiteSpaces(trackLuid)) {
            return RecentRemoteEntityType.SMART_PLAYLIST;
        } else {
            return RecentRemoteEntityType.NONE;
        }
    }

    /**
     * The same as the three-argument form with showNowPlaying set to true.
     */
    public static void handleRemoteRecentPlayback(Context context, RecentlyPlayedItem item) {
        handleRemoteRecentPlayback(context, item, true);
    }

    public static void handleRemoteRecentPlayback(Context context, RecentlyPlayedItem item, boolean showNowPlaying) {
        // LIBRARY_ALBUM, PLAYLIST, LIBRARY_ARTIST and SMART_PLAYLIST have no case of their own, so
        // they reach the default RecentsPlaybackTask.
        switch (getRemoteEntityType(item)) {
            case PRIME_ALBUM:
                startAlbumPlayback(context, item.getCollectionAsin(), item.getTrackAsin(), showNowPlaying);
                break;
            case PRIME_PLAYLIST:
                startPlaylistPlayback(context, item.getCollectionAsin(), item.getTrackAsin(), showNowPlaying);
                break;
            case PRIME_ARTIST:
                // The artist handler needs a FragmentActivity. From any other context this case
                // does nothing and shows no error.
                if (context instanceof FragmentActivity) {
                    PrimeArtist primeArtist = item.convertToPrimeArtist();
                    new PrimeArtistPlaybackHandler((FragmentActivity) context).startPlayback(primeArtist, PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN);
                }
                break;
            case STATION:
                // Station-from-anything URIs go straight to SFA with the seed read from the
                // content URI. Other stations are rebuilt as a StationItem by
                // startStationPlayback.
                if (MediaProvider.Station.isStationFromAnything(item.getContentUri())) {
                    StationUtils.startSFA(context, MediaProvider.Station.getStationFromAnythingSeedId(item.getContentUri()), "STATION_SEED_ID",
                            true, false, PlaybackPageType.RECENTLY_PLAYED, null);
                } else {
                    startStationPlayback(context, item, showNowPlaying);
                }
                break;
            case ALL_SONGS:
                startAllSongsPlayback(context, item, showNowPlaying);
                break;
            case NONE:
                Log.error(TAG, "Failed to initiate playback for " + item);
                BauhausToastUtils.showTextToast(context, R.string.dmusic_recent_playback_error, Toast.LENGTH_SHORT);
                break;
            default:
                RecentsPlaybackTask.createPlaybackTask(context, item, showNowPlaying).execute();
        }
    }

    /**
     * The free-tier variant. ALL_SONGS, the library types and NONE fall to the default and do
     * nothing, and no error toast is shown for them.
     */
    public static void handleRemoteRecentPlaybackForNightwing(Context context, RecentlyPlayedItem item, boolean showNowPlaying) {
        switch (getRemoteEntityType(item)) {
            case PRIME_PLAYLIST:
                // A playlist that is free and playable on demand plays shuffled as a cloud station
                // under the golden playlist page type. Any other playlist becomes an SFA station
                // keyed by its collection ASIN. It goes through StationUtils when the CQE stations
                // capability is on and through playCloudStation when it is off.
                if (item.getCatalogStatusTiers().isFree() && item.getCatalogStatusTiers().isFreeOnDemandPlayable()) {
                    PlayableEntityIdentifier playableEntity = new PlayableEntityIdentifier(item.getCollectionAsin(), PlayableEntityIdentifierType.ASIN);
                    boolean shuffle = true;
                    FreeTierPlaybackUtil.playCloudStation(context, playableEntity, true, shuffle, false, PlaybackPageType.GOLDEN_PLAYLIST);
                } else {
                    if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                        StationUtils.startSFA(context, item.getCollectionAsin(), PlayableEntityIdentifierType.ASIN.toString(), PlaybackPageType.SFA);
                    } else {
                        PlayableEntityIdentifier playableEntity = new PlayableEntityIdentifier(item.getCollectionAsin(), PlayableEntityIdentifierType.ASIN);
                        FreeTierPlaybackUtil.playCloudStation(context, Collections.singletonList(playableEntity), true, false, false,
                                PlaybackPageType.SFA, Clock.now(), null);
                    }
                }
                break;
            case STATION:
                StationItem stationItem = StationStorageUtil.fromRemoteRecent(item);
                if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                    StationUtils.startSFA(context, stationItem.getIdentifier(), stationItem.getIdentifierType(), PlaybackPageType.SFA);
                } else {
                    // With the capability off, the StationItem becomes a seed or key identifier
                    // through getPlayableEntityFromStationItem.
                    PlayableEntityIdentifier playableentity = getPlayableEntityFromStationItem(stationItem);
                    FreeTierPlaybackUtil.playCloudStation(context, Collections.singletonList(playableentity), true, true, false, PlaybackPageType.SFA, Clock.now(), null);
                }
                break;
            case PRIME_ALBUM:
                // Falls through
            case PRIME_ARTIST:
                if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                    StationUtils.startSFA(context, item.getCollectionAsin(), PlayableEntityIdentifierType.ASIN.toString(), PlaybackPageType.SFA);
                } else {
                    PlayableEntityIdentifier playableEntity = new PlayableEntityIdentifier(item.getCollectionAsin(), PlayableEntityIdentifierType.ASIN);

                    FreeTierPlaybackUtil.playCloudStation(context, Collections.singletonList(playableEntity), true, false, false, PlaybackPageType.SFA, Clock.now(), null);
                }
                break;
            default:
                break;
        }
    }

    private static void startAlbumPlayback(Context context, String albumAsin, String trackAsin, boolean showNowPlaying) {
        // showNowPlaying picks the fullscreen task over plain playback. QueryAlbumByAsin supplies
        // the album lookup for the task.
        PrimeCollectionTask.Task task = showNowPlaying ? PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN : PrimeCollectionTask.Task.PLAYBACK;
        PrimeCollectionTask.createPlaybackTask(context, albumAsin, trackAsin, PlaybackPageType.RECENTLY_PLAYED, task, new QueryAlbumByAsin(context), null).execute();
    }

    private static void startAllSongsPlayback(Context context, RecentlyPlayedItem item, boolean showNowPlaying) {
        ContextMenuPlaybackComponent.startPlayback(context, item.getContentUri(), 0, null, null, PlaybackPageType.RECENTLY_PLAYED,
                Clock.now(), showNowPlaying, false, item.getContentUri());
    }

    private static void startPlaylistPlayback(Context context, String playlistId, String firstTrackAsin, boolean showNowPlaying) {
        GetPrimePlaylistTracksTask.Task task = showNowPlaying ? GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN : GetPrimePlaylistTracksTask.Task.PLAYBACK;
        GetPrimePlaylistTracksTask.createPlaybackTask(context, playlistId, firstTrackAsin, PlaybackPageType.RECENTLY_PLAYED, task).execute();
    }

    /**
     * A null content URI is logged and shown as a toast. New playback starts only when the item is
     * not the current collection, or when it is a Prime browse tracks collection. If the item is
     * already playing, this only opens now playing.
     */
    public static void startRecentlyPlayed(RecentlyPlayedItem item, FragmentActivity activity, RecentStationsUpgradeHandler stationUpgradeHandler) {
        try {
            Uri currentUri = MediaItemHelper.getCurrentUri();

            Uri productUri = item.getContentUri();
            if (productUri == null) {
                Log.error(TAG, "Failed to initiate playback because contentUri is null for " + item);
                BauhausToastUtils.showTextToast(activity, R.string.dmusic_recent_playback_error, Toast.LENGTH_SHORT);
                return;
            }

            // The current URI may be the collection itself or its tracks sub-URI, so both forms
            // are compared. For example, an item for collection X counts as current while X/tracks
            // is playing.
            Uri productTrackUri = productUri.buildUpon().appendPath("tracks").build();
            Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.NowPlaying.CONTENT_URI);
            // && binds tighter than ||, so a Prime browse tracks collection restarts playback even
            // when it is already current.
            if (!productUri.equals(currentUri) && !productTrackUri.equals(currentUri) || MediaProvider.PrimeBrowseTracksCollection.isCollection(productTrackUri)) {
                String stateString = item.getTrackProviderState();
                if (MediaProvider.Station.isStation(productUri)) {
                    // Stations need a network connection. With none, a dialog is shown and now
                    // playing is not opened.
                    if (!ConnectivityUtil.hasAnyInternetConnection()) {
                        DialogFragment dialog = NoConnectionDialog.newInstance(false);
                        dialog.show(activity.getSupportFragmentManager(), "NoConnectionDialog");
                        return;
                    } else if (MediaProvider.Station.isLegacyStation(productUri)) {
                        // Legacy stations are handed to the upgrade handler along with the
                        // now-playing intent and the saved state. This method then returns without
                        // starting the activity itself.
                        stationUpgradeHandler.doStationsUpgrade(intent, MediaProvider.Station.getLegacySeedId(productUri), stateString, item);
                        return;
                    } else if (MediaProvider.Station.isStationFromAnything(productUri)) {
                        StationUtils.startSFA(activity, MediaProvider.Station.getStationFromAnythingSeedId(productUri), "STATION_SEED_ID", PlaybackPageType.RECENTLY_PLAYED);
                        return;
                    }
                }

                // A station that none of the checks above caught falls through to the same
                // state-restore path as other collections.
                int uriMatch = DefaultUriMatcher.match(productUri);
                // 36 is the match code for the Alexa recents collection
                if (uriMatch == 36) {
                    PlaybackPersistenceManager.getInstance().restoreAlexaRecents(productUri, ControlSource.APP_UI);
                } else {
                    // With no saved provider state there is nothing to restore locally. Playback
                    // is built remotely from the item instead, and the now-playing intent is not
                    // started here.
                    if (StringUtil.isNullOrWhiteSpaces(stateString)) {
                        handleRemoteRecentPlayback(activity, item);
                        return;
                    }

                    // Malformed state throws JSONException, which the catch below turns into a log
                    // entry and a toast instead of opening now playing.
                    JSONObject trackProviderState = new JSONObject(stateString);
                    PlaybackPersistenceManager.getInstance().restoreFromRecents(trackProviderState, ControlSource.APP_UI);
                }
            }

            // Reached after state is restored or when the item was already playing.
            // overridePendingTransition has to come right after startActivity to apply to this
            // launch.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
        } catch (JSONException ex) {
            Log.error(TAG, "Failed to initiate playback for " + item, ex);
            BauhausToastUtils.showTextToast(activity, R.string.dmusic_recent_playback_error, Toast.LENGTH_SHORT);
        }
    }

    private static void startStationPlayback(Context context, RecentlyPlayedItem item, boolean showNowPlaying) {
        // Turns the recent item into a StationItem and then into a Prime station, passing
        // showNowPlaying through unchanged.
        StationItem station = StationStorageUtil.fromRemoteRecent(item);
        StationUtils.playStation(context, PrimeItemsTransformationUtil.toPrimeStation(station), true, showNowPlaying, PlaybackPageType.RECENTLY_PLAYED, null);
    }
}

/*
 * Turns an external action request into either a library navigation call or a playback call.
 * handleExternalAction reads the action name and a string context map from the method, builds
 * tracking content info from that map, and then picks the provider call by action. Navigation
 * actions go to LibraryNavigationProvider, and play actions go to PlaybackProvider together with
 * the host activity. For play actions, the call depends on which identifier keys, named after
 * EntityIdType constants, are present and non-blank in the context. Actions that have no case are
 * only logged.
 */
package com.amazon.music.curate.skyfire.views;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.PlayMode;
import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.SyncInterface.v1_0.EntityIdType;

import androidx.fragment.app.FragmentActivity;

import com.amazon.music.curate.provider.LibraryNavigationProvider;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExternalActionBinder {

    private static final String TAG = "ExternalActionBinder";
    private static final Logger logger = LoggerFactory.getLogger(ExternalActionBinder.class.getSimpleName());
    private final FragmentActivity activity;
    private final LibraryNavigationProvider navigationProvider;
    private final PlaybackProvider playbackProvider;

    /**
     * The activity and both providers are captured once here and reused for every action this
     * binder handles.
     */
    public ExternalActionBinder(FragmentActivity activity, CurateBootstrapProviders curateProviders) {
        this.activity = activity;
        this.navigationProvider = curateProviders.getLibraryNavigationProvider();
        this.playbackProvider = curateProviders.getPlaybackProvider();
    }

    /**
     * Returns a list with at most one entry, a map of contentSrc and contentInfoInstId, and only
     * when both keys are in the context. A null or empty context, or a missing key, gives an empty
     * list rather than null, so providers always receive a list. Example: {contentSrc=a,
     * contentInfoInstId=b, ASIN=x} gives [{contentSrc=a, contentInfoInstId=b}], while
     * {contentSrc=a} gives [].
     */
    private List<Map<String, String>> getContentInfo(Map<String, String> context) {
        String contentSrc = null;
        String contentInfoInstId = null;
        if (context != null && !context.isEmpty()) {
            contentSrc = context.get("contentSrc");
            contentInfoInstId = context.get("contentInfoInstId");
        }
        List<Map<String, String>> contentInfoList = new ArrayList<Map<String, String>>();
        if (contentSrc != null && contentInfoInstId != null) {
            Map<String, String> contentInfo = new HashMap<>();
            contentInfo.put("contentSrc", contentSrc);
            contentInfo.put("contentInfoInstId", contentInfoInstId);
            contentInfoList.add(contentInfo);
        }
        return contentInfoList;
    }

    public void handleExternalAction(TriggerExternalActionMethod method) {
        List<Map<String, String>> contentInfoList = getContentInfo(method.context());
        String externalActionName = method.name();
        // Enum valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for a null name; the default branch only covers constants that have
        // no case.
        ExternalAction externalAction = ExternalAction.valueOf(externalActionName);
        switch (externalAction) {
            case GO_LIBRARY_PLAYLISTS:
            case GO_LIBRARY_PLAYLISTS_SEE_MORE:
            case CREATE_NEW_PLAYLIST:
            case GO_LIBRARY_SONGS:
            case GO_LIBRARY_ARTISTS:
            case GO_LIBRARY_ALBUMS:
            case GO_LIBRARY_PODCASTS:
            case SHOW_RECENTLY_PLAYED:
            case SHOW_RECENTLY_ADDED:
            case SHOW_RECENTLY_DOWNLOADED:
            case SHOW_IMPORT_PLAYLISTS:
            case GO_BROWSE_HOME:
                // All these actions share one call; the provider receives the raw action name and
                // picks the destination from it.
                this.navigationProvider.onNavigationButtonClicked(externalActionName, contentInfoList);
                break;
            case SHOW_CATALOG_PLAYLIST:
                Map<String, String> catalogPlaylistDetails = method.context();
                // A null or empty context skips navigation entirely; otherwise the ASIN value is
                // passed as found, which is null when that key is absent.
                if (catalogPlaylistDetails != null && !catalogPlaylistDetails.isEmpty()) {
                    String catPlaylistAsin = catalogPlaylistDetails.get(EntityIdType.ASIN.name());
                    navigationProvider.showCatalogPlaylist(catPlaylistAsin, contentInfoList);
                }
                break;
            case SHOW_LIBRARY_PLAYLIST:
                Map<String, String> libraryPlaylistDetails = method.context();
                if (libraryPlaylistDetails != null && !libraryPlaylistDetails.isEmpty()) {
                    // prefer the OBJECT_ID key, fall back to ASIN
                    String libPlaylistId = libraryPlaylistDetails.get(EntityIdType.OBJECT_ID.name()) == null ? libraryPlaylistDetails.get(EntityIdType.ASIN.name()) : libraryPlaylistDetails.get(EntityIdType.OBJECT_ID.name());
                    // When neither OBJECT_ID nor ASIN is present, the id passed here is null.
                    navigationProvider.showLibraryPlaylist(libPlaylistId, contentInfoList);
                }
                break;
            case PLAY_STATION:
                Map<String, String> details = method.context();
                // Keys are tried in a fixed order and the first non-blank one wins: ASIN plays as
                // SFA, then STATION_KEY, then STATION_SEED_ID, then OBJECT_ID as SFA with the
                // playlist detail page type. Example: a context with both STATION_KEY and
                // OBJECT_ID plays only the station. If no key is non-blank, nothing plays.
                if (details != null && !details.isEmpty()) {
                    String playlistAsin = details.get(EntityIdType.ASIN.name());
                    if (StringUtils.isNotBlank(playlistAsin)) {
                        this.playbackProvider.playSFA(this.activity, playlistAsin, PlaybackPageType.SFA, contentInfoList);
                        logger.debug("Playing SFA {}", playlistAsin);
                        // This break leaves the whole switch, not just the if, so later keys are
                        // not checked.
                        break;
                    }
                    String stationKey = details.get(EntityIdType.STATION_KEY.name());
                    if (StringUtils.isNotBlank(stationKey)) {
                        PlaybackPageType pageType = PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED;
                        // One specific station key, compared ignoring case, is reported with the
                        // MY_SOUNDTRACK page type; every other station key keeps the recently
                        // played page type.
                        if ("A1ESXGJW9GSMCX".equalsIgnoreCase(stationKey)) {
                            pageType = PlaybackPageType.MY_SOUNDTRACK;
                        }
                        // The key type is passed by its constant name, so the provider is told
                        // whether the value is a station key or a seed id.
                        this.playbackProvider.playStation(this.activity, EntityIdType.STATION_KEY.name(), stationKey, pageType, contentInfoList);
                        logger.debug("Playing station, station key = {}", stationKey);
                        break;
                    }
                    String stationSeedId = details.get(EntityIdType.STATION_SEED_ID.name());
                    if (StringUtils.isNotBlank(stationSeedId)) {
                        this.playbackProvider.playStation(this.activity, EntityIdType.STATION_SEED_ID.name(), stationSeedId, PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED, contentInfoList);
                        logger.debug("Playing station, station SeedId = {}", stationSeedId);
                        break;
                    }
                    String sfaKey = details.get(EntityIdType.OBJECT_ID.name());
                    if (StringUtils.isNotBlank(sfaKey)) {
                        this.playbackProvider.playSFA(this.activity, sfaKey, PlaybackPageType.PLAYLIST_DETAIL, contentInfoList);
                        logger.debug("Playing SFA {}", sfaKey);
                    }
                }
                break;
            case PLAY_PLAYLIST:
                Map<String, String> playlist = method.context();
                // A non-blank OBJECT_ID takes precedence and plays as a user playlist. Only when
                // it is blank is the ASIN used, and then the play mode value picks between
                // on-demand and catalog playback. If both are blank, nothing plays.
                if (playlist != null && !playlist.isEmpty()) {
                    String playlistId = playlist.get(EntityIdType.OBJECT_ID.name());
                    String playlistAsin = playlist.get(EntityIdType.ASIN.name());
                    if (StringUtils.isNotBlank(playlistId)) {
                        this.playbackProvider.playUserPlaylist(this.activity, playlistId, false, PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED, contentInfoList);
                    } else if (StringUtils.isNotBlank(playlistAsin)) {
                        String playMode = playlist.get(PlayMode.PLAY_MODE);
                        // Either on-demand mode name matches, ignoring case; a missing or
                        // unrecognized mode falls through to catalog playback.
                        boolean isOnDemandMode = PlayMode.ON_DEMAND.name().equalsIgnoreCase(playMode) || PlayMode.ON_DEMAND_LIMITED.name().equalsIgnoreCase(playMode);
                        if (isOnDemandMode) {
                            this.playbackProvider.playPlaylistOnDemand(this.activity, playlistAsin, PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED, contentInfoList);
                            logger.debug("Playing playlist on demand, playlistAsin = {}", playlistAsin);
                        } else {
                            this.playbackProvider.playCatalogPlaylist(this.activity, playlistAsin, false, PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED, contentInfoList);
                            logger.debug("Shuffling playlist, playlistAsin = {}", playlistAsin);
                        }
                    }
                }
                break;
            case PLAY_ARTIST:
                Map<String, String> artistDetails = method.context();
                if (artistDetails != null && !artistDetails.isEmpty()) {
                    // The artist is looked up by its ASIN value; a blank or missing value means
                    // nothing plays.
                    String artistId = artistDetails.get(EntityIdType.ASIN.name());
                    if (StringUtils.isNotBlank(artistId)) {
                        playbackProvider.playArtist(this.activity, artistId, false, PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED, contentInfoList);
                    }
                }
                break;
            case PLAY_ALBUM:
                Map<String, String> albumDetails = method.context();
                if (albumDetails != null && !albumDetails.isEmpty()) {
                    // As with artists, the album plays only when a non-blank ASIN is present.
                    String albumAsin = albumDetails.get(EntityIdType.ASIN.name());
                    if (StringUtils.isNotBlank(albumAsin)) {
                        playbackProvider.playAlbum(this.activity, albumAsin, false, PlaybackPageType.MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED, contentInfoList);
                    }
                }
                break;
            default:
                // Reached only for constants that have no case above; no provider is called.
                logger.error("not supported action {}", externalActionName);
                break;
        }
    }
}

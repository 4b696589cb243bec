/*
 * Starts playback for a deep-link target on an IO thread. It resolves the target into a catalog
 * item, asks ContentAccessUtil whether the stream or download may continue, and if so hands the
 * hint and target id to the helper registered for the target type. Items come straight from the
 * hint when it is one of four known hint classes. Otherwise a browse or station lookup builds the
 * item from the target. The constructor registers station, album, track and playlist helpers, and
 * any other target type logs an error instead of playing.
 */
package com.amazon.mp3.navigation.playback;

import android.content.Context;

import com.amazon.layout.music.model.AlbumHint;
import com.amazon.layout.music.model.Hint;
import com.amazon.layout.music.model.PlaylistHint;
import com.amazon.layout.music.model.StationHint;
import com.amazon.layout.music.model.TrackHint;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.AlbumLookup;
import com.amazon.music.browse.ArtistLookup;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.PlaylistLookup;
import com.amazon.music.browse.TrackLookup;
import com.amazon.music.destination.Target;
import com.amazon.music.destination.TargetType;
import com.amazon.music.destination.parser.Action;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.station.StationException;
import com.amazon.music.station.StationNotFoundException;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlaybackHelpers {
    private static final String TAG = PlaybackHelpers.class.getSimpleName();

    /**
     * Keyed by target type. It is protected, so subclasses can reach it. A type with no entry,
     * such as ARTIST in the constructor's set, still resolves an item but ends in the error log in
     * the listener.
     */
    protected final Map<TargetType, PlaybackHelper> mPlaybackHelpers = new HashMap<>();

    private final Context mContext;

    public PlaybackHelpers(Context context) {
        mPlaybackHelpers.put(TargetType.STATION, new StationPlaybackHelper(context));
        mPlaybackHelpers.put(TargetType.ALBUM, new AlbumPlaybackHelper(context));
        mPlaybackHelpers.put(TargetType.TRACK, new TrackPlaybackHelper(context));
        mPlaybackHelpers.put(TargetType.PLAYLIST, new PlaylistPlaybackHelper(context));
        mContext = context;
    }

    /**
     * Returns a CatalogActionListener implementation which will start playback of the entity
     * represented by {@code hint} or {@code target}.
     * @param hint      catalog entity to play back
     * @param target    target to play back
     * @param isPlaybackFullscreen whether or not to show the FNP
     * @param <T> for the type of play back
     * @return {@link ContentAccessUtil.CatalogActionListener} which plays back a catalog item.
     */
    private <T extends SearchItem & CatalogContent> ContentAccessUtil.CatalogActionListener<T> getCatalogActionListener(final Hint hint, final Target target, final boolean isPlaybackFullscreen) {
        // The listener captures hint, target and the fullscreen flag. It ignores the item passed
        // back, and it does nothing when the action may not continue.
        return new ContentAccessUtil.CatalogActionListener<T>() {
            @Override
            public void continueCatalogAction(T item, boolean canContinueAction) {
                if (canContinueAction) {
                    TargetType targetType = target.getTargetType();
                    // The helper is looked up raw, so the hint's type is not checked against it. A
                    // non-null hint of another class than the helper expects, for example a
                    // TrackHint with an ALBUM target, throws ClassCastException at play.
                    PlaybackHelper playbackHelper = mPlaybackHelpers.get(targetType);
                    if (playbackHelper != null) {
                        playbackHelper.play(hint, target.getTargetId(), isPlaybackFullscreen);
                    } else {
                        Log.error(TAG, "Don't know how to play " + targetType);
                    }
                }
            }
        };
    }

    /**
     * Lookup a {@link SearchItem} and {@link CatalogContent} for {@code target}.
     *
     * @param target the target related to the search item.
     * @param <T> SearchItem/CatalogContent type.
     * @return the search item of type {@code T}
     */
    private  <T extends SearchItem & CatalogContent> T getLookupCatalogItem(Target target) throws BrowseException, NullPointerException, StationNotFoundException, StationException {
        // A null target gives null, although startPlayback already returns early for one.
        if (target == null) {
            return null;
        }
        // The shared request inputs are gathered once before the switch, and each of these calls
        // runs whatever the target type is.
        BrowseService browseService = BrowseFactory.createBrowseService(mContext);
        String objectId = target.getTargetId();
        String territoryOfResidence = AccountDetailUtil.get(mContext).getMusicTerritoryOfResidence();
        BrowseContentSelectionProvider browseContentSelectionProvider = new BrowseContentSelectionProvider();
        BrowseContentSelector browseContentSelector = browseContentSelectionProvider.getBrowseContentSelection(mContext);
        String deviceId = AccountCredentialStorage.get(mContext).getDeviceId();
        String deviceType = AccountCredentialStorage.get(mContext).getDeviceType();
        Locale locale = new BrowseLanguageProvider().getLocale(mContext);

        switch (target.getTargetType()) {
            case TRACK:
                TrackLookup trackLookup = new TrackLookup(browseService);
                TrackLookup.Request request = new TrackLookup.Request(
                        objectId,
                        territoryOfResidence,
                        browseContentSelector,
                        deviceId,
                        deviceType,
                        locale,
                        AmazonApplication.getCapabilities().isVideosEnabled(),
                        AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                        ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
                List<TrackItem> tracks = trackLookup.get(request).tracks;
                // A null or empty list gives null.
                TrackItem item = (tracks == null || tracks.isEmpty()) ? null : tracks.get(0);
                // Only the first returned track is converted. Example: tracks [a, b] converts a,
                // and b is ignored.
                return item == null ? null : (T) PrimeItemsTransformationUtil.toPrimeTrack(item);
            case ALBUM:
                AlbumLookup albumLookup = new AlbumLookup(browseService);
                // Album and artist requests use the selection that includes owned content instead
                // of browseContentSelector above, and they take no video capability argument.
                AlbumLookup.Request albumLookupRequest = new AlbumLookup.Request(
                        objectId,
                        territoryOfResidence,
                        new BrowseContentSelectionProvider().getBrowseContentSelectionWithOwnedContent(mContext),
                        deviceId,
                        deviceType,
                        locale,
                        AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                        ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
                return (T) PrimeItemsTransformationUtil.toPrimeAlbum(albumLookup.get(albumLookupRequest).album);
            case PLAYLIST:
                PlaylistLookup playlistLookup = new PlaylistLookup(browseService);
                // The literal false sits where the track request passes the video capability.
                PlaylistLookup.Request playlistLookupRequest = new PlaylistLookup.Request(
                        objectId,
                        territoryOfResidence,
                        browseContentSelector,
                        deviceId,
                        deviceType,
                        locale,
                        false,
                        AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                        ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
                return (T) PrimeItemsTransformationUtil.toPrimePlaylist(playlistLookup.get(playlistLookupRequest).playlist);
            case STATION:
                // Stations are resolved by key through the station manager instead of the browse
                // service. The method's declared station exceptions propagate to getCatalogItem.
                return (T) PrimeItemsTransformationUtil.toPrimeStation(StationsFactory.getInstance(mContext)
                        .getStationManager().getStationItemByKey(target.getTargetId()));
            case ARTIST:
                BrowseContentSelectionProvider browseContentSelectionProviderforArtist = new BrowseContentSelectionProvider();
                ArtistLookup artistLookup = new ArtistLookup(browseService);
                ArtistLookup.Request artistLookupRequest = new ArtistLookup.Request(
                        objectId,
                        territoryOfResidence,
                        browseContentSelectionProviderforArtist.getBrowseContentSelectionWithOwnedContent(mContext),
                        deviceId,
                        deviceType,
                        locale,
                        AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                        ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
                return (T) PrimeItemsTransformationUtil.convertToPrimeArtist(artistLookup.get(artistLookupRequest).artist);
            // Any other target type yields null, and that null still goes on to the content-access
            // check.
            default:
                return null;
        }
    }

    /**
     * Known hint classes are converted without a network call. For example, an AlbumHint never
     * triggers AlbumLookup, even with an ARTIST target. Any other hint, including null, falls back
     * to a lookup by target.
     */
    protected <T extends SearchItem & CatalogContent> T getCatalogItem(Hint hint, Target target) {
        // Check for hint first to avoid unnecessary lookup call
        if (hint instanceof AlbumHint) {
            return (T) PrimeItemsTransformationUtil.convertToPrimeAlbum((AlbumHint) hint);
        } else if (hint instanceof PlaylistHint) {
            return (T) PrimeItemsTransformationUtil.convertToPrimePlaylist((PlaylistHint) hint);
        } else if (hint instanceof TrackHint) {
            return (T) PrimeItemsTransformationUtil.convertToPrimeTrack((TrackHint) hint);
        } else if (hint instanceof StationHint) {
            return (T) PrimeItemsTransformationUtil.convertToStation((StationHint) hint);
        }

        try {
            return getLookupCatalogItem(target);
        } catch (BrowseException | NullPointerException | StationException | StationNotFoundException e) {
            Log.error(TAG, "Failed to lookup target", e);
            return null;
        }
    }

    protected ContentAccessUtil.ContentAccessOperation getContentAccessOperation(Action action) {
        // Only DOWNLOAD maps to a download check. Every other action, including null, is treated
        // as a stream.
        return action == Action.DOWNLOAD ? ContentAccessUtil.ContentAccessOperation.DOWNLOAD : ContentAccessUtil.ContentAccessOperation.STREAM;
    }

    /**
     * Start playback based on the given entity.
     *
     * @param hint       entity to be played
     * @param target     target to be played
     * @param action    {@link com.amazon.music.destination.parser.Action} that will be taken for the content
     */
    public void startPlayback(final Hint hint, final Target target, final Action action) {
        // This overload always requests fullscreen playback.
        startPlayback(hint, target, action, true);
    }

    /**
     * Start playback based on the given entity.
     *
     * @param hint       entity to be played
     * @param target     target to be played
     * @param action    {@link com.amazon.music.destination.parser.Action} that will be taken for the content
     * @param isPlaybackFullscreen whether or not to show the FNP
     */
    public void startPlayback(final Hint hint, final Target target, final Action action, final boolean isPlaybackFullscreen) {

        // A null target is dropped silently, before any work is scheduled.
        if (target == null) {
            return;
        }
        // Resolution, the access check and the helper call all run inside the Observable on
        // Schedulers.io(), so lookups happen off the caller's thread. The subscriber is never
        // signalled here, so the success callback never fires. Exceptions thrown inside call reach
        // the warning log.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                SearchItem searchItem = getCatalogItem(hint, target);
                ContentAccessUtil.ContentAccessOperation operation = getContentAccessOperation(action);

                ContentAccessUtil.CatalogActionListener listener = getCatalogActionListener(hint, target, isPlaybackFullscreen);

                // ContentAccessUtil decides whether the operation may continue and reports back
                // through the listener, which then starts playback.
                ContentAccessUtil.checkCanContinueCatalogAction(mContext, (SearchItem & CatalogContent) searchItem, operation, listener);
            }
        }).subscribeOn(Schedulers.io()).subscribe(
                (success) -> {}, // No-op
                (e) -> Log.warning(TAG, "Playback failed: " + e.getMessage()));
    }
}

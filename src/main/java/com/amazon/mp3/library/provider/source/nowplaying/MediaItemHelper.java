/*
 * Static helpers that read ids, collection data and access flags from playback MediaItems and turn
 * them into library content URIs, library items, share actions and reasons an item cannot play.
 * Most lookups tolerate missing data: an absent item, collection or id gives null, false or a
 * fixed fallback value instead of an exception. Several helpers read global playback state, either
 * the active sequencer from Playback or the APP_UI controller's current item, so their results
 * depend on what is playing when they are called. Collection URIs are built by mapping the source
 * collection's type to a ContentPlaybackUtils URI builder. Track URIs fall back from a cached
 * content URI to the ASIN and then to the LUID.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem;
import com.amazon.mp3.download.HarleyDownloadedItem;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.playback.state.ContentPlaybackUtils;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.util.AlexaTrackRater;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ThreadUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.voice.AlexaTrack;
import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.access.MediaAccessPolicy;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.share.TrackShareProvider;
import com.amazon.music.share.VideoShareProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MediaItemHelper {
    private static final String TAG = MediaItemHelper.class.getSimpleName();

    /**
     * A null metricInformation reports UNKNOWN for both the directed-play status and the page
     * type. The shuffle flag is always read live from the controller for the given control source.
     */
    private static PlaybackInitiationInfo buildInitiationInfo(PlaybackMetricInformation metricInformation, ControlSource controlSource) {
        DirectedPlayStatus directedPlayStatus = (metricInformation == null) ? DirectedPlayStatus.UNKNOWN : metricInformation.getIsDirectedPlay();
        PlaybackPageType pageType = (metricInformation == null) ? PlaybackPageType.UNKNOWN : metricInformation.getPageType();
        boolean isShuffleActive = PlaybackControllerProvider.getController(controlSource).isShuffled();
        return new PlaybackInitiationInfo(directedPlayStatus, isShuffleActive, pageType);
    }

    /**
     * Only checks that the item is non-null; no other download condition is tested here.
     */
    public static boolean canDownloadMediaItem(MediaItem mediaItem) {
        return (mediaItem != null);
    }

    /**
     * A song can be shared exactly when getAsin finds an ASIN id, so items without an ASIN, such
     * as side-loaded ones, return false.
     */
    public static boolean canShareSong(MediaItem mediaItem) {
        String asin = getAsin(mediaItem);
        return (asin != null);
    }

    /**
     * Initiation info is built against the ALEXA controller, so the shuffle state recorded is that
     * controller's.
     */
    public static MediaItem createAlexaMediaItem(AlexaTrack alexaTrack, PlaybackMetricInformation metricInformation, MediaCollectionInfo collectionInfo, AlexaTrackRater rater, RatingsProvider.OnRatingsChangedListener ratingsListener) {
        PlaybackInitiationInfo initiationInfo = buildInitiationInfo(metricInformation, ControlSource.ALEXA);
        return new AlexaMediaItem(alexaTrack, initiationInfo, collectionInfo, rater, ratingsListener);
    }

    /**
     * Maps the item's source collection to a library URI by collection type. A null item, a
     * missing source collection, a type not listed below, or a builder that lacks its required ids
     * each give null.
     */
    public static Uri createCollectionUriFromMediaItem(MediaItem mediaItem) {
        Uri uri = null;
        if (mediaItem != null && mediaItem.getSourceMediaCollectionInfo() != null) {
            MediaCollectionInfo collectionInfo = mediaItem.getSourceMediaCollectionInfo();
            MediaCollectionType collectionType = collectionInfo.getType();
            // The artist collection ASIN, which the ARTIST branch builds its uri from.
            String artistAsin = getArtistAsin(mediaItem);

            if (collectionType == MediaCollectionType.ALBUM) {
                uri = getAlbumUri(mediaItem, collectionInfo);
            } else if (collectionType == MediaCollectionType.AUTO_PLAYLIST
                || collectionType == MediaCollectionType.GNO_PRIME_PLAYLIST
                || collectionType == MediaCollectionType.GNO_UNL_PLAYLIST
                || collectionType == MediaCollectionType.GOLDEN_PLAYLIST
                || collectionType == MediaCollectionType.PRIME_PLAYLIST
                || collectionType == MediaCollectionType.UNLIMITED_PLAYLIST
                || collectionType == MediaCollectionType.USER_PLAYLIST
                || collectionType == MediaCollectionType.SHARED_PLAYLIST) {
                // Every listed playlist type goes through getPlaylistUri, which then splits user,
                // shared and other playlists.
                uri = getPlaylistUri(collectionInfo);
            } else if (collectionType == MediaCollectionType.AMF_STATION
                || collectionType == MediaCollectionType.PRIME_STATION
                || collectionType == MediaCollectionType.UNLIMITED_STATION) {
                // Station and station-seed types differ only in the isSeed flag, which chooses
                // between the plain station URI and the seeded one.
                uri = getStationUri(mediaItem, collectionInfo, false);
            } else if (collectionType == MediaCollectionType.AMF_STATION_SEED
                || collectionType == MediaCollectionType.PRIME_STATION_SEED
                || collectionType == MediaCollectionType.UNLIMITED_STATION_SEED) {
                uri = MediaItemHelper.getStationUri(mediaItem, collectionInfo, true);
            } else if (collectionType == MediaCollectionType.ARTIST) {
                // An artist collection without an ARTIST ASIN entry leaves uri null.
                if (artistAsin != null) {
                    uri = ContentPlaybackUtils.INSTANCE.getArtistUri(artistAsin);
                }
            } else if (collectionType == MediaCollectionType.GENRE) {
                // Genre URIs take no id from the item.
                uri = ContentPlaybackUtils.INSTANCE.getGenreUri();
            }
        }

        return uri;
    }

    /**
     * Resolves the item's URI through getContentUri and looks it up in the library item factory.
     * getAbstractItemObservable runs this lookup on the io scheduler.
     */
    public static AbstractItem getAbstractItem(MediaItem mediaItem) {
        ThreadUtil.dumpStacktraceOnMainThread();
        Uri uri = getContentUri(mediaItem);
        return AmazonApplication.getLibraryItemFactory().getItem(uri);
    }

    /**
     * Same lookup, with the option of copying eligibilities from the parent collection onto a
     * MusicTrack result. A null collectionUri is derived from the item's source collection. A
     * missing collection item only logs a warning, and the track is returned without parent
     * eligibilities.
     */
    public static AbstractItem getAbstractItem(MediaItem mediaItem, boolean includeNowPlayingParentEligibilities, Uri collectionUri) {
        AbstractItem item = getAbstractItem(mediaItem);
        // Results that are not MusicTrack skip the parent step entirely.
        if (includeNowPlayingParentEligibilities && item instanceof MusicTrack) {
            MusicTrack musicTrack = (MusicTrack)item;
            if (collectionUri == null) {
                collectionUri = createCollectionUriFromMediaItem(mediaItem);
            }
            AbstractItem libraryItem = AmazonApplication.getLibraryItemFactory().getCollectionItem(collectionUri);
            if (libraryItem != null) {
                musicTrack.setParentEligibilities(libraryItem);
            } else {
                Log.warning(TAG, "getAbstractItem, collectionItem is null");
            }
        }

        return item;
    }

    /**
     * Emits one AbstractItem and then completes. The work runs on the io scheduler and the result
     * is delivered on the Android main thread. When a cloud queue sequencer exists, its sanitized
     * content URI is used as the parent collection; otherwise getAbstractItem derives one from the
     * item.
     */
    public static Observable<AbstractItem> getAbstractItemObservable(MediaItem mediaItem) {
        return Observable.<AbstractItem>create(emitter -> {
            CloudQueueSequencer cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer();
            Uri collectionUri = null;
            if (cloudQueueSequencer != null) {
                collectionUri = MediaProvider.Tracks.getSanitizedUri(cloudQueueSequencer.getContentUri());
            }
            emitter.onNext(MediaItemHelper.getAbstractItem(mediaItem, true, collectionUri));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the ASIN of the item's ALBUM collection. It returns null if the item, the album
     * collection or its ASIN id is missing.
     */
    public static String getAlbumAsin(MediaItem mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        MediaCollectionInfo collectionInfo = mediaItem.
            getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
        MediaCollectionId collectionId = (collectionInfo != null) ?
            collectionInfo.getId(MediaCollectionId.Type.ASIN) : null;
        return (collectionId == null) ? null : collectionId.getId();
    }

    /**
     * Parses the ALBUM collection's ALBUM_ART_ID. It returns 3 when the item, the album collection
     * or the id is missing, when the id text is empty, or when it parses to -1. For example,
     * "1234" gives 1234 and "-1" gives 3.
     */
    public static long getAlbumId(MediaItem mediaItem) {
        if (mediaItem == null) {
            return 3L;
        }

        MediaCollectionInfo albumCollectionInfo =
            mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, null);
        if (albumCollectionInfo == null) {
            return 3L;
        }

        MediaCollectionId albumCollectionMediaId =
            albumCollectionInfo.getId(MediaCollectionId.Type.ALBUM_ART_ID);
        if (albumCollectionMediaId == null) {
            return 3L;
        }

        String albumArtIdString = albumCollectionMediaId.getId();
        if (albumArtIdString.isEmpty()) {
            return 3L;
        }

        long albumArtId = Long.parseLong(albumArtIdString);
        return (albumArtId == -1)
            ? 3L
            : albumArtId;
    }

    /**
     * The album name comes from the passed collection info, the album ASIN from the item's ALBUM
     * collection and the artist name from its ARTIST collection.
     */
    private static Uri getAlbumUri(MediaItem mediaItem, MediaCollectionInfo collectionInfo) {
        MediaCollectionInfo info = mediaItem.
            getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
        final String albumAsin = info != null && info.getId(MediaCollectionId.Type.ASIN) != null ?
            info.getId(MediaCollectionId.Type.ASIN).getId() : null;

        MediaCollectionInfo artistInfo = mediaItem.
            getMediaCollectionInfo(MediaCollectionType.ARTIST, MediaCollectionId.Type.ASIN);
        String artistName = artistInfo != null ? artistInfo.getName() : null;
        String albumName = collectionInfo.getName();

        Uri uri = null;
        // All three parts are required; if any one is null, the result is null.
        if (artistName != null && albumAsin != null && albumName != null) {
            uri = ContentPlaybackUtils.INSTANCE.getAlbumUri(artistName, albumName, albumAsin);
        }

        return uri;
    }

    /**
     * Same lookup as getAlbumAsin, but for the ASIN of the ARTIST collection.
     */
    public static String getArtistAsin(MediaItem mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        MediaCollectionInfo collectionInfo = mediaItem.
            getMediaCollectionInfo(MediaCollectionType.ARTIST, MediaCollectionId.Type.ASIN);
        MediaCollectionId collectionId = collectionInfo != null
            ? collectionInfo.getId(MediaCollectionId.Type.ASIN) :
            null;
        return collectionId == null ? null : collectionId.getId();
    }

    /**
     * Reads the item's own ASIN id, not a collection's.
     */
    public static String getAsin(MediaItem mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        MediaItemId mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
        return (mediaItemId != null) ? mediaItemId.getId() : null;
    }

    /**
     * Unlike createCollectionUriFromMediaItem, this reads a ready-made URI stored in the source
     * collection's ids instead of building one from the collection type.
     */
    public static Uri getCollectionUriFromMediaItem(MediaItem mediaItem) {
        MediaCollectionInfo mci = mediaItem != null ? mediaItem.getSourceMediaCollectionInfo() : null;
        return getUriFromMediaCollectionInfo(mci);
    }

    /**
     * Returns null when the item can play or is null; otherwise it returns the reason it cannot.
     * The Katana download check runs first. The access info is then tested against the current
     * policy, and variants with the explicit flag off, castable on and offline on are tried in
     * that order. The first variant the policy would play names the reason. Anything left is
     * either no longer available or an entitlement reason for streaming.
     */
    public static ContentUnavailableReason getContentUnavailableReason(MediaItem mediaItem) {
        if (mediaItem == null) return null;

        // If mediaItem's asset is no longer available locally, try to
        // check user's entitlements and perhaps return user's current entitlement issues
        if (!mediaItem.isOwned()) {
            Context context = AmazonApplication.getContext();
            MusicDownloader musicDownloader = MusicDownloader.getInstance(context);
            HarleyDownloadedItem downloadedItem = musicDownloader.getDownloadedItem(mediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId(), true);
            if (downloadedItem != null                              // Found previously downloaded asset
                    && downloadedItem.isAvailableOffline()          // Asset previously available for offline playback
                    && downloadedItem.isDownloadedInKatana()        // User downloaded it in Katana
                    && !UserSubscriptionUtil.getUserSubscription().isKatana()) {    // User no longer has Katana

                // This reason takes precedence over every policy check below.
                return ContentUnavailableReason.CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION;
            }
        }

        MediaAccessPolicy accessPolicy = Playback.getInstance().getPlaybackConfig().getMediaAccessPolicy();
        MediaAccessInfo baseAccessInfo = mediaItem.getMediaAccessInfo();

        if (accessPolicy.getMediaAccess(baseAccessInfo).canPlay()) return null;

        // The variants below are built from a builder that starts from the base access info.
        MediaAccessInfo.Builder builder = new MediaAccessInfo.Builder(baseAccessInfo);

        // Flip one access flag at a time to find which one blocks playback
        if (baseAccessInfo.isExplicit()) {
            MediaAccessInfo withoutExplicitFlag = builder.withExplicit(false).build();
            if (accessPolicy.getMediaAccess(withoutExplicitFlag).canPlay())
                return ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED;
        }

        if (!baseAccessInfo.isCastable()) {
            MediaAccessInfo withCastableFlagSet = builder.withCastable(true).build();
            if (accessPolicy.getMediaAccess(withCastableFlagSet).canPlay())
                return ContentUnavailableReason.CONTENT_TYPE_NOT_CASTABLE;
        }

        if (!baseAccessInfo.isAvailableOffline()) {
            MediaAccessInfo withOfflineFlagSet = builder.withAvailableOffline(true).build();
            if (accessPolicy.getMediaAccess(withOfflineFlagSet).canPlay()) {
                if (mediaItem instanceof LibraryMediaItem && ((LibraryMediaItem)mediaItem).isPreWidevine()) {
                    // A LibraryMediaItem flagged pre-Widevine gets its own reason; any other item
                    // blocked only by the offline flag reports a missing file on disk.
                    return ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE;
                }
                return ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK;
            }
        }

        // Reaching here means none of the flag changes above made the item playable.
        if (!baseAccessInfo.isHawkfire()) return ContentUnavailableReason.TRACK_NO_LONGER_AVAILABLE;

        // Content availability issue based on user entitlements
        ContentAccessType contentAccessType;
        // Sonic Rush is checked before Prime, and Hawkfire is the fallback. An item flagged as
        // both Sonic Rush and Prime is therefore treated as Sonic Rush.
        if (baseAccessInfo.isSonicRush()) contentAccessType = ContentAccessType.SONIC_RUSH;
        else if (baseAccessInfo.isPrime()) contentAccessType = ContentAccessType.PRIME;
        else contentAccessType = ContentAccessType.HAWKFIRE;

        // ContentAccessUtil chooses the reason for the STREAM operation on the selected access
        // type.
        return ContentAccessUtil.getContentUnavailableReason(contentAccessType,
                ContentAccessUtil.ContentAccessOperation.STREAM);
    }

    /**
     * Chooses a track content URI in order of preference: the cached CONTENT_URI id, then a URI
     * built from the ASIN, then one built from the LUID. It returns null when none of these exist.
     */
    public static Uri getContentUri(MediaItem mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        // the cached, sanitized uri of the mediaitem is by far the most ideal
        String uri = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.CONTENT_URI, null);
        if (uri != null) {
            return Uri.parse(uri);
        }
        // The second best option is to build the uri from the ASIN.
        // This is more ideal than the Luid as it is a full content uri instead of
        // just the Id.
        String source = MediaProvider.getSource(getCurrentUri());
        // The source comes from the currently playing collection URI; an empty source or "prime"
        // is replaced with "cirrus".
        if (TextUtils.isEmpty(source) || source.equals("prime")) {
            source = "cirrus";
        }
        String primePlaylistAsin;
        primePlaylistAsin = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, null);
        if (primePlaylistAsin != null) {
            // ASIN-based URIs always use the "primeplaylist" segment together with the chosen
            // source.
            return MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(source, "primeplaylist", primePlaylistAsin);
        }
        // The last and least ideal option is to fallback to Luid
        String localUri;
        localUri = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.LUID, null);
        if (localUri != null) {
            return MediaProvider.Tracks.getContentUri(source, localUri);
        }
        // If nothing can be obtained from the mediaitem then return null
        return null;
    }

    /**
     * Returns null unless playback is sequencer-based and a sequencer is set. Casting to Alexa is
     * checked before the sequencer type, so it overrides the queue's own URI. In that case the URI
     * comes from the APP_UI controller's current item. The same item-based lookup is the fallback
     * for sequencer types not listed.
     */
    public static Uri getCurrentUri() {
        Uri result;
        PlaybackProvider provider = Playback.getInstance().getPlaybackProvider();
        if (!(provider instanceof SequencerPlaybackProvider)) {
            return null;
        }
        Sequencer sequencer = ((SequencerPlaybackProvider)provider).getSequencer();
        if (sequencer == null) {
            return null;
        } else if (CastingUtil.isCastingToAlexa()) {
            // while casting to Alexa, the collection comes from the current media item
            result = getCollectionUriFromMediaItem(PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem());
        } else if (sequencer instanceof PlayQueueSequencer) {
            result = ((PlayQueueSequencer)sequencer).getUri();
        } else if (sequencer instanceof CloudQueueSequencer) {
            result = ((CloudQueueSequencer)sequencer).getContentUri();
        } else {
            result = getCollectionUriFromMediaItem(PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem());
        }
        return result;
    }

    /**
     * Prefers the LUID. An empty or missing LUID falls back to the OWNED id, which may itself be
     * null.
     */
    public static String getLuidOrOwnedId(MediaItem mediaItem) {
        String id = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.LUID, null);
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            id = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.OWNED, null);
            return id;
        }
    }

    /**
     * A SELECTION_SOURCE_ID is required; without one, every playlist type gives null. User
     * playlists get a local URI built from the id. Shared playlists get a fixed user-playlist URI
     * that ignores the id. Every other type gets the playlist URI for the id.
     */
    private static Uri getPlaylistUri(MediaCollectionInfo collectionInfo) {
        Uri uri = null;
        String playlistId = collectionInfo.getId(MediaCollectionId.Type.SELECTION_SOURCE_ID) !=
            null ? collectionInfo.getId(MediaCollectionId.Type.SELECTION_SOURCE_ID).getId() : null;

        if (playlistId != null) {
            if (collectionInfo.getType() == MediaCollectionType.USER_PLAYLIST) {
                uri = ContentPlaybackUtils.INSTANCE.getUserPlaylistLocalUriWithoutTrack(AmazonApplication.getContext(), playlistId);
            } else if (collectionInfo.getType() == MediaCollectionType.SHARED_PLAYLIST) {
                uri = ContentPlaybackUtils.INSTANCE.getUserPlaylistUri();
            } else {
                uri = ContentPlaybackUtils.INSTANCE.getPlaylistUri(playlistId);
            }
        }

        return uri;
    }

    /**
     * Returns "cirrus-local" when the item has a LOCAL_URI id and "cirrus" otherwise, including
     * for a null item.
     */
    public static String getSource(MediaItem mediaItem) {

        if (mediaItem != null && mediaItem.getMediaItemId(MediaItemId.Type.LOCAL_URI) != null) {
            return "cirrus-local";
        }
        return "cirrus";
    }

    /**
     * The station id is the first one available of: the interlude id of an InterludeMediaItem, the
     * SELECTION_SOURCE_ID, and then the STATION_KEY. With none, the result is null.
     */
    private static Uri getStationUri(MediaItem mediaItem, MediaCollectionInfo collectionInfo, boolean isSeed) {
        Uri uri = null;
        String stationSeed = null;

        if (mediaItem instanceof InterludeMediaItem) {
            stationSeed = ((InterludeMediaItem)mediaItem).getInterludeId();
        } else if (collectionInfo.getId(MediaCollectionId.Type.SELECTION_SOURCE_ID) != null) {
            stationSeed = collectionInfo.getId(MediaCollectionId.Type.SELECTION_SOURCE_ID).getId();
        } else if (collectionInfo.getId(MediaCollectionId.Type.STATION_KEY) != null) {
            stationSeed = collectionInfo.getId(MediaCollectionId.Type.STATION_KEY).getId();
        }

        if (stationSeed != null) {
            uri =
                isSeed ? ContentPlaybackUtils.INSTANCE.getStationUriWithSeed(stationSeed) :
                    ContentPlaybackUtils.INSTANCE.getStationUri(stationSeed);
        }

        return uri;
    }

    /**
     * Prefers STATION_URI, then LIBRARY_COLLECTION, then MPQS; the MPQS id is skipped while
     * casting to Alexa. An absent id or an empty id string gives null.
     */
    @Nullable
    private static Uri getUriFromMediaCollectionInfo(MediaCollectionInfo info) {
        if (info == null) {
            return null;
        }

        MediaCollectionId mediaCollectionId;
        if (info.getId(MediaCollectionId.Type.STATION_URI) != null) {
            mediaCollectionId = info.getId(MediaCollectionId.Type.STATION_URI);
        } else if (info.getId(MediaCollectionId.Type.LIBRARY_COLLECTION) != null) {
            mediaCollectionId = info.getId(MediaCollectionId.Type.LIBRARY_COLLECTION);
        } else if (info.getId(MediaCollectionId.Type.MPQS) != null && !CastingUtil.isCastingToAlexa()) {
            mediaCollectionId = info.getId(MediaCollectionId.Type.MPQS);
        } else {
            mediaCollectionId = null;
        }

        if (mediaCollectionId == null) {
            return null;
        }

        String rawUriString = mediaCollectionId.getId();
        if (rawUriString.isEmpty()) {
            return null;
        }

        return Uri.parse(rawUriString);
    }

    public static boolean isCurrentlyPlayingCollection(Uri uri) {
        final Uri currentUri = MediaItemHelper.getCurrentUri();
        if (uri == null || currentUri == null) {
            return false;
        } else if (currentUri.equals(uri)) {
            return true;
        } else if ("tracks".equals(uri.getLastPathSegment())) {
            return currentUri.buildUpon().appendEncodedPath("tracks")
                .build().equals(uri);
        } else if ("tracks".equals(currentUri.getLastPathSegment())) {
            return uri.buildUpon().appendEncodedPath("tracks")
                .build().equals(currentUri);
        }

        return false;
    }

    /**
     * Compares against the ASIN of the APP_UI controller's current item; a null asin never
     * matches.
     */
    public static boolean isCurrentlyPlayingItem(String asin) {
        if (asin == null) {
            return false;
        } else {
            return asin.equals(MediaItemHelper.getAsin(PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem()));
        }
    }

    /**
     * Determines if a given LUID is currently playing
     * @param luid The LUID to check
     * @return True if the LUID is currently playing, false otherwise.
     */
    public static boolean isCurrentlyPlayingOfflineOrNonPrimeItem(String luid) {
        // Only the APP_UI controller's current item is checked, and a current item with no LUID id
        // never matches.
        MediaItem mediaItem = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem();
        if (mediaItem != null && luid != null) {
            MediaItemId mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.LUID);
            return (null != mediaItemId) && (luid.equals(mediaItemId.getId()));
        } else {
            return false;
        }
    }

    /**
     * getSource reports a null item as "cirrus", so this returns true for null and false only for
     * items with a LOCAL_URI id.
     */
    public static boolean isFromCirrus(MediaItem mediaItem) {
        return "cirrus".equals(getSource(mediaItem));
    }
    /**
     * Returns true if the MediaItem is supported by the interlude sequencer
     */
    public static boolean isInterludeMediaItem(MediaItem item) {
        return ObjectUtils.isInterlude(item);
    }

    /**
     * Convenience method to check if a {@link MediaCollectionInfo}'s id is unexpectedly null
     * @param mci
     * @return false if the MCI or it's MCID is null, true otherwise
     */
    public static boolean isMCIDNonnull(MediaCollectionInfo mci) {
        return mci != null && mci.getId() != null;
    }

    /**
     * Is this MediaItem a "Pure Catalog" track
     */
    public static boolean isPureCatalog(MediaItem item) {
        if (item == null) {
            return false;
        }
        MediaAccessInfo info = item.getMediaAccessInfo();
        // The media access info should not be null, but just to be safe, do not
        // assume that is the case.
        // A 'Pure Catalog' track is one that is not owned and is either
        // Hawkfire, Prime or Nightwing
        return info != null
            && !info.isOwned()
            && (info.getContentAccessTypes().contains(ContentAccessType.HAWKFIRE)
                || info.getContentAccessTypes().contains(ContentAccessType.PRIME)
                || info.getContentAccessTypes().contains(ContentAccessType.NIGHTWING)
                || info.getContentAccessTypes().contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE));
    }

    /**
     * Is this a 'side loaded media item' ?
     * This does not guarantee whether the content has been either downloaded through Music or not,
     * since a side loaded song can also be downloaded in Music.
     */
    public static boolean isSideLoadedMediaItem(MediaItem mi) {
        // Side-loaded means the item has a LOCAL_URI id but no ASIN. A null item gives false
        // because getSource reports it as "cirrus".
        return getSource(mi).equals("cirrus-local") && getAsin(mi) == null;
    }

    /**
     * Takes a MediaItem & uses its meta data to launch the native share activity.
     * @return true if the share activity was launched.
     */
    public static boolean shareMediaItem(Context context, MediaItem item) {
        if (context == null || item == null) {
            return false;
        }

        String musicDomain = EndpointsProvider.get().getMusicDomain();
        // Videos are shared through VideoShareProvider with the item's ASIN. Every other item uses
        // TrackShareProvider, which also receives the album ASIN. True is returned once startShare
        // has been called.
        if (MediaItemExtensions.isVideo(item)) {
            VideoShareProvider provider =
                new VideoShareProvider(
                    context,
                    musicDomain,
                    getAsin(item), /* item asin */
                    item.getName(), /* item name */
                    item.getArtistName() /* item artist name */);

            provider.startShare();
        } else {
            TrackShareProvider provider =
                new TrackShareProvider(
                    context,
                    musicDomain,
                    getAlbumAsin(item), /* item album asin */
                    getAsin(item), /* item asin */
                    item.getName(), /* item name */
                    item.getArtistName() /* item artist name */);

            provider.startShare();
        }
        return true;
    }
}

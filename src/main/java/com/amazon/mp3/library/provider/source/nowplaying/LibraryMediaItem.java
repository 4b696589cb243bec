/*
 * Builds a playback MediaItem from a library MusicTrack. The type and access info are computed by
 * static helpers while the super constructor's arguments are evaluated. The constructor then
 * attaches artist and album collection info, the album art id, and a set of media item ids (ASIN,
 * LUID, OWNED COID, content URI, local URI, PID), any of which can be skipped when the source
 * value is empty. Order matters here: addCollectionId copies the access info that super stored,
 * and addAlbumId only finds an ALBUM collection after addCollectionId created one. Katana settings
 * and eligibility decide whether the primary id is overridden to the track's ASIN.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.OfflineAvailabilityUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of {@link MediaItem} that wraps up operations for {@link MusicTrack} objects.
 */
public class LibraryMediaItem extends MediaItem {

    public static int NO_ALBUM_ID;

    /**
     * Copied from track.getType() in the constructor and only exposed through getTrackType.
     */
    private TrackType mTrackType;

    /**
     * Result of OfflineAvailabilityUtil.isPreWidevineAsset for the wrapped track; false until the
     * constructor sets it.
     */
    private boolean isPreWidevine = false;

    /**
     * playbackInitiationInfo must be non-null because it is dereferenced for page type and
     * directed status; a null collectionInfo counts as online allowed. Duration is seconds
     * converted to milliseconds, e.g. 215 becomes 215000.
     */
    public LibraryMediaItem(MusicTrack track, PlaybackInitiationInfo playbackInitiationInfo, MediaCollectionInfo collectionInfo) {
        super(
                null,
                track.getTitle(),
                TimeUnit.SECONDS.toMillis(track.getDuration()),
                getMediaItemType(track),
                getMediaAccessInfo(track, collectionInfo == null || collectionInfo.getMediaAccessInfo().isAllowedOnline()),
                null,
                Playback.getInstance().getPlaybackConfig().getMediaLinkProvider(),
                Playback.getInstance().getPlaybackConfig().getMediaItemImageUriProvider(),
                playbackInitiationInfo.getPlaybackPageType(),
                playbackInitiationInfo.getDirectedPlayStatus().equals(DirectedPlayStatus.DIRECTED),
                collectionInfo
        );

        // These run after super so that the item's access info exists; each collection copies its
        // offline and online flags from it.
        addCollectionId(track.getArtistName(), track.getArtistAsin(), MediaCollectionType.ARTIST, this);
        addCollectionId(track.getAlbumName(), track.getAlbumAsin(), MediaCollectionType.ALBUM, this);
        // Needs the ALBUM collection added just above; with an empty album name there is none and
        // the album art id is dropped. An album id of 42 is passed as "42".
        addAlbumId(Long.toString(track.getAlbumId()), this);
        mTrackType = track.getType();
        addAsin(track.getAsin(), this);
        addLuid(track.getLuid(), this);
        // The primary id becomes the ASIN only when all four hold: the track is owned, the user
        // and the track's best encoding are Katana, the current network's streaming preference is
        // KATANA or AUTO, and either the device supports Katana playback of purchased tracks or
        // the track is not available offline.
        if (isTrackOwned(track) && isUserAndTrackKatanaEligible(track) && isCurrentNetworkStreamingSettingInKatana() &&
                (AmazonApplication.getCapabilities().isPurchasedTrackPlaybackInKatanaQualitySupported() ||
                        !track.isAvailableOffline())){
            setOverriddenPrimaryId(new MediaItemId(MediaItemId.Type.ASIN, track.getAsin()));
        }
        // The COID can differ from the LUID added above for owned tracks whose source is
        // cirrus-local.
        addCoid(getCoid(track), this);
        addContentUri(track.getContentUri(), this);
        // Adds a LOCAL_URI id only if the track has a usable local file; see configureOffline.
        configureOffline(this, track);
        isPreWidevine = OfflineAvailabilityUtil.isPreWidevineAsset(track);
        setContentEncodings(track.getContentEncodings());

        // A PID id is added only when asset qualities exist and the chosen PID is non-empty.
        if (track.getAssetQualities() != null) {
            String pid = VideoUtil.INSTANCE.getDefaultOrFirstAvailablePID(track.getAssetQualities());

            if (!pid.isEmpty()) {
                addMediaItemId(new MediaItemId(MediaItemId.Type.PID, pid));
            }
        }
    }

    /**
     * Does nothing when the id string is empty or when the item has no ALBUM collection info.
     */
    private static void addAlbumId(String alb, MediaItem mediaItem) {
        if (StringUtils.isEmpty(alb)) {
            return;
        }
        MediaCollectionId id = new MediaCollectionId(MediaCollectionId.Type.ALBUM_ART_ID, alb);

        MediaCollectionInfo mediaCollectionInfo = mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, null);
        if (mediaCollectionInfo != null) {
            mediaCollectionInfo.addId(id);
        }
    }

    /**
     * Null or empty ASINs are skipped, so the item may have no ASIN id.
     */
    private static void addAsin(String asin, MediaItem mediaItem) {
        if (StringUtils.isEmpty(asin)) {
            return;
        }
        mediaItem.addMediaItemId(new MediaItemId(MediaItemId.Type.ASIN, asin));
    }

    /**
     * Stored as an OWNED id; null or empty values are skipped.
     */
    private static void addCoid(String coid, MediaItem mediaItem) {
        if (StringUtils.isEmpty(coid)) {
            return;
        }
        mediaItem.addMediaItemId(new com.amazon.music.media.playback.MediaItemId(MediaItemId.Type.OWNED, coid));
    }

    /**
     * Skipped entirely when the collection name is empty. The ASIN id is optional and stays null
     * when the ASIN is empty. The access info is full access, with the offline and online flags
     * copied from the item's own access info.
     */
    private static void addCollectionId(String collection, String asin, MediaCollectionType type, MediaItem mediaItem) {
        if (StringUtils.isEmpty(collection)) {
            return;
        }

        MediaCollectionId mediaCollectionId = null;
        if (!StringUtils.isEmpty(asin)) {
            mediaCollectionId = new MediaCollectionId(MediaCollectionId.Type.ASIN, asin);
        }

        MediaAccessInfo parent = mediaItem.getMediaAccessInfo();
        mediaItem.addMediaCollectionInfo(
                new MediaCollectionInfo(
                        collection,
                        null,
                        mediaCollectionId,
                        type,
                        MediaAccessInfo.fullAccess(parent.isAvailableOffline(), parent.isAllowedOnline())));
    }

    /**
     * A null URI adds nothing; otherwise its string form becomes a CONTENT_URI id.
     */
    private static void addContentUri(Uri contentUri, MediaItem mediaItem) {
        if (contentUri == null) {
            return;
        }
        mediaItem.addMediaItemId(new com.amazon.music.media.playback.MediaItemId(MediaItemId.Type.CONTENT_URI, contentUri.toString()));
    }

    /**
     * Null or empty LUIDs are skipped.
     */
    private static void addLuid(String luid, MediaItem mediaItem) {
        if (StringUtils.isEmpty(luid)) {
            return;
        }
        mediaItem.addMediaItemId(new MediaItemId(MediaItemId.Type.LUID, luid));
    }

    // Downloaded content is playable unless it is catalog content that needs a Katana subscription the customer lacks
    private static boolean canPlayDownloadedKatanaContent(MusicTrack track) {
        // A track with no ASIN is not checked against catalog access and counts as playable.
        return (track.getAsin() == null)
        || (ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE)
                != ContentUnavailableReason.CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION);
    }

    /**
     * Three early exits leave the item without a LOCAL_URI id: no local URI, an owned catalog
     * track whose file is missing on disk, or Katana content that the customer cannot play.
     */
    private static void configureOffline(MediaItem mediaItem, MusicTrack track) {
        String offlineUri = track.getLocalUri();
        if (StringUtils.isEmpty(offlineUri)) {
            return;
        }

        // If an owned track's file was removed from disk, don't add local uri.
        if (track.isAllOwned() && track.getAsin() != null &&
            ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE) == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK) {
            return;
        }

        // Skip downloaded Katana content the customer can't play.
        if (!canPlayDownloadedKatanaContent(track)) {
            return;
        }

        if (track.getLocalUri().startsWith(File.separator)) {
            offlineUri = Uri.fromFile(new File(offlineUri)).toString();
        }
        mediaItem.addMediaItemId(new MediaItemId(MediaItemId.Type.LOCAL_URI, offlineUri));
    }

    /**
     * Helper method to abstract the search for COID.
     * This method attempts to retrieve the true COID for items that belong to the
     * current user, but are resident only in cirrus.
     *
     * @param track The track to search for the COID
     * @return The COID for the track if it exists
     */
    private static String getCoid(MusicTrack track) {
        // Prime additional tracks are treated as not owned even if the track itself does not
        // report that.
        final Uri contentUri = track.getContentUri();
        final boolean isNotOwned = track.isNotOwned() || MediaProvider.Tracks.isPrimeAdditionalTrack(contentUri);
        final String source = track.getSource();

        // For owned cirrus-local tracks, the Cirrus-source item is looked up by ASIN and its LUID
        // is used. If that lookup returns anything other than a MusicTrack, including null, the
        // local track's LUID is returned instead.
        if ("cirrus-local".equals(source) && !isNotOwned) {
            final CirrusSourceLibraryItemFactory itemFactory = new CirrusSourceLibraryItemFactory();
            final AbstractItem item = itemFactory.getItem(itemFactory.getUriForAsin(track.getAsin()));
            if (item instanceof MusicTrack) {
                MusicTrack cirrusMusicTrack = (MusicTrack) item;
                return cirrusMusicTrack.getLuid();
            }
        }

        return track.getLuid();
    }

    /**
     * Packages up relevant properties from the specified {@link MusicTrack} into a
     * {@link MediaAccessInfo} instance
     * @param track The track instance from which properties are derived
     * @param checkKatanaEligibility whether the item is allowed online; if so, Katana playability is checked too
     * @return The access info instance for the parent MediaItem
     */
    private static MediaAccessInfo getMediaAccessInfo(MusicTrack track, boolean checkKatanaEligibility) {
        if (track == null) {
            return null;
        }
        boolean isExplicit = track.isExplicit();
        boolean isCastable = track.isCastable();
        boolean isAvailableOffline = LibraryAccessProviderImpl.getInstance(Playback.getInstance().getPlaybackConfig().getContext()).isAvailableOffline(track, false);
        boolean isOwnedContent = isTrackOwned(track);
        // A null catalog status counts as previously catalog. This forces the four catalog flags
        // below to false, and the short-circuit keeps them from dereferencing null.
        boolean isPreviouslyCatalog = track.getContentCatalogStatus() == null || track.getContentCatalogStatus().isPreviouslyCatalog();
        boolean isPrime = !isPreviouslyCatalog && track.getContentCatalogStatus().isPrime();
        boolean isSonicRush = !isPreviouslyCatalog && track.getContentCatalogStatus().isSonicRush();
        boolean isHawkfire = !isPreviouslyCatalog && track.getContentCatalogStatus().isHawkfire();
        boolean isBop = !isPreviouslyCatalog && track.getContentCatalogStatus().isBOP();

       // The online/Katana flag is true only when the item is allowed online and
       // canPlayDownloadedKatanaContent also passes.
       return MediaAccessInfo.forEligibility(isExplicit, isCastable, isAvailableOffline, checkKatanaEligibility && canPlayDownloadedKatanaContent(track),
                isOwnedContent, isPrime, isSonicRush, isHawkfire, isBop);
    }


    /**
     * Determine {@link MediaItem.Type} based on given {@link MusicTrack}'s status
     *
     * @param track which type to infer
     * @return defined type {@link MediaItem.Type}
     */
    private static MediaItem.Type getMediaItemType(MusicTrack track) {
        // Ownership wins over catalog status. Among catalog tracks, Prime is checked before
        // Hawkfire, so a track that is both becomes PRIME_CONTENT. Any other status, such as Sonic
        // Rush or BOP alone, gives UNAVAILABLE.
        if (track == null) {
            return MediaItem.Type.UNAVAILABLE;
        }

        if (isTrackOwned(track)) {
            return MediaItem.Type.OWNED_CONTENT;
        } else if (track.getContentCatalogStatus() == null) {
            return MediaItem.Type.UNAVAILABLE;
        } else if (track.getContentCatalogStatus().isPreviouslyCatalog()) {
            return MediaItem.Type.UNAVAILABLE;
        } else if (track.getContentCatalogStatus().isPrime()) {
            return MediaItem.Type.PRIME_CONTENT;
        } else if (track.getContentCatalogStatus().isHawkfire()) {
            return MediaItem.Type.UNLIMITED_CONTENT;
        } else {
            return MediaItem.Type.UNAVAILABLE;
        }
    }

    /**
     * With no connection the result stays false. Otherwise the Wi-Fi or over-the-air bitrate
     * preference is used, depending on whether Wi-Fi is connected, and both KATANA and AUTO match,
     * ignoring case.
     */
    private static boolean isCurrentNetworkStreamingSettingInKatana() {
        boolean useKatanaStreamingQuality = false;
        if (ConnectivityUtil.hasAnyInternetConnection(AmazonApplication.getContext())) {
            if (ConnectivityUtil.isWifiConnected(AmazonApplication.getContext())) {
                String wifiStreamingSetting =
                        SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(AmazonApplication.getContext());
                useKatanaStreamingQuality = wifiStreamingSetting.equalsIgnoreCase(StreamingBitrate.KATANA.getEntryValue())
                                            || wifiStreamingSetting.equalsIgnoreCase(StreamingBitrate.AUTO.getEntryValue());
            } else {
                String otaStreamingSetting = SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(AmazonApplication.getContext());
                useKatanaStreamingQuality = otaStreamingSetting.equalsIgnoreCase(StreamingBitrate.KATANA.getEntryValue())
                                            || otaStreamingSetting.equalsIgnoreCase(StreamingBitrate.AUTO.getEntryValue());
            }
        }
        return useKatanaStreamingQuality;
    }

    /**
     * A null ownership status means not owned.
     */
    private static boolean isTrackOwned(MusicTrack track) {
        return (track.getOwnershipStatus() != null) ? track.getOwnershipStatus().isOwned() : false;
    }

    private static boolean isUserAndTrackKatanaEligible(MusicTrack track) {
        // Katana eligibility needs both a Katana user subscription and a highest decodable
        // encoding of Katana quality.
        PlaybackAudioQuality highestPlayableQuality = ContentEncodingDecoder.getMaxPlaybackAudioQuality(track.getContentEncodings());
        return UserSubscriptionUtil.getUserSubscription().isKatana()
                && highestPlayableQuality.isKatanaQuality();
    }

    public TrackType getTrackType() {
        return mTrackType;
    }

    public boolean isPreWidevine() {
        return isPreWidevine;
    }
}

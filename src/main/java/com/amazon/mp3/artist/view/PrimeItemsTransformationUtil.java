/*
 * Converts music metadata from many sources into the app's PrimeTrack, PrimeAlbum, PrimeArtist,
 * PrimePlaylist and Station models. The sources are ensemble-service album and track objects,
 * store-service items and recommendations, layout hints, view-layer metadata, cast metadata and
 * local MusicTrack rows. Every method is static, and the only shared field is the log tag. Each
 * single-item converter builds a CatalogStatusTiers from the source's tier flags or tier sets and
 * works out an ownership status. It then calls the model constructor and fills the remaining
 * fields through setters. The list methods wrap those converters, skip null entries and entries
 * without an ASIN (or station key) with a logged warning, and the recommendation lists also keep
 * only prime or music-subscription items.
 */
package com.amazon.mp3.artist.view;

import android.text.TextUtils;

import com.amazon.layout.music.model.AlbumHint;
import com.amazon.layout.music.model.PlaylistHint;
import com.amazon.layout.music.model.StationHint;
import com.amazon.layout.music.model.TrackHint;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.brush.converters.BrushConverterUtils;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.metadata.RecommendationReason;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.ImageUrlModifier;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.ContentAccessTypeKt;
import com.amazon.music.ContentAccessType;
import com.amazon.music.casting.session.things.MetadataThingShadow;
import com.amazon.music.find.model.search.PlaylistType;
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;
import com.amazon.music.platform.data.subscription.SubscriptionType;
import com.amazon.music.station.StationItem;
import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.ArtistItem;
import com.amazon.music.storeservice.model.Justification;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;
import com.amazon.music.storeservice.model.Review;
import com.amazon.music.storeservice.model.TrackItem;
import com.amazon.music.storeservice.model.VideoItem;
import com.amazon.music.views.library.metadata.AlbumMetadata;
import com.amazon.music.views.library.metadata.ArtistMetadata;
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata;
import com.amazon.music.views.library.metadata.PlaylistMetadata;
import com.amazon.music.views.library.metadata.StationMetadata;
import com.amazon.music.views.library.metadata.TrackMetadata;
import com.amazon.music.views.library.metadata.UserPlaylistMetadata;
import com.amazon.musicensembleservice.ParentalControls;
import com.amazon.musicensembleservice.StationSubscriptionTierDetail;
import com.amazon.musicensembleservice.brush.Album;
import com.amazon.musicensembleservice.brush.Artist;
import com.amazon.musicensembleservice.brush.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.BooleanUtils;

public class PrimeItemsTransformationUtil {
    /**
     * Log tag shared by every warning and error written here; it is the class's simple name.
     */
    private static final String TAG = PrimeItemsTransformationUtil.class.getSimpleName();

    /**
     * Uses one flag for all three tiers, so true yields a three-entry map and false yields an
     * empty map.
     */
    public static Map<ContentAccessType, Boolean> buildExplicitMap(boolean isExplicit) {
        return buildExplicitMap(isExplicit, isExplicit, isExplicit);
    }

    /**
     * Only true tiers get an entry; false tiers are left out rather than stored as false, so a
     * lookup of such a tier returns null from Map.get. For example, (true, false, true) gives
     * {HAWKFIRE=true, NIGHTWING=true}. A new mutable HashMap is built on every call.
     */
    public static Map<ContentAccessType, Boolean> buildExplicitMap(
            boolean isFreeExplicit, boolean isPrimeExplicit, boolean isUnlimitedExplicit) {
        Map<ContentAccessType, Boolean> explicitMap = new HashMap<>();

        if (isFreeExplicit)
            explicitMap.put(ContentAccessType.HAWKFIRE, true);

        if (isPrimeExplicit)
            explicitMap.put(ContentAccessType.PRIME, true);

        if (isUnlimitedExplicit)
            explicitMap.put(ContentAccessType.NIGHTWING, true);

        return explicitMap;
    }

    /**
     * Convert {@link com.amazon.musicensembleservice.brush.Track} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimeTrack} items. Track items without an ASIN
     * will be discarded.
     *
     * @param sourceAlbum An {@link com.amazon.musicensembleservice.brush.Album} containing a collection of
     *                    {@link com.amazon.musicensembleservice.brush.Track} items.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimeTrack} items.
     */
    public static List<PrimeTrack> convertAlbumTracksToPrimeTracks(Album sourceAlbum) {
        // The result is never null: a null album, a null track list or an empty track list all
        // return this empty list.
        List<PrimeTrack> tracks = new ArrayList<>();

        if(sourceAlbum == null) {
            return tracks;
        }

        List<Track> musicCommonTracks = sourceAlbum.getTracks();
        if (musicCommonTracks != null && !musicCommonTracks.isEmpty()) {
            for (Track track : musicCommonTracks) {
                // Tracks that are null or have no ASIN are dropped with a warning instead of
                // reaching the converter.
                if (track != null && track.getAsin() != null) {
                    // Each track is converted inside its own try, so one failing track is logged
                    // by title, ASIN and album title and skipped while the rest of the album still
                    // converts; the exception object itself is not logged.
                    try {
                        PrimeTrack primeTrack = toPrimeTrack(track, sourceAlbum);

                        // toPrimeTrack returns null only when the track or the album is null, and
                        // both are non-null here, so this check only guards against that contract
                        // changing.
                        if (primeTrack != null) {
                            tracks.add(primeTrack);
                        }
                    } catch (Exception e) {
                        Log.error(TAG, "failure to convert track name: " + track.getTitle() + " asin: " + track.getAsin() + " in album: " + sourceAlbum.getTitle() + " to PrimeTrack");
                    }
                } else {
                    Log.warning(TAG, "Discarding track with null asin");
                }
            }
        }

        return tracks;
    }

    /**
     * The playlist must be non-null, because it is dereferenced at once. A null title,
     * description, rating, review count or track count is replaced by "", "", 0.0f, 0 and 0 before
     * construction. The asset-type list is always VIDEO, whatever content types the playlist
     * reports, whereas convertToPrimePlaylist(PlaylistMetadata) derives that list through
     * getAssetTypes.
     */
    public static PrimePlaylist convertToMusicVideoPlaylist(PlaylistMetadata playlist) {
        String name = playlist.getTitle();
        String playlistDescription = playlist.getDescription();
        Float playlistRating = playlist.getRating();
        Integer playlistNumRatings = playlist.getNumReviews();

        if(name == null) {
            name = "";
        }

        if(playlistDescription == null) {
            playlistDescription = "";
        }

        if(playlistRating == null) {
            playlistRating = 0.0f;
        }

        if(playlistNumRatings == null) {
            playlistNumRatings = 0;
        }

        // The supported tiers are first turned into SubscriptionType values so toStatusTiers can
        // test them together with the on-demand tiers.
        PrimePlaylist musicVideoPlaylist = new PrimePlaylist(name,
                playlist.getAsin(),
                playlist.getImageUrl(),
                playlistDescription,
                playlistRating,
                playlistNumRatings,
                playlist.getTrackCount() != null ? playlist.getTrackCount() : 0,
                playlist.getAuthors(),
                Arrays.asList(PrimePlaylistTracksTable.AssetType.VIDEO),
                toStatusTiers(ContentAccessTypeKt.toSubscriptionTypes(playlist.getSupportedTiers()), playlist.getOnDemandTiers()));

        // Entity identifier, ownership (from isAllOwned) and eligibilities are not constructor
        // arguments, so they are set after construction.
        musicVideoPlaylist.setEntityItemIdentifier(playlist.getEntityItemIdentifier());
        musicVideoPlaylist.setOwnership(playlist.isAllOwned());
        musicVideoPlaylist.setEligibilities(playlist.getEligibilities());

        return musicVideoPlaylist;
    }

    /**
     * Each hint flag is read with Boolean.TRUE.equals, so a null flag counts as false. The free
     * and free-on-demand tier flags are always passed as false, the track count is 0 and ownership
     * is always NOT_IN_LIBRARY.
     */
    @Deprecated
    public static PrimeAlbum convertToPrimeAlbum(AlbumHint primeAlbum) {
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(primeAlbum.isIsPrime()),
                Boolean.TRUE.equals(primeAlbum.isIsMusicSubscription()),
                false,
                false,
                Boolean.TRUE.equals(primeAlbum.isIsSonicRush()),
                Boolean.TRUE.equals(primeAlbum.isIsSonicRushOnDemandPlayable()));

        return new PrimeAlbum(primeAlbum.getTitle(),
                primeAlbum.getAsin(),
                primeAlbum.getAlbumArtImageUrl(),
                primeAlbum.getArtistName(),
                primeAlbum.getArtistAsin(),
                0,
                ContentOwnershipStatus.NOT_IN_LIBRARY,
                catalogStatusTiers);
    }

    /**
     * Ownership is chosen in priority order, and BooleanUtils.isTrue treats null as false.
     * isOwned=true wins even when isInLibrary is also true (OWNED); isOwned null with
     * isInLibrary=true gives ADDED; both null gives NOT_IN_LIBRARY.
     */
    public static PrimeAlbum convertToPrimeAlbum(AlbumMetadata albumMeta) {
        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

        if (BooleanUtils.isTrue(albumMeta.isOwned())) {
            ownershipStatus = ContentOwnershipStatus.OWNED;
        } else if (BooleanUtils.isTrue(albumMeta.isInLibrary())) {
            ownershipStatus = ContentOwnershipStatus.ADDED;
        }

        // A null boxed track count becomes 0 before it is passed as an int, which avoids an
        // unboxing NullPointerException.
        final int trackCount = albumMeta.getTrackCount() != null ? albumMeta.getTrackCount() : 0;

        PrimeAlbum newAlbum = new PrimeAlbum(albumMeta.getTitle(),
                albumMeta.getAsin(),
                albumMeta.getImageUrl(),
                albumMeta.getArtistTitle(),
                albumMeta.getArtistAsin(),
                trackCount,
                ownershipStatus,
                toStatusTiers(ContentAccessTypeKt.toSubscriptionTypes(albumMeta.getSupportedTiers()), albumMeta.getOnDemandTiers()));

        // The entity identifier and eligibilities come through setters because the PrimeAlbum
        // constructor takes neither.
        newAlbum.setEntityItemIdentifier(albumMeta.getEntityItemIdentifier());
        newAlbum.setEligibilities(albumMeta.getEligibilities());

        return newAlbum;
    }

    /**
     * Store artist items carry no counts, tiers or library state here, so both counts are 0,
     * ownership is NOT_IN_LIBRARY and the status tiers are null; the full-size image is used.
     */
    public static PrimeArtist convertToPrimeArtist(ArtistItem artistItem) {
        return new PrimeArtist(artistItem.getName(),
                artistItem.getAsin(),
                artistItem.getContributorAsin(),
                0,
                0,
                artistItem.getImageFull(),
                ContentOwnershipStatus.NOT_IN_LIBRARY,
                null);
    }

    /**
     * The track count comes from the metadata (null becomes 0) and the second count is 0.
     * Ownership is OWNED only when every item is owned, and NOT_IN_LIBRARY otherwise; ADDED is
     * never chosen here. The tiers are converted in one step by
     * ContentAccessTypeKt.toCatalogStatusTiers instead of toStatusTiers.
     */
    public static PrimeArtist convertToPrimeArtist(ArtistMetadata artistItem) {

        PrimeArtist primeArtist = new PrimeArtist(artistItem.getTitle(),
                artistItem.getAsin(),
                artistItem.getContributorAsin(),
                artistItem.getTrackCount() != null ? artistItem.getTrackCount().intValue() : 0,
                0,
                artistItem.getImageUrl(),
                artistItem.isAllOwned() ? ContentOwnershipStatus.OWNED : ContentOwnershipStatus.NOT_IN_LIBRARY,
                ContentAccessTypeKt.toCatalogStatusTiers(artistItem.getSupportedTiers()));

        primeArtist.setEntityItemIdentifier(artistItem.getEntityItemIdentifier());
        primeArtist.setEligibilities(artistItem.getEligibilities());

        return primeArtist;
    }

    /**
     * Uses the four-argument CatalogStatusTiers constructor with only the prime and
     * music-subscription flags from the hint (null treated as false). Rating, review count and
     * track count are 0, and the author and asset-type lists are null.
     */
    @Deprecated
    public static PrimePlaylist convertToPrimePlaylist(PlaylistHint primePlaylist) {
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(primePlaylist.isIsPrime()),
                Boolean.TRUE.equals(primePlaylist.isIsMusicSubscription()),
                false,
                false);

        return new PrimePlaylist(primePlaylist.getTitle(),
                primePlaylist.getAsin(),
                primePlaylist.getAlbumArtImageUrl(),
                primePlaylist.getDescription(),
                0,
                0,
                0,
                null,
                null,
                catalogStatusTiers);
    }

    /**
     * A null input returns null instead of throwing. This uses the PrimePlaylist constructor that
     * takes a playlist ID and an owned flag in place of an ASIN, plus the curator, and it always
     * marks the playlist as COMMUNITY_PLAYLIST. Rating and review count are 0, and a null track
     * count also becomes 0.
     */
    public static PrimePlaylist convertToPrimePlaylist(CommunityPlaylistMetadata communityPlaylistMetadata) {
        if (communityPlaylistMetadata == null) {
            return null;
        }

        PrimePlaylist primePlaylist = new PrimePlaylist(communityPlaylistMetadata.getTitle(),
                communityPlaylistMetadata.getImageUrl(),
                communityPlaylistMetadata.getDescription(),
                0,
                0,
                communityPlaylistMetadata.getTrackCount() != null ? communityPlaylistMetadata.getTrackCount().intValue() : 0,
                communityPlaylistMetadata.getPlaylistId(),
                communityPlaylistMetadata.isOwned(),
                communityPlaylistMetadata.getCurator(),
                PlaylistType.COMMUNITY_PLAYLIST,
                toStatusTiers(ContentAccessTypeKt.toSubscriptionTypes(communityPlaylistMetadata.getContentTiers()), communityPlaylistMetadata.getOnDemandTiers()));

        primePlaylist.setEntityItemIdentifier(communityPlaylistMetadata.getEntityItemIdentifier());
        primePlaylist.setEligibilities(communityPlaylistMetadata.getEligibilities());

        return primePlaylist;
    }

    /**
     * A null rating or review count (e.g. a recently played smart playlist) becomes 0, as in
     * convertToMusicVideoPlaylist.
     */
    public static PrimePlaylist convertToPrimePlaylist(PlaylistMetadata playlist) {

        // The asset types come from getAssetTypes, which gives a VIDEO-only list when the content
        // types include the VIDEO string and null otherwise, including when the content types are
        // null.
        PrimePlaylist primePlaylist = new PrimePlaylist(playlist.getTitle(),
                playlist.getAsin(),
                playlist.getImageUrl(),
                playlist.getDescription(),
                playlist.getRating() != null ? playlist.getRating() : 0f,
                playlist.getNumReviews() != null ? playlist.getNumReviews() : 0,
                playlist.getTrackCount() != null ? playlist.getTrackCount() : 0,
                playlist.getAuthors(),
                getAssetTypes(playlist.getContentTypes()),
                toStatusTiers(ContentAccessTypeKt.toSubscriptionTypes(playlist.getSupportedTiers()), playlist.getOnDemandTiers()));

        primePlaylist.setEntityItemIdentifier(playlist.getEntityItemIdentifier());
        // Ownership is taken from isAllOwned, so a playlist counts as owned only when the metadata
        // reports all of it owned.
        primePlaylist.setOwnership(playlist.isAllOwned());
        primePlaylist.setEligibilities(playlist.getEligibilities());

        return primePlaylist;
    }

    /**
     * A null input returns null. Unlike the community overload, the content tiers go straight into
     * toStatusTiers, because getContentTiers already yields SubscriptionType values, and no
     * curator or playlist type is passed.
     */
    public static PrimePlaylist convertToPrimePlaylist(UserPlaylistMetadata communityPlaylist) {
        if (communityPlaylist == null) {
            return null;
        }

        PrimePlaylist primePlaylist = new PrimePlaylist(communityPlaylist.getTitle(),
                communityPlaylist.getImageUrl(),
                communityPlaylist.getDescription(),
                0,
                0,
                communityPlaylist.getTrackCount() != null ? communityPlaylist.getTrackCount().intValue() : 0,
                communityPlaylist.getPlaylistId(),
                communityPlaylist.isOwned(),
                toStatusTiers(communityPlaylist.getContentTiers(), communityPlaylist.getOnDemandTiers()));

        primePlaylist.setEntityItemIdentifier(communityPlaylist.getEntityItemIdentifier());
        primePlaylist.setEligibilities(communityPlaylist.getEligibilities());

        return primePlaylist;
    }

    /**
     * Tier flags are read null-safely, the free tiers are false and ownership is always
     * NOT_IN_LIBRARY. A video asset type forces the explicit flag on; otherwise the
     * parental-control explicit-language flag decides it.
     */
    @Deprecated
    public static PrimeTrack convertToPrimeTrack(TrackHint primeTrack) {
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(primeTrack.isIsPrime()),
                Boolean.TRUE.equals(primeTrack.isIsMusicSubscription()),
                false,
                false,
                Boolean.TRUE.equals(primeTrack.isIsSonicRush()),
                Boolean.TRUE.equals(primeTrack.isIsSonicRushOnDemandPlayable()));

        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

        // The comparison is called on the constant, so a null asset type simply gives false
        // instead of throwing.
        boolean fromMusicVideoPlaylist = PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(primeTrack.getAssetType());
        PrimeTrack newTrack = new PrimeTrack(primeTrack.getTitle(),
            primeTrack.getAsin(),
            primeTrack.getAlbumArtImageUrl(),
            primeTrack.getArtistName(),
            primeTrack.getArtistAsin(),
            primeTrack.getAlbumName(),
            primeTrack.getAlbumAsin(),
            primeTrack.getAlbumArtistName(),
            fromMusicVideoPlaylist,
            ownershipStatus,
            catalogStatusTiers);
        newTrack.setIsExplicit(fromMusicVideoPlaylist || isExplicit(primeTrack.getParentalControls()));
        // The hint's raw content encoding is decoded into the model's form before it is stored.
        newTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(primeTrack.getContentEncoding()));
        return newTrack;
    }

    public static PrimeTrack convertToPrimeTrack(TrackMetadata track) {

        Set<ContentAccessType> contentAccessTypes = track.getSupportedTiers();

        if (contentAccessTypes == null || contentAccessTypes.isEmpty()) {
            MusicTrack dbTrack = AmazonApplication.getLibraryItemFactory().getTrackIncludingPrimePlaylistTrack(track.getUri());

            if(dbTrack != null) {
                contentAccessTypes = dbTrack.getSupportedTiers();
            }
        }

        if (contentAccessTypes == null) {
            contentAccessTypes = new HashSet<>();
        }

        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

        // The same owned-over-in-library priority as the album converter; null flags count as
        // false.
        if (BooleanUtils.isTrue(track.isOwned())) {
            ownershipStatus = ContentOwnershipStatus.OWNED;
        } else if (BooleanUtils.isTrue(track.isInLibrary())) {
            ownershipStatus = ContentOwnershipStatus.ADDED;
        }

        // The video flag is true only when the asset type is non-null and equals the VIDEO name
        // exactly.
        PrimeTrack primeTrack = new PrimeTrack(track.getTitle(),
                track.getAsin(),
                track.getImageUrl(),
                track.getArtistTitle(),
                track.getArtistAsin(),
                track.getAlbumTitle(),
                track.getAlbumAsin(),
                track.getAlbumArtistTitle(),
                (track.getAssetType() != null && PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(track.getAssetType())),
                ownershipStatus,
                toStatusTiers(ContentAccessTypeKt.toSubscriptionTypes(track.getSupportedTiers()), track.getOnDemandTiers()));

        primeTrack.setEntityItemIdentifier(track.getEntityItemIdentifier());

        Boolean isExplicit = track.isExplicit();
        String assetType = track.getAssetType();

        // When the asset type is one AssetType recognises, VIDEO forces explicit and any other
        // recognised type uses the track's own flag. A null or unrecognised type also uses the
        // flag, and a null flag counts as false. For example, "VIDEO" with isExplicit=false gives
        // true, and a null asset type with isExplicit=null gives false.
        if (assetType != null && PrimePlaylistTracksTable.AssetType.containsType(assetType)) {
            primeTrack.setIsExplicit(PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(assetType) || (isExplicit != null && isExplicit));
        } else {
            primeTrack.setIsExplicit(isExplicit != null && isExplicit);
        }

        // The remaining playback fields are copied over so the converted track keeps quality,
        // duration, encoding and playmode data.
        primeTrack.setAssetQualities(track.getAssetQuality());

        primeTrack.setDuration(track.getDuration());
        // The metadata's list of encodings is decoded with ContentEncodingDecoder before it is
        // stored.
        primeTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(track.getContentEncodings()));
        primeTrack.setPlaymodeEligibility(track.getPlaymodeEligibility());
        primeTrack.setEligibilities(track.getEligibilities());
        // The parent eligibilities are copied only by this overload; the MusicTrack overload does
        // not set them.
        primeTrack.setParentEligibilities(track.getParentEligibilities());

        return primeTrack;
    }

    /**
     * The base overload runs in full first, and its decoded encoding is then overwritten with the
     * one decoded from the given list, so the caller's encodings always win.
     */
    public static PrimeTrack convertToPrimeTrack(TrackMetadata track, List<String> contentEncodings) {

        PrimeTrack primeTrack = convertToPrimeTrack(track);
        primeTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(contentEncodings));

        return primeTrack;
    }

    /**
     * The track's ownership status object must be non-null, because isOwned is called on it
     * directly. Ownership priority matches the other converters: owned, then in library, then
     * NOT_IN_LIBRARY.
     */
    public static PrimeTrack convertToPrimeTrackByMusicTrack(MusicTrack track) {

        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

        if (BooleanUtils.isTrue(track.getOwnershipStatus().isOwned())) {
            ownershipStatus = ContentOwnershipStatus.OWNED;
        } else if (BooleanUtils.isTrue(track.isInLibrary())) {
            ownershipStatus = ContentOwnershipStatus.ADDED;
        }

        PrimeTrack primeTrack = new PrimeTrack(track.getTitle(),
                track.getAsin(),
                track.getAlbumArtUrl(),
                track.getArtistName(),
                track.getArtistAsin(),
                track.getAlbumName(),
                track.getAlbumAsin(),
                track.getAlbumArtistName(),
                (track.getAssetType() != null && PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(track.getAssetType().toString())),
                ownershipStatus,
                toStatusTiers(ContentAccessTypeKt.toSubscriptionTypes(track.getSupportedTiers()), track.getOnDemandTiers()));

        // Entity identifier and explicit state are applied after construction, as in the
        // TrackMetadata overload.
        primeTrack.setEntityItemIdentifier(track.getEntityItemIdentifier());

        Boolean isExplicit = track.isExplicit();
        String assetType = String.valueOf(track.getAssetType());

        if (assetType != null && PrimePlaylistTracksTable.AssetType.containsType(assetType)) {
            primeTrack.setIsExplicit(PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(assetType) || (isExplicit != null && isExplicit));
        } else {
            primeTrack.setIsExplicit(isExplicit != null && isExplicit);
        }

        primeTrack.setAssetQualities(track.getAssetQualities());
        // The track's duration is narrowed to int with a cast, so any fractional or out-of-range
        // part is lost.
        primeTrack.setDuration((int)track.getDuration());
        // The MusicTrack already holds content encodings in the model's form, so they are stored
        // without going through ContentEncodingDecoder.
        primeTrack.setContentEncoding(track.getContentEncodings());
        primeTrack.setPlaymodeEligibility(track.getPlaymodeEligibility());
        // The eligibilities are copied as they are; this overload sets no parent eligibilities.
        primeTrack.setEligibilities(track.getEligibilities());

        return primeTrack;
    }

    /**
     * The prime and music-subscription flags come from the hint with null treated as false, and
     * the free tier flags are false. The per-tier explicit flags are looked up by tier name in the
     * hint's tier-detail map. If that map is null, every lookup is false and the station gets an
     * empty explicit map.
     */
    public static Station convertToStation(StationHint station) {
        CatalogStatusTiers statusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(station.isIsPrime()),
                Boolean.TRUE.equals(station.isIsMusicSubscription()),
                false,
                false);

        boolean isFreeExplicit = isStationExplicit(station.getSubscriptionTierToDetails(), "MUSIC_SUBSCRIPTION");
        boolean isPrimeExplicit = isStationExplicit(station.getSubscriptionTierToDetails(), "PRIME");
        boolean isUnlimitedExplicit = isStationExplicit(station.getSubscriptionTierToDetails(), "FREE");

        return new Station(statusTiers, station.getTitle(), station.getStationImageUrl(),
                station.getStationKey(), buildExplicitMap(isFreeExplicit, isPrimeExplicit, isUnlimitedExplicit));
    }

    public static Station convertToStation(StationMetadata stationMetadata) {

        // The tiers, explicit map, token and queue ID are taken straight from the metadata; the
        // two null arguments are left unset by this conversion.
        Station station = new Station(CatalogStatusTiers.CREATOR.from(stationMetadata.getSupportedTiers()),
                stationMetadata.getTitle(),
                stationMetadata.getImageUrl(),
                stationMetadata.getKey(),
                stationMetadata.getExplicitMap(),
                null,
                null,
                stationMetadata.getToken(),
                stationMetadata.getQueueId());

        // The preference is applied only when the metadata supplies it, so a null value leaves the
        // Station's own default in place.
        Boolean preferKeyOverToken = stationMetadata.getPreferKeyOverToken();

        if (preferKeyOverToken != null) {
            station.setPreferKeyOverNextToken(preferKeyOverToken);
        }

        return station;
    }

    /**
     * Returns a one-element VIDEO list when the content types contain the VIDEO name, and null
     * otherwise. Callers pass that null on to PrimePlaylist as the asset-type list.
     */
    private static List<PrimePlaylistTracksTable.AssetType> getAssetTypes(final List<String> contentTypes) {
        return (contentTypes != null && contentTypes.contains(PrimePlaylistTracksTable.AssetType.VIDEO.toString()))
                ? Arrays.asList(PrimePlaylistTracksTable.AssetType.VIDEO)
                : null;
    }

    /**
     * A null average becomes 0; otherwise the double is narrowed to float, so 4.25 becomes 4.25f.
     */
    private static float getAverageRatingInFloat(final Double averageRatingInDouble) {
        return averageRatingInDouble == null ? 0 : averageRatingInDouble.floatValue();
    }

    /**
     * Null controls and a null or false explicit-language flag all give false, so only an explicit
     * true marks content explicit.
     */
    private static boolean isExplicit(ParentalControls parentalControls) {
        return parentalControls != null && Boolean.TRUE.equals(parentalControls.isHasExplicitLanguage());
    }

    /**
     * A null map returns false. A tier missing from the map, or one whose detail has no parental
     * controls, also returns false. For example, with {"PRIME" -> detail whose explicit flag is
     * true}, asking for "PRIME" gives true and asking for "FREE" gives false.
     */
    public static boolean isStationExplicit(Map<String, StationSubscriptionTierDetail> tierToDetails, String subscriptionTier) {
        if (tierToDetails == null) {
            return false;
        }

        StationSubscriptionTierDetail details = tierToDetails.get(subscriptionTier);

        boolean isStationExplicit = details != null && isExplicit(details.getParentalControls());

        return isStationExplicit;
    }

    public static PrimeAlbum toPrimeAlbum(AlbumItem albumItem) {
        // All six tier flags are read with Boolean.TRUE.equals, so any null flag counts as false.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(albumItem.isIsPrime()),
                    Boolean.TRUE.equals(albumItem.isIsMusicSubscription()),
                    Boolean.TRUE.equals(albumItem.isIsFree()),
                    Boolean.TRUE.equals(albumItem.isIsFreeOnDemandPlayable()),
                    Boolean.TRUE.equals(albumItem.isIsSonicRush()),
                    Boolean.TRUE.equals(albumItem.isIsSonicRushOnDemandPlayable()));

        // The album's artist is dereferenced for both name and ASIN, so it must be non-null;
        // ownership always starts as NOT_IN_LIBRARY for store items.
        PrimeAlbum newAlbum = new PrimeAlbum(albumItem.getTitle(),
                albumItem.getAsin(),
                albumItem.getImage(),
                albumItem.getArtist().getName(),
                albumItem.getArtist().getAsin(),
                albumItem.getTrackCount(),
                ContentOwnershipStatus.NOT_IN_LIBRARY,
                catalogStatusTiers);

        // The review object is dereferenced without a check, so it must be non-null; a null
        // average still becomes a rating of 0.
        Review reviews = albumItem.getReviews();
        newAlbum.setRating(getAverageRatingInFloat(reviews.getAverage()));
        newAlbum.setNumRatings(reviews.getTotal());
        newAlbum.setContentEncoding(ContentEncodingDecoder.loadFrom(albumItem.getContentEncoding()));
        // The store playmode eligibility is converted to the model's type by BrushConverterUtils.
        newAlbum.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(albumItem.getPlaymodeEligibility()));

        return newAlbum;
    }

    public static PrimeAlbum toPrimeAlbumFromRecommendations(RecommendedAlbumItem albumItem) {
        // A non-empty art URL has its last image modifier cleared through ImageUrlModifier; a null
        // or empty URL becomes "", so the album never gets a null image URL.
        String albumArtUrl = albumItem.getAlbumArtImageUrl();
        if (!TextUtils.isEmpty(albumArtUrl)) {
            albumArtUrl = ImageUrlModifier.with(albumArtUrl)
                    .clearLastModifier()
                    .toUrl();
        } else {
            albumArtUrl = "";
        }

        // Recommendation tier flags are read null-safely, so a null flag counts as false.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(albumItem.isIsPrime()),
                Boolean.TRUE.equals(albumItem.isIsMusicSubscription()),
                Boolean.TRUE.equals(albumItem.isIsFree()),
                Boolean.TRUE.equals(albumItem.isIsFreeOnDemandPlayable()),
                Boolean.TRUE.equals(albumItem.isIsSonicRush()),
                  Boolean.TRUE.equals(albumItem.isIsSonicRushOnDemandPlayable()));

        PrimeAlbum newAlbum = new PrimeAlbum(albumItem.getAlbumName(),
                albumItem.getAsin(),
                albumArtUrl,
                albumItem.getArtistName(),
                albumItem.getArtistAsin(),
                albumItem.getTotalNumberOfTracks(),
                ContentOwnershipStatus.NOT_IN_LIBRARY,
                catalogStatusTiers);

        // A null average overall rating becomes 0 through getAverageRatingInFloat.
        newAlbum.setRating(getAverageRatingInFloat(albumItem.getAverageOverallRating()));
        newAlbum.setNumRatings(albumItem.getTotalReviewCount());
        // A missing justification still yields a reason object, with an empty string, so every
        // recommended album carries a non-null recommendation reason.
        Justification just = albumItem.getJustification();
        newAlbum.setRecommendationReason(just != null ? new RecommendationReason(just.getReason()) : new RecommendationReason(""));
        newAlbum.setContentEncoding(ContentEncodingDecoder.loadFrom(albumItem.getContentEncoding()));
        newAlbum.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(albumItem.getPlaymodeEligibility()));

        return newAlbum;
    }

    /**
     * Convert {@link com.amazon.music.storeservice.model.AlbumItem} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimeAlbum} items. Album items without an ASIN
     * will be discarded.
     *
     * @param albumItems A collection of {@link com.amazon.music.storeservice.model.AlbumItem}
     *                   objects.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimeAlbum} items.
     */
    public static List<PrimeAlbum> toPrimeAlbumList(Collection<AlbumItem> albumItems) {
        // A null collection returns an immutable empty list, so callers must not add to the result
        // in that case.
        if (albumItems == null) {
            return Collections.emptyList();
        }

        // The list is sized to the input, because at most one album is produced per item.
        List<PrimeAlbum> primeAlbumItems = new ArrayList<PrimeAlbum>(albumItems.size());

        for (AlbumItem albumItem : albumItems) {
            // Null items and items without an ASIN are logged and skipped; every other item is
            // converted.
            if (albumItem != null && albumItem.getAsin() != null) {
                primeAlbumItems.add(toPrimeAlbum(albumItem));
            } else {
                Log.warning(TAG, "Discarding album with null asin");
            }
        }

        return primeAlbumItems;
    }

    /**
     * Convert {@link com.amazon.music.storeservice.model.RecommendedAlbumItem} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimeAlbum} items. Album items without an ASIN
     * will be discarded.
     *
     * @param albumItems A collection of
     *                   {@link com.amazon.music.storeservice.model.RecommendedAlbumItem} objects.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimeAlbum} items.
     */
    public static List<PrimeAlbum> toPrimeAlbumListFromRecommendations(
            Collection<RecommendedAlbumItem> albumItems) {
        // A null collection returns an immutable empty list.
        if (albumItems == null) {
            return Collections.emptyList();
        }

        List<PrimeAlbum> primeAlbumItems = new ArrayList<PrimeAlbum>(albumItems.size());

        for (RecommendedAlbumItem albumItem : albumItems) {
            if (albumItem != null && albumItem.getAsin() != null) {
                // Only items flagged prime or music subscription are kept. Other valid items are
                // dropped silently, while null or ASIN-less items are logged.
                if (Boolean.TRUE.equals(albumItem.isIsPrime()) ||
                        Boolean.TRUE.equals(albumItem.isIsMusicSubscription())) {
                    primeAlbumItems.add(toPrimeAlbumFromRecommendations(albumItem));
                }
            } else {
                Log.warning(TAG, "Discarding album with null asin");
            }
        }

        return primeAlbumItems;
    }

    public static PrimePlaylist toPrimePlaylist(PlaylistItem playlistItem) {
        // The review object is dereferenced for average and total, so it must be non-null; a null
        // total becomes 0.
        Review reviews = playlistItem.getReviews();
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(playlistItem.isIsPrime()),
                Boolean.TRUE.equals(playlistItem.isIsMusicSubscription()),
                Boolean.TRUE.equals(playlistItem.isIsFree()),
                Boolean.TRUE.equals(playlistItem.isIsFreeOnDemandPlayable()),
                Boolean.TRUE.equals(playlistItem.isIsSonicRush()),
                Boolean.TRUE.equals(playlistItem.isIsSonicRushOnDemandPlayable()));

        // A null track count becomes 0, and the asset types come from getAssetTypes, so a playlist
        // without VIDEO content gets null.
        PrimePlaylist newPlaylist = new PrimePlaylist(playlistItem.getTitle(),
                playlistItem.getAsin(),
                playlistItem.getImage(),
                playlistItem.getDescription(),
                getAverageRatingInFloat(reviews.getAverage()),
                reviews.getTotal() != null ? reviews.getTotal() : 0,
                playlistItem.getTrackCount() != null
                        ? playlistItem.getTrackCount()
                        : 0,
                playlistItem.getAuthors(),
                getAssetTypes(playlistItem.getContentTypes()),
                catalogStatusTiers);

        // Only playmode eligibility is set after construction; entity identifier and eligibilities
        // are not part of the store playlist item here.
        newPlaylist.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(playlistItem.getPlaymodeEligibility()));

        return newPlaylist;
    }

    public static PrimePlaylist toPrimePlaylistFromRecommendations(
            RecommendedPlaylistItem playlistItem) {
        // A missing justification gives an empty-string reason, so the playlist always gets a
        // non-null recommendation reason.
        Justification just = playlistItem.getJustification();
        RecommendationReason reason = just != null ?
                new RecommendationReason(just.getReason()) :
                new RecommendationReason("");

        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(playlistItem.isIsPrime()),
                Boolean.TRUE.equals(playlistItem.isIsMusicSubscription()),
                Boolean.TRUE.equals(playlistItem.isIsFree()),
                Boolean.TRUE.equals(playlistItem.isIsFreeOnDemandPlayable()),
                Boolean.TRUE.equals(playlistItem.isIsSonicRush()),
                  Boolean.TRUE.equals(playlistItem.isIsSonicRushOnDemandPlayable()));

        // A null review count or track count becomes 0, the author names fill the authors argument
        // and the asset-type list is always null.
        PrimePlaylist newPlaylist = new PrimePlaylist(playlistItem.getTitle(),
                playlistItem.getAsin(),
                playlistItem.getAlbumArtImageUrl(),
                playlistItem.getDescription(),
                getAverageRatingInFloat(playlistItem.getAverageOverallRating()),
                playlistItem.getTotalReviewCount() != null
                        ? playlistItem.getTotalReviewCount()
                        : 0,
                playlistItem.getTrackCount() != null
                        ? playlistItem.getTrackCount()
                        : 0,
                playlistItem.getAuthorNames(),
                null,
                catalogStatusTiers);

        newPlaylist.setRecommendationReason(reason);
        newPlaylist.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(playlistItem.getPlaymodeEligibility()));

        return newPlaylist;
    }

    /**
     * Convert {@link com.amazon.music.storeservice.model.PlaylistItem} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimePlaylist} items. Playlist items without an
     * ASIN will be discarded.
     *
     * @param playlistItems A collection of
     *                   {@link com.amazon.music.storeservice.model.PlaylistItem} objects.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimePlaylist} items.
     */
    public static List<PrimePlaylist> toPrimePlaylistList(Collection<PlaylistItem> playlistItems) {
        // A null collection returns an immutable empty list.
        if (playlistItems == null) {
            return Collections.emptyList();
        }

        List<PrimePlaylist> primePlaylistItems = new ArrayList<PrimePlaylist>(playlistItems.size());

        // Each non-null item with an ASIN becomes one PrimePlaylist; the others are logged and
        // skipped.
        for (PlaylistItem playlistItem : playlistItems) {
            if (playlistItem != null && playlistItem.getAsin() != null) {
                primePlaylistItems.add(toPrimePlaylist(playlistItem));
            } else {
                Log.warning(TAG, "Discarding playlist with null asin");
            }
        }

        return primePlaylistItems;
    }

    /**
     * Convert {@link com.amazon.music.storeservice.model.RecommendedPlaylistItem} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimePlaylist} items. Playlist items without an
     * ASIN will be discarded.
     *
     * @param playlistItems A collection of
     *                      {@link com.amazon.music.storeservice.model.RecommendedPlaylistItem}
     *                      objects.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimePlaylist} items.
     */
    public static List<PrimePlaylist> toPrimePlaylistListFromRecommendations(
            Collection<RecommendedPlaylistItem> playlistItems) {
        // A null collection returns an immutable empty list. Unlike the album and track
        // recommendation lists, no prime or music-subscription filter is applied here.
        if (playlistItems == null) {
            return Collections.emptyList();
        }

        List<PrimePlaylist> primePlaylistItems = new ArrayList<PrimePlaylist>(playlistItems.size());

        for (RecommendedPlaylistItem playlistItem : playlistItems) {
            // Only null items and items lacking an ASIN are rejected, each with a warning.
            if (playlistItem != null && playlistItem.getAsin() != null) {
                primePlaylistItems.add(toPrimePlaylistFromRecommendations(playlistItem));
            } else {
                Log.warning(TAG, "Discarding playlist with null asin");
            }
        }

        return primePlaylistItems;
    }

    /**
     * The tiers are built by CatalogStatusTiers.CREATOR.from from the station's supported tiers,
     * the explicit map is passed through unchanged and the SFA seed is the last argument.
     */
    public static Station toPrimeStation(StationItem station) {
        return new Station(CatalogStatusTiers.CREATOR.from(station.getSupportedTiers()),
                station.getTitle(),
                station.getImageUrl(),
                station.getKey(),
                station.getExplicitMap(),
                station.getSFASeed());
    }

    /**
     * Builds a station from a recommended item using its title, image and key. The explicit map is
     * built from per-tier lookups in the item's tier-detail map, which is null-safe as in the
     * StationHint overload.
     */
    public static Station toPrimeStation(RecommendedStationItem station) {
        Justification just = station.getJustification();
        RecommendationReason reason = just != null ?
                new RecommendationReason(just.getReason()) :
                new RecommendationReason("");

        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(station.isIsPrime(),
                station.isIsMusicSubscription(),
                station.isIsFree(),
                false);

        boolean isFreeExplicit = isStationExplicit(station.getSubscriptionTierToDetails(), "MUSIC_SUBSCRIPTION");
        boolean isPrimeExplicit = isStationExplicit(station.getSubscriptionTierToDetails(), "PRIME");
        boolean isUnlimitedExplicit = isStationExplicit(station.getSubscriptionTierToDetails(), "FREE");

        return new Station(catalogStatusTiers,
                station.getStationTitle(),
                station.getStationImageUrl(),
                station.getStationKey(),
                buildExplicitMap(isFreeExplicit, isPrimeExplicit, isUnlimitedExplicit));
    }

    public static PrimeTrack toPrimeTrack(MetadataThingShadow.Track track) {
        // The single service tier is matched against the ContentSubscriptionMode attributes: PRIME
        // sets the prime flag, UNLIMITED the music-subscription flag and AMF the third flag.
        boolean isPrime = ContentSubscriptionMode.PRIME.getAttribute().equals(track.serviceTier);
        boolean isMusicSub = ContentSubscriptionMode.UNLIMITED.getAttribute().equals(track.serviceTier);
        boolean isHawkFire = ContentSubscriptionMode.AMF.getAttribute().equals(track.serviceTier);

        // The array of tiers can only turn flags on, never off, so a tier from either source
        // counts. For example, serviceTier equal to the PRIME attribute and serviceTiers holding
        // the UNLIMITED attribute sets both the prime and music-subscription flags.
        if (track.serviceTiers != null && track.serviceTiers.length > 0) {
            for (int i = 0; i < track.serviceTiers.length; ++i) {
                if (ContentSubscriptionMode.PRIME.getAttribute().equals(track.serviceTiers[i])) {
                    isPrime = true;
                } else if (ContentSubscriptionMode.UNLIMITED.getAttribute().equals(track.serviceTiers[i])) {
                    isMusicSub = true;
                } else if (ContentSubscriptionMode.AMF.getAttribute().equals(track.serviceTiers[i])) {
                    isHawkFire = true;
                }
            }
        }

        // Only the first three flags come from the cast data; the free-on-demand and the two
        // remaining tier flags are always false.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(isPrime, isMusicSub, isHawkFire,
                false,
                false,
                false
        );

        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;
        String trackArtistAsin = "";

        // The first listed artist supplies the artist ASIN; with no artists it stays "".
        if (track.artists != null && track.artists.length > 0) {
            trackArtistAsin = track.artists[0].asin;
        }

        String trackImage = "";

        // The image is the "FULL" entry of the art map when that map exists; otherwise it stays
        // "".
        if (track.artUrlMap != null) {
            trackImage = track.artUrlMap.get("FULL");
        }

        PrimeTrack newTrack = new PrimeTrack(track.name, track.asin, trackImage, track.artistName,
                trackArtistAsin, track.albumName, track.albumAsin, track.albumArtistName,
                false, ownershipStatus, catalogStatusTiers);

        // The duration is set only when present and is converted from milliseconds to whole
        // seconds by truncation, so 215900 ms becomes 215.
        if (track.durationInMs != null) {
            newTrack.setDuration((int) TimeUnit.MILLISECONDS.toSeconds(track.durationInMs ));
        }

        // Cast data has no disc number or playmode data here, so the disc is fixed at 1 and the
        // playmode eligibility is cleared to null.
        newTrack.setDiscNum(1);
        newTrack.setLyricsStatus(Boolean.TRUE.equals(track.hasLyrics) ? LyricsStatus.AVAILABLE : LyricsStatus.NO_LYRICS);
        newTrack.setPlaymodeEligibility(null);

        return newTrack;
    }

    public static PrimeTrack toPrimeTrack(TrackItem track) {
        // All six tier flags are read null-safely from the store item.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(track.isIsPrime()),
                Boolean.TRUE.equals(track.isIsMusicSubscription()),
                Boolean.TRUE.equals(track.isIsFree()),
                Boolean.TRUE.equals(track.isIsFreeOnDemandPlayable()),
                Boolean.TRUE.equals(track.isIsSonicRush()),
                Boolean.TRUE.equals(track.isIsSonicRushOnDemandPlayable()));

        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

        // Owned takes priority over in library, and null flags count as false.
        if (BooleanUtils.isTrue(track.isOwned())) {
            ownershipStatus = ContentOwnershipStatus.OWNED;
        } else if (BooleanUtils.isTrue(track.isIsInLibrary())) {
            ownershipStatus = ContentOwnershipStatus.ADDED;
        }

        // Album and artist are dereferenced for image, title and ASIN, so both must be non-null.
        // The video flag is a null-safe comparison with the VIDEO name.
        PrimeTrack newTrack = new PrimeTrack(track.getTitle(),
                track.getAsin(),
                track.getAlbum().getImage(),
                track.getArtist().getName(),
                track.getArtist().getAsin(),
                track.getAlbum().getTitle(),
                track.getAlbum().getAsin(),
                track.getAlbumArtistName(),
                PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(track.getAssetType()),
                ownershipStatus,
                catalogStatusTiers);

        newTrack.setDuration(track.getDuration());

        // For a child user the track number comes from the item's position rather than the catalog
        // track number, so index 0 becomes track 1.
        if (ChildUserUtil.INSTANCE.isChildUser(AmazonApplication.getApplication().getApplicationContext())) {

            newTrack.setTrackNum(track.getItemIndex() + 1); // ItemIndex is zero-based.
        } else {

            // Outside child mode a null track number becomes 1, and any other value is parsed. A
            // non-numeric string throws NumberFormatException, which is not caught here or in
            // toPrimeTrackList.
            String trackNumber = track.getTrackNum();

            if (trackNumber == null) {
                newTrack.setTrackNum(1);
            } else {
                newTrack.setTrackNum(Integer.parseInt(trackNumber));
            }
        }

        // A missing disc number defaults to 1.
        Integer discNumber = track.getDiscNum();
        newTrack.setDiscNum(discNumber == null ? 1 : discNumber);
        newTrack.setLyricsStatus(Boolean.TRUE.equals(track.isHasLyrics()) ? LyricsStatus.AVAILABLE : LyricsStatus.NO_LYRICS);
        // A video is always explicit; otherwise the parental-control explicit-language flag
        // decides, with null counting as false.
        newTrack.setIsExplicit(PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(track.getAssetType()) || isExplicit(track.getParentalControls()));
        newTrack.setPopularity(track.getTransformedPopularity());
        newTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(track.getContentEncoding()));
        // The store asset-quality items are converted to the model's type by BrushConverterUtils.
        newTrack.setAssetQualities(BrushConverterUtils.INSTANCE.convertAssetQualityItem(track.getAssetQualities()));
        // Anything that is not exactly the VIDEO name, including null, is stored as AUDIO.
        newTrack.setAssetType(PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(track.getAssetType())
                ? PrimePlaylistTracksTable.AssetType.VIDEO
                : PrimePlaylistTracksTable.AssetType.AUDIO);
        newTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(track.getContentEncoding()));
        newTrack.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(track.getPlaymodeEligibility()));

        return newTrack;
    }

    public static PrimeTrack toPrimeTrack(VideoItem track) {
        // The six flags are read null-safely, except the last one, which is always false for video
        // items.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(track.isIsPrime()),
                Boolean.TRUE.equals(track.isIsMusicSubscription()),
                Boolean.TRUE.equals(track.isIsFree()),
                Boolean.TRUE.equals(track.isIsFreeOnDemandPlayable()),
                Boolean.TRUE.equals(track.isIsSonicRush()),
                false);

        // Video items can only be ADDED or NOT_IN_LIBRARY; this converter never marks them OWNED.
        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

        if (BooleanUtils.isTrue(track.isIsInLibrary())) {
            ownershipStatus = ContentOwnershipStatus.ADDED;
        }

        final boolean isVideo = PrimePlaylistTracksTable.AssetType.VIDEO.equals(track.getAssetType());

        // Album and artist must be non-null, because they are dereferenced, and the album-artist
        // name is always null.
        PrimeTrack newTrack = new PrimeTrack(track.getTitle(),
                track.getAsin(),
                track.getAlbum().getImage(),
                track.getArtist().getName(),
                track.getArtist().getAsin(),
                track.getAlbum().getTitle(),
                track.getAlbum().getAsin(),
                null,
                isVideo,
                ownershipStatus,
                catalogStatusTiers);

        newTrack.setDuration(track.getDuration());
        // A null track number becomes 1; any other value is parsed, and a non-numeric value throws
        // NumberFormatException.
        String trackNumber = track.getTrackNum();

        if(trackNumber == null) {
            newTrack.setTrackNum(1);
        } else {
            newTrack.setTrackNum(Integer.parseInt(trackNumber));
        }

        newTrack.setIsExplicit(true); // Videos are always treated as explicit.
        newTrack.setAssetQualities(BrushConverterUtils.INSTANCE.convertAssetQualityItem(track.getAssetQualities()));
        // Video items get no playmode eligibility, so it is cleared to null.
        newTrack.setPlaymodeEligibility(null);

        return newTrack;
    }

    /**
     * Returns null when either argument is null; every other path returns a populated track.
     * convertAlbumTracksToPrimeTracks relies on this and drops any null result.
     */
    public static PrimeTrack toPrimeTrack(Track track, Album sourceAlbum) {
        PrimeTrack primeTrack = null;

        if(track != null && sourceAlbum != null) {
            String trackImage = null;

            // The image falls back from the track's image URL to the album's image URL. It stays
            // null when the track has no URL and the album has no image, and it can also be null
            // when the album image itself has a null URL.
            if(track.getImage() != null && track.getImage().getUrl() != null) {
                trackImage = track.getImage().getUrl();
            } else if(sourceAlbum.getImage() != null) {
                trackImage = sourceAlbum.getImage().getUrl();
            }

            String artistTitle = null;
            String artistAsin = null;

            // Only the first track artist supplies the artist name and ASIN; with no artists both
            // stay null.
            if(track.getArtists() != null && !track.getArtists().isEmpty()) {
                Artist trackArtist = track.getArtists().get(0);
                artistTitle = trackArtist.getName();
                artistAsin = trackArtist.getAsin();
            }

            String albumArtist = null;

            // The album artist is the name of the album's first artist, or null when the album
            // lists none.
            if(sourceAlbum.getArtists() != null && !sourceAlbum.getArtists().isEmpty()) {
                albumArtist = sourceAlbum.getArtists().get(0).getName();
            }

            boolean isVideo = track.getAssetType() != null && PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(track.getAssetType());

            // The content tiers are converted by BrushConverterUtils rather than built from
            // separate flags.
            CatalogStatusTiers catalogStatusTiers = BrushConverterUtils.convertToCatalogStatusTiers(track.getContentTiers());
            ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;

            // Owned wins over in library, and null flags count as false.
            if (BooleanUtils.isTrue(track.isIsOwned())) {
                ownershipStatus = ContentOwnershipStatus.OWNED;
            } else if (BooleanUtils.isTrue(track.isIsInLibrary())) {
                ownershipStatus = ContentOwnershipStatus.ADDED;
            }

            primeTrack = new PrimeTrack(track.getTitle(), track.getAsin(), trackImage, artistTitle, artistAsin,
                    sourceAlbum.getTitle(), sourceAlbum.getAsin(), albumArtist, isVideo, ownershipStatus, catalogStatusTiers);
            // Lyrics are marked AVAILABLE only when the flag is true; null or false gives
            // NO_LYRICS.
            primeTrack.setLyricsStatus(Boolean.TRUE.equals(track.isHasLyrics()) ? LyricsStatus.AVAILABLE : LyricsStatus.NO_LYRICS);

            // The duration is set only when present, so a missing value leaves PrimeTrack's
            // default.
            if(track.getDuration() != null) {
                primeTrack.setDuration(track.getDuration().intValue());
            }

            // Missing track and disc numbers both default to 1.
            if(track.getTrackNumber() != null) {
                primeTrack.setTrackNum(track.getTrackNumber().intValue());
            } else {
                primeTrack.setTrackNum(1);
            }

            if(track.getDiscNumber() != null) {
                primeTrack.setDiscNum(track.getDiscNumber().intValue());
            } else {
                primeTrack.setDiscNum(1);
            }

            // The explicit flag is set only when parental controls exist; without them the
            // PrimeTrack's default explicit state is kept, even for a video.
            if(track.getParentalControls() != null) {
                primeTrack.setIsExplicit(isVideo || track.getParentalControls().isHasExplicitLanguage());
            }

            primeTrack.setPopularity(track.getPopularity());
            primeTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(track.getContentEncoding()));
            primeTrack.setAssetQualities(BrushConverterUtils.INSTANCE.convertAssetQuality(track.getAssetQualities()));
            primeTrack.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(track.getPlaymodeEligibility()));
            // The album's playmode eligibility is stored on the track as well as the track's own
            // eligibility.
            primeTrack.setAlbumPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(sourceAlbum.getPlaymodeEligibility()));
        }

        return primeTrack;
    }

    public static PrimeTrack toPrimeTrackFromRecommendation(RecommendedTrackItem recTrackItem) {
        String albumArtUrl = recTrackItem.getAlbumArtImageUrl();
        // A non-empty art URL has its last modifier cleared, and a null or empty one becomes "",
        // as in the album recommendation converter.
        if (!TextUtils.isEmpty(albumArtUrl)) {
            albumArtUrl = ImageUrlModifier.with(albumArtUrl)
                    .clearLastModifier()
                    .toUrl();
        } else {
            albumArtUrl = "";
        }

        // The recommendation tier flags are read null-safely.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(Boolean.TRUE.equals(recTrackItem.isIsPrime()),
                Boolean.TRUE.equals(recTrackItem.isIsMusicSubscription()),
                Boolean.TRUE.equals(recTrackItem.isIsFree()),
                Boolean.TRUE.equals(recTrackItem.isIsFreeOnDemandPlayable()),
                Boolean.TRUE.equals(recTrackItem.isIsSonicRush()),
            Boolean.TRUE.equals(recTrackItem.isIsSonicRushOnDemandPlayable()));

        // The video flag is always false here, and ownership is always NOT_IN_LIBRARY.
        PrimeTrack newTrack = new PrimeTrack(recTrackItem.getTitle(),
                recTrackItem.getAsin(),
                albumArtUrl,
                recTrackItem.getArtistName(),
                recTrackItem.getArtistAsin(),
                recTrackItem.getAlbumName(),
                recTrackItem.getAlbumAsin(),
                recTrackItem.getArtistName(), // Artist name is used as the album artist.
                false,
                ContentOwnershipStatus.NOT_IN_LIBRARY,
                catalogStatusTiers);

        Justification just = recTrackItem.getJustification();
        // A missing justification gives an empty-string reason, so the track always carries a
        // non-null reason.
        newTrack.setRecommendationReason(just != null ? new RecommendationReason(just.getReason()) : new RecommendationReason(""));
        // The duration is already in seconds, so it is stored without conversion.
        newTrack.setDuration(recTrackItem.getDurationSeconds());
        // The explicit flag depends only on parental controls; recommended tracks have no video
        // override.
        newTrack.setIsExplicit(isExplicit(recTrackItem.getParentalControls()));
        newTrack.setContentEncoding(ContentEncodingDecoder.loadFrom(recTrackItem.getContentEncoding()));
        newTrack.setPlaymodeEligibility(BrushConverterUtils.convertPlaymodeEligibility(recTrackItem.getPlaymodeEligibility()));

        return newTrack;
    }

    /**
     * Convert {@link com.amazon.music.storeservice.model.TrackItem} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimeTrack} items. Track items without an ASIN
     * will be discarded.
     *
     * @param trackItems A collection of {@link com.amazon.music.storeservice.model.TrackItem}
     *                   objects.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimeTrack} items.
     */
    public static List<PrimeTrack> toPrimeTrackList(Collection<TrackItem> trackItems) {
        // A null collection returns an immutable empty list.
        if (trackItems == null) {
            return Collections.emptyList();
        }

        List<PrimeTrack> primeTrackItems = new ArrayList<PrimeTrack>(trackItems.size());

        for (TrackItem trackItem : trackItems) {
            if (trackItem != null && trackItem.getAsin() != null) {
                // Conversion errors are not caught, so an exception from toPrimeTrack, such as an
                // unparsable track number, aborts the whole list.
                primeTrackItems.add(toPrimeTrack(trackItem));
            } else {
                Log.warning(TAG, "Discarding track with null asin");
            }
        }

        return primeTrackItems;
    }

    /**
     * Convert {@link com.amazon.music.storeservice.model.RecommendedTrackItem} items to
     * {@link com.amazon.mp3.prime.browse.metadata.PrimeTrack} items. Track items without an ASIN
     * will be discarded.
     *
     * @param recTrackItems A collection of
     *                      {@link com.amazon.music.storeservice.model.RecommendedTrackItem}
     *                      objects.
     * @return A collection of {@link com.amazon.mp3.prime.browse.metadata.PrimeTrack} items.
     */
    public static List<PrimeTrack> toPrimeTrackListFromRecommendations(
            Collection<RecommendedTrackItem> recTrackItems) {
        // A null collection returns an immutable empty list.
        if (recTrackItems == null) {
            return Collections.emptyList();
        }

        List<PrimeTrack> primeTrackItems = new ArrayList<PrimeTrack>(recTrackItems.size());

        for (RecommendedTrackItem recTrackItem : recTrackItems) {
            if (recTrackItem != null && recTrackItem.getAsin() != null) {
                // Only prime or music-subscription tracks are kept; others are dropped without a
                // log line, while null or ASIN-less items are logged.
                if (Boolean.TRUE.equals(recTrackItem.isIsPrime()) || Boolean.TRUE.equals(recTrackItem.isIsMusicSubscription())) {
                    primeTrackItems.add(toPrimeTrackFromRecommendation(recTrackItem));
                }
            } else {
                Log.warning(TAG, "Discarding track with null asin");
            }
        }

        return primeTrackItems;
    }

    /**
     * Stations are validated by key rather than ASIN: each non-null item with a key becomes one
     * Station, and the rest are logged and skipped.
     */
    public static List<Station> toStationListFromRecommendations(
            List<RecommendedStationItem> recStationItems) {
        if (recStationItems == null) {
            return Collections.emptyList();
        }

        List<Station> recStations = new ArrayList<Station>();

        if (recStationItems != null) {
            for (RecommendedStationItem stationItem : recStationItems) {
                if (stationItem != null && stationItem.getStationKey() != null) {
                    recStations.add(toPrimeStation(stationItem));
                } else {
                    Log.warning(TAG, "Discarding station with null key");
                }
            }
        }

        return recStations;
    }

    /**
     * The supported tiers decide the prime, unlimited, free and SONIC_RUSH flags, and the
     * on-demand tiers decide the free-on-demand and SONIC_RUSH on-demand flags. A null set makes
     * its flags false. For example, supported {PRIME, FREE} with null on-demand tiers gives (true,
     * false, true, false, false, false).
     */
    private static CatalogStatusTiers toStatusTiers(Set<SubscriptionType> supportedTiers, Set<SubscriptionType> onDemandTiers){
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(supportedTiers != null && supportedTiers.contains(SubscriptionType.PRIME),
                supportedTiers != null && supportedTiers.contains(SubscriptionType.MUSIC_UNLIMITED),
                supportedTiers != null && supportedTiers.contains(SubscriptionType.FREE),
                onDemandTiers != null && onDemandTiers.contains(SubscriptionType.FREE),
                supportedTiers != null && supportedTiers.contains(SubscriptionType.SONIC_RUSH),
                onDemandTiers != null && onDemandTiers.contains(SubscriptionType.SONIC_RUSH));
        return catalogStatusTiers;
    }
}

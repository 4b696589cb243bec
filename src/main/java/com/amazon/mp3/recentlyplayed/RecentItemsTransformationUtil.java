/*
 * Converts recents-service models into local recently played models. Each from overload builds a
 * content Uri for its kind of item and hands it to createModel, which fills the fields every
 * MusicItem shares. The overload then sets the collection id, collection ASIN and track ASIN/LUID.
 * Tracks go through toPrimeTrack or toRecentTrack instead, which copy track metadata field by
 * field. Every tier and catalog flag is read through Boolean.TRUE.equals, so a null flag counts as
 * false. All methods are static and share no state beyond the log tag.
 */
package com.amazon.mp3.recentlyplayed;

import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playlist.PlaylistRequestUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.music.recents.model.MusicItem;
import com.amazon.music.recents.model.RecentlyPlayedAlbum;
import com.amazon.music.recents.model.RecentlyPlayedArtist;
import com.amazon.music.recents.model.RecentlyPlayedCatalogPlaylist;
import com.amazon.music.recents.model.RecentlyPlayedSharedUserPlaylist;
import com.amazon.music.recents.model.RecentlyPlayedStation;
import com.amazon.music.recents.model.RecentlyPlayedTrack;
import com.amazon.music.recents.model.RecentlyPlayedUserPlaylist;

/**
 * Used to translate from recents service models to Recently Played models
 */
public class RecentItemsTransformationUtil {
    private static final String TAG = RecentItemsTransformationUtil.class.getSimpleName();

    /**
     * Builds the base item every collection overload starts from, and marks it remote and synced.
     */
    private static RecentlyPlayedItem createModel(final Uri contentUri, final MusicItem entity) {
        final RecentlyPlayedItem model = new RecentlyPlayedItem(contentUri);
        model.setTitle(entity.getTitle());
        model.setLastPlayedTime(entity.getTimestamp());
        model.setIsRemote(true);
        model.setSynced(true);
        model.setArtworkImageUrl(entity.getImage());
        // The single status follows the precedence in setCatalogStatus, while the tiers below keep
        // each flag separately. For example, an item with both prime and subscription set gets
        // status HAWKFIRE but tiers with both true.
        model.setContentCatalogStatus(setCatalogStatus(entity));
        // Boolean.TRUE.equals turns a null flag into false instead of failing on unboxing; this
        // call passes seven flags.
        model.setCatalogStatusTiers(new CatalogStatusTiers(
                Boolean.TRUE.equals(entity.isPrime()), Boolean.TRUE.equals(entity.isMusicSubscription()),
                Boolean.TRUE.equals(entity.isFree()), Boolean.TRUE.equals(entity.isFreeOnDemandPlayable()),
                Boolean.TRUE.equals(entity.isSonicRush()), Boolean.TRUE.equals(entity.isSonicRushOnDemandPlayable()),
                Boolean.TRUE.equals(entity.isSonicRushGolden())));
        return model;
    }

    /**
     * Convert from the recents service Album to our local recently played representation
     *
     * @param recentlyPlayedAlbum the Recents Service representation of an album, provided by the
     *                            remote recents service
     * @return Our local representation of an album, or null if its id or title is missing
     */
    public static RecentlyPlayedItem from(final RecentlyPlayedAlbum recentlyPlayedAlbum) {
        Log.debug(TAG, "translating album " + recentlyPlayedAlbum.getTitle());

        String collectionAsin = recentlyPlayedAlbum.getEntityId();
        String collectionTitle = recentlyPlayedAlbum.getTitle();

        // Both values feed the id hash below, so an album missing either one is dropped and
        // callers must handle a null result.
        if (collectionAsin == null || collectionTitle == null) {
            return null;
        }

        // The local album id is derived from the ASIN and the title together rather than taken
        // from the service.
        long collectionId = IdGenerator.generateAlbumId(collectionAsin, collectionTitle);
        Uri uri = MediaProvider.Albums.Tracks.getContentUri("cirrus", collectionId);
        // The Uri is first built as an album-tracks Uri and then has its tracks segment removed,
        // so the item points at the album itself.
        RecentlyPlayedItem recentItem = createModel(MediaProvider.removeTracksSegment(uri), recentlyPlayedAlbum);
        // Set the new 'collectionId'
        recentItem.setCollectionId(String.valueOf(collectionId));
        recentItem.setCollectionAsin(collectionAsin);
        recentItem.setTrackAsin(recentlyPlayedAlbum.getTrackAsin());
        recentItem.setTrackLuid(recentlyPlayedAlbum.getTrackLuid());
        return recentItem;
    }

    /**
     * Convert from the recents service Artist to our local recently played representation
     *
     * @param recentlyPlayedArtist the Recents Service representation of an artist, provided by the
     *                             remote recents service
     * @return Our local representation of an artist
     */
    public static RecentlyPlayedItem from(final RecentlyPlayedArtist recentlyPlayedArtist) {
        Log.debug(TAG, "translating artist " + recentlyPlayedArtist.getTitle());
        // getContentUriForArtist computes the same title hash again, so the id stored here matches
        // the one inside the Uri.
        long collectionId = IdGenerator.generateArtistId(recentlyPlayedArtist.getTitle());
        Uri uri = getContentUriForArtist(recentlyPlayedArtist);
        RecentlyPlayedItem recentItem = createModel(uri, recentlyPlayedArtist);
        // For artists, the collection ASIN is the raw entity id while the collection id is the
        // title-based hash.
        recentItem.setCollectionAsin(recentlyPlayedArtist.getEntityId());
        recentItem.setCollectionId(String.valueOf(collectionId));
        recentItem.setTrackAsin(recentlyPlayedArtist.getTrackAsin());
        recentItem.setTrackLuid(recentlyPlayedArtist.getTrackLuid());
        return recentItem;
    }

    /**
     * Convert from the recents service CatalogPlaylist to our local recently played representation
     *
     * @param recentlyPlayedCatalogPlaylist the Recents Service representation of a Playlist, provided by the
     *                                      remote recents service
     * @return Our local representation of a Playlist
     */
    public static RecentlyPlayedItem from(final RecentlyPlayedCatalogPlaylist recentlyPlayedCatalogPlaylist) {
        Log.debug(TAG, "translating catalogPlaylist " + recentlyPlayedCatalogPlaylist.getTitle());
        // Catalog playlists use the entity id directly, so no id is generated and the collection
        // id and ASIN are both that string.
        Uri uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus",
                recentlyPlayedCatalogPlaylist.getEntityId());
        RecentlyPlayedItem model = createModel(MediaProvider.removeTracksSegment(uri), recentlyPlayedCatalogPlaylist);
        model.setTrackLuid(recentlyPlayedCatalogPlaylist.getTrackLuid());
        model.setTrackAsin(recentlyPlayedCatalogPlaylist.getTrackAsin());
        model.setCollectionId(recentlyPlayedCatalogPlaylist.getEntityId());
        model.setCollectionAsin(recentlyPlayedCatalogPlaylist.getEntityId());
        return model;
    }

    /**
     * Convert from the recents service SharedUserPlaylist to our local recently played representation
     *
     * @param recentlyPlayedSharedUserPlaylist the Recents Service representation of a SharedUserPlaylist,
     *                                         provided by the remote recents service
     * @return Our local representation of a SharedPlaylist
     */
    public static RecentlyPlayedItem from(final RecentlyPlayedSharedUserPlaylist recentlyPlayedSharedUserPlaylist) {
        Log.debug(TAG, "translating userSharedPlaylist " + recentlyPlayedSharedUserPlaylist.getTitle());
        // Shared playlists keep the service entity id as the Uri key and as both the collection id
        // and the collection ASIN.
        String collectionId = recentlyPlayedSharedUserPlaylist.getEntityId();
        Uri uri = MediaProvider.SharedUserPlaylists.getContentUri("cirrus", collectionId);
        RecentlyPlayedItem recentItem = createModel(uri, recentlyPlayedSharedUserPlaylist);
        recentItem.setCollectionAsin(collectionId);
        recentItem.setCollectionId(collectionId);
        recentItem.setTrackAsin(recentlyPlayedSharedUserPlaylist.getTrackAsin());
        recentItem.setTrackLuid(recentlyPlayedSharedUserPlaylist.getTrackLuid());
        return recentItem;
    }

    /**
     * Convert from the recents service Station to our local recently played representation
     *
     * @param recentlyPlayedStation the Recents Service representation of a station,
     *                              provided by the remote recents service
     * @return Our local representation of a station
     */
    public static RecentlyPlayedItem from(final RecentlyPlayedStation recentlyPlayedStation) {
        Log.debug(TAG, "translating station " + recentlyPlayedStation.getTitle());
        RecentlyPlayedItem recentItem;
        // Seed-based stations get a seeds Uri and any other id type gets a plain station Uri. For
        // example, type SEED_ID with entity id X gives getContentUriWithSeeds(X). equals is called
        // on the type, so the id type must be non-null.
        if (recentlyPlayedStation.getEntityIdType().equals("SEED_ID")) {
            recentItem = createModel(MediaProvider.Station.getContentUriWithSeeds(recentlyPlayedStation.getEntityId()),
                    recentlyPlayedStation);
        } else {
            recentItem = createModel(MediaProvider.Station.getContentUri(recentlyPlayedStation.getEntityId()),
                    recentlyPlayedStation);
        }
        recentItem.setCollectionId(recentlyPlayedStation.getEntityId());
        recentItem.setCollectionAsin(recentlyPlayedStation.getEntityId());
        // Among the from overloads, only stations copy an explicit flag onto the item.
        recentItem.setIsExplicit(recentlyPlayedStation.getIsExplicit());
        recentItem.setTrackLuid(recentlyPlayedStation.getTrackLuid());
        recentItem.setTrackAsin(recentlyPlayedStation.getTrackAsin());
        return recentItem;
    }

    /**
     * Convert from the recents service UserPlaylist to our local recently played representation
     *
     * @param recentlyPlayedUserPlaylist the Recents Service representation of a Playlist,
     *                                   provided by the remote recents service
     * @return Our local representation of a Playlist
     */
    public static RecentlyPlayedItem from(final RecentlyPlayedUserPlaylist recentlyPlayedUserPlaylist) {
        Log.debug(TAG, "translating userPlaylist " + recentlyPlayedUserPlaylist.getTitle());

        // User playlists are keyed by a number generated from the entity id, and that number, not
        // the entity id, is stored as both collection ASIN and collection id.
        long collectionId = PlaylistRequestUtil.generatePlaylistId(recentlyPlayedUserPlaylist.getEntityId());
        Uri uri = MediaProvider.UdoPlaylists.getContentUri("cirrus", collectionId);
        RecentlyPlayedItem recentItem = createModel(uri, recentlyPlayedUserPlaylist);
        recentItem.setCollectionAsin(String.valueOf(collectionId));
        recentItem.setCollectionId(String.valueOf(collectionId));
        recentItem.setTrackAsin(recentlyPlayedUserPlaylist.getTrackAsin());
        recentItem.setTrackLuid(recentlyPlayedUserPlaylist.getTrackLuid());
        return recentItem;
    }

    /**
     * Picks the artist Uri by whether the item has a track LUID. A null or blank LUID gives the
     * PrimeArtists Uri, otherwise the Artists Uri; both are keyed by the title hash.
     */
    private static Uri getContentUriForArtist(final RecentlyPlayedArtist recentlyPlayedArtist) {
        // Generate a hash id from the artist name
        long collectionId = IdGenerator.generateArtistId(recentlyPlayedArtist.getTitle());

        Uri uri;
        if (StringUtil.isNullOrWhiteSpaces(recentlyPlayedArtist.getTrackLuid())) {
            uri = MediaProvider.PrimeArtists.getContentUri("cirrus", collectionId);
        } else {
            uri = MediaProvider.Artists.getContentUri("cirrus", collectionId);
        }

        return uri;
    }

    /**
     * Reduces the flags to one status by precedence: subscription first, then sonic rush, then
     * prime, otherwise NON_CATALOG. For example, isPrime true and isSonicRush true gives
     * SONIC_RUSH.
     */
    private static ContentCatalogStatus setCatalogStatus(final MusicItem musicItem) {
        if (Boolean.TRUE.equals(musicItem.isMusicSubscription())) {
            return ContentCatalogStatus.HAWKFIRE;
        } else if (Boolean.TRUE.equals(musicItem.isSonicRush())) {
            return ContentCatalogStatus.SONIC_RUSH;
        } else if (Boolean.TRUE.equals(musicItem.isPrime())) {
            return ContentCatalogStatus.PRIME;
        } else {
            return ContentCatalogStatus.NON_CATALOG;
        }
    }

    /**
     * Same precedence as the MusicItem overload, applied to a track; a null flag counts as false
     * at each step.
     */
    private static ContentCatalogStatus setCatalogStatus(final RecentlyPlayedTrack recentlyPlayedTrack) {
        if (Boolean.TRUE.equals(recentlyPlayedTrack.isMusicSubscription())) {
            return ContentCatalogStatus.HAWKFIRE;
        } else if (Boolean.TRUE.equals(recentlyPlayedTrack.isSonicRush())) {
            return ContentCatalogStatus.SONIC_RUSH;
        } else if (Boolean.TRUE.equals(recentlyPlayedTrack.isPrime())) {
            return ContentCatalogStatus.PRIME;
        } else {
            return ContentCatalogStatus.NON_CATALOG;
        }
    }

    /**
     * Only library membership is consulted here, so the purchased flag plays no part in the
     * result.
     */
    private static ContentOwnershipStatus setOwnershipStatus(final RecentlyPlayedTrack recentlyPlayedTrack) {
        return recentlyPlayedTrack.getInLibrary() ? ContentOwnershipStatus.ADDED
                : ContentOwnershipStatus.NOT_IN_LIBRARY;
    }

    /**
     * Builds a PrimeTrack from a service track, mapping tiers, ownership, lyrics, explicit flag,
     * duration and encodings.
     */
    public static PrimeTrack toPrimeTrack(final RecentlyPlayedTrack recentlyPlayedTrack) {
        Log.verbose(TAG, "translating track " + recentlyPlayedTrack.getDisplayName());

        // Uses the six-flag CatalogStatusTiers constructor.
        CatalogStatusTiers catalogStatusTiers = new CatalogStatusTiers(
                Boolean.TRUE.equals(recentlyPlayedTrack.isPrime()), Boolean.TRUE.equals(recentlyPlayedTrack.isMusicSubscription()),
                Boolean.TRUE.equals(recentlyPlayedTrack.isFree()), Boolean.TRUE.equals(recentlyPlayedTrack.isFreeOnDemandPlayable()),
                Boolean.TRUE.equals(recentlyPlayedTrack.isSonicRush()), Boolean.TRUE.equals(recentlyPlayedTrack.isSonicRushOnDemandPlayable()));

        // Ownership is decided in this order: purchased gives OWNED, else in-library gives ADDED,
        // else NOT_IN_LIBRARY. For example, purchased true with inLibrary false still yields
        // OWNED.
        ContentOwnershipStatus ownershipStatus = recentlyPlayedTrack.isPurchased() ? ContentOwnershipStatus.OWNED :
                (recentlyPlayedTrack.getInLibrary() ? ContentOwnershipStatus.ADDED : ContentOwnershipStatus.NOT_IN_LIBRARY);

        PrimeTrack primeTrack = new PrimeTrack(recentlyPlayedTrack.getDisplayName(), recentlyPlayedTrack.getAsin(),
                recentlyPlayedTrack.getImage(), recentlyPlayedTrack.getArtistName(), recentlyPlayedTrack.getArtistAsin(),
                recentlyPlayedTrack.getAlbumName(), recentlyPlayedTrack.getAlbumAsin(), null, false, ownershipStatus, catalogStatusTiers);
        primeTrack.setDuration(recentlyPlayedTrack.getDurationSeconds());
        // Lyrics collapse to one of two values, AVAILABLE or NO_LYRICS.
        primeTrack.setLyricsStatus(recentlyPlayedTrack.getHasLyrics() ? LyricsStatus.AVAILABLE : LyricsStatus.NO_LYRICS);
        primeTrack.setIsExplicit(recentlyPlayedTrack.getExplicit());
        primeTrack.setContentEncoding(recentlyPlayedTrack.getContentEncodings());
        return primeTrack;
    }

    /**
     * Builds a RecentTrack with source cirrus and the remote flag set, copying ids, timestamp,
     * artwork, flags and statuses from the service track.
     */
    public static RecentTrack toRecentTrack(final RecentlyPlayedTrack recentlyPlayedTrack) {
        // Create a track first and set all the additional meta data information
        RecentTrack track = new RecentTrack(recentlyPlayedTrack.getDisplayName(), recentlyPlayedTrack.getArtistName(),
                "cirrus");
        track.setAsin(recentlyPlayedTrack.getAsin());
        // The service object id becomes the track's LUID.
        track.setLuid(recentlyPlayedTrack.getObjectId());
        track.setAlbumAsin(recentlyPlayedTrack.getAlbumAsin());
        track.setLastPlayedTime(recentlyPlayedTrack.getTimestamp());
        track.setArtworkImageUrl(recentlyPlayedTrack.getImage());
        track.setRemote(true);
        track.setHasLyrics(recentlyPlayedTrack.getHasLyrics());
        // Catalog status and ownership come from the private helpers above, so ownership here
        // depends on library membership alone.
        track.setCatalogStatus(setCatalogStatus(recentlyPlayedTrack));
        track.setOwnershipStatus(setOwnershipStatus(recentlyPlayedTrack)); // in library or not
        track.setExplicit(recentlyPlayedTrack.getExplicit());
        track.setCatalogStatusTiers(new CatalogStatusTiers(
                Boolean.TRUE.equals(recentlyPlayedTrack.isPrime()), Boolean.TRUE.equals(recentlyPlayedTrack.isMusicSubscription()),
                Boolean.TRUE.equals(recentlyPlayedTrack.isFree()), Boolean.TRUE.equals(recentlyPlayedTrack.isFreeOnDemandPlayable()),
                Boolean.TRUE.equals(recentlyPlayedTrack.isSonicRush()), Boolean.TRUE.equals(recentlyPlayedTrack.isSonicRushOnDemandPlayable())));
        track.setContentEncodings(recentlyPlayedTrack.getContentEncodings());
        // -1 is neither 0, which isDownloaded checks, nor any value isDownloading checks, so the
        // track reports neither state. Without this call the int field would keep its default of 0
        // and read as downloaded.
        track.setDownloadState(-1);
        return track;
    }
}

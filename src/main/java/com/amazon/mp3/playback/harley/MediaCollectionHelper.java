/*
 * Builds the playback MediaCollectionInfo (title, subtitle, identifiers, collection type and
 * access eligibility) for a library URI or for an already resolved library item. For a URI,
 * smart-playlist URIs are answered first. Any other URI is resolved to a library item through its
 * matcher code, and the item's concrete type then picks the builder. When nothing matches, one of
 * the two shared all-tracks constants is returned, so the URI entry point never yields null.
 * Locality means the item's source equals "cirrus-local", or for URIs that the URI text contains
 * that string; it drives both the access flags and which all-tracks constant is used.
 */
package com.amazon.mp3.playback.harley;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.AllTracks;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.subscription.BrowseMode;

public class MediaCollectionHelper {

    /**
     * Shared, immutable-by-convention result for all tracks when not local. It differs from the
     * offline constant only in the second fullAccess argument, which the smart-playlist path
     * likewise sets to true exactly when the URI is not local.
     */
    public static final MediaCollectionInfo ALL_ONLINE_TRACKS_MEDIA_COLLECTION_INFO = new MediaCollectionInfo(AllTracks.INSTANCE.getTitle(), null, null,
            MediaCollectionType.SONGS, MediaAccessInfo.fullAccess(true, true));

    /**
     * Offline counterpart, returned for AllTracks items whose source is "cirrus-local" and as the
     * fallback for unresolved URIs containing that string.
     */
    public static final MediaCollectionInfo ALL_OFFLINE_TRACKS_MEDIA_COLLECTION_INFO = new MediaCollectionInfo(AllTracks.INSTANCE.getTitle(), null, null,
            MediaCollectionType.SONGS, MediaAccessInfo.fullAccess(true, false));

    /**
     * Maps a URI to a library item by its matcher code; any code without a case leaves the result
     * null, which getMediaCollectionInfo(AbstractItem) turns into null and the URI overload turns
     * into an all-tracks fallback.
     */
    private static AbstractItem getAbstractItem(final Uri uri) {
        AbstractItem abstractItem = null;
        switch (DefaultUriMatcher.match(uri)) {
            case 1: {
                // Several codes first convert the URI to its collection URI; when that conversion
                // yields null no item is looked up and null is returned.
                final Uri collectionUri = CirrusMediaSource.getCollectionUri(uri);
                if (collectionUri != null) {
                    abstractItem = AmazonApplication.getLibraryItemFactory().getItem(collectionUri);
                }
                break;
            }
            case 2: {
                // This code passes the URI to the item factory unchanged, without collection-URI
                // conversion.
                abstractItem = AmazonApplication.getLibraryItemFactory().getItem(uri);
                break;
            }

            case 5:
            case 9:
            case 26: {
                final Uri collectionUri = CirrusMediaSource.getCollectionUri(uri);
                if (collectionUri != null) {
                    abstractItem = AmazonApplication.getLibraryItemFactory().getItem(collectionUri);
                }
                break;
            }

            case 28:
            case 33: {
                // These codes bypass the item factory: the playlist id and the URI's source are
                // read from the URI, the source is translated into the playlists table's own
                // value, and a new database manager performs the lookup on each call.
                final String id = MediaProvider.Playlists.getCatalogPlaylistId(uri);
                final int source = PrimePlaylistsTable.translateSource(MediaProvider.getSource(uri));
                abstractItem = new PrimePlaylistDatabaseManager().getPlaylist(id, source);
                break;
            }

            case 39:
            case 15:
            case 16: {
                final Uri collectionUri = CirrusMediaSource.getCollectionUri(uri);
                if (collectionUri != null) {
                    abstractItem = AmazonApplication.getLibraryItemFactory().getItem(collectionUri);
                }
                break;
            }

            default:
                //Intentionally Left Blank
                break;
        }
        return abstractItem;
    }

    private static MediaCollectionInfo getAlbumMediaCollectionInfo(final Album album, final boolean isLocal) {
        return getMediaCollectionInfo(album, album.getTitle(), album.getArtistName(), MediaCollectionType.ALBUM, isLocal);
    }

    private static MediaCollectionInfo getArtistMediaCollectionInfo(final Artist artist, final boolean isLocal) {
        return getMediaCollectionInfo(artist, artist.getName(), null, MediaCollectionType.ARTIST, isLocal);
    }

    private static MediaCollectionInfo getCatalogPlaylistMediaCollectionInfo(final CatalogPlaylist playlist, final boolean isLocal) {
        return getMediaCollectionInfo(playlist, playlist.getTitle(), null,
                getMediaCollectionTypeForCatalogPlaylist(playlist), isLocal);
    }

    private static MediaCollectionInfo getGenreMediaCollectionInfo(final Genre genre, final boolean isLocal) {
        return getMediaCollectionInfo(genre, genre.getName(), null, MediaCollectionType.GENRE, isLocal);
    }

    /**
     * Eligibility comes entirely from the item. isLocal and its negation are passed side by side,
     * so exactly one of those two flags is set. Ownership is the inverse of isNotOwned. The four
     * catalog flags all come from the item's max non-previous catalog status.
     */
    public static MediaAccessInfo getMediaAccessInfo(final AbstractItem abstractItem, final boolean isLocal) {
        final ContentCatalogStatus maxNonPreviousContentCatalogStatus = abstractItem.getMaxNonPreviousContentCatalogStatus();
        return MediaAccessInfo.forEligibility(abstractItem.isExplicit(),
                abstractItem.isCastable(),
                isLocal,
                !isLocal,
                !abstractItem.isNotOwned(),
                maxNonPreviousContentCatalogStatus.isPrime(),
                maxNonPreviousContentCatalogStatus.isSonicRush(),
                maxNonPreviousContentCatalogStatus.isHawkfire(),
                maxNonPreviousContentCatalogStatus.isBOP());
    }

    /**
     * Never returns null. Example: a non-smart URI whose matcher code has no case resolves to no
     * item, so the result is the offline constant if the URI text contains "cirrus-local",
     * otherwise the online one.
     */
    public static MediaCollectionInfo getMediaCollectionInfo(final Uri uri) {
        final MediaCollectionInfo mediaCollectionInfo = getSmartPlaylistMediaCollectionInfo(uri);
        if (mediaCollectionInfo != null) {
            return mediaCollectionInfo;
        }

        final AbstractItem abstractItem = getAbstractItem(uri);

        final MediaCollectionInfo mediaCollectionInfoFromAbstractItem = getMediaCollectionInfo(abstractItem);
        if (mediaCollectionInfoFromAbstractItem != null) {
            return mediaCollectionInfoFromAbstractItem;
        }

        // A substring test anywhere in the full URI string, unlike the item path, which requires
        // the source to equal "cirrus-local" exactly.
        if (uri.toString().contains("cirrus-local")) {
            return ALL_OFFLINE_TRACKS_MEDIA_COLLECTION_INFO;
        }
        return ALL_ONLINE_TRACKS_MEDIA_COLLECTION_INFO;
    }

    /**
     * Returns null for a null item or for an item of none of the listed types; only the URI
     * overload supplies a fallback, so direct callers must handle null.
     */
    public static MediaCollectionInfo getMediaCollectionInfo(final AbstractItem abstractItem) {
        MediaCollectionInfo mediaCollectionInfo = null;

        if (abstractItem == null) {
            return mediaCollectionInfo;
        }

        final boolean isLocal = "cirrus-local".equals(abstractItem.getSource());

        // The instanceof checks run in this order and the first match wins, so an item that is an
        // instance of more than one listed type takes the earlier branch.
        if (abstractItem instanceof Album) {
            return getAlbumMediaCollectionInfo((Album) abstractItem, isLocal);
        } else if (abstractItem instanceof Artist) {
            return getArtistMediaCollectionInfo((Artist) abstractItem, isLocal);
        } else if (abstractItem instanceof Playlist) {
            return getPlaylistMediaCollectionInfo((Playlist) abstractItem, isLocal);
        } else if (abstractItem instanceof Genre) {
            return getGenreMediaCollectionInfo((Genre) abstractItem, isLocal);
        } else if (abstractItem instanceof MusicTrack) {
            return getTrackMediaCollectionInfo((MusicTrack) abstractItem, isLocal);
        } else if (abstractItem instanceof CatalogPlaylist) {
            return getCatalogPlaylistMediaCollectionInfo((CatalogPlaylist) abstractItem, isLocal);
        } else if (abstractItem instanceof AllTracks) {
            // AllTracks items get a shared constant with no identifiers rather than a freshly
            // built info.
            if (isLocal) {
                mediaCollectionInfo = ALL_OFFLINE_TRACKS_MEDIA_COLLECTION_INFO;
            } else {
                mediaCollectionInfo = ALL_ONLINE_TRACKS_MEDIA_COLLECTION_INFO;
            }
        }
        return mediaCollectionInfo;
    }

    /**
     * Common builder. A non-empty ASIN yields both an ASIN id and a selection-source id with the
     * same value. A content URI yields a library id, and the selection-source id is derived from
     * the URI and title only when no ASIN supplied one. The selection-source id becomes the
     * primary id and stays null when the item has neither. Example: ASIN "B1" plus content URI u
     * gives primary SELECTION_SOURCE_ID "B1", then extra ids ASIN "B1" and LIBRARY_COLLECTION
     * u.toString(), added in that order.
     */
    private static MediaCollectionInfo getMediaCollectionInfo(final AbstractItem abstractItem,
            final String title, final String subtitle, final MediaCollectionType mediaCollectionType, final boolean isLocal) {

        MediaCollectionId asinMediaCollectionId = null;
        MediaCollectionId libraryMediaCollectionId = null;
        MediaCollectionId selectionSourceIdMediaCollectionId = null;

        if (!StringUtils.isEmpty(abstractItem.getAsin())) {
            asinMediaCollectionId = new MediaCollectionId(MediaCollectionId.Type.ASIN, abstractItem.getAsin());
            selectionSourceIdMediaCollectionId = new MediaCollectionId(
                    MediaCollectionId.Type.SELECTION_SOURCE_ID, abstractItem.getAsin());
        }

        if (abstractItem.getContentUri() != null) {
            libraryMediaCollectionId = new MediaCollectionId(MediaCollectionId.Type.LIBRARY_COLLECTION, abstractItem.getContentUri().toString());
            if (selectionSourceIdMediaCollectionId == null) {
                final String selectionSourceId = SelectionSourceHelper.getSelectionSourceId(abstractItem.getContentUri(), "", "", title);
                selectionSourceIdMediaCollectionId = new MediaCollectionId(
                        MediaCollectionId.Type.SELECTION_SOURCE_ID,  selectionSourceId);
            }
        }

        final MediaAccessInfo mediaAccessInfo = getMediaAccessInfo(abstractItem, isLocal);

        MediaCollectionInfo mediaCollectionInfo = new MediaCollectionInfo(
                title, subtitle, selectionSourceIdMediaCollectionId, mediaCollectionType, mediaAccessInfo);

        if (asinMediaCollectionId != null) {
            mediaCollectionInfo.addId(asinMediaCollectionId);
        }
        if (libraryMediaCollectionId != null) {
            mediaCollectionInfo.addId(libraryMediaCollectionId);
        }

        return mediaCollectionInfo;
    }

    /**
     * A shared user playlist is SHARED_PLAYLIST whatever the browse mode. Otherwise the current
     * browse mode is read on every call: PRIME gives PRIME_PLAYLIST and any other mode gives
     * UNLIMITED_PLAYLIST.
     */
    private static MediaCollectionType getMediaCollectionTypeForCatalogPlaylist(
            final CatalogPlaylist catalogPlaylist) {
        if (catalogPlaylist.isSharedUserPlaylist()) {
            return MediaCollectionType.SHARED_PLAYLIST;
        } else if (new BrowseMode(AccountManagerSingleton.get(),
                        FeatureFlagsProvider.getFeatureFlagProvider())
                        .getBrowseMode() == BrowseMode.Mode.PRIME) {
            return MediaCollectionType.PRIME_PLAYLIST;
        } else {
            return MediaCollectionType.UNLIMITED_PLAYLIST;
        }
    }

    /**
     * Maps the playlist's type string to a collection type. Any unrecognised string falls back to
     * UNLIMITED_PLAYLIST, the same value the variable starts with.
     */
    private static MediaCollectionType getMediaCollectionTypeForPlaylist(final Playlist playlist) {
        MediaCollectionType mediaCollectionType = MediaCollectionType.UNLIMITED_PLAYLIST;
        final String type = playlist.getType();
        switch (type) {
            case "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist":
                mediaCollectionType = MediaCollectionType.AUTO_PLAYLIST;
                break;
            case "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist":
                mediaCollectionType = MediaCollectionType.USER_PLAYLIST;
                break;
            case "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist":
                mediaCollectionType = MediaCollectionType.PRIME_PLAYLIST;
                break;
            case "vnd.android.cursor.item/vnd.amazonmp3.shareduserplaylists":
                mediaCollectionType = MediaCollectionType.SHARED_PLAYLIST;
                break;
            default:
                mediaCollectionType = MediaCollectionType.UNLIMITED_PLAYLIST;
                break;
    }
        return mediaCollectionType;
    }

    private static MediaCollectionInfo getPlaylistMediaCollectionInfo(final Playlist playlist, final boolean isLocal) {
        // Regular playlists take their title from getName, whereas catalog playlists use getTitle.
        return getMediaCollectionInfo(playlist, playlist.getName(), null,
                getMediaCollectionTypeForPlaylist(playlist), isLocal);
    }

    /**
     * Returns null both for non-smart URIs and for smart-playlist ids outside 0 to 3, letting the
     * caller continue with item lookup. The title is read from the app's string resources, so it
     * is localised. Example: id 2 gives the recently-added string with type AUTO_PLAYLIST.
     */
    private static MediaCollectionInfo getSmartPlaylistMediaCollectionInfo(final Uri uri) {
        if (!MediaProvider.SmartPlaylists.isSmartPlaylist(uri)) {
            return null;
        }

        final long id = MediaProvider.SmartPlaylists.getPlaylistId(uri);
        int playlistNameId;
        if (0L == id) {
            playlistNameId = R.string.dmusic_library_smart_playlist_latest_purchases;
        } else if (1L == id) {
            playlistNameId = R.string.dmusic_library_smart_playlist_latest_uploads;
        } else if (2L == id) {
            playlistNameId = R.string.dmusic_library_smart_playlist_recently_added;
        } else if (3L == id) {
            playlistNameId = R.string.dmusic_listening_history;
        } else {
            return null;
        }

        final boolean isLocal = uri.toString().contains("cirrus-local");
        final String playlistName = AmazonApplication.getContext().getString(playlistNameId);

        // The only identifier is a selection-source id built from the URI and the localised name;
        // no ASIN or library ids are added.
        final String selectionSourceId = SelectionSourceHelper.getSelectionSourceId(uri, "", "", playlistName);
        final MediaCollectionId mediaCollectionId = new MediaCollectionId(
                MediaCollectionId.Type.SELECTION_SOURCE_ID,  selectionSourceId);

        return new MediaCollectionInfo(playlistName, null, mediaCollectionId, MediaCollectionType.AUTO_PLAYLIST, MediaAccessInfo.fullAccess(true, !isLocal));
    }

    /**
     * A single track is described by its album name as title and artist as subtitle, with type
     * SONGS and no identifiers at all; access still comes from the track's own eligibility.
     */
    private static MediaCollectionInfo getTrackMediaCollectionInfo(final MusicTrack musicTrack, final boolean isLocal) {
        final MediaAccessInfo mediaAccessInfo = getMediaAccessInfo(musicTrack, isLocal);
        return new MediaCollectionInfo(musicTrack.getAlbumName(), musicTrack.getArtistName(), null, MediaCollectionType.SONGS, mediaAccessInfo);
    }
}

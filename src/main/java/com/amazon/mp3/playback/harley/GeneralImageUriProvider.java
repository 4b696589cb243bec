/*
 * Chooses an album-art URI for a media item through a fallback chain. It tries the CTAPrimeCache
 * by album ASIN, then the PrimePlaylistDatabase keyed by a hash of the track ASIN, then the
 * base-class image URI passed through MsaUrl, and finally an AlbumArtworkUrlRequest backed by
 * AlbumArtworkUrlCache. Each source returns null on a miss or error, so the next one runs. The
 * Context given at construction is used by both caches.
 */
package com.amazon.mp3.playback.harley;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.net.cirrus.AlbumArtworkUrlCache;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlRequest;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.msautils.MsaUrl;

public class GeneralImageUriProvider extends MediaItem.SimpleImageUriProvider {
    private static final String TAG = GeneralImageUriProvider.class.getSimpleName();
    /**
     * Passed to CTAPrimeCache and AlbumArtworkUrlCache.getCache on each lookup.
     */
    private final Context context;

    public GeneralImageUriProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Uri createImageUri(MediaItem.ImageInfo imageInfo) {
        imageInfo.getMediaItem();

        // The default URI is computed first but consulted only after both cache and database miss,
        // so those two sources take precedence over it.
        Uri defaultImageUri = getImageUri(imageInfo);
        String albumArtUrl = getAlbumArtUrlFromPrimeCache(imageInfo);

        // then we will attempt to load from the Prime DB
        if (albumArtUrl == null) {
            albumArtUrl = getAlbumArtUrlFromPrimeDatabase(imageInfo);
        }

        // if there is a default one and no Prime image can be found, we will default to that one
        if (albumArtUrl == null) {
            if (defaultImageUri != null) {
                albumArtUrl = defaultImageUri.toString();
            }
        }

        // finally, we will attempt to request from Cirrus
        if (albumArtUrl == null) {
            albumArtUrl = getAlbumArtUrlFromRequest(imageInfo);
        }

        Log.debug(TAG, "albumArtUrl: " + albumArtUrl);

        // if at this point we haven't found anything then there's really nothing we can do
        if (albumArtUrl == null) {
            return null;
        }

        return Uri.parse(albumArtUrl);
    }

    /**
     * A null base URI gives null. Otherwise the URI is rebuilt with MsaUrl clear(), and any
     * failure there returns the unmodified base URI.
     */
    @Override
    public Uri getImageUri(MediaItem.ImageInfo imageInfo) {
        Uri defaultImageUri = super.getImageUri(imageInfo);

        if (defaultImageUri == null) {
            return null;
        }

        try {
            String albumArtUrl = MsaUrl.with(defaultImageUri.toString()).clear().toUrl();

            Log.debug(TAG, "albumArtUrl: " + albumArtUrl);
            return Uri.parse(albumArtUrl);
        } catch (Exception e) {
            Log.debug(TAG, "Failed to retrieve album artwork URL via track information.", e);
            return defaultImageUri;
        }
    }

    /**
     * Attempts to load album art Uri from the Prime cache
     */
    private String getAlbumArtUrlFromPrimeCache(MediaItem.ImageInfo imageInfo) {
        Log.debug(TAG, "getAlbumArtUrlFromPrimeCache() " + imageInfo.getMediaItem().getName());

        try {
            CTAPrimeCache cache = new CTAPrimeCache(context);

            String albumAsin = MediaCollectionInfo.getMediaCollectionIdString(
                    imageInfo.getMediaItem().getMediaCollectionInfo(MediaCollectionType.ALBUM, null),
                    MediaCollectionId.Type.ASIN, null);

            if(albumAsin == null) {
                return null;
            }

            return cache.getArtworkUrlForAsin(albumAsin);
        } catch (Exception e) {
            Log.debug(TAG, "Failed to retrieve album artwork URL via Prime cache.");
        }

        return null;
    }

    /**
     * Attempts to load album art Uri from the Prime database
     */
    private String getAlbumArtUrlFromPrimeDatabase(MediaItem.ImageInfo imageInfo) {
        // Looks up tracks by the decimal string of the ASIN's String.hashCode(). For example, "A"
        // hashes to 65 and gives the key "65". The second argument 0 is tried before 1. The first
        // track with a non-null large art URL is cleared and scaled to the requested width.
        Log.debug(TAG, "getAlbumArtUrlFromPrimeDatabase() " + imageInfo.getMediaItem().getName());

        try {
            String asin = MediaItem.getMediaItemIdString(
                    imageInfo.getMediaItem(),
                    MediaItemId.Type.ASIN,
                    null);

            if (asin == null) {
                return null;
            }

            String contentHascode = Long.toString(asin.hashCode());

            if(contentHascode == null) {
                return null;
            }

            PrimePlaylistDatabase database = new PrimePlaylistDatabaseManager();
            CatalogPlaylistTrack track;

            String url;

            track = database.getTrackByArtworkId(contentHascode, 0);
            if(track != null) {
                url = track.getLargeAlbumArtUrl();
                if(url != null) {
                    return MsaUrl.with(url).clear().scaleToWidth(imageInfo.getWidth()).toUrl();
                }
            }

            track = database.getTrackByArtworkId(contentHascode, 1);
            if(track != null) {
                url = track.getLargeAlbumArtUrl();
                if(url != null) {
                    return MsaUrl.with(url).clear().scaleToWidth(imageInfo.getWidth()).toUrl();
                }
            }
        } catch (Exception e) {
            Log.debug(TAG, "Failed to retrieve album artwork URL via Prime database.");
        }

        return null;
    }

    /**
     * Attempts to load album art Uri from Cirrus
     */
    private String getAlbumArtUrlFromRequest(MediaItem.ImageInfo imageInfo) {
        String albumArtUrl = null;

        Log.debug(TAG, "getAlbumArtUrlFromRequest() " + imageInfo.getMediaItem().getName());

        AlbumArtworkUrlCache cache = AlbumArtworkUrlCache.getCache(context);

        final String albumAsin =  MediaCollectionInfo.getMediaCollectionIdString(
                imageInfo.getMediaItem().getMediaCollectionInfo(MediaCollectionType.ALBUM, null),
                MediaCollectionId.Type.ASIN, null);

        final String coid = MediaItem.getMediaItemIdString(
                imageInfo.getMediaItem(),
                MediaItemId.Type.OWNED,
                null);

        Log.debug(TAG, "coid: " + coid + " albumAsin: " + albumAsin);

        AlbumArtworkUrlRequest.AlbumMetadata metadata = cache.get(albumAsin);

        if(metadata == null) {
            AlbumArtworkUrlRequest albumArtworkUrlRequest = new AlbumArtworkUrlRequest();

            try {
                final AlbumArtworkUrlRequest.Response response =
                        albumArtworkUrlRequest.requestAlbumArtworkUrls(
                                coid,
                                albumAsin,
                                cache,
                                AlbumArtworkUrlCache.AlbumArtworkUrlCacheType.LIGHT);

                if(!response.getAlbumMetadataList().isEmpty()) {
                    metadata = response.getAlbumMetadataList().get(0);
                }
            } catch(Exception e) {
                Log.debug(TAG, "Failed to retrieve album artwork URL via request.", e);
            }
        }

        if(metadata != null) {
            // Width picks the size. At 1400 or more it uses XL, from 1000 to 1399 it uses Large,
            // and below that it uses Medium. For example, 1200 gives the Large URL.
            if(imageInfo.getWidth() >= 1400) {
                albumArtUrl = metadata.getAlbumUrlXL();
            } else if(imageInfo.getWidth() >= 1000) {
                albumArtUrl = metadata.getAlbumUrlLarge();
            } else {
                albumArtUrl = metadata.getAlbumUrlMedium();
            }
        }

        return albumArtUrl;
    }
}

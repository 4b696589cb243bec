package com.amazon.mp3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;

public class AlbumArtworkUtil {
    private static final String TAG = AlbumArtworkUtil.class.getSimpleName();

    /**
     * Variable that provides the context to use
     */
    private final Context mContext;

    /**
     * AlbumArtworkUtil Constructor
     * @param context Context to use
     */
    public AlbumArtworkUtil(Context context) {
        mContext = context;
    }

    /**
     * Loads and returns the album artwork for the specified album from the cache, on the current thread.
     *
     * @param aid Album id
     * @param size Size of the artwork
     */
    private Drawable loadArtworkFromCache(final String aid, int size) {
        // A non-positive size skips the cache and returns null.
        return (size > 0) ? CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, size, aid, true) : null;
    }

    /**
     * Use collection id type ASIN if it is available in the MediaItem to retrieve the album artwork.
     * Otherwise, return null.
     *
     * @param item The media item to get the album artwork for
     */
    public Drawable getAlbumArtworkByAsin(final MediaItem item, final int albumArtSize) {
        if (item == null) {
            Log.error(TAG, "Media item is null, cannot retrieve album artwork");
            return null;
        }

        MediaCollectionInfo mediaCollectionInfo = item.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
        if (mediaCollectionInfo == null) {
            Log.error(TAG, "album media collection info is null, unable to retrieve artwork");
            return null;
        }

        MediaCollectionId mediaCollectionId = mediaCollectionInfo.getId(MediaCollectionId.Type.ASIN);
        if (mediaCollectionId == null) {
            Log.error(TAG, "album media collection id is null, unable to retrieve artwork");
            return null;
        }
        String asin = mediaCollectionId.getId();
        // An empty ASIN returns null, but a null id from getId() would throw here.
        if (asin.isEmpty()) {
            Log.error(TAG, "Album asin is empty, unable to retrieve artwork");
            return null;
        }
        CTAPrimeCache primeCache = new CTAPrimeCache(mContext);
        String artworkUrl = primeCache.getArtworkUrlForAsin(asin);

        // RGB_565 drops alpha and uses two bytes per pixel, so the artwork must be opaque.
        ImageCache imageCache = new ImageCache(mContext, albumArtSize, albumArtSize, Bitmap.Config.RGB_565);
        return imageCache.cacheOnCurrentThread(artworkUrl);
    }

    /**
     * Get the album artwork for library media items. If the media item has a non-empty LUID, or no LUID id at all,
     * it is retrieved from the album cache. If its LUID is empty, we assume it is a cloud only item and request the
     * album artwork using the ASIN to uniquely identify the album. Returns null if the album artwork could not be
     * retrieved.
     *
     * @param item The media item to get the album artwork for
     * @param albumArtSize Size of the album artwork
     */
    public Drawable getAlbumArtworkForLibraryMediaItem(final MediaItem item, final int albumArtSize){
        long albumId = MediaItemHelper.getAlbumId(item);

        // 3 is the album id value treated as a failed lookup here, while getAlbumArtwork
        // separately rejects -1.
        if (albumId == 3L) {
            Log.error(TAG, "Error retrieving album id, unable to retrieve album artwork");
            return null;
        }

        return getAlbumArtwork(item, albumId, albumArtSize);
    }

    /**
     * Get album artwork image for prime playlist media items, looked up in the cache by the hash of the track ASIN.
     * Returns null if the album artwork could not be retrieved.
     *
     * @param item The media item to get the album artwork for
     * @param albumArtSize Size of the album artwork
     */
    public Drawable getAlbumArtworkForPrimePlaylistMediaItem(final MediaItem item, final int albumArtSize){
        if (item == null) {
            return null;
        }

        MediaItemId itemID = item.getMediaItemId(MediaItemId.Type.ASIN);
        if(itemID == null) {
            return null;
        }

        String source = MediaItemHelper.getSource(item);
        // The ASIN id object was checked for null above; only its string is checked here.
        String asin = item.getMediaItemId(MediaItemId.Type.ASIN).getId();
        Drawable artwork = null;
        if (asin != null && albumArtSize > 0) {
            // The cache key is the ASIN's hashCode as text, so two ASINs with equal hashes share
            // one entry.
            artwork = CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK, source, albumArtSize, Long.toString(asin.hashCode()), true);
        }
        return artwork;
    }

    private Drawable getAlbumArtwork(MediaItem item, long albumId, int albumArtSize) {
        Drawable artwork = null;
        if (albumId != -1L && item != null) {
            final MediaItemId luidItem = item.getMediaItemId(MediaItemId.Type.LUID);
            // Only a present but empty LUID goes to the ASIN lookup; a missing LUID falls through
            // to the album-id cache.
            if (luidItem != null && TextUtils.isEmpty(luidItem.getId())) {
                CTAPrimeCache primeCache = new CTAPrimeCache(mContext);
                MediaCollectionInfo mediaCollectionInfo = item.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
                if (mediaCollectionInfo != null) {
                    MediaCollectionId mediaCollectionId = mediaCollectionInfo.getId(MediaCollectionId.Type.ASIN);
                    if (mediaCollectionId != null) {
                        String asin = mediaCollectionId.getId();
                        if (!asin.isEmpty()) {
                            String artworkUrl = primeCache.getArtworkUrlForAsin(asin);

                            ImageCache imageCache = new ImageCache(mContext, albumArtSize, albumArtSize, Bitmap.Config.RGB_565);
                            artwork = imageCache.cacheOnCurrentThread(artworkUrl);
                        }
                    }
                }
            } else {
                final String aid = Long.toString(albumId);
                artwork = loadArtworkFromCache(aid, albumArtSize);
            }
        }
        return artwork;
    }

}

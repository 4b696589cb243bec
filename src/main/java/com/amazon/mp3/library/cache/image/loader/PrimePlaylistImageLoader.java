package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ImageLoader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.BitmapHttpClient;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.task.JobContext.Status;
import com.amazon.music.msautils.MsaUrl;

import java.io.File;

/**
 * Loads prime and user playlist art, trying the local cache first, then the network, and scaling
 * from a larger cached size when needed.
 */
public class PrimePlaylistImageLoader extends AbstractImageLoader implements ImageLoader {

    public PrimePlaylistImageLoader(ItemType itemType) {
        super(itemType);
    }

    /**
     * Attempt to create a local copy of the provided image by re-scaling the closest size up.
     *
     * @param source            Source of image
     * @param type              Type of image
     * @param size              Size of image to fetch
     * @param id                Image id to fetch
     * @param isLimitedByResolutionOptionEnabled whether to rescale even when the downloaded size is not larger
     * @return Image at the specified size, or null if unavailable
     */
    private Bitmap createLocalImageByResizing(final String source, final ItemType type, final int size,
                                              final String id, final boolean isLimitedByResolutionOptionEnabled) {
        int sizeInCache = CacheManager.getDownloadedImageSizeByType(type);

        // Without the override flag, scaling happens only when the cached downloaded size is
        // strictly larger than the requested one. With the flag, a smaller image may be scaled up.
        if (sizeInCache > size || isLimitedByResolutionOptionEnabled) {
            // A size of 0 means the type has no downloaded size, so there is no file to scale
            // from.
            if (sizeInCache == 0) {
                // No downloaded size known for this type
                return null;
            }
            // Attempt to fetch from primary source
            String scaleFrom = getCacheFileName(type, source, sizeInCache, id);
            // For the "cirrus" source, the file can also be stored under "cirrus-local". That path
            // is tried only when the primary file is missing.
            if ((scaleFrom == null || !new File(scaleFrom).exists())) {
                // Attempt to fetch from secondary source for cirrus library
                if ("cirrus".equals(source)) {
                    scaleFrom = getCacheFileName(type, "cirrus-local", sizeInCache, id);
                }
            }
            if (scaleFrom != null && new File(scaleFrom).exists()) {
                // Local scale when next nearest size is found
                return loadAndScaleFromFile(scaleFrom, type, size);
            }
        }
        return null;
    }

    /**
     * Fetches a locally cached image file.
     *
     * @param source Source of image
     * @param type   Type of image
     * @param size   Size of image to fetch
     * @param id     Image id to fetch
     * @return Image at the specified size, or null if unavailable
     */
    private Bitmap getLocalExactSizeImage(final String source, final ItemType type, final int size, final String id) {
        String localFile = getCacheFileName(type, source, size, id);
        if (localFile != null && new File(localFile).exists()) {
            return loadAndScaleFromFile(localFile, type, size);
        }
        return null;
    }

    @Override
    public String getCacheFileName(ItemType itemType, String source, int size, String id) {
        return super.getCacheFileName(itemType, source, size, id);
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> job) {
        ImageMetadata metadata = job.getMetadata();
        // With no metadata there is nothing to resolve, so the job is returned unfinished and its
        // status is left unchanged.
        if (metadata == null) {
            return job;
        }

        Bitmap bitmap = getImageForMetadata(metadata);

        if (bitmap == null) {
            // something went wrong, so instead of an image, we will just set the default image
            ImageLoaderFactory.getInstance().getDefaultImageLoader(mItemType).getImage(job, true);
        } else {
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
        }
        job.setStatus(Status.FINISHED);
        return job;
    }

    /**
     * Gets image for metadata and updates metadata with resolved image.
     * Looks for images in following order
     # 1) cache at exact size
     # 2) create smaller image by resizing from larger
     # 3) create image of specified size by fetching from remote URI
     # 4) create smaller image by resizing from previously downloaded larger
     *
     * @param metadata the metadata of image to return
     * @return the image, or null if unavailable - failures are not logged
     */
    protected Bitmap getImageForMetadata(final ImageMetadata metadata) {
        final String source = metadata.getSource();
        final ItemType type = metadata.getType();
        final int size = metadata.getSize();

        final String id = metadata.getId();
        // An id, a non-empty source and a type are all needed to build cache file names, so any
        // missing value ends the lookup with null.
        if (id == null || source == null || source.isEmpty() || type == null) {
            return null;
        }

        // Check for a cached image of the requested size
        Bitmap bitmap = getLocalExactSizeImage(source, type, size, id);
        if (bitmap != null) {
            // Flag 2 is added only when the image came from local storage, both here and in the
            // resize branches. It is not added for a remote fetch.
            metadata.addFlags(2);
            return bitmap;
        }

        // Next, compare the thumb sizes and if have in the cache larger image -> scale cached.
        bitmap = createLocalImageByResizing(source, type, size, id, false);
        if (bitmap != null) {
            metadata.addFlags(2);
            // The resized image is saved so that the next request for this size finds it at step
            // one.
            saveToFile(bitmap, source, type, id);
            return bitmap;
        }

        // No previous images found locally, so try and fetch one
        bitmap = getRemoteImage(source, type, size, id);
        if (bitmap != null) {
            saveToFile(bitmap, source, type, id);
            // Do not serve non-exact sizes for images fetched remotely
            return loadAndScaleFromFile(getCacheFileName(type, source, size, id), type, size);
        }

        // not found in the cache and not fetched remotely.
        // Attempt to fetch the image at a larger size then scale
        bitmap = createLocalImageByResizing(source, type, size, id, true);
        if (bitmap != null) {
            metadata.addFlags(2);
            saveToFile(bitmap, source, type, id);
            return bitmap;
        }

        return null;
    }

    @Override
    public int getMaxImageSize() {
        // Returns 0 because this loader defines no maximum image size of its own.
        return 0;
    }

    /**
     * Attempts to fetch remote image.
     *
     * @param source Source of image
     * @param type   Type of image
     * @param size   Size of image to fetch
     * @param id     Image id to fetch
     */
    protected Bitmap getRemoteImage(final String source, final ItemType type, int size, final String id) {
        String uri = null;

        // Values passed to the database lookups: 0 for the "cirrus" source and 1 for every other
        // source.
        int showMusicOnly = !"cirrus".equals(source) ? 1 : 0;
        // lookup playlist url
        PrimePlaylistDatabase primePlaylistDatabase = new PrimePlaylistDatabaseManager();
        CatalogPlaylist playlist = null;
        CatalogPlaylistTrack playlistTrack = null;

        // Item types outside these five cases leave the URI null, so no request is made and null
        // is returned.
        switch (type) {
            case PRIME_PLAYLIST_BANNER:
            case PRIME_PLAYLIST_THUMBNAIL:
                playlist = primePlaylistDatabase.getPlaylist(id, showMusicOnly);
                if (null != playlist) {
                    if (ItemType.PRIME_PLAYLIST_BANNER == type) {
                        uri = playlist.getBannerArtUrl();
                    } else if (ItemType.PRIME_PLAYLIST_THUMBNAIL == type) {
                        uri = playlist.getThumbnailArtUrl();
                    }
                }
                break;
            case PRIME_PLAYLIST_TRACK:
                playlistTrack = primePlaylistDatabase.getTrackByArtworkId(id, showMusicOnly);
                if (null != playlistTrack) {
                    uri = playlistTrack.getLargeAlbumArtUrl();
                }
                break;
            case PLAYLIST_UDO_THUMBNAIL:
                uri = PlaylistUtil.getPlaylistThumbnailArtUrl(AmazonApplication.getContext(), id);
                break;
            case PLAYLIST_UDO_BANNER:
                uri = PlaylistUtil.getPlaylistBannerArtUrl(AmazonApplication.getContext(), id);
                break;
        }

        Bitmap bitmap = null;
        if (uri != null) {
            // Add the dimension parameter to the URL and resample before returning.
            uri = MsaUrl.with(uri).scaleToLongest(size).toUrl();
            bitmap = resample(BitmapHttpClient.bitmapFromUrl(uri), size);
        }
        return bitmap;
    }

    /**
     * Load an Image of the requested size from local storage
     *
     * @param path  path to load
     * @param type  the image type
     * @param size  the size of image to load
     * @return the image scaled to the indicated size
     */
    protected Bitmap loadAndScaleFromFile(String path, ItemType type, int size) {
        Bitmap bitmap = null;
        ScaledImageLoader imageLoader = new ScaledImageLoader(path);
        //Generate bitmaps with correct bounds according to player or banner image size
        if (ItemType.PRIME_PLAYLIST_BANNER == type
                || ItemType.PLAYLIST_UDO_BANNER == type) {
            // Banners keep a 2:1 aspect ratio. For example, a size of 1080 produces a height of
            // 540.
            int height = Math.round((size * (8.0f/16.0f)));
            bitmap = imageLoader.loadAndScale(size, height, true);
        } else if (ItemType.PRIME_PLAYLIST_THUMBNAIL == type
                || ItemType.PRIME_PLAYLIST_TRACK == type
                || ItemType.PLAYLIST_UDO_THUMBNAIL == type) {
            // Any type not listed in these branches yields null.
            bitmap = imageLoader.loadAndScale(size, true);
        }
        return bitmap;
    }

    /**
     * Saves the bitmap to the specified position in the cache
     *
     * @param bitmap the image to be saved
     * @param source the id of the source
     * @param type   the image type
     * @param id     the id of the image
     * @return the path to the file
     */
    @Override
    public String saveToFile(Bitmap bitmap, String source, ItemType type, String id) {
        return super.saveToFile(bitmap, source, type, id);
    }
}

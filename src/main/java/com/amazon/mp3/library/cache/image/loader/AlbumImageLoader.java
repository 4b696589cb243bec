/*
 * Produces album artwork bitmaps for image-cache jobs. It tries, in order, a cached file of the
 * exact size, a 1000-pixel XL image for requests above 256, a cached default-size file, and then
 * Cirrus, CTA and the device MediaStore. getImage drives the flow and builds every cache path
 * through getCacheFileName. A freshly loaded default-size image is saved to disk and then reloaded
 * and scaled to the requested size with ScaledImageLoader. Both Cirrus paths share
 * getArtworkMetadataForAlbum, which checks the artwork URL cache before requesting URLs with a
 * track luid read from the Cirrus Track table. After a new default image is saved, images for the
 * album's artists and contributors are queued for prefetch.
 */
package com.amazon.mp3.library.cache.image.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorManagerImpl;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.local.LocalMediaSource;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.BitmapHttpClient;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlCache;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlRequest;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class AlbumImageLoader extends AbstractImageLoader implements ImageLoaderFactory.ImageLoader {
    private static final String TAG = AlbumImageLoader.class.getSimpleName();

    /**
     * Edge length of the default-size cached artwork. It is also the value getMaxImageSize reports
     * and the size local-store images are resampled to. loadFromCirrus picks the medium URL only
     * when this equals 256.
     */
    public static final int ARTWORK_SIZE_LARGE = CacheManager.MAX_UNSCALED_SIZE;

    AlbumImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    /**
     * Asks the content resolver for a square thumbnail of the local album at ARTWORK_SIZE_LARGE.
     * loadThumbnail exists only from API 29, which is why loadFromLocalStore calls this only above
     * Android 9. An IOException is printed and yields null.
     */
    private Bitmap getAlbumThumbnail(long albumId, Context context) {
        Uri uri = ContentUris.withAppendedId(LocalMediaSource.BASE_ALBUM_URI, albumId);
        Bitmap bitmap = null;
        try {
            Size size = new Size(ARTWORK_SIZE_LARGE, ARTWORK_SIZE_LARGE);
            bitmap = context.getContentResolver().loadThumbnail(uri, size, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Returns artwork URL metadata from the URL cache, or requests it from the service on a cache
     * miss. It returns null when the album has no usable luid, when the response list is empty, or
     * when the request throws, because every listed exception is logged and swallowed. Only the
     * first entry of the response list is used, so callers treat null as "try the next source".
     */
    private AlbumArtworkUrlRequest.AlbumMetadata getArtworkMetadataForAlbum(final String albumId) {
        Context context = AmazonApplication.getContext();

        final AlbumArtworkUrlCache cache = AlbumArtworkUrlCache.getCache(context);
        AlbumArtworkUrlRequest.AlbumMetadata metadata = cache.get(albumId);
        if (metadata == null) {
            // The request is keyed by a track luid, so one is looked up for this album first.
            String luid = getLuidForAlbum(albumId);
            // no request when the luid is missing, a prime luid or an ASIN
            if (TextUtils.isEmpty(luid) ||
                    IdGenerator.isPrimeLuid(luid) ||
                    PrimePlaylistUtil.isAsin(luid)) {
                return null;
            }
            Log.verbose(TAG, "Artwork urls not cached, creating new request");
            AlbumArtworkUrlRequest request = new AlbumArtworkUrlRequest();
            try {
                AlbumArtworkUrlRequest.Response artworkMetadataResponse = request.requestAlbumArtworkUrls(
                        luid,
                        albumId,
                        cache,
                        AlbumArtworkUrlCache.AlbumArtworkUrlCacheType.LIGHT);
                // An empty list leaves metadata null rather than throwing on get(0).
                if (!artworkMetadataResponse.getAlbumMetadataList().isEmpty()) {
                    metadata = artworkMetadataResponse.getAlbumMetadataList().get(0);
                }
            } catch (CirrusExceptions.CirrusException e) {
                Log.error(TAG, "Failed to request album artwork url for album ID " + albumId +
                        " because " + e.getMessage() + ", " + e.getAwsErrorMessage(), e);
            } catch (AbstractHttpClient.HttpClientException | ServiceException | JSONException e) {
                Log.error(TAG, "Failed to request album artwork url for album ID " + albumId, e);
            }
        }

        return metadata;
    }

    /**
     * Reads the luid of the first row returned for a source-0 track of this album that has a
     * non-null luid. No ordering is applied. It returns null when no row matches or the query
     * gives no cursor, and the cursor is closed in finally either way.
     */
    private String getLuidForAlbum(final String albumId) {
        String luid = null;
        Context context = AmazonApplication.getContext();
        String[] projection = {"luid"};
        String selection = "source=? AND album_id=? AND luid NOT NULL";
        String[] selectionArgs = {String.valueOf(0), albumId};
        Cursor cursor = CirrusDatabase.getWritableDatabase(context).query("Track", projection, selection,
                selectionArgs, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    luid = cursor.getString(cursor.getColumnIndexOrThrow("luid"));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
        return luid;
    }

    /**
     * Ensures a 1000-pixel XL copy exists and derives the requested size from it. The XL copy is
     * read from disk when its cache file exists; otherwise the XL URL is downloaded, resampled to
     * 1000 and saved. The XL bitmap is then resampled to metadata's size, saved, and the saved
     * path becomes the metadata URI. Returns null when neither the file nor the download gives a
     * bitmap.
     */
    private Bitmap getXLLargeImage(ImageMetadata metadata) {
        Bitmap bitmap;

        Log.debug(TAG, "Getting XL image: %s", metadata.getId());

        // Cache path for the 1000-pixel XL copy, separate from the requested size's path.
        String xlCacheKey = getCacheFileName(metadata.getType(), null, 1000, metadata.getId());

        /** Check to see if xl image exists in cache **/
        if (xlCacheKey != null && new File(xlCacheKey).exists()) {
            bitmap = loadAndScaleFromFile(xlCacheKey, 1000);
            Log.debug(TAG, "loaded from disk: %s", metadata.getId());
        } else {
            /** Load xl from Cirrus **/
            bitmap = loadXLargeFromCirrus(metadata.getId());
            Log.debug(TAG, "loaded from Cirrus: %s", metadata.getId());
            if (bitmap != null) {
                bitmap = resample(bitmap, 1000);
                saveToFile(bitmap, metadata.getType(), metadata.getId());
                Log.debug(TAG, "Saved XL image: %s", metadata.getId());
            }
        }

        /** If we've found the xl image, proceed to scale it to the required size **/
        if (bitmap != null) {
            // Example: for a requested size of 500, the 1000-pixel bitmap is resampled down to 500
            // and that smaller copy is the one saved and returned.
            bitmap = resample(bitmap, metadata.getSize());
            metadata.setUri(saveToFile(bitmap, null, metadata.getType(), metadata.getId()));
            Log.debug(TAG, "Resized and Saved from XL to required size: %s", metadata.getId());
        }
        return bitmap;
    }

    /**
     * Finds the album ASIN on a source-0 track of this album and loads artwork from CTA by that
     * ASIN. It returns null when no track row is found, and the cursor is always closed.
     */
    private Bitmap loadFromCTA(final String albumId) {
        Bitmap bitmap = null;

        Profiler.begin("Loading image from CTA");

        Context context = AmazonApplication.getContext();

        String[] projection = {"album_asin"};
        String selection = "source=? AND album_id=?";
        String[] selectionArgs = {String.valueOf(0), albumId};
        Cursor cursor = CirrusDatabase.getWritableDatabase(context).query("Track", projection, selection,
                selectionArgs, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String asin = cursor.getString(cursor.getColumnIndexOrThrow("album_asin"));
                    bitmap = loadAlbumArtworkFromCTAByAsin(context, asin);
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        Profiler.end();

        return bitmap;
    }

    /**
     * Downloads default-size artwork only when the capabilities allow cloud use. It takes the
     * medium URL when ARTWORK_SIZE_LARGE is 256 and the large URL otherwise. A missing URL or one
     * not starting with "http" is skipped, leaving null.
     */
    private Bitmap loadFromCirrus(final String albumId) {
        Bitmap bitmap = null;

        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            Profiler.begin("Loading image from Cirrus");
            String url = null;
            AlbumArtworkUrlRequest.AlbumMetadata metadata = getArtworkMetadataForAlbum(albumId);
            if (metadata != null) {
                if (ARTWORK_SIZE_LARGE == 256) {
                    url = metadata.getAlbumUrlMedium();
                } else {
                    url = metadata.getAlbumUrlLarge();
                }
            }

            if (url != null && url.startsWith("http")) {
                bitmap = BitmapHttpClient.bitmapFromUrl(url);
            }

            Profiler.end();
        } else {
            Log.verbose(TAG, "Could not load album artwork from Cirrus. Cloud is not supported.");
        }
        return bitmap;
    }

    /**
     * Loads artwork from the device media store and returns null at once without the local-artwork
     * permissions. It reads album_art_id for the album. On Android 9 and below it looks up that
     * id's _data file path and decodes the file; on newer versions it asks for a thumbnail. Either
     * result is resampled to ARTWORK_SIZE_LARGE.
     */
    private Bitmap loadFromLocalStore(final String albumId) {
        Context context = AmazonApplication.getContext();

        boolean hasLocalPermissions = GrantPermissionActivity.areAllGranted(context, PERMISSIONS_FOR_LOCAL_ARTWORK);
        if (!hasLocalPermissions) {
            return null;
        }

        Bitmap bitmap = null;
        Profiler.begin("Loading from local store");
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {"album_art_id"};
        String selection = null;
        Cursor cursor = resolver.query(ItemWrapper.ItemType.ALBUM.getUriForLcid(albumId),
                columns, selection, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long albumArtId = cursor.getInt(0);

                    // Direct file paths from the albumart table are used only through Android 9;
                    // later versions use getAlbumThumbnail instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart/" + albumArtId);

                        Cursor albumArtCursor = context.getContentResolver().query(albumArtUri, null, null, null, null);
                        if (albumArtCursor != null) {
                            try {
                                if (albumArtCursor.moveToFirst()) {
                                    // An empty or null path skips decoding and leaves the bitmap
                                    // null.
                                    String fileName = albumArtCursor.getString(albumArtCursor.getColumnIndex("_data"));

                                    if (!TextUtils.isEmpty(fileName)) {
                                        bitmap = loadAndScaleFromFile(fileName, ARTWORK_SIZE_LARGE);
                                    }
                                }

                            } finally {
                                DbUtil.closeCursor(albumArtCursor);
                            }
                        }
                    } else {
                        bitmap = getAlbumThumbnail(albumArtId, context);
                    }
                    // Normalises the bitmap from either branch to ARTWORK_SIZE_LARGE.
                    bitmap = resample(bitmap, ARTWORK_SIZE_LARGE);
                }
            } catch (UnsupportedOperationException e) {
                // The exception is logged and whatever bitmap was produced so far is returned, so
                // the caller just sees a missing image.
                Log.warning(TAG, "An UnSupportedOperationException was happened when loading bitmap for the album with id " + albumId + " in local store.");
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
        Profiler.end();
        return bitmap;
    }


    /**
     * Same flow as loadFromCirrus but always takes the XL URL. getXLLargeImage is its only caller.
     */
    private Bitmap loadXLargeFromCirrus(final String albumId) {
        Bitmap bitmap = null;

        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            Profiler.begin("Loading XL image from cirrus");
            String url = null;
            AlbumArtworkUrlRequest.AlbumMetadata metadata = getArtworkMetadataForAlbum(albumId);
            if (metadata != null) {
                url = metadata.getAlbumUrlXL();
            }

            if (url != null && url.startsWith("http")) {
                bitmap = BitmapHttpClient.bitmapFromUrl(url);
            }

            Profiler.end();
        } else {
            Log.verbose(TAG, "Could not load album artwork from Cirrus. Cloud is not supported.");
        }
        return bitmap;
    }

    /**
     * Queues prefetches, at the given size, for every contributor of the album. It also queues
     * each distinct artist id gathered from the contributors' artist ids, the album's artist and
     * its tracks' artists. The HashSet keeps each artist to one prefetch. Artist prefetches run
     * only when the album resolves, even though contributor-derived ids were collected before that
     * check.
     */
    private void scheduleArtistAndContributorImageGeneration(Uri albumUri, int size) {
        List<ContributorAccessObject.Contributor> contributors = ContributorManagerImpl.getInstance().getContributors(albumUri.toString());
        HashSet<String> artistsImages = new HashSet<>();
        for(ContributorAccessObject.Contributor contributor : contributors) {
            artistsImages.addAll(ContributorManagerImpl.getInstance().getArtistIdsForContributor(contributor.getAsin()));
            getCacheManager().prefetch(ImageLoaderFactory.ItemType.CONTRIBUTOR, size, contributor.getAsin(), false);
        }
        Album album = AmazonApplication.getLibraryItemFactory().getAlbum(albumUri);
        if (album != null) {
            artistsImages.add(Long.toString(album.getArtistId()));
            for(MusicTrack track : album.getTracks()) {
                artistsImages.add(Long.toString(track.getArtistId()));
            }
            for(String artistId : artistsImages) {
                getCacheManager().prefetch(ImageLoaderFactory.ItemType.ARTIST, size, artistId, false);
            }
        }
    }

    /**
     * Handles one job. When the exact-size cache file exists, the image is scaled from it, flag 2
     * is added and the URI is set to that path. Otherwise the XL and default-size paths run. On
     * success the drawable is set and the job is marked FINISHED; on failure the image and URI are
     * cleared and the status is left as it was.
     */
    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context) {
        ImageMetadata metadata = context.getMetadata();
        Bitmap bitmap = null;
        Uri uri = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ALBUM, metadata.getId());

        String cacheKey = getCacheFileName(metadata.getType(), null, metadata.getSize(), metadata.getId());
        // Example: a request of 300 tries the XL path first, while 256 or less goes straight to
        // the default size.
        final boolean needXL = metadata.getSize() > 256;
        boolean defaultSizeCachedImageExists;

        /** Check the cache for the default local image size, if it exists then use that. Otherwise fall back on Cirrus.**/
        if (cacheKey == null || !new File(cacheKey).exists()) {

            /** Check and see if XL size has been requested and generated **/
            if(needXL) {
                // Load from Cirrus then resample and cache it to file
                bitmap = getXLLargeImage(metadata);
            }

            /** If there is no cached xl version of the image, locate the default size and use that. If not, then try to load
             default size from Cirrus then local store **/
            if (bitmap == null) {
                // Check if default size already generated
                String imagePath = getCacheFileName(metadata.getType(), null, ARTWORK_SIZE_LARGE, metadata.getId());
                // Check to see if default size is already cached
                defaultSizeCachedImageExists = imagePath != null && new File(imagePath).exists();

                /** If a cached version of the default image size is not found, then attempt to load the image from Cirrus,
                 then CTA, then the local store and save it **/
                if(!defaultSizeCachedImageExists) {
                    // Load from Cirrus or Local Store
                    bitmap = loadFromCirrus(metadata.getId());
                    // Sources are tried in order: Cirrus, then CTA, then the local store. The
                    // first non-null bitmap is used.
                    if (bitmap == null) {
                        bitmap = loadFromCTA(metadata.getId());
                    }
                    if (bitmap == null) {
                        bitmap = loadFromLocalStore(metadata.getId());
                    }

                    if (bitmap != null) {
                        // imagePath is replaced by the path saveToFile returns, and the in-memory
                        // bitmap is recycled. Scaling below therefore always starts from the saved
                        // default-size file.
                        imagePath = saveToFile(bitmap, null, metadata.getType(), metadata.getId());
                        // Prefetch of related images is queued only after a fresh load, not when
                        // the default-size file was already cached.
                        scheduleArtistAndContributorImageGeneration(uri, metadata.getSize());
                        bitmap.recycle();
                        bitmap = null;
                        defaultSizeCachedImageExists = true;
                    }
                }

                // Load and scale from file
                if (defaultSizeCachedImageExists) {
                    // Scales the default-size file to the requested size; the saved scaled copy
                    // becomes the job's URI.
                    ScaledImageLoader loader = new ScaledImageLoader(imagePath);
                    bitmap = loader.loadAndScale(metadata.getSize(), true);
                    // Save to cache
                    metadata.setUri(saveToFile(bitmap, null, metadata.getType(), metadata.getId()));
                }
            }
        } else {
            // The exact-size file already exists, so the image is scaled from it and the URI
            // points at it.
            bitmap = loadAndScaleFromFile(cacheKey, metadata.getSize());
            metadata.addFlags(2);
            metadata.setUri(cacheKey);
        }

        // Clearing the URI as well keeps a path from an earlier step from being reported alongside
        // a missing image.
        if (bitmap == null) {
            metadata.setImage(null);
            metadata.setUri(null);
        } else {
            // Set the image to metadata to be passed back as part of the callback
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
            context.setStatus(JobContext.Status.FINISHED);
        }

        return context;
    }

    @Override
    public int getMaxImageSize() {
        return ARTWORK_SIZE_LARGE;
    }
}

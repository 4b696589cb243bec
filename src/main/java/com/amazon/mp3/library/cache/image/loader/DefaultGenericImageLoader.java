package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp4.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

/**
 * General class for loading default images for all ItemTypes.
 */
public class DefaultGenericImageLoader extends AbstractDefaultImageLoader {

    private static final String TAG = "DefaultGenericImageLoader";

    /**
     * Sizes written to disk by the background generator; getMaxImageSize takes the largest of
     * these.
     */
    private static int[] sOtherSupportedSizes;

    /**
     * Sizes scaled synchronously at construction so the common grid and list placeholders exist
     * before any request.
     */
    private static int[] sPreCachedImageSizes;

    /**
     * Only scaled images of these sizes are kept in the strongly held per-image store; any other
     * size lives only behind a soft reference and can be collected.
     */
    private static HashSet<Integer> sSizesToCacheInMemory;

    // multiple instances of this class could exist, but they should share the same backing images
    // however, each instance may create default images of differing sizes
    static HashMap<Integer, HashMap<Integer, Bitmap>> sSharedImageStores;

    /**
     * Keyed by drawable id, then by size; values are soft references, so an entry may be present
     * yet return null.
     */
    static HashMap<Integer, HashMap<Integer, SoftReference<Bitmap>>> sUnsupportedImageStores;

    /**
     * Memoizes cache paths by a key built from type, source, size and id, so repeated lookups skip
     * the superclass call.
     */
    static HashMap<String, String> sCachePathCache;

    /**
     * -1 means not yet computed; every supported size is positive, so the first pass always
     * replaces it.
     */
    private int mCachedMaxSize = -1;

    HashMap<Integer, Bitmap> mDefaultImageStore = null;

    HashMap<Integer, SoftReference<Bitmap>> mUnsupportedImageStore = null;

    static {
        sOtherSupportedSizes = new int[] { CacheManager.MAX_UNSCALED_SIZE,
                CacheManager.ALBUM_ART_THUMBNAIL_SIZE,
                AmazonApplication.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.default_gridview_art_size),
                AmazonApplication.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.default_listview_art_size),
                AmazonApplication.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.now_playing_album_art_size) };

        sPreCachedImageSizes = new int[] {
                AmazonApplication.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.default_gridview_art_size),
                AmazonApplication.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.default_listview_art_size) };

        sSizesToCacheInMemory = new HashSet<Integer>();
        sSizesToCacheInMemory.add(CacheManager.MAX_UNSCALED_SIZE);
        sSizesToCacheInMemory.add(CacheManager.ALBUM_ART_THUMBNAIL_SIZE);
        sSizesToCacheInMemory.add(AmazonApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.default_gridview_art_size));
        sSizesToCacheInMemory.add(AmazonApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.default_listview_art_size));
        sSizesToCacheInMemory.add(AmazonApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.now_playing_album_art_size));

        sSharedImageStores = new HashMap<Integer, HashMap<Integer, Bitmap>>();
        sUnsupportedImageStores = new HashMap<Integer, HashMap<Integer, SoftReference<Bitmap>>>();
        sCachePathCache = new HashMap<String, String>();
    }

    DefaultGenericImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);

        // allocate shared image stores
        synchronized (DefaultGenericImageLoader.class) {
            mDefaultImageStore = sSharedImageStores.get(getDefaultImageId());
            if (mDefaultImageStore == null) {
                // Sized for the other supported sizes plus one.
                mDefaultImageStore = new HashMap<Integer, Bitmap>(sOtherSupportedSizes.length + 1);
                sSharedImageStores.put(getDefaultImageId(), mDefaultImageStore);
            }
            mUnsupportedImageStore = sUnsupportedImageStores.get(getDefaultImageId());
            if (mUnsupportedImageStore == null) {
                mUnsupportedImageStore = new HashMap<Integer, SoftReference<Bitmap>>();
                sUnsupportedImageStores.put(getDefaultImageId(), mUnsupportedImageStore);
            }
        }

        // generate all default images for the given image id
        generateImages();
    }

    /**
     * Returns the size a scaled default image may have on this platform; sizes at or below the cap
     * pass through unchanged.
     */
    private int getMaxSupportedSize(int maxSize) {
        int returnSize = maxSize;

        // below API 23 the size is capped at MAX_UNSCALED_SIZE
        if (!PlatformUtil.isVersionOrGreater(23)) {
            if (returnSize > CacheManager.MAX_UNSCALED_SIZE) {
                returnSize = CacheManager.MAX_UNSCALED_SIZE;
            }
        }

        Log.info(TAG, "Original Size: " + maxSize + " Scaled Size: " + returnSize);

        return returnSize;
    }

    private Bitmap getStoredImage(int size) {
        synchronized (DefaultGenericImageLoader.class) {
            return mDefaultImageStore.get(size);
        }
    }

    private Bitmap getScaledDefaultImage(int size) {
        // The cap is applied before the cache lookup, so every request above the cap shares a
        // single cached bitmap.
        size = getMaxSupportedSize(size);

        synchronized (DefaultGenericImageLoader.class) {
            // check the cache for a scaled bitmap, else create it
            SoftReference<Bitmap> unsupportedImageReference = mUnsupportedImageStore.get(size);
            Bitmap returnval = null;
            if (unsupportedImageReference != null) {
                returnval = unsupportedImageReference.get();
            }

            // if this image size is not currently cached, resample it from the default image bitmap and
            // cache it
            if (null == returnval) {
                returnval = resample(
                        Bitmap.createScaledBitmap(getDefaultBitmap(), size, size, true),
                        size);
                // The first bitmap stored for a size is kept, so a pre-cached image is never replaced
                // here.
                if (sSizesToCacheInMemory.contains(size) && !mDefaultImageStore.containsKey(size)) {
                    mDefaultImageStore.put(size, returnval);
                }
                // Density 0 stops the framework from rescaling the bitmap for screen density when it
                // is drawn.
                returnval.setDensity(0);
                mUnsupportedImageStore.put(size, new SoftReference<Bitmap>(returnval));
            }

            return returnval;
        }
    }
    
    @Override
    public void generateImages() {
        // first check if the default image is already there, if so, by default all the other images
        // should be there
        String path = getCacheFileName(mItemType, null,
                CacheManager.ALBUM_ART_THUMBNAIL_SIZE, "default");
        // A missing thumbnail-size file is taken to mean no defaults are on disk; a null path
        // skips generation altogether.
        if (path != null && !new File(path).exists()) {

            // in order to avoid creating all the bitmaps up front, we maintain a full
            // loaded default image and generate the scaled bitmaps on demand
            synchronized (DefaultGenericImageLoader.class) {
                if (mDefaultImageStore.size() == 0) {
                    BitmapDrawable defaultImageDrawable = (BitmapDrawable) AmazonApplication.getContext()
                            .getResources().getDrawable(getDefaultImageId());
                    Bitmap defaultImageBitmap = defaultImageDrawable.getBitmap();

                    // precreate particular images that are used throughout the application
                    for (int size : sPreCachedImageSizes) {
                        Bitmap scaledbitmap = resample(Bitmap.createScaledBitmap(defaultImageBitmap,
                                size, size, true), size);
                        mDefaultImageStore.put(size, scaledbitmap);
                    }
                }
            }

            // Scaling and writing files runs off the calling thread; the stores it reaches are
            // plain HashMaps guarded by the class lock.
            Thread generateAdditionalDefaultsThread = new Thread(new Runnable() {
                public void run() {
                    // create all other images
                    for (int size : sOtherSupportedSizes) {
                        Bitmap bitmap = getStoredImage(size);

                        if (null == bitmap) {
                            bitmap = getScaledDefaultImage(size);
                        }

                        // null here because it isn't a composite image
                        saveToFile(bitmap, null, mItemType, "default");
                    }
                }
            }, "Default image generator thread");
            generateAdditionalDefaultsThread.start();
        }
    }

    /**
     * The id argument only shapes the memo key; the superclass path is always built with the id
     * "default".
     */
    @Override
    public String getCacheFileName(ImageLoaderFactory.ItemType type, String source, int size, String id) {
        // override this method so that all of the album art queries where it's checking for the
        // cache path hit
        // the in-memory path instead of the file system.

        StringBuilder sb = new StringBuilder();
        sb.append(type.toString());
        if (source != null) {
            sb.append(source);
        }
        sb.append(size);
        sb.append("-");
        sb.append(id);

        String key = sb.toString();
        synchronized (DefaultGenericImageLoader.class) {
            String path = sCachePathCache.get(key);
            if (path == null) {
                path = super.getCacheFileName(type, source,size, "default");
                sCachePathCache.put(key, path);
            }
            return path;
        }
    }

    /**
     * The drawable is looked up again on each call, and the cast assumes the resource is a
     * BitmapDrawable.
     */
    protected Bitmap getDefaultBitmap() {
        BitmapDrawable defaultImageDrawable = (BitmapDrawable) AmazonApplication.getContext()
                .getResources().getDrawable(getDefaultImageId());
        return defaultImageDrawable.getBitmap();
    }

    /**
     * Subclasses override this to use their own placeholder, which also gives them their own
     * shared store.
     */
    protected int getDefaultImageId() {
        return R.drawable.placeholder_sm;
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context, boolean couldFetch) {

        ImageMetadata metadata = context.getMetadata();
        Bitmap bitmap = getStoredImage(metadata.getSize());

        // If we cannot find this size in the list of pre-generated sizes, create it.
        if (null == bitmap) {
            // A size not in the store is scaled on demand and cached softly.
            bitmap = getScaledDefaultImage(metadata.getSize());
        }

        metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));

        return context;
    }

    @Override
    public int getMaxImageSize() {
        if (mCachedMaxSize == -1) {
            for (int size : sOtherSupportedSizes) {
                if (size > mCachedMaxSize) {
                    mCachedMaxSize = size;
                }
            }
        }
        return mCachedMaxSize;
    }

}

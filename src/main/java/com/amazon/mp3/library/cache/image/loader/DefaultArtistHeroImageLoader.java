/*
 * Serves a placeholder artist hero image scaled to a requested width with a 16:9 height, and never
 * loads real artwork. Image stores live in static maps keyed by the placeholder drawable id, so
 * all instances with the same id share them. Sizes listed in sSizesToCacheInMemory are kept with
 * strong references. Any other size is held only through a SoftReference, so it can be rebuilt
 * after the garbage collector clears it. Cache file names are memoized in a static map, and every
 * item id resolves to the single "default" file.
 */
package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp4.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class DefaultArtistHeroImageLoader extends AbstractDefaultImageLoader {

    /**
     * Candidate widths that getMaxImageSize takes the largest of; they are read from resources
     * when the class is initialised.
     */
    private static int[] sOtherSupportedSizes = {
        AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.artist_detail_hero_width),
        AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.library_playlist_listview_art_row_height)
    };
    private static HashSet<Integer> sSizesToCacheInMemory = new HashSet<Integer>();
    
    static {
        //cache the ideal image sizes
        sSizesToCacheInMemory.add(AmazonApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.artist_detail_hero_width));
        sSizesToCacheInMemory.add(AmazonApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.library_playlist_listview_art_row_height));
    }
    
    /**
     * These maps are shared by every instance and have no locking, so the constructor and lookups
     * assume single-threaded use.
     */
    static HashMap<Integer, HashMap<Integer, Drawable>> sSharedImageStores;
    static HashMap<Integer, HashMap<Integer, SoftReference<BitmapDrawable>>> sUnsupportedImageStores;
    static HashMap<String, String> sCachePathCache;
    static {
        sSharedImageStores = new HashMap<Integer, HashMap<Integer, Drawable>>();
        sUnsupportedImageStores = new HashMap<Integer, HashMap<Integer, SoftReference<BitmapDrawable>>>();
        sCachePathCache = new HashMap<String, String>();
    }
    
    private int mCachedMaxSize = -1;
    HashMap<Integer, Drawable> mDefaultImageStore = null;
    HashMap<Integer, SoftReference<BitmapDrawable>> mUnsupportedImageStore = null;
    
    DefaultArtistHeroImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
        // Reusing the store keyed by the placeholder id means a second instance sees images
        // already scaled by the first.
        mDefaultImageStore = sSharedImageStores.get(getDefaultImageId());
        
        if (mDefaultImageStore == null) {
            //if not yet defined, this will contain one entry for each supported size
            //and one mapping for the default image id
            mDefaultImageStore = new HashMap<Integer, Drawable>(sOtherSupportedSizes.length + 1);
            sSharedImageStores.put(getDefaultImageId(), mDefaultImageStore);
        }
        
        mUnsupportedImageStore = sUnsupportedImageStores.get(getDefaultImageId());
        if (mUnsupportedImageStore == null) {
            /* unsupported image store gets filled lazily with one entry for each requested
             * unsupported size, so we don't know how big it should be
             */
            mUnsupportedImageStore = new HashMap<Integer, SoftReference<BitmapDrawable>>();
            sUnsupportedImageStores.put(getDefaultImageId(), mUnsupportedImageStore);
        }
        
        generateImages();
    }
    
    /**
     * The argument is a pixel width despite its name. For example, 320 gives round(0.5625 × 320) =
     * 180, so the result is 320×180.
     */
    private BitmapDrawable getScaledDefaultImage(int maxWidthDp) {
        SoftReference<BitmapDrawable> rawBitmapDrawableRef = mUnsupportedImageStore.get(maxWidthDp);
        BitmapDrawable drawable = rawBitmapDrawableRef == null ? null : rawBitmapDrawableRef.get();

        if (drawable == null) {
            Bitmap rawBitmap = getDefaultBitmap();
            float heightDp = 0.5625f * maxWidthDp; // 16:9
            Bitmap resized = Bitmap.createScaledBitmap(rawBitmap, maxWidthDp, Math.round(heightDp), true);
            // The bitmap is scaled with createScaledBitmap and then resampled again to the same
            // target width and height.
            resized = resample(resized, maxWidthDp, Math.round(heightDp));
            
            // Only the configured sizes are pinned in the strong store, and an existing entry is
            // never replaced. A pinned size is still added to the soft store below.
            if (sSizesToCacheInMemory.contains(maxWidthDp) && !mDefaultImageStore.containsKey(maxWidthDp)) {
                mDefaultImageStore.put(
                        maxWidthDp, 
                        new BitmapDrawable(AmazonApplication.getContext().getResources(), resized));
            }
            // The soft-store copy is built with no density, so it is not rescaled for the screen
            // density, unlike the drawable pinned above with the app resources.
            resized.setDensity(Bitmap.DENSITY_NONE);
            drawable = new BitmapDrawable(resized);
            mUnsupportedImageStore.put(maxWidthDp, new SoftReference<BitmapDrawable>(drawable));
        }
        
        return drawable;
    }
    
    @Override
    public void generateImages() {
        return;
    }
    
    @Override
    public String getCacheFileName(ImageLoaderFactory.ItemType type, String source, int size, String id){
        // The "-" between size and id keeps keys distinct, so size 12 with id "3" gives "12-3"
        // while size 1 with id "23" gives "1-23". A null source adds nothing to the key.
        String key = type.toString() + (source == null ? "" : source) + size + "-" + id;
        String path = sCachePathCache.get(key);
        if (path == null) {
            // The real id is used only in the memo key. The lookup always uses "default", so every
            // id for the same type, source and size maps to one path.
            path = super.getCacheFileName(type, source, size, "default");
            sCachePathCache.put(key, path);
        }
        
        return path;
    }
    
    protected Bitmap getDefaultBitmap() {
        return ((BitmapDrawable) AmazonApplication.getContext().getResources().getDrawable(getDefaultImageId())).getBitmap();
    }
    
    protected int getDefaultImageId() {
        return R.drawable.artist_placeholder_detail;
    }
    
    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> currentContext, boolean retry) {
        ImageMetadata data = currentContext.getMetadata();
        // The strong store is checked first. Sizes missing from it go to getScaledDefaultImage,
        // which uses or rebuilds the soft-cached copy.
        Drawable awesomeDrawable = mDefaultImageStore.get(data.getSize());
        if (awesomeDrawable != null) {
            data.setImage(awesomeDrawable);
        } else {
            data.setImage(getScaledDefaultImage(data.getSize()));
        }

        // The retry flag is not used, and the job status is left unchanged.
        return currentContext;
    }

    @Override
    public int getMaxImageSize() {
        //calculate the maximum image size
        if(mCachedMaxSize == -1){
            // The maximum is found once and kept in mCachedMaxSize, which starts at -1. That value
            // stays -1 only if the size array is empty.
            for (int size : sOtherSupportedSizes) {
                if (size > mCachedMaxSize){
                    mCachedMaxSize = size;
                }
            }
        }
        
        return mCachedMaxSize;
    }
}

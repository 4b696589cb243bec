/*
 * Supplies Drawables for image URIs at one fixed size, looking first in an in-memory LRU cache
 * shared by every instance built for the same width and height, then in PNG files under the app
 * cache directory, then over HTTP. The constructor picks or creates the shared memory cache and a
 * placeholder sized for the width. cacheOnCurrentThread walks the three tiers, resizes fetched
 * bitmaps and converts them to the configured color depth, then writes them to disk and to memory.
 * The placeholder comes back for empty or null URIs and failed downloads. clearDiskCache empties
 * the shared disk directory without needing an instance.
 */
package com.amazon.mp3.store.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.LruCachePolicy;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.BitmapHttpClient;
import com.amazon.mp3.util.IoUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Image cache backed by an in-memory LRU cache, a disk cache and the network.
 * <p/>
 * ImageCache maps a URI (String) to a Drawable.
 */
public class ImageCache {
    private static final String TAG = "ImageCache";
    /**
     * Memory budget in bytes (1,572,864), which the constructor divides by an estimate of 3 bytes
     * per pixel to get the entry count for each size.
     */
    private static final int MAX_IMAGE_CACHE_MEMORY_SIZE = 3 * 512 * 1024;

    /**
     * One single LRU cache for each dimension.
     */
    private static final HashMap<Dimen, SoftReference<IterableLruCachePolicy>> sLruCaches =
            new HashMap<Dimen, SoftReference<IterableLruCachePolicy>>();

    /**
     * Shared with every instance of the same width and height, and every read and write locks on
     * it, so those instances don't race. The static map holds it only through a SoftReference, so
     * once no instance refers to it the garbage collector may clear it under memory pressure.
     */
    private IterableLruCachePolicy mCache;
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private Bitmap.Config mColorDepth = Bitmap.Config.RGB_565;
    private Context mContext;
    /**
     * Chosen once in the constructor and returned whenever no real image can be produced.
     */
    private final Drawable mDefaultImage;
    private final boolean mAutoResizeEnabled;
    /**
     * Every instance computes the same path, so all sizes share one set of disk files.
     */
    private final String mDiskCacheDirectory;

    /**
     * Constructor
     * @param width to size to pre-scale each image to
     * @param height to size to pre-scale each image to
     */
    public ImageCache(Context context, int width, int height, Bitmap.Config colorDepth) {
        // Auto resize defaults to on, so fetched images are stretched to exactly width by height.
        this(context, width, height, colorDepth, true);
    }

    /**
     * Constructor
     * @param width to size to pre-scale each image to
     * @param height to size to pre-scale each image to
     */
    public ImageCache(Context context, int width, int height,
            Bitmap.Config colorDepth, boolean autoResize) {
        mAutoResizeEnabled = autoResize;

        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by the cache.
        mContext = context.getApplicationContext();

        // Rejects a non-positive width or height, since the size calculation below divides by
        // their product.
        if ((width <= 0) || (height <= 0)) {
            throw new IllegalArgumentException(
                    "imageWidth and imageHeight have to be positive integers");
        }

        /** Search for the LRU cache of the dimension, if not found then create a new one. */
        synchronized (sLruCaches) {
            // Dimen compares by value, so a fresh key finds the cache stored by any earlier
            // instance of the same size.
            Dimen key = new Dimen(width, height);
            SoftReference<IterableLruCachePolicy> ref = sLruCaches.get(key);
            if (ref != null) {
                mCache = ref.get();
            }

            // Reached both when no entry exists and when the soft reference was cleared, in which
            // case the new cache replaces the stale entry. Example: 100 by 100 gives 1,572,864 /
            // 30,000 = 52, plus one, so 53 entries; the plus one keeps at least one entry when a
            // single image exceeds the budget.
            if (mCache == null) {
                int max = (MAX_IMAGE_CACHE_MEMORY_SIZE / (width * height * 3)) + 1;
                mCache = new IterableLruCachePolicy(max, false);
                sLruCaches.put(key, new SoftReference<IterableLruCachePolicy>(mCache));
            }
        }

        Resources res = context.getResources();

        // Find out the original width of the placeholder.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.placeholder_sm, options);

        // Placeholders are tried smallest first and the first one at least as wide as the
        // requested width wins; the small one is used unscaled, the larger ones are downsampled by
        // getScaledImage.
        if (width <= options.outWidth) {
            mDefaultImage = res.getDrawable(R.drawable.placeholder_sm);
        } else {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, R.drawable.placeholder, options);

            if (width <= options.outWidth) {
              Bitmap bmp = getScaledImage(res, options, width, R.drawable.placeholder);
              mDefaultImage = new BitmapDrawable(res, bmp);
            } else {
              options = new BitmapFactory.Options();
              options.inJustDecodeBounds = true;
              BitmapFactory.decodeResource(res, R.drawable.placeholder_large, options);

              // Used for any width past the middle placeholder; if this one is narrower still, the
              // sample size works out as 0, which the decoder treats as 1, so it stays at full
              // size.
              Bitmap bmp = getScaledImage(res, options, width, R.drawable.placeholder_large);
              mDefaultImage = new BitmapDrawable(res, bmp);
            }
        }

        mDiskCacheDirectory = getDiskCacheDirectory(context);

        mImageWidth = width;
        mImageHeight = height;
        mColorDepth = colorDepth;
    }

    private void cacheToDisk(Bitmap bitmap, String uri) {
        // Every failure here ends in a silent return, so a disk problem only means the image is
        // fetched again on a later call.
        String dirname = getDiskCacheDirectory();
        if (dirname == null) {
            return;
        }

        File directory = new File(dirname);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return;
            }
        }

        if (!directory.exists()) {
            return;
        }

        if (!directory.canWrite()) {
            return;
        }

        // The name is the cache directory plus the decimal uri.hashCode(), which can start with a
        // minus sign.
        String filename = getDiskCacheFileName(uri);
        if (filename == null) {
            return;
        }

        boolean compressed = false;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            // PNG is lossless, so the quality argument has no effect on the output.
            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            // compressed stays false, the file is removed below
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.error(TAG, "Could not close output stream", e);
                }
            }

            // Also runs when the stream could not be opened; then there may be no file, and the
            // failed delete is only logged.
            if (!compressed) {
                // Clean up the file if compression failed.
                File file = new File(filename);
                if (!file.delete()) {
                    Log.warning(TAG, "Could not delete file");
                    Log.debug(TAG, "File: %s", filename);
                }
            }
        }
    }

    /**
     * Delete all files on disk
     */
    public static void clearDiskCache() {
        Context context = AmazonApplication.getContext();
        // Static so it works without an instance; it uses the same path builder as the
        // constructor, so it clears the files every instance writes.
        String dirname = getDiskCacheDirectory(context);
        IoUtil.deleteFilesInDirectory(dirname);
    }

    private String getDiskCacheDirectory() {
        return mDiskCacheDirectory;
    }

    private static String getDiskCacheDirectory(Context context) {
        StringBuilder str = new StringBuilder();
        // Example: a cache directory C yields C/.imagecache/ and the trailing slash lets
        // getDiskCacheFileName append the file name directly.
        str.append(context.getCacheDir().getAbsolutePath());
        str.append("/");
        str.append(".imagecache");
        str.append("/");
        return str.toString();
    }

    private String getDiskCacheFileName(String uri) {
        StringBuilder str = new StringBuilder();
        str.append(getDiskCacheDirectory());
        str.append(Integer.toString(uri.hashCode()));
        return str.toString();
    }

    private BitmapDrawable getImageFromDiskCache(String uri) {
        try {
            // decodeFile gives null for a missing or undecodable file, which falls through to the
            // null return; thrown exceptions are logged and also give null.
            Bitmap bitmap = BitmapFactory.decodeFile(getDiskCacheFileName(uri));
            if (bitmap != null) {
                return new BitmapDrawable(mContext.getResources(), bitmap);
            }
        } catch (Exception e) {
            Log.warning(TAG, "Could not get image from disk cache", e);
        }
        return null;
    }

    private Bitmap getScaledImage(Resources resources, BitmapFactory.Options options,
            int width, int id) {
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Integer division: a 300 pixel wide resource at width 120 gives 2, so the decode is
        // roughly half size, not exactly the requested width; RGB_565 also halves memory per
        // pixel.
        options.inSampleSize = options.outWidth / width;

        return BitmapFactory.decodeResource(resources, id, options);
    }

    /**
     * Loads the image for the URI on the current thread, from memory, disk or network.
     */
    public Drawable cacheOnCurrentThread(String uri) {
        // Empty URI: return the default image.
        if ((uri != null) && ("".equals(uri))) {
            // An empty string gets the placeholder before the cache is touched, while null is
            // first looked up in memory and only then gets the placeholder.
            return mDefaultImage;
        }

        // Memory cache.
        synchronized (mCache) {
            Drawable image = mCache.get("store", uri);
            if (image != null) {
                return image;
            }
        }

        if (uri == null) {
            return mDefaultImage;
        }

        Bitmap bitmap = null;

        // Disk cache.
        BitmapDrawable drawable = getImageFromDiskCache(uri);
        // A disk image of exactly the configured width is used as stored. Otherwise a disk image
        // at least as tall or as wide as the target becomes the source for resizing, and anything
        // else is downloaded.
        if ((drawable == null) || (drawable.getIntrinsicWidth() != mImageWidth)) {
            if ((drawable != null) && ((drawable.getIntrinsicHeight() >= mImageHeight)
                    || (drawable.getIntrinsicWidth() >= mImageWidth))) {
                bitmap = drawable.getBitmap();
            } else {
                // Network.
                try {
                    BitmapHttpClient httpClient = new BitmapHttpClient();
                    httpClient.execute(Uri.parse(uri));
                    bitmap = httpClient.getResult();
                } catch (AbstractHttpClient.HttpClientException e) {
                    return mDefaultImage;
                }
            }

            if (mAutoResizeEnabled) {
                if ((mImageHeight > 0) && (mImageWidth > 0)) {
                    // Each axis is scaled on its own, so aspect ratio is not kept: 500 by 400 into
                    // 100 by 100 uses factors 0.2 and 0.25.
                    if ((mImageHeight != bitmap.getHeight()) || (mImageWidth != bitmap.getWidth())) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(((float) mImageWidth) / bitmap.getWidth(),
                                ((float) mImageHeight) / bitmap.getHeight());
                        Bitmap newImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);

                        // The source is recycled only after createBitmap has produced a separate
                        // bitmap, which it does here because the size changes.
                        bitmap.recycle();

                        bitmap = newImage;
                    }
                }
            }

            // Copies only when the decoded or downloaded config differs from the configured one,
            // recycling the source afterwards.
            if (bitmap.getConfig() != mColorDepth) {
                // Create a copy if the new configuration is not the same
                Bitmap newImage = bitmap.copy(mColorDepth, false);
                bitmap.recycle();
                bitmap = newImage;
            }

            // Written after resizing and conversion, so a later disk hit usually matches the
            // configured width and skips this whole block.
            cacheToDisk(bitmap, uri);
            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        }

        if (drawable != null) {
            synchronized (mCache) {
                // Stored under the URI even when the image came straight from disk, so later calls
                // for it return from memory.
                mCache.put("store", uri, drawable);
            }
            return drawable;
        }

        return mDefaultImage;
    }

    /**
     * @return image width
     */
    public int getImageWidth() {
        // The configured width, which can differ from the width of an unscaled placeholder
        // returned by cacheOnCurrentThread.
        return mImageWidth;
    }

    private static class IterableLruCachePolicy extends LruCachePolicy<String, Drawable>
            implements Iterable<Drawable> {
        public IterableLruCachePolicy(int maxSize, boolean autoReclaim) {
            super(maxSize, autoReclaim);
        }

        @Override
        public Iterator<Drawable> iterator() {
            // super.iterator may return null; swapping in an empty iterator lets callers loop
            // without a null check.
            Iterator<Drawable> tgtIter = super.iterator("store");
            return tgtIter == null ? new ArrayList<Drawable>().iterator() : tgtIter;
        }
    }

    private static final class Dimen {
        int width, height;

        public Dimen(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object another) {
            if (another == this) {
                return true;
            } else if (another instanceof Dimen) {
                Dimen obj = (Dimen) another;
                if (obj.width == width && obj.height == height) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The 31 or 37 factor, picked by orientation, separates swapped sizes: 100 by 50
            // hashes to 155000 and 50 by 100 to 185000. equals still compares both fields, so any
            // collision only costs a comparison.
            return width * height * (width > height ? 31 : 37);
        }
    }
}

package com.amazon.mp3.library.cache.image.loader;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.net.BitmapHttpClient;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.IoUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.StorageInfo.DeviceNotAvailableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public abstract class AbstractImageLoader {

    // Permissions for artwork providers that load artwork from local files.
    public static final String[] PERMISSIONS_FOR_LOCAL_ARTWORK = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static HashMap<String, String> sCacheDirMap = new HashMap<String, String>();
    private static HashMap<String, String> sLegacyCacheDirMap = new HashMap<String, String>();

    private static String sBaseCacheDirectory;
    private static String sLegacyBaseCacheDirectory;

    protected final String mTAG;

    protected final SecureRandom mRandom;
    private CacheManager mCacheManager;

    protected final ItemType mItemType;

    /**
     * Constructs an image loader for the specified item type
     *
     * @param type the type of image loaded
     */
    public AbstractImageLoader(ItemType type) {
        mTAG = this.getClass().getSimpleName();

        // Used to build unique temporary file names
        mRandom = new SecureRandom();
        mItemType = type;
    }

    /**
     * Gets the cache filename for an item.  This method is used to
     * handle legacy files that were cached on external storage.
     *
     * @see {@link #getCacheFileName(ItemType, String, int, String)}, which is the
     * preferred method for constructing the cache file name.
     *
     * @param baseName the name of the item file
     * @param typeId the item type
     * @param source the name of the source directory
     *
     * @return the full pathname of the item file
     */
    private String getCacheFileName(String baseName, ImageLoaderFactory.ItemType typeId, String source) {
        // An existing file on legacy storage wins over the internal cache path. Any other file,
        // including a new one, goes to internal storage.
        String fname = this.getLegacyCacheDirectory(typeId, source) + File.separator + baseName;
        if (new File(fname).exists()) {
            return fname;
        }
        return this.getCacheDirectory(typeId, source) + File.separator + baseName;
    }

    /**
     * Builds the pathname of a cached item file within a directory.
     *
     * @param dir the directory holding the item file
     * @param id the item identifier
     *
     * @return the full pathname of the item file
     */
    private String getCacheFileName(String dir, String id) {
        // The name follows the same id plus ".jpg" pattern that saveToFile writes inside each size
        // directory.
        String fname = dir + File.separator + id + ".jpg";
        return fname;
    }

    /**
     * Gets the directory where a particular type of cached item is stored on
     * external (SD card) storage, or on internal storage if no external storage
     * is available.  For new files, use {@link #getCacheDirectory(ItemType, String)}.
     *
     * @param itemType the cache item type
     * @param source a source sub-directory, or <code>null</code> for none
     * @return the storage path or <code>null</code> if no storage
     *      is available
     */
    private String getLegacyCacheDirectory(ItemType itemType, String source) {
        Profiler.begin("Getting the legacy cache directory");
        try {
            StorageInfo storageInfo = StorageInfo.getInstance();
            // Initialize the base cache location, if necessary
            String baseCacheDir = sLegacyBaseCacheDirectory;
            if (baseCacheDir == null) {
                // Search for available (mounted) storage
                try {
                    if (storageInfo.isExternalStorageAvailable()) {
                        baseCacheDir = storageInfo.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                        Log.debug(mTAG, "No external storage available.");
                    }
                } catch (DeviceNotAvailableException deviceNotAvailableException) {
                    Log.debug(mTAG, "Device not mounted - external storage");
                }
                if (baseCacheDir == null) {
                    try {
                        if (storageInfo.isInternalStorageAvailable()) {
                            baseCacheDir = storageInfo.getInternalStorageDirectory().getAbsolutePath();
                        } else {
                            Log.debug(mTAG, "No internal storage available.");
                        }
                    } catch (DeviceNotAvailableException deviceNotAvailableException) {
                        Log.debug(mTAG, "Device not mounted - internal storage");
                    }
                }
                // This is cached even when it is null, so if no storage was found on the first
                // call it is never searched for again. The static maps have no synchronization.
                sLegacyBaseCacheDirectory = baseCacheDir;
            }
            // The key is the type name followed by source, so a null source keys as the type name
            // plus "null". Different type and source pairs whose concatenations match share one
            // entry.
            String cacheId = itemType.toString() + source;
            String cacheDir = sLegacyCacheDirMap.get(cacheId);
            // Without a base directory, null is returned and callers then build paths starting
            // with "null".
            if (cacheDir == null && baseCacheDir != null) {
                if (TextUtils.isEmpty(source)) {
                    cacheDir = String.format(Locale.US,
                                             "%s/%s/%s/.imagecache/%s"
                                             , baseCacheDir
                                             , AmazonApplication.getExternalStorageAppDirectory()
                                             , AmazonApplication.getExternalStorageTempDirectory()
                                             , itemType);
                } else {
                    cacheDir = String.format(Locale.US,
                                            "%s/%s/%s/.imagecache/%s/%s"
                                            , baseCacheDir
                                            , AmazonApplication.getExternalStorageAppDirectory()
                                            , AmazonApplication.getExternalStorageTempDirectory()
                                            , itemType
                                            , source);

                }
                sLegacyCacheDirMap.put(cacheId, cacheDir);
            }
            return cacheDir;
        } finally {
            Profiler.end();
        }
    }

    /**
     * Gets the directory where a particular type of cached item is stored on
     * internal storage.
     *
     * @param itemType the cache item type
     * @param source the name of a source sub-directory, or null if
     *        not required
     *
     * @return the storage path
     */
    protected String getCacheDirectory(ItemType itemType, String source) {
        Profiler.begin("Getting the cache directory");
        try {
            String baseCacheDir = sBaseCacheDirectory;
            // The base directory is resolved once per process from the application cache directory
            // and then reused by every loader.
            if (baseCacheDir == null) {
                // Use the app's internal cache directory.
                String path = AmazonApplication.getContext().getCacheDir().getAbsolutePath();
                baseCacheDir = path + File.separator + "images";
                sBaseCacheDirectory = baseCacheDir;
            }

            String cacheId = itemType.toString() + source;
            String cacheDir = sCacheDirMap.get(cacheId);
            if (cacheDir == null) {
                if (TextUtils.isEmpty(source)) {
                    /*
                     * Handle empty source names by not appending '<source>' onto the
                     * item pathname.
                     */
                    cacheDir = baseCacheDir + File.separator + itemType;
                } else {
                    cacheDir = baseCacheDir + File.separator + itemType + File.separator + source;
                }
                sCacheDirMap.put(cacheId, cacheDir);
            }

            return cacheDir;
        } finally {
            Profiler.end();
        }
    }

    /**
     * Gets the cache filename for an item, preferring an existing legacy file.
     *
     * @param typeId the item type
     * @param source the name of the source directory
     * @param size the size of item
     * @param uri identifier
     *
     * @return the full pathname of the item file
     */
    public String getCacheFileName(ItemType typeId, String source, int size, String uri) {
        // The size is a subdirectory, not part of the file name. For example, size 500 and id
        // "abc" give 500/abc.jpg.
        String fname = size + File.separator + uri + ".jpg";
        String name = getCacheFileName(fname, typeId, source);
        return name;
    }

    /**
     * Gets the loader's cache manager
     *
     * @return the cache manager instance
     */
    protected CacheManager getCacheManager() {
        // The manager is looked up lazily on first use and then kept for this loader.
        if (mCacheManager == null) {
            mCacheManager = CacheManager.getInstance();
        }
        return mCacheManager;
    }

    /**
     * Loads the album artwork for an album ASIN; the artwork URL is
     * retrieved from the cached content metadata.
     *
     * @param context the context
     * @param asin the album ASIN
     *
     * @return the album artwork bitmap, or <code>null</code> for none
     */
    protected Bitmap loadAlbumArtworkFromCTAByAsin(Context context, String asin) {
        Bitmap bmp = null;

        if (!TextUtils.isEmpty(asin)) {
            CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(context);
            String url = ctaPrimeCache.getArtworkUrlForAsin(asin);
            if (!TextUtils.isEmpty(url)) {
                bmp = BitmapHttpClient.bitmapFromUrl(url);
            }
        }
        return bmp;
    }

    /**
     * Loads a bitmap from a file and scales it.  If bitmap dimensions are larger
     * than the requested cache size, then the loaded bitmap is smaller.
     *
     * @param pathName the file name
     * @param maxCacheSize the maximum desired cache size
     *
     * @return the scaled bitmap, or <code>null</code> if unable to load the file
     *      or to load a valid bitmap
     */
    protected Bitmap loadAndScaleFromFile(String pathName, int maxCacheSize) {

        // Here resampling is off, so the result may be larger than maxCacheSize, by up to just
        // under twice its size, and keeps its own config.
        ScaledImageLoader imageLoader = new ScaledImageLoader(pathName);
        return imageLoader.loadAndScale(maxCacheSize, false);
    }

    /**
     * Loads a bitmap from a file and scales it.  If bitmap dimensions are larger
     * than the requested cache size, then the loaded bitmap is smaller.
     *
     * @param pathName the file name
     * @param maxWidth desired width
     * @param maxHeight desired height
     * @return the scaled bitmap, or <code>null</code> if unable to load the file
     *      or to load a valid bitmap
     */
    protected Bitmap loadAndScaleFromFile(String pathName, int maxWidth, int maxHeight) {

        ScaledImageLoader imageLoader = new ScaledImageLoader(pathName);
        return imageLoader.loadAndScale(maxWidth, maxHeight, false);

    }

    /**
     * Removes all cached items associated with a cache item type and source, both
     * in the internal storage and legacy storage.
     *
     * @param typeId the item type
     * @param source the cache item source, or <code>null</code> for all sources
     */
    public void removeAll(ItemType typeId, String source) {
        // Remove all files in internal storage
        String cacheDir = getCacheDirectory(typeId, source);
        // if null or "/"
        if (cacheDir != null && cacheDir.length() > 2) {
            IoUtil.deleteFilesInDirectory(cacheDir, true);
        }
        // Remove all files in legacy storage
        String legacyCacheDir = getLegacyCacheDirectory(typeId, source);
        if (legacyCacheDir != null && legacyCacheDir.length() > 2) {
            IoUtil.deleteFilesInDirectory(legacyCacheDir, true);
        }
    }

    /**
     * Removes a list of cached items associated with a cache item type and
     * source from every size directory in internal storage.
     *
     * @param typeId the item type
     * @param source the cache item source, or <code>null</code> for all sources
     */
    public void removeIds(ItemType typeId, String source, Collection<String> ids, boolean sizeSpecific) {
        // Remove the listed files in internal storage
        String baseCacheDir = getCacheDirectory(typeId, source);
        if (baseCacheDir != null) {
            File cacheDir = new File(baseCacheDir);
            File[] entries = cacheDir.listFiles();
            if (entries != null) {
                for (File f : entries) {
                    if (f.isDirectory()) {
                        for (String id : ids) {
                            String fileName = getCacheFileName(f.getAbsolutePath(), id);
                            FileUtil.deleteFile(fileName);
                        }
                    }
                }
            }
        }
    }

    /**
     * The result is always size by size in RGB_565. Non-square input is stretched, not cropped,
     * and the source may be returned as is when it already matches.
     */
    protected Bitmap resample(Bitmap src, int size) {
        Bitmap bmp = null;
        if (src != null) {
            bmp = src;
            if ((bmp.getHeight() != size) || (bmp.getWidth() != size)) {
                bmp = Bitmap.createScaledBitmap(src, size, size, true);
            }
            if (bmp.getConfig() != Config.RGB_565) {
                bmp = bmp.copy(Config.RGB_565, false);
            }
        }
        return bmp;
    }

    /**
     * Re-sampling for a bitmap. First it scales the incoming bitmap to a required width, height
     * provided and then converts the bitmap to a RGB_565.
     *
     * @param src The bitmap that will be scaled and converted.
     * @param maxwidth desired width
     * @param maxheight desired height
     * @return the scaled bitmap, or null if src is null
     */
    protected Bitmap resample(Bitmap src, int maxwidth, int maxheight) {
        Bitmap bmp = null;
        if (src != null) {
            bmp = src;
            //...but not if already the desired size...
            if ((bmp.getHeight() != maxheight) || (bmp.getWidth() != maxwidth)) {
                /*...then create a version at the desired size... */
                bmp = Bitmap.createScaledBitmap(src, maxwidth, maxheight, true);
            }
            if (bmp.getConfig() != Config.RGB_565) {
                bmp = bmp.copy(Config.RGB_565, false);
            }
        }
        return bmp;
    }

    /**
     * Saves image with default source.
     *
     * @see {@link #saveToFile(Bitmap, String, ImageLoaderFactory.ItemType, String)}
     */
    protected String saveToFile(Bitmap bmp, ItemType itemType, String id) {
        return this.saveToFile(bmp, null, itemType, id, false);
    }

    /**
     * Saves image using the default behavior if a file already exists at the
     * new destination (does not overwrite).
     *
     * @see {@link #saveToFile(Bitmap, String, ItemType, String, boolean)}
     */
    protected String saveToFile(Bitmap bmp, String source, ItemType itemType, String id) {
        return this.saveToFile(bmp, source, itemType, id, false);
    }

    /**
     * Saves image.
     *
     * <p>
     * This method will <b>only write the bitmap</b> if the bitmap is not null and if certain paramater
     * constraints are satisfied. For example, itemType and id cannot be null.
     * </p>
     *
     *
     * @param bmp The bitmap that will be saved
     * @param source Optional source information. Use null if you have no relevant source information.
     * @param itemType type of data.
     * @param id unique ID related to the image.
     * @param overwrite If false, the method will <b>not</b> write if the file already exists. Set to
     * true to replace the image even if the image already exists.
     *
     * @return The file name of the image in the cache, or null if the parameters are invalid or
     * the target directory is unavailable.
     */
    protected String saveToFile(Bitmap bmp, String source, ItemType itemType, String id, boolean overwrite) {
        // Check the bitmap
        if ((bmp == null) || (itemType == null) || (id == null)) {
            return null;
        }

        // Non-square bitmaps are still saved. Only a debug line is logged.
        if (bmp.getHeight() != bmp.getWidth()) {
            Log.debug(mTAG, "Bitmap dimensions are not square: %d x %d", bmp.getHeight(), bmp.getWidth());
        }

        // Store into file
        int size = Math.max(bmp.getWidth(), bmp.getHeight());
        String name = getCacheFileName(itemType, source, size, id);

        // Check the target location
        String directory = new File(name).getParent();
        if (directory == null) {
            return null;
        }

        File targetDirFile = new File(directory);

        // Create the directory if it doesn't exist
        if (!targetDirFile.exists()) {
            // The .nomedia marker is created only when this call made the directory. A directory
            // that already existed without it does not get one.
            if (!targetDirFile.mkdirs()) {
                return null;
            }
            // Create an empty file in a newly created directory to prevent media scanner from
            // crawling contents of this directory.
            FileUtil.createEmptyFile(targetDirFile, ".nomedia");
        }

        // Create the target location if needed
        if (!targetDirFile.exists() && !targetDirFile.mkdirs()) {
            return null;
        }
        // Double check
        else if (!(targetDirFile.exists() && targetDirFile.canWrite())) {
            return null;
        }

        // Keep an existing file unless overwriting
        if (!overwrite && (new File(name)).exists()) {
            return name;
        }

        // Create a temp file
        String tempName = name + mRandom.nextInt();
        boolean success = false;

        // Compress data into a temp file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempName);

            success = bmp.compress(CompressFormat.JPEG, 90, fos);

        } catch (FileNotFoundException ex) {
            // Do nothing
        } finally {
            IoUtil.close(fos);

            // The move runs only when compression reported success. Otherwise the temp file is
            // deleted and the target is left as it was.
            if (success) {
                success = FileUtil.moveFile(tempName, name);
            }

            // Remove temp file
            if (!success && !FileUtil.deleteFile(tempName)) {
                Log.debug(mTAG, "Unable to delete image after unsuccessful cache operation: %s", tempName);
            }
        }
        // The name is returned even when the write or move failed, so callers cannot tell from the
        // return value alone whether the file exists.
        return name;
    }

    /**
     * Internal class for handling the image loading and scaling.  Source images larger
     * than the required size are scaled down.
     */
    protected class ScaledImageLoader {

        byte[] mRawData;

        /**
         * Constructs a loader for the specified image file
         *
         * @param fname the full pathname of the image file
         */
        public ScaledImageLoader(String fname) {
            super();
            if (fname == null) {
                return;
            }

            File f = new File(fname);
            if (!f.exists() || !f.isFile()) {
                return;
            }
            RandomAccessFile in = null;
            try {
                in = new RandomAccessFile(f, "r");
                if (in.length() > 0) {
                    // The length is cast to int, so files of 2 GB or more would overflow this
                    // allocation.
                    mRawData = new byte[(int)in.length()];
                    in.readFully(mRawData);
                }
            } catch (IOException ee) {
                /* Do nothing */
            } finally {
                IoUtil.close(in);
            }
        }

        /**
         * Loads the image file, scaling as needed
         *
         * @param maxWidth the maximum image width
         * @param maxHeight the maximum image height
         * @param resampleRequired whether to resample the loaded bitmap to the exact size
         *
         * @return a scaled bitmap, or <code>null</code> if the file could not be read
         *      as a valid bitmap
         */
        public Bitmap loadAndScale(int maxWidth, int maxHeight, boolean resampleRequired) {
            if (mRawData == null) {
                return null;
            }

            // Guess dimensions for scaling
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inDither = false;
            opts.inPreferredConfig = Config.RGB_565;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight. If the
            // data is not a valid image these stay -1 or 0, the loop never runs and the second
            // decode returns null.
            BitmapFactory.decodeByteArray(mRawData, 0, mRawData.length, opts);
            int sampleSize = 1;
            int width = opts.outWidth >> 1;
            int height = opts.outHeight >> 1;
            // Halving both dimensions before the loop keeps the decoded image at least the
            // requested size: sampling stops once either half would fall to the limit or below. A
            // 1000x800 image with maxWidth and maxHeight of 200 gives a sample size of 2, so
            // 500x400 is decoded.
            while ((width > maxWidth) && (height > maxHeight)) {
                sampleSize <<= 1;
                width >>= 1;
                height >>= 1;
            }
            opts.inSampleSize = sampleSize;
            // This must be cleared before the second decode, or no bitmap would be returned.
            opts.inJustDecodeBounds = false;
            Bitmap loadedBmp = BitmapFactory.decodeByteArray(mRawData, 0, mRawData.length, opts);
            if ((loadedBmp != null) && resampleRequired) {
                loadedBmp = resample(loadedBmp, maxWidth, maxHeight);
            }
            return loadedBmp;
        }

        /**
         * Loads the image file, scaling as needed
         *
         * @param maxSize the maximum image size
         * @param resampleRequired whether to resample the loaded bitmap to the exact size
         *
         * @return a scaled bitmap, or <code>null</code> if the file could not be read
         *      as a valid bitmap
         */
        public Bitmap loadAndScale(int maxSize, boolean resampleRequired) {
            if (mRawData == null) {
                return null;
            }

            // Guess dimensions for scaling
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inDither = false;
            opts.inPreferredConfig = Config.RGB_565;
            BitmapFactory.decodeByteArray(mRawData, 0, mRawData.length, opts);
            int sampleSize = 1;
            int width = opts.outWidth >> 1;
            int height = opts.outHeight >> 1;
            // Sampling doubles only while both halved dimensions still exceed maxSize, so the
            // shorter side is never cut below maxSize. For 1600x1200 with maxSize 300: 800x600,
            // 400x300, then stop, giving sample size 4 and a 400x300 decode.
            while ((width > maxSize) && (height > maxSize)) {
                sampleSize <<= 1;
                width >>= 1;
                height >>= 1;
            }
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            Bitmap loadedBmp = BitmapFactory.decodeByteArray(mRawData, 0, mRawData.length, opts);
            if ((loadedBmp != null) && resampleRequired) {
                loadedBmp = resample(loadedBmp, maxSize);
            }
            return loadedBmp;
        }

    }
}

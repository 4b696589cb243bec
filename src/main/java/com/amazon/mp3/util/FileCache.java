package com.amazon.mp3.util;

import com.amazon.mp3.AmazonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Cached entries are plain files in one directory on external storage, keyed by file name, and
 * evicted oldest-modified first.
 */
public class FileCache {
    private static final String TAG = FileCache.class.getSimpleName();

    private String  mCacheBase;
    private int     mMaxCount;
    private long    mMaxSizeInBytes;
    private String  mCacheTag;
    
    /**
     * A special interface to provide a callback for writing out file.
     */
    public interface CacheWriter {
        public boolean writeCacheFile(OutputStream os);
    }
    
    /**
     * Use MIN_VALUE to mean 'no cap'.
     * 
     * @param cacheTag The tag for this cache.  Indicates the data it caches.
     * @param maxCount The maximum number of entries in the cache.
     * @param maxBytes The maximum number of bytes in the cache.
     */
    public FileCache(String cacheTag, int maxCount, long maxBytes) {
        mCacheTag = cacheTag;
        // Integer.MIN_VALUE turns off a limit; any other negative value keeps every cleanup
        // deleting entries.
        mMaxCount = (maxCount == Integer.MIN_VALUE) ? Integer.MAX_VALUE : maxCount;
        // maxBytes is a long, but "no cap" is still marked by Integer.MIN_VALUE, not
        // Long.MIN_VALUE.
        mMaxSizeInBytes = (maxBytes == Integer.MIN_VALUE) ? Long.MAX_VALUE : maxBytes;
        // The cache directory name starts with a dot, so it is hidden from normal file listings.
        mCacheBase = String.format(Locale.US, "/%s/%s/" + ".%s",
                AmazonApplication.getExternalStorageAppDirectory(),
                AmazonApplication.getExternalStorageTempDirectory(),
                mCacheTag);
    }

    /**
     * Remove the least recently modified entries until the
     * cache limits are reached.  This will do a hard loop, so if concurrent operations
     * are occurring, this may loop and delete all of the cached data.
     *
     * This should be called possibly only when the cache is no longer active and
     * unavailable, and should never be called directly from the ui thread.
     */
    private synchronized void cleanupOnCurrentThread() {
        // only bother cleaning if we're over the limit.
        if(mMaxCount < count() || mMaxSizeInBytes < size()) {
            File[] cacheFiles = getCacheFiles();

            // Sort the files in order of last modified so we can pick the oldest
            // files.
            Arrays.sort(cacheFiles, new Comparator<File>() {
                public int compare(File object1, File object2) {
                    Long l1 = object1.lastModified();
                    Long l2 = object2.lastModified();
                    return l1.compareTo(l2);
                }
            });

            // iterate the files and delete them until we satisfy size and count demands
            for(File file : cacheFiles) {
                if(file.delete()) {
                    // Limits are checked again only after a successful delete; when no file can be
                    // removed the loop runs to the end and leaves the cache over its limits.
                    if(mMaxCount >= count() && mMaxSizeInBytes >= size()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * @return The path to cache data.
     * @throws DeviceNotAvailableException
     */
    private String getCacheDir() throws StorageInfo.DeviceNotAvailableException {
        // The storage root is looked up on every call, so the cache follows whichever external
        // directory is current.
        StorageInfo info = StorageInfo.getInstance();
        StringBuilder sb = new StringBuilder(info.getExternalStorageDirectory().getAbsolutePath());
        sb.append(mCacheBase);
        return sb.toString();
    }

    /**
     * Simple enumeration of the file system objects.
     * @return An array of the files and directories that represent the cache.
     */
    private File[] getCacheFiles() {
        File cacheDir;
        try {
            cacheDir = new File(getCacheDir());
        } catch(StorageInfo.DeviceNotAvailableException ignore) {
            return new File[0];
        }

        File[] cacheFiles = cacheDir.listFiles();

        // listFiles returns null when the directory is missing or unreadable; an empty array lets
        // count and size report zero.
        if(cacheFiles == null) {
            cacheFiles = new File[0];
        }
        return cacheFiles;
    }

    /**
     * Return the path for a cache object.  This will choose a location where the
     * data should naturally reside, based on the key and cache tag.
     *
     * This should be considered an internal convenience.  Using the returned path
     * is not recommended.
     *
     * @param key The cache key.
     * @return The path that represents the cache key, relative to the key and tag.
     *          Example: /sdcard/_music/.cachetag/key
     */
    private String getFilePathForKey(String key) {
        try {
            StringBuilder sb = new StringBuilder(getCacheDir());
            sb.append("/");
            sb.append(key);
            return sb.toString();
        } catch (StorageInfo.DeviceNotAvailableException e) {
            // A null path means storage is unavailable; every caller checks for it and does
            // nothing.
            return null;
        }

    }

    /**
     * Get the path to the cache location.  If it doesn't exist, create it.
     * @return False if the cache dir cannot be created.
     */
    private boolean validateCacheDir() {
        boolean result = false;
        try {
            File cache = new File(getCacheDir());
            result = true;
    
            if(!cache.exists()) {
                // mkdirs fails when the storage is read-only, so put writes nothing.
                result = cache.mkdirs();
            }
        } catch (StorageInfo.DeviceNotAvailableException e) {
            result = false;
        }

        return result;
    }

    /**
     * Request that the cache start cleanup to ensure it is within its allotted
     * limits for number of items and total size.
     *
     * @param async If true, this will spawn a new thread for the cleanup.
     */
    public void cleanup(boolean async) {
        if(async) {
            Runnable task = new Runnable() {
                public void run() {
                    cleanupOnCurrentThread();
                }
            };

            // Every async call starts its own thread; cleanups then run one at a time because
            // cleanupOnCurrentThread is synchronized.
            Thread thread = new Thread(task, TAG + " cleanup");
            thread.start();
        } else {
            cleanupOnCurrentThread();
        }
    }

    /**
     * @return The number of files in this file cache.
     */
    public int count() {
        return getCacheFiles().length;
    }

    /**
     * Return a File handle, if it exists, for a cache key.
     *
     * @param key The cache key.
     * @return A File, if a valid reference and if useable.
     */
    public File get(String key) {
        String path = getFilePathForKey(key);
        File file = null;
        if(path != null) {
            file = new File(path);
    
            if(!file.exists()) {
                file = null;
            }
        }
        return file;
    }
    
    /**
     * Return whether or not a key exists.
     *  
     * @param key The cache key
     * @return True if a valid reference exists.
     */
    public boolean has(String key) {
        String path = getFilePathForKey(key);
        
        if(path != null) {
            final File file = new File(path);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Add a file to the cache.  This call will attempt to ensure the cache
     * is initialized, cleaned, has room, and is properly locked while writing
     * to ensure the underlying file is not being accessed by another thread.
     * 
     * Events to be wary of:
     * - File::exists returns true, but the file is deleted in term of other code deleting it
     *  to clean cache
     * - you are writing to the file while another thread attempts to use it.
     *
     * @param key The cache key for the data.
     * @param writer The writer instance for providing the data to the file.
     */
    public boolean put(String key, CacheWriter writer) {
        // lock on the interned key so writers of the same key are serialized
        String internedKey = key.intern();
        synchronized (internedKey) {
            String path = null;
            try {
                path = getFilePathForKey(internedKey);
                
                if (path != null && validateCacheDir()) {
                    FileOutputStream outputStream = new FileOutputStream(path);
                    // The writer's result is returned; when it reports failure the file is removed
                    // from the cache.
                    final boolean result = writer.writeCacheFile(outputStream);
                    // If the writer throws an IOException the stream is never closed, and the
                    // partly written file stays on disk.
                    outputStream.close();
                    if (!result) {
                        new File(path).delete();
                    }
                    // A cleanup starts after every write, so the new entry is counted against the
                    // limits at once.
                    cleanup(true);
                    return result;
                }
            } catch (IOException ioe) {
                Log.error(TAG, "Error writing out file %s for key %s", internedKey, getFilePathForKey(internedKey));
            }
            return false;
        }
    }

    /**
     * Remove this key and value from the cache.
     *
     * @param key The cache key.
     */
    public void remove(String key) {
        // lock on the interned key so access to the same key is serialized
        String internedKey = key.intern();
        synchronized (internedKey) {
            File file;
            String path = getFilePathForKey(internedKey);

            if(path != null) {
                file = new File(path);
                if(file.exists()) {
                    if(!file.delete()) {
                        Log.warning(TAG, "Unable to delete cache file");
                    }
                }
            }
        }
    }

    /**
     * Total up the size of the files in the cache.
     *
     * @return The cumulative size of all files in the cache.
     */
    public long size() {
        long count = 0;
        for(File file : getCacheFiles()) {
            // Directories in the cache folder count here as well, through File.length().
            count += file.length();
        }
        return count;
    }

}

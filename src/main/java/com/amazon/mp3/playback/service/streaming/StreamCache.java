package com.amazon.mp3.playback.service.streaming;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.IoUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StorageInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Deals with caching songs locally.
 *
 */
public final class StreamCache
{
    /**
     * Singleton tracking cached stream files across an internal directory and optional external
     * ones. The size fields are static and shared by every instance.
     */
    private static final String LOGTAG = StreamCache.class.getSimpleName();

    private static StreamCache sInstance;

    private final Context mContext;
    private final SQLiteDatabase mDb;

    /** The maximum size the cache is allowed to take */
    private static long sMaxExtendedCacheSize = 0;

    /** Max size the cache is allowed to take in normal mode */
    private static long sMaxNormalCacheSize = 0;

    /** The current size of the cache taken up on disk */
    private static long sCurrentCacheSizeOnDisk = 0;

    /** The path to the "default" cache directory */
    private final String mDefaultCachePath;

    /** All paths where cached content can be stored */
    private final Set<String> mCachePaths = new HashSet<String>();


    /**
     * @param context Application context
     * @param db Database to operate on
     */
    private StreamCache(Context context, SQLiteDatabase db)
    {
        mContext = context;
        mDb = db;

        mDefaultCachePath = mContext.getCacheDir() + File.separator + "streamcache" + File.separator;
        mCachePaths.add(mDefaultCachePath);

        // External storage may be absent. The cache then uses only the internal directory.
        try {
            // Cache directories on external storage
            String base = StorageInfo.getInstance().getExternalStorageDirectory().getAbsolutePath();
            mCachePaths.add(base + File.separator + AmazonApplication.getExternalStorageAppDirectory() + File.separator + AmazonApplication.getExternalStorageTempDirectory() +
                    File.separator + ".streamcache" + File.separator);
            mCachePaths.add(base + File.separator + "amazonmp3" + File.separator + ".streamcache" + File.separator);
        } catch (StorageInfo.DeviceNotAvailableException e) {
            Log.info(LOGTAG, "External storage cache directory not available");
        }

        // Orphans are removed before measuring, so the size limits count only files the DB knows
        // about.
        clearFilesNotInDb();
        recalculateSpaceForCaching();
    }

    /**
     * Deletes all cached files that are not in db
     * We need to clear all files not in our db so that we don't have "orphans" sitting around
     * taking up space
     */
    private void clearFilesNotInDb() {
        Cursor cursor = mDb.query("CachedItems", new String[] { "local_path" },
                null, null, null, null, null);

        if(cursor != null) {
            try {
                clearFilesNotInDb(cursor);
            } finally {
                DbUtil.closeCursor(cursor);
            }
        } else {
            Log.warning(LOGTAG, "Couldn't get cursor from select all query");
        }
    }

    /**
     * Lists every file in every cache directory, then subtracts the paths recorded in the DB.
     * Whatever remains is deleted. Paths are compared as exact strings, so a DB path must match
     * the file's absolute path form.
     */
    private void clearFilesNotInDb(Cursor cursor) {
        Set<String> pathSet = new HashSet<String>();

        // get all paths in all cache dirs
        for(String cachePath : mCachePaths) {
            File cacheDir = new File(cachePath);

            File[] cached = cacheDir.listFiles();
            if(cached != null) {
                for(File c : cached) {
                    if(c != null) {
                        pathSet.add(c.getAbsolutePath());
                    }
                }
            }
        }

        // With no files on disk, nothing is done even if the DB lists paths.
        if(pathSet.size() > 0) {
            // Remove all paths in db from list of all possible paths
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    pathSet.remove(cursor.getString(cursor.getColumnIndex("local_path")));
                } while(cursor.moveToNext());

                // Every file on disk is accounted for in the DB, so nothing needs deleting.
                if(pathSet.size() <= 0) {
                    return;
                }
            }

            // Any remaining paths not removed are then orphaned and must be deleted
            for(String path : pathSet) {
                File file = new File(path);
                // A file that vanished between listing and deletion is logged as a failure as
                // well.
                if(file.exists() && file.delete()) {
                    Log.debug(LOGTAG, "Deleted file because it was not in cache DB: %s", path);
                } else {
                    Log.warning(LOGTAG, "Could not delete file");
                    Log.debug(LOGTAG, "File: %s", path);
                }
            }
        }
    }

    /**
     * Re-computes the size of the cache, in terms of how big it
     * is on disk. This is a fairly expensive operation and will access the FS.
     */
    private synchronized void computeCacheSizeOnDisk() {
        // Resets to zero and re-sums the files. Subdirectories are counted by their own length,
        // not their contents.
        sCurrentCacheSizeOnDisk = 0;

        // Calculate up the sizes of all files in all cache directories
        for(String cachePath : mCachePaths) {
            File cacheDir = new File(cachePath);

            File[] fileList = cacheDir.listFiles();
            if(fileList != null) {
                for(File file : fileList) {
                    if(file != null) {
                        sCurrentCacheSizeOnDisk = sCurrentCacheSizeOnDisk + file.length();
                    }
                }
            }
        }
        Log.verbose(LOGTAG, "Current cache size on disk: %d", sCurrentCacheSizeOnDisk);
    }

    /**
     * Computes the maximum cache size, taking into account how much space
     * is free, etc. This will access the filesystem.
     */
    private synchronized void computeMaxCacheSize() {
        // invalidate cache size in order to recalculate, in case we downloaded stuff
        computeCacheSizeOnDisk();

        // don't use over 20% for cache
        float maxPercent = 0.2f;
        float total = IoUtil.getTotalSpaceForPath(mDefaultCachePath);
        float maxBytes = total * maxPercent;

        // make sure to keep some space free and clear
        float minFreeBytes = total * 0.10f;

        // make sure most bytes are available, plus what we use in the cache
        float availableBytes = IoUtil.getFreeSpaceForPath(mDefaultCachePath) + sCurrentCacheSizeOnDisk;

        sMaxNormalCacheSize = (long)Math.min(maxBytes, availableBytes - minFreeBytes);
        // Goes negative when the disk is nearly full; clamped to zero.
        if (sMaxNormalCacheSize < 0) {
            sMaxNormalCacheSize = 0;
        }

        Log.verbose(LOGTAG, "Max cache size: %d", sMaxNormalCacheSize);
    }

    /**
     * Computes the max extended cache size, taking into account how
     * much space is free, etc. This will access the filesystem.
     */
    private synchronized void computeMaxExtendedCacheSize() {
        computeCacheSizeOnDisk();

        // Use up to 20% of the total space
        float maxPercent = 0.2f;
        float total = IoUtil.getTotalSpaceForPath(mDefaultCachePath);
        float maxBytes = total * maxPercent;

        float availableBytes = IoUtil.getFreeSpaceForPath(mDefaultCachePath) + sCurrentCacheSizeOnDisk;

        sMaxExtendedCacheSize = (long)Math.min(maxBytes, availableBytes);
        if (sMaxExtendedCacheSize < 0) {
            sMaxExtendedCacheSize = 0;
        }

        Log.verbose(LOGTAG, "Max extended cache size: %d", sMaxExtendedCacheSize);
    }

    /**
     * Get the single cache instance.
     * @param context Application context
     * @return Instance of this class
     */
    synchronized public static StreamCache getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new StreamCache(context, CacheDatabase.getWritableDatabase(context));
        }
        return sInstance;
    }

    /*
     * Returns the configured number of tracks to prefetch.
     */
    private static int getMaxPreserveFilesCountInExtenedMode() {
        return AmazonApplication.getConfiguration(
                AmazonApplication.getContext()).getInteger("amp_number_of_tracks_to_prefetch", 2);
    }

    /**
     * Keeps the running total in step after deletes without a full rescan.
     */
    private static synchronized void removeFromCacheSize(long size) {
        sCurrentCacheSizeOnDisk -= size;
    }

    /**
     * Clears the entire cache
     */
    synchronized public void clearAll() {
        Log.verbose(LOGTAG, "Clearing on-disk cache");
        // DB rows are removed before the files, then the size is recomputed from what actually
        // remains on disk.
        CacheDatabase.reset(mContext);

        for(String cachePath : mCachePaths) {
            IoUtil.deleteFilesInDirectory(cachePath);
        }
        computeCacheSizeOnDisk();
    }

    /**
     * Clears the cache of any track with the given id
     * @param trackId id of the track to clear
     */
    synchronized public void clearTrack(String trackId) {
        if(trackId == null) {
            return;
        }
        // Cache rows are keyed by the track's cirrus content URI string.
        Uri baseUri = MediaProvider.Tracks.getContentUri("cirrus", trackId);
        if(baseUri == null) {
            return;
        }

        Cursor cursor = null;
        try {
            // First, get all the track info from database
            cursor = mDb.query("CachedItems",
                    new String[] { "_id", "local_path" },
                    "content_uri=?",
                    new String[] { baseUri.toString() }, null, null, null);

            if(cursor == null || cursor.getCount() <= 0) {
                return;
            }

            // Delete all the files
            int pathCol = cursor.getColumnIndexOrThrow("local_path");
            while(cursor.moveToNext()) {
                File f = new File(cursor.getString(pathCol));

                // Properly update our current size
                long fileSize = f.length();
                // The size is subtracted only when the delete succeeded. The file length was taken
                // before deletion, because it reads 0 afterward.
                boolean deleted = FileUtil.deleteFile(f);
                if(deleted) {
                    removeFromCacheSize(fileSize);
                }

                Log.debug(LOGTAG, "Deleted cache file: %s", f.toString());
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        // Remove the references from the database in a transaction
        DbUtil.beginTransaction(mDb);
        try {
            mDb.delete("CachedItems", "content_uri=?",
                    new String[] { baseUri.toString() });
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Returns the maximum allowed size for the cache
     * @return the maximum cache size, in bytes
     */
    public long getMaxCacheSize() {
        // Recomputes from the filesystem on every call.
        computeMaxExtendedCacheSize();
        return sMaxExtendedCacheSize;
    }

    /**
     * Returns how much space in the cache is remaining. This is a limit in bytes.
     * @return a rough estimate as to how much space is left in the cache, in bytes.
     */
    public long getRemainingCacheSize() {
        computeCacheSizeOnDisk();
        // Uses the extended limit as last computed, not recomputed here, so the result can be
        // negative.
        return sMaxExtendedCacheSize - sCurrentCacheSizeOnDisk;
    }

    /**
     * Sets up the state of the cache for accurately determining
     * when we should stop.
     */
    public void recalculateSpaceForCaching() {
        computeMaxCacheSize();
        computeMaxExtendedCacheSize();
    }
}

package com.amazon.mp3.library.cache.image;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.CachePolicy;
import com.amazon.mp3.library.cache.LruCachePolicy;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ImageLoader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.task.JobListener;
import com.amazon.mp3.task.JobStack;
import com.amazon.mp3.task.JobThread;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide image cache and loader: two in-memory LRU caches keyed by ImageMetadata.makeKey,
 * plus worker threads that pull jobs from two JobStacks and report back through onComplete and
 * onFailure.
 */
public final class CacheManager implements JobListener<ImageMetadata> {
    /**
     * Not final, so anything may reassign it after the static block sets it to 256 or 500.
     */
    public static int MAX_UNSCALED_SIZE;

    public static final int DEFAULT_EXPLORE_IMAGE_SIZE;
    public static final int DEFAULT_HERO_IMAGE_SIZE;
    public static final int ALBUM_ART_THUMBNAIL_SIZE;
    public static final int GRID_VIEW_IMAGE_SIZE;
    public static final int CMS_SMALL_THUMB_GRID_SIZE;

    private static final LibraryItemFactory sLibraryFactory;
    private static final String TAG;
    private static final int LOAD_THREAD_COUNT;
    private static CacheManager sInstance;
    private static int sCacheComputedImageSize;
    private static int sMaxPrefetchSize;
    private static int sNextThreadId;

    private boolean mIsPaused;
    private final CachePolicy<String, Drawable> mCachePolicy;
    private final CachePolicy<String, Drawable> mLargeCachePolicy;

    private BroadcastReceiver mSyncEventReceiver;
    private Set<Integer> mCachedSizes;

    private JobStack<ImageMetadata> mImageLoadStack;
    private HashSet<ImageLoadThread> mLoadThreads;

    private JobStack<ImageMetadata> mCompositeLoadStack;
    private ImageLoadThread mCompositeLoadThread;

    private ImageLoaderFactory mImageLoaderFactory;

    private Set<String> mForceDefaults;

    private Runnable mMoveAllItemsToWeakCache = new Runnable() {
        @Override
        public void run() {
            // Loads are paused only when Wi-Fi is off; on Wi-Fi, queued jobs keep running while
            // the app is in the background.
            if (!ConnectivityUtil.isWifiConnected() && !mIsPaused) {
                pause();
            }
            CacheManager.this.weakenCache();
        }
    };

    static {
        if (ScreenUtil.getDeviceWidth() < 256)
            MAX_UNSCALED_SIZE = 256;
        else
            MAX_UNSCALED_SIZE = 500;

        // One and a half loaders per core, rounded: 4 cores gives 6 threads, 1 core gives 2.
        LOAD_THREAD_COUNT = Math.round(Runtime.getRuntime().availableProcessors() * 1.5f);
        sInstance = null;

        DEFAULT_EXPLORE_IMAGE_SIZE =
            AmazonApplication.getContext().getResources().getDimensionPixelSize(
                R.dimen.cms_small_image_size);

        DEFAULT_HERO_IMAGE_SIZE =
            AmazonApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.artist_detail_hero_width);

        ALBUM_ART_THUMBNAIL_SIZE =
            AmazonApplication.getContext().getResources().getDimensionPixelSize(
                R.dimen.default_listview_art_size);

        GRID_VIEW_IMAGE_SIZE =
            AmazonApplication.getContext().getResources().getDimensionPixelSize(
                R.dimen.default_gridview_art_size);

        // Reads the same dimension as GRID_VIEW_IMAGE_SIZE, so the two constants are always equal.
        CMS_SMALL_THUMB_GRID_SIZE =
            AmazonApplication.getContext().getResources().getDimensionPixelSize(
                R.dimen.default_gridview_art_size);

        sLibraryFactory = AmazonApplication.getLibraryItemFactory();
        // Stays -1 until the first instance is built, so before that every size counts as large.
        sCacheComputedImageSize = -1;
        TAG = CacheManager.class.getSimpleName();
        sMaxPrefetchSize = 64;
        sNextThreadId = 0;
    }

    public class ImageLoadThread extends JobThread<ImageMetadata> {
        private int mThreadId;

        public ImageLoadThread(final JobStack<ImageMetadata> jobStack) {
            super(jobStack);
            // The lock is the ImageLoadThread class object, so thread ids stay unique across every
            // CacheManager instance.
            synchronized (ImageLoadThread.class) {
                mThreadId = sNextThreadId++;
            }
        }

        /**
         * Runs on a worker thread and hands the job to the loader registered for the item's type.
         */
        @Override
        public void execute(JobContext<ImageMetadata> context) {
            final ImageMetadata metadata = context.getMetadata();
            final ImageLoader imageLoader =
                    mImageLoaderFactory.getImageLoader(metadata.getType());
            imageLoader.getImage(context);
        }
    }

    /**
     * This is a simple extension of LRUCachePolicy which it uses to remove elements from
     * mForceDefaults set, this is used in this case to keep the internal set of keys
     * from being an issue we clean it up when elements from the internal cache policy are
     * removed.
     */
    private class CacheManagerLruCachePolicy<K, V> extends LruCachePolicy<K, V> {
        /**
         * The isNull flag is passed straight to LruCachePolicy; the constructor gives it the
         * memory-constrained capability.
         */
        public CacheManagerLruCachePolicy(int size, boolean isNull) { super(size, isNull); }

        @Override
        protected void onElementRemoved(String namespace, K key, V element) {
            super.onElementRemoved(namespace, key, element);
            // Runs on every LRU eviction, so mForceDefaults cannot grow past the cached keys plus
            // any loads still in flight.
            mForceDefaults.remove(key);
        }
    }

    private CacheManager() {
        mIsPaused = false;
        mCachedSizes = new HashSet<Integer>();

        mImageLoadStack = new JobStack<ImageMetadata>();
        mLoadThreads = new HashSet<ImageLoadThread>();

        mCompositeLoadStack = new JobStack<ImageMetadata>();
        mCompositeLoadThread = new ImageLoadThread(mCompositeLoadStack);

        mImageLoaderFactory = ImageLoaderFactory.getInstance();

        // A concurrent set, because worker threads, UI callers and the sync receiver all touch it
        // without a shared lock.
        mForceDefaults = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

        ActivityManager manager = (ActivityManager)AmazonApplication.getContext().
                                   getSystemService(Context.ACTIVITY_SERVICE);
        boolean hasLargeHeap = false;

        if (AmazonApplication.getAppInfo() != null) {
            hasLargeHeap = (AmazonApplication.getAppInfo().flags &
                    ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        }

        // Make a fraction of the VM heap usable for caching including down scaled copies of images
        final int minTemp = hasLargeHeap ? manager.getLargeMemoryClass() : manager.getMemoryClass();
        // Heap class in MB divided by 16: a 64 MB class gives 4, and (4 + 2) * 4 = 24 MB, the
        // normal-heap cap. A 128 MB large heap gives 8, and (8 + 2) * 8 = 80, capped at 58 MB.
        float memFraction = (minTemp) / 16.0f;
        final float maxFraction = hasLargeHeap ? 58f : 24f; // Higher cap if large heap
        memFraction =  Math.min(
                (memFraction + 2) * memFraction,
                maxFraction
            );
        final int maxMemoryCacheSize = (int) (memFraction * 1024 * 1024);

        // Images larger than the bigger of the grid and list sizes go to the small large-image cache.
        final int gridSize = AmazonApplication.getContext().getResources().getDimensionPixelSize(
                R.dimen.default_gridview_art_size);
        final int listSize = AmazonApplication.getContext().getResources().getDimensionPixelSize(
                R.dimen.default_listview_art_size);

        int cacheSize = Math.max(gridSize, listSize);
        // Must run before getCachePolicy is used, because that method routes on this threshold.
        setCacheComputedImageSize(cacheSize);
        // Budgets about two bytes per pixel of a square image at the threshold size. A 200 px
        // threshold gives 200 * 200 * 2 = 80,000 bytes per entry.
        cacheSize *= cacheSize * 2;
        // Item count, not bytes. 24 MB / 80,000 = 314, plus 1 gives 315. The + 1 keeps at least
        // one slot even when a single image exceeds the budget.
        final int cacheItems = (maxMemoryCacheSize / cacheSize) + 1;
        mCachePolicy = new CacheManagerLruCachePolicy<String, Drawable>(cacheItems,
                AmazonApplication.getCapabilities().isMemoryConstrainted());
        // Sizes above the threshold share only three slots, so large images push each other out
        // quickly.
        mLargeCachePolicy = new LruCachePolicy<String, Drawable>(3, false);
        // Loader threads start inside the constructor, so the first getInstance call both spawns
        // threads and registers a receiver.
        initializeImageLoader();
        registerSyncListener();
    }

    private void broadcastLoaded(ImageMetadata metadata) {
        Intent intent = new Intent("com.amazon.mp3.library.cache.image.CacheManager.ACTION_ALBUM_ARTWORK_CACHED");
        intent.putExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_ID", metadata.getId());
        // The source extra is left out when it is null, so receivers must handle it missing.
        if (metadata.getSource() != null) intent.putExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SOURCE",
                metadata.getSource());
        intent.putExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_TYPE", metadata.getType().intValue());
        intent.putExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SIZE", metadata.getSize());
        AmazonApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Returns a cachePolicy object that retrieves from either the soft or weak cache
     * based on the image size.
     *
     * @param size Size of the requested image
     * @return cachePolicy object
     */
    private CachePolicy<String, Drawable> getCachePolicy(final int size) {
        // Every size ever requested is recorded, and the set never shrinks. prefetch with evict
        // relies on this set to find every stored variant of an image.
        synchronized (mCachedSizes) {
            mCachedSizes.add(size);
        }
        // The limit is inclusive: a size equal to the computed threshold stays in the main cache.
        if (size > sCacheComputedImageSize)
            return mLargeCachePolicy;
        else
            return mCachePolicy;
    }

    /**
     * This method returns the value for the largest dimension of the
     * downloaded image for the specific media type.
     *
     * @return the size in pixels, or 0 for unsupported types
     */
    public static int getDownloadedImageSizeByType(final ItemType type) {
        // Stays 0 for any type not listed below, after an error is logged.
        int size = 0;
        switch (type) {
            case PLAYLIST_UDO_BANNER:
            case PRIME_PLAYLIST_BANNER:
            case PRIME_PLAYLIST_TRACK:
                size = AmazonApplication.getContext().getResources().getDimensionPixelSize(
                            R.dimen.now_playing_album_art_size);
                break;
            case PLAYLIST_UDO_THUMBNAIL:
            case PRIME_PLAYLIST_THUMBNAIL:
                size = CacheManager.ALBUM_ART_THUMBNAIL_SIZE;
                break;
            default:
                Log.error(TAG, "called getDownloadedImageSizeByType with currently unsupported type: "
                            + type.name()
                            );
        }
        return size;
    }

    /**
     * Singleton pattern accessor for the cache manager.
     */
    public static synchronized CacheManager getInstance() {
        // Synchronized so that only one instance, with its threads and receiver, is ever created.
        if (sInstance == null) sInstance = new CacheManager();

        return sInstance;
    }

    /**
     * Returns the current maximum number of prefetch jobs allowed.  Default is set to 64
     *
     * @return int maxPrefetchCount which is the maximum number of prefetch jobs allowed
     */
    public static int getMaxPrefetchCount() { return sMaxPrefetchSize; }

    /**
     * Starts the thread pools for regular and composite image loading.
     * This should only need to be executed once.
     */
    private void initializeImageLoader() {
        // Every thread is created before any is started. The lock keeps pause and unpause from
        // seeing a partly filled set.
        synchronized (mLoadThreads) {
            for (int i = 0; i < LOAD_THREAD_COUNT; i++) {
                mLoadThreads.add(new ImageLoadThread(mImageLoadStack));
            }

            for (ImageLoadThread loadThread : mLoadThreads) {
                loadThread.setPriority(Thread.MIN_PRIORITY);
                loadThread.start();
            }
        }

        mCompositeLoadThread.setPriority(Thread.MIN_PRIORITY);
        mCompositeLoadThread.start();
    }

    private void prefetch(ItemType type, String source, int size, String id,
                          boolean evict, boolean prefetch)
    {
        // On memory-constrained devices nothing is prefetched, and neither does the evict branch
        // remove anything.
        if (AmazonApplication.getCapabilities().isMemoryConstrainted()) return;

        if (evict) {
            synchronized (mCachedSizes) {
                // getCachePolicy adds to mCachedSizes while this loop iterates it. This only
                // avoids a ConcurrentModificationException because each size is already in the
                // set.
                for (final Integer itemSize : mCachedSizes) {
                    getCachePolicy(itemSize).remove("TheNewImageCache",
                                            ImageMetadata.makeKey(type, source, itemSize, id));
                }
            }
        } else {
            // This branch locks mCachePolicy even when getCachePolicy returns the large cache.
            // Every cache access here shares that single lock.
            synchronized (mCachePolicy) {
                final Drawable image = getCachePolicy(size).get("TheNewImageCache",
                                        ImageMetadata.makeKey(type, source, size, id));
                if (image != null) return;
            }
        }

        // Skips loading when a file of the exact size already exists, even after evict has removed
        // the in-memory copies.
        if (hasExactOnDisk(type, source, size, id)) return;

        ImageMetadata metadata = new ImageMetadata(type, source, size, id);
        metadata.setLowPriority(prefetch);

        if (type.isComposite()) {
            // Composite images have a queue and a single thread of their own, so they never hold
            // up ordinary loads.
            mCompositeLoadStack.put(metadata, this);
        } else {
            mImageLoadStack.put(metadata, this);
        }
    }

    /**
     * Clears the set of keys forced to defaults when the sync service stops or on
     * certain sync events.
     */
    private void registerSyncListener() {
        mSyncEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A stopped sync service clears every forced-default marker, so the next get
                // retries the full load.
                if ("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED".equals(intent.getAction())) {
                    mForceDefaults.clear();
                    return;
                }

                // Only sync event types 3 and 5 clear the markers; other events, and a missing
                // extra, which reads as 0, leave them.
                int event = intent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", 0);

                if (event == 3) {
                    mForceDefaults.clear();
                } else if (event == 5) {
                    mForceDefaults.clear();
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT");
        filter.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED");
        // Registered on the application context and never unregistered, so it lives as long as the
        // singleton.
        AmazonApplication.getContext().registerReceiver(mSyncEventReceiver, filter);
    }

    /**
     * Sets the size of the image that is intended for direct caching without compression
     *
     * @param cacheComputedImageSize int size of the image in pixels that can be compressed
     */
    private static void setCacheComputedImageSize(final int cacheComputedImageSize) {
        CacheManager.sCacheComputedImageSize = cacheComputedImageSize;
    }

    /**
     * Removes all cached images from disk.  This will also cancel all currently
     * queued image jobs.
     */
    public void clearAllFromDiskCache() {
        // Pending jobs are dropped before files are deleted, so queued loads do not race the
        // removal.
        reset();

        final ImageLoaderFactory imageFactory = mImageLoaderFactory;
        for (final ItemType type : ItemType.types()) {
            final ImageLoader imageLoader = imageFactory.getImageLoader(type);
            // A null source is passed to removeAll, so files for every source of that type are
            // removed.
            if (imageLoader != null) imageLoader.removeAll(type, null);
        }

        regenerateDefaultImages();
    }

    /**
     * Removes a single cached image by id
     *
     * @param type ItemType the type of media which is associated to id
     * @param source Source
     * @param id String the id of the media whose artwork we will remove
     */
    public void clearFromDiskCache(ItemType type, String source, String id, boolean keepFile) {
        // Wraps the single id in a set so the batch overload handles it.
        final HashSet<String> novelSet = new HashSet<String>();
        novelSet.add(id);
        clearFromDiskCache(type, source, novelSet, keepFile);
    }

    /**
     * Removes all cached images from a set of ids
     *
     * @param type ItemType the type of media to determine the set of ids
     * @param source Source
     * @param ids Collection<String> the set of ids to remove
     * @param keepFile Should keep file
     */
    public void clearFromDiskCache(ItemType type, String source, Collection<String> ids, boolean keepFile) {
        final ImageLoader imageLoader = mImageLoaderFactory.getImageLoader(type);
        if(imageLoader != null) imageLoader.removeIds(type, source, ids, keepFile);
    }

    /**
     * Removes all cached images from a set of ids
     *
     * @param type ItemType the type of media to determine the set of ids
     * @param ids Collection<String> the set of ids to remove
     */
    public void clearFromDiskCache(ItemType type, Collection<String> ids, boolean keepFile) {
        clearFromDiskCache(type, null, ids, keepFile);
    }

    /**
     * Clear only the images from cache. This will not delete
     * actual image files from disk. It will only clear the memory
     * cache.
     */
    public void clearImages() {
        // Both caches are cleared under the one lock shared by all cache access, so no reader sees
        // one cleared and the other full.
        synchronized (mCachePolicy) {
            mCachePolicy.clear();
            mLargeCachePolicy.clear();
        }
        regenerateDefaultImages();
    }

    /**
     * Removes all pending image load jobs from the queue.
     */
    public void clearPendingJobs() {
        // Only queued jobs are removed; a load already running still finishes and calls
        // onComplete.
        mImageLoadStack.clearStack();
        mCompositeLoadStack.clearStack();
    }

    /**
     * Determines whether a cached image object exists if one is requested.  It will return true for
     * non-null images (true flag in the cache) and false for null images.
     *
     * @param type ItemType type of media the size and id refer to
     * @param size int size of the requested image artwork
     * @param id String the id of the media whose artwork we are querying for in the cache
     *
     * @return boolean True if an image of the passed in type and size exists in the cache
     */
    public boolean contains(ItemType type, int size, String id) {
        return contains(type, null, size, id);
    }

    /**
     * Looks only in the cache chosen by size; the disk is never checked.
     */
    public boolean contains(ItemType type, String source, int size, String id) {
        synchronized (mCachePolicy) {
            return getCachePolicy(size)
                .contains("TheNewImageCache", ImageMetadata.makeKey(type, source, size, id));
        }
    }


    /**
     * Get a piece of album artwork from the cache via a given album id
     *
     * @param type ItemType type of media the size and id refer to
     * @param size int size of the requested image artwork
     * @param id String the id of the media whose artwork we are trying to get
     *
     * @return A Drawable which represents the artwork for an individual media object
     */
    public Drawable get(ItemType type, int size, String id) {
        return get(type, null, size, id);
    }

    /**
     * Never blocks on I/O. A miss queues a load and returns the default image at once.
     */
    public Drawable get(ItemType type, String source, final int size, String id) {
        final String key = ImageMetadata.makeKey(type, source, size, id);
        Drawable rtnVal;
        synchronized (mCachePolicy) {
            rtnVal = getCachePolicy(size).get("TheNewImageCache", key);
        }

        if (rtnVal != null){
            return rtnVal;
        }

        ImageMetadata metadata = new ImageMetadata(type, source, size, id);
        // The key was already requested and has not completed, so the new job is marked
        // update-only.
        if (mForceDefaults.contains(key)){
            metadata.setUpdateOnly();
        }

        if (type.isComposite()) {
            mCompositeLoadStack.put(metadata, this);
        } else {
            mImageLoadStack.put(metadata, this);
        }
        // The key is added after the job is queued, and is removed only by onComplete with an
        // image, by LRU eviction or by the sync receiver.
        mForceDefaults.add(key);
        return getDefault(type, source, size);
    }

    /**
     * Returns the filename for the given image
     */
    public String getCacheFileName(ItemType type, String source, int size, String id) {
        // Every return path passes Profiler.end, so the begin and end calls stay paired.
        Profiler.begin("getCacheFilename");
        ImageLoader loader = mImageLoaderFactory.getImageLoader(type);
        String cacheFilename = loader.getCacheFileName(type, source, size, id);

        // Falls back to the default loader's file name when the real file is absent. A null name
        // from the type loader is returned as it is.
        if (cacheFilename != null && !new File(cacheFilename).exists()) {
            ImageLoader defaultLoader = mImageLoaderFactory.getDefaultImageLoader(type);
            cacheFilename = defaultLoader.getCacheFileName(type, null, size, id);
        }
        Profiler.end();

        return cacheFilename;
    }

    /**
     * This returns a default image for a category.
     *
     * @param type ItemType type of media the size and id refer to
     * @param size int size of the requested image artwork
     *
     * @return the corresponding Drawable.
     */
    public Drawable getDefault(ItemType type, int size) {
        return getDefault(type, null, size);
    }

    public Drawable getDefault(ItemType type, String source, int size) {
        // The id is empty, so every default for a given type, source and size is built the same
        // way.
        final ImageMetadata metadata = new ImageMetadata(type, source, size, "");
        final JobContext<ImageMetadata> context = new JobContext<ImageMetadata>(metadata);
        final ImageLoader imageLoader = mImageLoaderFactory.getDefaultImageLoader(type);
        final JobContext<ImageMetadata> rtnContext = imageLoader.getImage(context);

        return (rtnContext != null && rtnContext.getMetadata() != null) ?
               rtnContext.getMetadata().getImage() :
               null;
    }

    public Drawable getOnCurrentThread(final ItemType type, final int size, final String id,
            boolean highPriority)
    {
        return getOnCurrentThread(type, null, size, id, highPriority);
    }

    public Drawable getOnCurrentThread(final ItemType type, final String source, final int size, final String id,
                                       boolean highPriority)
    {
        return getOnCurrentThread(type, source, size, id, highPriority, true);
    }

    /**
     * Loads synchronously on the calling thread, so callers should keep it off the UI thread.
     */
    public Drawable getOnCurrentThread(final ItemType type, final String source, final int size, final String id,
            boolean highPriority, boolean drawDefaultOnFailure)
    {
        Drawable rtnVal;
        synchronized (mCachePolicy) {
            rtnVal = getCachePolicy(size).get("TheNewImageCache",
                        ImageMetadata.makeKey(type, source, size, id));
        }
        if (rtnVal != null) return rtnVal;

        ImageMetadata metadata = new ImageMetadata(type, source, size, id);
        if (!highPriority) {
            metadata.setLowPriority(true);
        }
        JobContext<ImageMetadata> context = new JobContext<ImageMetadata>(metadata);

        Drawable imageToReturn = null;

        ImageLoader imageLoader = ImageLoaderFactory.getInstance().getImageLoader(type);
        context = imageLoader.getImage(context);
        if (context != null && context.getMetadata() != null) {
            if (context.getMetadata().getImage() != null) {
                imageToReturn = context.getMetadata().getImage();
                // Stores the image through the normal completion path, as if a worker had loaded
                // it, and broadcasts unless the job is low priority.
                onComplete(context);
            } else if (context.getMetadata().getType() != ItemType.ARTIST_HERO &&
                    drawDefaultOnFailure)
            {
                // Artist hero images never fall back to a default; the caller gets null instead.
                imageLoader = mImageLoaderFactory.getDefaultImageLoader(type);
                context = imageLoader.getImage(context);
                if (context != null && context.getMetadata() != null) {
                    imageToReturn = context.getMetadata().getImage();
                }
            }
        }
        return imageToReturn;
    }

    /**
     * Determines whether an image on disk is actually the image size that is expected
     *
     * @param type ItemType type of media the size and id refer to
     * @param size int size of the requested image artwork
     * @param id String the id of the media whose artwork we are querying for
     *
     * @return boolean True if an image of the passed in type and size exists on disk
     */
    public boolean hasExactOnDisk(ItemType type, int size, String id) {
        return hasExactOnDisk(type, null, size, id);
    }

    public boolean hasExactOnDisk(ItemType type, String source, int size, String id) {
        final ImageLoaderFactory mediaFactory = ImageLoaderFactory.getInstance();
        final ImageLoader loader = mediaFactory.getImageLoader(type);

        // Matches only the requested size. hasOnDisk also accepts the loader's largest size.
        return (loader != null) ? new File(loader.getCacheFileName(type, source, size, id)).exists() :
                false;
    }

    /**
     * Determines whether an image of the correct size exists on disk
     *
     * @param type ItemType type of media the size and id refer to
     * @param size int size of the requested image artwork
     * @param id String the id of the media whose artwork we are querying for
     *
     * @return boolean True if an image of the passed in type and size exists on disk
     */
    public boolean hasOnDisk(ItemType type, int size, String id) {
        return hasOnDisk(type, null, size, id);
    }

    public boolean hasOnDisk(ItemType type, String source, int size, String id) {
        final ImageLoaderFactory mediaFactory = ImageLoaderFactory.getInstance();
        final ImageLoader loader = mediaFactory.getImageLoader(type);

        return loader != null &&
                (
                    new File(loader.getCacheFileName(type, source, size, id)).exists() ||
                    new File(loader.getCacheFileName(type, source, loader.getMaxImageSize(), id)).exists()
                );
    }

    /**
     * Starts a Handler job which will move the hard cache completely to the weak cache
     * if there hasn't been any activity in the amount of time specific to the delay.
     */
    public void onActivityPaused() {
        // After 10 s with no resume, the caches are weakened and, off Wi-Fi, loading is paused.
        AmazonApplication.getDefaultHandler().
                postDelayed(mMoveAllItemsToWeakCache, 10000L);
    }

    /**
     * Instructs the cache manager that there has been activity in the app and that we do not
     * need to move the hard cache to the weak cache
     */
    public void onActivityResumed() {
        // Cancels a pending weaken, and unpauses only when a pause actually happened.
        AmazonApplication.getDefaultHandler().removeCallbacks(mMoveAllItemsToWeakCache);
        if (mIsPaused) {
            unpause();
        }
    }

    /**
     * When an image has successfully loaded we add it to the cache manager.
     *
     * @param context Context with ImageMetadata image info about the image which has been loaded
     */
    @Override
    public void onComplete(JobContext<ImageMetadata> context) {
        ImageMetadata metadata = context.getMetadata();
        Drawable image = metadata.getImage();
        // A null image is logged only for normal-priority jobs and leaves mForceDefaults
        // unchanged, so later requests keep using the update-only path.
        if (image == null) {
            if (!metadata.isLowPriority()) {
                Log.warning(TAG, "Null image loaded for type: %s size: %s id: %s",
                        metadata.getType(), metadata.getSize(), metadata.getId());
            }
        } else {
            mForceDefaults.remove(metadata.getKey());
            // Low-priority prefetches are not kept in memory; only normal loads and precache
            // requests are stored.
            if (!(metadata.isLowPriority()) || metadata.isPrecacheRequest()) {
                synchronized (mCachePolicy) {
                    getCachePolicy(metadata.getSize()).put("TheNewImageCache", metadata.getKey(), image);
                }
            }
            // Only normal-priority loads send the artwork-cached broadcast, so prefetch and
            // precache stay silent.
            if (!metadata.isLowPriority()) broadcastLoaded(metadata);
        }
    }

    /**
     * Logs a failed image load job.
     *
     * @param context Context with ImageMetadata about the image which failed
     */
    @Override
    public void onFailure(JobContext<ImageMetadata> context) {
        ImageMetadata metadata = context.getMetadata();
        if (metadata == null) {
            Log.warning(TAG, "Image load failed: metadata returned by loader is null");
        } else {
            Log.warning(TAG, "Image load failed for type: %s size: %s id: %s",
                    metadata.getType(), metadata.getSize(), metadata.getId());
        }
    }

    /**
     * Signals to the cache manager that the activity has been paused and any pending
     * jobs should be paused until another onResume occurs
     */
    public void pause() {
        // mIsPaused is set under the same lock as unpause, so the two cannot interleave.
        synchronized (mLoadThreads) {
            for (ImageLoadThread loadThished : mLoadThreads) {
                loadThished.pause();
            }

            mIsPaused = true;
            mCompositeLoadThread.pause();
        }
    }

    /**
     * Queues the cache manager to load an image into memory.  By default it is low priority so it will never overwrite
     * a cached image
     *
     * @param type the type of the image we are getting (ie AlbumListItem)
     * @param source Source
     * @param size The size of the image we wish to load
     * @param id The id of the item for the image we are loading (ie. for an AlbumListItem it might be album id)
     */
    public void precache(ItemType type, String source, int size, String id){
        // Don't pre-cache on memory constrained devices if sync is running
        if (AmazonApplication.getCapabilities().isMemoryConstrainted() &&
                SyncService.isRunning()) {
            return;
        }

        // this happens often enough that we check it before continuing to avoid repeated calls to makeKey
        String key = ImageMetadata.makeKey(type, source, size, id);
        synchronized (mCachePolicy) {
            // This check runs before the mForceDefaults check, so an image already cached is never
            // queued again.
            if (getCachePolicy(size).contains("TheNewImageCache", key)) return;
        }

        // we also don't cache the same image twice without a clear if the image fails
        if (mForceDefaults.contains(key)) {
            return;
        }

        ImageMetadata metadata = new ImageMetadata(type, source, size, id);
        metadata.setPrecacheRequest(true);
        metadata.setLowPriority(true);
        // The key is marked before queueing, so a repeat precache is skipped until the load
        // succeeds or the marker is cleared.
        mForceDefaults.add(key);
        if (type.isComposite()) {
            mCompositeLoadStack.put(metadata, this);
        } else {
            mImageLoadStack.put(metadata, this);
        }
    }

    /**
     * Queues a low priority load of an image unless it is already cached or on disk.
     *
     * @param type the type of the image we are getting (ie AlbumListItem)
     * @param size The size of the image we wish to load
     * @param id The id of the item for the image we are loading (ie. for an AlbumListItem it might be album id)
     */
    public void prefetch(ItemType type, int size, String id, boolean evict) {
        prefetch(type, null, size, id, evict);
    }

    /**
     * Queues a low priority load of an image unless it is already cached or on disk.
     *
     * @param type the type of the image we are getting (ie AlbumListItem)
     * @param source Source
     * @param size The size of the image we wish to load
     * @param id The id of the item for the image we are loading (ie. for an AlbumListItem it might be album id)
     */
    public void prefetch(ItemType type, String source, int size, String id, boolean evict) {
        prefetch(type, source, size, id, evict, true);
    }

    /**
     * This will attempt to refresh the artwork on disk for a particular piece of media.
     * It should be manually called if you believe the album art has been updated and should
     * be refreshed.
     *
     * @param type the type of the image we are getting (ie AlbumListItem)
     * @param source Source
     * @param size The size of the image we wish to load
     * @param id The id of the item for the image we are loading (ie. for an AlbumListItem it might be album id)
     */
    public void refreshArtwork(ItemType type, String source, int size, String id) {
        // keepFile is true, so the loader decides what remains on disk. The evicting,
        // normal-priority prefetch then removes every in-memory size and reloads the image.
        clearFromDiskCache(type, source, id, true);
        prefetch(type, source, size, id, true, false);
    }

    /**
     * Forces the generation of default images.
     */
    public void regenerateDefaultImages() {
        mImageLoaderFactory.regenerateDefaultImages();
    }

    /**
     * Reset the cache manager, removing all pending and cached jobs.
     */
    public void reset(){
        clearPendingJobs();
        clearImages();
    }

    /**
     * Signals to the cache manager that the activity has been resumed and any pending
     * jobs should proceed as normal
     */
    public void unpause() {
        synchronized (mLoadThreads) {
            for (ImageLoadThread loadThished : mLoadThreads) {
                loadThished.unpause();
            }
            mCompositeLoadThread.unpause();

            mIsPaused = false;
        }
    }

    /**
     * Manually clears the current hard cache of any items. It moves them to the weak cache.
     */
    public void weakenCache() {
        // The handler is checked for null here, but onActivityPaused and onActivityResumed use it
        // without a check.
        if (AmazonApplication.getDefaultHandler() != null) {
            AmazonApplication.getDefaultHandler().removeCallbacks(mMoveAllItemsToWeakCache);
        }

        // A fresh thread is started on every call, so clearing runs off the caller and repeated
        // calls may overlap. They are serialized by the mCachePolicy lock.
        final Thread thread =
            new Thread("Clear hard cache") {
                @Override
                public void run() {
                    synchronized (mCachePolicy) {
                        mLargeCachePolicy.clear();
                        mCachePolicy.backgroundCache();
                    }
                }
            };
        thread.start();
    }
}

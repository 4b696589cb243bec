/*
 * Caches a streaming session's manifest, per-stream stat data and media fragments in a native heap
 * managed by a MemoryAllocator. Most public methods first test the volatile mMemoryAllocated flag
 * and hand the call to the FileBackedContentStore when no heap is running. begin()
 * reference-counts sessions per content and, on the first call while no heap exists, tries to
 * start the heap at shrinking sizes, switching to the file store if that fails or memory storage
 * is disabled. Writes allocate and map a native handle, copy the input stream into it in pooled
 * chunks, and record the handle in AllocationInfo under a path of integer components; reads map a
 * recorded handle again, and deletes free the handles under a shorter component path. end() drops
 * the count and shuts the heap down once no content has sessions left. mSyncObj guards the session
 * map, the allocation records and the allocator calls.
 */
package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.MediaComponentContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.config.DynamicMemoryStoreConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.ContentStoreEvent;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.resources.ResourcePool;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.amazon.avod.util.Preconditions2;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Provider;

/**
 * Stores content in native memory obtained through a {@link MemoryAllocator},
 * falling back to the {@link FileBackedContentStore} when native memory is not in use.
 */
public class MemoryBackedContentStore implements MediaComponentContentStore {
    /**
     * Native heap owner; every allocate, map, unmap and free in this class goes through it, and
     * every such call except the one in getByteBuffer runs while mSyncObj is held.
     */
    private final MemoryAllocator mAllocator;
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;
    /**
     * Receives the calls made while mMemoryAllocated is false; begin() initializes and begins it
     * whenever the chosen store type is anything other than MEMSTORE.
     */
    private final FileBackedContentStore mFileBackedStore;
    /**
     * Index from component key paths to native handles: written by allocateByteBuffer and
     * storeAndValidateStream, read by get, getChildren and contains, emptied through release, and
     * cleared by end().
     */
    private final AllocationInfo mAllocationInfo;
    /**
     * Told the native heap's used, available and maximum sizes after each heap start, allocation
     * and free, so its figures follow this store's heap.
     */
    private final DeviceResources mDeviceResources;
    /**
     * Carries the zero-copy renderer switch, which is true only while begin() has settled on
     * MEMSTORE and is reset to false on fallback and when end() frees the heap.
     */
    private final MediaDefaultConfiguration mMediaDefaultConfiguration;
    private final DynamicMemoryStoreConfig mDynamicMemoryStoreConfig;
    private final PlaybackConfig mConfig;

    /**
     * Single lock for the session counts, allocation records, allocator calls and the check flags
     * below; helpers that assert Thread.holdsLock depend on callers taking it first.
     */
    private final Object mSyncObj = new Object();
    /**
     * This flag and the next two are read from DynamicMemoryStoreConfig every time begin() starts
     * a heap, so config changes take effect only at the next heap start.
     */
    private boolean mCheckHeapVersion;
    private boolean mCheckThreadInterrupt;
    /**
     * When true, copyStream stops as soon as the content has no sessions left; when false it stops
     * only once the heap itself is no longer allocated.
     */
    private boolean mCopyStreamCheckContentActive;
    /**
     * Volatile because most public methods read it without taking mSyncObj to choose between the
     * native and file stores; it becomes true only after a successful heap start and false in
     * end()'s finally block.
     */
    private volatile boolean mMemoryAllocated = false;
    /**
     * Built with two buffers when the heap starts and set to null when end() frees it, so
     * copyStream may only run while mMemoryAllocated is true.
     */
    private ResourcePool<byte[]> mReadBufferPool;
    // We allow multiple start/end calls per content, therefore, keep a reference count map.
    private final Map<PlayableContent, Integer> mContentToSessionCountMap = Maps.newHashMap();
    /**
     * Last store type picked by begin(): MEMSTORE, FILESTORE_FALLBACK or FILESTORE; it reads
     * MEMSTORE before any begin() has run.
     */
    private ContentStoreType mContentStoreType = ContentStoreType.MEMSTORE;

    /**
     * Pool of reusable read buffers.
     */
    private static class ReadBufferResourcePool extends SurgingResourcePool<byte[]> {
        /**
         * Upper bound on the bytes copyStream requests per read; a fragment larger than this is
         * copied over several reads.
         */
        private static final int READ_BUFFER_SIZE_IN_BYTES = (int)DataUnit.KILOBYTES.toBytes(256f);

        /**
         * The pool holds poolSize entries and uses the Provider to make a new zeroed array of
         * READ_BUFFER_SIZE_IN_BYTES whenever it needs one.
         */
        public ReadBufferResourcePool(final int poolSize) {
            super(poolSize, new Provider<byte[]>() {
                @Override
                public byte[] get() {
                    return new byte[READ_BUFFER_SIZE_IN_BYTES];
                }
            });
        }
    }

    /**
     * Wires the shared singleton configs and device resources and starts with an empty
     * AllocationInfo; no native memory is reserved until begin().
     */
    public MemoryBackedContentStore(final MemoryAllocator memoryAllocator,
                                    final FileBackedContentStore fileBackedStore) {
        this(memoryAllocator, fileBackedStore, SmoothStreamingPlaybackConfig.INSTANCE, new AllocationInfo(),
                DeviceResources.getInstance(), MediaDefaultConfiguration.getInstance(),
                DynamicMemoryStoreConfig.INSTANCE, PlaybackConfig.getInstance());
    }

    /**
     * Injectable constructor; each collaborator is null-checked up front, so a missing one fails
     * with a NullPointerException that names the parameter rather than failing later during
     * playback.
     */
    MemoryBackedContentStore(final MemoryAllocator memoryAllocator,
                             final FileBackedContentStore fileBackedStore,
                             final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                             final AllocationInfo allocationInfo,
                             final DeviceResources deviceResources,
                             final MediaDefaultConfiguration mediaDefaultConfiguration,
                             final DynamicMemoryStoreConfig dynamicMemoryStoreConfig,
                             final PlaybackConfig playbackConfig) {
        this.mAllocator = Preconditions.checkNotNull(memoryAllocator, "memoryAllocator");
        this.mPlaybackConfig = Preconditions.checkNotNull(smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");
        this.mFileBackedStore = Preconditions.checkNotNull(fileBackedStore, "fileBackedStore");
        this.mAllocationInfo = Preconditions.checkNotNull(allocationInfo, "allocationInfo");
        this.mDeviceResources = Preconditions.checkNotNull(deviceResources, "deviceResources");
        this.mMediaDefaultConfiguration = Preconditions.checkNotNull(mediaDefaultConfiguration,
                "mediaDefaultConfiguration");
        this.mDynamicMemoryStoreConfig = Preconditions.checkNotNull(dynamicMemoryStoreConfig, "dynamicMemoryStoreConfig");
        this.mConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
    }

    /**
     * Replaces whatever is stored under exactly these components: under the lock it frees the old
     * handles, allocates size bytes, maps the handle, refreshes device heap stats and records the
     * handle. A MediaException becomes MEMORY_ACCESS_ERROR carrying its URL; a zero handle or a
     * null mapping becomes DISK_FULL or MEMORY_ACCESS_ERROR depending on config.
     */
    private ByteBuffer allocateByteBuffer(final int size, final int ... components) throws ContentException {
        synchronized (mSyncObj) {
            ByteBuffer outputBuffer = null;
            // Release any existing allocation for these components before allocating
            release(components);
            // Zero is the allocator's no-memory result, so a handle left at 0 means nothing was
            // mapped and the failure branch below runs.
            long handle = 0L;
            try {
                handle = mAllocator.allocate(size);
                if (handle != 0L) {
                    outputBuffer = mAllocator.map(handle);
                    mDeviceResources.setNativeHeapUsedSizeInBytes(mAllocator.getHeapUsedSizeInBytes());
                    updateNativeAvailableSize();
                }
            } catch (final MediaException e) {
                throw new ContentException(ContentError.MEMORY_ACCESS_ERROR, e, e.getUrl());
            }
            if (outputBuffer == null) {
                // The config chooses how severe an allocation failure is: DISK_FULL when native
                // failures should be fatal, MEMORY_ACCESS_ERROR otherwise; storeAndValidateStream
                // uses the same rule.
                if (mPlaybackConfig.shouldFatalOnNativeMemAllocFailures()) {
                    throw new ContentException(ContentError.DISK_FULL, "MemStore. unable to allocate native buffer");
                } else {
                    throw new ContentException(ContentError.MEMORY_ACCESS_ERROR, "MemStore. unable to allocate native buffer");

                }
            }
            // Recorded only after a successful map, so a failed allocation never leaves an entry
            // that a later load could find.
            mAllocationInfo.put(handle, components);
            return outputBuffer;
        }
    }

    /**
     * Fills bb with up to length bytes from the stream through a pooled read buffer, requesting
     * min(buffer size, bytes left) per read; if the buffer holds B bytes and length is 2.5·B, the
     * requests are B, B and then 0.5·B, though a read may return fewer. It stops early without an
     * error at end of stream, when the content or heap has gone stale, or when isAllocatorValid
     * fails.
     */
    private void copyStream(final InputStream is, final ByteBuffer bb, final int length, @Nonnull final PlayableContent content, final int expectedAllocatorVersion) throws ContentException {
        final int bufferSizeInBytes = ReadBufferResourcePool.READ_BUFFER_SIZE_IN_BYTES;
        // Borrowed from the pool that exists only while the heap is allocated, so callers must
        // have seen mMemoryAllocated as true; the finally block returns it even when the copy
        // throws.
        final byte[] readBuffer = mReadBufferPool.requestResource();
        try {
            // Copy in chunks no larger than the read buffer
            ((Buffer) bb).rewind();
            int recordsRead = 0;
            while (recordsRead < length) {
                // A short read is allowed; recordsRead grows by what actually arrived, and the
                // loop asks again for whatever is still missing.
                final int bytesRead = is.read(readBuffer, 0, Math.min(bufferSizeInBytes, length - recordsRead));
                if (bytesRead == -1) {
                    // End of stream; keep what has been copied so far
                    break;
                }
                // The lock is taken once per chunk rather than for the whole copy, so end() and
                // release can run between chunks, and every check below is repeated each time
                // before writing.
                synchronized (mSyncObj) {
                    // The config decides what counts as stale: with the check on, the content must
                    // still hold a session; with it off, it is enough that the heap has not been
                    // freed.
                    if (mCopyStreamCheckContentActive) {
                        if (!isContentActive(content)) {
                            DLog.warnf("MemStore. Skipping copyStream for stale content %s", content);
                            break;
                        }
                    } else {
                        if (!mMemoryAllocated) {
                            DLog.warnf("MemStore. Skipping copyStream for stale content %s", content);
                            break;
                        }
                    }
                    // Catches a heap that was restarted since the caller read
                    // expectedAllocatorVersion, or an interrupted thread, so bytes are never
                    // written into a mapping from an older heap.
                    if (!isAllocatorValid(expectedAllocatorVersion)) {
                        DLog.warnf("MemStore. Skipping copyStream for destroyed thread or allocator; content %s", content);
                        break;
                    }
                    // Writing past bb's capacity throws BufferOverflowException, which the handler
                    // below reports as DISK_ERROR.
                    bb.put(readBuffer, 0, bytesRead);
                }
                recordsRead += bytesRead;
            }
        } catch (final BufferOverflowException e) {
            throw new ContentException(ContentError.DISK_ERROR, e.getMessage());
        } catch (final IOException e) {
            // Read failures on the source stream are reported as NETWORK_ERROR with the stream's
            // message.
            throw new ContentException(ContentError.NETWORK_ERROR, e.getMessage());
        } finally {
            ((Buffer) bb).rewind();
            mReadBufferPool.releaseResource(readBuffer);
        }
    }

    /**
     * A missing quality level maps to bitrate 0, so fragment keys always have six components and a
     * fragment stored without a quality level can be found again the same way.
     */
    private int getBitrate(@Nullable final QualityLevel qualityLevel) {
        return (qualityLevel != null) ? qualityLevel.getBitrate() : 0;
    }

    /**
     * A chunk index of -1 means the URI has none, so the negated URI hash is used as the key
     * instead; a URI whose hash is 12345 is stored under chunk -12345.
     */
    private int getChunkIndex(@Nonnull final SmoothStreamingURI uri) {
        return (uri.getChunkIndex() == -1)
                ? uri.hashCode() * -1
                : uri.getChunkIndex();
    }

    /**
     * Each check applies only when its flag is on, so with both flags off this always returns
     * true; isInterrupted only reads the thread's interrupt status and does not clear it.
     */
    private boolean isAllocatorValid(final int expectedAllocatorVersion) {
        return (!mCheckThreadInterrupt || !Thread.currentThread().isInterrupted())
                && (!mCheckHeapVersion || mAllocator.getHeapVersion() == expectedAllocatorVersion);
    }

    /**
     * Requires mSyncObj to be held; a content counts as active while its session count is above
     * zero, and updateSessionCountForContent removes its entry once the count would reach zero.
     */
    private boolean isContentActive(@Nonnull final PlayableContent playableContent) {
        Preconditions.checkState(Thread.holdsLock(mSyncObj));
        final Integer sessionCount = mContentToSessionCountMap.get(playableContent);
        return (sessionCount != null && sessionCount > 0);
    }

    /**
     * Under the lock, asks AllocationInfo to drop the records matching these components and frees
     * each handle it hands back, refreshing heap stats after each free. A MediaException while
     * freeing is logged and not rethrown, so release never fails its callers.
     */
    private void release(final int ... components) {
        synchronized (mSyncObj) {
            mAllocationInfo.remove(new AllocationInfo.RemoveRunnable() {
                                       @Override
                                       public void run(final long handle) {
                                           try {
                                               mAllocator.free(handle);
                                               mDeviceResources.setNativeHeapUsedSizeInBytes(
                                                       mAllocator.getHeapUsedSizeInBytes());
                                               updateNativeAvailableSize();
                                           } catch (final MediaException e) {
                                               DLog.errorf("MemStore. Failed to free native allocation with: %s", e);
                                           }
                                       }
                                   },
                    components);
        }
    }

    /**
     * Validating counterpart of storeStream: it reads the heap version and allocates inside one
     * locked block, copies and validates outside it, and records the handle only in the finally
     * block while the content is active and the allocator still valid. It does not first release
     * an existing entry under the same components, and a MediaException here becomes UNKNOWN_ERROR
     * rather than MEMORY_ACCESS_ERROR.
     */
    private void storeAndValidateStream(final InputStream is, final int length, final boolean isAudio,
                                        final FragmentValidator validator, @Nonnull final PlayableContent content,
                                        @Nullable final URL url, final int ... components) throws ContentException {
        long handle;
        ByteBuffer buffer;
        int expectedAllocatorVersion;
        synchronized(mSyncObj) {
            try {
                // Read in the same locked block as the allocation, so later checks compare against
                // the heap that actually served this handle.
                expectedAllocatorVersion = mAllocator.getHeapVersion();
                handle = mAllocator.allocate(length);
                if (handle != 0L) {
                    buffer = mAllocator.map(handle);
                    mDeviceResources.setNativeHeapUsedSizeInBytes(mAllocator.getHeapUsedSizeInBytes());
                    updateNativeAvailableSize();
                } else {
                    buffer = null;
                }
            } catch (final MediaException e) {
                throw new ContentException(ContentError.UNKNOWN_ERROR, e, e.getUrl());
            }
            if (buffer == null) {
                if (mPlaybackConfig.shouldFatalOnNativeMemAllocFailures()) {
                    throw new ContentException(ContentError.DISK_FULL, "MemStore. unable to allocate native buffer");
                } else {
                    throw new ContentException(ContentError.MEMORY_ACCESS_ERROR, "MemStore. unable to allocate native buffer");
                }
            }
        }
        // Becomes true only when the validator ran and accepted the buffer; the finally block uses
        // it to decide whether to keep or free the allocation.
        boolean success = false;
        try {
            copyStream(is, buffer, length, content, expectedAllocatorVersion);
            synchronized (mSyncObj) {
                // Validation runs only if the content still holds a session and the heap is
                // unchanged; otherwise success stays false and no validation error is raised.
                if (isContentActive(content) && isAllocatorValid(expectedAllocatorVersion)) {
                    if (!validator.validate(buffer, isAudio)) {
                        // Reported as CDN_ERROR together with the fragment URL, which is null when
                        // the URL could not be formed.
                        throw new ContentException(ContentError.CDN_ERROR, "MemStore. fragment failed validation!", null, url);
                    }
                    success = true;
                }
            }
        } catch (final ContentException e) {
            // Logged with the content and rethrown unchanged; the finally block below still
            // decides whether the handle is recorded.
            DLog.warnf("MemStore. content exception session %s, %s", content, e.getMessage());
            throw e;
        } finally {
            synchronized (mSyncObj) {
                // Same active-and-valid test as above, repeated because the session or heap may
                // have ended after the validation block released the lock.
                if (isContentActive(content) && isAllocatorValid(expectedAllocatorVersion)) {
                    try {
                        // Recorded before the failure check so that release(components) below can
                        // find this handle and free it.
                        mAllocationInfo.put(handle, components);
                        if (mMemoryAllocated) {
                            // Unmapping is skipped once end() has cleared mMemoryAllocated.
                            mAllocator.unmap(buffer);
                        }
                        if (!success) {
                            DLog.warnf("MemStore. Failed to validate fragment, releasing native memory, %s", content);
                            // On a failed or skipped validation this frees the records under these
                            // components, including the handle just put, so the rejected fragment
                            // cannot be loaded.
                            release(components);
                        }
                    } catch (final MediaException e) {
                        DLog.warnf("MemStore. Failed to unmap byte buffer with %s", e);
                    }
                } else {
                    DLog.warnf("MemStore. Skipping validate fragment for stale content %s", content);
                }
            }
        }
    }

    /**
     * Stores data with no validation: the heap version is read before allocateByteBuffer replaces
     * any earlier entry under these components, then the stream is copied in and the writing
     * mapping is unmapped. The handle stays recorded however copyStream ended.
     */
    private void storeStream(final InputStream is, final int length, @Nonnull final PlayableContent content,
                             final int ... components) throws ContentException {
        int expectedAllocatorVersion = mAllocator.getHeapVersion();
        final ByteBuffer buffer = allocateByteBuffer(length, components);
        try {
            copyStream(is, buffer, length, content, expectedAllocatorVersion);
        } finally {
            synchronized(mSyncObj) {
                try {
                    // After end() has freed the heap the mapping is left alone, since there is no
                    // heap left to unmap it from.
                    if (mMemoryAllocated) {
                        mAllocator.unmap(buffer);
                    }
                } catch (final MediaException e) {
                    DLog.warnf("MemStore. Failed to unmap byte buffer with %s", e);
                }
            }
        }
    }

    /**
     * Failures to read the available size are only logged, so allocation, free and begin never
     * fail because of stats reporting.
     */
    private void updateNativeAvailableSize() {
        try {
            final int availableSize = mAllocator.getAvailableSizeInBytes();
            mDeviceResources.setNativeHeapAvailableSizeInBytes(availableSize);
        } catch (final MediaException e) {
            DLog.warnf("MemStore. Couldn't update heap available size: %s", e.getMessage());
        }
    }

    /**
     * <p>
     * Increment or decrement the session count for the provided content.
     * </p><p>
     * This method needs to be called within a lock on {@link #mSyncObj}.
     * </p>
     */
    private void updateSessionCountForContent(@Nonnull final PlayableContent content, boolean increment) {
        Preconditions.checkState(Thread.holdsLock(mSyncObj));
        Integer currentSessionCount = mContentToSessionCountMap.get(content);
        if (increment) {
            if (currentSessionCount == null) {
                currentSessionCount = 1;
                mContentToSessionCountMap.put(content, currentSessionCount);
            } else {
                mContentToSessionCountMap.put(content, ++currentSessionCount);
            }
        } else {
            if (currentSessionCount != null) {
                if (currentSessionCount == 1) {
                    mContentToSessionCountMap.remove(content);
                } else {
                    mContentToSessionCountMap.put(content, --currentSessionCount);
                }
            }
        }
    }

    /**
     * Under the lock, counts the session and, only when no heap is running, reads the check flags,
     * works out the sizes, tries to start the heap and posts a ContentStoreEvent. A later begin()
     * while the heap is up only increments the count and posts nothing.
     */
    @Override
    public void begin(final PlayableContent content, final ContentSessionType sessionType, final ContentManagementEventBus eventBus, @Nullable final ContentSessionContext sessionContext) throws ContentException {
        synchronized (mSyncObj) {
            DLog.logf("MemStore.begin() for content %s", content);
            // Allow multiple starts and ends, but keep a reference count
            updateSessionCountForContent(content, true);
            if (!mMemoryAllocated) {
                mCheckHeapVersion = mDynamicMemoryStoreConfig.getCheckHeapVersion();
                mCheckThreadInterrupt = mDynamicMemoryStoreConfig.getCheckThreadInterrupt();
                mCopyStreamCheckContentActive = mDynamicMemoryStoreConfig.getCopyStreamCheckContentActive();
                final int maxMemorySize, initialMemorySize, minSize;
                // Sizing from the session: the estimator supplies the minimum and the configured
                // gap is added on top; with an estimated minimum of 40 MB and a 20 MB gap, minSize
                // is 40 MB and both initial and max are 60 MB, all converted to bytes.
                if (mPlaybackConfig.shouldUseManifestContentStore() && sessionContext != null) {
                    final DynamicMemoryStoreEstimator estimator = new DynamicMemoryStoreEstimator(
                            sessionContext,
                            MediaQualityConfig.INSTANCE,
                            mPlaybackConfig,
                            mDynamicMemoryStoreConfig,
                            mConfig);
                    minSize = (int) DataUnit.MEGABYTES.toBytes(estimator.getNativeMemoryAllocationMinInMegabytes());
                    initialMemorySize = minSize + (int) DataUnit.MEGABYTES.toBytes(
                            mDynamicMemoryStoreConfig.getNativeMemoryAllocationGapBetweenMaxAndMinInMegabytes());
                    maxMemorySize = initialMemorySize;
                } else {
                    // Fixed sizing from config: the first attempt uses the configured maximum and
                    // the attempts stop below the configured minimum.
                    initialMemorySize = (int)DataUnit.MEGABYTES.toBytes(mPlaybackConfig.getNativeMemoryAllocationMaxInMegabytes());
                    minSize = (int)DataUnit.MEGABYTES.toBytes(mPlaybackConfig.getNativeMemoryAllocationMinInMegabytes());
                    maxMemorySize = initialMemorySize;
                }
                final int backOffSize = (int)DataUnit.MEGABYTES.toBytes(mPlaybackConfig.getNativeMemoryAllocationRetryFallbackInMegabytes());
                final int heapSpillRatioInPercents = mPlaybackConfig.getHeapSpillRatioInPercents();
                // A configured headroom of 25 percent is passed to the allocator as the fraction
                // 0.25, while the spill ratio is passed as a whole percent.
                final float heapFragHeadroomInPercents = mPlaybackConfig.getHeapFragmentationHeadroomInPercents() / 100.0f;
                final boolean reopenVram = mPlaybackConfig.getNativeMemoryAllocationReopenVramLibrary();
                // Both checks throw IllegalStateException before any allocation; a back-off of
                // zero or less would stop the retry loop from ever shrinking the size.
                Preconditions.checkState(initialMemorySize >= minSize,
                        "The starting allocation size of %s is less than the minimum allocation size of %s",
                        initialMemorySize, minSize);
                Preconditions.checkState(backOffSize > 0, "The back-off size should be greater than 0");

                final boolean canStoreContent = mPlaybackConfig.isMemoryBackedContentStoreEnabled();
                int memorySize;
                // If we aren't storing using memory, then we need to forward these events to the file-backed store since it is in use.
                if (initialMemorySize > 0 && canStoreContent) {
                    boolean allocSuccess = false;
                    memorySize = initialMemorySize;
                    // Each OutOfMemoryError shrinks the request by backOffSize until it drops
                    // below minSize: with 60 MB initial, 40 MB minimum and a 10 MB step it tries
                    // 60, 50 and 40 MB, then exits at 30 MB with allocSuccess false. A
                    // MediaException stops the loop at once with LOW_MEMORY_ERROR, and the session
                    // count incremented above stays in place.
                    while (!allocSuccess && (memorySize >= minSize)) {
                        try {
                            final int heapAllocatorFlags = mPlaybackConfig.getHeapAllocatorFlags();
                            DLog.logf("Memstore. Trying to initialize in-memory store with size %s with flags %s", memorySize, heapAllocatorFlags);
                            mAllocator.begin(memorySize,
                                    heapFragHeadroomInPercents,
                                    heapSpillRatioInPercents,
                                    heapAllocatorFlags,
                                    reopenVram);
                            allocSuccess = true;
                            // Reports the size the allocator actually reserved, read back after
                            // the heap starts, rather than the requested memorySize.
                            mDeviceResources.setNativeHeapMaxSizeInBytes(mAllocator.getHeapAllocatedSizeInBytes());
                            updateNativeAvailableSize();
                            allocSuccess = true;
                        } catch (final OutOfMemoryError e) {
                            DLog.warnf("MemStore. Failed to initialize in-memory store with size %s.", memorySize);
                            memorySize -= backOffSize;
                        } catch (final MediaException e) {
                            DLog.warnf(String.format(Locale.US, "MemStore. Failed to initialize in-memory store with size %s", memorySize));
                            throw new ContentException(ContentError.LOW_MEMORY_ERROR, String.format(Locale.US,
                                    "MemStore. Failed to initialize in-memory store with size %s", memorySize), e);
                        }
                    }

                    if (allocSuccess) {
                        // The read pool exists only while a heap is running; end() clears it
                        // together with the heap.
                        mReadBufferPool = new ReadBufferResourcePool(2);
                        mMemoryAllocated = true;
                        mContentStoreType = ContentStoreType.MEMSTORE;
                    } else {
                        // Falling back keeps playback going on disk and also posts a retriable
                        // LOW_MEMORY_ERROR so listeners learn the native heap could not be
                        // started.
                        final String diagnostic = String.format(Locale.US, "MemStore. Failed to allocate minimum required " +
                                        "memory to initialize in-memory store. minSize:%s, memorySize:%s. Switching to file-backed content store.",
                                minSize, memorySize);
                        DLog.warnf(diagnostic);
                        mContentStoreType = ContentStoreType.FILESTORE_FALLBACK;

                        final ContentException contentException = new ContentException(ContentError.LOW_MEMORY_ERROR, diagnostic);
                        eventBus.postEvent(new RetriableContentEventError(content, sessionType, contentException, 1));
                    }
                } else {
                    // Reached when memory storage is disabled or the initial size is zero;
                    // memorySize is set only so the event below has a value to report.
                    DLog.warnf("MemStore. In-memory store disabled. Using disk based content store instead.");
                    mContentStoreType = ContentStoreType.FILESTORE;
                    memorySize = initialMemorySize;
                }
                // Reports the chosen type and sizes; after a fallback memorySize is the first size
                // below minSize, such as 30 MB in the trace above, not one that was actually
                // tried.
                eventBus.postEvent(new ContentStoreEvent(content, sessionType,
                        mContentStoreType, memorySize, maxMemorySize, minSize, canStoreContent));

                if (this.mContentStoreType == ContentStoreType.MEMSTORE) {
                    mMediaDefaultConfiguration.setIsMemStoreBasedRendererZeroMemCopyAllowed(true);
                } else {
                    mMediaDefaultConfiguration.setIsMemStoreBasedRendererZeroMemCopyAllowed(false);
                    // With mMemoryAllocated still false, later calls go to the file store, so it
                    // is initialized and begun here for this first content.
                    mFileBackedStore.initialize();
                    mFileBackedStore.begin(content, sessionType, eventBus, sessionContext);
                }
            }
        }
    }

    @Override
    public void deleteAllContent(final ContentSessionType sessionType, final File storagePath) {
        // The flag is read without the lock; in memory mode only the session-type hash is passed
        // to release, so every record under that session type is dropped.
        if (!mMemoryAllocated) {
            mFileBackedStore.deleteAllContent(sessionType, storagePath);
        } else {
            release(sessionType.hashCode());
        }
    }

    @Override
    public void deleteErroredContent(final ContentSessionType sessionType,
            final File storagePath, final PlayableContent content, final String encodeId) {
        if (!mMemoryAllocated) {
            mFileBackedStore.deleteErroredContent(sessionType, storagePath, content, encodeId);
        } else {
            // In memory mode errored content is released the same way as normal content, using the
            // session type, content and encode id hashes.
            releaseContent(sessionType, storagePath, content, encodeId);
        }
    }

    @Override
    public void deleteErroredFragment(
            final ContentSessionContext sessionContext,
            final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            mFileBackedStore.deleteErroredFragment(sessionContext, smoothStreamingURI);
        } else {
            // Drops every quality of the fragment's chunk, the same as releaseFragment.
            releaseFragment(sessionContext, smoothStreamingURI);
        }
    }

    @Override
    public void deleteFragmentAtAllQualities(@Nonnull final ContentSessionType sessionType,
                                             @Nonnull final File storagePath,
                                             @Nonnull final PlayableContent content,
                                             @Nonnull final String encodeId,
                                             @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            mFileBackedStore.deleteFragmentAtAllQualities(sessionType, storagePath, content, encodeId,
                    smoothStreamingURI);
        } else {
            // Five components, without the bitrate that store calls add as a sixth, so the chunk
            // is released at every stored quality.
            release(
                    sessionType.hashCode(),
                    content.hashCode(),
                    encodeId.hashCode(),
                    smoothStreamingURI.getStream().getIndex(),
                    getChunkIndex(smoothStreamingURI)
            );
        }
    }

    @Override
    public void deleteFragmentAtQuality(@Nonnull final ContentSessionType sessionType,
                                        @Nonnull final File storagePath,
                                        @Nonnull final PlayableContent content,
                                        @Nonnull final String encodeId,
                                        final Integer bitrate,
                                        @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            mFileBackedStore.deleteFragmentAtQuality(sessionType, storagePath, content, encodeId, bitrate,
                    smoothStreamingURI);
        } else {
            // Reads the bitrate straight from the quality level rather than through getBitrate, so
            // the URI must carry a quality level here.
            release(
                    sessionType.hashCode(),
                    content.hashCode(),
                    encodeId.hashCode(),
                    smoothStreamingURI.getStream().getIndex(),
                    getChunkIndex(smoothStreamingURI),
                    smoothStreamingURI.getQualityLevel().getBitrate()
            );
        }
    }

    /**
     * Under the lock, drops one session for the content; while it is still active nothing is
     * freed. Otherwise it frees the content's records and, once no content has sessions, ends the
     * allocator and resets all heap state in a finally block so the next begin() starts a new heap
     * even if end() failed.
     */
    @Override
    public void end(final ContentSessionType sessionType, final PlayableContent content, @Nullable final String streamFormatCode) throws ContentException {
        Preconditions.checkNotNull(sessionType, "sessionType");
        Preconditions.checkNotNull(content, "content");
        synchronized (mSyncObj) {
            DLog.logf("MemStore.end() for content %s", content);
            updateSessionCountForContent(content, false);
            // The count is decremented in both modes, because the session map is kept for the file
            // store as well as for the heap.
            if (!mMemoryAllocated) {
                mFileBackedStore.end(sessionType, content, streamFormatCode);
                return;
            }
            if (isContentActive(content)) {
                DLog.logf("MemStore.end() skipping deallocation for content %s as active session/s exist.", content);
                return;
            }
            if (streamFormatCode != null) {
                // The stream format code's hash fills the third key slot, the one store calls fill
                // with the encode id hash.
                release(sessionType.hashCode(), content.hashCode(), streamFormatCode.hashCode());
            } else {
                release(sessionType.hashCode(), content.hashCode());
            }
            try {
                DLog.logf("MemStore.end() UsedSize/MaxSize: %d/%d", mAllocator.getHeapUsedSizeInBytes(), mAllocator.getHeapAllocatedSizeInBytes());
            } catch (MediaException e) {
                DLog.exceptionf(e, "unable to access memory stats");
            }
            // The map holds one entry per content with sessions, so this counts contents rather
            // than sessions.
            final int count = mContentToSessionCountMap.size();
            if (count > 0) {
                DLog.logf("MemStore.end() skipping heap release as %d active session/s exist.", count);
                return;
            }
            DLog.logf("MemStore.end() freeing heap as no active sessions exist.");
            try {
                mAllocator.end();
            } catch (MediaException e) {
                throw new ContentException(ContentError.MEMORY_ACCESS_ERROR, e);
            } finally {
                // Runs even if the allocator's end() throws, so handles from the old heap are
                // forgotten and the flag sends later calls to the file store.
                mAllocationInfo.clear();
                mMemoryAllocated = false;
                mReadBufferPool = null;
                mMediaDefaultConfiguration.setIsMemStoreBasedRendererZeroMemCopyAllowed(false);
            }
        }
    }

    @Nullable
    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionContext sessionContext, final SmoothStreamingURI smoothStreamingURI) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.getBestQualityAvailable(sessionContext, smoothStreamingURI);
        } else {
            return getBestQualityAvailable(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    smoothStreamingURI);
        }
    }

    /**
     * Looks up the chunk's stored children, which are bitrates, takes the highest and asks the
     * manifest stream for the quality level at or below it for that chunk. With stored bitrates
     * 300000 and 1500000 it asks for the level at or below 1500000; no record gives null, and an
     * empty set throws a ContentException.
     */
    @Nullable
    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionType sessionType,
                                                      final File storagePath,
                                                      final PlayableContent content,
                                                      final String encodeId,
                                                      @Nonnull final SmoothStreamingURI smoothStreamingURI) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.getBestQualityAvailable(sessionType, storagePath, content, encodeId, smoothStreamingURI);
        } else {
            synchronized (mSyncObj) {
                final Set<Integer> componentSet = mAllocationInfo.getChildren(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        smoothStreamingURI.getStream().getIndex(),
                        getChunkIndex(smoothStreamingURI));
                if (componentSet == null) {
                    return null;
                }
                // The children of a chunk are the stored bitrates; pick the highest
                int highestQualityAvailable = Integer.MIN_VALUE;
                for (final Integer quality : componentSet) {
                    highestQualityAvailable = Math.max(quality, highestQualityAvailable);
                }
                // Only an empty child set leaves the starting value in place, since any stored
                // bitrate is larger.
                if (highestQualityAvailable == Integer.MIN_VALUE) {
                    throw new ContentException("MemStore. No available bitrates.");
                }
                // The manifest lookup uses the URI's raw chunk index, not the hash-based key that
                // getChunkIndex produces for URIs without one.
                final QualityLevel qualityLevel = smoothStreamingURI.getStream()
                        .getQualityLevelLessThanEqual(
                            smoothStreamingURI.getChunkIndex(),
                            highestQualityAvailable);
                return smoothStreamingURI.getSmoothStreamingUriForQuality(qualityLevel);
            }
        }
    }

    /**
     * Does not take the lock itself; callers in this class hold mSyncObj. A zero handle from
     * AllocationInfo is treated as no record, and each call creates a new mapping that
     * releaseBuffer later unmaps.
     */
    ByteBuffer getByteBuffer(@Nonnull final int ... components) throws ContentException {
        long handle = mAllocationInfo.get(components);
        if (handle == 0L) {
            throw new ContentException("MemStore. Handle to allocate memory is invalid");
        }
        try {
            final ByteBuffer byteBuffer = mAllocator.map(handle);
            if (byteBuffer == null) {
                throw new ContentException(String.format(Locale.US, "MemStore. MemoryAllocater.map() JNI returned null, handle:%s", handle));
            }
            return byteBuffer;
        } catch (final MediaException e) {
            throw new ContentException(String.format(Locale.US, "MemStore. Failed to map the memory handle %s with %s", handle, e));
        }
    }

    @Override
    public ContentStoreType getContentStoreType(final ContentSessionType sessionType) {
        return mContentStoreType;
    }

    @Override
    public void initialize() {
        // No-op
    }

    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionContext sessionContext, final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isAnyFragmentAvailable(sessionContext, smoothStreamingURI);
        } else {
            return isAnyFragmentAvailable(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    smoothStreamingURI);
        }
    }

    /**
     * True when the chunk's five-component key has any children, that is, when at least one
     * quality of the chunk is stored.
     */
    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId, @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isAnyFragmentAvailable(sessionType, storagePath, content, encodeId, smoothStreamingURI);
        } else {
            synchronized (mSyncObj) {
                return mAllocationInfo.getChildren(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        smoothStreamingURI.getStream().getIndex(),
                        getChunkIndex(smoothStreamingURI)
                ) != null;
            }
        }
    }

    @Override
    public boolean isFragmentAvailable(final ContentSessionContext sessionContext, final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isFragmentAvailable(sessionContext, smoothStreamingURI);
        } else {
            return isFragmentAvailable(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    smoothStreamingURI);
        }
    }

    /**
     * Needs an exact six-component match, with bitrate 0 in the last slot when the URI has no
     * quality level.
     */
    @Override
    public boolean isFragmentAvailable(@Nonnull final ContentSessionType sessionType,
                                       @Nonnull final File storagePath,
                                       @Nonnull final PlayableContent content,
                                       @Nonnull final String encodeId,
                                       @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isFragmentAvailable(sessionType, storagePath, content, encodeId, smoothStreamingURI);
        } else {
            synchronized (mSyncObj) {
                return mAllocationInfo.contains(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        smoothStreamingURI.getStream().getIndex(),
                        getChunkIndex(smoothStreamingURI),
                        getBitrate(smoothStreamingURI.getQualityLevel()));
            }
        }
    }

    /**
     * The manifest key is four components ending in a fixed constant; loadManifest and
     * storeManifest use the same constant, so all three must stay identical.
     */
    @Override
    public boolean isManifestAvailable(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isManifestAvailable(sessionType, storagePath, content, encodeId);
        } else {
            synchronized (mSyncObj) {
                return mAllocationInfo.contains(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        195269199); // manifest component key
            }
        }
    }

    @Override
    public boolean isStatFileAvailable(final ContentSessionContext sessionContext, final StreamIndex streamIndex) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isStatFileAvailable(sessionContext, streamIndex);
        } else {
            return isStatFileAvailable(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    streamIndex);
        }
    }

    /**
     * Stat files are keyed by the stream index followed by a fixed constant that loadStatFile and
     * storeStatFile also use.
     */
    @Override
    public boolean isStatFileAvailable(@Nonnull final ContentSessionType sessionType,
                                       @Nonnull final File storagePath,
                                       @Nonnull final PlayableContent content,
                                       @Nonnull final String encodeId,
                                       final StreamIndex streamIndex) {
        if (!mMemoryAllocated) {
            return mFileBackedStore.isStatFileAvailable(sessionType, storagePath, content, encodeId, streamIndex);
        } else {
            synchronized (mSyncObj) {
                return mAllocationInfo.contains(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        streamIndex.getIndex(),
                        1381927440); // stat file component key
            }
        }
    }

    @Nullable
    @Override
    public ByteBuffer loadFragment(final ContentSessionContext sessionContext, final SmoothStreamingURI smoothStreamingURI) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.loadFragment(sessionContext, smoothStreamingURI);
        }
        else {
            return loadFragment(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    smoothStreamingURI);
        }
    }

    /**
     * Returns a new mapping of the stored fragment, or throws a ContentException when there is no
     * handle or the map fails; releaseBuffer is the matching call that unmaps it.
     */
    @Nullable
    @Override
    public ByteBuffer loadFragment(
            @Nonnull final ContentSessionType sessionType,
            @Nonnull final File storagePath,
            @Nonnull final PlayableContent content,
            @Nonnull final String encodeId,
            @Nonnull final SmoothStreamingURI smoothStreamingURI) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.loadFragment(sessionType, storagePath, content, encodeId, smoothStreamingURI);
        } else {
            synchronized (mSyncObj) {
                return getByteBuffer(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        smoothStreamingURI.getStream().getIndex(),
                        getChunkIndex(smoothStreamingURI),
                        getBitrate(smoothStreamingURI.getQualityLevel()));
            }
        }
    }

    @Override
    public ByteBuffer loadManifest(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.loadManifest(sessionType, storagePath, content, encodeId);
        } else {
            synchronized (mSyncObj) {
                // The lock is held across getByteBuffer so the handle cannot be freed between the
                // lookup and the map.
                return getByteBuffer(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        195269199); // manifest component key
            }
        }
    }

    @Override
    public ByteBuffer loadStatFile(final ContentSessionContext sessionContext, final StreamIndex streamIndex) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.loadStatFile(sessionContext, streamIndex);
        } else {
            return loadStatFile(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    streamIndex);
        }
    }

    @Override
    public ByteBuffer loadStatFile(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId, final StreamIndex streamIndex) throws ContentException {
        if (!mMemoryAllocated) {
            return mFileBackedStore.loadStatFile(sessionType, storagePath, content, encodeId, streamIndex);
        } else {
            synchronized (mSyncObj) {
                return getByteBuffer(
                        sessionType.hashCode(),
                        content.hashCode(),
                        encodeId.hashCode(),
                        streamIndex.getIndex(),
                        1381927440); // stat file component key
            }
        }
    }

    @Override
    public void releaseBuffer(final ContentSessionType sessionType, final ByteBuffer byteBuffer) {
        if (!mMemoryAllocated) {
            mFileBackedStore.releaseBuffer(sessionType, byteBuffer);
        } else if (byteBuffer != null) {
            try {
                synchronized (mSyncObj) {
                    mAllocator.unmap(byteBuffer);
                }
            } catch (MediaException e) {
                DLog.warnf("MemStore. Failed to unmap byte buffer with %s", e);
            }
        }
    }

    @Override
    public void releaseContent(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId) {
        // A null encode id releases everything under the session type and content, across all
        // encodes.
        if (!mMemoryAllocated) {
            mFileBackedStore.releaseContent(sessionType, storagePath, content, encodeId);
        } else {
            synchronized (mSyncObj) {
                // The prefix begins with the session-type hash, matching the keys used by stores.
                if (encodeId != null) {
                    release(sessionType.hashCode(), content.hashCode(), encodeId.hashCode());
                } else {
                    release(sessionType.hashCode(), content.hashCode());
                }
            }
        }
    }

    @Override
    public void releaseContent(
            final ContentSessionType sessionType,
            final File storagePath,
            final PlayableContent content,
            final String streamFormatCode,
            final Optional<DiskUtils.DeletionProgressListener> progressListener) {
        // The progress listener is ignored; the release happens at once through the four-argument
        // overload.
        releaseContent(sessionType, storagePath, content, streamFormatCode);
    }

    @Override
    public void releaseFragment(@Nonnull final ContentSessionContext sessionContext,
                                @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        if (!mMemoryAllocated) {
            mFileBackedStore.releaseFragment(sessionContext, smoothStreamingURI);
        } else {
            // Drops the chunk at every quality, using the same five-component key as
            // deleteFragmentAtAllQualities.
            release(
                    sessionContext.getSessionType().hashCode(),
                    sessionContext.getContent().hashCode(),
                    sessionContext.getAudioVideoUrls().getEncodeId().hashCode(),
                    smoothStreamingURI.getStream().getIndex(),
                    getChunkIndex(smoothStreamingURI)
            );
        }
    }

    @Override
    public void releaseFragmentReferences(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String streamFormatCode, final SmoothStreamingURI smoothStreamingURI) {
        // no-op
    }

    @Override
    public void storeFragment(@Nonnull final ContentSessionContext sessionContext,
                              @Nonnull final SmoothStreamingURI smoothStreamingURI,
                              @Nonnull final InputStream is,
                              final int length,
                              @Nonnull final String referenceUrl) throws ContentException {
        if (!mMemoryAllocated) {
            mFileBackedStore.storeFragment(sessionContext, smoothStreamingURI, is, length, referenceUrl);
        } else {
            storeFragment(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    smoothStreamingURI,
                    is,
                    length,
                    referenceUrl);
        }
    }

    @Override
    public void storeFragment(@Nonnull final ContentSessionType sessionType,
                              @Nonnull final File storagePath,
                              @Nonnull final PlayableContent content,
                              @Nonnull final String encodeId,
                              @Nonnull final SmoothStreamingURI smoothStreamingURI,
                              @Nonnull final InputStream is, final int length, final String referenceUrl) throws ContentException {
        // Stored under the six-component fragment key; storeStream first frees any earlier copy
        // stored under that same key.
        if (!mMemoryAllocated) {
            mFileBackedStore.storeFragment(sessionType, storagePath, content, encodeId, smoothStreamingURI, is, length, referenceUrl);
        } else {
            storeStream(
                    is,
                    length,
                    content,
                    sessionType.hashCode(),
                    content.hashCode(),
                    encodeId.hashCode(),
                    smoothStreamingURI.getStream().getIndex(),
                    getChunkIndex(smoothStreamingURI),
                    getBitrate(smoothStreamingURI.getQualityLevel()));
        }
    }

    @Override
    public void storeManifest(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId, final InputStream is, final int length, final boolean compressed) throws ContentException {
        if (!mMemoryAllocated) {
            mFileBackedStore.storeManifest(sessionType, storagePath, content, encodeId, is, length, compressed);
        } else {
            // Compressed manifests are flagged through Preconditions2, matching
            // supportsCompressedManifests reporting false in memory mode; the bytes are then
            // stored as given.
            Preconditions2.checkArgumentWeakly(!compressed,
                    "compression not currently supported in memory content store");
            storeStream(
                    is,
                    length,
                    content,
                    sessionType.hashCode(),
                    content.hashCode(),
                    encodeId.hashCode(),
                    195269199); // manifest component key
        }
    }

    @Override
    public void storeStatFile(final ContentSessionContext sessionContext, final StreamIndex streamIndex, final InputStream is, final int length) throws ContentException {
        if (!mMemoryAllocated) {
            mFileBackedStore.storeStatFile(sessionContext, streamIndex, is, length);
        } else {
            storeStatFile(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    streamIndex,
                    is,
                    length);
        }
    }

    @Override
    public void storeStatFile(final ContentSessionType sessionType, final File storagePath, final PlayableContent content, final String encodeId, final StreamIndex streamIndex, final InputStream is, final int length) throws ContentException {
        if (!mMemoryAllocated) {
            mFileBackedStore.storeStatFile(sessionType, storagePath, content, encodeId, streamIndex, is, length);
        } else {
            // Stored under the same five-component key that isStatFileAvailable and loadStatFile
            // look up.
            storeStream(
                    is,
                    length,
                    content,
                    sessionType.hashCode(),
                    content.hashCode(),
                    encodeId.hashCode(),
                    streamIndex.getIndex(),
                    1381927440); // stat file component key
        }
    }

    @Override
    public boolean supportsCompressedManifests(ContentSessionType sessionType) {
        // In memory mode compressed manifests are never supported, so callers should fetch
        // manifests uncompressed.
        if (!mMemoryAllocated) {
            return mFileBackedStore.supportsCompressedManifests(sessionType);
        } else {
            return false;
        }
    }

    @Override
    public void validateAndStoreFragment(final ContentSessionContext sessionContext, final SmoothStreamingURI smoothStreamingURI, final InputStream is, final int length, final FragmentValidator validator, final String referenceUrl) throws ContentException {
        if (!mMemoryAllocated) {
            mFileBackedStore.validateAndStoreFragment(sessionContext, smoothStreamingURI, is, length, validator, referenceUrl);
        } else {
            validateAndStoreFragment(
                    sessionContext.getSessionType(),
                    sessionContext.getStoragePath(),
                    sessionContext.getContent(),
                    sessionContext.getAudioVideoUrls().getEncodeId(),
                    smoothStreamingURI,
                    is,
                    length,
                    validator,
                    referenceUrl);
        }
    }

    @Override
    public void validateAndStoreFragment(final ContentSessionType sessionType,
                                         final File storagePath,
                                         final PlayableContent content,
                                         final String encodeId,
                                         @Nonnull final SmoothStreamingURI smoothStreamingURI,
                                         @Nonnull final InputStream is,
                                         final int length,
                                         final FragmentValidator validator,
                                         final String referenceUrl) throws ContentException {
        // Skips the work for content with no sessions before allocating anything;
        // storeAndValidateStream checks again after copying, because a session can end while the
        // copy runs outside the lock.
        if (!mMemoryAllocated) {
            mFileBackedStore.validateAndStoreFragment(
                    sessionType,
                    storagePath,
                    content,
                    encodeId,
                    smoothStreamingURI,
                    is,
                    length,
                    validator,
                    referenceUrl);
        } else {
            synchronized (mSyncObj) {
                if (!isContentActive(content)) {
                    DLog.warnf("MemStore. Skipping storeAndValidateStream of stale content %s", content.toString());
                    return;
                }
            }
            storeAndValidateStream(
                    is,
                    length,
                    smoothStreamingURI.isAudio(),
                    validator,
                    content,
                    URLUtils.nullWhenMalformed(smoothStreamingURI.getAbsoluteUrl(referenceUrl)),
                    sessionType.hashCode(),
                    content.hashCode(),
                    encodeId.hashCode(),
                    smoothStreamingURI.getStream().getIndex(),
                    getChunkIndex(smoothStreamingURI),
                    getBitrate(smoothStreamingURI.getQualityLevel()));
        }
    }
}

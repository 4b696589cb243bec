/*
 * Stores Smooth Streaming manifests, per-stream stats files and media fragments as files under a
 * per-content directory, and reads them back as ByteBuffers. Every public operation builds its
 * path from an explicit storage path, or from the implicit root for the session type plus the
 * content identifier. An audio track segment and a marketplace segment are added when present. The
 * operation then locks that path through the FileLockManager before touching DiskStorage.
 * initialize must run first: its background task builds the implicit root map, applies the
 * in-memory drive setting, wipes streaming content and opens the latch that every lock acquisition
 * waits on. loadFragment fills a shared map of loaded cache-fragment buffers, and
 * releaseFragmentReferences and releaseContent empty it.
 */
package com.amazon.avod.content.smoothstream.storage;

import android.content.Context;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.MediaComponentContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.config.FileBackedContentStoreConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.fileio.DiskFullIOException;
import com.amazon.avod.fileio.DiskIOException;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.resources.SurgingBufferPool;
import com.amazon.avod.media.framework.storage.DiskStorage;
import com.amazon.avod.media.framework.storage.FileLockManager;
import com.amazon.avod.media.framework.storage.InMemoryMountedFolder;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.URLUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A Content Store implementation that stores content in a filesystem based directory structure,
 * rooted either at an explicit storage path or at the data partition of the {@link ContentSessionType}.
 */
public class FileBackedContentStore implements MediaComponentContentStore {
    /**
     * Matches a run of digits directly followed by ".atv" at the end of a path, capturing the
     * digits. For ".../2/7/1500000.atv", group 1 is "1500000". The format call places the
     * extension after a backslash, so its leading dot is matched literally rather than as any
     * character.
     */
    private static final Pattern BITRATE_REGEX = Pattern.compile(String.format(Locale.US,
            "(\\d+)\\%s$", ".atv"));

    /**
     * Hands out read and write locks keyed by path string. Two operations only share a lock when
     * they build exactly the same string, so every caller goes through the same path builders.
     */
    private final FileLockManager mLockManager;
    private final DiskStorage mDiskStorage;
    /**
     * Counted down once, at the end of the initialize task. Every lock acquisition and
     * deleteAllContent await it, so no implicit path is resolved before mPathMap has been built.
     */
    private final CountDownLatch mInitializationLatch;
    private final FileSystem mFileSystem;
    /**
     * When true, a manifest may also be kept in a "compressed" subfolder, and that copy is checked
     * and loaded before the plain one.
     */
    private final boolean mShouldStoreCompressedManifest;
    /**
     * When true, releasing a download session removes the audio track and marketplace segments
     * from the path, so the whole content folder is deleted.
     */
    private final boolean mShouldDownloadDeleteEntireFolder;
    /**
     * In-memory drive that updateTmpfsMount mounts over the implicit STREAMING root when the
     * playback config enables it.
     */
    private final InMemoryMountedFolder mMountedFolder;
    /**
     * Supplies scratch GrowableBuffers to fragment validation. It is created here with the
     * argument 2, and each buffer taken is returned in validateAndStoreFragment's finally block.
     */
    private final SurgingBufferPool mSurgingBufferPool;
    /**
     * Buffers of loaded content-cache fragments, keyed by chunk directory path, so all bitrates of
     * one chunk share a single entry. Every access synchronizes on the map itself.
     */
    private final HashMap<String, ByteBuffer> mFragmentBufferMap;
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;
    /**
     * Last mount state applied by updateTmpfsMount. It is compared with the config so that mount
     * or unmount only runs when the setting changes.
     */
    private boolean mStoredIsInMemoryDriveEnabled = false;
    /**
     * Runs the initialize task off the caller's thread.
     */
    private final ExecutorService mExecutor;
    /**
     * Implicit root for each non-download session type. It is written once by the initialize task
     * before the latch opens and is read only after awaiting that latch. The latch gives readers a
     * view of the fully built map.
     */
    private ImmutableMap<ContentSessionType, String> mPathMap;

    /**
     * Production constructor. It wires fresh lock, disk and latch objects, the two config
     * singletons and an in-memory mount folder bound to the given context.
     */
    public FileBackedContentStore(
            @Nonnull final Context context,
            @Nonnull final FileSystem fileSystem,
            @Nonnull final ExecutorService executorService) {
        this(fileSystem,
             executorService,
             new FileLockManager(),
             new DiskStorage(),
             new CountDownLatch(1),
             SmoothStreamingPlaybackConfig.INSTANCE,
             FileBackedContentStoreConfig.INSTANCE.shouldStoreCompressedManifest(),
             FileBackedContentStoreConfig.INSTANCE.shouldDownloadDeleteEntireFolder(),
             new InMemoryMountedFolder(context),
             new HashMap<String, ByteBuffer>());
    }

    /**
     * Test seam with every collaborator injected. Each reference is null-checked, while the buffer
     * pool is always created here rather than passed in.
     */
    @VisibleForTesting
    FileBackedContentStore(@Nonnull final FileSystem fileSystem,
                           @Nonnull final ExecutorService executorService,
                           @Nonnull final FileLockManager lockManager,
                           @Nonnull final DiskStorage diskStorage,
                           @Nonnull final CountDownLatch initializationLatch,
                           @Nonnull final SmoothStreamingPlaybackConfig config,
                           final boolean shouldStoreCompressedManifest,
                           final boolean shouldDownloadDeleteEntireFolder,
                           @Nonnull final InMemoryMountedFolder mountedFolder,
                           @Nonnull final HashMap<String, ByteBuffer> fragmentBufferMap) {
        mLockManager = Preconditions.checkNotNull(lockManager, "lockManager");
        mExecutor = Preconditions.checkNotNull(executorService, "executorService");
        mDiskStorage = Preconditions.checkNotNull(diskStorage, "diskStorage");
        mInitializationLatch = Preconditions.checkNotNull(initializationLatch, "initializationLatch");
        mFileSystem = Preconditions.checkNotNull(fileSystem, "fileSystem");
        mPlaybackConfig = Preconditions.checkNotNull(config, "playbackConfig");
        mShouldStoreCompressedManifest = shouldStoreCompressedManifest;
        mShouldDownloadDeleteEntireFolder = shouldDownloadDeleteEntireFolder;
        mMountedFolder = Preconditions.checkNotNull(mountedFolder, "mountedFolder");
        mSurgingBufferPool = new SurgingBufferPool(2);
        mFragmentBufferMap = Preconditions.checkNotNull(fragmentBufferMap, "fragmentBufferMap");
    }

    /**
     * Waits for initialization, then blocks until the read lock of the chunk directory (content
     * path, stream index, chunk key) is held. The caller owns the returned lock and unlocks it in
     * a finally block.
     */
    private Lock acquireFragmentReadLock(final ContentSessionType type,
                                         final File storagePath,
                                         final PlayableContent content,
                                         final String marketplaceId,
                                         final SmoothStreamingURI uri) {
        waitForInitialization();
        final String path = buildFragmentDirectoryPath(type, storagePath, content, marketplaceId, uri);
        final Lock lock = mLockManager.getReadLock(path);
        lock.lock();
        return lock;
    }

    /**
     * Write counterpart keyed by the same chunk directory. Fragment deletion and storage take it,
     * so they exclude fragment readers of that chunk that use the same key.
     */
    private Lock acquireFragmentWriteLock(final ContentSessionType type,
                                          final File storagePath,
                                          final PlayableContent content,
                                          final String marketplaceId,
                                          final SmoothStreamingURI uri) {
        waitForInitialization();
        final String path = buildFragmentDirectoryPath(type, storagePath, content, marketplaceId, uri);
        final Lock lock = mLockManager.getWriteLock(path);
        lock.lock();
        return lock;
    }

    /**
     * Waits for initialization, then blocks until the read lock of the content path is held.
     * Fragment operations take this before any chunk lock, and stats and manifest reads take only
     * this one.
     */
    private Lock acquireReadLock(final ContentSessionType type,
                                 final File storagePath,
                                 final PlayableContent content,
                                 final String marketplaceId) {
        waitForInitialization();
        final String path = buildContentPath(type, storagePath, content, marketplaceId);
        final Lock lock = mLockManager.getReadLock(path);
        lock.lock();
        return lock;
    }

    /**
     * Write counterpart keyed by the same content path. releaseContent, storeManifest and
     * storeStatFile take it without any chunk lock.
     */
    private Lock acquireWriteLock(final ContentSessionType type,
                                  final File storagePath,
                                  final PlayableContent content,
                                  final String marketplaceId) {
        waitForInitialization();
        final String path = buildContentPath(type, storagePath, content, marketplaceId);
        final Lock lock = mLockManager.getWriteLock(path);
        lock.lock();
        return lock;
    }

    private void appendChunkPath(@Nonnull final SmoothStreamingURI uri,
                                      @Nonnull final StringBuilder pathBuilder) {
        pathBuilder.append(File.separator);
        // Chunks without an index are keyed by the negated hash of the URI
        final int chunkIndex = (uri.getChunkIndex() == -1) ? (uri.hashCode() * -1) : uri.getChunkIndex();
        pathBuilder.append(chunkIndex);
    }

    /**
     * Builds the content root. It uses the explicit storage path as given, or the implicit root
     * for the session type followed by the content's unique identifier. It then adds an audio
     * track segment when present and a marketplace segment when non-null. Example: implicit root
     * R, identifier U, track A and marketplace M give R/U/A/M; an explicit path P gives P/A/M.
     */
    private void appendContentPath(@Nullable final ContentSessionType contentSessionType,
                                        @Nullable final File storagePath,
                                        @Nonnull final PlayableContent content,
                                        final String marketplaceId,
                                        @Nonnull final StringBuilder pathBuilder) {
        // An explicit path replaces both the implicit root and the identifier segment, so the
        // caller's folder is already specific to the title.
        if (storagePath != null) {
            pathBuilder.append(storagePath.getAbsolutePath());
        } else {
            // Throws IllegalStateException for types whose isDownload is true, since those have no
            // implicit root.
            pathBuilder.append(getImplicitFilePath(contentSessionType));
            pathBuilder.append(File.separator);
            pathBuilder.append(content.getUniqueIdentifier());
        }
        final Optional<String> audioTrackId = content.getAudioTrackId();
        if (audioTrackId.isPresent()) {
            pathBuilder
                .append(File.separator)
                .append(audioTrackId.get());
        }
        // A null marketplace omits the segment. releaseContent relies on this to target the parent
        // folder of a download.
        if (marketplaceId != null) {
            pathBuilder
                    .append(File.separator)
                    .append(marketplaceId);
        }
    }

    /**
     * Appends the stream's index as one directory segment, shared by that stream's chunk
     * directories and its stats file.
     */
    private void appendStreamPath(final StreamIndex streamIndex,
                                       @Nonnull final StringBuilder pathBuilder) {
        pathBuilder.append(File.separator);
        pathBuilder.append(streamIndex.getIndex());
    }

    private String buildContentPath(@Nullable final ContentSessionType contentSessionType,
                                         @Nullable final File storagePath,
                                         @Nonnull final PlayableContent content,
                                         final String marketplaceId) {
        final StringBuilder contentPath = new StringBuilder();
        appendContentPath(contentSessionType, storagePath, content, marketplaceId, contentPath);
        return contentPath.toString();
    }

    /**
     * Chunk directory: content path, stream index, then chunk key. It holds one file per stored
     * bitrate and serves as the key for fragment locks and for the buffer map.
     */
    private String buildFragmentDirectoryPath(@Nullable final ContentSessionType contentSessionType,
                                                   @Nullable final File storagePath,
                                                   @Nonnull final PlayableContent content,
                                                   final String marketplaceId,
                                                   @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        final StringBuilder fragmentPath = new StringBuilder();
        appendContentPath(contentSessionType, storagePath, content, marketplaceId, fragmentPath);
        appendStreamPath(smoothStreamingURI.getStream(), fragmentPath);
        appendChunkPath(smoothStreamingURI, fragmentPath);
        return fragmentPath.toString();
    }

    /**
     * Full fragment file path: the chunk directory plus "<bitrate>.atv". For example, content path
     * C, stream 2, chunk 7 and bitrate 1500000 give C/2/7/1500000.atv, which BITRATE_REGEX can
     * parse back. A URI without a quality level maps to "0.atv".
     */
    private String buildFragmentPath(@Nullable final ContentSessionType contentSessionType,
                                          @Nullable final File storagePath,
                                          @Nonnull final PlayableContent content,
                                          final String marketplaceId,
                                          @Nonnull final SmoothStreamingURI smoothStreamingURI) {
        final StringBuilder fragmentPath = new StringBuilder();
        appendContentPath(contentSessionType, storagePath, content, marketplaceId, fragmentPath);
        appendStreamPath(smoothStreamingURI.getStream(), fragmentPath);
        appendChunkPath(smoothStreamingURI, fragmentPath);
        fragmentPath.append(File.separator)
                    .append(getBitrate(smoothStreamingURI.getQualityLevel()))
                    .append(".atv");
        return fragmentPath.toString();
    }

    /**
     * The manifest sits directly under the content path as manif.atv, or under a "compressed"
     * subfolder when compressed is true. Both copies can therefore exist side by side.
     */
    private String buildManifestPath(@Nullable final ContentSessionType contentSessionType,
                                          @Nullable final File storagePath,
                                          @Nonnull final PlayableContent content,
                                          final String marketplaceId,
                                          final boolean compressed) {
        final StringBuilder manifestPath = new StringBuilder();
        appendContentPath(contentSessionType, storagePath, content, marketplaceId, manifestPath);
        if (compressed) {
            manifestPath.append(File.separator).append("compressed");
        }
        manifestPath.append(File.separator)
                    .append("manif.atv");
        return manifestPath.toString();
    }

    /**
     * Stats file for one stream: content path, stream index, then stats.atv, alongside that
     * stream's chunk directories.
     */
    private String buildStatsFilePath(@Nullable final ContentSessionType contentSessionType,
                                           @Nullable final File storagePath,
                                           @Nonnull final PlayableContent content,
                                           final String marketplaceId,
                                           @Nonnull final StreamIndex streamIndex) {
        final StringBuilder bookmarkPath = new StringBuilder();
        appendContentPath(contentSessionType, storagePath, content, marketplaceId, bookmarkPath);
        appendStreamPath(streamIndex, bookmarkPath);
        bookmarkPath.append(File.separator)
                    .append("stats.atv");
        return bookmarkPath.toString();
    }

    /**
     * A missing quality level yields bitrate 0 instead of failing, which names the file "0.atv".
     */
    private int getBitrate(@Nullable final QualityLevel qualityLevel) {
        return qualityLevel != null ? qualityLevel.getBitrate() : 0;
    }

    /**
     * Resolves the implicit root for a session type. Cache types go under the global shared
     * directory and streaming types under the app files directory. Either is then suffixed with
     * the type's data partition. Download and progressive playback throw, and any other type is
     * logged and falls back to the files directory.
     */
    private String getContentStorePath(final ContentSessionType sessionType, final FileSystem fileSystem) {
        final String pathPrefix;
        switch (sessionType) {
            case LIVE_CACHE:
            case CONTENT_CACHE: {
                pathPrefix = fileSystem.getGlobalSharedFileDir().getAbsolutePath();
                break;
            }
            case STREAMING:
            case STREAMING_CONTINUOUS: {
                pathPrefix = fileSystem.getFilesDir().getAbsolutePath();
                break;
            }
            case DOWNLOAD:
            case PROGRESSIVE_PLAYBACK: {
                // These types have no implicit root, so an UnsupportedOperationException is thrown
                // instead of returning a path.
                throw new UnsupportedOperationException(
                        String.format(Locale.US,
                                      "Implicit shared file dir not supported for %s, explicit file dir must be specified",
                                      sessionType));

            }
            default: {
                DLog.errorf("Unexpected ContentSessionType %s, returning generalRootPath", sessionType);
                pathPrefix = fileSystem.getFilesDir().getAbsolutePath();
            }
        }

        // For example, prefix F and data partition D give F/D.
        return pathPrefix + File.separator + sessionType.getDataPartition();
    }

    /**
     * Rejects types whose isDownload is true; initialize skips exactly those types when filling
     * mPathMap. Any other type reads the map built by initialize.
     */
    private String getImplicitFilePath(@Nullable final ContentSessionType contentSessionType) {
        Preconditions.checkState(!contentSessionType.isDownload(), "Downloads require an explicit file path per title: %s", contentSessionType);
        return mPathMap.get(contentSessionType);
    }

    /**
     * The root is listed, and each child folder is deleted while holding a write lock keyed by
     * that child's absolute path.
     */
    private void internalDeleteAllContent(
            @Nullable final ContentSessionType contentSessionType,
            @Nullable final File storagePath) {
        // An explicit storage path is used as is; otherwise the implicit root for the type is
        // looked up.
        final String rootPath = storagePath != null
                ? storagePath.getAbsolutePath()
                : getImplicitFilePath(contentSessionType);

        for (final File folder : mDiskStorage.getChildrenOf(rootPath)) {
            final String folderPath = folder.getName();
            // Children with an empty name are skipped.
            if (Strings.isNullOrEmpty(folderPath)) {
                continue;
            }
            // Each child folder is write-locked by its absolute path only for the duration of its
            // own deletion, then unlocked before the next one.
            final Lock lock = mLockManager.getWriteLock(folder.getAbsolutePath());
            lock.lock();
            DiskUtils.deleteFile(folder);
            lock.unlock();
        }
    }

    /**
     * Keeps only the title id and trailer flag, so the returned content has no audio track and
     * paths built from it omit that segment.
     */
    private PlayableContent removeAudioTrackId(@Nonnull final PlayableContent content) {
        Preconditions.checkNotNull(content, "content");
        return new PlayableContent(content.getTitleId(), content.isTrailer(), Optional.<String>absent());
    }
    /**
     * TmpFS will be mounted if {@link SmoothStreamingPlaybackConfig#isInMemoryDriveEnabled()} is true.
     */
    private void updateTmpfsMount() {
        // The flag is read on every call, so a config change takes effect at the next begin or
        // initialize.
        final boolean isInMemoryDriveEnabled = mPlaybackConfig.isInMemoryDriveEnabled();

        if (mStoredIsInMemoryDriveEnabled != isInMemoryDriveEnabled) {
            if (isInMemoryDriveEnabled) {
                DLog.logf("Mounting tmpfs folder");
                // The mount point is the implicit STREAMING root, so only streaming content stored
                // without an explicit path lands in memory. The size comes from the config, in
                // megabytes.
                mMountedFolder.mount(getContentStorePath(ContentSessionType.STREAMING, mFileSystem),
                                     mPlaybackConfig.getInMemoryDriveSizeInMb());

                mStoredIsInMemoryDriveEnabled = true;
            } else {
                DLog.logf("Un-mounting tmpfs folder");
                mMountedFolder.unmount();

                mStoredIsInMemoryDriveEnabled = false;
            }
        }
    }

    /**
     * Blocks until the initialize task opens the latch. On interrupt it logs, restores the
     * thread's interrupt flag and returns without waiting further.
     */
    private void waitForInitialization() {
        try {
            mInitializationLatch.await();
        } catch (final InterruptedException e) {
            DLog.warnf("Interrupted while waiting for FileBackedContentStore initialization (this is unexpected but non-fatal)");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Called at the start of each session. It ignores its arguments and only re-applies the
     * in-memory drive setting.
     */
    @Override
    public void begin(final PlayableContent content,
                      final ContentSessionType contentSessionType,
                      final ContentManagementEventBus eventBus,
                      final ContentSessionContext contentSessionContext) {
        updateTmpfsMount();
    }

    /**
     * Removes every child folder under the root for the type or under the explicit path, each
     * under its own write lock.
     */
    @Override
    public void deleteAllContent(final ContentSessionType contentSessionType,
                                 @Nullable final File storagePath) {
        waitForInitialization();
        internalDeleteAllContent(contentSessionType, storagePath);
    }

    /**
     * Errored content is removed the same way releaseContent removes it, with no progress
     * listener.
     */
    @Override
    public void deleteErroredContent(final ContentSessionType contentSessionType,
                                     @Nullable final File storagePath,
                                     final PlayableContent content,
                                     final String marketplaceId) {
        releaseContent(contentSessionType, storagePath, content, marketplaceId);
    }

    /**
     * Deletes the whole chunk directory, so every stored bitrate of the chunk goes. As in every
     * context overload here, the context's encode id fills the marketplace segment.
     */
    @Override
    public void deleteErroredFragment(final ContentSessionContext contentSessionContext,
                                      final SmoothStreamingURI smoothStreamingURI) {
        deleteFragmentAtAllQualities(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
            contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
            smoothStreamingURI);
    }

    /**
     * Takes the content read lock first and then the chunk write lock, releasing them in reverse
     * order; every fragment operation uses this order. A failed deletion is logged and swallowed,
     * so callers never see it.
     */
    @Override
    public void deleteFragmentAtAllQualities(final ContentSessionType sessionType,
                                             final File storagePath,
                                             final PlayableContent playableContent,
                                             final String marketplaceId,
                                             final SmoothStreamingURI smoothStreamingURI) {
        final Lock contentLock = acquireReadLock(sessionType, storagePath, playableContent, marketplaceId);
        final Lock fragmentLock = acquireFragmentWriteLock(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);

        try {
            final String fragmentsPath = buildFragmentDirectoryPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            mDiskStorage.delete(fragmentsPath);
        } catch (final DiskIOException e) {
            DLog.warnf("Deletion of fragment %s for content %s failed with exception %s (this is unexpected but non-fatal)", smoothStreamingURI, playableContent, e);
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }

    @Override
    public void deleteFragmentAtQuality(final ContentSessionType sessionType,
                                               final File storagePath,
                                               final PlayableContent playableContent,
                                               final String marketplaceId,
                                               final Integer bitrate,
                                               final SmoothStreamingURI smoothStreamingURI) {
        // not implemented
    }

    @Override
    public void end(final ContentSessionType sessionType,
                    final PlayableContent playableContent,
                    final String marketplaceId) {
        // NO OP
    }

    /**
     * Unmounts the in-memory drive when the store is collected. Any exception is ignored, so the
     * superclass finalizer still runs.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            mMountedFolder.unmount();
        } catch (final Exception e) {
            // NO OP
        } finally {
            super.finalize();
        }
    }

    /**
     * Context overload: unpacks session type, storage path, content and encode id, then delegates.
     */
    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionContext context, final SmoothStreamingURI smoothStreamingURI) throws ContentException {
         return getBestQualityAvailable(context.getSessionType(), context.getStoragePath(), context.getContent(),
                        context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI);
    }

    /**
     * Lists the chunk directory and takes the highest bitrate parsed from the file names. It then
     * asks the stream for the best quality level at or below that bitrate for this chunk. For
     * example, files 300000.atv and 1500000.atv give a ceiling of 1500000.
     */
    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionType sessionType,
                                               final File storagePath,
                                               final PlayableContent playableContent,
                                               final String marketplaceId,
                                               final SmoothStreamingURI smoothStreamingURI)
            throws ContentException {

        final Lock contentLock = acquireReadLock(sessionType, storagePath, playableContent, marketplaceId);
        final Lock fragmentLock = acquireFragmentReadLock(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);

        try {
            final String fragmentsPath = buildFragmentDirectoryPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            final Collection<File> fragments = mDiskStorage.getChildrenOf(fragmentsPath);
            // MIN_VALUE marks "nothing found", so an empty or absent directory ends in the
            // exception below.
            int highestBitrate = Integer.MIN_VALUE;

            for (final File fragment : fragments) {
                final String path = fragment.getAbsolutePath();
                final Matcher m = BITRATE_REGEX.matcher(path);
                if (m.find()) {
                    // The group contains only digits, so parseInt receives a value such as
                    // "1500000".
                    final int bitrate = Integer.parseInt(m.group(1));
                    highestBitrate = Math.max(bitrate, highestBitrate);
                } else {
                    // This case should not be reached
                    DLog.warnf("A file was returned that was not a fragment.");
                }
            }

            if (highestBitrate == Integer.MIN_VALUE) {
                throw new ContentException("No available bitrates.");
            }
            final QualityLevel bestQuality = smoothStreamingURI.getStream().getQualityLevelLessThanEqual(smoothStreamingURI.getChunkIndex(), highestBitrate);
            // Returns a URI for the same chunk at the chosen quality, which may differ from the
            // quality requested.
            return smoothStreamingURI.getSmoothStreamingUriForQuality(bestQuality);
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }

    @Override
    public ContentStoreType getContentStoreType(final ContentSessionType sessionType) {
        // Reports the same store type for every session type.
        return ContentStoreType.FILESTORE;
    }

    /**
     * Returns the size of the stored fragment, or 0 when it cannot be read.
     */
    public int getFragmentSize(final ContentSessionType sessionType, final File storagePath, final PlayableContent playableContent,
            final String marketplaceId, final SmoothStreamingURI smoothStreamingURI) {

        final Lock contentLock = acquireReadLock(sessionType, storagePath, playableContent, marketplaceId);
        final Lock fragmentLock = acquireFragmentReadLock(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);

        try {
            // Sizes only the bitrate file named by the URI's quality level, not the whole chunk
            // directory.
            final String fragmentPath = buildFragmentPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            return mDiskStorage.getSizeOf(fragmentPath);
        } catch (final DiskIOException dce) {
            return 0;
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }

    /**
     * Returns immediately. The work runs on the executor, and every other operation blocks on the
     * latch until that work finishes.
     */
    @Override
    public void initialize() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ImmutableMap.Builder<ContentSessionType, String> builder = ImmutableMap.builder();
                for (ContentSessionType sessionType : ContentSessionType.values()) {
                    // Download types get no implicit root, which matches the check in
                    // getImplicitFilePath.
                    if (!sessionType.isDownload()) {
                        builder.put(sessionType, getContentStorePath(sessionType, mFileSystem));
                    }
                }

                // The mount is applied before streaming content is wiped, so when the drive is
                // enabled the wipe below runs against the mounted folder.
                updateTmpfsMount();

                // Published before internalDeleteAllContent, which reads the map through
                // getImplicitFilePath.
                mPathMap = builder.build();

                // Clears implicit streaming content on every start. It calls the internal method
                // directly, because the public one awaits the latch, which is only opened on the
                // next line.
                internalDeleteAllContent(ContentSessionType.STREAMING, null);
                mInitializationLatch.countDown();
            }
        });

    }

    /**
     * Context overload with the same unpacking as the other context overloads.
     */
    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionContext context, final SmoothStreamingURI smoothStreamingURI) {
        return isAnyFragmentAvailable(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI);
    }

    /**
     * Returns true when the chunk directory has any entry at any bitrate, checked under the
     * content and chunk read locks.
     */
    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionType sessionType,
                                          final File storagePath,
                                          final PlayableContent playableContent,
                                          final String marketplaceId,
                                          final SmoothStreamingURI smoothStreamingURI) {

        final Lock contentLock = acquireReadLock(sessionType, storagePath, playableContent, marketplaceId);
        final Lock fragmentLock = acquireFragmentReadLock(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);

        try {
            final String fragmentsPath = buildFragmentDirectoryPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            final Collection<File> fragments = mDiskStorage.getChildrenOf(fragmentsPath);
            return !fragments.isEmpty();
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }

    @Override
    public boolean isFragmentAvailable(final ContentSessionContext context, final SmoothStreamingURI smoothStreamingURI) {
        return isFragmentAvailable(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI);
    }

    /**
     * Checks only the exact bitrate file named by the URI's quality level, unlike
     * isAnyFragmentAvailable.
     */
    @Override
    public boolean isFragmentAvailable(final ContentSessionType contentSessionType,
                                       final File storagePath,
                                       final PlayableContent content,
                                       final String marketplaceId,
                                       final SmoothStreamingURI smoothStreamingURI) {

        final Lock contentLock = acquireReadLock(contentSessionType, storagePath, content, marketplaceId);
        final Lock fragmentLock = acquireFragmentReadLock(contentSessionType, storagePath, content, marketplaceId, smoothStreamingURI);

        try {
            final String fragmentPath = buildFragmentPath(contentSessionType, storagePath, content, marketplaceId, smoothStreamingURI);
            return mDiskStorage.contains(fragmentPath);
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }

    @Override
    public boolean isManifestAvailable(final ContentSessionType contentSessionType,
                                       @Nullable final File storagePath,
                                       @Nonnull final PlayableContent content,
                                       final String marketplaceId) {

        final Lock contentLock = acquireReadLock(contentSessionType, storagePath, content, marketplaceId);
        try {
            // When compressed storage is enabled, a compressed copy alone is enough. Otherwise, or
            // when that copy is absent, the plain manifest decides.
            if (mShouldStoreCompressedManifest &&
                    mDiskStorage.contains(buildManifestPath(contentSessionType, storagePath, content, marketplaceId, true))) {
                return true;
            }
            return mDiskStorage.contains(buildManifestPath(contentSessionType, storagePath, content, marketplaceId, false));
        } finally {
            contentLock.unlock();
        }
    }

    @Override
    public boolean isStatFileAvailable(final ContentSessionContext context, final StreamIndex streamIndex) {
        return isStatFileAvailable(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), streamIndex);
    }

    /**
     * Takes only the content read lock, because stats files sit outside any chunk directory.
     */
    @Override
    public boolean isStatFileAvailable(final ContentSessionType contentSessionType,
                                       final File storagePath,
                                       final PlayableContent content,
                                       final String marketplaceId,
                                       final StreamIndex streamIndex) {

        final Lock contentLock = acquireReadLock(contentSessionType, storagePath, content, marketplaceId);
        try {
            final String statsPath = buildStatsFilePath(contentSessionType, storagePath, content, marketplaceId, streamIndex);
            return mDiskStorage.contains(statsPath);
        } finally {
            contentLock.unlock();
        }
    }

    @Override
    public ByteBuffer loadFragment(final ContentSessionContext context, final SmoothStreamingURI smoothStreamingURI)
            throws ContentException {
        return loadFragment(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI);
    }

    /**
     * Reads the fragment file whole into a newly allocated direct buffer sized by getFragmentSize.
     * It fails with DISK_ERROR when the number of bytes copied differs from that size. When the
     * config enables the map, content-cache loads are also recorded in it.
     */
    @Override
    public ByteBuffer loadFragment(final ContentSessionType sessionType,
                                          final File storagePath,
                                          final PlayableContent playableContent,
                                          final String marketplaceId,
                                          final SmoothStreamingURI smoothStreamingURI) throws ContentException {
        final Lock contentLock = acquireReadLock(sessionType, storagePath, playableContent, marketplaceId);
        final Lock fragmentLock = acquireFragmentReadLock(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);

        try {
            // getFragmentSize takes the same content and chunk read locks again while these are
            // held, and yields 0 when the size cannot be read.
            final int fileSize = getFragmentSize(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            final ByteBuffer buffer = ByteBuffer.allocateDirect(fileSize);
            final String path = buildFragmentPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            final int bytesWrittenToBuffer = mDiskStorage.loadToBuffer(path, buffer);
            // For example, a 4096-byte file of which only 4000 bytes were copied fails here rather
            // than returning a partial fragment.
            if (bytesWrittenToBuffer != fileSize) {
                throw new ContentException(ContentException.ContentError.DISK_ERROR, String.format(Locale.US, "Could not copy entire fragment to buffer, fragment size: %d, bytes copied to buffer: %d", fileSize, bytesWrittenToBuffer));
            }

            // Only content-cache sessions are recorded, and only when the playback config enables
            // the map.
            if (mPlaybackConfig.getIsFilebackedContentStoreMapNeeded() && sessionType == ContentSessionType.CONTENT_CACHE) {
                synchronized (mFragmentBufferMap) {
                    // Keyed by the chunk directory, so a later load of another bitrate of the same
                    // chunk replaces this entry. releaseFragmentReferences removes it using the
                    // same key.
                    mFragmentBufferMap.put(buildFragmentDirectoryPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI), buffer);
                }
            }

            return buffer;
        } catch (final DiskIOException e) {
            // Disk failures surface as DISK_ERROR with the original cause kept.
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }

    /**
     * Prefers the compressed manifest when it is enabled and present, and otherwise reads the
     * plain one. Either way the bytes are wrapped into a heap buffer without copying.
     */
    @Override
    public ByteBuffer loadManifest(final ContentSessionType sessionType,
                                   @Nullable final File storagePath,
                                   @Nonnull final PlayableContent content,
                                   final String marketplaceId) throws ContentException {

        final Lock contentLock = acquireReadLock(sessionType, storagePath, content, marketplaceId);
        try {
            if (mShouldStoreCompressedManifest) {
                final String path = buildManifestPath(sessionType, storagePath, content, marketplaceId, true);
                if (mDiskStorage.contains(path)) {
                    // Passes true for the compressed copy here and false for the plain copy below.
                    final byte[] compressedManifest = mDiskStorage.getByteArray(path, true);
                    return ByteBuffer.wrap(compressedManifest);
                }
            }

            final String path = buildManifestPath(sessionType, storagePath, content, marketplaceId, false);
            final byte[] manifest = mDiskStorage.getByteArray(path, false);
            return ByteBuffer.wrap(manifest);
        } catch (final DiskIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        } finally {
            contentLock.unlock();
        }
    }

    @Override
    public ByteBuffer loadStatFile(final ContentSessionContext context, final StreamIndex streamIndex)
            throws ContentException {
        return loadStatFile(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), streamIndex);
    }

    /**
     * Reads the stream's whole stats file into a wrapped heap buffer under the content read lock,
     * mapping disk failures to DISK_ERROR.
     */
    @Override
    public ByteBuffer loadStatFile(final ContentSessionType contentSessionType,
                                   @Nullable final File storagePath,
                                   @Nonnull final PlayableContent content,
                                   final String marketplaceId,
                                   @Nonnull final StreamIndex streamIndex) throws ContentException {

        final Lock contentLock = acquireReadLock(contentSessionType, storagePath, content, marketplaceId);

        try {
            final String path = buildStatsFilePath(contentSessionType, storagePath, content, marketplaceId, streamIndex);
            final byte[] bytes = mDiskStorage.getByteArray(path, false);
            return ByteBuffer.wrap(bytes);
        } catch (final DiskIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        } finally {
            contentLock.unlock();
        }
    }


    /**
     * Loaded buffers are not pooled, so there is nothing to return on release.
     */
    @Override
    public void releaseBuffer(final ContentSessionType sessionType, final ByteBuffer buffer) {
        // Buffers are left to the garbage collector.
    }

    /**
     * Removes all stored files of the content without progress reporting.
     */
    @Override
    public void releaseContent(final ContentSessionType sessionType,
                               @Nullable final File storagePath,
                               final PlayableContent playableContent,
                               final String marketplaceId) {
        releaseContent(sessionType, storagePath, playableContent, marketplaceId, Optional.<DiskUtils.DeletionProgressListener>absent());
    }

    /**
     * Deletes the content path tree under its write lock, logging rather than throwing on disk
     * failure. For downloads with mShouldDownloadDeleteEntireFolder set, the parameters are
     * reassigned first. For example, explicit path P with track A and marketplace M normally
     * deletes P/A/M, but in that case deletes P itself.
     */
    @Override
    public void releaseContent(final ContentSessionType sessionType,
                               @Nullable File storagePath,
                               PlayableContent playableContent,
                               String marketplaceId,
                               Optional<DiskUtils.DeletionProgressListener> deletionProgressListenerOptional) {
        if (mShouldDownloadDeleteEntireFolder && ContentSessionType.isDownloadSession(sessionType)) {
            playableContent = removeAudioTrackId(playableContent);

            // Drop the audio track and the last path segment so the whole folder of the download is deleted.
            marketplaceId = null;
        }

        final Lock lock = acquireWriteLock(sessionType, storagePath, playableContent, marketplaceId);
        try {
            // With all segments present, only this track's or marketplace's folder is removed, and
            // sibling folders are left in place.
            final String fragmentsPath = buildContentPath(sessionType, storagePath, playableContent, marketplaceId);
            mDiskStorage.delete(fragmentsPath, deletionProgressListenerOptional);
        } catch (final DiskIOException e) {
            DLog.warnf("Deletion of content %s failed with exception %s (this is unexpected but non-fatal)", playableContent, e);
        } finally {
            // Runs even when deletion failed. Releasing any streaming session drops every recorded
            // buffer, not just the entries for this content.
            if (mPlaybackConfig.getIsFilebackedContentStoreMapNeeded() && ContentSessionType.isStreamingSession(sessionType)) {
                synchronized (mFragmentBufferMap) {
                    mFragmentBufferMap.clear();
                }
            }
            lock.unlock();
        }
    }

    /**
     * Deletes the chunk's files at all bitrates, then forgets the buffer recorded for that chunk.
     */
    @Override
    public void releaseFragment(final ContentSessionContext context, final SmoothStreamingURI smoothStreamingURI) {
        deleteFragmentAtAllQualities(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI);
        releaseFragmentReferences(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI);
    }

    /**
     * Does nothing unless the buffer map is enabled. Only the in-memory map is touched, so no path
     * lock is taken.
     */
    @Override
    public void releaseFragmentReferences(final ContentSessionType sessionType,
                                          final File storagePath,
                                          final PlayableContent playableContent,
                                          final String marketplaceId,
                                          final SmoothStreamingURI smoothStreamingURI) {
        if (mPlaybackConfig.getIsFilebackedContentStoreMapNeeded()) {
            final String fragmentDirectoryPath = buildFragmentDirectoryPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            synchronized (mFragmentBufferMap) {
                mFragmentBufferMap.remove(fragmentDirectoryPath);
            }
        }
    }

    /**
     * Context overload that unpacks the context and delegates with the same stream, size and base
     * URL.
     */
    @Override
    public void storeFragment(final ContentSessionContext context,
                                        final SmoothStreamingURI smoothStreamingURI,
                                        final InputStream inputStream,
                                        final int fragmentSize,
                                        final String baseUrl) throws ContentException {
        storeFragment(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI, inputStream, fragmentSize, baseUrl);
    }

    /**
     * Streams the fragment into its bitrate file under the content read lock and the chunk write
     * lock. Other bitrates of the same chunk are stored as separate files in that directory.
     */
    @Override
    public void storeFragment(final ContentSessionType sessionType,
                                        final File storagePath,
                                        final PlayableContent playableContent,
                                        final String marketplaceId,
                                        final SmoothStreamingURI smoothStreamingURI,
                                        final InputStream inputStream,
                                        final int fragmentSize,
                                        final String baseUrl) throws ContentException {
        final Lock contentLock = acquireReadLock(sessionType, storagePath, playableContent, marketplaceId);
        final Lock fragmentLock = acquireFragmentWriteLock(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);

        try {
            final String path = buildFragmentPath(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI);
            // Passes the expected length to DiskStorage along with the source stream.
            mDiskStorage.putInputStream(path, inputStream, fragmentSize);
        } catch (final DiskFullIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_FULL, e.getMessage(), e);
        } catch (final DiskIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        } catch (final IOException e) {
            throw new ContentException(ContentException.ContentError.NETWORK_ERROR, e.getMessage(), e);
        } finally {
            fragmentLock.unlock();
            contentLock.unlock();
        }
    }


    /**
     * Writes the manifest, plain or compressed according to the flag, under the content write
     * lock. It uses the same error mapping as storeFragment.
     */
    @Override
    public void storeManifest(final ContentSessionType sessionType,
                              @Nullable final File storagePath,
                              @Nonnull final PlayableContent content,
                              final String marketplaceId,
                              final InputStream input,
                              final int length,
                              final boolean compressed) throws ContentException {

        final Lock lock = acquireWriteLock(sessionType, storagePath, content, marketplaceId);

        try {
            final String path = buildManifestPath(sessionType, storagePath, content, marketplaceId, compressed);
            mDiskStorage.putInputStream(path, input, length);
        } catch (final DiskFullIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_FULL, e.getMessage(), e);
        } catch (final DiskIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        } catch (final IOException e) {
            throw new ContentException(ContentException.ContentError.NETWORK_ERROR, e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Context overload that unpacks the context and delegates with the same stream and length.
     */
    @Override
    public void storeStatFile(final ContentSessionContext context,
                                        final StreamIndex streamIndex,
                                        final InputStream input,
                                        final int length) throws ContentException {

        storeStatFile(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), streamIndex, input, length);
    }

    /**
     * Writes the stream's stats file under the content write lock rather than a chunk lock, with
     * the same error mapping as storeFragment.
     */
    @Override
    public void storeStatFile(final ContentSessionType contentSessionType,
                              final File storagePath,
                              final PlayableContent content,
                              final String marketplaceId,
                              final StreamIndex streamIndex,
                              final InputStream inputStream,
                              final int length) throws ContentException {

        final Lock lock = acquireWriteLock(contentSessionType, storagePath, content, marketplaceId);

        try {
            final String bookmarkPath = buildStatsFilePath(contentSessionType, storagePath, content, marketplaceId, streamIndex);
            mDiskStorage.putInputStream(bookmarkPath, inputStream, length);
        } catch (final DiskFullIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_FULL, e.getMessage(), e);
        } catch (final DiskIOException e) {
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        } catch (final IOException e) {
            throw new ContentException(ContentException.ContentError.NETWORK_ERROR, e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean supportsCompressedManifests(final ContentSessionType contentSessionType) {
        // Follows the configured flag for every session type.
        return mShouldStoreCompressedManifest;
    }

    /**
     * Context overload that unpacks the context and delegates with the same validator and base
     * URL.
     */
    @Override
    public void validateAndStoreFragment(final ContentSessionContext context,
                                         final SmoothStreamingURI smoothStreamingURI,
                                         final InputStream inputStream,
                                         final int fragmentSize,
                                         final FragmentValidator fragmentValidator,
                                         final String baseUrl) throws ContentException {
        validateAndStoreFragment(context.getSessionType(), context.getStoragePath(), context.getContent(),
                context.getAudioVideoUrls().getEncodeId(), smoothStreamingURI, inputStream, fragmentSize, fragmentValidator, baseUrl);
    }

    /**
     * Wraps the input in a stream opened by the validator, which uses a pooled scratch buffer and
     * the fragment's audio flag. The wrapped stream is then stored through storeFragment. A URI
     * whose absolute URL is malformed is passed to the validator as null.
     */
    @Override
    public void validateAndStoreFragment(final ContentSessionType sessionType,
                                         final File storagePath,
                                         final PlayableContent playableContent,
                                         final String marketplaceId,
                                         final SmoothStreamingURI smoothStreamingURI,
                                         final InputStream inputStream,
                                         final int fragmentSize,
                                         final FragmentValidator fragmentValidator,
                                         final String baseUrl) throws ContentException {
        // Validate the fragment
        final GrowableBuffer buffer = mSurgingBufferPool.requestResource();
        InputStream validatedInputStream = null;
        try {
            validatedInputStream = fragmentValidator.openValidatedStream(inputStream,
                                                                         fragmentSize,
                                                                         smoothStreamingURI.isAudio(),
                                                                         buffer,
                                                                         URLUtils.nullWhenMalformed(smoothStreamingURI.getAbsoluteUrl(baseUrl)));

            // Copy the fragment to the store
            storeFragment(sessionType, storagePath, playableContent, marketplaceId, smoothStreamingURI, validatedInputStream, fragmentSize, baseUrl);
        } finally {
            // Returns the pooled buffer and closes the validated stream even when validation or
            // storage throws. Guava's closeQuietly accepts null, which covers a failure inside
            // openValidatedStream.
            mSurgingBufferPool.releaseResource(buffer);
            Closeables.closeQuietly(validatedInputStream);
        }
    }
}

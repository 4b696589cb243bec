/*
 * Stores each media component's fragments at byte offsets inside one file per component: one
 * video.mp4, and one audio_<trackId>.mp4 per audio track. Manifests, stat files, whole-content
 * deletion and session setup go to a wrapped FileBackedContentStore. For each content, a
 * SingleFileDownloadContent pairs open MediaFile handles with a DownloadContentStatus loaded from
 * download_status.json in the storage directory. initializeIfNecessary builds that pair lazily on
 * the first fragment call, and every fragment path calls it before reading the map. Reads, writes
 * and deletes turn a SmoothStreamingURI into a file name and byte range, while the status records
 * which ranges are present and the one bitrate each file holds. begin and end count sessions per
 * content, and the last end drops the entry and closes its files.
 */
package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.MediaComponentContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingBufferPool;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

/**
 * Stores the content of each media component in a single file.
 */
public class SingleFileContentStore implements MediaComponentContentStore {

    /**
     * Handles everything not stored per fragment: manifests, stat files, whole-content and
     * errored-content deletion, and session begin/end on disk.
     */
    private final FileBackedContentStore mFileBackedContentStore;
    /**
     * Holds, per content, the open media files and their download status. initializeIfNecessary
     * fills it lazily and end empties it when the last session closes. Its monitor also guards
     * mSessionCountPerContentMap and first-time initialization.
     */
    private final Map<PlayableContent, SingleFileDownloadContent> mDownloadContentMap;
    /**
     * Counts begin calls minus end calls per content. The entry stays at 0 after the last end
     * rather than being removed.
     */
    private final Map<PlayableContent, Integer> mSessionCountPerContentMap;
    /**
     * Supplies the GrowableBuffer that validateAndStoreFragment lends to the fragment validator
     * and returns in its finally block.
     */
    private final SurgingBufferPool mSurgingBufferPool;

    /**
     * Uses fresh hash maps and a SurgingBufferPool constructed with argument 2.
     */
    public SingleFileContentStore(final FileBackedContentStore fileBackedContentStore) {
        this(fileBackedContentStore, Maps.<PlayableContent, SingleFileDownloadContent>newHashMap(),
                Maps.<PlayableContent, Integer>newHashMap(), new SurgingBufferPool(2));
    }

    /**
     * Lets callers supply the maps and pool directly. All four must be non-null or Preconditions
     * throws NullPointerException.
     */
    SingleFileContentStore(final FileBackedContentStore fileBackedContentStore,
                           final Map<PlayableContent, SingleFileDownloadContent> downloadContentMap,
                           final Map<PlayableContent, Integer> sessionCountPerContentMap,
                           final SurgingBufferPool surgingBufferPool) {
        this.mFileBackedContentStore = Preconditions.checkNotNull(fileBackedContentStore, "fileBackedContentStore");
        this.mDownloadContentMap = Preconditions.checkNotNull(downloadContentMap, "downloadContentMap");
        this.mSessionCountPerContentMap =
                Preconditions.checkNotNull(sessionCountPerContentMap, "sessionCountPerContentMap");
        this.mSurgingBufferPool = Preconditions.checkNotNull(surgingBufferPool, "surgingBufferPool");
    }

    @Override
    public void begin(final PlayableContent content, final ContentSessionType sessionType,
                      final ContentManagementEventBus contentManagementEventBus,
                      final ContentSessionContext context) throws ContentException {
        // The wrapped store begins first; if it throws, the count is not incremented.
        mFileBackedContentStore.begin(content, sessionType, contentManagementEventBus, context);
        // The count changes under the same lock that end uses, so two begins for one content leave
        // 2, and a single end then leaves 1 with the files still open.
        synchronized (mDownloadContentMap) {
            Integer sessionCount = mSessionCountPerContentMap.get(content);
            if (sessionCount == null) {
                mSessionCountPerContentMap.put(content, 1);
            } else {
                mSessionCountPerContentMap.put(content, sessionCount + 1);
            }
        }
    }

    @Override
    public void deleteAllContent(final ContentSessionType sessionType, final File storagePath) {
        // Deletion of whole or errored content goes only to the wrapped store; entries and open
        // files in mDownloadContentMap are left as they are.
        mFileBackedContentStore.deleteAllContent(sessionType, storagePath);
    }

    @Override
    public void deleteErroredContent(final ContentSessionType sessionType, final File storagePath,
                                     final PlayableContent content, final String audioVideoEncodeId) {
        mFileBackedContentStore.deleteErroredContent(sessionType, storagePath, content, audioVideoEncodeId);
    }

    /**
     * An errored fragment is not erased from disk; its range is only marked not downloaded.
     */
    @Override
    public void deleteErroredFragment(final ContentSessionContext contentSessionContext,
                                      SmoothStreamingURI originalUriToDelete) {
        deleteFragmentAtAllQualities(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                originalUriToDelete);
    }

    @Override
    public void deleteFragmentAtAllQualities(final ContentSessionType sessionType,
                                             final File storagePath, final PlayableContent content,
                                             final String audioVideoEncodeId,
                                             SmoothStreamingURI originalUriToDelete) {
        try {
            File destDir = storagePath;
            // May create and size a file if this URI's component is new, so even a delete can
            // allocate disk space.
            initializeIfNecessary(content, originalUriToDelete, destDir);

            // All video qualities share video.mp4 and each audio track has a single file, so
            // clearing "at all qualities" touches one file.
            String fileName = SingleFileStoreUtils.getFileNameFromSSU(originalUriToDelete);
            SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.get(content);
            DownloadContentStatus downloadContentStatus = singleFileDownloadContent.getDownloadContentStatus();
            MediaFileStatus mediaFileStatus = downloadContentStatus.getMediaFileStatus(fileName);

            // The range is computed for the quality the file actually holds, the highest level at
            // or below its recorded bitrate for this chunk, because byte offsets differ between
            // quality levels.
            ByteRange byteRangeToDelete = ByteRange.fromSmoothStreamingURI(
                    originalUriToDelete.getSmoothStreamingUriForQuality(originalUriToDelete.getStream()
                            .getQualityLevelLessThanEqual(originalUriToDelete.getChunkIndex(),
                                    mediaFileStatus.getBitrate()))
            );

            // Synchronizing on downloadContentStatus is good enough as at all places we are doing same,
            // so it will not interfere with any other operation parallel.
            synchronized (downloadContentStatus) {
                // Only the in-memory status changes; the status file is rewritten by the next
                // save() in storeFragment, and the fragment bytes stay in the file, just treated
                // as missing.
                mediaFileStatus.markUnDownloaded(byteRangeToDelete);
            }
        } catch (final ContentException e) {
            // Initialization failures are logged and swallowed, so the caller gets no signal that
            // the range was not cleared.
            DLog.warnf("Failed to delete %s fragment at index %s with error %s",
                    originalUriToDelete.getStream().getType(),
                    originalUriToDelete.getChunkIndex(), e.getMessage());
        }
    }

    @Override
    public void deleteFragmentAtQuality(final ContentSessionType sessionType,
                                        final File storagePath, final PlayableContent content,
                                        final String audioVideoEncodeId, Integer oldBitrate,
                                        SmoothStreamingURI originalSsu) {
        // Delegates to the all-qualities path, which picks the range from the file's recorded
        // bitrate rather than from any given bitrate.
        deleteFragmentAtAllQualities(sessionType, storagePath, content, audioVideoEncodeId, originalSsu);
    }

    @Override
    public void end(final ContentSessionType sessionType, final PlayableContent content,
                    final String audioVideoEncodeId) throws ContentException {
        // The wrapped store ends first; if it throws, the count and the open files stay as they
        // were.
        mFileBackedContentStore.end(sessionType, content, audioVideoEncodeId);
        synchronized (mDownloadContentMap) {
            Integer sessionCount = mSessionCountPerContentMap.get(content);
            // An end with no matching begin only logs; no files are closed.
            if (sessionCount == null) {
                DLog.warnf("Begin() for content %s has not been called before!", content.getUniqueIdentifier());
                return;
            }
            // sessionCount still holds the value before decrementing, so the branch below runs
            // exactly when this end takes the count from 1 to 0.
            mSessionCountPerContentMap.put(content, sessionCount - 1);
            if (sessionCount == 1) {
                // The entry is removed before closing, so a later fragment call for this content
                // rebuilds it from download_status.json and reopens the files.
                SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.remove(content);
                // Null when no fragment call ever initialized this content during its sessions.
                if (singleFileDownloadContent == null) {
                    return;
                }
                DownloadContentStatus downloadContentStatus = singleFileDownloadContent.getDownloadContentStatus();
                Set<String> fileNames = downloadContentStatus.getFileNames();
                // The first close that fails is rethrown as DISK_ERROR at once; files later in the
                // loop are not visited, and the entry is already gone from the map.
                for (String fileName : fileNames) {
                    try {
                        MediaFile mediaFile = singleFileDownloadContent.getFileNameMediaFileMap().get(fileName);
                        if (mediaFile != null) {
                            mediaFile.close();
                        }
                    } catch (final IOException e) {
                        throw new ContentException(
                                ContentError.DISK_ERROR, e.getMessage(), e);
                    }
                }
            }
        }
    }

    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionContext contentSessionContext,
                                                      final SmoothStreamingURI targetQuality)
            throws ContentException {
        // Unpacks the session context and delegates to the explicit-argument overload.
        return getBestQualityAvailable(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                targetQuality);
    }

    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionType sessionType,
                                                      final File storagePath,
                                                      final PlayableContent content,
                                                      final String audioVideoEncodeId,
                                                      final SmoothStreamingURI targetQuality)
            throws ContentException {

        File destDir = storagePath;
        // May create and size the component file for targetQuality before the lookup.
        initializeIfNecessary(content, targetQuality, destDir);

        SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.get(content);
        // After successful initialization the entry can still be absent if a concurrent end
        // removed it.
        if (singleFileDownloadContent == null) {
            throw new ContentException("No available bitrates.");
        }
        DownloadContentStatus downloadContentStatus = singleFileDownloadContent.getDownloadContentStatus();
        MediaFileStatus mediaFileStatus =
                downloadContentStatus.getMediaFileStatus(SingleFileStoreUtils.getFileNameFromSSU(targetQuality));
        // Null when the URI carried no quality level and its component was never recorded, since
        // initializeIfNecessary then returns without adding status.
        if (mediaFileStatus == null) {
            throw new ContentException("No available bitrates.");
        }

        // Maps the request onto the file's stored quality. Example: levels 800000, 1500000 and
        // 3000000 with a recorded bitrate of 1500000; a target at 3000000 comes back as the
        // 1500000 URI for the same chunk.
        return targetQuality.getSmoothStreamingUriForQuality(targetQuality.getStream()
                .getQualityLevelLessThanEqual(targetQuality.getChunkIndex(), mediaFileStatus.getBitrate()));
    }

    @Override
    public ContentStoreType getContentStoreType(final ContentSessionType sessionType) {
        return mFileBackedContentStore.getContentStoreType(sessionType);
    }

    @Override
    public void initialize() {
        mFileBackedContentStore.initialize();
    }

    /**
     * Callers must run this before reading mDownloadContentMap for the content. Under the
     * mDownloadContentMap lock, it first handles a content seen for the first time: it loads or
     * creates the status from destDir and reopens every recorded file at its recorded size. Then,
     * if targetQuality names a component not yet open and carries a quality level, it records that
     * component and creates its file.
     */
    void initializeIfNecessary(final PlayableContent content, final SmoothStreamingURI targetQuality,
                               final File destDir) throws ContentException {
        synchronized (mDownloadContentMap) {
            String targetQualityFileName = SingleFileStoreUtils.getFileNameFromSSU(targetQuality);
            SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.get(content);
            if (singleFileDownloadContent == null) {
                try {
                    // first time init has not happened. No content has been initialized yet.
                    String statusFilePath = SingleFileStoreUtils.buildDownloadStatusFilePath(destDir);
                    DownloadContentStatus downloadContentStatus =
                            JsonDownloadContentStatus.fromFileOrNew(statusFilePath);

                    // Media files are opened only after the entry is in the map; an IOException
                    // midway removes the entry so that a later call scans again.
                    mDownloadContentMap.put(content,
                            new SingleFileDownloadContent(Maps.<String, MediaFile>newHashMap(), downloadContentStatus));
                    // Re-reads the just-inserted entry so the loop and the code below work on the
                    // object stored in the map.
                    singleFileDownloadContent = mDownloadContentMap.get(content);
                    // init old content
                    Set<String> fileNames = downloadContentStatus.getFileNames();
                    for (String fileName : fileNames) {
                        if (singleFileDownloadContent.getFileNameMediaFileMap().containsKey(fileName)) {
                            continue;
                        }
                        MediaFileStatus mediaFileStatus = downloadContentStatus.getMediaFileStatus(fileName);
                        String filePath = SingleFileStoreUtils.buildMediaFilePath(destDir, fileName);
                        // Opens at the recorded size, so a reopened file matches the space
                        // allocated when it was first created.
                        MediaFile mediaFile =
                                RandomAccessFileBasedMediaFile.newInstance(filePath, mediaFileStatus.getFileSizeBytes(),
                                        StorageHelper.getInstance());
                        singleFileDownloadContent.getFileNameMediaFileMap().put(fileName, mediaFile);
                    }
                } catch (final IOException ioe) {
                    mDownloadContentMap.remove(content);
                    DLog.warnf(ioe.getMessage());
                    throw new ContentException(ContentError.DISK_ERROR, ioe.getMessage(), ioe);
                }
            }
            // An open component keeps the bitrate it was first recorded with; a later URI at
            // another quality neither resizes nor re-records it.
            if (singleFileDownloadContent.getFileNameMediaFileMap().containsKey(targetQualityFileName)) {
                return;
            }
            // Without a quality level there is no bitrate to size a file by, so the component
            // stays unrecorded and later lookups see a null MediaFileStatus.
            if (targetQuality.getQualityLevel() == null) {
                return;
            }
            // now targetQuality is a new content; size the file from the last fragment of
            // the highest quality that is lower or equal to the target quality.
            try {
                StreamIndex streamIndex = targetQuality.getStream();
                int lastFragmentIndex = streamIndex.getNumChunks() - 1;
                // The status stores this requested bitrate, not actualQuality's; later lookups
                // resolve it back through getQualityLevelLessThanEqual, which gives actualQuality
                // again for this chunk.
                int bitrate = targetQuality.getQualityLevel().getBitrate();
                QualityLevel actualQuality = streamIndex.getQualityLevelLessThanEqual(targetQuality.getChunkIndex(), bitrate);
                // The last fragment's Range header gives its byte offsets at the chosen quality,
                // and its end is taken as the file's final byte.
                Map<String, String> headers = streamIndex.getHeaders(actualQuality, lastFragmentIndex);
                String range = headers.get("Range");
                // Adds 1 because the range end is an inclusive offset. Example: a last range
                // ending at 5,242,879 gives a 5,242,880-byte file.
                long lastFragmentSize = ByteRange.fromString(range).getEnd() + 1;
                long neededSpace = lastFragmentSize;
                // Update Content Status
                singleFileDownloadContent.getDownloadContentStatus()
                        .addMediaFileStatus(targetQualityFileName, bitrate, neededSpace);
                // Create secondary files
                String mediaFilePath = SingleFileStoreUtils.buildMediaFilePath(destDir, targetQualityFileName);
                // Creates or opens the file at the full computed size up front, so fragments can
                // later be written at any offset.
                MediaFile mediaFile = RandomAccessFileBasedMediaFile.newInstance(mediaFilePath,
                        neededSpace, StorageHelper.getInstance());
                singleFileDownloadContent.getFileNameMediaFileMap().put(targetQualityFileName, mediaFile);
            } catch (final IOException ioe) {
                DLog.warnf(ioe.getMessage());
                throw new ContentException(ContentError.DISK_ERROR, ioe.getMessage(), ioe);
            }
        }
    }

    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionContext contentSessionContext,
                                          final SmoothStreamingURI targetQuality) {
        // Checks only the given fragment, by the same rule as isFragmentAvailable.
        return isFragmentAvailable(contentSessionContext, targetQuality);
    }

    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionType sessionType,
                                          final File storagePath, final PlayableContent content,
                                          final String audioVideoEncodeId,
                                          final SmoothStreamingURI targetQuality) {
        return isFragmentAvailable(sessionType, storagePath, content, audioVideoEncodeId, targetQuality);
    }

    @Override
    public boolean isFragmentAvailable(final ContentSessionContext contentSessionContext,
                                       final SmoothStreamingURI targetQuality) {
        // Unpacks the session context and delegates to the explicit-argument overload.
        return isFragmentAvailable(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                targetQuality);
    }

    @Override
    public boolean isFragmentAvailable(final ContentSessionType sessionType,
                                       final File storagePath, final PlayableContent content,
                                       final String audioVideoEncodeId,
                                       final SmoothStreamingURI targetQuality) {
        try {
            File destDir = storagePath;
            // Initialization can create the component file, so this check may allocate disk space
            // for a component never downloaded.
            initializeIfNecessary(content, targetQuality, destDir);
            SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.get(content);
            DownloadContentStatus downloadContentStatus = singleFileDownloadContent.getDownloadContentStatus();
            MediaFileStatus mediaFileStatus =
                    downloadContentStatus.getMediaFileStatus(SingleFileStoreUtils.getFileNameFromSSU(targetQuality));
            if (mediaFileStatus == null) {
                return false;
            }

            SmoothStreamingURI configuredUri = targetQuality;
            // A URI without a quality level is resolved to the file's stored quality. Otherwise
            // the URI's own offsets are used, and they match the file only when its quality is the
            // one stored.
            if (configuredUri.getQualityLevel() == null) {
                configuredUri = targetQuality.getSmoothStreamingUriForQuality(
                        targetQuality.getStream().getQualityLevelLessThanEqual(
                                targetQuality.getChunkIndex(), mediaFileStatus.getBitrate()));
            }
            ByteRange byteRange = ByteRange.fromSmoothStreamingURI(configuredUri);
            // A fragment counts as available only if its whole byte range is recorded as
            // downloaded.
            return mediaFileStatus.isByteRangeDownloaded(byteRange);
        } catch (ContentException ioe) {
            // Any failure, including a disk error during initialization, is reported as not
            // available.
            DLog.warnf(ioe.getMessage());
            return false;
        }
    }

    /**
     * The manifest and stat-file methods from here are handled only by the wrapped store.
     */
    @Override
    public boolean isManifestAvailable(final ContentSessionType sessionType,
                                       final File storagePath, final PlayableContent content,
                                       final String audioVideoEncodeId) {
        return mFileBackedContentStore.isManifestAvailable(sessionType, storagePath, content, audioVideoEncodeId);
    }

    @Override
    public boolean isStatFileAvailable(final ContentSessionContext contentSessionContext,
                                       final StreamIndex streamIndex) {
        return mFileBackedContentStore.isStatFileAvailable(contentSessionContext, streamIndex);
    }

    @Override
    public boolean isStatFileAvailable(final ContentSessionType sessionType,
                                       final File storagePath, final PlayableContent content,
                                       final String audioVideoEncodeId,
                                       final StreamIndex streamIndex) {
        return mFileBackedContentStore.isStatFileAvailable(
                sessionType, storagePath, content, audioVideoEncodeId, streamIndex);
    }

    @Override
    public ByteBuffer loadFragment(final ContentSessionContext contentSessionContext,
                                   final SmoothStreamingURI relativeUri) throws ContentException {
        return loadFragment(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                relativeUri);
    }

    @Override
    public ByteBuffer loadFragment(final ContentSessionType sessionType,
                                   final File storagePath, final PlayableContent content,
                                   final String audioVideoEncodeId,
                                   final SmoothStreamingURI relativeUri) throws ContentException {
        File destDir = storagePath;
        // Ensures the entry and the component file exist before the map lookups below.
        initializeIfNecessary(content, relativeUri, destDir);
        SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.get(content);
        String fileName = SingleFileStoreUtils.getFileNameFromSSU(relativeUri);
        ByteRange byteRange = ByteRange.fromSmoothStreamingURI(relativeUri);
        MediaFile mediaFile = singleFileDownloadContent.getFileNameMediaFileMap().get(fileName);
        try {
            // No download-status check is made here; callers rely on isFragmentAvailable to know
            // whether the range holds fragment data.
            return mediaFile.get(byteRange);
        } catch (IOException ioe) {
            DLog.warnf(ioe.getMessage());
            throw new ContentException(ContentError.DISK_ERROR, ioe.getMessage(), ioe);
        }
    }

    @Override
    public ByteBuffer loadManifest(final ContentSessionType sessionType,
                                   final File storagePath, final PlayableContent content,
                                   final String audioVideoEncodeId) throws ContentException {
        return mFileBackedContentStore.loadManifest(sessionType, storagePath, content, audioVideoEncodeId);
    }

    @Override
    public ByteBuffer loadStatFile(final ContentSessionContext contentSessionContext,
                                   final StreamIndex streamIndex) throws ContentException {
        return mFileBackedContentStore.loadStatFile(contentSessionContext, streamIndex);
    }

    @Override
    public ByteBuffer loadStatFile(final ContentSessionType sessionType, final File storagePath,
                                   final PlayableContent content, final String audioVideoEncodeId,
                                   final StreamIndex streamIndex) throws ContentException {
        return mFileBackedContentStore.loadStatFile(sessionType, storagePath, content, audioVideoEncodeId, streamIndex);
    }

    /**
     * Buffers returned by loadFragment come from MediaFile.get, not from mSurgingBufferPool, so
     * there is nothing to return here.
     */
    @Override
    public void releaseBuffer(final ContentSessionType sessionType, final ByteBuffer byteBuffer) {
        // Intentionally no-op.
    }

    @Override
    public void releaseContent(final ContentSessionType sessionType, final File storagePath,
                               final PlayableContent content, final String audioVideoEncodeId) {
        mFileBackedContentStore.releaseContent(sessionType, storagePath, content, audioVideoEncodeId);
    }

    @Override
    public void releaseContent(final ContentSessionType sessionType, final File storagePath,
                               final PlayableContent content, final String audioVideoEncodeId,
                               final Optional<DiskUtils.DeletionProgressListener> deletionProgressListener) {
        mFileBackedContentStore.releaseContent(
                sessionType, storagePath, content, audioVideoEncodeId, deletionProgressListener);
    }

    @Override
    public void releaseFragment(final ContentSessionContext contentSessionContext,
                                final SmoothStreamingURI targetQuality) {
        // Releasing a fragment marks its range not downloaded at the file's stored quality; the
        // bytes stay on disk.
        deleteFragmentAtAllQualities(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                targetQuality);
    }

    @Override
    public void releaseFragmentReferences(final ContentSessionType sessionType,
                                          final File storagePath,
                                          final PlayableContent content,
                                          final String audioVideoEncodeId,
                                          final SmoothStreamingURI uri) {
        // Intentionally no-op: this store keeps no access counts.
    }

    @Override
    public void storeFragment(final ContentSessionContext contentSessionContext,
                              final SmoothStreamingURI relativeUri, final InputStream inputStream,
                              final int size, final String baseUrl) throws ContentException {
        // Unpacks the session context and delegates to the explicit-argument overload.
        storeFragment(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                relativeUri, inputStream, size, baseUrl);
    }

    @Override
    public void storeFragment(final ContentSessionType sessionType,
                              final File storagePath, final PlayableContent content,
                              final String audioVideoEncodeId, SmoothStreamingURI relativeUri,
                              InputStream inputStream, final int size, final String baseUrl)
            throws ContentException {
        File destDir = storagePath;
        // Ensures the entry and component file exist, creating and sizing the file for a new
        // component.
        initializeIfNecessary(content, relativeUri, destDir);
        SingleFileDownloadContent singleFileDownloadContent = mDownloadContentMap.get(content);
        String fileName = SingleFileStoreUtils.getFileNameFromSSU(relativeUri);
        ByteRange byteRange = ByteRange.fromSmoothStreamingURI(relativeUri);
        MediaFile mediaFile = singleFileDownloadContent.getFileNameMediaFileMap().get(fileName);
        DownloadContentStatus downloadContentStatus = singleFileDownloadContent.getDownloadContentStatus();
        MediaFileStatus mediaFileStatus = downloadContentStatus.getMediaFileStatus(fileName);
        try {
            // The bytes are written before the range is marked, so a failed or partial write
            // leaves the range recorded as missing.
            mediaFile.put(inputStream, byteRange);
            // Synchronizing on downloadContentStatus is good enough as at all places we are doing same,
            // so it will not interfere with any other operation parallel.
            synchronized (downloadContentStatus) {
                // Marking and saving share the status lock, so the saved JSON includes this range
                // and a concurrent delete cannot slip between the two steps. Each stored fragment
                // rewrites the whole status file.
                mediaFileStatus.markDownloaded(byteRange);
                singleFileDownloadContent.getDownloadContentStatus().save();
            }
        } catch (IOException ioe) {
            DLog.warnf(ioe.getMessage());
            throw new ContentException(ContentError.DISK_ERROR, ioe.getMessage(), ioe);
        }
    }

    @Override
    public void storeManifest(final ContentSessionType sessionType, final File storagePath,
                              final PlayableContent content, final String audioVideoEncodeId,
                              final InputStream sourceStream, final int size, boolean isCompressed)
            throws ContentException {
        mFileBackedContentStore.storeManifest(sessionType, storagePath, content, audioVideoEncodeId,
                sourceStream, size, isCompressed);
    }

    @Override
    public void storeStatFile(final ContentSessionContext contentSessionContext,
                              final StreamIndex streamIndex, final InputStream statFileStream,
                              final int size) throws ContentException {
        mFileBackedContentStore.storeStatFile(contentSessionContext, streamIndex, statFileStream, size);
    }

    @Override
    public void storeStatFile(final ContentSessionType sessionType,
                              final File storagePath, final PlayableContent content,
                              final String audioVideoEncodeId, final StreamIndex streamIndex,
                              final InputStream statFileStream, final int size) throws ContentException {
        mFileBackedContentStore.storeStatFile(sessionType, storagePath, content, audioVideoEncodeId,
                streamIndex, statFileStream, size);
    }

    @Override
    public boolean supportsCompressedManifests(final ContentSessionType sessionType) {
        return mFileBackedContentStore.supportsCompressedManifests(sessionType);
    }

    @Override
    public void validateAndStoreFragment(final ContentSessionContext contentSessionContext,
                                         final SmoothStreamingURI relativeUri,
                                         final InputStream inputStream, final int dataLength,
                                         final FragmentValidator fragmentValidator,
                                         final String baseUrl) throws ContentException {
        // Unpacks the session context and delegates to the explicit-argument overload.
        validateAndStoreFragment(contentSessionContext.getSessionType(), contentSessionContext.getStoragePath(),
                contentSessionContext.getContent(), contentSessionContext.getAudioVideoUrls().getEncodeId(),
                relativeUri, inputStream, dataLength, fragmentValidator, baseUrl);
    }

    @Override
    public void validateAndStoreFragment(final ContentSessionType sessionType,
                                         final File storagePath, final PlayableContent content,
                                         final String audioVideoEncodeId,
                                         SmoothStreamingURI relativeUri,
                                         InputStream inputStream, final int dataLength,
                                         final FragmentValidator fragmentValidator,
                                         String baseUrl) throws ContentException {
        final GrowableBuffer validatorBuffer =
                mSurgingBufferPool.requestResource();

        InputStream validatedStream = null;
        try {
            // The validator wraps inputStream using the borrowed buffer, and a malformed absolute
            // URL is passed as null.
            validatedStream = fragmentValidator.openValidatedStream(inputStream, dataLength, relativeUri.isAudio(),
                    validatorBuffer,
                    URLUtils.nullWhenMalformed(relativeUri.getAbsoluteUrl(baseUrl)));
            // storeFragment consumes the validated stream rather than the raw inputStream.
            storeFragment(sessionType, storagePath, content, audioVideoEncodeId, relativeUri, validatedStream,
                    dataLength, baseUrl);
        } finally {
            // The buffer goes back to the pool even when opening or storing fails.
            mSurgingBufferPool.releaseResource(validatorBuffer);

            // Close validatedStream but never throw exceptions
            try {
                // validatedStream is still null if openValidatedStream threw; Guava's
                // Closeables.close accepts null, and with true it logs and swallows IOExceptions.
                Closeables.close(validatedStream, true);
            } catch (IOException e) {
                // Ignore. IOExceptions are swallowed by close.
            }

        }
    }

}

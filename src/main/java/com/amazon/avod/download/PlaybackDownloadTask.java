/*
 * Runs one offline download job and returns its final state. execute() holds mMonitor for the
 * whole job. It checks that the storage is writable, settles the DRM scheme and renderer type, and
 * fetches stream URLs when the job has none. It then builds a ContentSession that reports back
 * through this object's listener callbacks, starts the content fetcher plugins and licensing, and
 * finally blocks on the mResult future. That future may be set by execute itself, by cancel(), or
 * by the session callbacks onDownloadComplete() and onFatalError(). Because a Guava SettableFuture
 * keeps only the first value set, whichever of these runs first decides the result.
 */
package com.amazon.avod.download;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.acos.StorageHelper.StorageLocation;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionEventListener;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturer;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestUploaderFactory;
import com.amazon.avod.content.smoothstream.manifest.acquisition.NoOpManifestCapturer;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.content.urlvending.CuepointPlaylistInfo;
import com.amazon.avod.download.Downloadable.DownloadableState;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.download.error.DownloadErrorCode;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutor;
import com.amazon.avod.media.drm.DrmLicenseAcquirer;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.LifecycleProfilerFactory;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.qos.listeners.QoSEventManager;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.userdownload.PlaybackDownloads;
import com.amazon.avod.userdownload.internal.PlaybackDownloadJob;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.inject.Provider;

/**
 * Acts both as the task an executor runs and as the ContentSession listener, so the session's
 * worker callbacks and the blocking execute() thread meet through the shared mResult future.
 */
class PlaybackDownloadTask implements ContentSessionEventListener, PlaybackDownloadExecutorTask {

    /**
     * Serializes whole execute() runs. cancel() and the session callbacks never take it, which is
     * what lets them set mResult and release an execute() that is blocked while holding this lock.
     */
    private final Object mMonitor = new Object();

    /**
     * Single-assignment outcome of the job. Later setResult calls are ignored by the future, so
     * the first state reported is the one execute() returns.
     */
    private final SettableFuture<Result> mResult = SettableFuture.create();

    private final ContentSessionFactory mContentSessionFactory;

    private final PlaybackDownloadJob mItem;

    private final DrmLicenseAcquirer mLicenseAcquirer;

    private final QoSEventManagerFactory mQoSEventManagerFactory;

    private final ContentUrlFetcher mUrlFetcher;

    private final RendererSchemeController mRendererSchemeController;

    private final ImmutableList<Provider<? extends ContentFetcherPlugin>> mPluginProviders;

    private final PlaybackDownloadListenerInternal mDownloadProgressListener;

    /**
     * Assigned in execute() before the session begins. onContentFragmentDownloaded reads it, which
     * is safe because the session only calls back after setListener(this).
     */
    private ContentSession mContentSession;

    /**
     * Null until execute() reaches the plugin stage. It is replaced on each run that gets that
     * far, and may be read from cancel() on another thread.
     */
    private ContentFetcherPluginExecutor mContentFetcherPluginExecutor;

    private final StorageHelper mStorageHelper;

    public PlaybackDownloadTask(final BaseDrmSystem drmSystem,
            final ContentSessionFactory contentSessionFactory,
            final PlaybackDownloadJob item,
            final QoSEventManagerFactory qosEventManagerFactory,
            final ContentUrlFetcher urlFetcher,
            final RendererSchemeController rendererSchemeController,
            final ImmutableList<Provider<? extends ContentFetcherPlugin>> pluginProviders,
            final PlaybackDownloadListenerInternal downloadProgressListener) {
        // Wraps the DRM system in a new DrmLicenseAcquirer and takes the StorageHelper from the
        // PlaybackDownloads singleton, then delegates to the full constructor.
        this(contentSessionFactory, item, new DrmLicenseAcquirer(drmSystem), qosEventManagerFactory,
                urlFetcher, rendererSchemeController, pluginProviders, downloadProgressListener,
                PlaybackDownloads.getInstance().getStorageHelper());
    }

    /**
     * Takes every collaborator directly. Each argument is checked with Preconditions.checkNotNull,
     * so a null fails at construction with a NullPointerException carrying the quoted label, not
     * later mid-download.
     */
    PlaybackDownloadTask(final ContentSessionFactory contentSessionFactory,
            final PlaybackDownloadJob item,
            final DrmLicenseAcquirer licenseAcquirer,
            final QoSEventManagerFactory qosEventManagerFactory,
            final ContentUrlFetcher urlFetcher,
            final RendererSchemeController rendererSchemeController,
            final ImmutableList<Provider<? extends ContentFetcherPlugin>> pluginProviders,
            final PlaybackDownloadListenerInternal downloadProgressListener,
            final StorageHelper storageHelper) {
        this.mContentSessionFactory = Preconditions.checkNotNull(contentSessionFactory, "sessionFactory");
        this.mItem = Preconditions.checkNotNull(item, "workItem");
        this.mLicenseAcquirer = Preconditions.checkNotNull(licenseAcquirer, "licenseAcquirer");
        this.mQoSEventManagerFactory = Preconditions.checkNotNull(qosEventManagerFactory, "qosEventManagerFactory");
        this.mUrlFetcher = Preconditions.checkNotNull(urlFetcher, "urlFetcher");
        this.mRendererSchemeController =  Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        this.mPluginProviders = Preconditions.checkNotNull(pluginProviders, "pluginProviders");
        this.mDownloadProgressListener = Preconditions.checkNotNull(downloadProgressListener, "downloadProgressListener");
        this.mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
    }

    /**
     * Reads the field once into a local so the null check and the cancel call see the same
     * executor even if execute() swaps it concurrently. It does nothing before any plugin executor
     * exists.
     */
    private void cancelExecutorTask() {
        final ContentFetcherPluginExecutor executor = mContentFetcherPluginExecutor;
        if (executor != null) {
            executor.cancel();
        }
    }

    /**
     * Chooses which not-writable error to report. StorageHelper's inference is preferred.
     * Otherwise the parent of the download root is compared against the internal download
     * directory, and any mismatch is treated as SD card.
     */
    private StorageLocation getBestEffortForStorageLocation(final File downloadRoot) {
        Preconditions.checkNotNull(downloadRoot, "downloadRoot");

        final Optional<StorageLocation> storageLocation =
                mStorageHelper.inferStorageLocationForFile(downloadRoot);
        if (storageLocation.isPresent()) {
            return storageLocation.get();
        }

        /* We shouldn't ever get here but for some reason StorageHelper cannot match the path to
         * a storage location, so we make an approximation as to whether the target is the
         * internal download location or not
         */

        final String internalLocation = mStorageHelper.getInternalDownloadDir().getAbsolutePath();
        // This is an exact string match on absolute paths. For example, a root of /data/dl/job1
        // with an internal dir of /data/dl gives INTERNAL_STORAGE, while /data/dl/sub/job1 gives
        // SD_CARD.
        if (internalLocation.equals(downloadRoot.getParentFile().getAbsolutePath())) {
            return StorageLocation.INTERNAL_STORAGE;
        } else {
            return StorageLocation.SD_CARD;
        }
    }

    /**
     * Waits for mResult while ignoring thread interrupts. setResult only ever sets a value, never
     * an exception, so an ExecutionException here breaks that rule and is rethrown unchecked.
     */
    private Result getResultUninterruptibly() {
        try {
            return Uninterruptibles.getUninterruptibly(mResult);
        } catch (final ExecutionException e) {
            throw new IllegalStateException("Future cannot throw!", e);
        }
    }

    /**
     * Probes the parent of the download root, not the root itself. It creates the parent if
     * needed, creates or reuses a file named "test", opens it read-write, takes and releases a
     * file lock, then deletes it. Any IOException, or failing to create the file, yields false.
     */
    private boolean isDownloadPathLocationWritable(final File downloadRootDirectory) {
        Preconditions.checkNotNull(downloadRootDirectory, "downloadRootDirectory");

        final File testFile = new File(downloadRootDirectory.getParentFile(), "test");

        try {
            // mkdirs returns false when the directory already exists, so this only logs on
            // creation. A genuine failure to create it surfaces in the createNewFile step below.
            if (downloadRootDirectory.getParentFile().mkdirs()) {
                DLog.logf("DWNLD_SDK Created Download test directory");
            }

            if (testFile.exists() || testFile.createNewFile()) {
                try {
                    final RandomAccessFile testAccess = new RandomAccessFile(testFile, "rw");

                    try {
                    final FileChannel channel = testAccess.getChannel();
                        try {
                            // lock() blocks until it obtains an exclusive lock on the whole file.
                            // Success shows that the filesystem supports locking as well as
                            // writing.
                            channel.lock().release();
                        } finally {
                            channel.close();
                        }
                    } finally {
                        testAccess.close();
                    }
                } finally {
                    // Runs even when opening or locking threw, so a failed probe does not leave
                    // the test file behind. A failed delete only warns and does not make the
                    // location count as unwritable.
                    if (!testFile.delete()) {
                        DLog.warnf("DWNLD_SDK Unable to delete test download file");
                    }
                }
            } else {
                DLog.errorf("DWNLD_SDK Could not write test file to download directory");
                return false;
            }
        } catch (IOException e) {
            DLog.errorf("DWNLD_SDK Cannot write to download directory due to error: %s", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * A null error becomes an absent Optional, which is how success and QUEUED results carry no
     * code.
     */
    private void setResult(final DownloadableState newState, final MediaErrorCode err) {
        DLog.devf("DWNLD_SDK setResult(state=%s, err=%s, item=%s)", newState, err, mItem);
        mResult.set(new Result(newState, Optional.fromNullable(err)));
    }

    /**
     * Pushes the track list to the listener before the session starts, so per-track progress
     * reported later can be matched to known tracks.
     */
    private void updateAudioTrackMetadata(final ImmutableList<AudioTrackMetadata> audioTrackMetadata) {
        DLog.logf("DWNLD_SDK listener.updateAudioTrackMetadataList(numTracks=%d, item=%s)",
                  audioTrackMetadata.size(), mItem);
        mDownloadProgressListener.updateAudioTrackMetadataList(mItem, audioTrackMetadata);
    }

    /**
     * Forwards the cuepoint playlist to the listener for this job. The caller only invokes it when
     * the URLs carry cuepoint info.
     */
    private void updateCuepointPlaylistInfo(final CuepointPlaylistInfo cuepointPlaylistInfo) {
        DLog.logf("ServerInsertedPlaybackSession: Playback DWNLD listener.updateCuepointPlaylistInfo(lastCuepointUpdatedTimeCodeInMs=%d)",
                cuepointPlaylistInfo.getLastCuepointUpdatedTimeCodeInMs());
        mDownloadProgressListener.updateCuepointPlayList(mItem, cuepointPlaylistInfo);
    }

    @Override
    public void cancel() {
        // Stops the plugins first, then reports QUEUED rather than ERRORED. If the job already has
        // a result, the QUEUED value is ignored by the future and the earlier state is kept.
        cancelExecutorTask();
        setResult(DownloadableState.QUEUED, null);
    }

    @Override
    public Result execute() {
        // The entire job, including the blocking wait, runs under the monitor, so a second
        // execute() on the same task waits until the first has torn down its session.
        synchronized (mMonitor) {
            DLog.logf("DWNLD_SDK listener.onJobStarted(item=%s)", mItem);
            mDownloadProgressListener.onJobStarted(mItem);

            final File downloadRootDirectory = mItem.getStoragePath();

            // This check runs before the root directory is created. Its error code depends on
            // where the root is judged to live: internal storage maps to
            // INTERNAL_STORAGE_NOT_WRITABLE, anything else to EXTERNAL_STORAGE_NOT_WRITABLE.
            if (!isDownloadPathLocationWritable(downloadRootDirectory)) {
                final StorageLocation storageLocation =
                        getBestEffortForStorageLocation(downloadRootDirectory);
                final MediaErrorCode error = storageLocation == StorageLocation.INTERNAL_STORAGE ?
                        DownloadErrorCode.INTERNAL_STORAGE_NOT_WRITABLE : DownloadErrorCode.EXTERNAL_STORAGE_NOT_WRITABLE;
                setResult(DownloadableState.ERRORED, error);

                // Early exits still read back through the future. If cancel() already set QUEUED,
                // that state is returned instead of the error just set.
                return getResultUninterruptibly();
            }

            // A failed mkdirs is reported as a generic disk I/O error, distinct from the
            // not-writable codes above.
            if (!downloadRootDirectory.exists()) {
                if (!downloadRootDirectory.mkdirs()) {
                    setResult(DownloadableState.ERRORED, StandardErrorCode.DISK_IO_ERROR);
                    return getResultUninterruptibly();
                }
            }

            // Ensure that downloaded assets don't appear in the MediaStore
            mStorageHelper.disableMediaScanning(downloadRootDirectory);

            final VideoSpecification videoSpecification = mItem.getSpecification();
            final QoSEventManager qosEventManager = mQoSEventManagerFactory.newQoSEventManager(videoSpecification,
                                                                                              mItem.getSessionContext());

            // The default renderer scheme, obtained with null arguments, only fills in the DRM
            // scheme and renderer type when the job leaves them null.
            final RendererScheme defaultRendererScheme = mRendererSchemeController.getRendererScheme(null, null);

            final DrmScheme drmScheme = (mItem.getDrmScheme() == null) ?
                    defaultRendererScheme.getDrmFramework().getCurrentDrmScheme() :
                    mItem.getDrmScheme();

            final RendererSchemeType rendererSchemeType = (mItem.getRendererSchemeType() == null) ?
                    defaultRendererScheme.getSchemeType() :
                    mItem.getRendererSchemeType();

           final AudioVideoUrls avUrls;
           // URLs already carried by the job skip the network fetch entirely, and no QoS fetch
           // error can occur on this path.
           if (mItem.getAudioVideoUrls() != null) {
               avUrls = mItem.getAudioVideoUrls();
            } else {
                try {
                    avUrls = mUrlFetcher.getAudioVideoUrls(videoSpecification, mItem.getSessionContext(),
                                                           mItem.getSessionType(), null,
                                                           qosEventManager.getPlaybackEventReporter(),
                                                           rendererSchemeType, defaultRendererScheme, false);
                } catch (final ContentException ce) {
                    // A load-shed service response marks the job NOT_DOWNLOADABLE. Every other
                    // fetch error marks it ERRORED. Both cases are also reported to QoS.
                    final DownloadableState downloadState =
                            (ce.getErrorCode() == ContentError.SERVICE_CALL_LOAD_SHED 
                            ? DownloadableState.NOT_DOWNLOADABLE 
                            : DownloadableState.ERRORED);
                    
                    setResult(downloadState, ce.getErrorCode().getExternalCode());
                    qosEventManager.reportErrorFetchingContentUrls(ce, false);
                    return getResultUninterruptibly();
                }
            }

            // Also make sure to update the AudioTrackMetadata object in our interface before
            // performing the download
            updateAudioTrackMetadata(avUrls.getAudioTrackMetadataList());

            // Update the cuepoint playlist info held by the download item, if present
            if (avUrls.getCuepointPlaylistInfo() != null) {
                updateCuepointPlaylistInfo(avUrls.getCuepointPlaylistInfo());
            }

            DLog.logf("DWNLD_SDK Starting download ContentSession for %s", videoSpecification);

            // Only the first content URL decides whether the stream is DASH. An empty URL list
            // would make get(0) throw here.
            final boolean isDashUrl = ContentUrl.isDashUrl(avUrls.getContentUrls().get(0));
            DrmScheme adjustedDrmType = drmScheme;
            // Widevine is used only with DASH. For a non-DASH URL the scheme becomes PlayReady,
            // and this adjusted value is what both the session and licensing receive.
            if (!isDashUrl && drmScheme == DrmScheme.WIDEVINE) {
                DLog.warnf("DWNLD_SDK Cannot use Widevine DrmScheme without DASH, reverting to PlayReady!");
                adjustedDrmType = DrmScheme.PLAYREADY;
            }

            // For live streaming downloads, the manifest is captured
            final ManifestCapturerInterface manifestCapturer =
                    videoSpecification.isLiveStream() ?
                            new ManifestCapturer(new ManifestUploaderFactory().createManifestUploader(),
                                                 videoSpecification) :
                            new NoOpManifestCapturer();

            // A single-file session is built only for DASH with SINGLE_FILE storage. Every other
            // combination gets the regular session with a fresh ContentManagementEventBus.
            if (isDashUrl && mItem.getDownloadStoreType() == DownloadStoreType.SINGLE_FILE) {
                mContentSession = mContentSessionFactory.newSingleFileContentSession(videoSpecification, mItem
                        .getStoragePath(), mItem.getSessionType(), avUrls,
                        adjustedDrmType, rendererSchemeType, LifecycleProfilerFactory.createLifecycleProfiler(false),
                        qosEventManager.getPlaybackEventReporter(),  manifestCapturer);
            } else {
                mContentSession = mContentSessionFactory.newContentSession(videoSpecification, mItem.getStoragePath(),
                        mItem.getSessionType(), avUrls, adjustedDrmType, rendererSchemeType,
                        LifecycleProfilerFactory.createLifecycleProfiler(false), null,
                        null, new ContentManagementEventBus(),
                        qosEventManager.getPlaybackEventReporter(), manifestCapturer);
            }
            // Registered before begin(), so progress, completion and fatal-error callbacks reach
            // this task from the start.
            mContentSession.setListener(this);

            qosEventManager.bindListeners(mContentSession, mItem.getSessionType());
            qosEventManager.setAudioLanguage(AudioTrackUtils.getDefaultLanguageCode
                    (videoSpecification.getAudioTrackIds(), avUrls.getAudioTrackMetadataList()));

            // If begin() throws, the job is marked ERRORED and both the plugin and licensing
            // stages are skipped, leaving mContentFetcherPluginExecutor from any earlier run
            // untouched.
            boolean agentsStarted = false;
            try {
                mContentSession.begin();
                agentsStarted = true;
            } catch (final MediaException be) {
                setResult(DownloadableState.ERRORED, be.getErrorCode().getExternalCode());
            }

            MediaErrorCode licensingErrorCode = null;
            if (agentsStarted) {
                // Each provider supplies a plugin that is initialised with a DOWNLOAD context for
                // this job before it joins the executor.
                final ImmutableList.Builder<ContentFetcherPlugin> bob = ImmutableList.builder();
                for (final Provider<? extends ContentFetcherPlugin> provider : mPluginProviders) {
                    final ContentFetcherPlugin plugin = provider.get();
                    final ContentFetcherPluginContext pluginContext =
                            new ContentFetcherPluginContext(mItem.getSpecification(), mItem.getStoragePath(),
                                                            qosEventManager.getPlaybackEventReporter(),
                                                            ContentFetcherPluginContext.PluginSessionType.DOWNLOAD,
                                                            true, null,
                                                            mItem.getSessionContext(), null);
                    plugin.init(pluginContext);
                    bob.add(plugin);
                }

                // Stops any executor left from an earlier run of this task before the field is
                // overwritten, so that executor is not orphaned.
                cancelExecutorTask();

                mContentFetcherPluginExecutor = new ContentFetcherPluginExecutor(bob.build());
                mContentFetcherPluginExecutor.start();

                // Licensing runs only for licensable jobs. Its error code is kept separately
                // because the session may already have set COMPLETED, in which case this ERRORED
                // result would be ignored by the future.
                if (mItem.isLicensable()) {
                    try {
                        final String keyId = mItem.getOfflineKeyId();
                        final Map<String, String> sessionContext = mItem.getSessionContext();

                        mLicenseAcquirer.doLicensing(mContentSession, sessionContext, adjustedDrmType,
                                                     rendererSchemeType, keyId, null);
                    } catch (final MediaException e) {
                        licensingErrorCode = e.getErrorCode().getExternalCode();
                        setResult(DownloadableState.ERRORED, licensingErrorCode);
                    }
                }
            }

            // Blocks until the first of onDownloadComplete, onFatalError, cancel() or an earlier
            // error above sets the outcome.
            Result result = getResultUninterruptibly();

            // If there was no error, wait for the content fetcher plugins to finish
            if (result.getNewState() == DownloadableState.COMPLETED) {
                if (licensingErrorCode != null) {
                    // This covers a download that finished before licensing failed: the future
                    // holds COMPLETED, but the job is returned as ERRORED with the licensing code.
                    result = new Result(DownloadableState.ERRORED, Optional.of(licensingErrorCode));
                } else {
                    mContentFetcherPluginExecutor.waitForPluginsToFinish();
                }
            }

            // Teardown runs on every path that reached session creation: QoS listeners are
            // released first, then the listener is detached so end() cannot report back into this
            // task.
            qosEventManager.releaseListeners();

            mContentSession.setListener(null);
            // end(true) is called after the listener is cleared, so no callback from ending the
            // session can change the outcome.
            mContentSession.end(true);

            return result;
        }
    }

    @Override
    public PlaybackDownloadJob getItem() {
        return mItem;
    }

    /**
     * Auxiliary eligibility changes do not affect the job result and are ignored.
     */
    @Override
    public void onAuxiliaryDownloadEligibilityStateChanged(boolean allAudioTracksDownloaded) {
        // NO OP
    }

    @Override
    public void onContentFragmentDownloaded(final SampleType sampleType,
                                            final long fragmentsDownloaded,
                                            final long totalFragments) {
        DLog.devf("DWNLD_SDK listener.updateProgress(type=%s, item=%s)", sampleType, mItem);
        // Progress is forwarded together with the live session so the listener can inspect it
        // alongside the fragment counts.
        mDownloadProgressListener.updateProgress(mItem, sampleType, mContentSession,
                                                 fragmentsDownloaded, totalFragments);
    }

    @Override
    public void onContentMetadataAcquired(final String drmAssetId) {
        DLog.logf("DWNLD_SDK listener.updateDrmAssetId(item=%s)", mItem);
        mDownloadProgressListener.updateDrmAssetId(mItem, drmAssetId);
    }

    @Override
    public void onDownloadComplete() {
        // The final size is measured recursively on disk and replaces the size that
        // onDownloadStart reported from the session.
        final long downloadSizeInBytes =
                DiskUtils.getSizeRecursiveInBytes(mItem.getStoragePath());

        DLog.logf("DWNLD_SDK listener.onDownloadComplete(size=%d, path=%s, item=%s)",
                  downloadSizeInBytes, mItem.getStoragePath().getAbsolutePath(),
                  mItem);

        mDownloadProgressListener.updateFileSize(mItem, downloadSizeInBytes);

        // Completion is only a candidate result: a cancel or fatal error that set the future
        // earlier takes precedence, and a later licensing error is applied by execute().
        setResult(DownloadableState.COMPLETED, null);
    }

    @Override
    public void onDownloadStart(final long sizeInBytes) {
        DLog.logf("DWNLD_SDK listener.onDownloadStart(size=%d, path=%s, item=%s)",
                  sizeInBytes, mItem.getStoragePath().getAbsolutePath(),
                  mItem);

        // The session's starting size is passed on as the file size until onDownloadComplete
        // replaces it with the measured size on disk.
        mDownloadProgressListener.updateFileSize(mItem, sizeInBytes);
    }

    @Override
    public void onFatalError(final ContentException exception) {
        // Stops the plugins before recording the error, so a fatal session error does not leave
        // plugins fetching for a failed job.
        cancelExecutorTask();
        setResult(DownloadableState.ERRORED, exception.getErrorCode().getExternalCode());
    }

    /**
     * Session teardown needs no handling here, because execute() detaches the listener before
     * ending the session.
     */
    @Override
    public void onSessionEnding() {
        // NO OP
    }
}

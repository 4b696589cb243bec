/*
 * Drives one download of a Smooth Streaming title to local storage. A caller first passes the
 * video spec, URLs, storage path and DRM scheme to initialize, then calls begin. Under a mutex,
 * begin waits for native libraries, builds a URL selector, fetches the manifest, picks one video
 * level and the selected audio streams, builds a session context and a composite download task,
 * checks disk space, starts the task and finally posts the protection header of encrypted content.
 * end stops the task and releases the store, event bus and manifest under the same mutex. Size and
 * progress queries read the download task, and most playback-only members throw
 * UnsupportedOperationException.
 */
package com.amazon.avod.content.backgrounddownload;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionEventListener;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.PlayerBindState;
import com.amazon.avod.content.SmoothStreamingContentSessionEventTranslator;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.audioselection.AudioStreamAndQualityPair;
import com.amazon.avod.content.event.ContentEventSessionEnding;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.ContentMetadataAcquiredEvent;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.StartAudioBitrateSelectionMode;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.StreamSelector;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeaderWithValidation;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestAcquirerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.PsshFragmentAcquirer;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.VideoResolutionFilter;
import com.amazon.avod.content.smoothstream.storage.WriterScopedContentStore;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.ContentUrlSelectorFactory;
import com.amazon.avod.content.urlvending.ContentUrlSwitchingPolicyFactory;
import com.amazon.avod.content.urlvending.QoeConfig;
import com.amazon.avod.content.urlvending.QoeEvaluator;
import com.amazon.avod.content.urlvending.QoeEvaluatorFactory;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.throughput.BandwidthStats;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * A content session implementation for downloading.
 */
public class BackgroundDownloadContentSession implements ContentSession {

    /** Synchronization for cancel and start methods. */
    private final Object mStartStopMutex = new Object();

    /**
     * Shared with the URL selector, content store and download task; begin posts fatal errors and
     * protection metadata to it, and end shuts it down after the store has been ended.
     */
    private final ContentManagementEventBus mContentEventDispatcher;

    private final ManifestAcquirerInterface mManifestAcquirer;

    private final PsshFragmentAcquirer mPsshFragmentAcquirer;

    private final StreamSelector mStreamSelector;

    /**
     * Created unstarted on the Android ticker and handed to the session context; nothing in this
     * class starts or stops it.
     */
    private final Stopwatch mManifestAcquiryStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());

    /**
     * Begun in begin with session type DOWNLOAD and ended in end with the encode id, so the two
     * calls pair up.
     */
    private final WriterScopedContentStore mScopedContentStore;

    private final QualityLevelClamperFactory mClamperFactory;
    private final PlaybackNativeLibrariesLoader mLibraryLoader;
    private final DownloadService mDownloadService;
    private final MediaQualityConfig mMediaQualityConfig;
    private final SmoothStreamingContentSessionEventTranslator mEventTranslator;
    private final ContentUrlSelectorFactory mContentUrlSelectorFactory;
    private final ContentUrlSwitchingPolicyFactory mContentUrlSwitchingPolicyFactory;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final LifecycleProfiler mLifecycleProfiler;
    /**
     * Used only to create the per-app BandwidthStats given to the session context.
     */
    private final int mAppUid;
    private final PlaybackEventReporter mPlaybackEventReporter;
    /**
     * Built here from the factory and config singletons rather than injected, then passed to the
     * session context.
     */
    private final QoeEvaluator mQoeEvaluator;
    private final ManifestCapturerInterface mManifestCapturer;
    private final NetworkHistoryManager mNetworkHistoryManager;

    /**
     * Set by initialize; used for stream selection, the manifest fetch, the download task and the
     * disk-space check.
     */
    private File mStoragePath;
    private StreamSelections mSelectedStreams;
    private ContentSessionContext mContext;
    private VideoSpecification mVideoSpecification;
    private PlayableContent mPlayableContent;
    private Manifest mManifest;
    /**
     * Null until begin builds it; getConsumptionId checks for null so it can be called earlier.
     */
    private ContentUrlSelector mContentUrlSelector = null;
    /**
     * Read and written only inside the mutex; once true, begin does nothing, so a session cannot
     * be started again.
     */
    private boolean mIsCancelled = false;
    /**
     * Volatile because isActive reads it without taking the mutex; true only from a successful
     * downloader start until end.
     */
    private volatile boolean mIsActive = false;
    private ReadyToWatch mReadyToWatch;
    /**
     * Created in initializeModels; the size getters check it with checkState so they fail early
     * before begin.
     */
    private DownloadTask mContentDownloader;
    private DrmScheme mDrmScheme = null;
    /**
     * Checked non-null in begin to enforce that initialize ran first.
     */
    private AudioVideoUrls mAudioVideoUrls;

    @SuppressWarnings("deprecation")
    public BackgroundDownloadContentSession(final NetworkHistoryManager networkHistoryManager,
                                    final ContentManagementEventBus eventBus,
                                    final ManifestAcquirerInterface manifestAcquirer,
                                    final PsshFragmentAcquirer psshFragmentAcquirer,
                                    final StreamSelector streamSelector,
                                    final WriterScopedContentStore contentStore,
                                    final QualityLevelClamperFactory clamperFactory,
                                    final PlaybackNativeLibrariesLoader libraryLoader,
                                    final ContentUrlSelectorFactory contentUrlSelectorFactory,
                                    final ContentUrlSwitchingPolicyFactory contentUrlSwitchingPolicyFactory,
                                    final SmoothStreamingPlaybackConfig config,
                                    final LifecycleProfiler lifecycleProfiler,
                                    final DownloadService downloadService,
                                    final MediaQualityConfig mediaQualityConfig,
                                    final SmoothStreamingContentSessionEventTranslator smoothStreamingContentSessionEventTranslator,
                                    final int appUid,
                                    final PlaybackEventReporter playbackEventReporter,
                                    final ManifestCapturerInterface manifestCapturer) {
        // Every collaborator except appUid is checked non-null, so bad wiring fails at
        // construction rather than during begin.
        mNetworkHistoryManager = Preconditions.checkNotNull(networkHistoryManager, "networkHistoryManager");
        mContentEventDispatcher = Preconditions.checkNotNull(eventBus, "eventBus");
        mManifestAcquirer = Preconditions.checkNotNull(manifestAcquirer, "manifestAcquirer");
        mPsshFragmentAcquirer = Preconditions.checkNotNull(psshFragmentAcquirer, "psshFragmentAcquirer");
        mStreamSelector = Preconditions.checkNotNull(streamSelector, "streamSelector");
        mScopedContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mClamperFactory = Preconditions.checkNotNull(clamperFactory, "clamperFactory");
        mLibraryLoader = Preconditions.checkNotNull(libraryLoader, "libraryLoader");
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mMediaQualityConfig = Preconditions.checkNotNull(mediaQualityConfig, "mediaQualityConfig");
        mEventTranslator = Preconditions.checkNotNull(smoothStreamingContentSessionEventTranslator, "smoothStreamingContentSessionEventTranslator");
        mContentUrlSelectorFactory = Preconditions.checkNotNull(contentUrlSelectorFactory, "contentUrlSelectorFactory");
        mContentUrlSwitchingPolicyFactory = Preconditions.checkNotNull(contentUrlSwitchingPolicyFactory, "contentUrlSwitchingPolicyFactory");
        mConfig = Preconditions.checkNotNull(config, "config");
        mLifecycleProfiler = Preconditions.checkNotNull(lifecycleProfiler, "lifecycleProfiler");
        mAppUid  = appUid;
        mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        mQoeEvaluator = QoeEvaluatorFactory.INSTANCE.newQoeEvaluator(QoeConfig.INSTANCE);
        mManifestCapturer = Preconditions.checkNotNull(manifestCapturer, "manifestCapturer");
    }

    /**
     * Make the decisions that depend on the manifest
     * @throws ContentException 
     */
    private void initializeModels() throws ContentException {
        // The media quality drives both stream selection and the video bitrate cap looked up
        // below.
        final MediaQuality mediaQuality = mVideoSpecification.getMediaQuality();

        // Selection reads the manifest fetched in begin, so this must run after
        // getManifestFromUrl; audio choices come straight from the video spec and no bandwidth
        // stats are supplied.
        mSelectedStreams = mStreamSelector.selectStreams(true,
                mManifest,
                ContentSessionType.DOWNLOAD,
                mVideoSpecification.getAudioFormat(),
                mVideoSpecification.getAudioLanguage(), 
                mVideoSpecification.getAudioTrackIds(),
                mVideoSpecification.getPreferredAudioTrackIds(),
                mVideoSpecification.getPrimaryAudioTrackId(),
                mNetworkHistoryManager,
                null, // No bandwidth stats with which to make decision
                StartAudioBitrateSelectionMode.AUDIO_FORMAT_BASED,
                mStoragePath,
                mAudioVideoUrls.getEncodeId(),
                mPlayableContent,
                mediaQuality);

        DLog.logf("Selected streams: %s", mSelectedStreams);

        StreamIndex videoStream = mSelectedStreams.getVideoStream();

        // The clamper is built from the manifest and used twice: for the resolution list given to
        // the context and by the context itself.
        final QualityLevelClamper clamper = mClamperFactory.newServerConfigurableQualityLevelClamper(mManifest);
        final VideoResolutionFilter videoResolutionFilter = new VideoResolutionFilter(clamper, videoStream);

        // From here on getContext and the other begin-checked getters stop throwing, even if a
        // later step in this method fails. The null arguments mark the performance report and
        // playback session as absent for downloads.
        mContext = ContentSessionContext.create(mPlayableContent,
                mVideoSpecification,
                ContentSessionType.DOWNLOAD,
                mManifest,
                mAudioVideoUrls,
                mSelectedStreams,
                videoResolutionFilter.getResolutions(0),
                mConfig,
                null,  //PlaybackPerformanceReport, null for downloads
                mManifestAcquiryStopwatch,
                LiveStreamingPlaybackConfig.getInstance(),
                mStoragePath,
                mNetworkHistoryManager,
                null, // Playback Session : null for downloads
                BandwidthStats.newInstance(mAppUid),
                mContentUrlSelector,
                mPlaybackEventReporter,
                mClamperFactory,
                clamper,
                PlayerBindState.UNATTACHED,
                mQoeEvaluator,
                ContentStoreType.FILESTORE);

        // In begin the selector received a manifest switching policy for fetching the manifest; it
        // is swapped to the fragment policy here before any media is downloaded.
        mContentUrlSelector.setContentUrlSwitchingPolicy(mContentUrlSwitchingPolicyFactory.newContentUrlSwitchingPolicyForFragment());

        // Picks the video level closest to a bitrate cap looked up from the media quality, the
        // context's max resolution and the stream's FourCC, limited to that max resolution.
        final VideoQualityLevel videoQualityLevel = videoStream.getClosestQualityLevelWithResolutionCap(
                0,
                mMediaQualityConfig.getVideoDownloadBitrateCap(mediaQuality, mContext.getMaxResolution(), videoStream.getFourCC()),
                mContext.getMaxResolution());
        // One URI per stream, each built with that stream's last chunk index (300 chunks gives
        // 299); video comes first, then each selected audio stream in selection order.
        final List<SmoothStreamingURI> uris = Lists.newArrayList(new SmoothStreamingURI(mSelectedStreams.getVideoStream(), videoQualityLevel,
                mSelectedStreams.getVideoStream().getNumChunks() - 1));

        for (final AudioStreamAndQualityPair audioStreamAndQualityPair : mSelectedStreams.getAudioStreamAndQualityPairs()) {
            final StreamIndex audioStream = audioStreamAndQualityPair.getAudioStream();
            final QualityLevel audioQualityLevel = audioStreamAndQualityPair.getAudioQualityLevel();
            uris.add(new SmoothStreamingURI(audioStream, audioQualityLevel, audioStream.getNumChunks() - 1));
        }

        // The same config instance later supplies the reserved megabytes for the disk-space check.
        final SingleFileDownloadConfig downloadConfig = SingleFileDownloadConfig.getInstance();

        try {
            mContentDownloader = CompositeDownloader.newDownloadTask(uris,
                    mDownloadService,
                    mStoragePath,
                    mContentEventDispatcher,
                    mContentUrlSelector,
                    mPlayableContent,
                    downloadConfig,
                    mScopedContentStore,
                    mContext);
        } catch (IOException e) {
            // An IOException while creating the task becomes a DISK_ERROR ContentException, so
            // begin's handler posts it as a fatal event.
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage());
        }
 
        // Ready-to-watch is derived from the download task, the content duration and a configured
        // delta percentage.
        mReadyToWatch = new SingleFileDownloaderReadyToWatch(mContentDownloader,
                mContext.getDuration(),
                mConfig.getSingleFileReadyToWatchDeltaPercentage());

        final long diskSpace = DiskUtils.getDiskSpace(mStoragePath.getAbsolutePath());

        // The task can report bytes already present, so only the remainder has to fit on disk.
        final long alreadyDownloaded = mContentDownloader.getDownloadedSizeBytes();
        final long remainingBytes = mContentDownloader.getTotalSizeBytes() - alreadyDownloaded;

        final long reservedBytes = DataUnit.MEGABYTES.toBytes(downloadConfig.getReservedSizeMegaBytes());

        // Fails only when something remains and remainder plus reserve reach the reported space:
        // with 100 MB reserved and 1000 MB free, 900 MB left throws while 899 MB passes. A
        // finished title, with 0 or fewer bytes left, never fails here.
        if ((remainingBytes > 0) && ((remainingBytes + reservedBytes) >= diskSpace)) {
            throw new ContentException(ContentException.ContentError.DISK_FULL);
        }
    }

    /**
     * Runs after the downloader has started and needs mContext; unencrypted manifests skip
     * everything, so no metadata event is posted for them.
     */
    private void setProtectionHeader() throws ContentException {
            ProtectionHeader protectionHeader = null;
            if (mManifest.isEncrypted()) {
                protectionHeader = mManifest.getProtectionHeader();
                
                // if we couldn't get from manifest try to get it from pssh
                if (protectionHeader == null) {
                    // When the manifest has no header, one is read from a fragment's PSSH data
                    // through the URL selector and the context.
                    int fragmentIndex = -1;
                    protectionHeader = mPsshFragmentAcquirer.getProtectionHeaderFromFragment(fragmentIndex, mContentUrlSelector, mContext, true, null);
                }

                if (mConfig.shouldValidateProtectionHeaderBeforeUsing()) {
                    // When configured, the raw header is wrapped in its validating form before it
                    // is stored or posted.
                    protectionHeader = ProtectionHeaderWithValidation.fromRawProtectionHeader(protectionHeader);
                }
                
                // A header already in the context state is kept; an IOException while parsing the
                // PSSH becomes a CDN_ERROR.
                try {
                    // Assign protectionHeader only if not already set
                    mContext.getState().setProtectionHeaderIfUnset(protectionHeader, null);
                } catch (IOException e) {
                    throw new ContentException(ContentException.ContentError.CDN_ERROR,
                            "Error parsing the PSSH: ",
                            e);               
                }
                // The event carries the header as base64, the same form getEncodedEncryptionHeader
                // returns.
                mContentEventDispatcher.postEvent(new ContentMetadataAcquiredEvent(mContext.getContent(), mContext.getSessionType(),
                                                    protectionHeader.getBase64EncodedData()));
            }
    }

    /**
     * Wait for initialization of libraries.
     *
     * @throws ContentException If libraries fail to initialize.
     */
    private void waitForNativeLibrariesInitialization() throws ContentException {
        // Blocks until the loader reports. Begin calls this outside its try, so this failure
        // reaches the caller without a FatalContentEventError being posted.
        if (!mLibraryLoader.waitForInitialization()) {
            // could not initialize playback native libraries, throw exception
            DLog.errorf("Failed to load the playback native libraries!");
            throw new ContentException(ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES,
                    "Failed to load the playback native libraries!");
        }
    }

    @Override
    public void begin() throws MediaException {
        synchronized (mStartStopMutex) {
            // Holding the mutex keeps begin and end from interleaving; a cancelled or already
            // active session makes begin a no-op, so repeated calls do nothing.
            if (!mIsCancelled && !mIsActive) {
                waitForNativeLibrariesInitialization();
                mEventTranslator.begin();
                try {
                    // Throws NullPointerException, not ContentException, so it escapes the catch
                    // below and no fatal event is posted.
                    Preconditions.checkNotNull(mAudioVideoUrls, "must call initialize before calling begin");
                    // A new selector over the URLs from initialize, given the manifest switching
                    // policy because the manifest is fetched first.
                    mContentUrlSelector = mContentUrlSelectorFactory.newContentUrlSelector(mAudioVideoUrls, mContentEventDispatcher, false, false, null);
                    mContentUrlSelector.setContentUrlSwitchingPolicy(mContentUrlSwitchingPolicyFactory.newContentUrlSwitchingPolicyForManifest());
                    DLog.logf("Starting Download ContentSession for %s using url %s, session type %s",
                            mVideoSpecification, mContentUrlSelector.getCurrentContentUrl(), ContentSessionType.DOWNLOAD);

                    mPlayableContent = PlayableContent.newPlayableContent(mVideoSpecification);

                    // The store is begun before the manifest fetch, at a point where mContext has
                    // not yet been created in this call.
                    mScopedContentStore.begin(mPlayableContent, ContentSessionType.DOWNLOAD, mContentEventDispatcher, mContext);

                    // The manifest is fetched through the selector with the encode id, storage
                    // path and DRM scheme from initialize; downloads pass no performance report.
                    mManifest = mManifestAcquirer.getManifestFromUrl(
                            mContentUrlSelector, 
                            mAudioVideoUrls.getEncodeId(), mStoragePath, mPlayableContent, ContentSessionType.DOWNLOAD, false,
                            mDrmScheme,
                            mLifecycleProfiler,
                            null, /*playbackPerformanceReport*/
                            mVideoSpecification.getContentType());

                    // May throw DISK_FULL or DISK_ERROR; the task is then never started and
                    // mIsActive stays false.
                    initializeModels();
                    mContentDownloader.start();
                    // Set once the downloader has started, so end() tears down a session whose
                    // remaining steps throw.
                    mIsActive = true;
                    // Header handling comes last because it needs the context built above.
                    setProtectionHeader();

                } catch (ContentException ex){
                    // Any ContentException from the steps above is posted with the consumption id
                    // and then rethrown, so callers both get the event and see the exception.
                    mContentEventDispatcher.postEvent(new FatalContentEventError(mPlayableContent,
                            ContentSessionType.DOWNLOAD,
                            ex,
                            getConsumptionId(),
                            ContentSessionType.DOWNLOAD));
                    throw ex;
                }
            }
        }
    }

    @Override
    public void end(boolean isCompleted) {

        synchronized (mStartStopMutex) {
            // The ending event is posted on every call, even before begin or after an earlier end.
            mContentEventDispatcher.postEvent(new ContentEventSessionEnding(mPlayableContent, ContentSessionType.DOWNLOAD));
            // Teardown runs only for a session that reached the active state; one whose begin
            // failed before the downloader started skips it.
            if (!mIsCancelled && mIsActive) {
                mIsCancelled = true;
                mIsActive = false;

                if (mContentDownloader != null) {
                    // The downloader is stopped before the store is ended and before the event bus
                    // it posts to is shut down.
                    mContentDownloader.stop();
                }

                mEventTranslator.end();

                try {
                    if (mPlayableContent != null) {
                        mScopedContentStore.end(ContentSessionType.DOWNLOAD, mPlayableContent, mAudioVideoUrls.getEncodeId());
                    }
                } catch (ContentException ex) {
                    // A failure ending the store is only logged, so the bus, manifest acquirer and
                    // manifest are still released.
                    DLog.errorf(ex.getMessage());
                }

                mContentEventDispatcher.shutdown();
                mManifestAcquirer.shutdown();
                if (mManifest != null) {
                    mManifest.release();
                }
            }
            // Set on every call, so an end before begin makes any later begin a no-op.
            mIsCancelled = true;
        }
    }

    @Override
    public byte[] getAudioDefaultKeyId() {
        // Key ids are not exposed for downloads; protection data is available only through
        // getEncodedEncryptionHeader.
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() {
        // Requires initialize to have run.
        Preconditions.checkNotNull(mAudioVideoUrls, "AudioVideoUrls is null inside ContentSession");
        return mAudioVideoUrls.getAudioTrackMetadataList();
    }

    @Override
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    @Override
    public String getAuditPingUrl(String eventLabel) {
        // Not supported
        return null;
    }

    @Override
    public Set<String> getAvailableAudioLanguages() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConsumptionId() {
        // Null until begin has built the selector; afterwards the session id of the selector's
        // current URL.
        return (mContentUrlSelector != null) ?
                mContentUrlSelector.getCurrentContentUrl().getSessionId()
                : null;
    }

    @Override
    public ContentUrlSelector getContentUrlSelector() {
        return mContentUrlSelector;
    }

    @Override
    public ContentSessionContext getContext() {
        // mContext is created inside initializeModels, which begin calls.
        Preconditions.checkState(mContext != null, "Must call begin() before getContext()!");
        return mContext;

    }

    @Override
    public String getCurrentAudioLanguage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getDownloadedTimeAfterPositionInNanos(final long getPositionInNanos) {
        Preconditions.checkState(mContext != null, "Must call begin() before getDownloadedTimeAfterPositionInNanos()!");

        // Estimates downloaded playback time by treating bytes as spread evenly over the duration:
        // 25% of a 7200 s title is 1800 s, and a position of 600 s leaves 1200 s, returned in
        // nanoseconds. The result is negative when the position is past the estimate.
        final double downloadedPercentage = (double)mContentDownloader.getDownloadedSizeBytes() / mContentDownloader.getTotalSizeBytes();
        return (long)(mContext.getDuration().getTotalNanoSeconds() * downloadedPercentage - getPositionInNanos);
    }

    @Override
    public String getEncodedEncryptionHeader() throws ContentException {
        Preconditions.checkState(mContext != null, "Must call begin() before getEncodedEncryptionHeader()!");
        // Reads the video header that setProtectionHeader stored; returns null when the context
        // state holds none.
        final ProtectionHeader protectionHeader = mContext.getState().getVideoProtectionHeader();
        return protectionHeader == null ? null : protectionHeader.getBase64EncodedData();
    }

    @Override
    public ContentManagementEventBus getEventDispatcher() {
        return mContentEventDispatcher;
    }

    @Override
    public TimeSpan getLastAvailableTime() {
        throw new UnsupportedOperationException();
    }

    /**
     * Always returns null; errors from beginning a download are posted as a FatalContentEventError instead.
     */
    @Override
    public ContentException getLastFatalError() {
        return null;
    }

    @Override
    public ManifestCapturerInterface getManifestCapturer() {
        return mManifestCapturer;
    }

    @Override
    public PlaybackSessionProtocol getProtocol() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReadyToWatch getReadyToWatch() {
        // Null until begin has reached initializeModels.
        return mReadyToWatch;
    }

    @Override
    public long getRemainingNeededSizeInBytes() {
        Preconditions.checkState(mContentDownloader != null, "Must call begin() before getRemainingNeededSizeInBytes()!");
        // Total minus downloaded bytes, the same remainder used by the disk-space check in
        // initializeModels.
        return mContentDownloader.getTotalSizeBytes() - mContentDownloader.getDownloadedSizeBytes();
    }

    @Override
    public long getTimeWindowEndMillis() throws ContentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTimeWindowStartMillis() throws ContentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTotalNeededSizeInBytes() {
        Preconditions.checkState(mContentDownloader != null, "Must call begin() before getTotalNeededSizeInBytes()!");
        // The total comes from the download task built over all selected streams.
        return mContentDownloader.getTotalSizeBytes();
    }

    @Override
    public byte[] getVideoDefaultKeyId() {
        throw new UnsupportedOperationException();
    }

    /**
     * Must run before begin; stores the inputs without taking the mutex, and a second call before
     * begin replaces them.
     */
    public void initialize(VideoSpecification videoSpec,
                           AudioVideoUrls urls,
                           File storagePath,
                           DrmScheme drmScheme) {
        mVideoSpecification = Preconditions.checkNotNull(videoSpec, "videoSpec");
        mStoragePath = Preconditions.checkNotNull(storagePath, "storagePath");
        mAudioVideoUrls = Preconditions.checkNotNull(urls, "audioVideoUrls");
        mDrmScheme  =  Preconditions.checkNotNull(drmScheme, "drmScheme");
    }

    @Override
    public boolean isActive() {
        // Read without the mutex, relying on the field being volatile.
        return mIsActive;
    }

    @Override
    public boolean isEncryptedContent() {
        Preconditions.checkState(mContext != null, "Must call begin() before isEncryptedContent()!");
        // Reads the encryption flag from the manifest held by the context.
        return mContext.getManifest().isEncrypted();
    }

    @Override
    public boolean isFullyDownloadedFromNanos(long positionInNanos) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRestarting() {
        // A download session never restarts, so this is constant.
        return false;
    }

    @Override
    public void notifyPlayerBindStateChange(PlayerBindState bindState) {}

    @Override
    public void refreshManifest() throws MediaException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setListener(ContentSessionEventListener listener) {
        // The listener goes to the event translator, which begin starts and end stops.
        mEventTranslator.setListener(listener);
    }

    @Override
    public void setPlaybackPerformanceReport(
            final PlaybackPerformanceReport playbackPerformanceReport) {
        throw new UnsupportedOperationException();        
    }

    @Override
    public void setPlaybackRestrictedToBufferedContent(boolean bufferedContentOnly) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setVideoQualityOverride(QualityLevel videoQualityLevel) {
        throw new UnsupportedOperationException("setVideoQualityOverride");
    }

    @Override
    public boolean shouldSwitchAudioAdaptationSet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean verifyAudioCachedContent(long positionInNanos) throws ContentException {
        throw new UnsupportedOperationException();
    }
}

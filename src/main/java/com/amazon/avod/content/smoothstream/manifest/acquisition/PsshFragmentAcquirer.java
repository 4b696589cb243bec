/*
 * Fetches one fragment of the selected video or audio stream and extracts its PSSH protection
 * header. A fragment URI is built from the stream, the first of its quality levels sorted for the
 * rebuffer time, and the starting index; callbacks wire a retrying acquirer to the content store
 * so it can check for, save, read, parse and delete the local copy and translate download
 * failures. Every stage runs between named profiler start and stop calls, and the DRM scheme
 * decides whether the PlayReady form of the header is requested.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.downloading.SmoothStreamingDownloadExceptionUtils;
import com.amazon.avod.content.smoothstream.downloading.SmoothStreamingRequestPrioritizationUtils;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.DownloadType;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.memory.SlowGrowingDirectBuffer;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Acquires a smooth streaming fragment and reads its PSSH protection header.
 *
 * Retry, backoff, timeout and priority settings come from {@link SmoothStreamingPlaybackConfig};
 * download and parse time is profiled via the given {@link MediaProfiler}.
 */
public class PsshFragmentAcquirer {

    private final MediaProfiler mMediaProfiler;
    /**
     * Performs the download and retries; this class only supplies the fragment-specific callbacks
     * and settings.
     */
    private final RetryingObjectAcquirer<ProtectionHeader> mDelegate;
    private final SmoothStreamingContentStore mContentStore;
    private final SmoothStreamingDownloadExceptionUtils mExceptionUtils;
    private final Mp4FragmentParser mParser;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final SmoothStreamingRequestPrioritizationUtils mPrioritizationUtils;
    /**
     * Not null-checked; it is only compared with PLAYREADY, so null selects the non-PlayReady
     * header.
     */
    private final DrmScheme mDrmScheme;

    public PsshFragmentAcquirer(
            final DownloadService downloadService,
            final ContentManagementEventBus eventBus,
            final MediaProfiler mediaProfiler,
            final SmoothStreamingContentStore contentStore,
            final Mp4FragmentParser parser,
            final DrmScheme drmScheme) {
        // Wires default collaborators from the singleton playback config; the package-private
        // constructor lets each be injected instead.
        this(mediaProfiler, new RetryingObjectAcquirer<ProtectionHeader>(downloadService, eventBus), contentStore,
                new SmoothStreamingDownloadExceptionUtils(), parser, SmoothStreamingPlaybackConfig.INSTANCE,
                new SmoothStreamingRequestPrioritizationUtils(SmoothStreamingPlaybackConfig.INSTANCE), drmScheme);
    }

    PsshFragmentAcquirer(
            final MediaProfiler mediaProfiler,
            final RetryingObjectAcquirer<ProtectionHeader> delegate,
            final SmoothStreamingContentStore contentStore,
            final SmoothStreamingDownloadExceptionUtils exceptionUtils,
            final Mp4FragmentParser parser,
            final SmoothStreamingPlaybackConfig config,
            final SmoothStreamingRequestPrioritizationUtils prioritizationUtils,
            final DrmScheme drmScheme) {
        this.mMediaProfiler = Preconditions.checkNotNull(mediaProfiler, "mediaProfiler");
        this.mDelegate = Preconditions.checkNotNull(delegate, "delegate");
        this.mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        this.mExceptionUtils = Preconditions.checkNotNull(exceptionUtils, "exceptionUtils");
        this.mParser = Preconditions.checkNotNull(parser, "parser");
        this.mConfig = Preconditions.checkNotNull(config, "config");
        this.mPrioritizationUtils = Preconditions.checkNotNull(prioritizationUtils, "prioritizationUtils");
        this.mDrmScheme = drmScheme;
    }

    /**
     * Downloads (or loads from the content store) the PSSH fragment and parses its protection header.
     */
    public ProtectionHeader getProtectionHeaderFromFragment(
            final int rebufferTime,
            final int startingFragmentIndex,
            final ContentUrlSelector contentUrlSelector,
            final ContentSessionContext sessionContext,
            final boolean isVideoRequest,
            final String requestedBy) throws ContentException {
        final StreamIndex streamIndex;
        if (isVideoRequest) {
            streamIndex = sessionContext.getStreamSelections().getVideoStream();
        } else {
            streamIndex = sessionContext.getStreamSelections().getAudioStream();
        }
        // Index 0 requires at least one quality level; an empty array throws
        // ArrayIndexOutOfBoundsException.
        final QualityLevel qualityLevel = streamIndex.getSortedQualityLevels(rebufferTime)[0];
        // Every callback closes over this one URI, so the stored copy, the download URL and the
        // request headers all refer to the same fragment.
        final SmoothStreamingURI psshUri = new SmoothStreamingURI(streamIndex, qualityLevel,
                rebufferTime, startingFragmentIndex, true);

        final RetryingObjectAcquirer.RetryingObjectAcquirerCallbacks<ProtectionHeader> callbacks =
                new RetryingObjectAcquirer.RetryingObjectAcquirerCallbacks<ProtectionHeader>() {

            @Override
            public void deleteLocalObject() {
                PsshFragmentAcquirer.this.mContentStore.deleteErroredFragment(sessionContext, psshUri);
            }

            @Override
            public Map<String, String> getObjectHeaders() {
                return psshUri.getDownloadHeaders();
            }

            @Override
            public String getObjectUrl(final ContentUrl contentUrl) {
                return psshUri.getAbsoluteUrl(contentUrl.getUrl());
            }

            @Override
            public boolean localObjectExists() {
                // Presence is decided by the store for this URI; the read below loads whatever URI
                // the store returns for it, which need not be psshUri itself.
                return PsshFragmentAcquirer.this.mContentStore.isAnyFragmentAvailable(sessionContext, psshUri);
            }

            @Override
            public ProtectionHeader readLocalObject(final Map<String, List<String>> responseHeaders) throws ContentException {
                PsshFragmentAcquirer.this.mMediaProfiler.start("rtwLoadPSSHFragmentFromDisk");
                ByteBuffer fragmentBuffer;
                try {
                    final SmoothStreamingURI localCopyUri = PsshFragmentAcquirer.this.mContentStore
                            .getBestQualityAvailable(sessionContext, psshUri);
                    fragmentBuffer = PsshFragmentAcquirer.this.mContentStore.loadFragment(sessionContext, localCopyUri);
                } finally {
                    // Stopping in finally keeps the profiler's start and stop calls paired even
                    // when loading throws.
                    PsshFragmentAcquirer.this.mMediaProfiler.stop("rtwLoadPSSHFragmentFromDisk");
                }

                // The array is sized to the buffer's capacity; rewind is needed because get copies
                // from the current position, which a loaded buffer may not have at zero.
                final int size = fragmentBuffer.capacity();
                final byte[] array = new byte[size];
                fragmentBuffer.rewind(); // ensure buffer is at position 0
                fragmentBuffer.get(array, 0, size);

                PsshFragmentAcquirer.this.mMediaProfiler.start("rtwParsePSSHFragment");
                try {
                    // Parses the copied bytes with a new scratch buffer on every call; passing
                    // true to getPssh asks for the PlayReady header.
                    return PsshFragmentAcquirer.this.mParser.parse(array, 0, size, psshUri.isAudio(),
                            new SlowGrowingDirectBuffer(1048576))
                            .getPssh(PsshFragmentAcquirer.this.mDrmScheme == DrmScheme.PLAYREADY);
                } finally {
                    PsshFragmentAcquirer.this.mMediaProfiler.stop("rtwParsePSSHFragment");
                    // Releases the store buffer after parsing whether or not parsing succeeded; if
                    // loadFragment itself throws, this block is never reached and nothing is
                    // released.
                    PsshFragmentAcquirer.this.mContentStore.releaseBuffer(sessionContext.getSessionType(), fragmentBuffer);
                }
            }

            @Override
            public void save(final InputStream objectContents, final int contentLength) throws ContentException {
                final ContentUrlSelector urlSelector = sessionContext.getContentUrlSelector();
                // Without a URL selector on the session, the fragment is stored with a null
                // content URL.
                final String contentUrl = (urlSelector == null) ? null : urlSelector.getCurrentContentUrl().getUrl();
                PsshFragmentAcquirer.this.mContentStore.storeFragment(sessionContext, psshUri, objectContents,
                        contentLength, contentUrl);
            }

            @Override
            public ContentException translateException(final Exception exception, final DownloadStatistics downloadStatistics) {
                // Failures are mapped by the fragment exception rules, so PSSH downloads are
                // classified like ordinary fragment downloads.
                return PsshFragmentAcquirer.this.mExceptionUtils.translateExceptionForFragment(exception, null,
                        downloadStatistics);
            }
        };

        // Times the whole acquisition, including retries and any local read and parse done through
        // the callbacks.
        this.mMediaProfiler.start("rtwAcquirePSSHFragment");
        try {
            // Try count, retry backoff, timeout and the response-cache switch are read from config
            // at each call, and the priority is computed for this URI with a zero argument. The
            // remaining booleans and nulls are fixed positional values, so any change must keep
            // acquireObject's parameter order.
            return this.mDelegate.acquireObject(contentUrlSelector,
                    sessionContext.getContent(),
                    sessionContext.getSessionType(),
                    this.mConfig.getNumberOfPsshFragmentDownloadTries(),
                    this.mConfig.getStreamingRetryDelayBackoff(),
                    null,
                    callbacks,
                    this.mPrioritizationUtils.computeFragmentPriority(sessionContext.getEffectiveSessionType(), psshUri, 0L),
                    true,
                    true,
                    false,
                    false,
                    this.mConfig.getPsshFragmentDownloadTimeout(),
                    false,
                    requestedBy,
                    DownloadType.FRAGMENT,
                    sessionContext.getSpecification().getContentType(),
                    this.mConfig.isPsshFragmentResponseCacheEnabled(),
                    true,
                    false);
        } finally {
            this.mMediaProfiler.stop("rtwAcquirePSSHFragment");
        }
    }

    /**
     * Same as {@link #getProtectionHeaderFromFragment(int, int, ContentUrlSelector, ContentSessionContext, boolean, String)},
     * using the same value for both index arguments.
     */
    public ProtectionHeader getProtectionHeaderFromFragment(
            final int rebufferTime,
            final ContentUrlSelector contentUrlSelector,
            final ContentSessionContext sessionContext,
            final boolean isVideoRequest,
            final String requestedBy) throws ContentException {
        // The single value feeds both the quality-level sorting and the URI's starting index.
        return getProtectionHeaderFromFragment(rebufferTime, rebufferTime, contentUrlSelector, sessionContext,
                isVideoRequest, requestedBy);
    }
}

/*
 * Listens on a content session's event dispatcher and turns content download events into QoS
 * reports for a content management reporter and a smooth streaming reporter. bind must run first,
 * because it stores the reporters and subscribes the handlers. The session-starting event then
 * stores the session context and creates the video fragment reporter, which the fragment handlers
 * need. Between events the class keeps per-stream buffer fullness and download percentages, the
 * WAN state, the download start time and a one-shot start flag. From these it reports the lesser
 * of the audio and video values and pairs the download start report with the stop report. Fatal
 * errors are reported every time, while retriable errors pass through a throttle that each
 * downloaded fragment resets.
 */
package com.amazon.avod.qos.listeners;

import android.content.Context;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.CdnSwitchedEvent;
import com.amazon.avod.content.event.ContentEventBufferFullnessChanged;
import com.amazon.avod.content.event.ContentEventErrorBase;
import com.amazon.avod.content.event.ContentEventFragmentConsumed;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentEventFragmentRequested;
import com.amazon.avod.content.event.ContentEventSecondaryDownloadEligibilityStateChanged;
import com.amazon.avod.content.event.ContentEventSessionStarting;
import com.amazon.avod.content.event.ContentEventStartDownloading;
import com.amazon.avod.content.event.ContentEventStopDownloading;
import com.amazon.avod.content.event.ContentStoreEvent;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.qos.ErrorReportingConfiguration;
import com.amazon.avod.qos.EventThrottle;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.WanFragmentDownloadCounter;
import com.amazon.avod.qos.internal.LowMemoryReceiver;
import com.amazon.avod.qos.listeners.fragmentreporter.DownloadedVideoFragmentReporter;
import com.amazon.avod.qos.listeners.fragmentreporter.FragmentReporter;
import com.amazon.avod.qos.listeners.fragmentreporter.SubmittedToRendererVideoFragmentReporter;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.reporter.ContentManagementEventReporter;
import com.amazon.avod.qos.reporter.SmoothStreamingReporter;
import com.amazon.avod.util.DataUnit;
import com.amazon.avod.util.Preconditions2;
import com.amazon.avod.util.sequence.ExponentialSequence;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Event listener for any content download events, capturing stats on each thing
 * downloaded and reporting when appropriate.
 *
 */
public class ContentManagementEventListener extends QosEventListenerBase {
    /**
     * Several content error codes share one coarse subtype string, for example DISK_FULL and
     * FILE_MISSING both become "DiskIOError". Any code without an entry falls back to the
     * UNKNOWN_ERROR entry when it is read. The field is package-private, so QoSEventManager reuses
     * it for URL-fetch errors.
     */
    @SuppressWarnings("checkstyle:methodlength") // For the error map below.
    static final ImmutableMap<ContentError, String> ERROR_SUBTYPE_MAP = new ImmutableMap.Builder<ContentError, String>()
            .put(ContentError.DISK_ERROR, "DiskIOError")
            .put(ContentError.DISK_FULL, "DiskIOError")
            .put(ContentError.FILE_MISSING, "DiskIOError")
            .put(ContentError.DOWNLOAD_NOT_OWNED, "NoRightsNotOwned")
            .put(ContentError.STREAMING_NOT_OWNED, "NoRightsNotOwned")
            .put(ContentError.SERVICE_ERROR, "NetworkError")
            .put(ContentError.NETWORK_ERROR, "NetworkError")
            .put(ContentError.CDN_ERROR, "NetworkError")
            .put(ContentError.DATA_CONNECTION_UNAVAILABLE_ERROR, "DataConnectionUnavailableError")
            .put(ContentError.NO_AVAILABLE_DOWNLOAD_RIGHTS, "ConcurrencyError")
            .put(ContentError.NO_AVAILABLE_ONLINE_STREAMS, "ConcurrencyError")
            .put(ContentError.TEMPORARILY_UNAVAILABLE, "ConcurrencyError")
            .put(ContentError.UNKNOWN_ERROR, "DownloadErrorUnknown")
            .build();

    /** Mapping of ContentSessionType to the appropriate consumption mode. */
    private static final ImmutableMap<ContentSessionType, DeliveryType> CONSUMPTION_TYPE_MAP =
            Preconditions2.checkFullKeyMapping(ContentSessionType.class,
                    new ImmutableMap.Builder<ContentSessionType, DeliveryType>()
                        .put(ContentSessionType.STREAMING, DeliveryType.STREAMING)
                        .put(ContentSessionType.STREAMING_CONTINUOUS, DeliveryType.STREAMING)
                        .put(ContentSessionType.DOWNLOAD, DeliveryType.DOWNLOAD)
                        .put(ContentSessionType.PROGRESSIVE_PLAYBACK, DeliveryType.DOWNLOAD)
                        .put(ContentSessionType.CONTENT_CACHE, DeliveryType.PRECACHE)
                        .put(ContentSessionType.LIVE_CACHE, DeliveryType.PRECACHE).build());

    /**
     * Counts each downloaded fragment together with whether it came over WAN; its notes go into
     * the download session summary when downloading stops.
     */
    private final WanFragmentDownloadCounter mWanTracker;

    /**
     * Flag determining if we're currently downloading over WAN.
     */
    private boolean mIsDownloadingOverWan;

    /**
     * Flag determining if we have already sent the download start event
     */
    private final AtomicBoolean mDownloadStartedEventSent = new AtomicBoolean(false);

    /**
     * The configuration for how much information to report for which error.
     */
    private final ErrorReportingConfiguration mErrorConfig = new ErrorReportingConfiguration();

    /**
     * Reporter for all events managed by this class.
     */
    private ContentManagementEventReporter mReporter;

    /**
     * Reporter for video fragment duration.
     */
    private FragmentReporter mVideoFragmentReporter;

    /**
     * Set in bind. It receives buffer fullness, the maximum buffer size and the session end, and
     * it is handed to whichever video fragment reporter a session start creates.
     */
    private SmoothStreamingReporter mSmoothStreamingReporter;

    /**
     * Capture time to measure download duration
     */
    @Nullable
    private TimeSpan mDownloadStartTime;

    /**
     * Throttle to be applied for reporting retriable download errors.
     */
    private final EventThrottle mRetriableErrorEventThrottle = new EventThrottle(
            new ExponentialSequence(1, 2., 60));

    private final NetworkConnectionManager mNetworkConnectionManager;
    private final LowMemoryReceiver mLowMemReceiver;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingConfig;
    /**
     * A fragment whose download time is equal to or longer than this value is reported as a slow
     * download.
     */
    private final TimeSpan mFragmentDownloadTimeReportingThreshold;
    private final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;

    /**
     * Keep track of the last reported completion percent for video and audio.
     */
    private int mVideoDownloadCompletionPercent;
    /**
     * Both percentages start at 0, so the reported progress stays 0 until fragments of both kinds
     * have arrived, for example video at 40 and audio never downloaded gives 0.
     */
    private int mAudioDownloadCompletionPercent;

    /**
     * In nanoseconds, keep track of the the last reported video and audio buffer fullness.
     */
    private long mVideoBufferFullnessInNanoseconds = 0;
    /**
     * Like the percentages, these start at 0, so the reported minimum is 0 until both streams have
     * reported a fullness.
     */
    private long mAudioBufferFullnessInNanoseconds = 0;

    /**
     * The context for the content that is currently being downloaded.
     */
    @Nullable
    private ContentSessionContext mContext;

    /**
     * Appended to the session info of the download start report; if it was never set,
     * String.format writes "null" in its place.
     */
    private String mQosNote;

    /**
     * Production constructor: it fills the injected dependencies from the shared connection
     * manager, a new low-memory receiver for the given context, and the global QoS and playback
     * configurations.
     */
    public ContentManagementEventListener(@Nonnull final Context context) {
        this(NetworkConnectionManager.getInstance(), new LowMemoryReceiver(context),
                QoSConfig.INSTANCE.getFragmentDownloadTimeThreshold(),
                SmoothStreamingPlaybackConfig.INSTANCE, LiveStreamingPlaybackConfig.getInstance());
    }

    /**
     * Constructor that injects dependencies.
     */
    ContentManagementEventListener(@Nonnull final NetworkConnectionManager networkConnectionManager,
                                   @Nonnull final LowMemoryReceiver lowMemReceiver,
                                   @Nonnull final TimeSpan fragmentDownloadTimeReportingThreshold,
                                   @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingConfig,
                                   @Nonnull final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig) {

        mNetworkConnectionManager = networkConnectionManager;
        mLowMemReceiver = lowMemReceiver;
        mSmoothStreamingConfig = smoothStreamingConfig;
        mFragmentDownloadTimeReportingThreshold = fragmentDownloadTimeReportingThreshold;
        mLiveStreamingPlaybackConfig = liveStreamingPlaybackConfig;
        // Starts as not-WAN, so the first fragment downloaded over WAN counts as a change and is
        // reported.
        mIsDownloadingOverWan = false;
        mVideoDownloadCompletionPercent = 0;
        mAudioDownloadCompletionPercent = 0;
        mWanTracker = new WanFragmentDownloadCounter();
    }

    /**
     * Reads mContext, so it works only after handleSessionStartingEvent has stored a context.
     */
    private String getMediaQualityName() {
        return mContext.getState().getMediaQuality().name();
    }

    /**
     * Shared by the fatal and retriable handlers, which differ only in the detail code they pass.
     * Severity comes from the error configuration and depends on the exception, whether the event
     * is retriable and its status code.
     */
    private void processError(@Nonnull final ContentEventErrorBase errorEvent,
                              @Nonnull final String errorDetailCode) {
        final String message = errorEvent.getException().toString();
        final ContentError errorCode = errorEvent.getErrorCode();
        String errorSubType = ERROR_SUBTYPE_MAP.get(errorCode);
        if (errorSubType == null) {
            errorSubType = ERROR_SUBTYPE_MAP.get(ContentError.UNKNOWN_ERROR);
        }

        final ContentException exception = errorEvent.getException();
        final int severity = mErrorConfig.getSeverityFor(exception, errorEvent.isRetriable(), exception.getStatusCode());
        final ContentUrl contentUrl = errorEvent.getUrl();
        final SmoothStreamingURI ssUri = errorEvent.getSmoothStreamingUri();
        // With a smooth streaming URI, the URL is resolved to an absolute URL against the content
        // URL's base; with no URI, the content URL is used as is; with no content URL, the
        // reported URL is null.
        final String errorUrlStr =
                (contentUrl != null) ?
                    ((ssUri != null) ? ssUri.getAbsoluteUrl(contentUrl.getUrl()) : contentUrl.getUrl()) :
                    null;
        mReporter.onError(errorSubType, message, severity, errorDetailCode, errorUrlStr);
    }

    /**
     * Initialize the reporter and bind this listener to the appropriate event
     * bus to start listening to appropriate events.
     */
    public void bind(@Nonnull final EventDispatcher dispatcher,
                     @Nonnull final ContentManagementEventReporter reporter,
                     @Nonnull final SmoothStreamingReporter smoothReporter) {
        // The reporters are stored before subscribing, so any handler that runs after registration
        // finds them set.
        mReporter = reporter;
        mSmoothStreamingReporter = smoothReporter;
        super.bind(dispatcher);
        // Low-memory notifications go to the same reporter until release unregisters the receiver.
        mLowMemReceiver.register(mReporter);
    }

    @Subscribe
    public void handleBufferFullnessEvent(@Nonnull final ContentEventBufferFullnessChanged event) {
        // The overall buffer fullness is determined by the lesser of the
        // audio/video buffer, so here we track audio/video buffers separately
        // and only report the lesser of both values.
        if (event.getStream().isVideo()) {
            mVideoBufferFullnessInNanoseconds = event.getBufferFullnessInNanos();
        } else {
            mAudioBufferFullnessInNanoseconds = event.getBufferFullnessInNanos();
        }

        // Example: video at 8 s and audio at 5 s of buffer gives 5 s reported.
        final long minBufferFullnessInNanos = Math.min(mVideoBufferFullnessInNanoseconds, mAudioBufferFullnessInNanoseconds);
        mSmoothStreamingReporter.reportBufferFullnessInNanos(minBufferFullnessInNanos);
    }

    @Subscribe
    public void handleCdnSwitch(@Nonnull final CdnSwitchedEvent event) {
        // Both the new and the old URL must be present; the old one supplies only its session id
        // and CDN name for the extra text.
        final ContentUrl newContent = event.getNewContentUrl();
        final ContentUrl oldContent = event.getOldContentUrl();
        final String newUrlSessId = newContent.getSessionId();
        final String newCdnName = newContent.getCdnName();
        final String url = newContent.getUrl();
        final String origin = newContent.getOrigin();
        // Locale.US keeps the formatting independent of the device locale; the failure cause must
        // be non-null, since its message is read.
        final String extra = String.format(Locale.US, "newUrlSessId: %s | newCdnName: %s | oldUrlSessId: %s " +
                        "| oldCdnName: %s | failureCause: %s | failoverType: %s | failoverMode: %s", newUrlSessId, newCdnName,
                oldContent.getSessionId(), oldContent.getCdnName(), event.getFailureCause().getMessage(),
                event.getFailoverType(), event.getFailoverMode());

        mReporter.reportCdnSwitch(newUrlSessId, newCdnName, url, extra, origin);
    }

    @Subscribe
    public void handleContentStoreEvent(@Nonnull final ContentStoreEvent event) {
        mReporter.reportContentStoreEvent(event.getContentStoreInfo());
    }

    @Subscribe
    public void handleDownloadingEvent(@Nonnull final ContentEventStartDownloading event) {
        // Recorded for the download start report and the session summary; it stays null if no
        // start-downloading event arrives first.
        mDownloadStartTime = new TimeSpan(event.getEpochTimeInNanos());
    }

    @Subscribe
    public void handleErrorEvent(@Nonnull final FatalContentEventError event) {
        // A fatal error's detail code is just the enum name, unlike retriable errors, which add
        // the retry count.
        final String errorDetailCode = event.getErrorCode().name();
        processError(event, errorDetailCode);
    }

    @Subscribe
    public void handleFragmentConsumedEvent(@Nonnull final ContentEventFragmentConsumed event) {
        // Throws IllegalStateException if no session-starting event has created the video fragment
        // reporter yet.
        Preconditions.checkState(mVideoFragmentReporter != null, "mVideoFragmentReporter should be created before");
        mVideoFragmentReporter.onFragmentConsumed(event);
    }

    @SuppressWarnings("javadoc")
    @Subscribe
    public void handleFragmentDownloadedEvent(@Nonnull final ContentEventFragmentDownloaded event) {
        Preconditions.checkState(mVideoFragmentReporter != null, "mVideoFragmentReporter should be created before");

        final FragmentInformationHolder fragmentInformationHolder = event.getFragmentInformationHolder();

        // WAN usage is reported only when the connection state differs from the one seen for the
        // previous fragment, tagged with this fragment's chunk index and the session's media
        // quality.
        final boolean isDownloadingOverWan = mNetworkConnectionManager.hasWANConnection();
        if (mIsDownloadingOverWan != isDownloadingOverWan) {
            mReporter.reportWanUsage(fragmentInformationHolder.getChunkIndex(), getMediaQualityName());
            mIsDownloadingOverWan = isDownloadingOverWan;
        }

        // The tracker records every downloaded fragment, whether or not the state changed.
        mWanTracker.onFragmentDownloaded(isDownloadingOverWan);

        // Only video fragments reach the fragment reporter; a fragment that is neither video nor
        // audio updates neither percentage, but the minimum is still reported again.
        if (fragmentInformationHolder.isVideo()) {
            mVideoFragmentReporter.onFragmentDownloaded(event);
            mVideoDownloadCompletionPercent = event.getDownloadPercentage();
        } else if (fragmentInformationHolder.isAudio()) {
            mAudioDownloadCompletionPercent = event.getDownloadPercentage();
        }

        // Report the lesser of the audio and video download progression,
        // i.e. if audio progression is behind video, report audio progression. Otherwise report video progression.
        final int minDownloadCompletionPercent = Math.min(mVideoDownloadCompletionPercent, mAudioDownloadCompletionPercent);
        // Example: video at 60 and audio at 45 gives 45.
        mReporter.reportDownloadProgress(minDownloadCompletionPercent);

        final TimeSpan downloadTime = new TimeSpan(event.getDownloadTimeInNanos());
        // compareTo is at most 0 when the threshold is not greater than the download time, so with
        // a 2 s threshold a 2 s download is reported. It is skipped when the fragment has no
        // absolute URL.
        if (mFragmentDownloadTimeReportingThreshold.compareTo(downloadTime) <= 0) {
            String urlStr = fragmentInformationHolder.getAbsoluteUrl();
            if (urlStr != null) {
                mReporter.reportSlowFragmentDownload(urlStr, downloadTime.getTotalMilliseconds());
            }
        }

        // We've actually made forward progress here, so we need to reset our network error reporting.
        mRetriableErrorEventThrottle.reset();
    }

    @Subscribe
    public void handleFragmentRequestedEvent(@Nonnull final ContentEventFragmentRequested event) {
        final FragmentInformationHolder fragmentInformationHolder = event.getFragmentInformationHolder();

        // Only video fragment requests are used; audio requests report nothing here.
        if (fragmentInformationHolder.isVideo()) {
            // Example: a bitrate of 3,000,000 bits is reported as 3000 kbps, with any fraction
            // truncated by the conversion.
            final long bitrateKbps = DataUnit.BITS.toKiloBits(fragmentInformationHolder.getBitrate());
            mReporter.reportCurrentBitrateKbps(bitrateKbps);

            // if this is the first fragment that has been requested, we need to capture
            // the type of requested fragment (eg: offset, currentChunk, silent switch chunk, etc)
            if (mDownloadStartedEventSent.compareAndSet(false, true)) {
                // compareAndSet lets exactly one request trigger the start report, even with
                // concurrent events, and the flag is never cleared. Starting at any chunk other
                // than 0, as when resuming mid-title, is flagged as non-zero.
                boolean isDownloadInitiatedAtNonZeroChunk = (fragmentInformationHolder.getChunkIndex() != 0);
                // Only CONTENT_CACHE sessions get the fixed "Precache" text; every other type,
                // LIVE_CACHE included, reports the stream selections and the QoS note. Reads
                // mContext, so a session must have started.
                String sessionInfo = mContext.getSessionType() == ContentSessionType.CONTENT_CACHE ?
                        "Precache" : String.format(Locale.US, "%s | %s", mContext.getStreamSelections().toString(), mQosNote);
                // The start time passed here is null if no start-downloading event came before
                // this request.
                mReporter.reportDownloadStartMetrics(isDownloadInitiatedAtNonZeroChunk, mDownloadStartTime, sessionInfo);
            }
        }
    }

    @Subscribe
    public void handleRetriableErrorEvent(@Nonnull final RetriableContentEventError event) {
        // onEvent is recorded only when the throttle lets an event through, so suppressed errors
        // do not advance it. A downloaded fragment resets it, letting the next retriable error
        // through again.
        if (mRetriableErrorEventThrottle.shouldSendEvent()) {
            mRetriableErrorEventThrottle.onEvent();

            // Include the repeat count in the details, so we can determine our error reporting
            // frequency at a glance.
            final String errorDetailCode = String.format(Locale.US, "%s (tryCount = %d)",
                    event.getErrorCode(), event.getRetryCount());
            processError(event, errorDetailCode);
        }
    }

    @Subscribe
    public void handleSecondaryDownloadEligibilityStateChangedEvent(@Nonnull final ContentEventSecondaryDownloadEligibilityStateChanged event) {

        // Reports only cancellations that were not caused by a seek and that happened while
        // secondary downloads are not allowed.
        if (!event.stateChangeDueToSeek() && !event.areSecondaryDownloadsAllowed()) {
            // All cancelled requests in one event share a severity: 3 for the last cancellation, 4
            // otherwise.
            final int severity = (event.isLastCancellation()) ? 3 : 4;

            for (final DownloadRequest cancelledReq : event.getCancelledRequests()) {
                mReporter.reportError("SecondaryDownloadCancelled", null, cancelledReq.getUrl(), severity);
            }
        }
    }

    @Subscribe
    public void handleSessionStartingEvent(@Nonnull final ContentEventSessionStarting event) {
        // Stored for later use by the request handler and the media quality lookup; each session
        // start replaces the previous context.
        mContext = event.getContext();

        if (mReporter.isAudioTrackSwitching()) {
            // A missing audio language is reported as "unknown".
            final String language = MoreObjects.firstNonNull(mContext.getStreamSelections().getAudioStream().getLanguage(), "unknown");
            // The session id comes from the content URL of the context that has just started.
            final String fromSessionId = event.getContext().getContentUrl().getSessionId();
            mReporter.handleAudioTrackSwitch(language, fromSessionId);
        }

        if (mReporter.isAudioAdaptationSetSwitching()) {
            final StreamSelections streamSelections = mContext.getStreamSelections();
            final StreamIndex audioStream = streamSelections.getAudioStream();
            mReporter.handleAudioAdaptationSetSwitch(audioStream.getFourCC(), streamSelections.getStartAudioQualityLevel().getBitrate());
        }

        mReporter.setDuration(mContext.getDuration());
        final ContentUrl initialContentUrl = event.getInitialUrl();
        mReporter.setInitialCdnConnection(initialContentUrl.getSessionId(), initialContentUrl.getCdnName(), initialContentUrl.getUrl(),
                initialContentUrl.getOrigin());

        final TimeSpan futureBufferSize;
        // The heuristics decide the future buffer size, taken from the live config for live
        // streams and from the smooth streaming config otherwise. Example: 30 seconds becomes a
        // maximum buffer fullness of 30000 ms.
        if (mContext.getSpecification().isLiveStream()) {
            futureBufferSize = TimeSpan.fromSeconds(mLiveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(mContext.getHeuristics()));
        } else {
            futureBufferSize = TimeSpan.fromSeconds(mSmoothStreamingConfig.getStreamingFutureBufferSizeSeconds(mContext.getHeuristics()));
        }
        long maxBufferFullnessInMillis = futureBufferSize.getTotalMilliseconds();
        mSmoothStreamingReporter.setMaxBufferFullnessMillis(maxBufferFullnessInMillis);

        // Live streams count video fragments when they are submitted to the renderer; all other
        // content counts them when they are downloaded. Each session start replaces the reporter.
        if (mContext.getSpecification().isLiveStream()) {
            mVideoFragmentReporter = new SubmittedToRendererVideoFragmentReporter(mSmoothStreamingReporter);
            return;
        }

        mVideoFragmentReporter = new DownloadedVideoFragmentReporter(mSmoothStreamingReporter);
    }

    @Subscribe
    public void handleStopEvent(@Nonnull final ContentEventStopDownloading event) {
        if (mDownloadStartedEventSent.get()) { // summary will make sense only when DownloadStart event has been sent out
            final TimeSpan endTime = new TimeSpan(event.getEpochTimeInNanos());
            // The summary spans the recorded start time to this stop time and carries the WAN
            // tracker's notes.
            mReporter.reportDownloadSessionMetric(mDownloadStartTime, endTime, mWanTracker.getNotes());
            mSmoothStreamingReporter.reportSessionEnd(endTime);
        }
    }

    /*
     * Unbind this class from all event busses. No more events will be handled
     * after this method is invoked.
     */
    @Override
    public void release() {
        // The low-memory receiver is unregistered before the event subscriptions are released.
        mLowMemReceiver.unregister();
        super.release();
    }

    public void setAudioLanguage(@Nonnull final String lang) {
        // Needs bind to have run, since it delegates to the stored reporter.
        mReporter.setAudioLanguage(lang);
    }

    /**
     * Includes the content session type in the appropriate QOS metric.
     * @param sessionType Type of ContentSession associated to this event listener.
     */
    public void setContentSessionType(final ContentSessionType sessionType) {
        // A null session type fails here with NullPointerException before any lookup.
        Preconditions.checkNotNull(sessionType);
        // Session types collapse into three delivery types, for example STREAMING_CONTINUOUS
        // becomes STREAMING, PROGRESSIVE_PLAYBACK becomes DOWNLOAD and LIVE_CACHE becomes
        // PRECACHE.
        DeliveryType consumptionType = CONSUMPTION_TYPE_MAP.get(sessionType);
        mReporter.setDeliveryType(consumptionType);
    }

    public void setQosNote(final String qosNote) {
        // The note is read only when the first video fragment is requested, so a note set after
        // that point is never reported.
        mQosNote = qosNote;
    }
}

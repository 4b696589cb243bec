/*
 * Collects the quality-of-service state of one playback reporter behind a single private lock:
 * playback components call the setters and the timed-event methods as things happen, and
 * buildCommonMetrics and buildSessionMetrics later copy that state into a MetricsBuilder. Each
 * TimedEventType has its own TimedEventData that accumulates elapsed time, while counters for
 * seeks, pauses, buffers, shifts, errors and frames go to the current PrimitiveSessionContext.
 * When setCdnInfo runs again after a URL set or CDN is known, and multi-session reporting is
 * enabled, that session context is replaced and every timed event is reset, with the playback
 * index carried over. Memory usage is sampled on each streaming statistics update and reported as
 * maximum and average in the session note JSON.
 */
package com.amazon.avod.qos.model.internal;

import com.amazon.avod.battery.BatteryInfo;
import com.amazon.avod.http.internal.TokenKey;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.util.MovingAverage;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.playback.PlaybackPerformanceReport.PlaybackPerformanceSeverity;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.QosReportingTag;
import com.amazon.avod.qos.internal.HostnameResolver;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.QosClientContext;
import com.amazon.avod.qos.reporter.internal.data.TimedEventData;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains individual data points that are incrementally collected as
 * various components run. All access goes through a local mutex.
 */
public class ReporterContext {

    /**
     * Keys of the timed event map; the constructor binds each constant to exactly one
     * TimedEventData, and timedEventStart adds side effects only for SEEK, PAUSE and BUFFER.
     */
    public enum TimedEventType {
        BUFFER, SEEK, PAUSE, PLAY, START, HDMI, DOLBYDIGITAL
    };

    /**
     * Private lock object taken by every method that touches the mutable fields, so outside code
     * cannot synchronize on it and block reporting.
     */
    private final Object mMutex = new Object();

    private final HostnameResolver mHostnameResolver;
    private final DeviceResources mDeviceResources;

    private final QoSConfig mQosConfig;
    private final QosCommonMetricsContext mQosCommonMetricsContext;
    private final QosClientContext mQosClientContext;

    private final PrimitiveSessionContext.Factory mPrimitiveContextFactory;
    /**
     * Not final: beginNewSession swaps in a fresh instance, so callers must never cache it outside
     * the lock.
     */
    private PrimitiveSessionContext mPrimitiveSessionContext;

    /**
     * Keyed by tag name, so setting a second tag with the same name replaces the first;
     * buildCommonMetrics hands the builder an immutable copy.
     */
    private final Map<String, QosReportingTag<?>> mCustomTags = Maps.newHashMap();
    /**
     * The map is immutable but its TimedEventData values are mutable and are reset in place by
     * beginNewSession, so no instance is ever replaced.
     */
    private final ImmutableMap<TimedEventType, TimedEventData> mTimedEventMap;
    /**
     * A severity with no entry counts as zero; getPerfCount applies that default. beginNewSession
     * does not clear this map.
     */
    private final EnumMap<PlaybackPerformanceSeverity, Integer> mPerformanceMap = Maps.newEnumMap(PlaybackPerformanceSeverity.class);

    /**
     * Fed only by updateMemoryUsageStatistics, heap in megabytes directly and native memory
     * converted from bytes; neither average is reset by beginNewSession, so both span the whole
     * reporter lifetime.
     */
    private final MovingAverage mJavaHeapSessionAverageMb;
    private final MovingAverage mNativeMemorySessionAverageMb;

    private BatteryInfo mBatteryInfo;
    private DeliveryType mDeliveryType = null;
    private TimeSpan mVideoDuration;
    private String mPlaybackAuthorityId = null;
    private String mUrlSetId = null;
    private String mCdnName = null;
    private String mUrl = null;
    private String mOrigin = null;

    /**
     * Boxed so the builder receives null for width and height until setResolution has been called.
     */
    private Integer mVideoWidth = null;
    private Integer mVideoHeight = null;
    /**
     * Last value given to updateCurrentBitrateKbps, zero before the first update.
     */
    private long mBitrateKbps = 0;
    private float mDownloadPercentage = 0.0f;
    private boolean mPlaybackStarted = false;
    private boolean mDownloadStarted = false;

    private String mAudioLanguage;
    private StreamSwitchContext mStreamSwitchContext;
    private AudioAdaptationSetSwitchContext mAudioAdaptationSetSwitchContext;

    private String mHeuristicsSettingsId;

    private final TokenKey mAuthenticationTokenKey;

    /**
     * Playback position recorded when a SEEK starts; timedEventEnd compares the end position to it
     * to tell forward seeks from backward ones.
     */
    private TimeSpan mLastSeekStartTime;

    /**
     * Wires in the production collaborators: a hostname resolver running on the given executor,
     * the DeviceResources singleton, the default session context factory and a separate
     * TimedEventData for each of the seven event types.
     */
    public ReporterContext(final QoSConfig qosConfig,
            final ExecutorService executorService,
            final QosCommonMetricsContext qosCommonMetricsContext,
            final QosClientContext qosClientContext,
            TokenKey authToken) {
        this(qosConfig,
                new HostnameResolver(executorService),
                DeviceResources.getInstance(),
                qosCommonMetricsContext,
                qosClientContext,
                PrimitiveSessionContext.FACTORY,
                new TimedEventData(),
                new TimedEventData(),
                new TimedEventData(),
                new TimedEventData(),
                new TimedEventData(),
                new TimedEventData(),
                new TimedEventData(),
                authToken);
    }

    /**
     * Takes every collaborator as an argument so each one can be replaced; the seven event data
     * arguments map, in order, to BUFFER, SEEK, PAUSE, PLAY, START, HDMI and DOLBYDIGITAL. Only
     * deviceResources is explicitly null-checked.
     */
    ReporterContext(final QoSConfig qosConfig, final HostnameResolver hostnameResolver ,
                    final DeviceResources deviceResources, final QosCommonMetricsContext qosCommonMetricsContext,
                    final QosClientContext qosClientContext, final PrimitiveSessionContext.Factory primitiveContextFactory,
                    final TimedEventData bufferEventData, final TimedEventData seekEventData, final TimedEventData pauseEventData,
                    final TimedEventData playEventData, final TimedEventData startEventData, final TimedEventData hdmiEventData,
                    final TimedEventData dolbyDigitalEventData,  final TokenKey authenticationTokenKey) {
        mJavaHeapSessionAverageMb = new MovingAverage();
        mNativeMemorySessionAverageMb = new MovingAverage();

        mHostnameResolver = hostnameResolver;
        mDeviceResources = Preconditions.checkNotNull(deviceResources, "DeviceResources was null");

        mQosConfig = qosConfig;
        mQosCommonMetricsContext = qosCommonMetricsContext;
        mQosClientContext = qosClientContext;

        mPrimitiveContextFactory = primitiveContextFactory;
        // Guava's ImmutableMap builder rejects null values, so a null event data argument makes
        // construction fail here.
        mTimedEventMap = ImmutableMap.<TimedEventType, TimedEventData>builder()
            .put(TimedEventType.BUFFER, bufferEventData)
            .put(TimedEventType.SEEK, seekEventData)
            .put(TimedEventType.PAUSE, pauseEventData)
            .put(TimedEventType.PLAY, playEventData)
            .put(TimedEventType.START, startEventData)
            .put(TimedEventType.HDMI, hdmiEventData)
            .put(TimedEventType.DOLBYDIGITAL, dolbyDigitalEventData)
            .build();

        // The first session context is created eagerly, so every delegating method can use it
        // without a null check.
        mPrimitiveSessionContext = mPrimitiveContextFactory.createContext();
        mAuthenticationTokenKey = authenticationTokenKey;
    }

    /**
     * Builds a note string for this watch session.
     * @param sessionEndTime Timespan used to capture the playback length of this session.
     */
    private String buildSessionNote(final TimeSpan sessionEndTime) {
        JSONObject noteJSON = new JSONObject();
        try {
            TimedEventData hdmiEventData = mTimedEventMap.get(TimedEventType.HDMI);
            TimedEventData ddPlusEventData = mTimedEventMap.get(TimedEventType.DOLBYDIGITAL);
            // Both durations are measured up to the same sessionEndTime as the rest of the session
            // metrics, so the note agrees with the reported buffering and pause times.
            long hdmiDurationMillis = hdmiEventData.getCumulativeTime(sessionEndTime);
            long ddPlusDurationMillis = ddPlusEventData.getCumulativeTime(sessionEndTime);

            noteJSON.put("additionalDeviceProperties", mQosCommonMetricsContext.getAdditionalDeviceProperties());
            // HDMI and Dolby Digital keys are written only when positive; a session that never
            // used them has no such keys rather than a zero.
            if (hdmiDurationMillis > 0) {
                noteJSON.put("hdmiTimeInMillis", hdmiDurationMillis);
            }
            if (ddPlusDurationMillis > 0) {
                noteJSON.put("ddPlusTimeInMillis", ddPlusDurationMillis);
            }
            
            // Severities never incremented are written as 0 through getPerfCount.
            noteJSON.put("minorPerfCount", getPerfCount(PlaybackPerformanceSeverity.MINOR));
            noteJSON.put("majorPerfCount", getPerfCount(PlaybackPerformanceSeverity.MAJOR));
            noteJSON.put("criticalPerfCount", getPerfCount(PlaybackPerformanceSeverity.CRITICAL));

            //memory reporting

            noteJSON.put("javaHeapMax", mJavaHeapSessionAverageMb.getCurrentMax());
            // Maximum and average come from the reporter-lifetime moving averages, so after a
            // session switch they still include earlier sessions.
            noteJSON.put("nativeMemoryMax", mNativeMemorySessionAverageMb.getCurrentMax());
            noteJSON.put("javaHeapSessionAverage", mJavaHeapSessionAverageMb.getCurrentAverage());
            noteJSON.put("nativeMemorySessionAverage", mNativeMemorySessionAverageMb.getCurrentAverage());
        } catch (JSONException e) {
            // The exception is only logged; the object filled up to the failing put is still
            // returned, so later keys may be missing from the note.
            DLog.errorf("Could not create Json");
        }
        return noteJSON.toString();
    }

    /**
     * Caller must already hold mMutex. Example: after two MINOR increments, MINOR gives 2 and
     * MAJOR gives 0.
     */
    private int getPerfCount(final PlaybackPerformanceSeverity severity) {
        return mPerformanceMap.containsKey(severity) ? mPerformanceMap.get(severity) : 0;
    }

    /**
     * This method is used to reset the session information when the download url set or cdn
     * has been changed. The PrimitiveSessionContext instance is replaced and the timed events
     * are reset, restarting those that were in progress.
     */
    private void beginNewSession() {
        // With multi-session reporting off, setCdnInfo still stores the new CDN and URL, but
        // counters and timings keep accumulating in the same session.
        if (!mQosConfig.getMultiSessionReportingEnabled()) {
            return;
        }

        // The final index is read before the context is replaced; setting it as both initial and
        // final makes the new session start where the old one ended and cover zero seconds until
        // the index is next updated.
        final Long finalPlaybackIndex = mPrimitiveSessionContext.getFinalPlaybackIndexSeconds();

        mPrimitiveSessionContext = mPrimitiveContextFactory.createContext();
        mPrimitiveSessionContext.setInitialPlaybackIndexSeconds(finalPlaybackIndex);
        mPrimitiveSessionContext.setFinalPlaybackIndexSeconds(finalPlaybackIndex);

        // Reset session statistics.
        for (final TimedEventData timedEventData : mTimedEventMap.values()) {
            // The started state is read before reset clears it; events that were running restart
            // at the current time, so the new session counts only time after the switch.
            final boolean wasInEvent = timedEventData.isStarted();

            timedEventData.reset();

            if (wasInEvent) {
                timedEventData.eventStart(TimeSpan.now());
            }
        }
    }

    /**
     * One sample per call, so the sampling rate follows how often updateStreamingStatistics is
     * called.
     */
    private void updateMemoryUsageStatistics() {
        mJavaHeapSessionAverageMb.addSample(mDeviceResources.getCurrentApplicationMemoryUsageInMB());

        mNativeMemorySessionAverageMb.addSample(DataUnit.BYTES.toMegaBytes(mDeviceResources.getNativeHeapUsedSizeInBytes()));
    }

    /**
     * Adds all reporting into a metrics builder and ensures you are getting the latest data
     * @param metricsBuilder
     */
    public void buildCommonMetrics(final MetricsBuilder metricsBuilder) {
        // Passes false, so the URL is included.
        buildCommonMetrics(metricsBuilder, false);
    }

    /**
     * Adds all reporting into a metrics builder and ensures you are getting the latest data
     * @param metricsBuilder The final metric builder
     * @param strip Indicates whether or not to leave out the URL
     */
    public void buildCommonMetrics(final MetricsBuilder metricsBuilder, boolean strip) {
        synchronized (mMutex) {
            // An unset delivery type is reported as null rather than a default name.
            final String deliveryTypeString = mDeliveryType == null ? null : mDeliveryType.getReportingName();

            // Duration is reported in whole seconds, or null while no duration has been set.
            final Integer durationSeconds = mVideoDuration != null
                ? Integer.valueOf(mVideoDuration.getTotalSeconds())
                : null;

            // Once playback has started without a Playback Authority ID, report the URL Set Id instead
            String sessionAuthId = mPlaybackAuthorityId;
            // Example: with playback started, no authority id and URL set id "X", the authority id
            // reported is "X"; before playback starts it stays null.
            if (mPlaybackStarted && mPlaybackAuthorityId == null) {
                sessionAuthId = mUrlSetId;
            }
            // The session and common contexts fill the builder first, then this method adds its
            // own fields.
            mPrimitiveSessionContext.buildCommonMetrics(metricsBuilder);
            mQosCommonMetricsContext.buildCommonMetrics(metricsBuilder);

            // The server id comes from the resolver's lookup of the current URL, which setCdnInfo
            // queued with resolveAsync.
            metricsBuilder.asin(mQosClientContext.getUniqueVideoName())
                .asinOwned(mQosClientContext.isTitleOwned())
                .cdn(mCdnName)
                .clientHeight(mVideoHeight)
                .clientWidth(mVideoWidth)
                .customTags(ImmutableMap.copyOf(mCustomTags))
                .deliveryType(deliveryTypeString)
                .language(mAudioLanguage)
                .playbackAuthorityId(sessionAuthId)
                .serverId(mHostnameResolver.lookup(mUrl))
                .streamingBitRate(mBitrateKbps)
                .urlSetId(mUrlSetId)
                .userWatchSessionId(mQosClientContext.getUserWatchSessionId())
                .videoDuration(durationSeconds);
            
            // Stripping drops only the URL itself; the URL set id is still reported, both as
            // urlSetId and as downloadSessionId.
            if (!strip) {
                metricsBuilder.url(mUrl);
            }
            
            metricsBuilder.downloadSessionId(mUrlSetId);
        }
    }

    /**
     * Adds all session metrics reporting into a metrics builder and ensures you are getting the latest data
     * @param metricsBuilder
     * @param sessionEndTime
     */
    public void buildSessionMetrics(final MetricsBuilder metricsBuilder, final TimeSpan sessionEndTime) {
        synchronized (mMutex) {
            // Every duration below is measured against the same sessionEndTime, so streamed,
            // buffering and paused times describe one instant.
            mPrimitiveSessionContext.buildSessionMetrics(metricsBuilder);

            TimedEventData pauseEventData = mTimedEventMap.get(TimedEventType.PAUSE);
            // getPlayedDuration and getPerfCount run while this lock is already held; Java
            // monitors are reentrant, so the nested synchronized blocks do not deadlock.
            TimedEventData bufferEventData = mTimedEventMap.get(TimedEventType.BUFFER);
            

            // Session metrics
            metricsBuilder.millisecondsStreamed(getPlayedDuration(sessionEndTime))
                .note(buildSessionNote(sessionEndTime))
                .sessionEndTime(sessionEndTime.getTotalMilliseconds())
                .streamingParameters(mQosConfig.getReportingConfigVersion())
                .timeSpentBuffering(bufferEventData.getCumulativeTime(sessionEndTime))
                .timeSpentPaused(pauseEventData.getCumulativeTime(sessionEndTime));
        }
    }

    /**
     * Clearing the context is what makes isAudioAdaptationSetSwitching return false.
     */
    public void finishAudioAdaptationSetSwitching() {
        synchronized (mMutex) {
            mAudioAdaptationSetSwitchContext = null;
        }
    }

    /**
     * Clearing the stream switch context is what makes isAudioTrackSwitching return false.
     */
    public void finishAudioTrackSwitch() {
        synchronized (mMutex) {
            mStreamSwitchContext = null;
        }
    }

    /**
     * No lock is needed because it only delegates through a final field.
     */
    public String getApplicationSessionId() {
        return mQosCommonMetricsContext.getApplicationSessionId();
    }

    public AudioAdaptationSetSwitchContext getAudioAdaptationSetSwitchContext() {
        synchronized (mMutex) {
            return mAudioAdaptationSetSwitchContext;
        }
    }

    public TokenKey getAuthenticationTokenKey() {
        return mAuthenticationTokenKey;
    }

    public BatteryInfo getBatteryInfo() {
        synchronized (mMutex) {
            return mBatteryInfo;
        }
    }

    public String getCdnName() {
        synchronized (mMutex) {
            return mCdnName;
        }
    }

    /**
     * Reads the content type from the client context's video spec under the lock.
     */
    public ContentType getContentType() {
        synchronized (mMutex) {
            return mQosClientContext.getVideoSpec().getContentType();
        }
    }

    public DeliveryType getDeliveryType() {
        synchronized (mMutex) {
            return mDeliveryType;
        }
    }

    public float getDownloadPercentage() {
        synchronized (mMutex) {
            return mDownloadPercentage;
        }
    }

    public boolean getDownloadStarted() {
        synchronized (mMutex) {
            return mDownloadStarted;
        }
    }

    public String getHeuristicsSettingsId() {
        synchronized (mMutex) {
            return mHeuristicsSettingsId;
        }
    }

    public String getOrigin() {
        synchronized (mMutex) {
            return mOrigin;
        }
    }

    /**
     * Counts only MAJOR and CRITICAL events. Example: 2 minor, 1 major and 3 critical give 4.
     */
    public int getPerformanceEventCount() {
        synchronized (mMutex) {
            return getPerfCount(PlaybackPerformanceSeverity.MAJOR) + getPerfCount(PlaybackPerformanceSeverity.CRITICAL);
        }
    }

    public boolean getPlaybackStarted() {
        synchronized (mMutex) {
            return mPlaybackStarted;
        }
    }

    /**
     * DOWNLOAD with the download still running gives "Progressive", DOWNLOAD otherwise gives
     * "FullyDownloaded", and any other or null delivery type gives "Streaming".
     */
    public String getPlaybackType() {
        synchronized (mMutex) {
            return mDeliveryType == DeliveryType.DOWNLOAD
                ? (mDownloadStarted ? "Progressive" : "FullyDownloaded")
                : "Streaming";
        }
    }

    /**
     * Played time is play time minus pause, buffer and seek time, each measured up to
     * sessionEndTime. Example: 60000 play, 10000 pause, 5000 buffer and 2000 seek give 43000
     * milliseconds.
     */
    public long getPlayedDuration(final TimeSpan sessionEndTime) {
        synchronized (mMutex) {
            TimedEventData playEventData = mTimedEventMap.get(TimedEventType.PLAY);
            TimedEventData pauseEventData = mTimedEventMap.get(TimedEventType.PAUSE);
            TimedEventData bufferEventData = mTimedEventMap.get(TimedEventType.BUFFER);
            TimedEventData seekEventData = mTimedEventMap.get(TimedEventType.SEEK);
            return playEventData.getCumulativeTime(sessionEndTime) -
                    pauseEventData.getCumulativeTime(sessionEndTime) -
                    bufferEventData.getCumulativeTime(sessionEndTime) -
                    seekEventData.getCumulativeTime(sessionEndTime);
        }
    }

    /**
     * The id belongs to the current session context, so it changes when beginNewSession replaces
     * that context.
     */
    public String getPrimitiveSessionId() {
        synchronized (mMutex) {
            return mPrimitiveSessionContext.getPrimitiveSessionId();
        }
    }

    public TimeSpan getSeekStartTime() {
        synchronized (mMutex) {
            return mLastSeekStartTime;
        }
    }

    public StreamSwitchContext getStreamSwitchContext() {
        synchronized (mMutex) {
            return mStreamSwitchContext;
        }
    }

    public String getTitleId() {
        synchronized (mMutex) {
            return mQosClientContext.getVideoSpec().getTitleId();
        }
    }

    /**
     * Dropped frames are counted per session context, so the total restarts after a session
     * switch.
     */
    public int getTotalDroppedFrames() {
        synchronized (mMutex) {
            return mPrimitiveSessionContext.getTotalDroppedFrames();
        }
    }

    /**
     * Upshift, downshift and error counts live in the session context and restart with each new
     * session.
     */
    public void incrementDownshiftCount() {
        synchronized (mMutex) {
            mPrimitiveSessionContext.incrementDownshiftCount();
        }
    }

    public void incrementErrorCount() {
        synchronized (mMutex) {
            mPrimitiveSessionContext.incrementErrorCount();
        }
    }

    /**
     * A missing entry starts at zero. Example: two calls with MAJOR leave MAJOR at 2.
     */
    public void incrementPerfCount(final PlaybackPerformanceSeverity severity) {
        synchronized (mMutex) {
            int previousCount = mPerformanceMap.containsKey(severity) ? mPerformanceMap.get(severity) : 0;
            mPerformanceMap.put(severity, previousCount + 1);
        }
    }

    public void incrementUpshiftCount() {
        synchronized (mMutex) {
            mPrimitiveSessionContext.incrementUpshiftCount();
        }
    }

    /**
     * Switching is signalled only by a non-null context; no other flag is kept.
     */
    public boolean isAudioAdaptationSetSwitching() {
        synchronized (mMutex) {
            return mAudioAdaptationSetSwitchContext != null;
        }
    }

    /**
     * Same rule as for adaptation set switching, using the stream switch context.
     */
    public boolean isAudioTrackSwitching() {
        synchronized (mMutex) {
            return mStreamSwitchContext != null;
        }
    }

    public void setAudioLanguage(final String language) {
        synchronized (mMutex) {
            this.mAudioLanguage = language;
        }
    }

    public void setBatteryInfo(final BatteryInfo batteryInfo) {
        synchronized (mMutex) {
            mBatteryInfo = batteryInfo;
        }
    }

    /**
     * Example: a first call finds both fields null and only stores the values; every later call,
     * with multi-session reporting enabled, begins a new session before overwriting them. If both
     * earlier values were null, no new session is started.
     */
    public void setCdnInfo(final String urlSetId, final String cdnName, final String url, final String origin) {
        synchronized (mMutex) {
            //If we already have CDN or URL set info, this a distinct session from the original.
            if (mUrlSetId != null || mCdnName != null) {
                beginNewSession();
            }
    
            this.mUrl = url;
            this.mUrlSetId = urlSetId;
            this.mCdnName = cdnName;
            this.mOrigin = origin;
            // Name resolution is started here so that a later buildCommonMetrics lookup of the
            // same URL can return a server id.
            mHostnameResolver.resolveAsync(url);
        }
    }

    public void setDeliveryType(final DeliveryType deliveryType) {
        synchronized (mMutex) {
            this.mDeliveryType = deliveryType;
        }
    }

    public void setDownloadPercentage(final float downloadPercentage) {
        synchronized (mMutex) {
            this.mDownloadPercentage = downloadPercentage;
        }
    }

    public void setDownloadStarted(final boolean downloadStarted) {
        synchronized (mMutex) {
            this.mDownloadStarted = downloadStarted;
        }
    }

    public void setFinalPlaybackIndexSeconds(final long finalPlaybackIndexSeconds) {
        synchronized (mMutex) {
            mPrimitiveSessionContext.setFinalPlaybackIndexSeconds(finalPlaybackIndexSeconds);
        }
    }

    public void setHeuristicsSettingsId(final String heuristicsSettingsId) {
        synchronized (mMutex) {
            // A null id throws NullPointerException and leaves the previous value in place.
            mHeuristicsSettingsId = Preconditions.checkNotNull(heuristicsSettingsId, "heuristicsSettingsId");
        }
    }

    public void setInitialPlaybackIndexSeconds(final long initialPlaybackIndexSeconds) {
        synchronized (mMutex) {
            mPrimitiveSessionContext.setInitialPlaybackIndexSeconds(initialPlaybackIndexSeconds);
        }
    }

    public void setPlaybackAuthorityInfo(final String playbackAuthorityId) {
        synchronized (mMutex) {
            this.mPlaybackAuthorityId = playbackAuthorityId;
        }
    }

    public void setPlaybackStarted(final boolean playbackStarted) {
        synchronized (mMutex) {
            this.mPlaybackStarted = playbackStarted;
        }
    }

    public void setReportingTag(final QosReportingTag<?> tag) {
        synchronized (mMutex) {
            // Keyed by the tag's name, so a later tag with the same name replaces the earlier one.
            mCustomTags.put(tag.getName(), tag);
        }
    }

    /**
     * Stored as boxed Integers, so after this call width and height are never null.
     */
    public void setResolution(final int width, final int height) {
        synchronized (mMutex) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
    }

    public void setVideoDuration(final TimeSpan videoDuration) {
        synchronized (mMutex) {
            this.mVideoDuration = videoDuration;
        }
    }

    public void startAudioAdaptationSetSwitching(final AudioAdaptationSetSwitchContext audioAdaptationSetSwitchContext) {
        synchronized (mMutex) {
            // A null context is rejected here, while startAudioTrackSwitching stores whatever it
            // is given, so passing null there has the same effect as finishing the switch.
            mAudioAdaptationSetSwitchContext = Preconditions.checkNotNull(audioAdaptationSetSwitchContext, "audioAdaptationSetSwitchContext");
        }
    }

    public void startAudioTrackSwitching(final StreamSwitchContext streamSwitchContext) {
        synchronized (mMutex) {
            this.mStreamSwitchContext = streamSwitchContext;
        }
    }

    /**
     * Ends a timed event.
     * @param eventType The type of event to end.
     * @param timeSpanInPlayback Time span representing where the event seek to.
     * @param currentTimeStamp Time stamp of when the event end.
     * @return A time span with playback time of the specified event.
     */
    public TimeSpan timedEventEnd(final TimedEventType eventType, 
                                  final TimeSpan timeSpanInPlayback,
                                  final TimeSpan currentTimeStamp) {
        synchronized (mMutex) {
            // A null eventType finds no map entry and fails the null check with a
            // NullPointerException.
            TimeSpan totalEventTime = Preconditions.checkNotNull(mTimedEventMap.get(eventType)).eventEnd(currentTimeStamp);
    
            // Seek direction is counted only when eventEnd returns a non-null time.
            if ((eventType == TimedEventType.SEEK) && totalEventTime != null) {
                // Forward only when the end position is strictly after the recorded start; an
                // equal position counts as a backward seek.
                if (timeSpanInPlayback.compareTo(mLastSeekStartTime) > 0) {
                    mPrimitiveSessionContext.incrementSeekForwardCount();
                } else {
                    mPrimitiveSessionContext.incrementSeekBackwardsCount();
                }
            }
    
            return totalEventTime;
        }
    }

    /**
     * Starts a timed event.
     * @param eventType The type of event to start.
     * @param timeSpanInPlayback Time span representing where the event occurred.
     * @param currentTimeStamp Time stamp of when the event is started.
     * @return true if event was started
     */
    public boolean timedEventStart(TimedEventType eventType,
                                   TimeSpan timeSpanInPlayback,
                                   final TimeSpan currentTimeStamp) {
        synchronized (mMutex) {
            // Counters and the seek start position change only when eventStart returns true.
            boolean eventStarted = Preconditions.checkNotNull(mTimedEventMap.get(eventType)).eventStart(currentTimeStamp);
    
            if (eventStarted) {
                switch (eventType) {
                case SEEK:
                    // Stored for the direction check in timedEventEnd.
                    mLastSeekStartTime = timeSpanInPlayback;
                    break;
                case PAUSE:
                    mPrimitiveSessionContext.incrementPauseCount();
                    break;
                case BUFFER:
                    mPrimitiveSessionContext.incrementBufferCount();
                    break;
                default:
                    break;
                }
            }
    
            return eventStarted;
        }
    }

    /**
     * Overwrites the bitrate; buildCommonMetrics reports only the latest value.
     */
    public void updateCurrentBitrateKbps(final long currentBitRateKbps) {
        synchronized (mMutex) {
            mBitrateKbps = currentBitRateKbps;
        }
    }

    public void updatePerformanceData(final int frameRate,
            final int droppedFrames,
            final double clientPlaybackSpeedFactor) {
    
        // Update per-session performance data.
        synchronized (mMutex) {
            // Frame data goes to the current session context, so a session switch starts these
            // statistics over.
            mPrimitiveSessionContext.updatePerformanceData(frameRate, droppedFrames, clientPlaybackSpeedFactor);
        }
    }

    public void updateStreamingStatistics(final long currentIndexInMS,
        final long currentDownloadId,
        final long requestSizeInKB,
        final long requestDelayInMS,
        final long totalDownloaded,
        final long totalDownloadTime) {
        synchronized (mMutex) {
            // Update session memory statistics.
            updateMemoryUsageStatistics();
            // Memory is sampled first, under the same lock, so each streaming update also adds one
            // memory sample.
            mPrimitiveSessionContext.updateStreamingStatistics(currentIndexInMS,
                currentDownloadId,
                requestSizeInKB,
                requestDelayInMS,
                totalDownloaded,
                totalDownloadTime);
        }
    }
}

/*
 * Stand-in for the app's MediaCodec video renderer (the decoding and rendering engine behind the MediaCodec
 * renderer schemes), which is not in the tree. It takes the samples it is handed without decoding them and plays
 * them out against the wall clock: a sample counts as rendered once the playback clock passes its presentation
 * time, so the player's buffering, timeline and end-of-stream logic run as they would over a real decoder.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.support.RendererPerformanceEventListener;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class MediaCodecRenderer implements VideoRenderer {
    private static final long START_BUFFER_NANOS = TimeUnit.SECONDS.toNanos(2);
    private static final long CONTINUE_BUFFER_NANOS = TimeUnit.MILLISECONDS.toNanos(500);

    /** One queue of presentation times per stream. */
    private static final class Stream {
        final ArrayDeque<Long> mQueued = new ArrayDeque<>();
        long mLastSubmittedNanos = -1;
        int mBitrate;
        boolean mEnded;
    }

    private final DrmFramework mDrmFramework;
    private final ZoomCalculator mZoomCalculator;
    private final Map<SampleType, Stream> mStreams = new EnumMap<>(SampleType.class);
    private final CopyOnWriteArrayList<RendererPerformanceEventListener> mListeners = new CopyOnWriteArrayList<>();

    private VideoConfig mVideoConfig;
    private AudioConfig mAudioConfig;
    private long mLookAheadNanos = START_BUFFER_NANOS;
    private VideoRegion mVideoRegion;
    private boolean mPlaying;
    private float mSpeed = 1.0f;
    private float mVolume = 1.0f;
    private boolean mHdrEnabled;
    /** Media time at the last clock change, or -1 before the first sample. */
    private long mClockMediaNanos = -1;
    private long mClockRealNanos;
    private long mLastRenderedNanos = -1;
    private int mRenderedFrames;

    /**
     * capabilityDetector is accepted but neither kept nor read, so device capabilities affect
     * nothing this class reports.
     */
    public MediaCodecRenderer(final MediaSystemSharedContext context, final DrmFramework drmFramework,
                              final MediaCodecDeviceCapabilityDetector capabilityDetector) {
        mDrmFramework = drmFramework;
        mZoomCalculator = new ZoomCalculator(context.getDeviceConfiguration());
        mStreams.put(SampleType.AUDIO_SAMPLE, new Stream());
        mStreams.put(SampleType.VIDEO_SAMPLE, new Stream());
    }

    private synchronized long mediaTimeNanos() {
        if (mClockMediaNanos < 0) {
            return -1;
        }
        return mPlaying ? mClockMediaNanos + (long) ((System.nanoTime() - mClockRealNanos) * mSpeed) : mClockMediaNanos;
    }

    /** Moves the clock to now and drops the samples it has passed. */
    private synchronized void advance() {
        final long now = mediaTimeNanos();
        mClockMediaNanos = now;
        mClockRealNanos = System.nanoTime();
        if (now < 0) {
            return;
        }
        for (final Map.Entry<SampleType, Stream> entry : mStreams.entrySet()) {
            final ArrayDeque<Long> queued = entry.getValue().mQueued;
            while (!queued.isEmpty() && queued.peekFirst() <= now) {
                final long pts = queued.pollFirst();
                mLastRenderedNanos = Math.max(mLastRenderedNanos, pts);
                if (entry.getKey() == SampleType.VIDEO_SAMPLE) {
                    mRenderedFrames++;
                }
            }
        }
    }

    private synchronized long bufferedNanos(final SampleType type) {
        advance();
        final Stream stream = mStreams.get(type);
        return stream.mQueued.isEmpty() ? 0 : stream.mLastSubmittedNanos - Math.max(mClockMediaNanos, 0);
    }

    private synchronized boolean needsMoreSamples(final long requiredNanos) {
        for (final SampleType type : mStreams.keySet()) {
            if (!mStreams.get(type).mEnded && bufferedNanos(type) < requiredNanos) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only logs the call. isFirstSwitchInSession is ignored, and the result is always
     * NEW_RENDERER_INSTANCE_CREATED, whatever the session or surface.
     */
    @Override
    public synchronized int initialize(final String sessionId, final String videoSurfaceName, final boolean isFirstSwitchInSession) {
        DLog.logf("MediaCodecRenderer stand-in initialized for session %s on surface %s", sessionId, videoSurfaceName);
        return RendererStatusFlags.NEW_RENDERER_INSTANCE_CREATED;
    }

    @Override
    public synchronized void flush() {
        for (final Stream stream : mStreams.values()) {
            stream.mQueued.clear();
            stream.mLastSubmittedNanos = -1;
            stream.mEnded = false;
        }
        mClockMediaNanos = -1;
        mLastRenderedNanos = -1;
    }

    @Override
    public synchronized void configureOutputDisplay(final VideoRenderingSettings videoRenderingSettings) {
        Preconditions.checkNotNull(videoRenderingSettings, "videoRenderingSettings");
        mVideoRegion = mZoomCalculator.getVideoRegion(videoRenderingSettings.getPlaybackZoomLevel());
    }

    @Override
    public synchronized int configureCodecs(final VideoConfig videoCodecData, final AudioConfig audioCodecData,
                                            final boolean protectedContent, final TimeSpan scaledTimestampOffset) {
        mVideoConfig = videoCodecData;
        mAudioConfig = audioCodecData;
        mLookAheadNanos = Preconditions.checkNotNull(scaledTimestampOffset, "scaledTimestampOffset").getTotalNanoSeconds();
        if (videoCodecData != null && videoCodecData.getVideoResolution() != null) {
            mZoomCalculator.setVideoResolution(videoCodecData.getVideoResolution());
        }
        return RendererStatusFlags.FLAGS_NONE;
    }

    /**
     * The keys, IV and key id are dropped after logging, so nothing is ever decrypted; submitted
     * samples are only timed, never decoded.
     */
    @Override
    public void configureDecryption(final byte[] playbackKey, final byte[] signingKey, final byte[] initializationVector,
                                    final String keyId, final DrmScheme drmScheme) {
        DLog.logf("MediaCodecRenderer stand-in: decryption for key %s (%s) is left to %s", keyId, drmScheme, mDrmFramework);
    }

    @Override
    public synchronized void submitSample(final SampleHolder sampleHolder) {
        final Stream stream = mStreams.get(sampleHolder.getType());
        if (stream == null) {
            return;
        }
        final long pts = sampleHolder.getPresentationTime();
        if (mClockMediaNanos < 0) {
            mClockMediaNanos = pts;
            mClockRealNanos = System.nanoTime();
        }
        stream.mQueued.addLast(pts);
        stream.mLastSubmittedNanos = Math.max(stream.mLastSubmittedNanos, pts);
        stream.mBitrate = sampleHolder.getBitrate();
        stream.mEnded |= sampleHolder.getIsLastInStream();
    }

    @Override
    public synchronized void dispose(final boolean isStopMediaEngine) {
        flush();
        mPlaying = false;
        mListeners.clear();
    }

    @Override
    public synchronized boolean isOutOfSamples() {
        advance();
        for (final Stream stream : mStreams.values()) {
            if (!stream.mEnded && stream.mQueued.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void setPlaybackSpeed(final float playSpeed) {
        advance();
        mSpeed = playSpeed;
    }

    @Override
    public synchronized void pause() {
        advance();
        mPlaying = false;
    }

    @Override
    public synchronized void resume() {
        advance();
        mPlaying = true;
    }

    @Override
    public void checkRendererError(final boolean isFatalExpected) throws MediaException {
        // Nothing is decoded here, so no decoder error can arise.
    }

    @Override
    public synchronized boolean hasSpaceForMoreSamples(final SampleType sampleType) {
        final Stream stream = mStreams.get(sampleType);
        return stream != null && !stream.mEnded && bufferedNanos(sampleType) < mLookAheadNanos;
    }

    @Override
    public synchronized VideoRegion getVideoRegion() {
        return mVideoRegion;
    }

    /**
     * The volume is only stored so that getRendererDebugInfo can show it; no audio is produced, so
     * it changes nothing audible.
     */
    @Override
    public synchronized void setVolume(final float newVolumeValue) {
        mVolume = newVolumeValue;
    }

    @Override
    public synchronized long getLastRenderedTimeStampInNanos() throws InvalidRendererTimestampException {
        advance();
        if (mLastRenderedNanos < 0) {
            throw new InvalidRendererTimestampException("Nothing has been rendered yet");
        }
        return mLastRenderedNanos;
    }

    @Override
    public synchronized long getLastTimeStampPassedToRendererInNanos(final SampleType type) {
        final Stream stream = mStreams.get(type);
        return stream == null ? -1 : stream.mLastSubmittedNanos;
    }

    @Override
    public synchronized SampleType getRequiredNextSampleType() {
        final boolean moreAudio = hasSpaceForMoreSamples(SampleType.AUDIO_SAMPLE);
        final boolean moreVideo = hasSpaceForMoreSamples(SampleType.VIDEO_SAMPLE);
        if (!moreAudio && !moreVideo) {
            return null;
        } else if (!moreAudio) {
            return SampleType.VIDEO_SAMPLE;
        } else if (!moreVideo) {
            return SampleType.AUDIO_SAMPLE;
        }
        return mStreams.get(SampleType.AUDIO_SAMPLE).mLastSubmittedNanos <= mStreams.get(SampleType.VIDEO_SAMPLE).mLastSubmittedNanos
                ? SampleType.AUDIO_SAMPLE : SampleType.VIDEO_SAMPLE;
    }

    @Override
    public synchronized String getRendererDebugInfo() {
        return String.format("MediaCodecRenderer stand-in: playing=%s speed=%s volume=%s hdr=%s lastRendered=%s frames=%s",
                mPlaying, mSpeed, mVolume, mHdrEnabled, mLastRenderedNanos, mRenderedFrames);
    }

    @Override
    public synchronized String getCodecInfo() {
        return String.format("video=%s audio=%s", mVideoConfig, mAudioConfig);
    }

    @Override
    public synchronized boolean haveStreamsReachedEnd() {
        advance();
        for (final Stream stream : mStreams.values()) {
            if (!stream.mEnded || !stream.mQueued.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized int getBitrate(final SampleType type) {
        final Stream stream = mStreams.get(type);
        return stream == null ? 0 : stream.mBitrate;
    }

    @Override
    public synchronized void setHdrStatus(final boolean isHdrEnabled) {
        mHdrEnabled = isHdrEnabled;
    }

    /**
     * Always returns the fixed EMPTY_PERF_DATA, because no frames are decoded or dropped that
     * could be measured.
     */
    @Override
    public synchronized RendererPerformanceData getRendererPerformanceData() {
        return RendererPerformanceData.EMPTY_PERF_DATA;
    }

    @Override
    public void recreateVideoTrack() {
        // There is no decoder track to make again.
    }

    @Override
    public synchronized boolean needsMoreSamplesToStartPlaying() {
        return needsMoreSamples(Math.min(START_BUFFER_NANOS, mLookAheadNanos));
    }

    @Override
    public synchronized boolean needsMoreSamplesToContinuePlaying() {
        return needsMoreSamples(CONTINUE_BUFFER_NANOS);
    }

    @Override
    public void recreateAudioTrack() {
        // There is no audio track to make again.
    }

    /**
     * Listeners are kept until dispose clears them, but no method here ever calls one, so they
     * receive no performance events.
     */
    @Override
    public void addListener(final RendererPerformanceEventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public synchronized void setVideoRegion(final VideoRegion newRegion) {
        mVideoRegion = newRegion;
    }

    @Override
    public synchronized void setZoomLevel(final PlaybackZoomLevel zoomLevel, final boolean animate) {
        mVideoRegion = mZoomCalculator.getVideoRegion(zoomLevel);
    }
}

package com.amazon.music.media.playback.player.impl;

import android.content.Context;
import android.net.Uri;
import android.util.LruCache;
import android.util.SparseArray;

import com.amazon.digitalmusicplayback.AudioAttributes;
import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AuthenticationListener;
import com.amazon.digitalmusicplayback.ClientInfo;
import com.amazon.digitalmusicplayback.CustomerBenefitFlags;
import com.amazon.digitalmusicplayback.DMLSConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinator;
import com.amazon.digitalmusicplayback.DownloadCoordinatorConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinatorListener;
import com.amazon.digitalmusicplayback.EngineError;
import com.amazon.digitalmusicplayback.EqualizerFormat;
import com.amazon.digitalmusicplayback.EqualizerSettings;
import com.amazon.digitalmusicplayback.EqualizerUpdate;
import com.amazon.digitalmusicplayback.ErrorCode;
import com.amazon.digitalmusicplayback.FrequencySettings;
import com.amazon.digitalmusicplayback.LoggingListener;
import com.amazon.digitalmusicplayback.MTSAttributes;
import com.amazon.digitalmusicplayback.MetricsListener;
import com.amazon.digitalmusicplayback.OutputDeviceAttributes;
import com.amazon.digitalmusicplayback.PlaybackListener;
import com.amazon.digitalmusicplayback.Player;
import com.amazon.digitalmusicplayback.PlayerAuthStrategy;
import com.amazon.digitalmusicplayback.PlayerConfig;
import com.amazon.digitalmusicplayback.PlayerFactory;
import com.amazon.digitalmusicplayback.PlayerLogLevel;
import com.amazon.digitalmusicplayback.QualitySetting;
import com.amazon.digitalmusicplayback.SequenceEntry;
import com.amazon.digitalmusicplayback.StreamingStatusResponse;
import com.amazon.digitalmusicplayback.Weblab;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.NetworkUnavailableException;
import com.amazon.music.media.playback.OnFrameChangedListener;
import com.amazon.music.media.playback.OnPlaybackMetricsListener;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.PlayerAuthentication;
import com.amazon.music.media.playback.player.PositionTracker;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.DomainModelTranslator;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.amazon.digitalmusicplayback.ErrorCode.*;

public class HarleyWrapper<REQUEST> {
    public enum Status {
        /** rendering audio */
        RENDERING,
        /** setPaused(true) */
        PAUSED,
        /** no play requested or playback stopped */
        UNSTARTED,
        /** play/resume requested but not yet rendering audio */
        PENDING,
        /** playback of the queue finished */
        FINISHED,
    }

    /**
     * Changes go through initStatusLock. INITIALIZING_WITH_WRONG_VALUES makes createPlayer()
     * discard its result and rebuild.
     */
    public enum InitStatus {
        /** no initialization in progress */
        UNINITIALIZED,
        /** initialization in progress */
        INITIALIZING,
        /** initialization in progress, configuration changed meanwhile */
        INITIALIZING_WITH_WRONG_VALUES,
        /** initialization complete */
        INITIALIZED
    }

    public interface HarleyCallback<REQUEST> {
        MediaItem getMediaItem(REQUEST harleyRequest);

        Uri getUri(REQUEST harleyRequest);

        void onAmountBufferedChanged(REQUEST harleyRequest, long totalBufferedDuration);

        void onDurationChanged(REQUEST harleyRequest, long totalDuration);

        void onError(REQUEST harleyRequest, PlaybackException exception);

        void onInactivityThresholdSecondsReceived(long inactivityThresholdSeconds);

        void onMaximumConcurrencyReached(List<StreamingStatusResponse> streamingStatusResponseList);

        void onPlaybackTerminated(REQUEST harleyRequest, long streamPosition, MTSAttributes mTSAttributes);

        void onPositionChanged(long position);

        void onStatusChanged();

        void onStreamingInitiated(REQUEST harleyRequest, MTSAttributes mTSAttributes);

        void onStreamingInitiationFailed(REQUEST harleyRequest, MTSAttributes mTSAttributes);

        void onStreamingRequiredRebuffering(REQUEST harleyRequest, float rebufferDuration, MTSAttributes mTSAttributes);

        void onTrackChanged();

        void onTrackFinished(REQUEST harleyRequest, long streamPosition, MTSAttributes mTSAttributes, boolean streamed);

        void playbackAttributesChanged();
    }

    private class AuthListener extends AuthenticationListener {
        private AuthListener() {
        }

        @Override
        public String getSigningKeyForPlayer() {
            return HarleyWrapper.this.playerAuthentication == null ? null : HarleyWrapper.this.playerAuthentication.getSigningKey();
        }

        @Override
        public String getToken() {
            return HarleyWrapper.this.playerAuthentication == null ? null : HarleyWrapper.this.playerAuthentication.getAdpToken();
        }
    }

    private class ConcurrencyListener extends com.amazon.digitalmusicplayback.ConcurrencyListener {
        private ConcurrencyListener() {
        }

        @Override
        public void inactivityThresholdReceived(final long timeoutPeriod) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HarleyWrapper.this.callback.onInactivityThresholdSecondsReceived(timeoutPeriod);
                }
            });
        }

        @Override
        public void maximumConcurrencyReached(int streamLimit, final ArrayList<StreamingStatusResponse> devices) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.status == Status.UNSTARTED || HarleyWrapper.this.status == Status.PAUSED) {
                        return;
                    }
                    HarleyWrapper.this.status = Status.PAUSED;
                    HarleyWrapper.this.callback.onMaximumConcurrencyReached(devices);
                }
            });
        }
    }

    private class LogListener extends LoggingListener {
        private LogListener() {
        }

        @Override
        public void logMessage(long timestamp, PlayerLogLevel level, String message) {
            switch (level) {
                case TRACE:
                    HarleyWrapper.nativeLogger.trace(message);
                    return;
                case DEBUG:
                    HarleyWrapper.nativeLogger.debug(message);
                    return;
                case INFO:
                    HarleyWrapper.nativeLogger.info(message);
                    return;
                case WARNING:
                    HarleyWrapper.nativeLogger.warn(message);
                    return;
                case ERROR:
                case FATAL:
                    HarleyWrapper.nativeLogger.error(message);
                    return;
                // Levels outside the known set are logged at info in debug mode and at debug
                // otherwise.
                default:
                    if (HarleyWrapper.this.debugHarley) {
                        HarleyWrapper.nativeLogger.info(message);
                        return;
                    } else {
                        HarleyWrapper.nativeLogger.debug(message);
                        return;
                    }
            }
        }
    }

    private class MetricsAttributesProvider extends com.amazon.digitalmusicplayback.MetricsAttributesProvider {
        private MetricsAttributesProvider() {
        }

        @Override
        public String getMusicRequestIdentityContextToken() {
            return HarleyWrapper.this.mricToken;
        }
    }

    private class MtrxListener extends MetricsListener {
        private MtrxListener() {
        }

        /**
         * Track progress arrives in whole seconds and is converted to milliseconds. A null value
         * counts as 0, so it is always below the reporting threshold.
         */
        private long getTrackProgressInMilliseconds(MTSAttributes mtsAttributes) {
            if (mtsAttributes.getTrackProgress() == null) {
                return 0L;
            }
            return TimeUnit.SECONDS.toMillis(mtsAttributes.getTrackProgress().longValue());
        }

        private void handleTrackFinished(final int trackId, final MTSAttributes mtsAttributes, final boolean sendEvent) {
            // Podcast metrics go straight to the metrics listener on the engine's callback thread.
            // Everything else is posted to the main thread and resolved to a request there.
            if (reportMetricsForPodcasts(trackId) && HarleyWrapper.this.playbackMetricsListener != null) {
                HarleyWrapper.this.playbackMetricsListener.onTrackFinished(trackId, mtsAttributes);
            } else {
                ThreadUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final REQUEST request = HarleyWrapper.this.getRequest(trackId);
                        final long trackProgressInMilliseconds = getTrackProgressInMilliseconds(mtsAttributes);
                        // Tracks played for less than 1000 ms, or any track while
                        // ignoreTrackStreamed is set, produce only a debug log and no finished
                        // callback.
                        if (!HarleyWrapper.this.ignoreTrackStreamed && trackProgressInMilliseconds >= HarleyWrapper.MIN_TRACK_STREAMED_MILLIS) {
                            if (request == null) {
                                StrictMode.crashIfStrict("Unrecognized ID in handleTrackFinished(" + trackId + ", " + mtsAttributes + ", " + sendEvent + "), trackProgress: " + trackProgressInMilliseconds);
                                return;
                            }
                            HarleyWrapper.logger.debug("handleTrackFinished(" + request + ", " + mtsAttributes + ", " + sendEvent + "), trackProgress: " + trackProgressInMilliseconds);
                            HarleyWrapper.this.callback.onTrackFinished(request, trackProgressInMilliseconds, mtsAttributes, sendEvent);
                            return;
                        }
                        HarleyWrapper.logger.debug("ignoring handleTrackFinished(" + request + ", " + mtsAttributes + ", " + sendEvent + "), trackProgress: " + trackProgressInMilliseconds);
                    }
                });
            }
        }

        /**
         * Resolves the request on the calling thread. The callback's getMediaItem may be handed a
         * null request when the ID is unknown.
         */
        private boolean reportMetricsForPodcasts(int trackId) {
            return HarleyWrapper.this.callback.getMediaItem(HarleyWrapper.this.getRequest(trackId)).getType() == MediaItem.Type.PODCAST_CONTENT;
        }

        @Override
        public void localPlaybackFinished(int trackId, MTSAttributes mtsAttributes) {
            // Local-playback completion reports with sendEvent false. trackStreamed and
            // trackPlayedLocally report with true.
            handleTrackFinished(trackId, mtsAttributes, false);
        }

        @Override
        public void playbackTerminated(final int trackId, final MTSAttributes mtsAttributes) {
            if (reportMetricsForPodcasts(trackId) && HarleyWrapper.this.playbackMetricsListener != null) {
                HarleyWrapper.this.playbackMetricsListener.playbackTerminated(trackId, mtsAttributes);
                return;
            }
            // Scrub terminations that come within 2 seconds of the previous scrub, after removing
            // the initial playback delay, are dropped so rapid scrubbing does not report a
            // termination per drag. Example: previous 10000, now 11500, delay 200 gives 1300,
            // which is below 2000, so it is dropped. scrubbingTimestamp is updated even when the
            // event is dropped.
            if (TerminationReason.TRACK_SCRUB.getMetricValue().equals(mtsAttributes.getTerminationReason())) {
                long oldTimestamp = HarleyWrapper.this.scrubbingTimestamp;
                HarleyWrapper.this.scrubbingTimestamp = mtsAttributes.getTimestamp();
                if (HarleyWrapper.this.scrubbingTimestamp - oldTimestamp - mtsAttributes.getInitialPlaybackDelay() < HarleyWrapper.MIN_TIME_FOR_SCRUBBING_TERMINATION_MILLIS) {
                    return;
                }
            }
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    REQUEST request = HarleyWrapper.this.getRequest(trackId);
                    if (request == null) {
                        StrictMode.crashIfStrict("Unrecognized ID in playbackTerminated(" + trackId + ", " + mtsAttributes + ")");
                        return;
                    }
                    HarleyWrapper.logger.debug("playbackTerminated(" + request + ", " + mtsAttributes + ")");
                    long trackProgress = getTrackProgressInMilliseconds(mtsAttributes);
                    HarleyWrapper.this.callback.onPlaybackTerminated(request, trackProgress, mtsAttributes);
                }
            });
        }

        @Override
        public void streamingInitFailed(final int trackId, final MTSAttributes mtsAttributes) {
            if (reportMetricsForPodcasts(trackId) && HarleyWrapper.this.playbackMetricsListener != null) {
                HarleyWrapper.this.playbackMetricsListener.streamingInitFailed(trackId, mtsAttributes);
            } else {
                ThreadUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        REQUEST request = HarleyWrapper.this.getRequest(trackId);
                        if (request == null) {
                            StrictMode.crashIfStrict("Unrecognized ID in streamingInitFailed(" + trackId + ", " + mtsAttributes + ")");
                            return;
                        }
                        HarleyWrapper.logger.debug("streamingInitFailed(" + request + ", " + mtsAttributes + ")");
                        HarleyWrapper.this.callback.onStreamingInitiationFailed(request, mtsAttributes);
                    }
                });
            }
        }

        @Override
        public void streamingInitiated(final int trackId, final MTSAttributes mtsAttributes) {
            if (reportMetricsForPodcasts(trackId) && HarleyWrapper.this.playbackMetricsListener != null) {
                HarleyWrapper.this.playbackMetricsListener.streamingInitiated(trackId, mtsAttributes);
            } else {
                HarleyWrapper.logger.debug("streamingInitiated callback from Harley");
                ThreadUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        REQUEST request = HarleyWrapper.this.getRequest(trackId);
                        if (request == null) {
                            StrictMode.crashIfStrict("Unrecognized ID in streamingInitiated(" + trackId + ", " + mtsAttributes + ")");
                            return;
                        }
                        HarleyWrapper.logger.debug("streamingInitiated(" + request + ", " + mtsAttributes + ")");
                        HarleyWrapper.this.callback.onStreamingInitiated(request, mtsAttributes);
                    }
                });
            }
        }

        @Override
        public void streamingRequiredRebuffering(final int trackId, final float rebufferDuration, final MTSAttributes mtsAttributes) {
            // Rebuffers that finish within 1 second of the last scrub timestamp are treated as
            // scrub effects and are not reported. Example: timestamp 5000, last scrub 3500,
            // duration 800 gives 700, which is below 1000, so it is dropped.
            if (mtsAttributes.getTimestamp() - HarleyWrapper.this.scrubbingTimestamp - mtsAttributes.getDurationMS() < HarleyWrapper.MIN_TIME_FOR_SCRUBBING_REBUFFER_MILLIS) {
                return;
            }
            if (reportMetricsForPodcasts(trackId) && HarleyWrapper.this.playbackMetricsListener != null) {
                HarleyWrapper.this.playbackMetricsListener.streamingRequiredRebuffering(trackId, rebufferDuration, mtsAttributes);
            } else {
                ThreadUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        REQUEST request = HarleyWrapper.this.getRequest(trackId);
                        if (request == null) {
                            StrictMode.crashIfStrict("Unrecognized ID in streamingRequiredRebuffering(" + trackId + ", " + rebufferDuration + ", " + mtsAttributes + ")");
                            return;
                        }
                        HarleyWrapper.logger.debug("streamingRequiredRebuffering(" + request + ", " + rebufferDuration + ", " + mtsAttributes + ")");
                        HarleyWrapper.this.callback.onStreamingRequiredRebuffering(request, rebufferDuration, mtsAttributes);
                    }
                });
            }
        }

        @Override
        public void trackPlayedLocally(int trackId, MTSAttributes mtsAttributes) {
            handleTrackFinished(trackId, mtsAttributes, true);
        }

        @Override
        public void trackStreamed(int trackId, MTSAttributes mtsAttributes) {
            handleTrackFinished(trackId, mtsAttributes, true);
        }
    }

    private class PBListener extends PlaybackListener {
        PBListener() {
        }

        @Override
        public void audioAttributesChanged(final AudioAttributes audioAttributes) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Each created player gets its own PBListener, and shutdown() nulls the field.
                    // Callbacks queued by a replaced or shut-down player therefore fail this
                    // identity check and are dropped instead of changing the current queue.
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.logger.info("audio attributes changed to " + audioAttributes);
                    HarleyWrapper.this.currentPlaybackAttributes = DomainModelTranslator.translateCurrrentPlaybackAttributes(audioAttributes);
                    HarleyWrapper.this.bestAvailableAttributes = DomainModelTranslator.translateBestAvailablePlaybackAttributes(audioAttributes);
                    HarleyWrapper.this.currentPlayerCapabilities = DomainModelTranslator.translate(audioAttributes.getDeviceCapability());
                    HarleyWrapper.this.downloaded = audioAttributes.getIsDownloaded();
                    HarleyWrapper.this.callback.playbackAttributesChanged();
                }
            });
        }

        @Override
        public void bassSettingsChanged(FrequencySettings newFrequencySettings, boolean isValid) {
        }

        @Override
        public void enable24BitPlaybackChanged(boolean enabled, boolean supported, EngineError engineError) {
        }

        @Override
        public void equalizerSettingsChanged(EqualizerSettings newEqualizerSettings, boolean isValid) {
        }

        /**
         * Only the end of the head track ends the queue. A podcast leaves status FINISHED with no
         * track change, while other media reset to UNSTARTED and report a track change.
         */
        @Override
        public void finishedPlayback(final int trackId) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    // Marks the player stalled and clears the sequence ID before the queue is
                    // inspected, so getRequest() falls back to the cache and map.
                    HarleyWrapper.this.setHarleyStalled(true);
                    boolean wasFirstInQueue = HarleyWrapper.this.isFirstInQueue(trackId);
                    HarleyWrapper.this.setHarleySequenceId(-1);
                    REQUEST request = HarleyWrapper.this.getRequest(trackId);
                    MediaItem mediaItem = HarleyWrapper.this.callback.getMediaItem(request);
                    if (wasFirstInQueue) {
                        HarleyWrapper.this.entryQueue.clear();
                        HarleyWrapper.this.requestQueue.clear();
                        HarleyWrapper.this.seeking = false;
                        HarleyWrapper.this.seekEndTime = 0L;
                        if (MediaItem.Type.PODCAST_CONTENT == mediaItem.getType()) {
                            HarleyWrapper.this.status = Status.FINISHED;
                        } else {
                            HarleyWrapper.this.status = Status.UNSTARTED;
                            HarleyWrapper.this.callback.onTrackChanged();
                        }
                        HarleyWrapper.this.callback.onStatusChanged();
                    }
                }
            });
        }

        /**
         * Runs on the engine's thread without posting to main, and without the stale-listener
         * check.
         */
        @Override
        public void frameReady(int sequenceId, int frameIndex, AudioFormat audioFormat, ArrayList<ByteBuffer> buffers, int bufferCount) {
            if (HarleyWrapper.this.frameChangedListener != null) {
                HarleyWrapper.this.frameChangedListener.frameReady(sequenceId, frameIndex, audioFormat, buffers);
            }
        }

        @Override
        public void liveStreamUpdated(final long liveStreamCurrentTime) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Long timestamp;
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    // Live position is read back from the player, and only while the tracked
                    // request is the head.
                    if (HarleyWrapper.this.harleyRequest == null || !HarleyWrapper.this.isHarleyCurrent() || (timestamp = HarleyWrapper.this.player.getLiveStreamCurrentTime()) == null) {
                        return;
                    }
                    long position = (long) timestamp;
                    HarleyWrapper.this.actualPosition.setPosition(position);
                    HarleyWrapper.this.callback.onPositionChanged(position);
                }
            });
        }

        @Override
        public void outputDeviceAttributesChanged(OutputDeviceAttributes newOutputDeviceAttributes) {
        }

        @Override
        public void playbackMuted(boolean isMuted) {
        }

        @Override
        public void playbackPaused(final boolean isPaused) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.this.actualPosition.setRunSpeed(HarleyWrapper.this.harleyStalled || isPaused ? 0.0f : 1.0f);
                }
            });
        }

        /**
         * Stall events toggle PENDING and RENDERING only while playback is active and no seek is
         * in progress. Events for tracks not in entryQueue only update the stalled flag.
         */
        @Override
        public void playbackStalled(final boolean isStalled, final int trackId) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.this.setHarleyStalled(isStalled);
                    int oldIndex = HarleyWrapper.this.indexOf(trackId);
                    if (oldIndex < 0) {
                        return;
                    }
                    boolean isStatusChanged = HarleyWrapper.this.status != Status.PAUSED && HarleyWrapper.this.status != Status.UNSTARTED && !HarleyWrapper.this.isSeeking() && isStalled != (HarleyWrapper.this.status == Status.PENDING);
                    if (isStatusChanged) {
                        HarleyWrapper.this.status = isStalled ? Status.PENDING : Status.RENDERING;
                        HarleyWrapper.logger.info("setting status to " + HarleyWrapper.this.status + " from playbackStalled()");
                    }
                    HarleyWrapper.this.setHarleySequenceId(trackId);
                    // A positive index means the player moved past queued items, so a track change
                    // is reported.
                    if (oldIndex > 0) {
                        HarleyWrapper.this.callback.onTrackChanged();
                    }
                    if (isStatusChanged) {
                        HarleyWrapper.this.callback.onStatusChanged();
                    }
                }
            });
        }

        @Override
        public void playbackVolumeChanged(double currentVolume) {
        }

        @Override
        public void prebufferChanged(final int trackID, final long prebufferStart, final long prebufferEnd) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    // Only tracks still in the live sequence map report buffer progress. Evicted
                    // tracks are ignored.
                    REQUEST request = HarleyWrapper.this.playRequestMap.get(trackID);
                    if (request == null) {
                        return;
                    }
                    HarleyWrapper.this.callback.onAmountBufferedChanged(request, prebufferEnd);
                }
            });
        }

        @Override
        public void prioritizeDownloadsChanged(boolean prioritized, EngineError engineError) {
        }

        @Override
        public void seekFailed(EngineError error) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    if (HarleyWrapper.this.seeking) {
                        HarleyWrapper.this.endSeek(HarleyWrapper.this.actualPosition.getCurrentPosition());
                    }
                }
            });
        }

        @Override
        public void seekFinished(final long newCurrentPosition) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    // The position is taken even if the seek is not for the head. Seek state ends
                    // only for the current track.
                    HarleyWrapper.this.actualPosition.setPosition(newCurrentPosition);
                    if (HarleyWrapper.this.isHarleyCurrent() && HarleyWrapper.this.seeking) {
                        HarleyWrapper.this.endSeek(newCurrentPosition);
                    }
                }
            });
        }

        @Override
        public void skippedToNextTrack(final int newTrackId, final int previousTrackId) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.this.actualPosition.setPosition(0L);
                    HarleyWrapper.this.setHarleySequenceId(newTrackId);
                    HarleyWrapper.this.callback.playbackAttributesChanged();
                }
            });
        }

        @Override
        public void startedPlayback(final int startedTrackId) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.this.setHarleySequenceId(startedTrackId);
                    HarleyWrapper.this.callback.playbackAttributesChanged();
                    HarleyWrapper.this.setHarleyStalled(false);
                    // Leaves PENDING only when the started track is the head and no seek is
                    // pending. Otherwise endSeek() or a stall event makes the transition.
                    if (HarleyWrapper.this.isHarleyCurrent() && HarleyWrapper.this.getStatus() == Status.PENDING && !HarleyWrapper.this.isSeeking()) {
                        HarleyWrapper.this.status = Status.RENDERING;
                        HarleyWrapper.this.callback.onStatusChanged();
                    }
                    HarleyWrapper.this.updateDuration(startedTrackId);
                }
            });
        }

        @Override
        public void tempoChanged(double newTempo, boolean isValid) {
        }

        /**
         * Errors for tracks other than the current or next request are ignored. Otherwise the
         * whole queue is dropped, the position reset to 0 and the error reported for that request.
         */
        @Override
        public void trackInitFailed(final int trackId, final EngineError error) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.logger.warn("trackInitFailed(" + trackId + ", " + error + ")");
                    REQUEST request = HarleyWrapper.this.getRequest(trackId);
                    if (request == null || (request != HarleyWrapper.this.getNextRequest() && request != HarleyWrapper.this.getCurrentRequest())) {
                        return;
                    }
                    // Moves the head to the failed track first, so listeners see it as current
                    // when the error arrives.
                    if (HarleyWrapper.this.indexOf(trackId) > 0) {
                        HarleyWrapper.this.setHarleySequenceId(trackId);
                        HarleyWrapper.this.callback.onTrackChanged();
                    }
                    HarleyWrapper.this.playRequestMap.clear();
                    HarleyWrapper.this.entryQueue.clear();
                    HarleyWrapper.this.requestQueue.clear();
                    HarleyWrapper.this.status = Status.UNSTARTED;
                    HarleyWrapper.this.seeking = false;
                    HarleyWrapper.this.seekEndTime = 0L;
                    HarleyWrapper.this.actualPosition.pause(0L);
                    HarleyWrapper.this.callback.onError(request, HarleyWrapper.this.createPlaybackException(trackId, error));
                }
            });
        }

        @Override
        public void trackPlaybackFailed(final int trackId, final EngineError error) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    HarleyWrapper.logger.warn("trackPlaybackFailed(" + trackId + ", " + error + ")");
                    REQUEST request = HarleyWrapper.this.getRequest(trackId);
                    if (request == null || (request != HarleyWrapper.this.getNextRequest() && request != HarleyWrapper.this.getCurrentRequest())) {
                        return;
                    }
                    HarleyWrapper.this.playRequestMap.clear();
                    HarleyWrapper.this.entryQueue.clear();
                    HarleyWrapper.this.requestQueue.clear();
                    HarleyWrapper.this.status = Status.UNSTARTED;
                    HarleyWrapper.this.seeking = false;
                    HarleyWrapper.this.seekEndTime = 0L;
                    // Unlike an init failure, the position is kept and only stopped.
                    HarleyWrapper.this.actualPosition.setRunSpeed(0.0f);
                    HarleyWrapper.this.callback.onError(request, HarleyWrapper.this.createPlaybackException(trackId, error));
                }
            });
        }

        @Override
        public void trackProgressed(final int trackId, final long position) {
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (HarleyWrapper.this.playbackListener != PBListener.this) {
                        return;
                    }
                    // Only the head track drives the visible position, and updates are held back
                    // while a seek is in progress.
                    if (HarleyWrapper.this.isFirstInQueue(trackId)) {
                        HarleyWrapper.this.actualPosition.setPosition(position);
                        if (!HarleyWrapper.this.isSeeking()) {
                            HarleyWrapper.this.callback.onPositionChanged(position);
                        }
                    }
                    HarleyWrapper.this.updateDuration(trackId);
                }
            });
        }

        @Override
        public void trebleSettingsChanged(FrequencySettings newFrequencySettings, boolean isValid) {
        }
    }

    private class WeblabClient extends com.amazon.digitalmusicplayback.WeblabClient {
        private WeblabClient() {
        }

        @Override
        public void declareWeblabs(ArrayList<Weblab> weblabs) {
        }

        /**
         * Any failure, including a missing provider, is logged and reported to the engine as an
         * empty treatment string.
         */
        @Override
        public String getTreatmentAndRecordTrigger(String weblabId, boolean trigger) {
            try {
                WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
                if (weblabProvider == null) {
                    throw new Exception("Weblab provider found to be null!");
                }
                return weblabProvider.getTreatment(weblabId, trigger).toString();
            } catch (Exception ex) {
                HarleyWrapper.logger.error("getTreatmentAndRecordTrigger(" + weblabId + ") failed: " + ex.toString());
                return "";
            }
        }
    }

    private static final long AUTO_END_SEEK_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final QualitySetting DEFAULT_AUDIO_QUALITY_SETTING = QualitySetting.BESTAVAILABLE;
    private static final EqualizerFormat EQUALIZER_FORMAT = EqualizerFormat.BANDSIZE5;
    private static final long MIN_TRACK_STREAMED_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final long MIN_TIME_FOR_SCRUBBING_REBUFFER_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final long MIN_TIME_FOR_SCRUBBING_TERMINATION_MILLIS = TimeUnit.SECONDS.toMillis(2);
    private static final Logger nativeLogger = LoggerFactory.getLogger("DMPPlayer");
    private static final Set<String> VALID_EXTENSIONS = new HashSet();
    private static final Logger logger = LoggerFactory.getLogger("HarleyWrapper");
    private final HarleyCallback<? super REQUEST> callback;
    private final Context context;
    private ClientInfo clientInfo;
    private EnumSet<CustomerBenefitFlags> customerBenefitFlags;
    private long desiredSeekPosition;
    private DMLSConfig dmlsConfig;
    private boolean downloaded;
    private PlayerCapabilities currentPlayerCapabilities;
    private OnFrameChangedListener frameChangedListener;
    private REQUEST harleyRequest;
    private boolean ignoreTrackStreamed;
    private boolean loudnessNormalizationEnabled;
    private String mricToken;
    private OnPlaybackMetricsListener playbackMetricsListener;
    private PlayerAuthentication playerAuthentication;
    private boolean prioritizeDownloads;
    private File storageDir;
    private File tempDir;
    private boolean threeDMode;
    private PBListener playbackListener;
    private Player player;
    private Boolean streamOnWifiOnly;
    private long scrubbingTimestamp;
    private long seekEndTime;
    private long seekPosition;
    private boolean seeking;
    private volatile boolean shouldClearData;
    private final Object initStatusLock = new Object();
    private PlaybackAttributes currentPlaybackAttributes = PlaybackAttributes.UNKNOWN;
    private PlaybackAttributes bestAvailableAttributes = PlaybackAttributes.UNKNOWN;
    private final SparseArray<REQUEST> playRequestMap = new SparseArray<>();
    private final List<SequenceEntry> entryQueue = new ArrayList();
    private final List<REQUEST> requestQueue = new ArrayList();
    private final List<REQUEST> unmodifiableRequestQueue = Collections.unmodifiableList(requestQueue);
    private int harleySequenceId = -1;
    private boolean debugHarley = false;
    private volatile Status status = Status.UNSTARTED;
    private volatile InitStatus initStatus = InitStatus.UNINITIALIZED;
    private volatile boolean harleyStalled = true;
    private PositionTracker actualPosition = new PositionTracker();
    private LruCache<Integer, REQUEST> recentlyPlayed = new LruCache<>(24);
    private float volume = 1.0f;
    private QualitySetting wifiStreamingQualitySetting = DEFAULT_AUDIO_QUALITY_SETTING;
    private QualitySetting otaStreamingQualitySetting = DEFAULT_AUDIO_QUALITY_SETTING;
    private int bassGainMillibels = Integer.MIN_VALUE;
    private int trebleGainMillibels = Integer.MIN_VALUE;
    private final int[] bandGainCache;
    private volatile boolean clearingData;
    private final AndroidUtils.ForegroundListener foregroundListener;

    static {
        for (String extension : new String[]{"aac", "aif", "aiff", "flac", "m4a", "mp3", "mpg", "ogg", "wav", "wma"}) {
            VALID_EXTENSIONS.add(extension);
        }
        try {
            Class.forName("com.amazon.digitalmusicplayback.PlayerFactory");
        } catch (ClassNotFoundException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }


    public HarleyWrapper(Context context, HarleyCallback<? super REQUEST> callback) {
        this.foregroundListener = new AndroidUtils.ForegroundListener() {
            @Override
            public void onApplicationInForegroundChanged(boolean isInForeground) {
                if (isInForeground) {
                    HarleyWrapper.this.createPlayerIfNeeded();
                }
            }
        };
        this.context = Validate.notNull(context);
        this.callback = Validate.notNull(callback);
        // Integer.MIN_VALUE marks a band the user never set. setupPlayer() skips such bands, so
        // the engine keeps its own default.
        this.bandGainCache = new int[getEqualizerBandCount()];
        Arrays.fill(this.bandGainCache, Integer.MIN_VALUE);
    }

    /**
     * Copies at most 8 entry/request pairs from the head of the queue into the 24-slot
     * recentlyPlayed cache. Late metrics and playback callbacks for a track that was just dequeued
     * can still be resolved by getRequest().
     */
    private void addSoonToPlayToRecents() {
        int n = Math.min(this.requestQueue.size(), this.entryQueue.size());
        int added = 0;
        for (int i = 0; i < n && added < 8; i++) {
            SequenceEntry sequenceEntry = this.entryQueue.get(i);
            REQUEST request = this.requestQueue.get(i);
            if (sequenceEntry != null && request != null) {
                this.recentlyPlayed.put(sequenceEntry.getSequenceID(), request);
                added++;
            }
        }
    }

    /**
     * Lines up the entries the player returned with the requested items. entryQueue and
     * requestQueue stay index-parallel, and a null entry marks a request the player has no entry
     * for. Until the count of remaining entries equals the count of remaining requests, an entry
     * is matched only by URI. After that, entries are taken in order. Example: requests A, B, C
     * and entries for A and C. A matches by URI. B does not match C's URI, so it gets a null slot.
     * At C one entry is left for one request, so C is taken positionally.
     */
    private void append(List<REQUEST> requests, List<String> list, List<SequenceEntry> playEntries) {
        // If every request got an entry, matching is positional from the start.
        boolean populateenqueuedEntryQueue = playEntries.size() == requests.size();
        if (playEntries.size() > requests.size()) {
            StrictMode.crashIfStrict("Too many entries returned! (requested " + requests.size() + " and returned " + playEntries.size() + ")");
        }
        this.requestQueue.addAll(requests);
        int entryIndex = 0;
        for (int requestIndex = 0; requestIndex < requests.size(); requestIndex++) {
            if (!populateenqueuedEntryQueue && playEntries.size() - entryIndex == requests.size() - requestIndex) {
                populateenqueuedEntryQueue = true;
            }
            if (entryIndex >= playEntries.size()) {
                this.entryQueue.add(null);
            } else {
                SequenceEntry entry = playEntries.get(entryIndex);
                String requestURI = list.get(requestIndex);
                if (!populateenqueuedEntryQueue && (requestURI == null || !requestURI.equals(entry.getURI()))) {
                    this.entryQueue.add(null);
                } else {
                    this.entryQueue.add(entry);
                    // Only matched entries get a sequence ID mapping. Callbacks for a null slot
                    // cannot resolve to a request.
                    this.playRequestMap.put(entry.getSequenceID(), requests.get(requestIndex));
                    entryIndex++;
                }
            }
        }
        // Lets callbacks for the next few items still find their request after those items leave
        // the queue.
        addSoonToPlayToRecents();
    }

    /**
     * All of the config, the ADP token, the signing key and the device ID must be present and
     * non-empty.
     */
    private boolean canCreatePlayer() {
        if (this.dmlsConfig == null || this.playerAuthentication == null) {
            return false;
        }
        if (StringUtils.isEmpty(this.playerAuthentication.getAdpToken())) {
            return false;
        }
        if (StringUtils.isEmpty(this.playerAuthentication.getSigningKey())) {
            return false;
        }
        return !StringUtils.isEmpty(this.dmlsConfig.getDeviceID());
    }

    /**
     * The blocking shutdown that clears data runs off the main thread. Once it finishes, the flags
     * are reset and a new player is created if the config allows one.
     */
    private void clearDataInBackground() {
        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {
                HarleyWrapper.this.player.shutdown(true);
                synchronized (HarleyWrapper.this.initStatusLock) {
                    HarleyWrapper.this.clearingData = false;
                    HarleyWrapper.this.shouldClearData = false;
                    HarleyWrapper.this.createPlayerIfNeeded();
                }
            }
        });
    }

    /**
     * Clamps to the short range instead of wrapping. Example: 40000 becomes 32767, and -40000
     * becomes -32768.
     */
    private short convertIntToShort(int value) {
        if (value < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return value > 32767 ? Short.MAX_VALUE : (short) value;
    }

    private List<String> convertToUris(List<REQUEST> requests) {
        List<String> uris = new ArrayList<>(requests.size());
        for (REQUEST request : requests) {
            Uri uri = this.callback.getUri(request);
            uris.add(StringUtils.toString(uri, null));
        }
        return uris;
    }

    private String createFilePath(File parentDir, String subDir) {
        File newDir = new File(parentDir, subDir);
        new File(parentDir, subDir).mkdirs();
        String path = newDir.getAbsolutePath();
        logger.debug("File path created: " + path);
        return path;
    }

    /**
     * Scope sets recoverability and retry. A track-scope expired DRM licence is not auto-retried.
     * Network codes become NetworkUnavailableException.
     */
    private PlaybackException createPlaybackException(int trackId, EngineError error) {
        PlaybackException.Recoverability recoverability;
        String metricsName = error.getCode() + "-" + error.getScope();
        PlaybackException.PlaybackError playbackError = getPlaybackError(error.getCode());
        boolean setMediaItem = false;
        boolean setAutoRetry = false;
        switch (error.getScope()) {
            case SYSTEMCATASTROPHIC:
                recoverability = PlaybackException.Recoverability.CONTROLLER;
                break;
            case SYSTEMTEMPORARY:
                recoverability = PlaybackException.Recoverability.MEDIA_ITEM;
                setAutoRetry = true;
                setMediaItem = true;
                break;
            case TRACK:
                if (playbackError == PlaybackException.PlaybackError.DrmLicenseExpired) {
                    recoverability = PlaybackException.Recoverability.MEDIA_ITEM;
                    setMediaItem = true;
                    break;
                } else {
                    recoverability = PlaybackException.Recoverability.COLLECTION;
                    setAutoRetry = true;
                    setMediaItem = true;
                    break;
                }
            case STREAMING:
                recoverability = PlaybackException.Recoverability.COLLECTION;
                setMediaItem = true;
                break;
            case STREAMINGCATEGORY:
                recoverability = PlaybackException.Recoverability.COLLECTION;
                setMediaItem = true;
                break;
            case ACTION:
                StrictMode.crashIfStrict("trackInitFailed(" + trackId + ", " + error + ")");
                recoverability = PlaybackException.Recoverability.MEDIA_ITEM;
                setAutoRetry = true;
                setMediaItem = true;
                break;
            default:
                recoverability = PlaybackException.Recoverability.MEDIA_ITEM;
                setAutoRetry = true;
                setMediaItem = true;
                break;
        }
        PlaybackException.Config config = new PlaybackException.Config(recoverability).autoRetry(setAutoRetry).description("trackInitFailed: " + error).playbackError(playbackError).metricsName(metricsName);
        if (setMediaItem) {
            config.mediaItem(this.callback.getMediaItem(getRequest(trackId)));
        }
        switch (error.getCode()) {
            case NETWORKUNAVAILABLE:
            case NETWORKREQUESTFAILED:
                return new NetworkUnavailableException(config);
            default:
                return new PlaybackException(config);
        }
    }

    /**
     * Runs on a background thread. Results go back to the main thread, where initStatus is settled
     * under initStatusLock.
     */
    private void createPlayer(DMLSConfig dmlsConfig) {
        logger.info("createPlayer()");
        String drmDir = createFilePath(this.storageDir, "harleyDRM");
        String logDir = createFilePath(this.tempDir, "harleyTemp");
        // Moves a config file left in the app files directory into storageDir so the player finds
        // its earlier state.
        File oldConfigFile = new File(this.context.getFilesDir().getAbsolutePath(), "harleyConfig");
        File configFile = new File(this.storageDir, "harleyConfig");
        if (oldConfigFile.exists()) {
            oldConfigFile.renameTo(configFile);
        }
        String configPath = configFile.getAbsolutePath();
        String dataDir = createFilePath(this.storageDir, "harleyDataStorage");
        PlayerConfig playerConfig = new PlayerConfig(configPath, dmlsConfig, logDir, drmDir, false, dataDir, PlayerAuthStrategy.ADP, this.wifiStreamingQualitySetting, this.otaStreamingQualitySetting, this.threeDMode);
        PBListener listener = new PBListener();
        this.playbackListener = listener;
        try {
            if (this.debugHarley) {
                this.player = HarleyTracePlayer.create(this.context, listener, new LogListener(), new MtrxListener(), new AuthListener(), new ConcurrencyListener(), new WeblabClient(), new MetricsAttributesProvider());
                this.player.setLogLevel(PlayerLogLevel.DEBUG);
            } else {
                this.player = PlayerFactory.create(this.context, listener, new LogListener(), new MtrxListener(), new AuthListener(), new ConcurrencyListener(), new WeblabClient(), new MetricsAttributesProvider());
                this.player.setLogLevel(PlayerLogLevel.INFO);
            }
            EngineError error = this.player.initialize(playerConfig, this.clientInfo, EQUALIZER_FORMAT);
            if (error.getCode() != ErrorCode.NOERROR) {
                PlaybackException.Config config = new PlaybackException.Config(PlaybackException.Recoverability.CONTROLLER).metricsName("CreateHarleyPlayer-" + error.getCode()).playbackError(getPlaybackError(error.getCode()));
                config.description("EngineError - Code: " + error.getCode() + ", Scope: " + error.getScope() + ", Descriptor: " + error.getDescriptor());
                throw new PlaybackException(config);
            }
        } catch (Exception e) {
            logger.error("Error initializing Harley", e);
            final PlaybackException pbException;
            if (e instanceof PlaybackException) {
                pbException = (PlaybackException) e;
            } else {
                PlaybackException.Config config = new PlaybackException.Config(PlaybackException.Recoverability.CONTROLLER).metricsName("CreateHarleyPlayer-" + e.getClass().getSimpleName()).description("Exception initializing Harley").source(e);
                pbException = new PlaybackException(config);
            }
            // On failure initStatus is forced to INITIALIZED, because shutdown() only tears down
            // an initialized player. close() then resets everything to UNINITIALIZED before the
            // error is reported for the current request.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final REQUEST request = HarleyWrapper.this.getCurrentRequest();
                    synchronized (initStatusLock) {
                        HarleyWrapper.this.initStatus = InitStatus.INITIALIZED;
                        logger.error("Exception creating Player, callin on HarleyWrapper close() -> shutdown(false)");
                        HarleyWrapper.this.close();
                    }
                    HarleyWrapper.this.callback.onError(request, pbException);
                }
            });
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (initStatusLock) {
                    // If the configuration changed during initialisation, or a data clear was
                    // requested meanwhile, the new player is discarded and rebuilt instead of
                    // being configured.
                    boolean redo = initStatus == InitStatus.INITIALIZING_WITH_WRONG_VALUES || HarleyWrapper.this.shouldClearData;
                    HarleyWrapper.this.initStatus = InitStatus.INITIALIZED;
                    if (redo) {
                        logger.info("createPlayer: redo -> recreating the player");
                        HarleyWrapper.this.recreatePlayer();
                    } else {
                        // Pushes all settings cached while uninitialised into the new player. A
                        // failure here is only logged, and pending playback still starts.
                        try {
                            HarleyWrapper.this.setupPlayer();
                        } catch (Exception e2) {
                            logger.error("Error setting up Harley", e2);
                        }
                        // A play() that arrived before initialisation finished left status
                        // PENDING, and it is honoured now.
                        if (HarleyWrapper.this.status == Status.PENDING) {
                            HarleyWrapper.this.startPlayback();
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts at most one creation: initStatus moves to INITIALIZING under the lock. Creation also
     * waits while a data clear is running and until config, token, signing key and device ID are
     * all present.
     */
    private void createPlayerIfNeeded() {
        synchronized (this.initStatusLock) {
            if (this.initStatus != InitStatus.UNINITIALIZED || this.clearingData || !canCreatePlayer()) {
                return;
            }
            // In the background with nothing requested, creation is deferred until the app returns
            // to the foreground through foregroundListener.
            if (!AndroidUtils.isApplicationInForeground() && this.status == Status.UNSTARTED) {
                AndroidUtils.addForegroundListener(this.foregroundListener);
                return;
            }
            AndroidUtils.removeForegroundListener(this.foregroundListener);
            this.initStatus = InitStatus.INITIALIZING;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                HarleyWrapper.this.createPlayer(HarleyWrapper.this.dmlsConfig);
            }
        });
    }

    /**
     * Seeks are coalesced. If seekTo() changed the target while a seek was in flight, another seek
     * is issued to the latest target and the 1 second timeout restarts. Only when the target is
     * reached does seeking end and PENDING return to RENDERING, provided the player is not
     * stalled.
     */
    private void endSeek(long actualPosition) {
        if (this.seekPosition != this.desiredSeekPosition && !this.entryQueue.isEmpty() && this.entryQueue.get(0) != null) {
            this.seekPosition = this.desiredSeekPosition;
            this.seekEndTime = Clock.now() + AUTO_END_SEEK_MILLIS;
            this.player.seek(this.entryQueue.get(0), this.desiredSeekPosition);
            return;
        }
        this.seeking = false;
        this.seekEndTime = 0L;
        if (!this.harleyStalled && this.status == Status.PENDING) {
            this.status = Status.RENDERING;
            this.callback.onStatusChanged();
        }
        this.callback.onPositionChanged(actualPosition);
    }

    private ArrayList<String> filterUris(List<String> uris) {
        ArrayList<String> list = new ArrayList<>(uris.size());
        for (String uri : uris) {
            if (!StringUtils.isEmpty(uri)) {
                list.add(uri);
            }
        }
        return list;
    }

    /**
     * Maps engine codes to playback errors. Each negated group falls through to the category
     * returned after its block, so reading from the inside out: FileNotFound, InvalidParameter,
     * StreamingPlayback, SignedOut, ConnectionLimit, StreamingServiceError,
     * SecondaryStorageNotFound. Null and unlisted codes map to GenericStreaming.
     */
    private static PlaybackException.PlaybackError getPlaybackError(ErrorCode errorCode) {
        if (errorCode == null) {
            return PlaybackException.PlaybackError.GenericStreaming;
        }
        if (DMLSUNKNOWNERROR.equals(errorCode)) {
            return PlaybackException.PlaybackError.DMLS;
        }
        if (CONTENTNOTELIGIBLE.equals(errorCode)) {
            return PlaybackException.PlaybackError.ContentNotEligible;
        }
        if (CUSTOMERNOTELIGIBLE.equals(errorCode)) {
            return PlaybackException.PlaybackError.CustomerNotEligible;
        }
        if (BADREQUEST.equals(errorCode) || FRAGMENTREQUESTFAILED.equals(errorCode) || RETRYFAILURE.equals(errorCode) || NETWORKREQUESTFAILED.equals(errorCode) || SERVICEUNAVAILABLE.equals(errorCode) || INTERNALERROR.equals(errorCode) || THROTTLINGERROR.equals(errorCode) || DEPENDENCYSERVICEERROR.equals(errorCode) || SYSTEMOTHERERROR.equals(errorCode) || VALIDATIONERROR.equals(errorCode)) {
            return PlaybackException.PlaybackError.NetworkFailure;
        }
        if (!AUDIODEVICEUNAVAILABLE.equals(errorCode) && !ENGINENOTINITIALIZED.equals(errorCode) && !AUDIODEVICEUNAVAILABLE.equals(errorCode) && !OUTOFMEMORYERROR.equals(errorCode) && !AUDIODRIVERFAILURE.equals(errorCode) && !INVALIDCONFIGURATION.equals(errorCode)) {
            if (!FILEFORMAT.equals(errorCode) && !FILEPERMISSION.equals(errorCode) && !FILEOPENFAILED.equals(errorCode) && !FILESEEKFAILED.equals(errorCode) && !FILEREADFAILED.equals(errorCode)) {
                if (FILEEXCEPTION.equals(errorCode)) {
                    return PlaybackException.PlaybackError.InvalidFile;
                }
                if (!UNRECOGNIZEDRESPONSESTRUCTURE.equals(errorCode) && !JSONPARSEERROR.equals(errorCode)) {
                    if (!CONTENTNOTAVAILABLE.equals(errorCode) && !STALLING.equals(errorCode) && !MANIFESTPARSEFAILED.equals(errorCode) && !MANIFESTFETCHFAILED.equals(errorCode) && !EMPTYMEDIALIST.equals(errorCode) && !MANIFESTEXPIRED.equals(errorCode) && !DECODEFAILED.equals(errorCode) && !FRAGMENTBUILDERFAILED.equals(errorCode) && !FRAGMENTPARSERFAILED.equals(errorCode) && !FRAGMENTNOTBUILT.equals(errorCode) && !AVCODECFAILED.equals(errorCode) && !AUDIOSTREAMNOTFOUND.equals(errorCode) && !STREAMINGSTATUSINVALID.equals(errorCode) && !UNKNOWNMARKETPLACE.equals(errorCode)) {
                        if (DRMSESSIONNOTINITIALIZED.equals(errorCode) || DRMDECRYPTIONFAILED.equals(errorCode) || DRMLICENSEACQUISITIONFAILED.equals(errorCode)) {
                            return PlaybackException.PlaybackError.GenericDrm;
                        }
                        if (!NOTAUTHENTICATED.equals(errorCode) && !CUSTOMERNOTVALID.equals(errorCode) && !DEVICENOTVALID.equals(errorCode) && !CLIENTNOTVALID.equals(errorCode) && !DEVICENOTAUTHORIZED.equals(errorCode) && !DEVICEIDMISMATCH.equals(errorCode) && !UNSUPPORTEDDEVICETYPE.equals(errorCode) && !ACCOUNTNOTFOUND.equals(errorCode)) {
                            if (!MAXCONTENTLIMIT.equals(errorCode) && !MULTIPLECONTENTREQUESTNOTSUPPORTED.equals(errorCode) && !MAXCONCURRENCYERROR.equals(errorCode)) {
                                if (REQUIREDCOOKIESMISSING.equals(errorCode)) {
                                    return PlaybackException.PlaybackError.Cirrus;
                                }
                                if (!CONTENTNOTVALID.equals(errorCode) && !APPMETADATANOTVALID.equals(errorCode) && !PROTOCOLNOTVALID.equals(errorCode) && !APPVERSIONNOTVALID.equals(errorCode) && !EMPTYCONTENTLIST.equals(errorCode) && !INVALIDTRACKID.equals(errorCode) && !INVALIDEXPIRATIONTIME.equals(errorCode) && !INVALIDCONTENTDURATION.equals(errorCode) && !INVALIDBITRATE.equals(errorCode) && !INVALIDMANIFESTTYPE.equals(errorCode) && !INVALIDHLSVERSION.equals(errorCode) && !INVALIDANCHOR.equals(errorCode) && !UNSUPPORTEDURI.equals(errorCode)) {
                                    if (!DOWNLOADINPROGRESS.equals(errorCode) && !FILEWRITE.equals(errorCode) && !DEVICENOTELIGIBLE.equals(errorCode)) {
                                        if (STORAGEFULL.equals(errorCode)) {
                                            return PlaybackException.PlaybackError.InsufficientStorage;
                                        }
                                        if (WIFIREQUIRED.equals(errorCode)) {
                                            return PlaybackException.PlaybackError.StreamingRestriction;
                                        }
                                        if (DRMSESSIONEXPIRED.equals(errorCode)) {
                                            return PlaybackException.PlaybackError.DrmLicenseExpired;
                                        }
                                        return PlaybackException.PlaybackError.GenericStreaming;
                                    }
                                    return PlaybackException.PlaybackError.SecondaryStorageNotFound;
                                }
                                return PlaybackException.PlaybackError.StreamingServiceError;
                            }
                            return PlaybackException.PlaybackError.ConnectionLimit;
                        }
                        return PlaybackException.PlaybackError.SignedOut;
                    }
                    return PlaybackException.PlaybackError.StreamingPlayback;
                }
                return PlaybackException.PlaybackError.InvalidParameter;
            }
            return PlaybackException.PlaybackError.FileNotFound;
        }
        return PlaybackException.PlaybackError.GenericStreaming;
    }

    /**
     * HIGH and MEDIUM share STANDARD. Unlisted selections map to BESTAVAILABLE.
     */
    private QualitySetting getQualitySettingsFromBitrate(BitRateSelection bitRateSelection) {
        switch (bitRateSelection) {
            case KATANA:
                return QualitySetting.HD;
            case HIGH:
            case MEDIUM:
                return QualitySetting.STANDARD;
            case LOW:
                return QualitySetting.SAVER;
            default:
                return QualitySetting.BESTAVAILABLE;
        }
    }

    /**
     * Lookup order: the recent-tracks cache first, then the request the player is currently on,
     * then the live sequence map. Returns null when the ID is known to none of them.
     */
    private REQUEST getRequest(int trackId) {
        REQUEST request = this.recentlyPlayed.get(trackId);
        if (request != null) {
            return request;
        }
        if (isHarleySequenceId(trackId)) {
            return this.harleyRequest;
        }
        return this.playRequestMap.get(trackId);
    }

    private int indexOf(int trackId) {
        int n = this.entryQueue.size();
        for (int i = 0; i < n; i++) {
            SequenceEntry sequenceEntry = this.entryQueue.get(i);
            if (sequenceEntry != null) {
                if (sequenceEntry.getSequenceID() == trackId) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isFirstInQueue(int trackId) {
        return !this.entryQueue.isEmpty() && this.entryQueue.get(0) != null && this.entryQueue.get(0).getSequenceID() == trackId;
    }

    /**
     * True when the request the player is on is the head of the queue, or when both are empty.
     * Attribute getters return UNKNOWN or null otherwise.
     */
    private boolean isHarleyCurrent() {
        if (this.requestQueue.size() == 0) {
            return this.harleyRequest == null;
        }
        return this.harleyRequest == this.requestQueue.get(0);
    }

    private boolean isHarleySequenceId(int trackId) {
        return this.harleyRequest != null && this.harleySequenceId == trackId;
    }

    private boolean isNewConfig(DMLSConfig newDmlsConfig, ClientInfo newClientInfo) {
        if (newDmlsConfig == null || newClientInfo == null) {
            return false;
        }
        if (this.dmlsConfig == null || this.clientInfo == null) {
            return true;
        }
        return !newDmlsConfig.equals(this.dmlsConfig);
    }

    /**
     * Has a side effect: a seek with no completion after AUTO_END_SEEK_MILLIS (1 s) is ended here
     * as though it finished at seekPosition.
     */
    private boolean isSeeking() {
        if (this.seeking && Clock.now() > this.seekEndTime) {
            endSeek(this.seekPosition);
        }
        return this.seeking;
    }


    /**
     * close() wipes the configs, so they are saved and restored to rebuild with the same values.
     * When a data clear is pending, clearDataInBackground() does the rebuild itself, so it is
     * skipped here.
     */
    private void recreatePlayer() {
        synchronized (this.initStatusLock) {
            boolean shouldBePausedOnClearData = false;
            if (this.player != null && this.shouldClearData) {
                shouldBePausedOnClearData = true;
            }
            DMLSConfig oldDmlsConfig = this.dmlsConfig;
            ClientInfo oldClientInfo = this.clientInfo;
            PlayerAuthentication oldAuthConfig = this.playerAuthentication;
            close();
            this.dmlsConfig = oldDmlsConfig;
            this.clientInfo = oldClientInfo;
            this.playerAuthentication = oldAuthConfig;
            if (!shouldBePausedOnClearData) {
                createPlayerIfNeeded();
            }
        }
    }

    /**
     * Switches the tracked current request to trackId. Attributes are reset until the player
     * reports new ones. Queue heads before trackId are dropped along with their map entries, and
     * one track change is reported however many were skipped. Returns whether trackId maps to a
     * known request.
     */
    private boolean setHarleySequenceId(int trackId) {
        if (!isHarleySequenceId(trackId)) {
            this.harleyRequest = this.playRequestMap.get(trackId);
            this.harleySequenceId = this.harleyRequest == null ? -1 : trackId;
            this.currentPlaybackAttributes = PlaybackAttributes.UNKNOWN;
            this.bestAvailableAttributes = PlaybackAttributes.UNKNOWN;
            this.downloaded = false;
            if (this.entryQueue.isEmpty()) {
                logger.debug("entryQueue was empty for trackId: " + trackId);
            }
            if (this.harleyRequest != null && !this.entryQueue.isEmpty()) {
                this.recentlyPlayed.put(trackId, this.harleyRequest);
                int trackChangeCount = 0;
                while (this.entryQueue.get(0) == null || this.entryQueue.get(0).getSequenceID() != trackId) {
                    SequenceEntry sequenceEntry = this.entryQueue.remove(0);
                    this.requestQueue.remove(0);
                    if (sequenceEntry != null) {
                        this.playRequestMap.remove(sequenceEntry.getSequenceID());
                    }
                    trackChangeCount++;
                }
                if (trackChangeCount > 0) {
                    this.callback.onTrackChanged();
                }
                addSoonToPlayToRecents();
            }
        }
        return this.harleyRequest != null;
    }

    /**
     * The position tracker advances only while the player is not stalled and the status is neither
     * PAUSED nor UNSTARTED.
     */
    private void setHarleyStalled(boolean stalled) {
        this.harleyStalled = stalled;
        this.actualPosition.setRunSpeed(stalled || this.status == Status.PAUSED || this.status == Status.UNSTARTED ? 0.0f : 1.0f);
    }

    private void setupPlayer() {
        this.player.setVolume(this.volume);
        if (this.wifiStreamingQualitySetting != null) {
            this.player.setWifiAudioQualitySetting(this.wifiStreamingQualitySetting);
        }
        if (this.otaStreamingQualitySetting != null) {
            this.player.setOTAAudioQualitySetting(this.otaStreamingQualitySetting);
        }
        this.player.setLoudnessNormalizationMode(this.loudnessNormalizationEnabled);
        if (this.playerAuthentication != null) {
            this.player.refreshRequestSigningCredentials();
        }
        ArrayList<EqualizerUpdate> bandUpdates = new ArrayList<>(this.bandGainCache.length);
        for (int band = 0; band < this.bandGainCache.length; band++) {
            if (this.bandGainCache[band] != Integer.MIN_VALUE) {
                // Cached indexes are positions in the player's band list, translated here to the
                // player's own band index.
                int bandIndex = this.player.getEqualizerSettings().getEqualizerBandList().get(band).getBandIndex();
                bandUpdates.add(new EqualizerUpdate(convertIntToShort(this.bandGainCache[band]), bandIndex));
            }
        }
        this.player.updateEqualizerSettings(bandUpdates);
        if (this.bassGainMillibels != Integer.MIN_VALUE) {
            this.player.updateBassSettings(convertIntToShort(this.bassGainMillibels));
        }
        if (this.trebleGainMillibels != Integer.MIN_VALUE) {
            this.player.updateTrebleSettings(convertIntToShort(this.trebleGainMillibels));
        }
        if (this.streamOnWifiOnly != null) {
            this.player.setStreamOnWifiOnly(this.streamOnWifiOnly);
        }
        this.player.setCustomerBenefits(this.customerBenefitFlags);
        this.player.setThreeDMode(this.threeDMode);
        this.player.setPrioritizeDownloadsPlayback(this.prioritizeDownloads);
    }

    /**
     * A clear request is remembered even when no player is initialised. createPlayer() consumes it
     * through its redo check. While a clear is already running, further shutdowns are ignored.
     */
    private void shutdown(boolean forceClearData) {
        synchronized (this.initStatusLock) {
            logger.info("shutdown(" + forceClearData + ") - initStatus: " + this.initStatus + " " + StringUtils.getStackTrace(5));
            if (this.clearingData) {
                return;
            }
            if (forceClearData || this.shouldClearData) {
                this.shouldClearData = true;
            }
            AndroidUtils.removeForegroundListener(this.foregroundListener);
            if (this.initStatus != InitStatus.INITIALIZED) {
                return;
            }
            // Empties the queue, pausing the player if something was queued, before the player is
            // released.
            setQueue(Collections.emptyList(), false);
            if (this.player != null) {
                if (this.shouldClearData) {
                    this.clearingData = true;
                    this.shouldClearData = false;
                    clearDataInBackground();
                } else {
                    this.player.shutdown(false);
                    this.player = null;
                }
            }
            // Configs are nulled, so canCreatePlayer() stays false until new configuration and
            // authentication arrive.
            this.initStatus = InitStatus.UNINITIALIZED;
            this.playbackListener = null;
            this.dmlsConfig = null;
            this.clientInfo = null;
            this.playerAuthentication = null;
        }
    }

    /**
     * Before initialisation this only marks PENDING; createPlayer() calls back in once it is
     * ready. The queue is rebuilt by append() from what the player accepts, and an empty result
     * leaves status UNSTARTED.
     */
    private void startPlayback() {
        List<SequenceEntry> playbackEntries;
        if (this.initStatus != InitStatus.INITIALIZED) {
            this.status = Status.PENDING;
            createPlayerIfNeeded();
            return;
        }
        List<REQUEST> playBackList = new ArrayList(this.requestQueue);

        this.requestQueue.clear();

        List<String> requestUris = convertToUris(playBackList);
        ArrayList<String> playUris = filterUris(requestUris);
        playbackEntries = this.player.play(playUris).getSequenceEntries();
        logger.debug("entries: " + Arrays.toString(playbackEntries.toArray()));
        if (!playbackEntries.isEmpty()) {
            this.status = Status.PENDING;
            logger.info("setting status to " + this.status + " from setQueue()");
            append(playBackList, requestUris, playbackEntries);
            // A seek stored while unstarted is applied once the same head request is playing.
            if (this.desiredSeekPosition > 0 && playBackList.get(0) == getCurrentRequest()) {
                seekTo(this.desiredSeekPosition);
            }
        } else {
            logger.info("setting status to UNSTARTED from startPlayback()");
            this.status = Status.UNSTARTED;
        }
    }

    /**
     * Asks the player for a duration only when the media item has none, meaning 0 or less.
     */
    private void updateDuration(int trackId) {
        if (this.initStatus != InitStatus.INITIALIZED) {
            return;
        }
        REQUEST request = getRequest(trackId);
        MediaItem trackInfo = this.callback.getMediaItem(request);
        if (trackInfo == null || trackInfo.getDurationMillis() > 0) {
            return;
        }
        long duration = this.player.getTrackDuration();
        if (duration > 0) {
            this.callback.onDurationChanged(request, duration);
        }
    }


    /**
     * replaceFromIndex may equal the size, which appends. Before playback or initialisation only
     * the list is edited. Otherwise the new items go after the last entry the player knows before
     * that index, then the old tail is dropped. With no such entry the queue is replaced and
     * restarted only if it was playing.
     */
    public void addToQueue(int replaceFromIndex, List<REQUEST> requests) {
        logger.info("addToQueue(" + replaceFromIndex + ", " + Arrays.toString(requests.toArray()) + ")");
        if (replaceFromIndex < 0 || replaceFromIndex > this.requestQueue.size()) {
            throw new IndexOutOfBoundsException("replaceFromIndex: " + replaceFromIndex + ", size: " + this.requestQueue.size());
        }
        if (this.status == Status.UNSTARTED || this.initStatus != InitStatus.INITIALIZED) {
            int n = this.requestQueue.size();
            if (replaceFromIndex > n) {
                throw new IndexOutOfBoundsException("replaceFromIndex: " + replaceFromIndex + ", size: " + n);
            }
            this.requestQueue.subList(replaceFromIndex, n).clear();
            this.requestQueue.addAll(requests);
            return;
        }
        // last entry before the insertion point that Harley knows about
        int lastPlaybackEntryIndex = replaceFromIndex - 1;
        while (lastPlaybackEntryIndex >= 0 && this.entryQueue.get(lastPlaybackEntryIndex) == null) {
            lastPlaybackEntryIndex--;
        }
        if (lastPlaybackEntryIndex < 0) {
            setQueue(requests, (this.status == Status.PAUSED || this.status == Status.UNSTARTED) ? false : true);
            return;
        }
        List<String> playUris = convertToUris(requests);
        ArrayList<String> filteredUris = filterUris(playUris);
        ArrayList<SequenceEntry> playbackEntries = this.player.enqueue(this.entryQueue.get(lastPlaybackEntryIndex), filteredUris).getSequenceEntries();

        // Removes from the end so indexes of unremoved items stay valid.
        for (int i = this.entryQueue.size(); --i >= replaceFromIndex; ) {
            SequenceEntry sequenceEntry = this.entryQueue.remove(i);
            this.requestQueue.remove(i);
            if (sequenceEntry != null) {
                this.playRequestMap.remove(sequenceEntry.getSequenceID());
            }
        }
        append(requests, playUris, playbackEntries);
    }

    /**
     * A null requestBefore replaces the whole queue, and an unknown one appends. Example: size 3
     * with unknown requestBefore gives index 3.
     */
    public void addToQueue(REQUEST requestBefore, List<REQUEST> requests) {
        logger.info("addToQueue(" + requestBefore + ", " + Arrays.toString(requests.toArray()) + ")");
        int replaceFromIndex = requestBefore == null ? -1 : this.requestQueue.indexOf(requestBefore);
        if (requestBefore != null && replaceFromIndex < 0) {
            replaceFromIndex = this.requestQueue.size() == 0 ? -1 : this.requestQueue.size() - 1;
        }
        addToQueue(replaceFromIndex + 1, requests);
    }

    public boolean canPlay(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getLastPathSegment();
        if (path == null) {
            return false;
        }
        // 46 is '.'. Example: "song.MP3" gives "mp3", which is accepted, and a path with no dot is
        // rejected.
        int extensionPosition = path.lastIndexOf(46);
        if (extensionPosition < 0) {
            return false;
        }
        String extension = path.substring(extensionPosition + 1).toLowerCase();
        return VALID_EXTENSIONS.contains(extension);
    }

    public void clearCache() {
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.clearCache();
        }
    }

    public void clearData() {
        shutdown(true);
    }

    public void close() {
        shutdown(false);
    }

    public FrequencySettings getBassSettings() {
        if (this.initStatus == InitStatus.INITIALIZED) {
            return this.player.getBassSettings();
        }
        return null;
    }

    public PlaybackAttributes getBestAvailablePlaybackAttributes() {
        return !isHarleyCurrent() ? PlaybackAttributes.UNKNOWN : this.bestAvailableAttributes;
    }

    public File getCrashDirectory() {
        if (this.tempDir == null || !this.tempDir.canRead()) {
            return null;
        }
        return new File(this.tempDir, "harleyTemp");
    }

    public PlaybackAttributes getCurrentPlaybackAttributes() {
        return !isHarleyCurrent() ? PlaybackAttributes.UNKNOWN : this.currentPlaybackAttributes;
    }

    public REQUEST getCurrentRequest() {
        if (this.requestQueue.isEmpty()) {
            return null;
        }
        return this.requestQueue.get(0);
    }

    public DownloadCoordinator getDownloadCoordinator(DownloadCoordinatorListener downloadListener, DownloadCoordinatorConfig config) {
        if (this.initStatus != InitStatus.INITIALIZED) {
            return null;
        }
        return this.player.getDownloadCoordinator(downloadListener, config);
    }

    /**
     * BANDSIZE5 gives 5 bands, which sizes bandGainCache.
     */
    int getEqualizerBandCount() {
        switch (EQUALIZER_FORMAT) {
            case BANDSIZE5:
                return 5;
            default:
                return 0;
        }
    }

    public EqualizerSettings getEqualizerSettings() {
        if (this.initStatus == InitStatus.INITIALIZED) {
            return this.player.getEqualizerSettings();
        }
        return null;
    }

    public REQUEST getNextRequest() {
        if (this.requestQueue.size() < 2) {
            return null;
        }
        return this.requestQueue.get(1);
    }

    public PlayerCapabilities getPlayerCapabilities() {
        if (!isHarleyCurrent()) {
            return null;
        }
        return this.currentPlayerCapabilities;
    }

    public List<REQUEST> getRequestQueue() {
        return this.unmodifiableRequestQueue;
    }

    public Status getStatus() {
        return this.status;
    }

    public FrequencySettings getTrebleSettings() {
        if (this.initStatus == InitStatus.INITIALIZED) {
            return this.player.getTrebleSettings();
        }
        return null;
    }

    public String getVersion() {
        return Player.libraryVersion();
    }

    public float getVolume() {
        return this.volume;
    }

    public boolean isDownloaded() {
        return this.downloaded && isHarleyCurrent();
    }

    public boolean isHarleyDebugModeEnabled() {
        return this.debugHarley;
    }

    public boolean isLoudnessNormalizationEnabled() {
        return this.loudnessNormalizationEnabled;
    }

    /**
     * Before initialisation, pausing simply drops the pending play.
     */
    public void pause() {
        if (this.status == Status.PAUSED || this.status == Status.UNSTARTED) {
            return;
        }
        if (this.initStatus != InitStatus.INITIALIZED) {
            this.status = Status.UNSTARTED;
            return;
        }
        logger.info("setting status to PAUSED from pause()");
        this.status = Status.PAUSED;
        this.player.setPaused(true);
    }

    /**
     * A null URL resumes a paused player, and an UNSTARTED one is started. Status becomes PENDING
     * in every case until the player reports rendering.
     */
    public void play(String remoteStreamUrl) {
        logger.info("play() - requestQueue size: " + this.requestQueue.size() + ", status: " + this.status);
        if (remoteStreamUrl == null && this.status == Status.PAUSED) {
            this.player.setPaused(false);
        } else if (this.status == Status.UNSTARTED) {
            startPlayback();
        }
        if (remoteStreamUrl != null && this.initStatus == InitStatus.INITIALIZED) {
            this.player.resumeAndTerminateRemoteStream(remoteStreamUrl);
        }
        this.status = Status.PENDING;
    }

    /**
     * Before start or initialisation the position is only stored for startPlayback(). During
     * playback later targets are merged by endSeek(). A null head entry makes this a no-op, and
     * with nothing queued it throws.
     */
    public void seekTo(long position) {
        if ((this.status == Status.UNSTARTED || this.initStatus != InitStatus.INITIALIZED) && !this.requestQueue.isEmpty()) {
            this.desiredSeekPosition = position;
        } else if (!this.entryQueue.isEmpty()) {
            if (this.entryQueue.get(0) == null) {
                return;
            }
            this.desiredSeekPosition = position;
            if (!this.seeking) {
                this.seeking = true;
                this.seekPosition = position;
                if (this.status == Status.RENDERING) {
                    logger.info("setting status to PENDING from seekTo()");
                    this.status = Status.PENDING;
                }
                this.seekEndTime = Clock.now() + AUTO_END_SEEK_MILLIS;
                this.player.seek(this.entryQueue.get(0), position);
            }
        } else {
            throw new IllegalStateException("Trying to seek when nothing is playing!");
        }
    }

    public void setBassGainMillibels(int gain) {
        this.bassGainMillibels = gain;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.updateBassSettings(convertIntToShort(gain));
        }
    }

    public void setBitRateSelectionForOTA(BitRateSelection bitRateSelection) {
        this.otaStreamingQualitySetting = getQualitySettingsFromBitrate(bitRateSelection);
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setOTAAudioQualitySetting(this.otaStreamingQualitySetting);
        }
    }

    public void setBitRateSelectionForWifi(BitRateSelection bitRateSelection) {
        this.wifiStreamingQualitySetting = getQualitySettingsFromBitrate(bitRateSelection);
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setWifiAudioQualitySetting(this.wifiStreamingQualitySetting);
        }
    }

    public void setCustomerBenefits(EnumSet<CustomerBenefitFlags> customerBenefitFlags) {
        this.customerBenefitFlags = customerBenefitFlags;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setCustomerBenefits(customerBenefitFlags);
        }
    }

    public void setEqualizerBandGain(int bandIndex, int gain) {
        if (bandIndex < 0 || bandIndex >= this.bandGainCache.length) {
            return;
        }
        this.bandGainCache[bandIndex] = gain;
        if (this.initStatus == InitStatus.INITIALIZED) {
            ArrayList<EqualizerUpdate> bandUpdates = new ArrayList<>(1);
            bandUpdates.add(new EqualizerUpdate(convertIntToShort(gain), this.player.getEqualizerSettings().getEqualizerBandList().get(bandIndex).getBandIndex()));
            this.player.updateEqualizerSettings(bandUpdates);
        }
    }

    public void setIgnoreTrackStreamed(boolean ignoreTrackStreamed) {
        this.ignoreTrackStreamed = ignoreTrackStreamed;
    }

    public void setLoudnessNormalizationEnabled(boolean enabled) {
        this.loudnessNormalizationEnabled = enabled;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setLoudnessNormalizationMode(enabled);
        }
    }

    public void setMricTokenForChildUser(String mricToken) {
        this.mricToken = mricToken;
    }

    public void setOnFrameChangedListener(OnFrameChangedListener frameChangedListener) {
        this.frameChangedListener = frameChangedListener;
    }

    public void setPlaybackMetricsListener(OnPlaybackMetricsListener playbackMetricsListener) {
        this.playbackMetricsListener = playbackMetricsListener;
    }

    public void setPlaybackSpeed(double tempoValue) {
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setTempo(tempoValue);
        }
    }

    /**
     * Refreshes credentials on a live player. Otherwise new credentials may be what makes creation
     * possible.
     */
    public void setPlayerAuthentication(PlayerAuthentication playerAuth) {
        logger.info("setPlayerAuthentication()");
        this.playerAuthentication = playerAuth;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.refreshRequestSigningCredentials();
        } else {
            createPlayerIfNeeded();
        }
    }

    public void setPrioritizeDownloadsPlayback(boolean prioritizeDownloads) {
        this.prioritizeDownloads = prioritizeDownloads;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setPrioritizeDownloadsPlayback(prioritizeDownloads);
        }
    }

    /**
     * Resets all seek state and mappings. The player is paused when a non-empty queue is replaced
     * by an empty one or by one not to be played.
     */
    public void setQueue(List<REQUEST> requests, boolean autoplay) {
        logger.info("setQueue(" + Arrays.toString(requests.toArray()) + ", " + autoplay + ")");
        boolean wasEmpty = this.requestQueue.isEmpty();
        this.seeking = false;
        this.desiredSeekPosition = 0L;
        this.seekEndTime = 0L;
        this.playRequestMap.clear();
        this.entryQueue.clear();
        this.requestQueue.clear();
        this.requestQueue.addAll(requests);
        if (this.initStatus == InitStatus.INITIALIZED && this.player != null && !wasEmpty && (this.requestQueue.isEmpty() || !autoplay)) {
            this.player.setPaused(true);
        }
        if (autoplay && !this.requestQueue.isEmpty()) {
            startPlayback();
        } else {
            this.status = Status.UNSTARTED;
        }
    }

    public void setStreamOnWifiOnly(boolean streamOnWifiOnlyValue) {
        this.streamOnWifiOnly = streamOnWifiOnlyValue;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setStreamOnWifiOnly(streamOnWifiOnlyValue);
        }
    }

    public void setThreeDMode(boolean value) {
        this.threeDMode = value;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.setThreeDMode(value);
        }
    }

    public void setTrebleGainMillibels(int gain) {
        this.trebleGainMillibels = gain;
        if (this.initStatus == InitStatus.INITIALIZED) {
            this.player.updateTrebleSettings(convertIntToShort(gain));
        }
    }

    /**
     * The player is called only on a real change. The value is always cached for setupPlayer().
     */
    public void setVolume(float value) {
        if (this.initStatus == InitStatus.INITIALIZED && this.volume != value) {
            this.player.setVolume(value);
        }
        this.volume = value;
    }

    /**
     * Returns how many items were removed from the head. Before start, only the request list is
     * trimmed. Otherwise the head moves to the first entry the player knows at or after the
     * request. If none exists nothing changes, but the returned index is the entry count.
     */
    public int skipTo(REQUEST request) {
        logger.info("skipTo(" + request + ") - requests: " + getRequestQueue());
        if (this.status == Status.UNSTARTED || this.initStatus != InitStatus.INITIALIZED) {
            int index = this.requestQueue.indexOf(request);
            if (index <= 0) {
                return 0;
            }
            this.desiredSeekPosition = 0L;
            this.requestQueue.subList(0, index).clear();
            return index;
        } else {
            int index = this.requestQueue.indexOf(request);
            if (index <= 0) {
                return 0;
            }
            this.seeking = false;
            this.seekEndTime = 0L;
            int n = this.entryQueue.size();
            // first entry at or after the requested one that Harley knows about
            int entryIndex;
            for (entryIndex = index; entryIndex < n && this.entryQueue.get(entryIndex) == null; entryIndex++) {
            }
            if (entryIndex < n) {
                for (int i2 = entryIndex; --i2 >= 0; ) {
                    if (this.entryQueue.get(i2) != null) {
                        int sequenceId = this.entryQueue.get(i2).getSequenceID();
                        this.playRequestMap.remove(sequenceId);
                    }
                }
                this.entryQueue.subList(0, entryIndex).clear();
                this.requestQueue.subList(0, entryIndex).clear();
                this.player.playNext(this.entryQueue.get(0));
            }
            addSoonToPlayToRecents();
            return entryIndex;
        }
    }

    public boolean threeDMode() {
        if (this.initStatus == InitStatus.INITIALIZED) {
            return this.player.threeDMode();
        }
        return false;
    }

    /**
     * Applies only when the config differs by isNewConfig() or the debug flag changes. During
     * initialisation the result is marked stale so createPlayer() rebuilds. An initialised player
     * is rebuilt at once.
     */
    public void updateConfiguration(DMLSConfig newDmlsConfig, ClientInfo newClientInfo, File newStorageDir, File newTempDir, Boolean debugEnabled) throws PlaybackException {
        if (isNewConfig(newDmlsConfig, newClientInfo) || this.debugHarley != debugEnabled) {
            this.debugHarley = debugEnabled;
            this.dmlsConfig = newDmlsConfig;
            this.clientInfo = newClientInfo;
            this.storageDir = newStorageDir;
            this.tempDir = newTempDir;
            synchronized (this.initStatusLock) {
                switch (this.initStatus) {
                    case INITIALIZING:
                    case INITIALIZING_WITH_WRONG_VALUES:
                        logger.info("updateConfiguration while initStatus is " + this.initStatus);
                        this.initStatus = InitStatus.INITIALIZING_WITH_WRONG_VALUES;
                        return;
                    case INITIALIZED:
                        logger.info("updateConfiguration called while player initialized, calling on close(), shutdown(false)");
                        recreatePlayer();
                        return;
                    default:
                        break;
                }
            }
            createPlayerIfNeeded();
        }
    }
}

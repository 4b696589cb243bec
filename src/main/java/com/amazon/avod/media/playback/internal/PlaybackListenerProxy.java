/*
 * Gathers playback notifications in one object and fans each one out to the one of twelve
 * category-specific listener sets that handles it, acting both as a listener registry and as a
 * listener itself. Callers register through the overloaded addListener methods, which pick the
 * target set by the listener's declared type. Each on-callback then forwards its arguments
 * unchanged to the single set for that category. Registration, removal and dispatch all
 * synchronize on the shared mMutex, so across threads these calls never interleave with one
 * another. clearAllListeners runs outside that lock.
 */
package com.amazon.avod.media.playback.internal;

import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.internal.listener.AudioTrackChangeListenerSet;
import com.amazon.avod.media.playback.internal.listener.LiveEventStateListenerSet;
import com.amazon.avod.media.playback.internal.listener.LiveTimeWindowEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackAdStateChangeListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackContentEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackPerformanceEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackQualityChangedEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackRightsValidatedListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackSessionBufferEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackStateEventListenerSet;
import com.amazon.avod.media.playback.internal.listener.PlaybackTimeDataChangeEventListenerSet;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.LiveEventStateListener;
import com.amazon.avod.playback.LiveTimeWindowEventListener;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackContentEventListener;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackEventListener;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;
import com.amazon.avod.playback.PlaybackRightsValidatedListener;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.PlaybackTimeDataEventListener;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;

/**
 * <p>
 * Manages a set of {@link PlaybackEventListener} objects by providing add/remove access to each listener start and
 * exposing relevant notification methods.
 */
public class PlaybackListenerProxy implements AudioTrackChangeListener, LiveEventStateListener,
    LiveTimeWindowEventListener, PlaybackAdStateChangeListener, PlaybackContentEventListener, PlaybackEventListener,
        PlaybackQualityChangedEventListener, PlaybackRightsValidatedListener, PlaybackSessionBufferEventListener,
        PlaybackStateEventListener, PlaybackTimeDataEventListener {
    private final AudioTrackChangeListenerSet mAudioTrackChangeListenerSet;
    private final PlaybackContentEventListenerSet mPlaybackContentEventListenerSet;
    private final PlaybackStateEventListenerSet mStateEventListenerSet;
    private final PlaybackQualityChangedEventListenerSet mQualityEventListenerSet;
    private final PlaybackSessionBufferEventListenerSet mBufferEventListenerSet;
    private final PlaybackEventListenerSet mPlaybackEventListenerSet;
    private final PlaybackPerformanceEventListenerSet mPerformanceEventListenerSet;
    private final LiveTimeWindowEventListenerSet mLiveTimeWindowEventListenerSet;
    private final LiveEventStateListenerSet mLiveEventStateListenerSet;
    private final PlaybackAdStateChangeListenerSet mPlaybackAdStateChangeListenerSet;
    private final PlaybackTimeDataChangeEventListenerSet mPlaybackTimeDataChangeEventListenerSet;
    private final PlaybackRightsValidatedListenerSet mPlaybackRightsValidatedListenerSet;
    /**
     * This private lock object guards every set. Because it is a private object and not the proxy
     * itself, outside code that synchronizes on the proxy instance does not contend with dispatch.
     */
    private final Object mMutex = new Object();

    /**
     * The default wiring builds one new set per category. The arguments are positional, but every
     * parameter has a distinct type, so placing them in the wrong order fails to compile instead
     * of silently cross-wiring categories.
     */
    public PlaybackListenerProxy() {
        this(new AudioTrackChangeListenerSet(),
                new PlaybackContentEventListenerSet(),
                new PlaybackStateEventListenerSet(),
                new PlaybackSessionBufferEventListenerSet(),
                new PlaybackQualityChangedEventListenerSet(),
                new PlaybackEventListenerSet(),
                new PlaybackPerformanceEventListenerSet(),
                new PlaybackAdStateChangeListenerSet(),
                new LiveTimeWindowEventListenerSet(),
                new PlaybackTimeDataChangeEventListenerSet(),
                new LiveEventStateListenerSet(),
                new PlaybackRightsValidatedListenerSet());
    }

    /**
     * This constructor is package-private and stores the references it is given. The caller and
     * the proxy therefore share the same set objects, and changes made to a set through either
     * side are visible to both.
     */
    PlaybackListenerProxy(final AudioTrackChangeListenerSet audioTrackChangeListenerSet,
                          final PlaybackContentEventListenerSet playbackContentEventListenerSet,
                          final PlaybackStateEventListenerSet stateEventListenerSet,
                          final PlaybackSessionBufferEventListenerSet bufferEventListenerSet,
                          final PlaybackQualityChangedEventListenerSet qualityEventListenerSet,
                          final PlaybackEventListenerSet playbackEventListenerSet,
                          final PlaybackPerformanceEventListenerSet performanceEventListenerSet,
                          final PlaybackAdStateChangeListenerSet playbackAdStateChangeListenerSet,
                          final LiveTimeWindowEventListenerSet liveTimeWindowEventListenerSet,
                          final PlaybackTimeDataChangeEventListenerSet playbackTimeDataChangeEventListenerSet,
                          final LiveEventStateListenerSet liveEventStateListenerSet,
                          final PlaybackRightsValidatedListenerSet playbackRightsValidatedListenerSet) {
        mAudioTrackChangeListenerSet = audioTrackChangeListenerSet;
        mPlaybackContentEventListenerSet = playbackContentEventListenerSet;
        mStateEventListenerSet = stateEventListenerSet;
        mQualityEventListenerSet = qualityEventListenerSet;
        mBufferEventListenerSet = bufferEventListenerSet;
        mPlaybackEventListenerSet = playbackEventListenerSet;
        mPerformanceEventListenerSet = performanceEventListenerSet;
        mPlaybackAdStateChangeListenerSet = playbackAdStateChangeListenerSet;
        mLiveTimeWindowEventListenerSet = liveTimeWindowEventListenerSet;
        mPlaybackTimeDataChangeEventListenerSet = playbackTimeDataChangeEventListenerSet;
        mLiveEventStateListenerSet = liveEventStateListenerSet;
        mPlaybackRightsValidatedListenerSet = playbackRightsValidatedListenerSet;
    }

    /**
     * Java picks the overload at compile time from the argument's declared type. An object
     * implementing several of these listener interfaces lands only in the set for the chosen
     * overload, and if its declared type matches more than one overload the call is ambiguous and
     * needs a cast to compile.
     */
    public void addListener(final AudioTrackChangeListener listener) {
        synchronized (mMutex) {
            mAudioTrackChangeListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackAdStateChangeListener listener) {
        synchronized (mMutex) {
            mPlaybackAdStateChangeListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackContentEventListener listener) {
        synchronized (mMutex) {
            mPlaybackContentEventListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackEventListener listener) {
        synchronized (mMutex) {
            mPlaybackEventListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackQualityChangedEventListener listener) {
        synchronized (mMutex) {
            mQualityEventListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackSessionBufferEventListener listener) {
        synchronized (mMutex) {
            mBufferEventListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackStateEventListener listener) {
        synchronized (mMutex) {
            mStateEventListenerSet.addListener(listener);
        }
    }

    public void addListener(final PlaybackTimeDataEventListener listener) {
        synchronized (mMutex) {
            mPlaybackTimeDataChangeEventListenerSet.addListener(listener);
        }
    }

    /**
     * No lock is held, so this can overlap a dispatch or registration running on another thread.
     * The sets are emptied one after another, so a concurrent event may find some categories
     * already cleared and others not yet.
     */
    public void clearAllListeners() {
        // Clears the listener sets without taking mMutex.
        mAudioTrackChangeListenerSet.clear();
        mPlaybackContentEventListenerSet.clear();
        mStateEventListenerSet.clear();
        mQualityEventListenerSet.clear();
        mBufferEventListenerSet.clear();
        mPlaybackEventListenerSet.clear();
        mPerformanceEventListenerSet.clear();
        mPlaybackAdStateChangeListenerSet.clear();
        mLiveTimeWindowEventListenerSet.clear();
        mLiveEventStateListenerSet.clear();
        mPlaybackTimeDataChangeEventListenerSet.clear();
        mPlaybackRightsValidatedListenerSet.clear();
    }

    /**
     * Each forward runs listener code while mMutex is held. A listener on another thread that
     * calls addListener or removeListener must wait until dispatch returns, while a call from the
     * same thread re-enters freely because Java monitors are reentrant.
     */
    @Override
    public void onAdPlaybackCompleted() {
        synchronized (mMutex) {
            mPlaybackAdStateChangeListenerSet.onAdPlaybackCompleted();
        }
    }

    @Override
    public void onAdPlaybackLoaded() {
        synchronized (mMutex) {
            mPlaybackAdStateChangeListenerSet.onAdPlaybackLoaded();
        }
    }

    @Override
    public void onAdPlaybackPaused() {
        synchronized (mMutex) {
            mPlaybackAdStateChangeListenerSet.onAdPlaybackPaused();
        }
    }

    @Override
    public void onAdPlaybackPlaying() {
        synchronized (mMutex) {
            mPlaybackAdStateChangeListenerSet.onAdPlaybackPlaying();
        }
    }

    /**
     * The quality set receives three kinds of callback: audio quality, video quality and dynamic
     * range. requestedIndex is passed on without any range check in this class.
     */
    @Override
    public void onAudioQualityChanged(final int requestedIndex, final AudioFormat audioFormat, final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mQualityEventListenerSet.onAudioQualityChanged(requestedIndex, audioFormat, playbackEventContext);
        }
    }

    /**
     * Both audio-track callbacks go to the same set, and the proxy imposes no order between the
     * start and completion notifications; it forwards whichever arrives.
     */
    @Override
    public void onAudioTrackChangeCompleted(final Status status) {
        synchronized (mMutex) {
            mAudioTrackChangeListenerSet.onAudioTrackChangeCompleted(status);
        }
    }

    @Override
    public void onAudioTrackChangeStarted(final Optional<String> previousTrack, final Optional<String> newTrack) {
        synchronized (mMutex) {
            mAudioTrackChangeListenerSet.onAudioTrackChangeStarted(previousTrack, newTrack);
        }
    }

    /**
     * This follows the same path as sendBufferEndEvent: both call
     * mBufferEventListenerSet.onBufferEnd with the same arguments under the same lock.
     */
    @Override
    public void onBufferEnd(final PlaybackBufferEventType eventType, final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mBufferEventListenerSet.onBufferEnd(eventType, playbackEventContext);
        }
    }

    /**
     * The progress value is forwarded unscaled, and its range is whatever the caller supplies.
     */
    @Override
    public void onBufferProgress(final float percentLoaded) {
        synchronized (mMutex) {
            mBufferEventListenerSet.onBufferProgress(percentLoaded);
        }
    }

    /**
     * Unlike sendBufferStartEvent, this entry point writes no log line before dispatching.
     */
    @Override
    public void onBufferStart(final PlaybackBufferEventType eventType,
                              final PlaybackEventContext playbackEventContext,
                              final BufferingAnalysis bufferingAnalysis) {
        synchronized (mMutex) {
            mBufferEventListenerSet.onBufferStart(eventType, playbackEventContext, bufferingAnalysis);
        }
    }

    /**
     * Lifecycle callbacks (prepared, started, completion, error, terminated) reach
     * mPlaybackEventListenerSet, while start, pause, resume, seek and stop reach the state set. A
     * listener registered only as a PlaybackEventListener therefore sees none of the latter.
     */
    @Override
    public void onCompletion() {
        synchronized (mMutex) {
            mPlaybackEventListenerSet.onCompletion();
        }
    }

    @Override
    public void onContentDownloaded() {
        synchronized (mMutex) {
            mPlaybackContentEventListenerSet.onContentDownloaded();
        }
    }

    /**
     * The resolution array is passed by reference, so listeners receive the caller's own array
     * object, not a copy made here.
     */
    @Override
    public void onContentMetadataAvailable(final VideoResolution[] videoResolutions,
                                           final double duration) {
        synchronized (mMutex) {
            mPlaybackContentEventListenerSet.onContentMetadataAvailable(videoResolutions, duration);
        }
    }

    /**
     * Dynamic-range changes have no set of their own; they share the quality set with the audio
     * and video quality callbacks.
     */
    @Override
    public void onDynamicRangeChange(final boolean isDynamicRange){
        synchronized (mMutex){
            mQualityEventListenerSet.onDynamicRangeChange(isDynamicRange);
        }
    }

    @Override
    public void onError(final MediaErrorCode mediaErrorCode) {
        synchronized (mMutex) {
            mPlaybackEventListenerSet.onError(mediaErrorCode);
        }
    }

    @Override
    public void onEventEnd() {
        synchronized (mMutex) {
            mLiveEventStateListenerSet.onEventEnd();
        }
    }

    @Override
    public void onPause(final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mStateEventListenerSet.onPause(playbackEventContext);
        }
    }

    /**
     * Neither string is inspected here. A null or empty rightsErrorCode reaches the rights set
     * exactly as received.
     */
    @Override
    public void onPlaybackRightsValidated(final String metadataUrl,
                                          final String rightsErrorCode) {
        synchronized (mMutex) {
            mPlaybackRightsValidatedListenerSet.onPlaybackRightsValidated(metadataUrl, rightsErrorCode);
        }
    }

    @Override
    public void onPrepared(final PlaybackDataSource dataSource) {
        synchronized (mMutex) {
            mPlaybackEventListenerSet.onPrepared(dataSource);
        }
    }

    @Override
    public void onRestartSuccess() {
        synchronized (mMutex) {
            mStateEventListenerSet.onRestartSuccess();
        }
    }

    @Override
    public void onResume(final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mStateEventListenerSet.onResume(playbackEventContext);
        }
    }

    @Override
    public void onSeekEnd(final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mStateEventListenerSet.onSeekEnd(playbackEventContext);
        }
    }

    /**
     * The seek target travels only with the start callback; onSeekEnd carries just the event
     * context.
     */
    @Override
    public void onSeekStart(final TimeSpan seekToTime,
                            final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mStateEventListenerSet.onSeekStart(seekToTime, playbackEventContext);
        }
    }

    @Override
    public void onStart(final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mStateEventListenerSet.onStart(playbackEventContext);
        }
    }

    /**
     * onStarted, which carries a data source and goes to the playback event set, is a separate
     * callback from onStart, which carries a context and goes to the state set.
     */
    @Override
    public void onStarted(final PlaybackDataSource dataSource) {
        synchronized (mMutex) {
            mPlaybackEventListenerSet.onStarted(dataSource);
        }
    }

    @Override
    public void onStop(final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mStateEventListenerSet.onStop(playbackEventContext);
        }
    }

    @Override
    public void onTerminated() {
        synchronized (mMutex) {
            mPlaybackEventListenerSet.onTerminated();
        }
    }

    /**
     * The epoch-millisecond value is passed on without conversion or validation.
     */
    @Override
    public void onTimeDataChange(final long millisecondsSinceEpoch) {
        synchronized (mMutex) {
            mPlaybackTimeDataChangeEventListenerSet.onTimeDataChange(millisecondsSinceEpoch);
        }
    }

    @Override
    public void onTimeWindowRestricted(final long timeWindowProgress) {
        synchronized (mMutex) {
            mLiveTimeWindowEventListenerSet.onTimeWindowRestricted(timeWindowProgress);
        }
    }

    /**
     * actualIndex and allVideoResolutions are forwarded as received; nothing here checks that the
     * index falls within the array or matches actualVideoResolution.
     */
    @Override
    public void onVideoQualityChanged(final int actualIndex,
                                      final VideoResolution actualVideoResolution,
                                      final VideoResolution[] allVideoResolutions,
                                      final PlaybackEventContext playbackEventContext) {
        synchronized (mMutex) {
            mQualityEventListenerSet.onVideoQualityChanged(actualIndex, actualVideoResolution, allVideoResolutions, playbackEventContext);
        }
    }

    /**
     * Only the audio-track and quality sets can be removed from individually. Listeners in every
     * other category stay registered until clearAllListeners runs.
     */
    public void removeListener(final AudioTrackChangeListener listener) {
        synchronized (mMutex) {
            mAudioTrackChangeListenerSet.removeListener(listener);
        }
    }

    public void removeListener(final PlaybackQualityChangedEventListener listener) {
        synchronized (mMutex) {
            mQualityEventListenerSet.removeListener(listener);
        }
    }

    /**
     * @param playbackBufferEventType Indicates what type of playback event triggered this buffer end
     */
    public void sendBufferEndEvent(final PlaybackBufferEventType playbackBufferEventType,
                                   final PlaybackEventContext playbackEventContext) {
        // This performs the same dispatch as onBufferEnd, including taking the lock.
        synchronized (mMutex) {
            mBufferEventListenerSet.onBufferEnd(playbackBufferEventType, playbackEventContext);
        }
    }

    /**
     * @param playbackBufferEventType Indicates what type of playback event triggered this buffer start
     */
    public void sendBufferStartEvent(final PlaybackBufferEventType playbackBufferEventType,
                                     final PlaybackEventContext playbackEventContext,
                                     final BufferingAnalysis bufferingAnalysis) {
        // The log call runs before the lock is taken, so the trace line is written even while this
        // thread is still waiting for another thread's dispatch to finish.
        DLog.enterf("Type: %s", playbackBufferEventType);

        // From this point the path is identical to onBufferStart.
        synchronized (mMutex) {
            mBufferEventListenerSet.onBufferStart(playbackBufferEventType, playbackEventContext, bufferingAnalysis);
        }
    }
}

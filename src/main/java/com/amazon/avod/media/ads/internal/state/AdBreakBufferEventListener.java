package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdError;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;

import java.util.Locale;
import java.util.TimerTask;

/**
 * Listens to playback buffer events while ad break is open to enforce ad-enabled
 * playback buffering limits. The listener is re-used across ad clips within the
 * ad break.
 *
 * This class is thread-safe, guarded by a member lock mMutex.
 */
public class AdBreakBufferEventListener implements PlaybackSessionBufferEventListener {
    /**
     * Replaced on every counted buffer start and cleared by stopTimers; at most one timer is live
     * at a time.
     */
    private AdEnabledPlaybackTimer mTimer;
    private final Object mMutex = new Object();
    /**
     * Written in onStartingClip without the lock, so callbacks can briefly see a stale value
     * between clips.
     */
    private boolean mIsActive = false;
    private final AdPlaybackStateMachineContext mContext;
    private final AdsConfig mAdsConfig;
    private final AdPlaybackStateMachine mStateMachine;

    public AdBreakBufferEventListener(final AdPlaybackStateMachineContext context, final AdsConfig adsConfig, final AdPlaybackStateMachine stateMachine) {
        mContext = context;
        mAdsConfig = adsConfig;
        mStateMachine = stateMachine;
    }

    /**
     * Computes timeout used for setting ad clip buffering error based on the ad break
     * and playback position of current ad clip. The timeout is the buffering allowance
     * left for the ad break (break duration times the buffer factor, less the time already
     * played and buffered), capped by the configured ad clip buffering timeout.
     *
     * @return the timeout
     */
    private TimeSpan calculateTimeout() {
        final AdClip currentAdClip = mContext.getCurrentAdClip();
        final AdBreak currentAdBreak = mContext.getCurrentAdBreak();
        final AdBreakBufferContext bufferContext = mContext.getAdBreakBufferContext();

        // Example: a 30 s break with a factor of 1.5 gives a 45 s allowance. The product is
        // converted back through seconds, so its precision follows getTotalSeconds.
        final TimeSpan adBreakDurationThreshold =
                TimeSpan.fromSeconds(currentAdBreak.getDuration().getTotalSeconds() * mAdsConfig.getAdBreakBufferMillisFactor());
        TimeSpan adBreakDurationAtCurrentPosition = TimeSpan.ZERO;
        // Sums full durations of clips before the current one plus the current clip's position; if
        // the current clip is not in the list the sum covers the whole break.
        for (final AdClip adClip : currentAdBreak.getClips()) {
            if (adClip == currentAdClip) {
                adBreakDurationAtCurrentPosition = TimeSpan.add(adBreakDurationAtCurrentPosition,
                        TimeSpan.fromMilliseconds(currentAdClip.getPlayer().getCurrentPosition()));
                break;
            }
            adBreakDurationAtCurrentPosition = TimeSpan.add(adBreakDurationAtCurrentPosition, adClip.getDuration());
        }
        // Example: a 45 s allowance, 5 s already buffered and 20 s played leaves 20 s, then capped
        // by the clip timeout. The difference can reach zero or below once the allowance is used
        // up.
        return TimeSpan.min(
                TimeSpan.difference(adBreakDurationThreshold,
                        TimeSpan.add(bufferContext.getBufferStopwatchTime(),
                                adBreakDurationAtCurrentPosition)),
                mAdsConfig.getAdClipBufferingTimeout());
    }

    /**
     * Stops timers and updates the ad break buffer context.
     */
    private void stopTimers() {
        synchronized (mMutex) {
            final AdBreakBufferContext bufferContext = mContext.getAdBreakBufferContext();
            // The stopwatch is stopped even when no timer exists, so accumulated buffer time
            // covers only the spans between start and end.
            bufferContext.stopBufferStopwatch();
            if (mTimer != null) {
                mTimer.stop();
                mTimer = null;
            }
        }
    }

    /**
     * When a buffer ends, {@link #stopTimers} is called to stop watches and timers.
     *
     * @param playbackBufferEventType {@link PlaybackBufferEventType} type of event that triggered the buffer.
     * @param eventContext            {@link PlaybackEventContext} state of playback when buffering terminated.
     */
    @Override
    public void onBufferEnd(final PlaybackBufferEventType playbackBufferEventType, final PlaybackEventContext eventContext) {
        if (!mIsActive) {
            return;
        }
        stopTimers();
    }

    /**
     * Included to implement {@link PlaybackSessionBufferEventListener}.
     * Buffer progress is not used.
     *
     * @param bufferEnd buffer progress reported by the player.
     */
    @Override
    public void onBufferProgress(final float bufferEnd) {
        // Not used
    }

    /**
     * When a buffer starts, the buffer count is checked. If it exceeds the allowed count
     * a clip error is triggered, otherwise the buffer watch is started and a timer is
     * applied with the timeout computed dynamically by {@link #calculateTimeout()}.
     *
     * @param playbackBufferEventType {@link PlaybackBufferEventType} type of event that triggered the buffer.
     * @param eventContext            {@link PlaybackEventContext} state of playback when rebuffering triggered.
     * @param bufferingAnalysis       {@link BufferingAnalysis} detailed analysis of buffering state/condition.
     */
    @Override
    public void onBufferStart(final PlaybackBufferEventType playbackBufferEventType, final PlaybackEventContext eventContext, final BufferingAnalysis bufferingAnalysis) {
        // Returning as Ad Break has not started
        if (!mIsActive) {
            return;
        }

        final AdBreakBufferContext bufferContext = mContext.getAdBreakBufferContext();
        // Increase the count only if it's not one of the initial buffers
        if (!(playbackBufferEventType == PlaybackBufferEventType.INITIAL_LOADING)) {
            bufferContext.incrementCurrentBreakBuffersCount();
        }
        // The count is per break, so rebuffers in earlier clips of the same break count toward the
        // threshold.
        if (bufferContext.getCurrentBreakBuffersCount() > mAdsConfig.getAdBreakNumBuffersThreshold()) {
            final String errorMessage = String.format(Locale.US, "Ad buffer count of %d exceeds allowed %d",
                    bufferContext.getCurrentBreakBuffersCount(), mAdsConfig.getAdBreakNumBuffersThreshold());
            // Once the count is over the threshold no timer is started; the clip error trigger is
            // the only outcome.
            mStateMachine.doTrigger(new ClipErrorTrigger(
                    mContext.getCurrentAdClip(),
                    AdError.EXCESSIVE_BUFFERING,
                    errorMessage));
            return;
        }

        synchronized (mMutex) {
            bufferContext.startBufferStopwatch();
            // A start without a matching end stops the old timer so only the newest timeout can
            // fire.
            if (mTimer != null) {
                mTimer.stop();
            }
            // The timeout is recomputed at each buffer start, so the allowance shrinks as the
            // break plays and buffers.
            mTimer = new AdEnabledPlaybackTimer(calculateTimeout());
            mTimer.start(new TimerTask() {
                @Override
                public void run() {
                    synchronized (mMutex) {
                        // Rechecked under the lock so a timer that fires after onEndingClip does
                        // not raise an error for a clip that has ended.
                        if (mIsActive) {
                            final String errorMessage = String.format(Locale.US, "Ad buffering exceeded allowed factor of %s",
                                    mAdsConfig.getAdBreakBufferMillisFactor());
                            mStateMachine.doTrigger(new ClipErrorTrigger(
                                    mContext.getCurrentAdClip(),
                                    AdError.EXCESSIVE_BUFFERING,
                                    errorMessage));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the mIsActive flag to false, disabling timeouts and buffering error handling
     * between clips. Starting the next clip sets this back to true.
     */
    public void onEndingClip() {
        synchronized (mMutex) {
            mIsActive = false;
            // stopTimers takes the same lock again; Java monitors are reentrant so this does not
            // deadlock.
            stopTimers();
        }
    }

    /**
     * Sets the mIsActive flag to true, enabling timeouts and buffering error handling
     * between clips.
     */
    public void onStartingClip() {
        mIsActive = true;
    }
}

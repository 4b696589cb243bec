/*
 * Responds to retryable player errors by resuming playback after the delay the player asks for,
 * while a single watchdog checks that playback reaches Playing within the configured maximum retry
 * timeout. If the requested delay already exceeds that maximum, or the watchdog finds the player
 * still not playing, it either switches the player to the next domain with a new consumption id or
 * posts a mid-stream fallback to DASH and reports an error. setSyePlayer must be called before the
 * first retryable error. Work runs both on the caller's thread and on the scheduled executor.
 */
package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.playback.sye.SyeDomainHolder;
import com.amazon.avod.playback.sye.SyeDomainVendingMachine;
import com.amazon.avod.playback.sye.events.SyeFallbackMidStreamEvent;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SyeConfig;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.ISyePlayer;
import com.valvovik.sye.syeClient.SyeSystem;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState;
import com.valvovik.sye.syeClient.playerListeners.IErrorListener;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Handle retryable error for SyePlayer.
 * The expected behavior is:
 * if playerState has still not transitioned to PLAYING after the configured max retry timeout,
 * or server sets retry interval more than the max retry timeout, it will switch to next origin or fall back to DASH;
 * when player is already playing, it does nothing.
 */
public class SyeErrorRetryHandler implements IErrorListener {

    private final ScheduledExecutorService mExecutor;
    private final PlaybackListenerProxy mPlaybackListenerProxy;
    private final SyeDomainVendingMachine mSyeDomainVendingMachine;
    private final PlaybackEventTransport mPlaybackEventBus;
    private final PlaybackMediaEventReporters mReporters;
    private final SyeConfig mConfig;

    /**
     * Read once from config at construction, so later config values do not affect this handler.
     */
    private final int mMaxRetryTimeoutMillis;

    /**
     * Pending watchdog task, or null when none is armed; at most one is armed at a time.
     */
    private ScheduledFuture<?> mRetryTimeoutFuture;
    private ISyePlayer mSyePlayer;

    public SyeErrorRetryHandler(@Nonnull final ScheduledExecutorService executor,
                                @Nonnull final PlaybackListenerProxy listenerProxy,
                                @Nonnull final PlaybackEventTransport eventTransport,
                                @Nonnull final SyeDomainVendingMachine syeDomainVendingMachine,
                                @Nonnull final PlaybackMediaEventReporters reporters,
                                @Nonnull final SyeConfig config) {

        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mPlaybackListenerProxy = Preconditions.checkNotNull(listenerProxy, "playbackListenerProxy");
        mPlaybackEventBus = Preconditions.checkNotNull(eventTransport, "eventTransport");
        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
        mReporters = Preconditions.checkNotNull(reporters, "reporters");
        mConfig = Preconditions.checkNotNull(config, "config");
        mMaxRetryTimeoutMillis = mConfig.getMaxRetryTimeoutMillis();
    }

    /**
     * Resetting to null is what allows the next retryable error to arm a fresh watchdog.
     */
    private void clearErrorHandleTimeout() {
        if (mRetryTimeoutFuture != null) {
            mRetryTimeoutFuture.cancel(true);
            mRetryTimeoutFuture = null;
        }
    }

    private void playNextDomainOrFallback(@Nonnull final SyePlayerError syePlayerError, @Nonnull final String errorMessage) {
        // The consumption id is captured before asking for the next domain so the restart event
        // can name the one in use when the error occurred.
        final String previousConsumptionId = Preconditions.checkNotNull(mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId(), "previousConsumptionId");
        final SyeDomainHolder nextSyeDomainHolder = mSyeDomainVendingMachine.nextSyeDomain();
        // next origin is not available, or config is not enabled: fall back to DASH.
        if ((nextSyeDomainHolder == null) || !mConfig.getSwitchFrontendUrlEnabledForRetryableError()) {
            DLog.warnf("SyeErrorRetryHandler#playNextDomainOrFailover, failover to DASH");
            // The fallback event goes on the event bus first, then the listener proxy is told of
            // the FALLBACK_MIDSTREAM error.
            mPlaybackEventBus.postEvent(new SyeFallbackMidStreamEvent(syePlayerError));
            mPlaybackListenerProxy.onError(SyeMediaErrorCodeExtra.FALLBACK_MIDSTREAM);
        } else {
            DLog.logf("SyeErrorRetryHandler#playNextDomainOrFailover, switching to SyeDomain %s : %s, switching consumptionId from %s : to %s",
                    nextSyeDomainHolder.getSyeDomain().getBaseUrl(), nextSyeDomainHolder.getSyeDomain().getName(), previousConsumptionId,
                    nextSyeDomainHolder.getConsumptionId());
            // Update consumptionId before switch origin.
            mReporters.getPlaybackReporter().updateConsumptionId(nextSyeDomainHolder.getConsumptionId());
            // The player is pointed at the new domain with its token and resumed. The failover
            // reporter is then told of an origin switch carrying the current and previous
            // consumption ids and the current time.
            final SyeSystem syeSystem = new SyeSystem(nextSyeDomainHolder.getSyeDomain(), nextSyeDomainHolder.getToken());
            mSyePlayer.updateSyeSystem(syeSystem);
            mSyePlayer.playResume();
            mReporters.getAloysiusFailoverReporter().handleLiveStreamingRestartEvent(LiveStreamingRestartEvent.newOriginSwitchEvent(
                    mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId(),
                    null,
                    System.currentTimeMillis(),
                    false,
                    null,
                    null,
                    previousConsumptionId /* previous consumption id */));
        }
    }

    private void setErrorHandleTimeout(@Nonnull final SyePlayerError syePlayerError, @Nonnull final String errorMessage) {
        if (mRetryTimeoutFuture != null) {
            // a timeout is already pending
            return;
        }
        // No watchdog is armed once the executor is shut down, since schedule would reject the
        // task.
        if (mExecutor.isTerminated() || mExecutor.isShutdown()) {
            DLog.warnf("SyeErrorRetryHandler#setErrorHandleTimeout executor is shutdown...");
            return;
        }
        // Example with a 10000 ms maximum: a first error at t=0 arms the watchdog for t=10000, and
        // further errors before then do not move it, so it fires 10 s after the first error
        // however many retries followed.
        mRetryTimeoutFuture = mExecutor.schedule(() -> {
            // timed out: if the player is not playing, switch to next domain or fallback.
            if (mSyePlayer.getPlayerState() != SyePlayerState.Playing) {
                DLog.warnf("SyeErrorRetryHandler#setErrorHandleTimeout playerState is not Playing %s", mSyePlayer.getPlayerState());
                playNextDomainOrFallback(syePlayerError, errorMessage);
            }
            // Clearing after the check frees the slot so a later error can arm a new watchdog.
            clearErrorHandleTimeout();
        }, mMaxRetryTimeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onError(@Nonnull final SyePlayerError error, @Nonnull final String message) {
        // only retryable errors are handled here
    }

    @Override
    public void onErrorRetry(@Nonnull final SyePlayerError error, @Nonnull final String message, final int retryAfterMillis) {
        // Throws IllegalArgumentException if setSyePlayer has not been called.
        Preconditions.checkArgument(mSyePlayer != null, "setSyePlayer must be called before start");

        DLog.warnf("SyeErrorRetryHandler#onErrorRetry %s : %s : retryMs %s", error, message, retryAfterMillis);
        // if the retry interval is larger than the configured max retry timeout, we will switch to next origin.
        if (retryAfterMillis > mMaxRetryTimeoutMillis) {
            DLog.warnf("SyeErrorRetryHandler#onErrorRetry, retryAfterMillis exceeds %s", mMaxRetryTimeoutMillis);
            // Example: with a 10000 ms maximum, a retryAfterMillis of 15000 switches at once and
            // cancels any pending watchdog, while 10000 or less takes the scheduled path below.
            playNextDomainOrFallback(error, message);
            clearErrorHandleTimeout();
            return;
        }

        // When the executor is shut down no resume is scheduled, but setErrorHandleTimeout is
        // still called and returns early for the same reason.
        if (mExecutor.isTerminated() || mExecutor.isShutdown()) {
            DLog.warnf("onErrorRetry executor is shutdown, player was exiting...");
        } else {
            // Failures from playResume on the executor are caught and logged; the returned future
            // is not kept, so this resume cannot be cancelled.
            mExecutor.schedule(() -> {
                try {
                    mSyePlayer.playResume();
                } catch (final Exception e) {
                    DLog.logf("failed to playResume() : %s", e.getMessage());
                }
            }, retryAfterMillis, TimeUnit.MILLISECONDS);
        }
        setErrorHandleTimeout(error, message);
    }

    /**
     * Must be called before onErrorRetry; the same player is used for resumes, state checks and
     * domain switches.
     */
    public void setSyePlayer(ISyePlayer player) {
        mSyePlayer = player;
    }
}

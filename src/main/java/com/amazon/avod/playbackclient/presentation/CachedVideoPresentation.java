/*
 * Wraps a VideoPresentation, tracks whether it is preparing, prepared or errored, and forwards its
 * events to a listener proxy created for the UI thread. The constructor registers a
 * PlaybackMetadataFuture with both the presentation and its player and starts a stopwatch; from()
 * then calls setListener with the new wrapper. onPrepared stops the stopwatch, reports timing,
 * stores the data source and marks the state prepared, while onError marks it errored. Both notify
 * the optional PresentationCache. onStarted and onTerminated are forwarded only once prepared, and
 * the state, data source and flags are read and changed under one lock.
 */
package com.amazon.avod.playbackclient.presentation;

import com.amazon.avod.events.proxy.HandlerBasedListenerProxyFactory;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.perf.PlaybackMarkers;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playbackclient.PlaybackMetadataFuture;
import com.amazon.avod.playbackclient.perf.PlaybackExtras;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Layer of indirection between the caller of the
 * {@link VideoPresentation#setListener(VideoPresentationEventListener)}
 * method and the implementing class.  Tracks the prepare state of the
 * presentation and forwards its events to a listener proxy on the UI thread.
 * Uses a {@link Stopwatch} to track the prepare time.
 */
public class CachedVideoPresentation implements VideoPresentationEventListener {
    /**
     * Lock held by each callback that reads or changes the state, the data source or the two
     * guarded flags.
     */
    private final Object mMutex = new Object();
    private final VideoPresentation mPresentation;
    private final PlaybackMetadataFuture mPlaybackMetadataFuture = new PlaybackMetadataFuture();

    /**
     * UI-thread proxy built by the factory; every forwarded event goes through it rather than to a
     * listener directly.
     */
    private final VideoPresentationEventListener mQueuingEventListener;
    /**
     * Started at construction and stopped by the first onPrepared that gets past its check, so a
     * running timer means onPrepared has not yet taken effect.
     */
    private final Stopwatch mPrepareTimer;
    private final PresentationCache mPresentationCache;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    private final boolean mIsPreinit;
    /**
     * Starts as PREPARING, becomes PREPARED in onPrepared and ERRORED in onError.
     */
    private PresentationState mPresentationState = PresentationState.PREPARING;
    /**
     * Null until onPrepared assigns it just before setting PREPARED, which the checkState calls
     * rely on.
     */
    private PlaybackDataSource mPlaybackDataSource = null;

    /**
     * Must be true alongside PREPARED for tryInvokeOnPrepared to forward onPrepared.
     */
    @GuardedBy("mMutex")
    private boolean mIsReplayed = false;
    /**
     * Must be true alongside PREPARED for tryStartVideo to start the player.
     */
    @GuardedBy("mMutex")
    private boolean mHasRenderingSettings = false;

    /**
     * The presentation cache may be null, so each use of it checks first; prepare time is measured
     * from the moment the stopwatch starts here.
     */
    CachedVideoPresentation(final @Nonnull VideoPresentation presentation,
                            final @Nonnull HandlerBasedListenerProxyFactory listenerProxyFactory,
                            final @Nullable PresentationCache presentationCache,
                            final @Nonnull PlaybackPmetMetricReporter playbackPmetMetricReporter,
                            final boolean isPreinit) {
        mPresentation = Preconditions.checkNotNull(presentation, "presentation");
        mPresentation.setListener(mPlaybackMetadataFuture);
        mPresentation.getPlayer().addListener(mPlaybackMetadataFuture);
        mPrepareTimer = Stopwatch.createStarted();
        mPresentationCache = presentationCache;
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        mIsPreinit = isPreinit;

        // Events are forwarded through a proxy that queues them on the UI thread.
        mQueuingEventListener = listenerProxyFactory.createUiProxy(VideoPresentationEventListener.class);
    }

    /**
     * Uses a fresh proxy factory and the shared metric reporter instance.
     */
    CachedVideoPresentation(final @Nonnull VideoPresentation presentation,
                            final @Nullable PresentationCache presentationCache,
                            final boolean isPreinit) {
        this(presentation, new HandlerBasedListenerProxyFactory(),
                presentationCache, PlaybackPmetMetricReporter.getInstance(), isPreinit);
    }

    /**
     * Factory method used to create a {@link CachedVideoPresentation}.  This method
     * is needed because it also calls the
     * {@link VideoPresentation#setListener(VideoPresentationEventListener)}.
     *
     * @param presentation The presentation to cache.  Cannot be {@code null}.
     * @param presentationCache An optional PresentationCache.
     * @param isPreinit Whether the components being wrapped were created via preinit.  Should be {@code true}
     *                  if preinit was used, {@code false} otherwise.
     * @return A {@link CachedVideoPresentation} with the listener set to the passed in
     * {@link VideoPresentation} and this class registered as the listener for said
     * {@link VideoPresentation}.
     */
    public static CachedVideoPresentation from(final @Nonnull VideoPresentation presentation,
                                               final @Nullable PresentationCache presentationCache,
                                               final boolean isPreinit) {
        // The wrapper is fully built before it is handed to setListener, so the presentation never
        // calls back into a half-constructed object.
        final CachedVideoPresentation cachedVideoPresentation =
                new CachedVideoPresentation(presentation, presentationCache, isPreinit);
        presentation.setListener(cachedVideoPresentation);
        return cachedVideoPresentation;
    }

    private void tryInvokeOnPrepared() {
        synchronized (mMutex) {
            // Forwards nothing while preparing or errored.
            if (mPresentationState == PresentationState.PREPARED) {
                if (mIsReplayed) {
                    // Holds because onPrepared assigns the data source before setting PREPARED.
                    Preconditions.checkState(mPlaybackDataSource != null);
                    mQueuingEventListener.onPrepared(mPresentation, mPlaybackDataSource);
                }
            }
        }
    }

    private void tryStartVideo() {
        synchronized (mMutex) {
            if (mPresentationState == PresentationState.PREPARED) {
                if (mHasRenderingSettings) {
                    mPresentation.getPlayer().start();
                }
            }
        }
    }

    public VideoPresentation getPresentation() {
        return mPresentation;
    }

    public boolean isErrored() {
        synchronized (mMutex) {
            return mPresentationState == PresentationState.ERRORED;
        }
    }

    @Override
    public void onCompletion(@Nonnull final VideoPresentation videoPresentation) {
        // Forwarded in every state and without taking the lock.
        mQueuingEventListener.onCompletion(videoPresentation);
    }

    @Override
    public void onError(@Nonnull final VideoPresentation videoPresentation,
                        @Nonnull final MediaErrorCode mediaErrorCode) {
        synchronized (mMutex) {
            // Marks errored whatever the earlier state was; onError leaves the timer running, so a
            // later onPrepared still moves the state to PREPARED.
            mPresentationState = PresentationState.ERRORED;
            mQueuingEventListener.onError(videoPresentation, mediaErrorCode);

            if (mPresentationCache != null) {
                mPresentationCache.onPresentationPreparedOrErrored();
            }
        }
    }

    @Override
    public void onPrepared(@Nonnull final VideoPresentation videoPresentation,
                           @Nonnull final PlaybackDataSource playbackDataSource) {
        synchronized (mMutex) {
            // A stopped timer means onPrepared already ran, so a repeated call returns before
            // anything is reported, stored or forwarded again.
            if (!mPrepareTimer.isRunning()) {
                DLog.logf("CachedVideoPresentation prepare timer is no longer running. Not executing onPrepared.");
                return;
            }

            // stop() returns the same stopwatch, so elapsed is the time since construction; a
            // presentation built at 0 ms and prepared at 1200 ms reports 1200.
            long prepareTimeMillis = mPrepareTimer.stop().elapsed(TimeUnit.MILLISECONDS);
            DLog.logf("CachedVideoPresentation %s took %s ms to prepare",
                    videoPresentation.getSpecification(),
                    prepareTimeMillis);

            // The cache timing metric is reported only for presentations created through preinit.
            if (mIsPreinit) {
                mPlaybackPmetMetricReporter.reportCacheOperationTimerMetric(
                        WhisperCacheMetrics.CacheOperation.PREINIT,
                        prepareTimeMillis);
            }

            Profiler.trigger(PlaybackMarkers.PLAYBACK_ONPREPARED, PlaybackExtras.newPlaybackDataSourceExtra(playbackDataSource));
            // Order matters: the data source and PREPARED state must be set before the two helpers
            // run, since both check the state and tryInvokeOnPrepared needs the data source.
            mPlaybackDataSource = playbackDataSource;
            mPresentationState = PresentationState.PREPARED;
            tryStartVideo();
            tryInvokeOnPrepared();

            // The cache is notified on both the prepared and the error path.
            if (mPresentationCache != null) {
                mPresentationCache.onPresentationPreparedOrErrored();
            }
        }
    }

    @Override
    public void onStarted(@Nonnull final VideoPresentation videoPresentation,
                          @Nonnull PlaybackDataSource playbackDataSource) {
        synchronized (mMutex) {
            // Start events that arrive before preparation finishes are dropped; the wrapped
            // presentation and stored data source are forwarded instead of the arguments.
            if (mPresentationState == PresentationState.PREPARED) {
                Preconditions.checkState(mPlaybackDataSource != null);
                mQueuingEventListener.onStarted(mPresentation, mPlaybackDataSource);
            }
        }
    }

    @Override
    public void onTerminated() {
        synchronized (mMutex) {
            // Termination is forwarded only from PREPARED; a preparing or errored presentation
            // forwards nothing.
            if (mPresentationState == PresentationState.PREPARED) {
                mQueuingEventListener.onTerminated();
            }
        }
    }

    private enum PresentationState {
        PREPARING,
        PREPARED,
        ERRORED
    }
}

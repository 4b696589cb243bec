/*
 * Turns playback event callbacks into a blocking result. The presentation calls this listener, and
 * the first of onContentMetadataAvailable or onError to run completes the inner SettableFuture.
 * get() then returns the metadata or throws the error, and the other callbacks are ignored.
 */
package com.amazon.avod.playbackclient;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.playback.PlaybackContentEventListener;
import com.amazon.avod.playback.PlaybackException;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Waits until the content metadata is available,
 * and then yields it. Errors reported by the presentation
 * fail the future with a {@link PlaybackException}.
 */
public class PlaybackMetadataFuture implements VideoPresentationEventListener, PlaybackContentEventListener {
    /**
     * This is the single completion point shared by the callbacks and get(); once it is set or
     * failed, Guava ignores any later set or setException call.
     */
    private final SettableFuture<PlaybackMetadata> mInnerFuture;
    
    public PlaybackMetadataFuture() {
        this(SettableFuture.<PlaybackMetadata>create());
    }
    
    /* package */ PlaybackMetadataFuture(final SettableFuture<PlaybackMetadata> innerFuture) {
        // A null future is rejected with a NullPointerException naming innerFuture.
        mInnerFuture = Preconditions.checkNotNull(innerFuture, "innerFuture");
    }

    /**
     * Blocks until the content metadata is available, or throws the reported error wrapped in an
     * {@link ExecutionException}.
     */
    public PlaybackMetadata get() throws InterruptedException, ExecutionException {
        // There is no timeout, so if neither metadata nor an error is ever reported, this waits
        // until the thread is interrupted.
        return mInnerFuture.get();
    }

    /**
     * The prepared, started, completion, terminated and downloaded callbacks do nothing here, so,
     * for example, completion before metadata leaves get() still blocked.
     */
    @Override
    public void onPrepared(final VideoPresentation videoPresentation, PlaybackDataSource dataSource) {
    }

    @Override
    public void onStarted(final VideoPresentation videoPresentation, PlaybackDataSource dataSource) {
    }

    @Override
    public void onCompletion(final VideoPresentation presentation) {
    }

    @Override
    public void onError(VideoPresentation presentation, MediaErrorCode errorCode) {
        // get() then throws an ExecutionException whose cause is this PlaybackException, carrying
        // the error code's reportable string.
        mInnerFuture.setException(new PlaybackException(errorCode.toReportableString()));
    }

    @Override
    public void onContentMetadataAvailable(final VideoResolution[] availableVideoResolutions,
                                           final double videoFramerateFps) {
        mInnerFuture.set(new PlaybackMetadata(availableVideoResolutions, videoFramerateFps));
    }
    
    @Override
    public void onTerminated() {
    }
    
    @Override
    public void onContentDownloaded() {
    }
    
    public static class PlaybackMetadata {
        private final ImmutableList<VideoResolution> mAvailableVideoResolutions;
        private final double mVideoFramerateFps;
        
        public PlaybackMetadata(final VideoResolution[] availableVideoResolutions, final double videoFramerateFps) {
            Preconditions.checkNotNull(availableVideoResolutions, "availableVideoResolutions");

            // The array is copied, so later changes to the caller's array do not show here; a null
            // element makes copyOf throw.
            mAvailableVideoResolutions = ImmutableList.copyOf(availableVideoResolutions);
            mVideoFramerateFps = videoFramerateFps;
        }

        public double getVideoFramerateFps() {
            return mVideoFramerateFps;
        }
    }
}

package com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Holds back audio segments that get too far ahead of video. All state is guarded by mMutex
 * because download callbacks and download checks may run on different threads.
 */
public class DashAudioVideoDownloadSynchronizer implements DownloadSynchronizer {

    private final Object mMutex = new Object();
    private final long mMaxDeltaInNanos;
    /**
     * -1 means no video fragment has been seen since construction or the last seek.
     */
    private long mLastVideoFragmentDownloadedPresentationTimeInNanos = -1;
    private long mResumeTimeNanos = -1;

    /**
     * Constructor for DashAudioVideoDownloadSynchronizer.
     *
     * @param maxDeltaSeconds - The maximum delta allowed between the presentation time of an audio segment to be
     * downloaded and the last downloaded video segment. Must be greater than 0.
     */
    public DashAudioVideoDownloadSynchronizer(final long maxDeltaSeconds) {
        Preconditions.checkArgument(maxDeltaSeconds > 0, "delta time should be greater than 0");

        DLog.devf("DashAudioVideoDownloadSynchronizer is initialized with %s as maxDeltaSeconds", maxDeltaSeconds);

        // Example: 10 seconds gives 10,000,000,000 ns.
        mMaxDeltaInNanos = TimeSpan.fromSeconds(maxDeltaSeconds).getTotalNanoSeconds();
    }

    @Override
    public void onFragmentDownloaded(final SmoothStreamingURI smoothStreamingURI) {
        synchronized (mMutex) {
            final long uriPresentationTimeInNanos = smoothStreamingURI.getPresentationTimeInNanos();

            // Init fragments carry no media time, so they must not move the reference. Only
            // forward progress is kept, so out-of-order completions cannot pull the reference
            // back.
            if (smoothStreamingURI.isVideo() && !smoothStreamingURI.isInitFragment() &&
                    uriPresentationTimeInNanos > mLastVideoFragmentDownloadedPresentationTimeInNanos) {
                mLastVideoFragmentDownloadedPresentationTimeInNanos = uriPresentationTimeInNanos;
            }
        }
    }

    /**
     * When seek happens, we reset the last video downloaded presentation time to -1 and remember the resume time,
     * which is used as reference until a new video fragment is downloaded.
     */
    @Override
    public void onSeeked(final long resumeTimeNanos) {
        synchronized (mMutex) {
            // Clears the old position so that pre-seek video times do not gate post-seek audio.
            mLastVideoFragmentDownloadedPresentationTimeInNanos = -1;
            mResumeTimeNanos = resumeTimeNanos;
        }
    }

    /**
     * Decides whether downloading the given segment should be blocked or not.
     * Audio downloads are held back if the audio presentation time is later than the reference video presentation
     * time by mMaxDeltaInNanos or more.
     *
     * @param smoothStreamingURI which will be downloaded right after this method returns.
     * @return true if the given segment should be downloaded, false otherwise.
     */
    @Override
    public boolean shouldDownload(final SmoothStreamingURI smoothStreamingURI) {
        synchronized (mMutex) {

            if (!smoothStreamingURI.isAudio() || smoothStreamingURI.isInitFragment()) {
                return true; // if it's not an audio fragment or its an init fragment, no need to block it
            }

            final long audioFragmentPresentationTimeInNanos = smoothStreamingURI.getPresentationTimeInNanos();

            // the last downloaded video fragment is the reference; if none was downloaded since the last seek,
            // the resume time of that seek is used instead
            final long lastDownloadedVideoFragmentPresentationTimeInNanos =
                    (mLastVideoFragmentDownloadedPresentationTimeInNanos != -1)
                            ? mLastVideoFragmentDownloadedPresentationTimeInNanos
                            : mResumeTimeNanos;

            // the resume time is also unset if no seek has happened yet
            if (lastDownloadedVideoFragmentPresentationTimeInNanos == -1) {
                // With no reference at all, audio is never blocked.
                return true;
            }

            // we should wait for the audio download, if the audio download presentation time is later than the video download presentation time by
            // mMaxDeltaInNanos or more
            final long deltaInNanos = audioFragmentPresentationTimeInNanos - lastDownloadedVideoFragmentPresentationTimeInNanos;
            // Example: with a 10 s delta, audio at 15 s against video at 5 s is held (delta
            // exactly 10 s), while audio at 14.9 s downloads. Audio earlier than video always
            // passes.
            return (deltaInNanos < mMaxDeltaInNanos);
        }

    }

}

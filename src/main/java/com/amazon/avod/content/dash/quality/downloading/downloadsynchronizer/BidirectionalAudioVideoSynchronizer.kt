/*
 * Throttles audio and video fragment downloads so neither track gets more than a set time ahead of
 * the other. Completed fragments advance a per-track high-water presentation time, shouldDownload
 * compares a candidate against the other track's mark, and onSeeked clears both marks. All three
 * read or write the marks under one lock.
 */
package com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer

import com.amazon.avod.content.smoothstream.SmoothStreamingURI
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.util.DLog

class BidirectionalAudioVideoSynchronizer(maxAudioVideoDeltaSeconds: Long) : DownloadSynchronizer {

    private val maxAudioVideoDeltaNanos = TimeSpan.fromSeconds(maxAudioVideoDeltaSeconds.toDouble()).totalNanoSeconds

    /**
     * -1 means no fragment of that track has been recorded since construction or the last seek.
     */
    private var latestVideoPresentationTimeInNanos = -1L
    private var latestAudioPresentationTimeInNanos = -1L

    private val lock = Any()

    /**
     * Only running ahead is limited: a fragment behind the other track has a negative delta and
     * always passes. With a 2 s limit and audio at 10 s, video at 11.5 s passes while video at 12
     * s does not, because the test is strictly less than.
     */
    private fun shouldDownloadInner(minPresentationTimeInNanos: Long, givenPresentationTimeInNanos: Long): Boolean {
        val delta: Long = if (minPresentationTimeInNanos != -1L) {
            givenPresentationTimeInNanos - minPresentationTimeInNanos
        } else {
            0L
        }

        // Without a time for the other track, downloading is always allowed
        val shouldDownload = minPresentationTimeInNanos == -1L || (delta < maxAudioVideoDeltaNanos)

        DLog.devf("AV delta ${delta / 1E9} shouldDownload $shouldDownload")
        return shouldDownload
    }

    override fun onFragmentDownloaded(uri: SmoothStreamingURI?) {
        synchronized(lock) {
            if (uri != null) {
                val presentationTime = uri.getPresentationTimeInNanos()
                val isVideo = uri.isVideo()
                val isInit = uri.isInitFragment()

                // Video init fragments and fragments not newer than the mark leave it unchanged.
                if (isVideo && !isInit && presentationTime > latestVideoPresentationTimeInNanos) {
                    latestVideoPresentationTimeInNanos = presentationTime
                } else if (uri.isAudio() && presentationTime > latestAudioPresentationTimeInNanos) {
                    latestAudioPresentationTimeInNanos = presentationTime
                }

                DLog.devf(
                    "onFragmentDownloaded AV delta ${(latestVideoPresentationTimeInNanos - latestAudioPresentationTimeInNanos) / 1E9}")
            }
        }
    }

    override fun onSeeked(toTimeInNanos: Long) {
        synchronized(lock) {
            latestAudioPresentationTimeInNanos = -1L
            latestVideoPresentationTimeInNanos = -1L
        }
    }

    override fun shouldDownload(uri: SmoothStreamingURI?): Boolean {
        synchronized(lock) {
            // Init fragments and streams that are neither audio nor video are never held back.
            if (uri != null && !uri.isInitFragment() && (uri.isVideo() || uri.isAudio())) {
                val presentationTime = uri.getPresentationTimeInNanos()
                if (uri.isVideo()) {
                    return shouldDownloadInner(latestAudioPresentationTimeInNanos, presentationTime)
                } else if (uri.isAudio()){
                    return shouldDownloadInner(latestVideoPresentationTimeInNanos, presentationTime)
                }
            }
            return true
        }
    }

    companion object

}

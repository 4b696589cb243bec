/*
 * Callbacks for when transcript loading starts, when it completes, and when the segment list
 * updates.
 */
package com.amazon.scrublib.models

interface TranscriptUpdatedListener {
    fun onTranscriptLoading(transcriptLoadingType: TranscriptLoadingType)
    fun onTranscriptLoaded()
    fun onTranscriptUpdated(scrubSegmentList: List<ScrubSegment>)
}

package com.amazon.scrublib

import com.amazon.scrublib.models.AtomicPlayerState
import com.amazon.scrublib.models.ContentType
import com.amazon.scrublib.models.PlayerState
import com.amazon.scrublib.models.ScrubSegment
import com.amazon.scrublib.models.Signature
import com.amazon.scrublib.models.TranscriptLoadingType
import com.amazon.scrublib.models.TranscriptUpdatedListener
import com.amazon.scrublib.utils.AtomicInt
import com.amazon.scrublib.utils.Counter
import com.amazon.scrublib.utils.freeze
import kotlin.math.abs

/**
 * Reconciles conflicts between the latest transcript provided by clientSignatures and scrubfile
 *
 * @param bucketWidth Temporal width of generated signature's buckets
 * @param percentageCutoff Minimum share of matches the most likely time difference must have to be accepted
 * @param allScrubSegments All scrub segments for the current playback session
 * @param onTranscriptUpdatedListener Receives transcript loading and update events
 */
class ScrubReconciler(
    private val bucketWidth: Int,
    private val percentageCutoff: Double,
    allScrubSegments: List<ScrubSegment>,
    private val onTranscriptUpdatedListener: TranscriptUpdatedListener,
) {
    /**
     * A private mutable copy, so realignment and isProcessed updates do not change the caller's
     * list. The ScrubSegment objects themselves are still shared.
     */
    private val allScrubSegments: MutableList<ScrubSegment> = allScrubSegments.toMutableList()

    // Index of the first segment to consider during incremental alignment
    private val currentUnprocessedSegment = AtomicInt(0)

    /**
     * Starts TRANSITIONAL, so no AD event fires until five seconds past lastMatchedSegmentTime or
     * until a segment matches.
     */
    private val playerState = AtomicPlayerState(PlayerState.TRANSITIONAL)
    private val lastMatchedSegmentTime = AtomicInt(0)

    init {
        // Freezing makes the instance shareable across threads. This is why the mutable state
        // lives in atomic holders instead of plain vars.
        freeze(this)
    }

    /**
     * Joins consecutive untranscribed segments
     * s1 and s2 must be of mergable content types
     *   each must be music or untranscribed content
     *   and the join becomes untranscribed
     */
    private fun joinUntranscribedSegments(allScrubSegments: List<ScrubSegment>): List<ScrubSegment> {
        val retval = ArrayList<ScrubSegment>()
        if (allScrubSegments.isNotEmpty()) {
            val mergable = MERGABLE_CONTENT_TYPE
            var lastSeen: ScrubSegment = allScrubSegments.first()
            allScrubSegments.drop(1).forEach {
                // Both neighbours must be mergable. A MUSIC run followed by UNTRANSCRIBED
                // collapses into one UNTRANSCRIBED segment spanning the first start to the last
                // end.
                if (mergable.contains(it.contentType) && mergable.contains(lastSeen.contentType)) {
                    lastSeen = ScrubSegment(
                        startTime = lastSeen.startTime,
                        endTime = it.endTime,
                        contentType = ContentType.UNTRANSCRIBED_CONTENT,
                    )
                } else {
                    retval.add(lastSeen)
                    lastSeen = it
                }
            }
            // Flushes the final pending segment, which the loop never adds itself. An empty input
            // returns an empty list.
            retval.add(lastSeen)
        }
        return retval
    }

    /**
     * Function to determine if two ranges intersect
     *
     * @param s1S start time of the first range
     * @param s1E end time of the first range
     * @param s2S start time of the second range
     * @param s2E end time of the second range
     *
     * @return returns true if the intersect else false
     */
    private fun rangeIntersect(
        s1S: Int,
        s1E: Int,
        s2S: Int,
        s2E: Int,
    ): Boolean = s1S <= s2E && s1E >= s2S

    /**
     * Suppresses / disregards unprocessed segments that overlap the following processed segment.
     * Assumes that scrubfile always prefers processed segments over unprocessed segments
     *
     * @param allScrubSegments The segments to filter
     *
     * @return A list of remaining segments after overlapping unprocessed segments are suppressed/disregarded
     */
    private fun suppressOverlappingAds(allScrubSegments: List<ScrubSegment>): List<ScrubSegment> {
        val transientArray = mutableListOf<ScrubSegment>()
        var lastProcessed: ScrubSegment? = null
        // Loop backwards through the array
        for (i in allScrubSegments.indices) {
            // Walks from the end, so lastProcessed is always the nearest kept segment after
            // adSegment in time.
            val adSegment = allScrubSegments[allScrubSegments.size - i - 1]
            // An unprocessed segment is dropped only when the next kept segment is processed and
            // starts before this one ends. Processed segments are always kept.
            if (lastProcessed == null || !lastProcessed.isProcessed || adSegment.isProcessed || lastProcessed.startTime >= adSegment.endTime) {
                transientArray.add(adSegment)
                lastProcessed = adSegment
            }
        }
        // The list was built back to front, so it is reversed to restore the original order.
        transientArray.reverse()
        return transientArray
    }

    /**
     * Attempts to align the unprocessed server scrub segments near the given time with the client signatures.
     * A matched segment and the following unprocessed segments are shifted by the found time difference,
     * and the player state and transcript are updated accordingly.
     *
     * @param clientSignatures A List representing the transcript of the audio the device is currently playing
     * @param latestProcessedTime The current media time against which segment time offsets will be applied
     *
     * @return All scrub segments after alignment
     */
    fun alignScrubIncremental(
        clientSignatures: List<Signature>,
        latestProcessedTime: Int,
    ): List<ScrubSegment> {
        // updates to normal if latest time has past the segment we previously matched
        if (playerState.get() == PlayerState.TRANSITIONAL && latestProcessedTime - lastMatchedSegmentTime.get() >= MIN_MILLIS_FOR_TRANSITIONAL_SEC * 1000) {
            // After a seek, five seconds of media time past the last match with no new match
            // counts as settled playback.
            transitionToNormal()
        }
        var foundBestMatch = false
        // Scanning starts from the last matched index, so earlier segments are skipped until seek
        // resets this to 0.
        for (i in currentUnprocessedSegment.get() until allScrubSegments.size) {
            val segment = allScrubSegments[i]
            if (rangeIntersect(
                    segment.startTime,
                    segment.endTime,
                    latestProcessedTime - 5 * 60 * 1000,
                    latestProcessedTime + 5 * 60 * 1000,
                )
            ) {
                if (!segment.isProcessed) {
                    // The !! means every unprocessed segment must carry signatures, or this
                    // throws.
                    val serverSignatures: List<Signature> = allScrubSegments[i].audioSignature!!
                    val serverSignatureHashToClientSignaturesListMapping: Map<String, MutableList<Signature>> =
                        generateMapOfSignatureHashToMatchingSignatureList(serverSignatures)
                    // Arguments are named oddly. Client signatures are passed as the first
                    // parameter and the map is built from server signatures, so the result is
                    // server start minus client start.
                    val precedingAdjustment =
                        getMostLikelyTimeDiff(clientSignatures, serverSignatureHashToClientSignaturesListMapping)

                    if (precedingAdjustment != null) {
                        // The negated time difference is the offset applied to the server segments
                        val timeAdjustment = -precedingAdjustment

                        // Shifts of 200 ms or less are not applied, though the segment is still
                        // marked processed below.
                        if (abs(timeAdjustment) > 200) {
                            realignScrubSegments(allScrubSegments, i, timeAdjustment)
                        }

                        // Marked after realignment, so realignScrubSegments shifts this segment
                        // too instead of stopping at it.
                        allScrubSegments[i].isProcessed = true

                        // The transcript is re-sent only when timings changed or an ad is being
                        // left. A zero offset in normal play sends nothing.
                        if (precedingAdjustment != 0 || playerState.get() == PlayerState.AD) {
                            updateTranscript(latestProcessedTime)
                        }

                        lastMatchedSegmentTime.set(segment.endTime)
                        if (playerState.get() != PlayerState.NORMAL) {
                            transitionToNormal()
                        }
                        currentUnprocessedSegment.set(i)
                        foundBestMatch = true
                        break
                    }
                } else {
                    // avoid duplicate events if already in normal state.
                    if (playerState.get() != PlayerState.NORMAL &&
                        rangeIntersect(
                            segment.startTime,
                            segment.endTime,
                            latestProcessedTime,
                            latestProcessedTime,
                        )
                    ) {
                        updateTranscript(latestProcessedTime)
                        transitionToNormal()
                        // Entering an already processed segment at the current time ends any AD or
                        // TRANSITIONAL state without matching signatures.
                        lastMatchedSegmentTime.set(segment.endTime)
                        currentUnprocessedSegment.set(i)
                        foundBestMatch = true
                        break
                    }
                }
            }
        }
        if (!foundBestMatch) {
            // With no match, a NORMAL state turns into AD only when no segment in the last 5
            // seconds is processed. An AD state keeps pushing transcripts built on copies.
            if (playerState.get() == PlayerState.NORMAL && transcriptIsInAdsRegion(latestProcessedTime)) {
                transitionToAdStart()
            } else if (playerState.get() == PlayerState.AD) {
                updateTranscript(latestProcessedTime, replace = false)
            }
        }
        return allScrubSegments
    }

    /**
     * Generates a mapping of signature hash to the list of signatures with that hash
     *
     * Several signatures may share the same hash, so each hash maps to a list
     *
     * @param clientSignatures The signatures to group
     *
     * @return The signatures grouped by their hash
     *
     */
    fun generateMapOfSignatureHashToMatchingSignatureList(clientSignatures: List<Signature>): MutableMap<String, MutableList<Signature>> {
        val hashToSignaturesMap = mutableMapOf<String, MutableList<Signature>>()
        for (clientSignature in clientSignatures) {
            // The !! throws on a signature without a hash string.
            val signature = clientSignature.signature!!
            if (!hashToSignaturesMap.containsKey(signature)) {
                hashToSignaturesMap[signature] = mutableListOf()
            }
            hashToSignaturesMap[signature]!!.add(clientSignature)
        }
        return hashToSignaturesMap
    }

    fun getAllScrubSegments(): List<ScrubSegment> = allScrubSegments

    /**
     * Obtains the most likely time difference between server and client signatures
     *
     * For every scrub signature, the start time differences to the signatures with the same hash
     * are counted in buckets of bucketWidth millis.
     *
     * @return The most common time difference, if it makes up at least percentageCutoff of all
     * matches and occurs more than PURGE_THRESHOLD times, else null
     */
    fun getMostLikelyTimeDiff(
        scrubSignatures: List<Signature>,
        clientHashToSignatureMap: Map<String, List<Signature>>,
    ): Int? {
        val timeDiff = Counter<Int>()
        scrubSignatures.forEach {
            val adjustment = it
            val batch = clientHashToSignatureMap[adjustment.signature] ?: listOf()
            for (signature in batch) {
                // Integer division truncates toward zero. With bucketWidth 100, diffs of 250 and
                // -250 become 200 and -200, so the bucket around zero is twice as wide.
                val bucketDiff = (signature.startTime - adjustment.startTime) / bucketWidth * bucketWidth
                timeDiff.put(bucketDiff)
            }
        }
        val mostCommon = timeDiff.mostCommon(1)
        if (mostCommon.isNotEmpty()) {
            val timeMillis = mostCommon[0]
            val count = timeDiff.getCount(timeMillis)
            val percent = count / timeDiff.getTotalCount().toDouble()
            // Both conditions must hold. For example, 6 of 10 matches in one bucket passes a
            // cutoff of 0.5, while 5 of 5 fails because the count must exceed 5.
            if (percent >= percentageCutoff && count > PURGE_THRESHOLD) {
                return timeMillis
            }
        }
        return null
    }

    companion object {
        private val MERGABLE_CONTENT_TYPE = setOf(ContentType.MUSIC, ContentType.UNTRANSCRIBED_CONTENT)
        /**
         * Despite the name, the value is seconds and is multiplied by 1000 at the call site.
         */
        private const val MIN_MILLIS_FOR_TRANSITIONAL_SEC = 5
        private const val PURGE_THRESHOLD = 5
    }

    /**
     * Suppresses overlapping unprocessed segments and joins consecutive music / untranscribed segments
     *
     * @param allScrubSegments The list of segments to resolve
     *
     * @return The resolved list of segments
     */
    fun getScrub(allScrubSegments: List<ScrubSegment>): List<ScrubSegment> {
        return joinUntranscribedSegments(suppressOverlappingAds(allScrubSegments))
    }

    /**
     * Predicate to determine if the window lacks processed segments
     *
     * @param windowStart, The transcript time where the window starts in millis
     * @param windowEnd, The transcript time where the window ends in millis
     * @param unscannedIsProcessed, Whether the window counts as processed when no segment intersects it
     *
     * @return true if no segment intersecting the window has been processed
     */
    fun hasProcessedInWindow(
        windowStart: Int,
        windowEnd: Int,
        unscannedIsProcessed: Boolean = true,
    ): Boolean {
        // Search for any known segments in scrub file
        val scrubSegs = allScrubSegments.filter { rangeIntersect(it.startTime, it.endTime, windowStart, windowEnd) }
        // Despite the doc wording, this returns true when no intersecting segment is processed.
        // With no intersecting segment at all, it returns !unscannedIsProcessed.
        return !if (scrubSegs.isEmpty()) unscannedIsProcessed else scrubSegs.map { it.isProcessed }.reduce { acc, processed -> acc || processed }
    }

    fun shouldFireLoadingOnSeek(time: Int): Boolean {
        val timeLoadingWindow = 5000
        // Passing false means a window with no known segments counts as unprocessed, so loading
        // fires when seeking into unscanned time.
        return hasProcessedInWindow(time, time + timeLoadingWindow, false)
    }

    fun seek(newTime: Int) {
        if (playerState.get() == PlayerState.AD) {
            // A seek out of an ad closes the AD_START loading that was opened earlier, before any
            // new loading event.
            onTranscriptUpdatedListener.onTranscriptLoaded()
        }
        if (shouldFireLoadingOnSeek(newTime)) {
            onTranscriptUpdatedListener.onTranscriptLoading(TranscriptLoadingType.PLAYBACK_SEEK)
            onTranscriptUpdatedListener.onTranscriptLoaded()
            transitionToTransitional()
        } else {
            transitionToNormal()
        }
        // Restarting from index 0 and the new time lets a backward seek match earlier segments
        // again.
        lastMatchedSegmentTime.set(newTime)
        this@ScrubReconciler.currentUnprocessedSegment.set(0)
    }

    /**
     * Predicate to determine if a segments is an ad
     *
     * @param scrubSeg, The scrub segment
     * @param curTime, The current transcript time in millis
     */
    fun isAd(
        scrubSeg: ScrubSegment,
        curTime: Int,
    ): Boolean = scrubSeg.startTime < curTime && scrubSeg.endTime > lastMatchedSegmentTime.get() && !scrubSeg.isProcessed

    /**
     * Returns a copy marked as untranscribed content if the segment is an ad, else the segment itself
     *
     * @param scrubSeg,The scrub segment
     * @param curTime, The current transcript time in millis
     */
    fun mapScrub(
        scrubSeg: ScrubSegment,
        curTime: Int,
    ): ScrubSegment = if (isAd(scrubSeg, curTime)) {
        scrubSeg.clone(contentType = ContentType.UNTRANSCRIBED_CONTENT)
    } else {
        scrubSeg
    }

    /**
     * Realign segments starting at position
     * Mutates all elements from position up to the next processed segment
     *
     * @param segments, The segments to update
     * @param index, The current position to update
     * @param offset, the timing delta to adjust it by
     */
    fun realignScrubSegments(
        segments: MutableList<ScrubSegment>,
        index: Int,
        offset: Int,
    ) {
        for (i in index until segments.size) {
            if (segments[i].isProcessed) {
                break
            }
            segments[i].startTime += offset
            // The signatures are shifted with the segment so that later matches against it use
            // consistent times. The !! requires them on every shifted segment.
            segments[i].audioSignature!!.forEach {
                it.startTime += offset
            }
            segments[i].endTime += offset
        }
    }

    /**
     * Tag ads as untranscribed content
     *
     * @param allScrubSegments, List of all the 'Segments' for the media
     * @param curTime, The current time in millis
     * @param replace, Whether to modify the segments in place instead of mapping them to copies
     *
     * @return A list where dynamic ads have been tagged
     */
    fun tagDynamicAds(
        allScrubSegments: List<ScrubSegment>,
        curTime: Int,
        replace: Boolean,
    ): List<ScrubSegment> = if (replace) {
        allScrubSegments
            .filter { isAd(it, curTime) }
            .forEach {
                // Mutates the shared segment objects, so the ad tagging persists in
                // allScrubSegments.
                it.contentType = ContentType.UNTRANSCRIBED_CONTENT
            }
        allScrubSegments
    } else {
        allScrubSegments.map { mapScrub(it, curTime) }
    }

    /**
     * Predicate to determine if the transcript is in an ad region
     *
     * @param currentTime, The current time in millis
     *
     * @return true if no segment within the last 5 seconds has been processed
     */
    fun transcriptIsInAdsRegion(currentTime: Int): Boolean = hasProcessedInWindow(currentTime - 5000, currentTime)

    /**
     * Signals the start of loading due to an ad and switches to the AD state
     */
    fun transitionToAdStart() {
        onTranscriptUpdatedListener.onTranscriptLoading(TranscriptLoadingType.AD_START)
        playerState.set(PlayerState.AD)
    }

    /**
     * Switches to the NORMAL state, signalling the end of loading when leaving the AD state
     */
    fun transitionToNormal() {
        // onTranscriptLoaded fires only when leaving AD, which pairs it with the AD_START loading
        // event.
        if (playerState.get() == PlayerState.AD) {
            onTranscriptUpdatedListener.onTranscriptLoaded()
        }
        playerState.set(PlayerState.NORMAL)
    }

    /**
     * After seek, we may be in Ad region, but we may also not be
     * TRANSITIONAL requires 5 secs to pass to transition to normal.
     */
    fun transitionToTransitional() {
        playerState.set(PlayerState.TRANSITIONAL)
    }

    /**
     * Transcript transform
     *
     * @param curTime, current transcript time in millis
     * @param replace, whether ads are tagged in place instead of on copies
     *
     * @return A list where dynamic ads has been resolved given this state
     */
    fun updateTranscript(
        curTime: Int,
        replace: Boolean = true,
    ): List<ScrubSegment> {
        // We re going to assume that we need to mask the untranscribed content whenever we detect an ad
        val transcript: List<ScrubSegment> = when {
            // The AD path tags ads as untranscribed before merging, so the ads fold into
            // neighbouring untranscribed spans.
            playerState.get() == PlayerState.AD -> getScrub(tagDynamicAds(allScrubSegments, curTime, replace))
            else -> getScrub(allScrubSegments)
        }
        onTranscriptUpdatedListener.onTranscriptUpdated(transcript)
        return transcript
    }
}

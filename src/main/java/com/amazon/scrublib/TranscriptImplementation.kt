/*
 * Runs incoming audio through the spectrogram, peak and signature stages and passes the resulting
 * signatures to a ScrubReconciler, while keeping a stream clock in milliseconds. Construction
 * announces loading, builds the stages with fixed parameters, calls freeze on the object, then
 * publishes the initial scrub. putData buffers samples until two seconds are present, processes a
 * whole-hop prefix and then advances the clock by that prefix's duration. seek moves the clock,
 * resets the buffer and forwards the time to the reconciler.
 */
package com.amazon.scrublib

import com.amazon.scrublib.models.ScrubSegment
import com.amazon.scrublib.models.Signature
import com.amazon.scrublib.models.TranscriptLoadingType
import com.amazon.scrublib.models.TranscriptUpdatedListener
import com.amazon.scrublib.utils.AtomicInt
import com.amazon.scrublib.utils.DoubleBuffer
import com.amazon.scrublib.utils.freeze

class TranscriptImplementation(
    originalScrub: List<ScrubSegment>,
    private var samplingFrequency: Int,
    private var minimumPeakHeight: Double,
    transcriptUpdatedListener: TranscriptUpdatedListener
) {

    private val spectrogramGenerator: SpectrogramGenerator
    private val peakFinder: PeakFinder
    private val scrubGenerator: SignatureCreator
    private var unprocessedDataStore: DoubleBuffer
    private val minLengthProcess: Int
    private val scrubAligner: ScrubReconciler

    private val latestProcessedTime: AtomicInt

    init {
        transcriptUpdatedListener.onTranscriptLoading(TranscriptLoadingType.PLAYBACK_START)
        spectrogramGenerator = SpectrogramGenerator(
            windowSize = 4096,
            windowOverlap = 1024,
            samplingFrequency = samplingFrequency
        )
        peakFinder = PeakFinder()
        scrubGenerator = SignatureCreator(regionTime = 250, regionFreq = 200, neighborhoodSize = 10)
        // The buffer is sized to three seconds of samples, and processing starts at two seconds
        // (minLengthProcess).
        unprocessedDataStore = DoubleBuffer(samplingFrequency * 3)
        minLengthProcess = samplingFrequency * 2
        // Time differences are counted in 100 ms buckets, below the 200 ms the reconciler ignores,
        // and the most common one must hold 30% of the matches.
        scrubAligner = ScrubReconciler(
            bucketWidth = 100,
            percentageCutoff = .3,
            allScrubSegments = originalScrub,
            onTranscriptUpdatedListener = transcriptUpdatedListener
        )
        latestProcessedTime = AtomicInt(0)
        freeze(this)


        // The listener receives the full initial scrub before onTranscriptLoaded.
        transcriptUpdatedListener.onTranscriptUpdated(scrubAligner.getScrub(scrubAligner.getAllScrubSegments()))
        transcriptUpdatedListener.onTranscriptLoaded()
    }

    private fun calculateSignatureInCurrentFrame(frameEndIdx: Int): List<Signature> {
        val dataBuffer = unprocessedDataStore.popNum(frameEndIdx)
        val spectrogram = spectrogramGenerator.generateSpectrogram(dataBuffer)
        val peaks = peakFinder.generatePeakFromSpectrogram(spectrogram, minimumPeakHeight)
        // The 4096 and 1024 here must match the generator's settings, or signature times would be
        // misplaced. Adding latestProcessedTime turns times relative to the frame into stream
        // times.
        return scrubGenerator.generateSignature(peaks)
            .let { scrubGenerator.convertSignatureIdxTimestampToMs(it, samplingFrequency, 4096, 1024) }
            .map { it.apply { startTime += latestProcessedTime.get() } }
    }

    companion object

    fun putData(inputChannel0WaveForm: DoubleArray) {
        unprocessedDataStore.addAll(inputChannel0WaveForm)
        if (unprocessedDataStore.size >= minLengthProcess) {
            // For example, 88200 buffered samples at 44100 Hz give 27*3072 + 4096 = 87040 samples
            // to process.
            val closestWindowSize = spectrogramGenerator.getClosestWindow(unprocessedDataStore.size)
            try {
                scrubAligner.alignScrubIncremental(
                    clientSignatures = calculateSignatureInCurrentFrame(closestWindowSize),
                    latestProcessedTime = latestProcessedTime.get()
                )
            } catch (e: IndexOutOfBoundsException) {
                // When an index error occurs, the reconciler call is skipped and the buffer is
                // replaced with a new one of the same capacity.
                unprocessedDataStore = DoubleBuffer(samplingFrequency * 3)
            }

            // The clock advances even after an exception, e.g. 87040 samples at 44100 Hz add 1973
            // ms, with the fraction truncated.
            latestProcessedTime.set(
                latestProcessedTime.get() + (closestWindowSize.toDouble() * 1000 / samplingFrequency).toInt()
            )
        }
    }

    /**
     * seek moves the clock to the new position and discards buffered audio, so later signatures
     * are timed from timeMs.
     */
    fun seek(timeMs: Int) {
        latestProcessedTime.set(timeMs)
        unprocessedDataStore.reset()
        scrubAligner.seek(timeMs)
    }
}

/*
 * Takes decoded MediaCodec output buffers from the decoder's callback thread and releases them one
 * at a time on a single scheduled render thread. onFrameAvailable appends a DecodedBuffer to
 * pendingBuffers and submits one processPendingBuffers task. That task takes the head buffer and
 * asks the VideoFrameAnalyzer what to do with it, passing the latency window's average. It then
 * drops the buffer, releases it unrendered, renders it at a timestamp or at once, or puts it back
 * and schedules a retry. Rendered frames are logged in the recentTimestamps ring, and
 * presentationTime feeds render times back through a task on the same thread.
 */
package app.video.codec.decoder

import android.media.MediaCodec
import app.player.events.Logger
import app.video.mapping.MediaType
import app.video.mapping.RunningAverage
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * A video renderer that can render decoded frames.
 *
 * @param id The id of the renderer, used in its log tag.
 * @param callback Notified about the end of the stream and about dropped frames.
 * @param frameAnalyzer Decides how each decoded frame is released.
 * @param frameTimer Passed to the frame analyzer.
 */
class FrameRenderer(
    id: Int,
    private val callback: RenderCallback,
    private val frameAnalyzer: VideoFrameAnalyzer,
    var frameTimer: FrameTimer?,
) {

    /**
     * The renderer id keeps log lines from several renderers apart.
     */
    private val tag = "VideoRenderer_P$id"
    /**
     * One thread keeps buffer handling serial, and the scheduled kind is needed for the delayed
     * retry in processPendingBuffers.
     */
    private val renderExecutor = Executors.newSingleThreadScheduledExecutor()

    /**
     * A ring of the last ten rendered frames, written at pairIndex, which wraps to 0.
     */
    @JvmField
    val recentTimestamps =
        Array(10) { Pair(0L, 0L) } // Presentation time (us), system time (ns)
    /**
     * Index of the slot for the next rendered frame; after each write it is wrapped back into
     * 0..9.
     */
    private var pairIndex = 0

    /**
     * Average handed to the analyzer for each frame. It starts with count 20 and average 0, so a
     * first sample s only moves the average to s/21, and each later sample also weighs 1/21.
     */
    @JvmField
    val latencyWindow =
        RunningAverage(20, 20)
    private var latencyCompensation = true

    /**
     * Held around the interrupt check and each codec release, and so around every write to the
     * ring.
     */
    private val lock = Object()
    private val logger = Logger.create(this.tag, MediaType.Video)

    init {
        this.logger.debug(this.tag, "Creating new video renderer")
    }

    /**
     * Decoded buffers waiting to be rendered on the [renderExecutor].
     */
    @JvmField
    val pendingBuffers = LinkedList<DecodedBuffer>()
    /**
     * This runs on the single render thread, so buffers leave in order. Each call handles one
     * buffer, and every onFrameAvailable submits one call.
     */
    fun processPendingBuffers() {
        // The queue's monitor is held only while the head is removed, so analysis and release do
        // not hold it and onFrameAvailable is not kept waiting by them.
        val (codec, index, bufferInfo, frameDisplayParams) = synchronized(this.pendingBuffers) {
            // An empty queue ends the call with nothing done, so a task left without a buffer is
            // harmless.
            if (this.pendingBuffers.isEmpty()) return
            this.pendingBuffers.removeFirst()
        }
        // End-of-stream buffers are only reported and never released here.
        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            this.callback.onFrameReady()
        } else try {
            // The meaning of the second value depends on the action: the render timestamp for
            // RENDER_AT_PTS and the delay for RETRY_LATER; the other actions ignore it.
            val frameAnalysis: Pair<VideoFrameAnalyzer.FrameAction, Long> = this.frameAnalyzer.analyzeFrame(
                bufferInfo.presentationTimeUs,
                this.latencyWindow.average.toInt(),
                frameDisplayParams.displayImmediately,
                frameDisplayParams.decodeOnly,
                this.frameTimer,
            )
            // The analyzer runs before the lock is taken, so only the release itself is
            // serialized.
            synchronized(this.lock) {
                // The interrupt check sits inside the lock, before any release, so an interrupted
                // thread does not touch the codec.
                if (Thread.currentThread().isInterrupted) throw InterruptedException() // Verify if Interrupted before render

                when (frameAnalysis.first) {
                    VideoFrameAnalyzer.FrameAction.DROP -> {
                        // The drop is reported before the buffer goes back to the codec.
                        this.callback.onFrameDropped()
                        codec.releaseOutputBuffer(index, false)
                    }

                    VideoFrameAnalyzer.FrameAction.DECODE_ONLY -> {
                        codec.releaseOutputBuffer(index, false) // No feedback.
                    }

                    VideoFrameAnalyzer.FrameAction.RENDER_AT_PTS -> {
                        // Records the presentation time with the current system time; with
                        // pairIndex 9 the write goes to slot 9, the index becomes 10 and then
                        // wraps to 0.
                        this.recentTimestamps[this.pairIndex++] = Pair(bufferInfo.presentationTimeUs, System.nanoTime())
                        this.pairIndex = if (this.pairIndex < this.recentTimestamps.size) this.pairIndex else 0
                        // A positive value is passed as the render timestamp; zero or below
                        // renders at once.
                        if (frameAnalysis.second > 0) {
                            codec.releaseOutputBuffer(index, frameAnalysis.second) // Rendered at this System.nanoTime()-based timestamp
                        } else {
                            codec.releaseOutputBuffer(index, true)
                        }
                    }

                    VideoFrameAnalyzer.FrameAction.RENDER_IMMEDIATELY -> {
                        this.recentTimestamps[this.pairIndex++] = Pair(bufferInfo.presentationTimeUs, System.nanoTime())
                        this.pairIndex = if (this.pairIndex < this.recentTimestamps.size) this.pairIndex else 0
                        codec.releaseOutputBuffer(index, true)
                        // Return instead of falling through, so no more work follows an immediate
                        // render.
                        return
                    }

                    VideoFrameAnalyzer.FrameAction.RETRY_LATER -> {
                        // A postponed buffer goes back to the head so it stays ahead of later
                        // frames. The delay in frameAnalysis.second is in nanoseconds.
                        synchronized(this.pendingBuffers) {
                            this.pendingBuffers.addFirst(DecodedBuffer(codec, index, bufferInfo, frameDisplayParams))
                        }
                        // Exactly one extra call is scheduled for the requeued buffer; a delay of
                        // 5,000,000 runs it about 5 ms later.
                        this.renderExecutor.schedule(Runnable {
                            this.processPendingBuffers()
                        }, frameAnalysis.second, TimeUnit.NANOSECONDS)
                        return
                    }
                }
            }
        } catch (exception: MediaCodec.CodecException) {
            // A failed release is only logged; the buffer has already left the queue, so it is not
            // tried again.
            this.logger.error(this.tag, "Error releasing output buffer: ${exception.message}")
        } catch (exception: IllegalStateException) {
            this.logger.error(this.tag, "Error releasing output buffer. We have been probably been stopped: ${exception.message}")
        } catch (exception: InterruptedException) {
            this.logger.debug(this.tag, "Render thread has been interrupted - We have been probably been stopped")
            // Keeps the thread marked as interrupted after the exception is handled.
            Thread.currentThread().interrupt()
        }
    }


    // ///////////////////////////////////////////// Public API ///////////////////////////////////////////////////////

    fun onFrameAvailable(
        decoder: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo,
        frameDisplayParams: AsyncVideoDecoder.FrameDisplayParams,
    ) {
        // pendingBuffers is a plain LinkedList. It is filled from the caller's thread and drained
        // on the render thread, so every access holds its monitor.
        synchronized(this.pendingBuffers) {
            // addLast keeps decode order, while retried buffers re-enter at the head.
            this.pendingBuffers.addLast(DecodedBuffer(decoder, index, info, frameDisplayParams))
        }
        // One task per buffer matches processPendingBuffers handling exactly one buffer per call.
        this.submitTask(this.renderExecutor) { this.processPendingBuffers() }
    }


    private fun submitTask(
        service: ExecutorService,
        runnable: Runnable,
    ) {
        try {
            // Once the executor is shut down, submission is rejected and only logged, so the
            // buffer stays queued and is not released.
            service.submit(runnable)
        } catch (exception: RejectedExecutionException) {
            this.logger.debug(this.tag, "${Thread.currentThread()}: Unable to submit task on render thread")
        }
    }

    /**
     * Records on the render thread that the frame with presentation time [pts] (us) reached the
     * display at [renderTime] (System.nanoTime() based), for the render latency window.
     */
    fun presentationTime(pts: Long, renderTime: Long) {
        // Running on the render thread orders this work with buffer processing without further
        // locking.
        this.submitTask(this.renderExecutor, PresentationTimeTask(this, pts, renderTime))
    }

    fun setLatencyCompensation(value: Boolean) {
        this.logger.debug(this.tag, "Render latency compensation: $value")
        this.latencyCompensation = value
    }

    /**
     * Both methods are called on the render thread: onFrameReady for an end-of-stream buffer and
     * onFrameDropped for a DROP action.
     */
    interface RenderCallback {
        fun onFrameReady()
        fun onFrameDropped()
    }

    companion object {
        /**
         * 30 ms is 30,000,000 ns, which fits easily in an Int.
         */
        @JvmField
        val DEFAULT_LATENCY_NANOS = TimeUnit.MILLISECONDS.toNanos(30).toInt()
    }


    /**
     * Represents a decoded buffer.
     *
     * @property codec The codec that decoded the buffer.
     * @property index The index of the buffer.
     * @property info The [MediaCodec.BufferInfo] of the buffer.
     * @property displayParams Parameters used to display this frame.
     */
    data class DecodedBuffer(
        val codec: MediaCodec,
        val index: Int,
        val info: MediaCodec.BufferInfo,
        val displayParams: AsyncVideoDecoder.FrameDisplayParams
    )
}

/*
 * Decodes compressed audio with a MediaCodec that is configured and started as soon as the object
 * is built, and hands the decoded bytes to an AudioSink. Callers push AudioData into inputQueue
 * through enqueue. InputFeedTask moves it into the codec, OutputBufferTask copies decoded output
 * into outputQueue, and OutputQueueTask writes that to the sink. Each task runs in its own loop
 * thread created by startThread, and the queues are shared between those threads, so each queue
 * access here holds that queue's monitor. stopThreads interrupts the loop threads and releases the
 * codec only after they have all ended.
 */
package app.audio.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Process
import app.audio.tracks.AudioPipeline
import app.audio.tracks.AudioPipeline.AudioSink
import app.player.events.Logger
import app.video.mapping.MediaType
import app.video.mapping.TimedQueue
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

class AudioDecoder(private val mediaFormat: MediaFormat,
                   private val mimeType: String,
                   private val audioReceiver: AudioSink,
                   index: Int
): AudioPipeline {

    companion object {
        /**
         * Shared across instances and bumped once per decoder, so the first decoder built with
         * index 0 is tagged AudioDecoder_P0_A1, the next AudioDecoder_P0_A2.
         */
        private var decoderCount: Int = 1   // Id for multiple decoders
    }

    /**
     * Called over and over by a startThread loop, with a 1 ms sleep between calls; throwing
     * InterruptedException from run ends that loop.
     */
    interface DecoderTask{
        fun run()
    }

    private var audioTrackFinishedListener: AudioTrackFinishedListener? = null

    val tag: String = "AudioDecoder_P" + index + "_A" + decoderCount++
    val logger: Logger = Logger.create(tag, MediaType.Audio)
    val mediaCodec: MediaCodec = MediaCodec.createDecoderByType(mimeType)
    val inputQueue: TimedQueue<AudioData>
    val outputQueue: TimedQueue<AudioData>
    /**
     * Held only by replaceInputQueue, outside the inputQueue monitor.
     */
    private val lock: Any
    private val internalThreads: MutableList<Thread>
    /**
     * Set by the feed and buffer tasks when the codec throws IllegalStateException, read through
     * hasDecoderError and cleared by restart.
     */
    val decoderError: AtomicBoolean

    /**
     * Consumer end of the pipeline: each run takes at most one item from outputQueue and forwards
     * it to the sink.
     */
    private class OutputQueueTask(private val decoder: AudioDecoder): DecoderTask {

        override fun run() {
            val isQueueEmpty: Boolean

            synchronized(decoder.outputQueue) { isQueueEmpty = decoder.outputQueue.queue.isEmpty() }

            if (!isQueueEmpty) {
                val data: AudioData

                synchronized(decoder.outputQueue) { data = decoder.outputQueue.queue.poll()!! }

                // Decoded bytes go to the sink with their timestamp. An END_OF_STREAM item becomes
                // a null write, which AudioRenderer handles by pausing, flushing and releasing its
                // track, and then the listener is told.
                if (data.format == AudioDataType.DECODED_DATA) {
                    decoder.audioReceiver.write(data.buffer, data.presentationTimeUs)

                } else if (data.format == AudioDataType.END_OF_STREAM) {
                    // Signal end of track.
                    decoder.audioReceiver.write(null, 0)

                    // Warn the listener the track finished playing.
                    decoder.audioTrackFinishedListener?.onFinished()
                }
            }
        }
    }

    interface AudioTrackFinishedListener {
        fun onFinished()
    }

    // Initializer block to set default values of variables declared.
    init {
        inputQueue = TimedQueue()
        outputQueue = TimedQueue()
        lock = Any()
        decoderError = AtomicBoolean(false)
        internalThreads = Collections.synchronizedList(ArrayList())

        // Passing no surface, no crypto and flags 0 configures a decoder whose output is read back
        // as byte buffers.
        mediaCodec.configure(mediaFormat, null, null, 0)
        mediaCodec.start()
    }

    override fun release() {
        audioReceiver.release()
    }

    override fun setVolume(volume: Float) {
        audioReceiver.setVolume(volume)
    }

    /**
     * Queues an END_OF_STREAM marker behind all data already enqueued. Once InputFeedTask sends it
     * to the codec and OutputBufferTask sees the flag, OutputQueueTask delivers onFinished to this
     * listener.
     */
    override fun setAudioTrackFinishedListener(listener: AudioTrackFinishedListener) {
        // Signal end of track.
        synchronized(inputQueue) { inputQueue.queue.offer(AudioData(AudioDataType.END_OF_STREAM, null, 0))}

        audioTrackFinishedListener = listener
    }

    /**
     * Runs job.run() at urgent-audio priority until the thread is interrupted and records the
     * thread so stopThreads can reach it.
     */
    fun startThread(name: String, job: DecoderTask) {
        val thread = Thread(Runnable {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

            while (!Thread.interrupted()) {
                try {
                    try {
                        job.run()

                    } catch (e: RuntimeException) {
                        // Thread.interrupted() clears the flag, so it is set again here. The
                        // following sleep then throws at once and the loop ends. A
                        // RuntimeException on a thread that was not interrupted escapes and ends
                        // the thread.
                        if (!Thread.interrupted()) throw e
                        Thread.currentThread().interrupt()
                    }
                    Thread.sleep(1)
                } catch (e: InterruptedException) {
                    // Reached when sleep is interrupted or a task throws InterruptedException, as
                    // OutputBufferTask does at end of stream. Setting the flag again makes the
                    // while condition stop the loop.
                    Thread.currentThread().interrupt()
                }
            }
            logger.info(tag, "$name killed")
        }, "AudioDecoder job thread: $name")
        internalThreads.add(thread)

        thread.start()
    }

    /**
     * Swaps in a copy of the given queue, so items still waiting in the old one are dropped and
     * later changes to the caller's queue are not seen.
     */
    fun replaceInputQueue(inputBuffer: Queue<AudioData>) {
        synchronized(lock) {
            synchronized(inputQueue) {
                inputQueue.queue = LinkedList(inputBuffer) // New linked list holding the given buffer's contents
            }
        }
    }

    override fun enqueue(audioData: AudioData):Boolean {
        synchronized(inputQueue) {
            inputQueue.queue.offer(audioData)
        }
        return true
    }

    override fun start() {
        // The sink starts playing before any decoded data arrives. Only the output-queue loop is
        // launched here, so InputFeedTask and OutputBufferTask need their own startThread calls.
        audioReceiver.play()

        startThread("OutputQueueThread", OutputQueueTask(this))
    }

    override fun restart() {
        // reset returns the codec to the uninitialized state, so it is configured and started
        // again before the error flag is cleared.
        mediaCodec.reset()
        mediaCodec.configure(mediaFormat, null, null, 0)
        mediaCodec.start()

        decoderError.set(false)
    }

    override fun hasDecoderError(): Boolean {
        return decoderError.get()
    }

    override fun stopThreads() {
        logger.info(tag, "Kill threads requested")
        // Interrupting ends each loop after its current run; the threads stay in the list.
        synchronized(internalThreads) {
            for (t in internalThreads) {
                t.interrupt()
            }
        }
        logger.info(tag, "Threads interrupted")

        // The joins run on a helper thread so the caller does not block. The codec is released
        // only after every loop thread has ended, so no task calls into a released codec. The list
        // stays locked meanwhile, so a concurrent startThread waits.
        Thread(Runnable {
            synchronized(internalThreads) {
                for (t in internalThreads) {
                    try {
                        t.join()
                    } catch (e: InterruptedException) {
                        throw RuntimeException(e)
                    }
                }

                logger.info(tag, "All threads stopped. Releasing MediaCodec...")
                mediaCodec.release()
            }
        }).start()
    }
}

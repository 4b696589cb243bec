package app.audio.tracks

import app.audio.codec.AudioData
import app.audio.codec.AudioDecoder

/**
 * One audio track's path from compressed samples to the speaker: samples are enqueued, decoded and
 * written to an [AudioSink].
 */
interface AudioPipeline {
    /** Releases the sink the pipeline plays into. */
    fun release()

    /** Volume from 0 (silent) to 1 (full). */
    fun setVolume(volume: Float)

    /** Ends the track: [listener] is told once the last queued sample has played. */
    fun setAudioTrackFinishedListener(listener: AudioDecoder.AudioTrackFinishedListener)

    /** Queues a sample for decoding; true when it was taken. */
    fun enqueue(audioData: AudioData): Boolean

    /** Starts playing what is decoded. */
    fun start()

    /** Resets the decoder after an error so it takes samples again. */
    fun restart()

    /** Whether the decoder has failed since the last (re)start. */
    fun hasDecoderError(): Boolean

    /** Stops the pipeline's worker threads. */
    fun stopThreads()

    /**
     * Where decoded audio goes.
     */
    interface AudioSink {
        fun release()
        fun setVolume(volume: Float)

        /** Writes decoded PCM for presentation time [absolutePts] (µs); a null buffer ends the stream. */
        fun write(buffer: ByteArray?, absolutePts: Long)
        // Starts presenting the PCM handed to write.
        fun play()
    }
}

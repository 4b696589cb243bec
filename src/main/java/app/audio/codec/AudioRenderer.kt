/*
 * Writes decoded audio to a streaming AudioTrack built in init from the sample rate and channel
 * count of the given MediaFormat, pacing each write against the system clock by its presentation
 * time. write drops buffers whose time has already passed, sleeps until a buffer is due, then
 * writes it, finishing any partial non-blocking write with a blocking one. latencyUs shifts the
 * time window write uses. It is seeded from the track's reported latency and, when
 * timestampEnabled, recalibrated every two seconds from AudioTrack timestamps. A null buffer ends
 * playback and releases the track.
 */
package app.audio.codec

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTimestamp
import android.media.AudioTrack
import android.media.MediaFormat
import android.os.Build
import app.audio.tracks.AudioPipeline.AudioSink
import app.player.events.Logger
import app.video.mapping.MediaType
import app.video.mapping.RunningAverage
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

/**
 * Plays decoded audio buffers through an [AudioTrack].
 */
class AudioRenderer(
    private val mediaFormat: MediaFormat,
    private val encoding: Int,
    private val volume: Float,
    private val timestampEnabled: Boolean ): AudioSink {

    companion object {
        /**
         * Counts renderers so each tag gets its own number.
         */
        private var rendererCount: Int = 1  // Id for multiple renderer

        /**
         * The channel mask used below for 8 channels, and for 7 on NVIDIA "foster" devices.
         */
        private val sevenPointOneChannelMask = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) AudioFormat.CHANNEL_OUT_7POINT1 else AudioFormat.CHANNEL_OUT_7POINT1_SURROUND
    }

    private val tag: String = "AudioRenderer_A${rendererCount++}"
    private val logger: Logger = Logger.create(tag, MediaType.Audio)
    /**
     * Read unclamped; createAudioTrack clamps its own copy to 4000..192000 Hz, while write's
     * timing math uses this value as given.
     */
    private val sampleRate: Int = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
    private val channelCount: Int = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
    private val audioTrack: AudioTrack
    /**
     * Minimum spacing between latency recalibrations in write.
     */
    private val latencyCheckIntervalNs: Long = TimeUnit.SECONDS.toNanos(2)
    private val latencyAverage: RunningAverage = RunningAverage(10, 0, 2)
    /**
     * Latches true at the first buffer whose time has not yet passed; every buffer before that is
     * dropped.
     */
    private var started = false
    /**
     * Microseconds added to the clock in write; starts at the track's reported latency and is
     * replaced only by positive averages.
     */
    private var latencyUs: Int = 0
    /**
     * Frames handed to the track so far, counted as bytes / (channels × 2), and compared with the
     * track's played position to measure latency.
     */
    private var framesWritten: Long = 0
    private var lastLatencyCheckNs: Long = 0

    init {
        this.audioTrack = createAudioTrack()
        setVolume(volume)
    }

    override fun release() {
        // pause and flush are applied only to a track in the initialized state; release runs
        // either way.
        if (audioTrack.state == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause()

            audioTrack.flush()
        }

        audioTrack.release()
    }

    override fun setVolume(volume: Float) {
        audioTrack.setVolume(volume)
    }

    override fun write(buffer: ByteArray?, absolutePts: Long) {
        // A null buffer marks end of stream: the same pause, flush and release as release(), but
        // without its state check.
        if (buffer == null) {
            audioTrack.pause()
            audioTrack.flush()
            audioTrack.release()
        } else {
            val size = buffer.size
            // Buffer duration in µs, taking 2 bytes per sample. At 48000 Hz stereo the bytes per
            // ms are 2*2*48000/1000 = 192, so a 4096-byte buffer gives 4096/192*1000 ≈ 21333 µs.
            // The divisor uses integer division, so 44100 Hz stereo gives 176 rather than 176.4.
            val timestampDelta =
                (size.toDouble() / (channelCount * 2 * sampleRate / 1000) * 1000).toInt()

            // Only 16-bit PCM adds the buffer's own duration to the window; other encodings add
            // nothing.
            val articulationDelayUs = if (encoding == AudioFormat.ENCODING_PCM_16BIT)
                timestampDelta else 0

            // Earliest presentation time in µs that is still played: now plus measured latency
            // plus the articulation delay.
            val presentationBucketStart = (System.nanoTime() / 1000
                    + latencyUs + articulationDelayUs
                    )

            if (!started) {
                started = absolutePts >= presentationBucketStart
            }

            // Buffers before the window are dropped. Otherwise the thread sleeps the lead time in
            // ms, so the write lands when the buffer is due. For example, a pts 50000 µs past the
            // window start sleeps 50 ms.
            if (started && absolutePts >= presentationBucketStart) {
                Thread.sleep((absolutePts - presentationBucketStart) / 1000)
                var sent =
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            audioTrack.write(
                                buffer, 0, buffer.size,
                                AudioTrack.WRITE_NON_BLOCKING
                            )

                        } else {
                            audioTrack.write(buffer, 0, buffer.size)
                        }
                    } else {
                        audioTrack.write(buffer, 0, buffer.size)
                    }
                // A partial non-blocking write is finished with a blocking write of the rest. A
                // negative result, which is an error code, skips this step.
                if (sent >= 0 && sent < size) {
                    val buffered = audioTrack.write(buffer, sent, size - sent)

                    logger.debug(tag, "Performing blocking write. " +
                            "Sent $sent of total ${size} bytes, ret $buffered")

                    if (buffered >= 0) {
                        sent += buffered
                        if (sent != size)
                            logger.warn(tag, "Failed to write all bytes in blocking call $sent out of $size, ret $buffered")

                    } else {
                        logger.warn(tag,
                            "Error when writing remaining bytes using blocking call:" +
                                    " $buffered ($sent of $size)")
                    }
                }
                // Counts whole frames: 4096 bytes in stereo adds 1024.
                framesWritten += (sent / (channelCount * 2)).toLong()

                // Latency calibration code
                if (timestampEnabled && (lastLatencyCheckNs + latencyCheckIntervalNs)
                    < System.nanoTime()
                ) {
                    var newLatencyUs = 0

                    if (encoding == AudioFormat.ENCODING_PCM_16BIT) {
                        val timestamp: AudioTimestamp = AudioTimestamp()

                        // getTimestamp returns false until the track can report a position; the
                        // measurement is then skipped and retried after the next interval.
                        if (audioTrack.getTimestamp(timestamp)) {
                            val nowNs = System.nanoTime()
                            // Age of the timestamp in µs, used only in the log line.
                            val timestampDeltaUs = TimeUnit.NANOSECONDS.toMicros((nowNs - timestamp.nanoTime)).toInt()

                            // frameIndexDelta counts frames written but not yet presented. It is
                            // converted to µs as 1000000 * delta / sampleRate, so 4800 frames at
                            // 48000 Hz give 100000 µs.
                            if (timestamp.framePosition != 0L && framesWritten <= Int.MAX_VALUE) {
                                val frameIndexDelta = framesWritten - timestamp.framePosition
                                val frameTimeDeltaUs = (1000000000L * frameIndexDelta / sampleRate / 1000).toInt()
                                latencyAverage.update(frameTimeDeltaUs)

                                logger.info(tag, "Latency: $frameTimeDeltaUs frameIndexDelta: " +
                                        "$frameIndexDelta frameTimeDelta: $frameTimeDeltaUs timeDelta: $timestampDeltaUs")

                                newLatencyUs = latencyAverage.average.toInt()
                            }
                        }
                    }

                    // Zero means nothing was measured this round (not PCM16, no timestamp, or a
                    // zero frame position), so the previous latency is kept; negative averages are
                    // ignored too.
                    if (newLatencyUs > 0) {
                        logger.info(tag, "New audio latency: $newLatencyUs")
                        latencyUs = newLatencyUs
                    }

                    // Set whether or not a measurement was taken, so a failed check also waits the
                    // full interval.
                    lastLatencyCheckNs = System.nanoTime()
                }
            }
        }
    }

    override fun play() {
        audioTrack.play()
    }

    /**
     * Builds a stream-mode track that matches the format's sample rate and channel layout, with
     * twice the minimum buffer, and seeds latency from the track. Throws for unsupported channel
     * counts, an unsupported configuration or a track that failed to initialize.
     */
    fun createAudioTrack(): AudioTrack {
        logger.verbose(tag, "getAudioTrack from format: $mediaFormat")

        var minSR = 4000
        var maxSR = 192000
        val sr = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val sampleRate: Int

        // Clamped into 4000..192000 Hz, so 2000 becomes 4000 and 384000 becomes 192000.
        sampleRate = if (sr < minSR) minSR else if (sr > maxSR) maxSR else sr

        var audioChannelsNumber: Int = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        // Maps 1 to 8 channels to an output mask. The odd counts 3, 5 and 7 add a center channel
        // to the 2, 4 and 6 channel layouts. Any other count throws.
        var deviceChannelsNumber = when (audioChannelsNumber) {
            1 -> AudioFormat.CHANNEL_OUT_MONO
            2 -> AudioFormat.CHANNEL_OUT_STEREO
            3 -> AudioFormat.CHANNEL_OUT_STEREO or AudioFormat.CHANNEL_OUT_FRONT_CENTER
            4 -> AudioFormat.CHANNEL_OUT_QUAD
            5 -> AudioFormat.CHANNEL_OUT_QUAD or AudioFormat.CHANNEL_OUT_FRONT_CENTER
            6 -> AudioFormat.CHANNEL_OUT_5POINT1
            7 -> AudioFormat.CHANNEL_OUT_5POINT1 or AudioFormat.CHANNEL_OUT_BACK_CENTER
            8 -> sevenPointOneChannelMask
            else -> throw RuntimeException(
                audioChannelsNumber.toString() + " audio channels in one track not yet implemented."
            )
        }

        // Channel mask override for NVIDIA "foster" devices up to Android M
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M &&
            "foster" == Build.DEVICE &&
            "NVIDIA" == Build.MANUFACTURER
        ) {
            // On the matched device, 3 and 5 channels open as 5.1 and 7 as 7.1; other counts keep
            // the mask chosen above.
            when (audioChannelsNumber) {
                3 -> deviceChannelsNumber = AudioFormat.CHANNEL_OUT_5POINT1
                5 -> deviceChannelsNumber = AudioFormat.CHANNEL_OUT_5POINT1
                7 -> deviceChannelsNumber = sevenPointOneChannelMask
            }
        }

        // getMinBufferSize returns a negative error code when the rate, mask and encoding
        // combination is not supported, which leads to the exception below.
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate,
            deviceChannelsNumber, encoding)

        if (bufferSize >= 0) {
            val audioAttributes = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
            val format =
                AudioFormat.Builder()
                    .setChannelMask(deviceChannelsNumber)
                    .setEncoding(encoding)
                    .setSampleRate(sampleRate)
                    .build()

            // Twice the minimum buffer size
            val track = AudioTrack(audioAttributes, format,
                bufferSize * 2,
                AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE)

            track.attachAuxEffect(-1)

            if (track.state != AudioTrack.STATE_INITIALIZED) {
                throw RuntimeException("AudioTrack has wrong state: " + track.state)
            }

            try {
                // getLatency is looked up by reflection. Its result is taken as ms and scaled to
                // µs, so 40 becomes 40000, which also seeds latencyAverage. Any failure is logged
                // and leaves latencyUs at 0.
                val getLatency: Method = AudioTrack::class.java.getMethod("getLatency")

                latencyUs = (getLatency.invoke(track) as Int) * 1000

                latencyAverage.update(latencyUs)

                logger.info(tag, "getLatency: $latencyUs")

            } catch (ignored: Exception) {
                ignored.printStackTrace()

                logger.warn(tag, "getLatency reflexion exception ${ignored.message}")
            }
            return track

        } else {
            throw RuntimeException("SampleRate: $sampleRate not supported!")
        }
    }
}

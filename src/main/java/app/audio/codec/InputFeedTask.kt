/*
 * Called on each pass of a decoder loop thread, moving at most one item from the decoder's
 * inputQueue into a free MediaCodec input buffer.
 */
package app.audio.codec

import android.media.MediaCodec

/**
 * Feeds queued input data into the decoder's MediaCodec.
 */
class InputFeedTask(private val decoder: AudioDecoder): AudioDecoder.DecoderTask {

    override fun run() {
        val isQueueEmpty: Boolean

        synchronized(decoder.inputQueue) { isQueueEmpty = decoder.inputQueue.queue.isEmpty() }

        if (!isQueueEmpty) {
            try {
                // A timeout of 0 makes this non-blocking. A negative id means no buffer is free,
                // and the item stays queued for the next run because it is polled only after a
                // buffer is obtained.
                val inputBufId = decoder.mediaCodec.dequeueInputBuffer(0)

                if (inputBufId >= 0) {
                    val data: AudioData

                    synchronized(decoder.inputQueue) { data = decoder.inputQueue.queue.poll()!! }

                    if (data.format == AudioDataType.COMPRESSED_DATA) {
                        val buffer = decoder.mediaCodec.getInputBuffer(inputBufId)
                        // Data is copied in at the buffer's current position, and that position is
                        // passed to queueInputBuffer as the offset.
                        val offset = buffer?.position() ?: 0
                        buffer?.put(data.buffer!!)

                        decoder.mediaCodec.queueInputBuffer(
                            inputBufId, offset,
                            data.buffer!!.size, data.presentationTimeUs, 0
                        )

                    } else if (data.format == AudioDataType.END_OF_STREAM) {
                        // The end-of-stream marker becomes an empty input buffer carrying the
                        // codec's end-of-stream flag.
                        decoder.mediaCodec.queueInputBuffer(
                            inputBufId, 0,
                            0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                    }
                }
            } catch (e: IllegalStateException) {
                // MediaCodec throws this when it is not in the executing state; the flag is
                // reported by hasDecoderError and cleared by restart.
                decoder.decoderError.set(true)
                decoder.logger.error(
                    decoder.tag,
                    "decoder not in the executing state, shouldn't happen"
                )
            }
        }
    }
}

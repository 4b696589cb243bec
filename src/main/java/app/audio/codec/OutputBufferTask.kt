/*
 * Called on each pass of a decoder loop thread. It takes at most one decoded buffer from the
 * MediaCodec, copies its bytes into outputQueue, and ends its own loop once the codec reports end
 * of stream.
 */
package app.audio.codec

import android.media.MediaCodec

/**
 * Moves decoded output from the decoder's MediaCodec into the output queue.
 */
class OutputBufferTask(private val decoder: AudioDecoder): AudioDecoder.DecoderTask {
    /**
     * Reused on every run; dequeueOutputBuffer fills it with the offset, size, timestamp and flags
     * of the returned buffer.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    override fun run() {
        try {
            // A timeout of 0 returns at once. Negative ids are status codes, and of these only a
            // format change is handled.
            val outputBufId = decoder.mediaCodec.dequeueOutputBuffer(bufferInfo, 0)

            if (outputBufId >= 0) {
                val buffer = decoder.mediaCodec.getOutputBuffer(outputBufId)

                buffer?.position(bufferInfo.offset)

                // The bytes are copied out before releaseOutputBuffer, since the codec may reuse
                // the buffer once it is released; false means the buffer is not rendered to a
                // surface.
                val bufArray = ByteArray(bufferInfo.size)

                buffer?.get(bufArray)

                decoder.mediaCodec.releaseOutputBuffer(outputBufId, false)

                synchronized(decoder.outputQueue) {
                    decoder.outputQueue.queue.offer(
                        AudioData(
                            AudioDataType.DECODED_DATA, bufArray,
                            bufferInfo.presentationTimeUs
                        )
                    )
                }
            } else if (outputBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                val outputFormat = decoder.mediaCodec.outputFormat
                decoder.logger.info(decoder.tag, "outputFormat: $outputFormat")
            }

            // An end-of-stream flag queues a marker for OutputQueueTask and throws
            // InterruptedException, which startThread's loop catches to end this thread.
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                synchronized(decoder.outputQueue) {
                    decoder.outputQueue.queue.offer(
                        AudioData(AudioDataType.END_OF_STREAM, null, 0)
                    )
                }
                throw InterruptedException()
            }

        } catch (e: IllegalStateException) {
            // Flags the error for hasDecoderError; restart reconfigures the codec and clears it.
            decoder.logger.error(
                decoder.tag,
                "decoder not in the executing state, shouldn't happen"
            )
            decoder.decoderError.set(true)
        }
    }
}

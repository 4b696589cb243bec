/*
 * One unit in the decoder queues: a kind, optional bytes (null for end-of-stream markers) and a
 * presentation time.
 */
package app.audio.codec

data class AudioData(
    val format: AudioDataType,
    val buffer: ByteArray?,
    val presentationTimeUs: Long
)

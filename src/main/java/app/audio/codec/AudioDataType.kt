package app.audio.codec

/**
 * What an [AudioData] unit carries.
 */
enum class AudioDataType {
    /** Encoded samples on their way into the decoder. */
    COMPRESSED_DATA,

    /** PCM from the decoder on its way to the sink. */
    DECODED_DATA,

    /** No more data follows. */
    END_OF_STREAM
}

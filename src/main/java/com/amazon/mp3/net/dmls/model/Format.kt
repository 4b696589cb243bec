package com.amazon.mp3.net.dmls.model

/**
 * Representation of the Format
 */
enum class Format {
    /**
     * New values may need matching handling wherever Format is mapped.
     */
    UNENCRYPTED_MP3,
    UNENCRYPTED_AAC,
    UNENCRYPTED_OPUS_FLAC,
    UNENCRYPTED_FLAC,
    ENCRYPTED_OPUS_FLAC
}

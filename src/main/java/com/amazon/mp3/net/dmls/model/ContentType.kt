package com.amazon.mp3.net.dmls.model

/**
 * Representation of the Dmls ContentType
 */
enum class ContentType {
    /**
     * New values may need matching handling wherever ContentType is mapped.
     */
    STD_RES,
    HI_FI,
    HI_RES,
    THREE_DIMENSIONAL,
    REAL_AUDIO_360,
    REAL_AUDIO_360_MHM1
}

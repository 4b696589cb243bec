package com.amazon.mp3.net.dmls.model

/**
 * Representation of the Protocol
 */
enum class Protocol {
    /**
     * New values may need matching handling wherever Protocol is mapped.
     */
    HLS,
    PROGRESSIVE,
    DASH
}

package com.amazon.avod.content.smoothstream.quality

/**
 * Told when the high frame rate quality caps (bitrate and resolution per codec) have changed, so that it can read
 * the new caps.
 */
interface QualityCappingUpdateListener {
    /**
     * Carries no caps; the listener reads the current ones itself.
     */
    fun update()
}

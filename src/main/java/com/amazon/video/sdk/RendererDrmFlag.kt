package com.amazon.video.sdk

/**
 * Checks on Renderer DRM flags.
 */
object RendererDrmFlag {
    // Bit 0x1 must be set and bit 0x2 must be clear.
    fun widevine(rendererFlags: Int): Boolean {
        // Zero only when bit 0x1 is set; for example 0x11 gives 0 and 0x10 gives 1.
        val nWidevineDrmFlag = rendererFlags and 1 xor 1
        return nWidevineDrmFlag == 0 && rendererFlags and 2 != 2
    }

    // Bit 0x10 must be set in addition to the widevine bits.
    fun mediaCodecWidevine(rendererFlags: Int): Boolean {
        val nMediaCodecDrmFlag = rendererFlags and 0x10 == 0x10
        return nMediaCodecDrmFlag && widevine(rendererFlags)
    }

    // The flags must be exactly 0x10.
    fun mediaCodecNoDrmOverride(rendererFlags: Int): Boolean {
        // Zero only for exactly 0x10; 0x11 gives 0x01 and is rejected.
        val nNoDrmOverrideFlag = rendererFlags xor 0x10
        return nNoDrmOverrideFlag == 0
    }

    // The flags must be exactly 0x16.
    fun mediaCodecSoftwarePlayReady(rendererFlags: Int): Boolean {
        val nPlayReadyDrmFlag = rendererFlags xor 0x16
        // Bits 0x10, 0x4 and 0x2 must be set and nothing else; bit 0x2 set means widevine() is
        // false for this value.
        return nPlayReadyDrmFlag == 0
    }
}

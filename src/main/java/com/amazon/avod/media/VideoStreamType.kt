package com.amazon.avod.media

/**
 * Video codecs of manifest video streams, keyed by the FourCC the player uses for them internally.
 */
enum class VideoStreamType(val fourCC: String) {
    H264("H264"),
    /**
     * The FourCC differs from the constant name here, so look streams up by fourCC, not name().
     */
    H265("HVC1"),
    DVHE("DVHE"),
    AV01("AV01");
}

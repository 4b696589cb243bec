package com.valvovik.sye.syeClient.audio

/** Audio codecs of a Sye stream; value is the code used on the wire and in JSON. */
enum class SyeAudioCodec(val value: Int) {
    /**
     * These numbers are the wire and JSON codes, so changing one breaks decoding.
     */
    Undefined(0),
    AAC(1),
    EC3(2),
    AC3(3)
}

package com.valvovik.sye.syeClient.audio

/** Audio codec profiles of a Sye stream; EC3_Atmos tells Atmos EC3 apart from plain EC3. */
enum class SyeAudioCodecProfile(val value: Int) {
    /**
     * These are fixed wire codes; EC3 is 3 here but 2 in SyeAudioCodec.
     */
    Undefined(0),
    AAC_LC(1),
    EC3_Atmos(2),
    EC3(3)
}

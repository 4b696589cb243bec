package com.valvovik.sye.syeClient.audio

/** The audio track the player should prefer: language, codec and channel count. */
interface ISyeAudioPreferences {
    var language: String
    var codec: SyeAudioCodec
    /**
     * A count of channels, for example 2 for stereo or 6 for 5.1.
     */
    var channels: Int
}

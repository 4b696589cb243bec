package com.valvovik.sye.syeClient.video

/**
 * Which video tracks the player listens to.
 */
interface ISyeVideoPreferences {
    var trackSelection: TrackSelection

    /**
     * value is the code sent to the engine, and fromValue must stay its exact inverse.
     */
    enum class TrackSelection(val value: Int) {
        /** Every bitrate the channel offers. */
        All(0),
        /** Only the tracks of the adaptive bitrate ladder. */
        AdaptiveOnly(1),
        /** The track made for the best frame rate. */
        MaximumFrameRate(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): TrackSelection =
                values().firstOrNull { it.value == value }
                    ?: throw IllegalArgumentException("No TrackSelection with value $value")
        }
    }
}

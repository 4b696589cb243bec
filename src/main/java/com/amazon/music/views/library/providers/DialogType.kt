package com.amazon.music.views.library.providers

/**
 * Used to state what type of dialog need to be shown in the UI
 */
enum class DialogType(private val value: String) {
    /**
     * Each constant carries a string equal to its own name.
     */
    NO_NETWORK("NO_NETWORK"),
    STREAM_UNAVAILABLE("STREAM_UNAVAILABLE");

    companion object
}

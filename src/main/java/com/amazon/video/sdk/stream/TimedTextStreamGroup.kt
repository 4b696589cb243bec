package com.amazon.video.sdk.stream

/**
 * Caption visibility is a toggle kept apart from which stream is active.
 */
interface TimedTextStreamGroup : StreamGroup<TimedTextStream> {
    /**
     * Checks if closed captions are showing or not.
     *
     * @return True if closed captions are showing else false.
     */
    fun isShowingCaptions(): Boolean

    /**
     * Shows or hides closed captions.
     *
     * @param value set it to true if closed captions are to be shown else set it to false.
     */
    fun showCaptions(value: Boolean)
}

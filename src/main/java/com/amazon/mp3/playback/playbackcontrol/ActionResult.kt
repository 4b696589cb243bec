/*
 * Result of a validated skip: done, rejected, or rejected with upsell.
 */
package com.amazon.mp3.playback.playbackcontrol

enum class ActionResult {
    OK,
    REJECTED,
    REJECTED_SHOULD_UPSELL
}

package com.amazon.mp3.view.stage

/**
 * Different types of icons to show initially on stage
 */
enum class StageBottomIconType{
    /**
     * Declaration order fixes each ordinal, so reordering changes any ordinal-based logic.
     */
    OVERFLOW,
    CASTING,
    SHARE,
    PLAY_QUEUE,
    ALEXA,
    CLOSED_CAPTIONS,
    EXPAND_CONTRACT
}

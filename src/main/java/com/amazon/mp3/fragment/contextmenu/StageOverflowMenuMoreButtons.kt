package com.amazon.mp3.fragment.contextmenu

/**
 * More buttons of the stage overflow menu
 */
enum class StageOverflowMenuMoreButtons {
    /**
     * Order follows the declaration order, so ordinal values change if entries are reordered.
     */
    SHUFFLE,
    REPEAT,
    DOWNLOAD,
    STATION,
    DISLIKE
}

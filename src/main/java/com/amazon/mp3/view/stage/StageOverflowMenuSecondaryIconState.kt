/*
 * Names the secondary icon shown on the stage overflow menu.
 */
package com.amazon.mp3.view.stage

enum class StageOverflowMenuSecondaryIconState {
    REPEAT_ALL,
    REPEAT_ONE,
    SHUFFLE,
    NONE
}

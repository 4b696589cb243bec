/*
 * Mutable holder for the overflow menu's secondary icon state, NONE by default.
 */
package com.amazon.mp3.view.stage

data class StageOverflowMenuSecondaryIconStateProvider(
    var stageOverflowMenuSecondaryIconState: StageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.NONE
)

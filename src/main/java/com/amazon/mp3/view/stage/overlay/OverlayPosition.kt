package com.amazon.mp3.view.stage.overlay

import androidx.constraintlayout.widget.ConstraintSet

sealed class OverlayPosition {

    /**
     * Indicates the overlay is to be pinned to the top of its parent. This
     * just adds a top margin to the parent view.
     */
    object Top: OverlayPosition()

    /**
     * Applies a custom constraint set to the parent view
     */
    class Custom protected constructor() : OverlayPosition() {
        var constraintSet: ConstraintSet? = null
            private set
    }
}

package com.amazon.mp3.view.stage.overlay

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Represents an overlay where the overlay ultimately resolves to an android view that has
 * been created in some fashion or another with an associated overlay position (used for
 * determining how to position the overlay) or a fragment that will not be wrapped with other
 * view objects (only a layout).
 */
sealed class OverlayViewType(val overlayType: OverlayType) {

    /**
     * Represents an overlay where a view is created and then a parent fragment is
     * created with the view and the position applied to the view
     *
     * @property view android view for the overlay
     * @property overlayPosition position to apply to the fragment that will wrap this view
     */
    class ViewOverlay(val view: View, val overlayPosition: OverlayPosition, overlayType: OverlayType) :
        OverlayViewType(overlayType)

    /**
     * Represents an overlay that has already been instantiated as a Fragment
     * @property fragment The fragment backing the overlay.
     */
    class FragmentOverlay(val fragment: Fragment, overlayType: OverlayType) : OverlayViewType(overlayType)
}

package com.amazon.mp3.view.stage.overlay

import androidx.fragment.app.Fragment

/**
 * Owns the fragment for one overlay type. The fragment is fixed at construction and can only be
 * reassigned inside this class.
 */
class OverlayContainer(val overlayViewType: OverlayViewType) {

    /**
     * Creates an overlay fragment based on the sealed class passed in.
     * Notice that ViewOverlays are created from an OverlayFragment, while other overlays are passed in.
     */
    var overlayFragment: Fragment = when (overlayViewType) {
        is OverlayViewType.ViewOverlay -> OverlayFragment().apply {
            // This must run before the fragment's view is created. Otherwise onCreateView returns
            // only the bare layout.
            initWith(overlayViewType.view, overlayViewType.overlayPosition)
        }
        is OverlayViewType.FragmentOverlay -> overlayViewType.fragment
    }
        private set
}

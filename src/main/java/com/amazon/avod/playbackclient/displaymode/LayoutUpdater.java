package com.amazon.avod.playbackclient.displaymode;

import android.view.View;

/**
 * A layout change listener that calls {@link #update()} when the view it listens to changes its bounds
 * (and not when a layout pass leaves them as they were).
 */
public abstract class LayoutUpdater implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom,
            final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // This listener can be called by a layout pass that leaves the bounds as they were.
        // Skipping those calls keeps update() from running on every pass.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    /**
     * Applies the new layout.
     */
    protected abstract void update();
}

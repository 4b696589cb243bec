package com.amazon.mp3.card.prime;

import android.view.View;

/**
 * Interface to be implemented by fragments to allow their views to listen to long press and
 * display a context menu.
 */
public interface ContextMenuSupportingFragment {

    /**
     * Gives the handler that builds and answers the context menu for the long-pressed view.
     */
    public void openContextMenuForView(ContextMenuHandler handler, View view);
}

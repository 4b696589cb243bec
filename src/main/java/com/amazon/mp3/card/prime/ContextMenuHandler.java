package com.amazon.mp3.card.prime;

import android.view.ContextMenu;
import android.view.MenuItem;

/**
 * This provides a set of callbacks to be added to a fragment
 */
public interface ContextMenuHandler {
    /**
     * pageType is passed to both callbacks so the handler can tell which page the menu belongs to.
     */
    public void onCreateContextMenu(final ContextMenu menu, final String pageType);
    public boolean onContextMenuItemSelected(final MenuItem item, final String pageType);
}

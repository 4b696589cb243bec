package com.amazon.mp3.fragment.headerbar;

import com.amazon.mp3.actionbar.ActionBarProvider;

/**
 * Interface for fragment delegating {@link ActionBarProvider}
 */
public interface OverflowMenuReceiver {
    /**
     * Called by the host to hand over the provider this receiver should use for its overflow menu.
     */
    void setActionBarProvider(ActionBarProvider provider);
}

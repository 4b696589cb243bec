package com.amazon.mp3.bottomnavbar;

import androidx.fragment.app.Fragment;

/**
 * Listener of UI changes
 */
public interface BottomBarUIListener {

    /**
     * Called when a new fragment is shown
     * @param fragment The new shown fragment
     */
    void onFragmentShown(final Fragment fragment);
}

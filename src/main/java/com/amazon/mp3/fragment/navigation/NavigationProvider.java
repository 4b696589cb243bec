package com.amazon.mp3.fragment.navigation;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.activity.navigation.FragmentController;

/**
 * Implemented by the host that swaps screen fragments and exposes its FragmentController.
 */
public interface NavigationProvider {
    /**
     * Change the screen fragment.
     *
     * @param fragment            the fragment to change to
     * @param addToBackStack      whether you want to add fragment to back stack
     * @param setUserInitiated    whether user initiated
     * @param shouldSuppressHomeTab whether the home tab should be suppressed
     */
    void changeScreenFragment(Fragment fragment, boolean addToBackStack, boolean setUserInitiated, boolean shouldSuppressHomeTab);

    /**
     * Return the parent activity's instance of FragmentController.
     */
    FragmentController getFragmentController();
}

package com.amazon.mp3.activity.navigation;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the loaders that turn a navigation request (an intent naming a screen, or a menu/tab id)
 * into a screen fragment. Each loader answers for its own section (library, Prime, store, ...)
 * and returns false for a request it does not handle, so the {@link FragmentController} can ask
 * the next one.
 */
public abstract class FragmentLoader {
    /**
     * Taken from the concrete subclass, so each loader logs under its own class name.
     */
    protected final String mTag = getClass().getSimpleName();
    protected final FragmentActivity mFragmentActivity;
    protected final FragmentController mFragmentController;

    /**
     * @param activity   The activity hosting the screens
     * @param controller Controller that swaps the screen fragments
     */
    public FragmentLoader(FragmentActivity activity, FragmentController controller) {
        mFragmentActivity = activity;
        mFragmentController = controller;
    }

    /**
     * The same activity the controller was built with.
     */
    protected FragmentActivity getActivity() {
        return mFragmentActivity;
    }

    /**
     * Opens the screen the intent names.
     *
     * @return true if this loader handled the intent
     */
    public abstract boolean navigateFromIntent(Intent intent);

    /**
     * Opens the screen of a menu or bottom bar item.
     *
     * @return true if this loader handled the id
     */
    public abstract boolean navigateFromMenu(int menuId);
}

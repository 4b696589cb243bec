package com.amazon.music.explore.providers;

import android.content.Context;

/**
 * Gives the explicit filter state and a dialog to change it, reporting the result through the
 * callback.
 */
public interface ExplicitFilterProvider {
    boolean isExplicitContentFiltered();
    void openBlockingExplicitFilterDialog(final Context context, final ExplicitFilterDialogCallback callback);
    void openBlockingExplicitFilterDialog(final Context context, final ExplicitFilterDialogCallback callback, final String title, final String message);


    interface ExplicitFilterDialogCallback {

        /**
         * Called after the explicit content filter is disabled.
         */
        void onDisabled();

        /**
         * Called when the explicit content filter is enabled.
         */
        void onEnabled();
    }
}

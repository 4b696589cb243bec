package com.amazon.music.inappmessaging.ui.notification;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A simplified api for displaying a Notification.
 *
 */
public final class Notifications {

    /**
     * Shared by all three dialogs, which read their notification from this argument key.
     */
    static final String KEY = "com.amazon.music.messaging.NOTIFICATION";

    /**
     * Calling this method causes the NotificationDialog to become visible on screen.
     *
     * @param fm     the FragmentManager, often the getSupportFragmentManager() method in your Activity.
     * @param dialog and instance of your dialog, such as new NotificationDialog() {...}
     * @param data   Notification that contains the data
     * @see NotificationDialog
     */
    public static void show(FragmentManager fm, NotificationDialog dialog, NotificationDialog.Notification data) {
        // Existing arguments are kept and only this key is added or replaced, so data the caller
        // already set survives.
        Bundle arguments = dialog.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable(KEY, data);
        dialog.setArguments(arguments);
        // The tag is fixed, so all dialogs shown this way share it in the FragmentManager.
        dialog.show(fm, "NotificationDialog");
    }

    /**
     * Calling this method causes the FullscreenNotificationDialog to become visible on screen.
     *
     * @param fm     the FragmentManager, often the getSupportFragmentManager() method in your Activity.
     * @param dialog and instance of your dialog, such as new FullscreenNotificationDialog() {...}
     * @param data   Notification that contains the data
     * @see FullscreenNotificationDialog
     */
    public static void show(FragmentManager fm, FullscreenNotificationDialog dialog, FullscreenNotificationDialog.Notification data) {
        Bundle arguments = dialog.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable(KEY, data);
        // Set before show so the dialog is created with a full-screen theme without an action bar.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_NoActionBar);
        dialog.setArguments(arguments);
        // Each dialog type uses its own tag, so lookups by tag can tell them apart.
        dialog.show(fm, "NotificationFullScreenDialog");
    }

    /**
     * Calling this method causes the HtmlNotificationDialog to become visible on screen.
     *
     * @param fm     the FragmentManager, often the getSupportFragmentManager() method in your Activity.
     * @param dialog and instance of your dialog, such as new HtmlNotificationDialog() {...}
     * @param data   Notification that contains the data
     * @see HtmlNotificationDialog
     */
    public static void show(FragmentManager fm, HtmlNotificationDialog dialog, HtmlNotificationDialog.Notification data) {
        Bundle arguments = dialog.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The dialog reads this key in onCreate and rejects a null value there.
        arguments.putSerializable(KEY, data);
        dialog.setArguments(arguments);
        dialog.show(fm, "HtmlNotificationDialog");
    }

}

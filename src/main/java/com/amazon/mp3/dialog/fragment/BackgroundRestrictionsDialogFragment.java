/*
 * Shows an alert about background restrictions. Its positive button opens the system app details
 * settings screen for this package so the user can lift them, and its negative button only closes
 * the dialog. The dialog is built fresh in onCreateDialog from string resources, so there are no
 * arguments or saved state to restore.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

/**
 * Dialog with explanation of how to fix app if it is restricted from background.
 */
public class BackgroundRestrictionsDialogFragment extends DialogFragment {

    public static final String TAG = "BackgroundRestrictionsDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Held in a final local so the anonymous click listener can use it later to start the
        // settings activity.
        final Context context = getContext();

        AlertDialog.Builder builder = new AccessibilityFocusDialogBuilder(context);
        builder.setTitle(R.string.dmusic_background_restrictions_title);
        builder.setMessage(R.string.dmusic_background_restrictions_message);
        builder.setPositiveButton(R.string.dmusic_background_restrictions_turn_off,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.info(TAG, "Launching App Info to assist in turning the battery restrictions off.");
                        // The URI is "package:" followed by this app's own package name, which
                        // tells the settings action whose details screen to open.
                        context.startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                });
        // A null listener means the button only dismisses the dialog.
        builder.setNegativeButton(R.string.dmusic_background_restrictions_ignore, null);
        return builder.create();
    }
}

package com.amazon.mp3.dialog.fragment;

import android.content.DialogInterface;

/**
 * Activities implement this to receive negative button clicks from their dialog fragments.
 */
public interface DialogFragmentListener {
    /**
     * Called when a DialogFragment negative button is pressed.
     * This can be used to pass the event to the parent Activity.
     */
    public void onNegativeButtonClicked(DialogInterface dialog);
}

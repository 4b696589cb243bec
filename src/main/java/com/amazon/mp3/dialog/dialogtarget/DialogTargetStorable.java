package com.amazon.mp3.dialog.dialogtarget;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Stores sufficient information to reconstruct a
 * {@link DialogFragment}
 */
public interface DialogTargetStorable {
    /**
     * All subclasses should implement this to return a new instance of
     * their own dialog.
     *
     * @param arguments arguments for the new dialog
     * @return new instance of the subclass's dialog
     */
    DialogFragment getInstance(Bundle arguments);
}

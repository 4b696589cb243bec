package com.amazon.mp3.dialog.dialogtarget;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * This class provides the methods needed for storing and retrieving
 * dialog fragments that can be persisted across activities or processes.
 */
public abstract class DialogTarget implements Serializable {

    /**
     * Key under which a DialogTarget is stored in a Bundle or Intent; changing it breaks reading
     * targets written under the old value.
     */
    public static final String BUNDLE_KEY = "com.amazon.mp3.dialog.dialogtarget.DialogTarget";

    /**
     * Gets the stored dialog fragment.
     *
     * Make sure to implement {@link com.amazon.mp3.dialog.fragment.DialogFragmentListener} to pass additional
     * events back to the Activity or use the methods in the dialogTarget class to pass those events.
     *
     * @return The built {@link DialogFragment}
     * @throws GetDialogFragmentException wraps thrown reflective or lookup exceptions.
     */
    public abstract DialogFragment getDialogFragment() throws GetDialogFragmentException;

    /**
     * Wraps any exceptions that could be thrown when retrieving a dialog
     */
    public static class GetDialogFragmentException extends Exception {
        /**
         * Wraps any exceptions that could be thrown when retrieving a dialog
         * @param message a reason for the exception
         * @param cause the wrapped exception
         */
        public GetDialogFragmentException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}

/*
 * Pairs a button label with the click listener to run for it, for use by the error dialogs in this
 * package.
 */
package com.amazon.mp3.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class ErrorDialogButton {

    /**
     * Shared listener that does nothing, used when only a label is given so that
     * getOnClickListener still returns a callable listener.
     */
    private static final DialogInterface.OnClickListener NOOP_ONCLICK_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            //no-op
        }
    };

    private final DialogInterface.OnClickListener mOnClickListener;
    private final String mText;

    public ErrorDialogButton(Context context, int stringResource, DialogInterface.OnClickListener listener) {
        // The string resource is resolved once here, so the button keeps plain text from then on.
        this(context.getString(stringResource), listener);
    }

    public ErrorDialogButton(String text) {
        this(text, NOOP_ONCLICK_LISTENER);
    }

    public ErrorDialogButton(String text, DialogInterface.OnClickListener onClickListener) {
        mText = text;
        mOnClickListener = onClickListener;
    }

    public DialogInterface.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public String getTitle() {
        return mText;
    }
}

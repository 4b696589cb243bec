/*
 * Single-button error dialog, built once in the constructor from the title, the message and an
 * ErrorDialogButton. Cancelling it runs the same listener as the button, so the follow-up action
 * happens whichever way the user leaves.
 */
package com.amazon.mp3.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mp3.util.BauhausDialogBuilder;

public class OneButtonErrorDialog extends AbstractButtonErrorDialog {

    private final ErrorDialogButton mPositiveButton;
    private final Dialog mDialog;
    /**
     * Field initializers run after the superclass constructor and before this constructor's body,
     * so this listener already exists when build attaches it. The listener passes BUTTON_NEGATIVE
     * as which, so the button's handler receives a different which value on cancel than on a tap.
     */
    private final DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            mPositiveButton.getOnClickListener().onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
        }
    };

    public OneButtonErrorDialog(Context context, String title, String message, ErrorDialogButton positiveButton) {
        super(context, title, message);
        mPositiveButton = positiveButton;
        mDialog = build();
    }

    private Dialog build() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        builder.setOnCancelListener(mOnCancelListener);
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        builder.setPositiveButton(mPositiveButton.getTitle(), mPositiveButton.getOnClickListener());
        return builder.create();
    }

    @Override
    protected Dialog getDialog() {
        return mDialog;
    }

}

/*
 * Maps the two low-storage cases to a stock Android alert dialog. create looks up the case's
 * message id through ResourceUtil. It then builds a non-cancelable dialog with the shared
 * low-space title and a single neutral OK button wired to the caller's listener.
 */
package com.amazon.mp3.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp4.R;

public enum StorageDialog {
    LOW_STORAGE_WARNING,
    LOW_STORAGE_ERROR;

    public static Dialog create(Context context, DialogInterface.OnClickListener onClickListener,
                                StorageDialog which) {

        int messageID = getMessageID(which);
        // A message id of -1 makes create return null instead of a dialog, so callers must handle
        // a null result.
        if (messageID == -1) {
            return null;
        }

        return createUsingStockAndroid(context, R.string.dmusic_lowspace_error_title,
                messageID, false, onClickListener);
    }

    private static Dialog createUsingStockAndroid(Context context, int titleId,
            int messageID, boolean bCancelable,
            DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(messageID);
        // With cancelable false the back key does not dismiss the dialog, which leaves the OK
        // button as the way to close it.
        builder.setCancelable(bCancelable);

        builder.setNeutralButton(R.string.dmusic_button_ok, onClickListener);

        return builder.create();
    }

    private static int getMessageID(StorageDialog which) {
        if (which.equals(LOW_STORAGE_WARNING)) {
            return ResourceUtil.getLowspaceWarningMessageStringId();
        } else if (which.equals(LOW_STORAGE_ERROR)) {
            return ResourceUtil.getLowspaceErrorMessageStringId();
        }

        return -1;
    }
}

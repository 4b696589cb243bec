/*
 * Base for error dialogs that hold a context, title and message, with subclasses supplying the
 * Dialog itself. show fetches that dialog and shows it only when it is not already showing, so
 * repeated calls do not re-show it.
 */
package com.amazon.mp3.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class AbstractButtonErrorDialog {

    protected final Context mContext;
    protected final String mMessage;
    protected final String mTitle;

    protected AbstractButtonErrorDialog(Context context, String title, String message) {
        mContext = context;
        mTitle = title;
        mMessage = message;
    }

    private static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    protected abstract Dialog getDialog();

    public void show() {
        Dialog dialog = getDialog();
        if (!isShowing(dialog)) {
            dialog.show();
        }
    }

}

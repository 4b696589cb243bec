package com.amazon.mp3.store.html5.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.capability.DevModeCapabilities;
import com.amazon.mp4.R;

import java.lang.ref.WeakReference;

/**
 * Debug-only dialogs; the visibility flag is static, so it is shared by every activity using this
 * class.
 */
final class DebugDialogs {
    private static final DevModeCapabilities sDevModeCapabilities 
         = AmazonApplication.getDevModeCapabilities();
    
    private static boolean sConnectionErrorDialogVisible = false;

    private static WeakReference<AlertDialog> sConnectionErrorDialog;

    private static boolean isConnectionErrorDialogAttached() {
        AlertDialog dlg = sConnectionErrorDialog != null ? sConnectionErrorDialog.get() : null;
        return dlg != null && dlg.getWindow().getDecorView().getParent() != null;
    }
    
    /**
     * Show a dialog reporting a connection error, unless one
     * is already visible.
     * 
     * @param context An instance of the Activity context
     */
    public static void showDebugModeConnectionErrorDialog(Activity context) {
        // Guards against stacking several connection-error dialogs when errors arrive in quick
        // succession.
        if (sConnectionErrorDialogVisible && isConnectionErrorDialogAttached()) {
            return;
        }

        final String title = context.getString(R.string.dmusic_connection_dialog_title);
        final String message = context.getString(R.string.dmusic_connection_dialog_message);

        AlertDialog dlg = new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int sumthin) {
                    // Both dismissal paths must clear the flag, otherwise no further
                    // connection-error dialog could ever appear.
                    sConnectionErrorDialogVisible = false;
                    dlg.dismiss();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {            
                public void onCancel(DialogInterface dlg) {
                    sConnectionErrorDialogVisible = false;
                }
            })
            .create();

        dlg.show();
        // Set from isShowing() after show(), so a dialog that failed to appear does not block
        // later ones.
        sConnectionErrorDialogVisible = dlg.isShowing();
        sConnectionErrorDialog = new WeakReference<AlertDialog>(dlg);
    }

    /**
     * Show a dialog displaying the current URL of the 
     * store webkit engine.
     *
     * Allow the user to copy it to the clipboard or 
     * dismiss the dialog by clicking close.
     * 
     * @param context An instance of the Activity context
     * @param url Current Webkit engine URL
     */
    public static void showUrlDialog(final Activity context, final String url) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(context);
        bldr.setMessage(url);
        // A null listener still closes the dialog when the button is pressed.
        bldr.setPositiveButton("close", null);
        bldr.setNegativeButton("copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the older text-only ClipboardManager from android.text, set with the plain
                // URL string.
                clipboard.setText(url);
                dialog.dismiss();
            }
        });
        bldr.show();
    }
}

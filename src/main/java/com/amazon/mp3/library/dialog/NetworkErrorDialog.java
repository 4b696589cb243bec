package com.amazon.mp3.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp4.R;

/**
 * A utility class used to create network error dialogs.
 */
public class NetworkErrorDialog {
    /**
     * Dialog listener.
     */
    public static interface INetworkErrorDialogHandler {

        /**
         * Callback method for when the retry button in the dialog is pressed.
         */
        public void onRetryConnection();

        /**
         * Callback method for when the user cancels the dialog by pressing the back
         * button or choosing to cancel it.
         */
        public void onConnectionErrorDialogCancel();

        /**
         * Callback method for when the negative button of the store dialog is pressed.
         */
        public void onDialogDismiss();

    }

    // Set while a dialog created by create() has not been dismissed.
    private static boolean sIsShowing = false;

    /**
     * Creates a dialog with retry option, for common web network operations.
     *
     * @param context Context used in the original dialog creation
     * @param callback INetworkErrorDialogHandler called for the network error dialog
     * @return Dialog for network errors
     */
    public static Dialog create(Context context, final INetworkErrorDialogHandler callback) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(context)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Both back-press cancel and the Cancel button report
                    // onConnectionErrorDialogCancel, so handlers cannot tell them apart.
                    callback.onConnectionErrorDialogCancel();
                }

            }).setTitle(R.string.dmusic_no_connection_title)
              .setMessage(ResourceUtil.getNoConnectionStringId())
              .setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                      sIsShowing = false;
                  }
              })
            .setNegativeButton(R.string.dmusic_button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    callback.onConnectionErrorDialogCancel();
                }
            }).setPositiveButton(R.string.dmusic_button_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    callback.onRetryConnection();
                }
            });

        sIsShowing = true;

        return builder.create();
    }

    /**
     * Unlike create(), this variant has no cancel or dismiss listener and does not touch
     * sIsShowing.
     */
    public static Dialog createStoreDialog(Context context, final INetworkErrorDialogHandler callback) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(context)
            .setTitle(R.string.dmusic_no_connection_title)
            .setMessage(ResourceUtil.getNoConnectionStringId())
            .setNegativeButton(R.string.dmusic_store_network_error_dialog_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callback.onDialogDismiss();
                    }
                });
        builder.setPositiveButton(R.string.dmusic_button_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                callback.onRetryConnection();
            }
        });
        return builder.create();
    }

    /**
     * Is a NetworkErrorDialog showing ?
     */
    public static boolean isShowing() {
        return sIsShowing;
    }

}

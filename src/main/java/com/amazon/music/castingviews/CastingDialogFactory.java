package com.amazon.music.castingviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A factory class for producing alert dialogs used for casting.
 */
public class CastingDialogFactory {

    /**
     * @param context The current context
     * @param deviceName The name of the currently connected device
     * @param confirmOrDeny The callback invoked by both dialog buttons
     *
     * @return a {@link android.app.AlertDialog} for remote control of the current device
     */
    public static AlertDialog createRemoteControlDialog(final Context context, String deviceName, DialogInterface.OnClickListener confirmOrDeny){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both buttons share one listener, which tells them apart by the button argument.
        builder.setMessage(context.getString(R.string.casting_remote_control_dialog_text, deviceName))

                .setNegativeButton(R.string.casting_remote_control_dialog_negative_text, confirmOrDeny)
                .setPositiveButton(R.string.casting_remote_control_dialog_positive_text, confirmOrDeny);

        return builder.create();
    }

    /**
     * @param context The current application context
     * @param deviceName The name of the currently connected device
     *
     * @return an {@link AlertDialog} asking to disconnect the current device first
     */
    public static AlertDialog createDisconnectDeviceFirstDialog(final Context context, String deviceName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null listener means OK only dismisses the dialog.
        builder.setMessage(context.getString(R.string.casting_disconnect_first, deviceName))
                .setPositiveButton(R.string.dmusic_ok_button_title, null);

        return builder.create();
    }

}

/*
 * Confirms sign-out in a dialog whose warning text depends on two checks: whether the store
 * capability is on and whether the com.amazon.venezia package is installed. The positive button
 * starts AccountDeregistrationDialogActivity for the owning activity, and the negative button
 * dismisses.
 */
package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp4.R;

public class SignOutConfirmationDialog extends AlertDialog {
    private final Activity mActivity;

    public SignOutConfirmationDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Picks one of four messages. For example, store supported with the package absent gives
     * dmusic_sso_signout_with_store_warning_message.
     */
    private String getSSOWarningMessage() {
        boolean isAppStoreInstalled = isAppStoreInstalled();
        int messageType;
        if(AmazonApplication.getCapabilities().isStoreSupported())
            messageType = isAppStoreInstalled ? R.string.dmusic_sso_signout_with_store_warning_message_with_appstore :
                    R.string.dmusic_sso_signout_with_store_warning_message;
        else
            messageType = isAppStoreInstalled ? R.string.dmusic_sso_signout_warning_message_with_appstore :
                    R.string.dmusic_sso_signout_warning_message;

        return mActivity.getResources().getString(messageType);
    }

    private boolean isAppStoreInstalled() {
        // Installation is inferred from getPackageInfo succeeding; NameNotFoundException means the
        // package is absent.
        PackageManager packageManager = mActivity.getPackageManager();
        try {
            packageManager.getPackageInfo("com.amazon.venezia", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show() {
        // Builds and shows a separate dialog from a Builder. The title and message are fixed when
        // show is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.dmusic_sso_signout_warning_title);
        builder.setMessage(getSSOWarningMessage());
        builder.setNegativeButton(R.string.dmusic_button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setPositiveButton(R.string.dmusic_sign_out, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AccountDeregistrationDialogActivity.start(mActivity);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

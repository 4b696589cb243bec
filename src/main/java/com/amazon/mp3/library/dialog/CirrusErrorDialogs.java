package com.amazon.mp3.library.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.activity.LibraryBaseActivity;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.playback.activity.StreamingNotAuthorizedActivity;
import com.amazon.mp4.R;

/**
 * Shows dialogs for error flags raised elsewhere, and ties a streaming-not-authorized receiver to
 * the activity's resume and pause.
 */
public class CirrusErrorDialogs {
    private static final String TAG = CirrusErrorDialogs.class.getSimpleName();
    private final BaseActivity mActivity;

    public CirrusErrorDialogs(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * This broadcast receiver is used to detect streaming not authorized exceptions quickly.
     */
    private BroadcastReceiver mStreamingNotAuthorizedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StreamingNotAuthorizedActivity.startIfTriggered(mActivity);
        }
    };

    /**
     * Creates the device registration provided from Cirrus and will display the given message.
     */
    @SuppressWarnings("deprecation")
    private Dialog createDeviceRegistrationDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dmusic_cirrus_error_device_registration_title)
                .setMessage(R.string.dmusic_device_registration_exception_message)
        .setPositiveButton(R.string.dmusic_cirrus_error_device_registration_button_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 30031 must match the id passed to showFragmentDialog for this dialog.
                        mActivity.removeFragmentDialog(30031);
                        Uri uri = Uri.parse(AmazonApplication.getConfiguration(mActivity)
                                .getString("device_registration_exception_uri"));
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
        })
        .setNegativeButton(mActivity.getString(R.string.dmusic_button_cancel),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.removeFragmentDialog(30031);
            }
        }).create();
        return dialog;
    }

    /**
     * Creates the invalid payment dialog provided from Cirrus and will display the given message.
     */
    @SuppressWarnings("deprecation")
	private Dialog createInvalidPaymentMethodDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dmusic_cirrus_error_invalid_payment_method_title)
                .setMessage(R.string.dmusic_invalid_payment_method_exception_message)
        .setPositiveButton(R.string.dmusic_cirrus_error_invalid_payment_method_button_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 30030 must match the id passed to showFragmentDialog for this dialog.
                        mActivity.removeFragmentDialog(30030);
                        Uri uri = Uri.parse(AmazonApplication.getConfiguration(mActivity)
                                .getString("invalid_payment_method_exception_uri"));
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
        })
        .setNegativeButton(mActivity.getString(R.string.dmusic_button_cancel),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.removeFragmentDialog(30030);
            }
        }).create();
        return dialog;
    }

    /**
     * Cirrus throws specific exceptions when it comes to call it's APIs. Some of them require an action of the user to
     * start the right way. For this exceptions, we use specific dialogs, which will be initiated here.
     */
    public void checkForErrorsAndShowDialogIfNecessary() {
        // Only these activity types show the dialogs; elsewhere the flags stay set until one of
        // them checks.
        if ((mActivity instanceof LibraryBaseActivity) || (mActivity instanceof MusicHomeActivity)) {
            if (CirrusExceptions.DeviceRegistrationException.hasBeenDetected()) {
                // The flag is cleared before showing, so each detection shows its dialog once.
                // Device registration takes priority, and only one dialog is shown per call.
                CirrusExceptions.DeviceRegistrationException.setDetected(false);
                mActivity.showFragmentDialog(30031,
                        createDeviceRegistrationDialog());
            } else if (CirrusExceptions.InvalidPaymentMethodException.hasBeenDetected()) {
                CirrusExceptions.InvalidPaymentMethodException.setDetected(false);
                mActivity.showFragmentDialog(30030,
                        createInvalidPaymentMethodDialog());
            } else {
                // The result is discarded; this branch shows nothing.
                CirrusExceptions.CloudPlayerHomeChangedException.hasBeenDetected();
            }
        }
    }

    /**
     * Handles 'special' exceptions when the activity resumes.
     */
    public void onResume() {
        // This dialog will make sure that the user is informed about a change in his bluemoon account
        BlueMoonExceptionsUtil.displayBlueMoonExceptionDialog(mActivity);

        // Checked directly as well as by broadcast, since a trigger may have fired while the
        // receiver was unregistered.
        StreamingNotAuthorizedActivity.startIfTriggered(mActivity);
        mActivity.registerReceiver(mStreamingNotAuthorizedReceiver,
                new IntentFilter("com.amazon.mp3.playback.service.ACTION_STREAMING_NOT_AUTHORIZED"));
        checkForErrorsAndShowDialogIfNecessary();
    }

    /**
     * Will perform an action right before the activity is invisible to the user (onPause()).
     */
    public void onPause() {
        BlueMoonExceptionsUtil.dismissBlueMoonExceptionDialog(mActivity);
        // Must pair with the registerReceiver call in onResume; unregistering a receiver that was
        // never registered throws.
        mActivity.unregisterReceiver(mStreamingNotAuthorizedReceiver);
    }

}

/*
 * Tells the user that Prime content has expired. Connectivity is checked once, at creation, to
 * choose between two sets of text and actions. When online, the positive button starts a sync
 * through SyncService and shows a toast. When offline, it opens the system wireless settings
 * instead.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp4.R;

public class PrimeContentExpiredDialogFragment extends DialogFragment {
    public static final String TAG = PrimeContentExpiredDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getActivity();
        final BauhausDialogBuilder builder = new BauhausDialogBuilder(context);
        builder.setTitle(context.getString(R.string.dmusic_prime_content_expiration_dialog_title));

        // Checked only while building the dialog; the message and button stay as chosen even if
        // connectivity changes while it is showing.
        if (ConnectivityUtil.hasAnyInternetConnection()) {
            builder.setMessage(context.getString(R.string.dmusic_prime_content_expiration_dialog_message));

            builder.setPositiveButton( R.string.dmusic_setting_resync_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Uses the activity context captured in onCreateDialog to start the sync, then
                    // confirms with a short toast on the current activity.
                    SyncService.startSync(context, 128);
                    BauhausToastUtils.showTextToast(getActivity(), R.string.dmusic_setting_resync_toast, Toast.LENGTH_SHORT);
                }
            });
        } else {
            builder.setMessage(context.getString(R.string.dmusic_prime_content_expiration_dialog_message_no_connection));
            builder.setPositiveButton( R.string.dmusic_prime_content_expiration_dialog_positive_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Opens the system wireless settings screen so the user can restore a
                    // connection before resyncing.
                    getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
        return builder.create();
    }
}

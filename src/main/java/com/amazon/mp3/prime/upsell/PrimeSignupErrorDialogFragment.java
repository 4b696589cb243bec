/*
 * Shows a non-cancellable error dialog about a failed Prime signup, with the Prime branding
 * inserted in both title and message. Its single OK button finishes the hosting activity, first
 * opening MusicHomeActivity when the flag given to newInstance asks for it.
 */
package com.amazon.mp3.prime.upsell;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class PrimeSignupErrorDialogFragment extends DialogFragment {

    /**
     * @param startLibraryHomeOnDismiss Indicates whether to return the user to {@link MusicHomeActivity}
     * @return PrimeSignupErrorDialogFragment
     */
    public static PrimeSignupErrorDialogFragment newInstance(boolean startLibraryHomeOnDismiss) {
        PrimeSignupErrorDialogFragment fragment = new PrimeSignupErrorDialogFragment();
        Bundle args = new Bundle();
        // Stored in the fragment arguments so the flag survives the framework recreating the
        // fragment.
        args.putBoolean("startLibraryHomeOnDismiss", startLibraryHomeOnDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        BauhausDialogBuilder builder = new BauhausDialogBuilder(context);

        String primeBranding = Branding.getPrimeBranding(context);
        builder.setTitle(context.getString(R.string.dmusic_prime_signup_error_dialog_title,
                                           primeBranding));

        builder.setMessage(context.getString(R.string.dmusic_prime_signup_error_dialog_description,
                                             primeBranding));

        // Make the dialog not cancellable
        builder.setCancelable(false);
        // Set on the fragment as well, because a DialogFragment applies its own cancelable setting
        // to the dialog it shows.
        setCancelable(false);

        builder.setPositiveButton(R.string.dmusic_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The default of true applies only when the key is missing from the arguments.
                if (getArguments().getBoolean("startLibraryHomeOnDismiss", true)) {
                    startActivity(MusicHomeActivity.getStartIntent(getActivity()));
                }
                // The activity is finished whether or not home was started, so the user never
                // stays on the screen behind the error.
                getActivity().finish();
            }
        });

        return builder.create();
    }
}

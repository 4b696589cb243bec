/*
 * Builds the sign-in error dialog from a string resource id and forwards each button press to the
 * host activity, which must be a SignInFlowActivity. newInstance stores the id in the fragment
 * arguments, which the platform keeps across recreation. onCreateDialog reads the id back, logs
 * the resolved text and builds the dialog.
 */
package com.amazon.mp3.account.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

/**
 * Displays error message with OK, and Send Error Report button. The entire SignInFlow is
 * exited when one of the buttons is pressed. 
 *
 */
public class SignInFlowErrorDialogFragment extends DialogFragment {
    public static final String TAG = "SignInFlowErrorDialogFragment";
    /**
     * Filled from the arguments in onCreateDialog and not set before that.
     */
    private int errorMessageId;

    public static SignInFlowErrorDialogFragment newInstance(int errorMessageId) {
        SignInFlowErrorDialogFragment fragment = new SignInFlowErrorDialogFragment();

        // Supply error message as an argument.
        Bundle args = new Bundle();
        args.putInt("error_message_id", errorMessageId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to have been built through newInstance, which sets the arguments.
        errorMessageId = getArguments().getInt("error_message_id");
        String errorMessage = getResources().getString(errorMessageId);
        Log.error(TAG, "Displaying error dialog with message: \"%s\"", errorMessage);

        BauhausDialogBuilder builder = new BauhausDialogBuilder(getActivity());
        final String errorDialogTitle = getString(R.string.dmusic_sso_error_dialog_title);

        builder.setTitle(errorDialogTitle);
        builder.setMessage(errorMessageId);
        // Either button routes to the host activity, which sets RESULT_CANCELED and finishes; the
        // cast fails if the host is not a SignInFlowActivity.
        builder.setPositiveButton(R.string.dmusic_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((SignInFlowActivity) getActivity()).onErrorDialogClickOk();
            }
        });
        builder.setNegativeButton(getString(R.string.dmusic_button_send_report), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EmailUtil.reportError(getActivity().getApplicationContext(), errorDialogTitle);
                ((SignInFlowActivity) getActivity()).onErrorDialogClickSendEmailReport();
            }
        });
        return builder.create();
    }
}

/*
 * Shows the account set-up failure dialog. Its positive button lets the host retry. Its negative
 * button either leads to the standalone experience, with replaced text, when that is supported, or
 * otherwise signs out. The host activity is bound as the listener in onAttach, so every button
 * routes to it and then dismisses the dialog.
 */
package com.amazon.mp3.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp4.R;

/**
 * Dialog shown when the account set up flow could not be completed.
 */
public class AccountSetUpDialogFragment extends DialogFragment {

    private AccountSetUpDialogListener mListener;

    /**
     * Binds the host as the dialog listener.
     * @param context The host, which must implement AccountSetUpDialogListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a message
            // naming it, rather than later on the first button tap.
            mListener = (AccountSetUpDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement AccountSetUpDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the fragment's own dialog style before the view is created.
        setStyle(STYLE_NORMAL, R.style.AccountSetUpDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_account_set_up, container, false);

        v.findViewById(R.id.account_set_up_dialog_positive_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAcknowledgeDialog();
                        dismiss();
                    }
                });

        Button negativeButton = (Button) v.findViewById(
                R.id.account_set_up_dialog_negative_button);

        // When standalone is not supported, the negative button keeps its layout text and signs
        // out instead.
        if (AmazonApplication.getCapabilities()
                .isStandaloneExperienceSupported(getActivity())) {
            negativeButton.setText(R.string.dmusic_account_set_up_dialog_stand_alone_experience_button);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onGoToStandAloneExperience();
                    dismiss();
                }
            });
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSignOut();
                    dismiss();
                }
            });
        }

        return v;
    }
}

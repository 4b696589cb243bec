/*
 * Shows a single-button notice, built with BauhausDialogBuilder from string resources, saying no
 * subscription is offered in the user's marketplace.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class MarketplaceUnsupportedDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        builder.setTitle(getString(R.string.dmusic_no_subscription_in_marketplace_title));
        builder.setMessage(getString(R.string.dmusic_no_subscription_in_marketplace_body));
        // No click listener is passed, so the OK button runs no extra code of its own.
        builder.setNegativeButton(R.string.dmusic_button_ok, null);

        return builder.create();
    }
}

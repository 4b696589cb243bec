/*
 * Error dialog saying that a downloaded item of a given type is not accessible, with the type in
 * the title, a message specific to downloaded content and an OK button. The type lives only in a
 * field set by newInstance, not in arguments or saved state. A fragment recreated by the framework
 * therefore has a null type and dismisses itself in onCreate.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class DownloadedContentInaccessibleDialogFragment extends DialogFragment {
    private String mItemType;

    public static DownloadedContentInaccessibleDialogFragment newInstance(String itemName) {
        DownloadedContentInaccessibleDialogFragment fragment = new DownloadedContentInaccessibleDialogFragment();
        fragment.setItemName(itemName);

        return fragment;
    }

    private void setItemName(String name) {
        mItemType = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null type means the fragment was recreated rather than built through newInstance,
        // because the field is not restored; dismissing avoids building a dialog whose title lacks
        // the item type.
        if (mItemType == null) {
            // The fragment will never recover, so abort now
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle instance) {
        FragmentActivity activity = getActivity();

        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        builder.setTitle(getString(R.string.dmusic_dialog_error_content_not_accessible_title, mItemType));
        builder.setMessage(getString(R.string.dmusic_downloaded_content_unavailable_dialog_message));
        builder.setPositiveButton(R.string.dmusic_button_ok, null);
        Dialog dialog = builder.create();
        AccessibilityFocusDialogBuilder.setAccessibilityFocusDelay(activity, dialog);
        return dialog;
    }
}

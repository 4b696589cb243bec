/*
 * Error dialog saying that an item of a given type is not accessible, with the type in the title,
 * a generic message and an OK button. The type lives only in a field set by newInstance, not in
 * arguments or saved state. A fragment recreated by the framework therefore has a null type and
 * dismisses itself in onCreate.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class ContentInaccessibleDialogFragment extends DialogFragment {
    private String mItemType;

    public static ContentInaccessibleDialogFragment newInstance(String itemName) {
        ContentInaccessibleDialogFragment fragment = new ContentInaccessibleDialogFragment();
        // The name must be set before the fragment is shown; otherwise onCreate sees a null type
        // and dismisses.
        fragment.setItemName(itemName);

        return fragment;
    }

    private void setItemName(String name) {
        mItemType = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        builder.setMessage(getString(R.string.dmusic_content_unavailable_dialog_generic_message));
        builder.setPositiveButton(R.string.dmusic_button_ok, null);
        Dialog dialog = builder.create();
        AccessibilityFocusDialogBuilder.setAccessibilityFocusDelay(activity, dialog);
        return dialog;
    }


}

/*
 * Explains that an item cannot be cast, naming it as given in the title and in lowercase form in
 * the message. The name comes from newInstance. onSaveInstanceState writes it under KEY_ITEM_NAME
 * so that onCreateDialog can read it back when the framework recreates the fragment with the field
 * unset.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;

import java.util.Locale;

public class ContentNotCastableDialogFragment extends DialogFragment {
    /**
     * Not stored in the arguments; kept in the saved instance state so it survives recreation.
     */
    private String mItemName;

    public static final String TAG = "ContentNotCastableDialogFragment";
    private static final String KEY_ITEM_NAME = "itemName";


    public static ContentNotCastableDialogFragment newInstance(String itemName) {
        ContentNotCastableDialogFragment fragment = new ContentNotCastableDialogFragment();
        fragment.setItemName(itemName);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle instance) {
        FragmentActivity activity = getActivity();
        // The field takes precedence. Saved state is read only when the field is null, as after
        // recreation, and a null Bundle leaves the name null.
        if (mItemName == null && instance != null) {
            mItemName = instance.getString(KEY_ITEM_NAME);
        }
        AlertDialog.Builder builder = new AccessibilityFocusDialogBuilder(activity);

        final Configuration config = getResources().getConfiguration();
        final Locale locale = config.locale;
        // Lowercasing uses the locale from the resource configuration, so the casing follows the
        // user's language for the mid-sentence use in the message.
        final String nonCapItem = StringUtil.toLowercaseNoun(mItemName, locale);

        builder.setTitle(getString(R.string.dmusic_content_unavailable_dialog_title, mItemName));

        builder.setMessage(getString(R.string.cast_unsupported_content_text, nonCapItem));

        builder.setPositiveButton(R.string.dmusic_button_ok, null);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ITEM_NAME, mItemName);
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }
}

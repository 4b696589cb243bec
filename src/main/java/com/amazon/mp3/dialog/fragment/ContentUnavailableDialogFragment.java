/*
 * Tells the user that an item is unavailable, naming it in the title and in lowercase form in the
 * message, and can offer to delete it. The name and the DeleteContentHandler are plain fields set
 * by newInstance and kept in neither arguments nor saved state, so a recreated fragment has a null
 * name and dismisses itself in onCreate. When a handler is present, the positive button is
 * labelled with the item name and calls deleteContent; otherwise it is a plain OK button.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;

import java.util.Locale;

public class ContentUnavailableDialogFragment extends DialogFragment {
    private String mItemName;
    private DeleteContentHandler mDeleteHandler;

    public static final String TAG = "ContentUnavailableDialogFragment";


    public static ContentUnavailableDialogFragment newInstance(DeleteContentHandler handler, String itemName) {
        ContentUnavailableDialogFragment fragment = new ContentUnavailableDialogFragment();
        fragment.setDeleteHandler(handler);
        fragment.setItemName(itemName);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mItemName == null) {
            // The fragment will never recover, so abort now
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle instance) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AccessibilityFocusDialogBuilder(activity);

        final Configuration config = getResources().getConfiguration();
        final Locale locale = config.locale;
        final String nonCapItem = StringUtil.toLowercaseNoun(mItemName, locale);

        builder.setTitle(getString(R.string.dmusic_content_unavailable_dialog_title, mItemName));

        builder.setMessage(getString(R.string.dmusic_content_unavailable_dialog_message, nonCapItem));

        // The button is chosen once, when the dialog is built. With a handler, the label is the
        // positive-button string formatted with the item name; without one, it is OK with no
        // action.
        if (mDeleteHandler != null) {
            builder.setPositiveButton(getString(R.string.dmusic_content_unavailable_dialog_positive_btn, mItemName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Checked again at click time because setDeleteHandler can change the
                            // field after the dialog exists. If the handler is cleared to null,
                            // the button only closes the dialog.
                            if (mDeleteHandler != null) {
                                mDeleteHandler.deleteContent();
                            }
                        }
                    }
            );
        } else {
            builder.setPositiveButton(R.string.dmusic_button_ok, null);
        }
        return builder.create();
    }

    public void setDeleteHandler(DeleteContentHandler handler) {
        mDeleteHandler = handler;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }
}

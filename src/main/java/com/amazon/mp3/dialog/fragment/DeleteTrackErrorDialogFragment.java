/*
 * Fixed error dialog reporting that a track could not be deleted, with a title, a message and a
 * single neutral OK button; it takes no arguments and keeps no state.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class DeleteTrackErrorDialogFragment extends DialogFragment {

    public static final String TAG = "DeleteTrackErrorDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(getActivity());
        builder.setMessage(R.string.dmusic_library_delete_track_error_dialog_message)
                .setTitle(R.string.dmusic_library_delete_track_error_dialog_title)
                .setNeutralButton(R.string.dmusic_button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button dismisses through the fragment, not just the dialog,
                                // so the fragment is removed as well.
                                dismiss();
                            }
                        });
        return builder.create();
    }

}

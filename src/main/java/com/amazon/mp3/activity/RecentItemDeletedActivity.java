package com.amazon.mp3.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.mp4.R;

/**
 * This activity is shown when the user has selected an item in the Recent list
 * tab that has been deleted. In this case we will display a simple alert
 * dialog.
 */
public class RecentItemDeletedActivity extends DialogActivity {
    /**
     * This default is used when neither the intent nor the saved state supplies a message.
     */
    int mStringId = R.string.dmusic_recent_album_deleted;

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = newAlertDialogBuilder();

        builder.setTitle(R.string.dmusic_recent_item_deleted_title);

        // mStringId is a string resource id, not text.
        builder.setMessage(mStringId);
        builder.setPositiveButton(R.string.dmusic_button_ok, mOnOkClickListener);

        return builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The message string id can be passed in the intent as an extra, or
        // passed in as the saved instance state. The latter takes precedence
        // when present.
        int intentStringId = getIntent().getIntExtra("com.amazon.mp3.EXTRA_MESSAGE_STRING_ID",
                R.string.dmusic_recent_album_deleted);
        mStringId = intentStringId;
        if (savedInstanceState != null){
            // A saved value overrides the intent extra; the intent value is the fallback if the
            // key is missing.
            mStringId = savedInstanceState.getInt("com.amazon.mp3.EXTRA_MESSAGE_STRING_ID", intentStringId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated activity shows the same message.
        outState.putInt("com.amazon.mp3.EXTRA_MESSAGE_STRING_ID", mStringId);
    }

    private DialogInterface.OnClickListener mOnOkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which){
            // OK only finishes; no result is set.
            finish();
        }
    };
}

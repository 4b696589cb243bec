package com.amazon.mp3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp4.R;

/**
 * Tells the customer that the store (buying music) is not available on this device or in their marketplace.
 * The activity closes with the dialog.
 */
public class StoreUnsupportedDialogActivity extends Activity {
    public static Intent getStartIntent(Context context) {
        return new Intent(context, StoreUnsupportedDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dmusic_store_unsupported_title)
                .setMessage(R.string.dmusic_store_unsupported_message)
                .setPositiveButton(R.string.dmusic_button_ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}

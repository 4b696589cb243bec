package com.amazon.mp3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mp4.R;

/**
 * Tells the customer that the file they opened with the app is of a type it cannot play, naming the file.
 * The activity closes with the dialog.
 */
public class UnsupportedFileTypeActivity extends Activity {
    public static Intent getStartIntent(Context context, Uri uri) {
        return new Intent(context, UnsupportedFileTypeActivity.class).setData(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dmusic_unsupported_file_type_title)
                .setMessage(getString(R.string.dmusic_unsupported_file_type_message,
                        getIntent().getData() != null ? getIntent().getData().getLastPathSegment() : ""))
                .setPositiveButton(R.string.dmusic_button_ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}

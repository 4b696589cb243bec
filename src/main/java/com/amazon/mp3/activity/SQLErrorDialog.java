package com.amazon.mp3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp4.R;

/**
 * Reports a database problem (such as no storage space left to open it) with the title and message the caller names.
 * The activity closes with the dialog.
 */
public class SQLErrorDialog extends Activity {
    private static final String EXTRA_TITLE = "com.amazon.mp3.activity.SQLErrorDialog.EXTRA_TITLE";
    private static final String EXTRA_MESSAGE = "com.amazon.mp3.activity.SQLErrorDialog.EXTRA_MESSAGE";

    public static Intent getStartIntent(Context context, int titleResId, int messageResId) {
        return new Intent(context, SQLErrorDialog.class)
                .putExtra(EXTRA_TITLE, titleResId)
                .putExtra(EXTRA_MESSAGE, messageResId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getIntExtra(EXTRA_TITLE, R.string.dmusic_sql_error_title))
                .setMessage(getIntent().getIntExtra(EXTRA_MESSAGE, R.string.dmusic_sql_error_message))
                .setPositiveButton(R.string.dmusic_button_ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}

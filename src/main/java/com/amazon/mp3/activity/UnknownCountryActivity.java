package com.amazon.mp3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp4.R;

/**
 * Tells the customer that their cloud library cannot be opened because the app could not tell which country their account belongs to.
 * The activity closes with the dialog.
 */
public class UnknownCountryActivity extends Activity {
    public static Intent getIntent(Context context) {
        return new Intent(context, UnknownCountryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dmusic_unknown_country_title)
                .setMessage(R.string.dmusic_unknown_country_message)
                .setPositiveButton(R.string.dmusic_button_ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}

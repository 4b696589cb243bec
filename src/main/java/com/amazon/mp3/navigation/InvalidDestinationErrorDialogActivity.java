/*
 * An activity with no content view of its own. onCreate goes straight to a one-button error
 * dialog, takes the wording from a string set chosen by user type, and finishes when that button
 * is pressed.
 */
package com.amazon.mp3.navigation;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.mp3.dialog.ErrorDialogButton;
import com.amazon.mp3.dialog.OneButtonErrorDialog;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp4.R;

/**
 * Shows an error dialog when a destination's content couldn't be found,
 * and finishes once the dialog button is pressed.
 */
public class InvalidDestinationErrorDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown on every create, so a recreated activity shows it again.
        showErrorDialog();
    }

    private void showErrorDialog() {
        final String title;
        final String message;
        final String buttonText;

        // Child users get the Prime kids strings and everyone else gets the deep-link strings. All
        // three texts come from the same set, so title, message and button always match.
        if (ChildUserUtil.INSTANCE.isChildUser(getApplicationContext())) {
            title = getString(R.string.dmusic_dialog_prime_kids_content_not_found_title);
            message = getString(R.string.dmusic_dialog_prime_kids_content_not_found_message);
            buttonText = getString(R.string.dmusic_dialog_prime_kids_content_not_found_button);
        } else {
            title = getString(R.string.dmusic_dialog_deep_link_content_not_found_title);
            message = getString(R.string.dmusic_dialog_deep_link_content_not_found_message);
            buttonText = getString(R.string.dmusic_dialog_deep_link_content_not_found_button);
        }

        final ErrorDialogButton button = new ErrorDialogButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the button is the only place this activity finishes itself.
                finish();
            }
        });

        new OneButtonErrorDialog(this, title, message, button).show();
    }
}

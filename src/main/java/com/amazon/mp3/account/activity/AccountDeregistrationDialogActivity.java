/*
 * Shows a non-cancelable progress spinner and starts deregistering the account as soon as the
 * activity is created, then reports the outcome to the launching activity under REQUEST_CODE. On
 * error the result is RESULT_CANCELED and the activity finishes at once. On success RESULT_OK is
 * set first, the post-deregistration sign-out work runs as a background task, and the activity
 * finishes only after that work completes.
 */
package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.mp3.account.map.AccountDeregistration;
import com.amazon.mp3.account.map.PostAccountDeregister;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

public class AccountDeregistrationDialogActivity extends DialogActivity {

    private static final String TAG = AccountDeregistrationDialogActivity.class.getSimpleName();

    /**
     * Drawn from UniqueCodeUtil so callers can match this activity's result in onActivityResult.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Launches the dialog activity that asynchronously de-registers the account.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountDeregistrationDialogActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Dialog createDialog() {
        Dialog  dialog = new Dialog(this, R.style.Theme_Dialog_windowNoTitle_progressbar);

        dialog.setContentView(R.layout.common_progress_spinner);
        // Non-cancelable so the user cannot dismiss the spinner while deregistration is still
        // running.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountDeregistration.deregister(this, new DeregistrationCallback());
    }

    private final class DeregistrationCallback implements Callback {

        @Override
        public void onError(Bundle bundle) {
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onSuccess(Bundle bundle) {
            setResult(RESULT_OK);
            new PostAccountDeregistrationAsyncTask().execute();
        }

        private class PostAccountDeregistrationAsyncTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                // The sign-out cleanup runs off the main thread, and finish waits for it in
                // onPostExecute.
                new PostAccountDeregister().onSignOut(AccountDeregistrationDialogActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                finish();
            }
        }
    }
}

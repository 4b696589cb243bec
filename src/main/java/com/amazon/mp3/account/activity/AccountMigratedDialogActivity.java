/*
 * Handles a detected marketplace migration. On creation it stops and clears now-playing, shows an
 * informational progress dialog, and schedules a reset that runs after four seconds. That delayed
 * reset clears playback data while keeping the request identity token, reinitializes playback,
 * clears account state and the stored library home marketplace, stops the wake word service,
 * resets the migration detection flag, then finishes and relaunches the app. The dialog is
 * dismissed on pause and on destroy, and getStartIntent adds FLAG_ACTIVITY_NEW_TASK so the
 * activity can be started from a non-activity context.
 */
package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amazon.mp3.account.ClearAccountStateHandler;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.PlaybackInitializationHelper;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.wakeword.WakeWordHelper;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.Playback;

import java.util.concurrent.TimeUnit;

public class AccountMigratedDialogActivity extends Activity {

    private static final String TAG = AccountMigratedDialogActivity.class.getSimpleName();
    /**
     * Delay before the reset runs, giving the dialog four seconds, that is 4000 ms, on screen.
     */
    private static final long DIALOG_DURATION_IN_MS = TimeUnit.SECONDS.toMillis(4);

    private AlertDialog mDialog;

    /**
     * Reset various stateful stores of this device and clears the current account and hosted
     * subscription info. Used when the user has been migrated to a new marketplace and may need to
     * sign in again.
     */
    private void clearAppState() {
        final Playback playback = Playback.getInstance();

        // A Handler created with no arguments posts to the calling thread's looper, which from
        // onCreate is the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keep the request identity token, then reset playback data.
                playback.setMricToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(
                    AccountMigratedDialogActivity.this.getApplicationContext()));
                playback.clearData();

                // Reinitialize playback.
                PlaybackInitializationHelper initHelper =
                    new PlaybackInitializationHelper(AccountMigratedDialogActivity.this.getApplicationContext());
                initHelper.init();

                Context context = AccountMigratedDialogActivity.this.getApplicationContext();
                ClearAccountStateHandler handler = new ClearAccountStateHandler(context);
                handler.clearAppState();

                AccountDetailStorage.get(AccountMigratedDialogActivity.this)
                    .setLibraryHomeMarketplace(null);

                // Turn off capabilities that should no longer be available with a new account
                WakeWordHelper.stopWakeWordService(context);

                // Reset the migration flag so that the app will not continue to attempt
                // to reload unless another change in country of residency is detected.
                deactivateLegacyMigrationDetector();

                // The activity finishes before the relaunch, and the launch uses the application
                // context so it does not depend on this finishing activity.
                AccountMigratedDialogActivity.this.finish();

                // Relaunch the app
                LauncherActivity.start(AccountMigratedDialogActivity.this.getApplicationContext());
            }
        }, DIALOG_DURATION_IN_MS);
    }

    private void deactivateLegacyMigrationDetector() {
        // The flag is static on the exception class, so clearing it affects every later check in
        // the process.
        CirrusExceptions.CloudPlayerHomeChangedException.setDetected(false);
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, AccountMigratedDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.common_progress_dialog, null);
        builder.setView(dialogView);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.dmusic_account_migrated_dialog_message);
        mDialog = builder.create();

        // The dialog is shown only while the activity is not finishing, since showing a window for
        // a finishing activity can fail.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    private void stopPlayback() {
        NowPlayingUtil.clearAndFinishNowPlaying(this, PlayStateMutationReason.ACCOUNT_MIGRATED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(TAG, "Account migration detected. Proceeding to reload app to reflect new country.");
        stopPlayback();
        showDialog();
        clearAppState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed both here and in onPause, so a second dismiss of an already dismissed dialog
        // is expected.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Pausing dismisses the dialog, but the posted reset is not removed and still runs and
        // finishes the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

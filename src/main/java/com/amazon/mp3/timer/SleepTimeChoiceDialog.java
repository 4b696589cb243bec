/*
 * Offers a sleep timer of 15, 30, 45 or 60 minutes and, when Done is pressed, asks
 * SleepTimerService to pause playback once that time has passed. show() builds and displays its
 * own AlertDialog rather than this instance. That dialog's item listener records the chosen
 * interval, and its Done button marks the timer as set and starts it. Its dismiss listener turns
 * the sleep-timer setting off unless Done was pressed. The callback handed to the service clears
 * the setting when the timer finishes or is canceled, and pauses the media session when it
 * finishes.
 */
package com.amazon.mp3.timer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.Toast;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.Playback;

import java.util.concurrent.TimeUnit;

/**
 * sleep timer choice dialog showing a choice of intervals to terminate playback after
 */
public class SleepTimeChoiceDialog extends AlertDialog {

    // the intervals of time we are allowing to be set as the timer the units are in minutes
    private static final int[] SLEEP_TIME_INTERVALS_MINUTES = {15, 30, 45, 60};
    // the time set by this dialog
    private int mMinutesToSleep = SLEEP_TIME_INTERVALS_MINUTES[0];
    // the timer was set
    private boolean mIsTimerSet;
    /**
     * Used for the dialog builder, string resources, the toast and the setting change on dismiss;
     * startTimer switches to its application context.
     */
    private final Activity mActivity;

    /**
     * Create a sleep timer choice dialog
     * @param context The context for this dialog
     */
    public SleepTimeChoiceDialog(Activity context) {
        super(context);

        mActivity = context;
    }

    /**
     * Uses the application context so the callback, which outlives the dialog, holds no Activity.
     * Minutes become seconds before the hand-off, e.g. 45 gives 2700. The service's results reach
     * these overrides through the callback's ResultReceiver on the main looper.
     */
    private static void startTimer(Context context, int minutes) {
        final Context appContext = context.getApplicationContext();

        final SleepTimerCallback timerUpdater = new SleepTimerCallback() {
            // Shared by finish and cancel so the setting reads as off once the countdown no longer
            // runs.
            private void resetTimer() {
                SettingsUtil.setSleepTimerEnabled(appContext, false);
            }

            @Override
            protected void onCanceled() {
                super.onCanceled();
                resetTimer();
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                resetTimer();
                // The setting is cleared before pausing, and playback is paused through the
                // session's transport controls rather than stopped.
                final Playback playback = Playback.getInstance();
                final MediaControllerCompat mediaController = new MediaControllerCompat(appContext,
                        playback.getMediaSession());
                mediaController.getTransportControls().pause();
            }

            @Override
            protected void onTick(long timeRemaining) {
                super.onTick(timeRemaining);
            }
        };
        SleepTimerService.setAndStartTimer(appContext,
                (int) TimeUnit.MINUTES.toSeconds(minutes), timerUpdater);
    }

    @Override
    public void show() {

        // Each interval is both the plural quantity and the format argument, so 15 picks the
        // matching plural form and shows 15.
        CharSequence[] durations = new CharSequence[SLEEP_TIME_INTERVALS_MINUTES.length];
        for (int i = 0; i < SLEEP_TIME_INTERVALS_MINUTES.length; i++) {
                durations[i] = mActivity.getResources().getQuantityString(
                    R.plurals.dmusic_sleep_timer_minutes, SLEEP_TIME_INTERVALS_MINUTES[i],
                    SLEEP_TIME_INTERVALS_MINUTES[i]);
        }

        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the checked row index, so row 2 maps to 45 minutes; with no click the
                // default of 15 matches the preselected row 0.
                mMinutesToSleep = SLEEP_TIME_INTERVALS_MINUTES[which];
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
            .setSingleChoiceItems(durations, 0, listener)
            .setTitle(R.string.dmusic_sleep_timer_title);

        builder.setNegativeButton(R.string.dmusic_button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SleepTimeChoiceDialog.this.dismiss();
                    }
                });

        // Runs on every close, including after Done; Cancel or back leave mIsTimerSet false, so
        // the setting is cleared.
        builder.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!mIsTimerSet) {
                            SettingsUtil.setSleepTimerEnabled(mActivity, false);
                        }
                    }
                }
        );

        builder.setPositiveButton(R.string.dmusic_button_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the dialog closes so the dismiss listener leaves the sleep-timer
                // setting on.
                mIsTimerSet = true;
                SleepTimeChoiceDialog.startTimer(mActivity, mMinutesToSleep);
                BauhausToastUtils.showTextToast(mActivity, R.string.dmusic_sleep_timer_toast,
                        Toast.LENGTH_LONG);
            }
        });

        // The dialog shown is this separately built instance; this method never shows this
        // object's own window.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}

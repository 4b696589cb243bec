package com.amazon.mp3.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that counts played tracks and schedules a delayed broadcast to show the widget
 * promotion dialog, keeping its state in SharedPreferences.
 */
public enum TryOurWidgetDialogManager {
    INSTANCE;

    /**
     * Used by the {@link TryOurWidgetBroadcastReceiver} to decide if it should show the dialog when
     * it's receiver is notified by this intent.
     */
    public static final String ACTION_TRY_OUR_WIDGET_DIALOG_REQUIRED =
            "com.amazon.mp3.action.TRY_OUR_WIDGET_DIALOG_REQUIRED";

    /**
     * Name of the SharedPreferences to store relevant information regarding this dialog.
     */
    public static final String SHARED_PREF_NAME = "com.amazon.mp3.try_our_widget";

    /**
     * Name of the pref that records whether the widget has already been enabled by the user.
     */
    public static final String WIDGET_ALREADY_ENABLED = "widget_already_enabled";

    /**
     * Name of the pref to store the time when the broadcast was scheduled.
     * This will be used to detect late broadcasts, in case we missed some.
     */
    private static final String BROADCAST_TIME_PREF_NAME = "broadcast_time_pref_name";

    /**
     * Delay we need to wait before showing the dialog after we've satisfied all conditions.
     */
    private static final long DELAY_BEFORE_SHOWING_DIALOG = DateUtils.SECOND_IN_MILLIS * 300;

    /**
     * This stores a boolean value to just recall if the dialog was already showed.
     */
    private static final String DIALOG_ALREADY_SHOWED_PREF_NAME = "dialog_already_showed";

    /**
     * Name of the pref to store the played tracks count.
     */
    private static final String PLAYED_TRACKS_COUNT_PREF_NAME = "played_tracks_count";

    /**
     * Name of the dialog to pass to the {@link FragmentManager} when the broadcast is received.
     */
    private static final String DIALOG_NAME = "TryOurWidgetDialog";

    /**
     * Minimum number of played tracks in order to enable this dialog.
     */
    private static final int THRESHOLD_TRACK_PLAYED = 2;

    /** Log tag */
    private static final String TAG = TryOurWidgetDialogManager.class.getSimpleName();

    /**
     * Helper method to send the broadcast for showing the dialog fragment.
     *
     * It will automatically show the dialog. So make sure you only call at the right moment.
     */
    private void broadcastTryOurDialogReceiver() {
        // The start time is stored before scheduling so a broadcast lost, for example when the
        // process dies, can be detected later.
        Log.debug(TAG, "Dialog required / Scheduling broadcast");

        // Schedules the broadcast
        setBroadcastTimeToNowInNs();
        // Timer runs the task on its own background thread after 300 seconds; the broadcast is
        // sent from there.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Log.debug(TAG, "Sending broadcast");
                Intent intent = new Intent(ACTION_TRY_OUR_WIDGET_DIALOG_REQUIRED);
                AmazonApplication.getContext().sendBroadcast(intent);
            }
        }, DELAY_BEFORE_SHOWING_DIALOG);
    }

    /**
     * Method to return the nano time when the broadcast was scheduled. This will help us
     * detecting broadcasts that were missed.
     *
     * @return the stored nano time or -1 if none.
     */
    private long getBroadcastTime() {
        // nanoTime values are relative to device boot, so a value stored before a reboot cannot be
        // compared with the current one.
        return getPreferences().getLong(BROADCAST_TIME_PREF_NAME, -1);
    }

    /**
     * Simple wrapper to get the {@link SharedPreferences} in which the prefs will be written.
     */
    private SharedPreferences getPreferences() {
        return AmazonApplication.getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return true if we have reached the threshold of number of tracks played; otherwise false.
     */
    private boolean isTracksPlayedReachedThreshold() {
        SharedPreferences preferences = getPreferences();
        int tracksPlayedCount = preferences.getInt(PLAYED_TRACKS_COUNT_PREF_NAME, 0);
        return tracksPlayedCount >= THRESHOLD_TRACK_PLAYED;
    }

    /**
     * Utility method to know if the widget is already enabled.
     *
     * @return true, if the widget was previously enabled; otherwise false
     */
    private boolean isWidgetAlreadyEnabled() {
        return getPreferences().getBoolean(WIDGET_ALREADY_ENABLED, false);
    }

    /**
     * Sets the broadcast time to now as nanotime, for later calculation of the missing broadcasts.
     */
    private void setBroadcastTimeToNowInNs() {
        Log.debug(TAG, "Set broadcast time");
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(BROADCAST_TIME_PREF_NAME, System.nanoTime());
        editor.apply();
    }

    /**
     * Sets in the user's SharedPreferences that she has seen this dialog at least once.
     */
    private void setDialogAlreadyShowed() {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(DIALOG_ALREADY_SHOWED_PREF_NAME, true);
        editor.apply();
    }

    /**
     * Check if the dialog should be shown to the user.
     *
     * @return always false, the dialog is currently disabled.
     */
    private boolean shouldShowDialog() {
        return false;
    }

    /**
     * This should be called to send the missing broadcasts.
     * <p>
     * Every time this will be invoked, it will check whether the delay since the last scheduled
     * broadcast has elapsed.
     */
    public void broadcastTryOurDialogReceiverIfMissed() {
        long broadcastTime = getBroadcastTime();

        // If we have a valid broadcast scribe time
        if (broadcastTime > 0) {
            // Converts the elapsed nanoseconds to milliseconds before comparing with the delay;
            // for example 301,000,000,000 ns is 301,000 ms, which is over the 300,000 ms delay.
            long timeInMs = (System.nanoTime() - broadcastTime) / 1000000;
            boolean missedTheBroadcast = timeInMs > DELAY_BEFORE_SHOWING_DIALOG;

            // shouldShowDialog always returns false, so nothing is ever rebroadcast here.
            if (shouldShowDialog() && missedTheBroadcast) {
                Log.debug(TAG, "Previous broadcast was missed");
                broadcastTryOurDialogReceiver();
            }
        }
    }

    /**
     * Increments the number of tracks played in PREFS until the threshold is reached.
     */
    public synchronized void incrementTracksPlayed() {
        if (wasDialogAlreadyShowed()) {
            // no need to execute if the user has already seen the dialog
            return;
        }

        // The count stops at THRESHOLD_TRACK_PLAYED, which is 2, and never grows past it.
        if (isTracksPlayedReachedThreshold()) {
            // no need to increment if the user has reached the threshold
            return;
        }

        SharedPreferences preferences = getPreferences();
        int tracksPlayedCount = preferences.getInt(PLAYED_TRACKS_COUNT_PREF_NAME, 0);

        // Stores the incremented count in PREFS
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PLAYED_TRACKS_COUNT_PREF_NAME, ++tracksPlayedCount);
        editor.apply();

        Log.debug(TAG, "Tracks played count updated: %s / Checking if dialog is required...", tracksPlayedCount);

        // Sends the broadcast if the dialog should be shown
        if (shouldShowDialog()) {
            broadcastTryOurDialogReceiver();
        }
    }

    /**
     * @return true if the user has seen this dialog already; otherwise false
     */
    public boolean wasDialogAlreadyShowed() {
        return getPreferences().getBoolean(DIALOG_ALREADY_SHOWED_PREF_NAME, false);
    }

    /**
     * This Receiver will show the dialog regarding "Try Our Widget" message.
     */
    public static class TryOurWidgetBroadcastReceiver extends BroadcastReceiver {

        /** Debug tag */
        private static final String DEBUG_TAG = TryOurWidgetBroadcastReceiver.class.getSimpleName();

        private FragmentManager mFragmentManager;

        public TryOurWidgetBroadcastReceiver(FragmentManager fragmentManager) {
            Log.debug(DEBUG_TAG, "TryOurWidgetBroadcastReceiver initialized");
            mFragmentManager = fragmentManager;
        }

        /**
         * Launch the dialog if it should be shown, and remember that it was shown.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks again on receipt, so a queued broadcast shows nothing once the dialog is off;
            // the shown flag is set only when it is actually shown.
            if (INSTANCE.shouldShowDialog()) {
                Log.debug(DEBUG_TAG, "TryOurWidgetBroadcastReceiver received / Showing the dialog...");
                TryOurWidgetDialog dialog = new TryOurWidgetDialog();
                dialog.show(mFragmentManager, DIALOG_NAME);
                INSTANCE.setDialogAlreadyShowed();
            }
        }

    }

    /**
     * This is the dialog that suggests the user to try our widget.
     */
    public static class TryOurWidgetDialog extends DialogFragment {

        private static final String DEBUG_TAG = TryOurWidgetBroadcastReceiver.class.getSimpleName();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Log.verbose(DEBUG_TAG, "Inflating the layout");
            // Removes the window title before the layout is inflated, because window features must
            // be requested before content is added.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            final View dialogView = inflater.inflate(R.layout.try_our_widget_dialog, container, false);
            final View dialogButton = dialogView.findViewById(R.id.try_our_widget_dialog_button);
            final TextView secondText = dialogView.findViewById(R.id.try_our_widget_dialog_second_text);

            final SpannableString text = new SpannableString(getString(R.string.try_our_widget_dialog_second_text));
            // The span covers the whole text, so every paragraph's first line starts flush and its
            // following lines are indented.
            text.setSpan(new StepsLeadingMarginSpan(), 0, text.length(), 0);
            secondText.setText(text);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.verbose(DEBUG_TAG, "Button clicked / Dialog dismissed");
                    getDialog().dismiss();
                }
            });
            //Attach a close button listener and then call .dismiss() on the popup window
            View cross = dialogView.findViewById(R.id.try_our_widget_close_button);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.verbose(DEBUG_TAG, "Button clicked / Dialog dismissed");
                    getDialog().dismiss();
                }
            });
            return dialogView;
        }

    }

    /**
     * Helper class to indent the steps in 2nd paragraph
     */
    private static class StepsLeadingMarginSpan implements LeadingMarginSpan {
        private final int mOutdent;

        public StepsLeadingMarginSpan() {
            // Reads the indent once, in pixels, when the span is created.
            mOutdent = AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.step_outdent);
        }

        @Override
        public void drawLeadingMargin(Canvas arg0, Paint arg1, int arg2, int arg3, int arg4, int arg5, int arg6, CharSequence arg7, int arg8, int arg9, boolean arg10, Layout arg11) {
            /* do nothing */
        }

        @Override
        public int getLeadingMargin(boolean isFirstLine) {
            // The first line gets no margin and wrapped lines get mOutdent, lining continuation
            // text up under the step text.
            if (isFirstLine) {
                return 0;
            }
            return mOutdent;
        }
    }

}

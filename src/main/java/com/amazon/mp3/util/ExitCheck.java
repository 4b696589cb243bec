package com.amazon.mp3.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Process;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.ExternalProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.error.CirrusErrorLogger;

/**
 * A helper class that can be used to detect unexpected shutdowns.
 *
 * When an activity starts, call enterActivity().  When you wish to
 * report that the app was shut down intentionally, call clearActivityCheck()
 * or exitActivity().
 *
 * So if enterActivity() finds the running flag still set by another process,
 * the previous run ended unexpectedly and the shutdown is reported.
 *
 * This class will also clear the NowPlayingManager in that case.
 */
public final class ExitCheck {
    private static final String PREFERENCES_NAME = "com.amazon.mp3_ExitCheck";
    private static final String IS_RUNNING_KEY = "IsActivityRunning";
    private static final String ACTIVITY_NAME_KEY = "ActivityName";
    private static final String ACTIVITY_PID_KEY = "ActivityPid";

    /**
     * Report that the app is exiting normally.
     *
     * @param commit True if the commit should happen synchronously.
     */
    public static synchronized void clearActivityCheck(Context context, boolean commit) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(IS_RUNNING_KEY);
        editor.remove(ACTIVITY_PID_KEY);
        editor.remove(ACTIVITY_NAME_KEY);

        if(commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Record that the activity is running and report an unexpected shutdown
     * if a previous process left the running flag set.
     */
    public static synchronized void enterActivity(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The running flag and pid left by the last process are read before they are overwritten
        // below.
        boolean isRunning = sp.getBoolean(IS_RUNNING_KEY, false);
        int pid = sp.getInt(ACTIVITY_PID_KEY, Integer.MIN_VALUE);
        final String oldname = sp.getString(ACTIVITY_NAME_KEY, "");

        // don't notify if this is the same process.
        final int thispid = Process.myPid();

        //store current status
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_RUNNING_KEY, true);
        editor.putInt(ACTIVITY_PID_KEY, thispid);
        editor.putString(ACTIVITY_NAME_KEY, activity.getLocalClassName());
        // The new state is written at once so a crash right after this still shows this process as
        // running on the next launch.
        editor.apply();

        // check for exit
        if (isRunning && pid != thispid && !Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
            // Clear the now playing queue
            NowPlayingManager.getInstance().clear();

            // Submit a thread to report this error
            new Thread() {
                @Override
                public void run() {
                    // Waiting 10 to 12 seconds keeps the error report away from the busy startup
                    // path.
                    ThreadUtil.randomSleep(10000, 12000);
                    CirrusErrorLogger.getInstance().log(CirrusError.UNEXPECTED_SHUTDOWN, "Unexpected shutdown in " + oldname);
                }
            }.start();

            // need to fire and update on the content provider
            if (AmazonApplication.getCapabilities().isExternalProviderEnabled()) {
                ExternalProvider.fireBulkUpdate(activity);
            }
        }
    }

    /**
     * apply() is used so the check is cleared without blocking the caller.
     */
    public static synchronized void exitActivity(Context context) {
        clearActivityCheck(context, false);
    }
}

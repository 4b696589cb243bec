package com.amazon.mp3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.service.job.JobSessionActivity;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp3.util.ExitCheck;
import com.amazon.mp4.R;

/**
 * Dialog activity asking the user whether to send a crash report before the
 * application exits.
 */
public class ReportCrashDialogActivity extends JobSessionActivity {

    public interface CallBack {
        /**
         * defined action will be executed at the exit of APP
         */
        void action();
    }

    private boolean mKillOnResume = false;
    /**
     * The field is static, so the most recent getStartIntent call decides the exit action for any
     * instance. Passing null brings back the process kill.
     */
    private static CallBack defaultCallBack;

    /**
     * Return the Intent for this activity.
     * @param context the context for this activity.
     * @param callBack action run on exit instead of killing the process; may be null.
     * @return return the Intent for this activity.
     */
    public static Intent getStartIntent(Context context, CallBack callBack) {
        // The callback is kept in a static field, not in the intent, so it does not survive the
        // process being restarted.
        defaultCallBack = callBack;

        Intent intent = new Intent(context, ReportCrashDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Initialize the dialog
     * @return an initialized dialog to ask the user to send report or not.
     */
    private Dialog initDialog() {
        final String crashTitle = getString(R.string.dmusic_status_crash);
        BauhausDialogBuilder builder = new BauhausDialogBuilder(this);

        builder.setTitle(crashTitle);
        builder.setMessage(getString(R.string.dmusic_app_crash_message));

        builder.setPositiveButton(getString(R.string.dmusic_button_send_report),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EmailUtil.reportError(getApplicationContext(), crashTitle);
                        // The kill is deferred so the report can be sent first. onResume exits
                        // once the user comes back to this activity.
                        mKillOnResume = true;
                    }
                });
        builder.setNegativeButton(getString(R.string.dmusic_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                killApplication();
            }
        });
        return builder.create();
    }

    /**
     * The exit check is cleared and exiting is marked before the callback or the kill, since
     * killing the process leaves no later step.
     */
    private void killApplication() throws RuntimeException {
        // clear the activity exit check
        ExitCheck.clearActivityCheck(this, true);

        // mark the application as exiting
        AmazonApplication.setExiting();

        // The callback replaces the process kill rather than running in addition to it.
        if (null != defaultCallBack) {
            defaultCallBack.action();
        } else {
            // kill the application process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = initDialog();
        // The dialog is created and shown in every onCreate, including recreations, and
        // mKillOnResume starts as false again each time.
        dialog.show();
    }

    /**
     * The application is killed on resume only after the send report selection
     * has been completed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This is true only after "send report" was tapped.
        if (mKillOnResume) {
            killApplication();
        }
    }
}

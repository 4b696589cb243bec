/*
 * On any broadcast it receives, starts a background trim of crash log data kept in shared
 * preferences. It then calls CirrusDatabaseUtil to clean the track table within onReceive itself.
 */
package com.amazon.mp3.eventReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.mp3.det.PendingCrashLogs;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.util.Log;

public class UpgradeReceiver extends BroadcastReceiver {
    private static final String TAG = UpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        cleanupCrashUploadSharedPreferences(context);
        // The AsyncTask has only been queued at this point, so this cleanup and the preference
        // trim can run at the same time.
        CirrusDatabaseUtil.cleanupDirtyRowsInTrackTable(context);
    }

    /**
     * Reduces the stored crash log data in shared preferences on a background thread.
     */
    void cleanupCrashUploadSharedPreferences(final Context context) {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                Log.debug(TAG, "Cleaning submitted crash logs data.");

                PendingCrashLogs pendingCrashLogs = new PendingCrashLogs();
                // The application context stays valid after onReceive returns, which matters
                // because this task may run later.
                pendingCrashLogs.reduceSharedPreferencesSize(context.getApplicationContext());
                return null;
            }
        }.execute();
    }
}

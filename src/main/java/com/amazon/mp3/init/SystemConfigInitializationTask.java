/*
 * Initializes SystemConfigRetriever with the given context, logging an SQLiteException instead of
 * rethrowing it. It also supplies a follow-up action that runs a new SystemConfigTask when the
 * handler emits.
 */
package com.amazon.mp3.init;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.amazon.mp3.config.SystemConfigRetriever;
import com.amazon.mp3.config.SystemConfigTask;
import com.amazon.mp3.util.Log;

import rx.functions.Action1;

public class SystemConfigInitializationTask implements InitializationTask {
    private static final String TAG = SystemConfigInitializationTask.class.getSimpleName();

    private final Context mContext;

    public SystemConfigInitializationTask(final Context context) {
        mContext = context;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Action1 getOnNextAction() {
        // Each call creates a new action, and each emission creates a new SystemConfigTask;
        // because initialize catches the exception, the handler emits and this runs even when init
        // failed.
        return ((Action1<Void>) unused -> new SystemConfigTask(mContext).handleTask());
    }

    @Override
    public void initialize() {
        try {
            SystemConfigRetriever.init(mContext);
        } catch (SQLiteException ex) {
            Log.error(TAG, "SystemConfigInitializationTask init failed, stacktrace: ", ex);
        }
    }
}

/*
 * Shows a non-cancelable progress dialog while a cache clear runs in ClearCacheService, and closes
 * when that work is done. onCreate reads the clear flags and the shutdown choice from the start
 * intent, and starts the service unless it is already running. onResume registers a receiver for
 * the cache-cleared broadcast and finishes at once if the service has already stopped; onPause
 * unregisters that receiver. Either way of finishing leads to onDestroy, which ends the whole
 * process when the intent asked for shutdown on completion.
 */
package com.amazon.mp3.activity.settings;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;

public class ClearCacheActivity extends DialogActivity {
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    private int mFlags;
    private boolean mShutdownOnCompletion = false;
    private int mBackPressCount = 0;
    private boolean mReceiverRegistered = false;

    /**
     * Swallows the search key and the back key so the dialog stays up. On the eleventh back
     * key-down, when the counter passes 10, the dialog is made cancelable and cancelled, unless
     * the device is being driven by the monkey test tool. For example, presses 1 to 10 only
     * increment mBackPressCount. Other keys return false and get their default handling.
     */
    private DialogInterface.OnKeyListener mDialogOnKeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH:
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ( (++mBackPressCount > 10) && !ActivityManager.isUserAMonkey() ) {
                                ((Dialog)dialog).setCancelable(true);
                                ((Dialog)dialog).cancel();
                        }
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Uses the same default flag value that onCreate falls back to when the extra is missing, and
     * never asks for shutdown.
     */
    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, -108809);
    }

    public static Intent getStartIntent(Context context, int flags) {
        return getStartIntent(context, flags, false);
    }

    /**
     * The two extras written here are the ones onCreate reads back; a true shutDownWhenDone makes
     * onDestroy kill the app process.
     */
    public static Intent getStartIntent(Context context, int flags, boolean shutDownWhenDone) {
        Intent intent = new Intent();
        intent.setClass(context, ClearCacheActivity.class);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", flags);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_SHUTDOWN_ON_COMPLETION", shutDownWhenDone);
        return intent;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder dialogBuilder = newAlertDialogBuilder();
        View v = View.inflate(this, R.layout.common_progress_dialog, null);
        dialogBuilder.setView(v);
        // Back and outside touches cannot close the dialog; only the key listener's back-press
        // counter can cancel it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnKeyListener(mDialogOnKeyListener);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        dialogBuilder.setTitle(R.string.dmusic_clear_cache_title);
        return dialogBuilder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFlags = getIntent().getIntExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", -108809);
        mShutdownOnCompletion = getIntent().getBooleanExtra("com.amazon.mp3.activity.EXTRA_SHUTDOWN_ON_COMPLETION", false);

        // don't start the clear cache service again if it is already running
        if (!ClearCacheService.isRunning()) {
            // kick off the service
            ClearCacheService.startClearCache(this, mFlags);
        }
        NavigationAppEvent.builder("settingsMusicCache")
            .withOrientation(ScreenUtil.getScreenOrientation(this))
            .publish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The app is marked as exiting before its own process is killed, and this happens on any
        // destroy while the flag is set.
        if (mShutdownOnCompletion) {
            AmazonApplication.setExiting();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregister our broadcast receiver when Activity is paused
        if (mReceiverRegistered) {
            // The flag is cleared first so that a later pause does not unregister again, which
            // would throw IllegalArgumentException.
            mReceiverRegistered = false;
            unregisterReceiver(mCacheClearedReceiver);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        createSessionIfNecessary();
    }

    @Override
    protected void checkClearCache() {
        // overriding to do nothing - we're doing an explicit clear instead
        // so nothing to check into here
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register the Receiver to listen for CacheCleared broadcasts when service finishes
        registerReceiver(mCacheClearedReceiver, new IntentFilter("com.amazon.mp3.ACTION_CACHE_CLEARED"));
        mReceiverRegistered = true;

        // A broadcast sent while the activity was paused is missed, because the receiver was
        // unregistered, so this check finishes the activity if the service completed in the
        // meantime.
        if (!ClearCacheService.isRunning()) {
            finish();
        }
    }

    /**
     * Notified when service is done with clearing cache.
     */
    private final BroadcastReceiver mCacheClearedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing here leads to onDestroy and, if it was requested, the process shutdown.
            finish();
        }
    };
}

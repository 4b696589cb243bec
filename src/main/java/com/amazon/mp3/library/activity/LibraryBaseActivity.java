/*
 * Base activity for library screens, keyed by a source id and a save flag read from the start
 * intent. For the activity's whole lifetime it listens for a cache-cleared broadcast and for
 * storage mount and unmount broadcasts. It finishes itself when the cache is cleared for a
 * top-level "cirrus" screen, or when storage is unmounted under "cirrus-local". On each resume it
 * records the library as the last-viewed screen. It also manages at most one progress dialog,
 * which can be shown after a delay, is rebuilt after recreation from saved state, and only becomes
 * cancelable 10 seconds after it appears.
 */
package com.amazon.mp3.library.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.Log;

import java.util.HashSet;

public abstract class LibraryBaseActivity extends BaseActivity {

    private static final String TAG = LibraryBaseActivity.class.getSimpleName();

    /**
     * Only these two ids count as rememberable sources; isValidLibrarySource decides whether
     * storeLastViewedPrefs stores the source along with the screen.
     */
    private static final HashSet<String> VALID_REMEMBERED_SOURCE_IDS = new HashSet<String>();
    static {
        VALID_REMEMBERED_SOURCE_IDS.add("cirrus");
        VALID_REMEMBERED_SOURCE_IDS.add("cirrus-local");
    }

    public static boolean isValidLibrarySource(String sourceId) {
        return VALID_REMEMBERED_SOURCE_IDS.contains(sourceId);
    }

    /**
     * A Handler made with no looper binds to the thread that builds the activity, so both progress
     * runnables run on that thread.
     */
    protected Handler mHandler = new Handler();
    /**
     * A non-null value means a dialog is established, whether or not it is visible:
     * showProgressDialog returns early while it is set, only hideProgressDialog clears it, and
     * onSaveInstanceState saves its presence.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The message is kept apart from the dialog so it can be saved in the bundle and applied again
     * when onRestoreInstanceState rebuilds the dialog.
     */
    private String mProgressMessage;
    private String mSourceId;
    private boolean mSaveSourceOnResume;

    /**
     * Posted by showProgressDialog when a positive delay is given.
     */
    private Runnable mShowProgressRunnable = new Runnable() {

        @Override
        public void run() {
            // If the activity is paused when the delay runs out, the dialog is not shown here, but
            // the reference is kept, so onResume shows it later.
            if (isPaused()) {
                return;
            }

            if (mProgressDialog != null) {
                mProgressDialog.show();
                // make the dialog cancelable after 10 seconds
                mHandler.postDelayed(mAllowProgressCancelRunnable, 10000);
            }
        }
    };

    /**
     * Posted 10000 ms after the dialog appears; until then the setCancelable(false) from
     * showProgressDialog stays in force.
     */
    private Runnable mAllowProgressCancelRunnable = new Runnable() {
        public void run() {
            if (mProgressDialog != null) {
                mProgressDialog.setCancelable(true);
            }
        }
    };


    private static final IntentFilter GENERAL_ACTION_FILTER;
    static {
        GENERAL_ACTION_FILTER = new IntentFilter();
        GENERAL_ACTION_FILTER.addAction("com.amazon.mp3.ACTION_CACHE_CLEARED");
    }

    private BroadcastReceiver mGeneralBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // This acts only when finishOnCirrusDatabaseCleared allows it, and only if the bit
            // with value 8 is set in the clear-flags extra. For example, flags 12 (8|4) finish the
            // activity, while flags 4 do not.
            if (action.equals("com.amazon.mp3.ACTION_CACHE_CLEARED") && finishOnCirrusDatabaseCleared()) {
                int clearFlags = intent.getIntExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", -108809);
                if ((clearFlags & 8) != 0) {
                    finish();
                }
            }
        }
    };

    private static final IntentFilter MEDIA_ACTION_FILTER;
    static {
        MEDIA_ACTION_FILTER = new IntentFilter();
        MEDIA_ACTION_FILTER.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        MEDIA_ACTION_FILTER.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // With a data scheme added, the filter matches only mount and unmount intents whose data
        // Uri uses the file scheme.
        MEDIA_ACTION_FILTER.addDataScheme("file");
    }

    private BroadcastReceiver mMediaActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                onMediaMounted(intent.getData());
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                onMediaUnmounted(intent.getData());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both receivers stay active while the
        // activity is paused or stopped.
        registerReceiver(mGeneralBroadcastReceiver, GENERAL_ACTION_FILTER);
        registerReceiver(mMediaActionReceiver, MEDIA_ACTION_FILTER);
        // Null when the extra is missing; every "cirrus" and "cirrus-local" comparison then yields
        // false.
        mSourceId = getIntent().getStringExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID");
        mSaveSourceOnResume =
            getIntent().getBooleanExtra("com.amazon.mp3.library.EXTRA_SAVE_SOURCE_ON_RESUME_ID", true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mGeneralBroadcastReceiver);
        unregisterReceiver(mMediaActionReceiver);
        super.onDestroy();
    }

    protected boolean finishOnCirrusDatabaseCleared() {
        String sourceId = getSourceId();
        // A non-null parent means the activity is embedded in another one; embedded instances are
        // left running.
        return "cirrus".equals(sourceId)
               && getParent() == null;
    }

    /**
     * An empty hook for subclasses; mounting needs no action at this level.
     */
    protected void onMediaMounted(Uri path) {}

    protected void onMediaUnmounted(Uri path) {
        String sourceId = getSourceId();
        if ("cirrus-local".equals(sourceId)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Dismissed but not cleared, so onResume can show the dialog again and onSaveInstanceState
        // still records it as established.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The rebuilt dialog is not shown here; onResume, which runs after restore, shows it.
        if (savedInstanceState != null) {
            mProgressMessage = savedInstanceState.getString("com.amazon.mp3.library.EXTRA_PROGRESS_DIALOG_MESSAGE");
            if (savedInstanceState.getBoolean("com.amazon.mp3.library.EXTRA_SHOW_PROGRESS_DIALOG", false)) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(mProgressMessage);
            }
        }
    }

    private void storeLastViewedPrefs() {
        // With the flag set to false by the start intent, nothing is recorded.
        if (!mSaveSourceOnResume) {
            return;
        }

        String sourceId = getSourceId();
        // For example, "cirrus-local" stores the LIBRARY screen together with its source, while a
        // null or other id stores the screen only.
        if (isValidLibrarySource(sourceId)) {
            LastViewedScreenUtil.LastViewedSource lastViewedSource =
                LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(sourceId);
            // update, store both screen and source type
            LastViewedScreenUtil.setLastViewed(this, LastViewedScreenUtil.LastViewedScreen.LIBRARY, lastViewedSource);
        } else {
            LastViewedScreenUtil.setLastViewed(this, LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }

    @Override
    protected void onResume() {
        storeLastViewedPrefs();
        super.onResume();
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves whether a dialog reference exists, not whether it is visible, so a delayed
        // dialog that has not yet appeared is restored too.
        outState.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_PROGRESS_DIALOG", mProgressDialog != null);
        outState.putString("com.amazon.mp3.library.EXTRA_PROGRESS_DIALOG_MESSAGE", mProgressMessage);
    }

    @Override
    public boolean shouldDisplayBluemoonExceptions() {
        // Reads the field directly, so overrides of getSourceId do not change this result.
        return "cirrus".equals(mSourceId);
    }

    protected void hideProgressDialog() {
        // Removing both pending runnables keeps a delayed show or cancel-enable from acting after
        // the dialog is gone.
        mHandler.removeCallbacks(mShowProgressRunnable);
        mHandler.removeCallbacks(mAllowProgressCancelRunnable);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showProgressDialog(int messageId, int delay) {
        // A resource id of 0 means no message, and an empty string is used in its place.
        showProgressDialog(messageId != 0 ? getString(messageId) : "", delay);
    }

    protected void showProgressDialog(String message, int delay) {
        // A second call while a dialog exists keeps the first message and delay.
        if (mProgressDialog != null) {
            // dialog is already established
            return;
        }

        mProgressMessage = message;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(mProgressMessage);
        mProgressDialog.setCancelable(false);
        DialogUtil.installDefaultKeyListener(mProgressDialog);

        // For example, a delay of 500 shows the dialog after 500 ms, while 0 or a negative delay
        // shows it at once unless the activity is finishing.
        if (delay > 0) {
            // Clearing first leaves at most one delayed show pending.
            mHandler.removeCallbacks(mShowProgressRunnable);
            mHandler.postDelayed(mShowProgressRunnable, delay);
        } else if (isFinishing() == false) {
            mProgressDialog.show();
            // make the dialog cancelable after 10 seconds
            mHandler.postDelayed(mAllowProgressCancelRunnable, 10000);
        } else {
            // The dialog reference stays set in this branch, so later calls return early until
            // hideProgressDialog runs.
            Log.warning(TAG, "Progress dialog is not shown because the activity is finishing.");
        }
    }

    /**
     * finishOnCirrusDatabaseCleared, onMediaUnmounted and storeLastViewedPrefs go through this
     * method, so subclasses can override it.
     */
    protected String getSourceId() {
        return mSourceId;
    }
}

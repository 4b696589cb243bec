/*
 * Keeps one timer for the whole process that, when onFinish runs, saves previousContentUri as the
 * recently played collection and then asks for a library sync. getInstance creates the timer on
 * first use with the context passed at that moment and returns the same instance after that.
 * onTick does nothing. onFinish runs its work on AsyncTask's shared background executor so the
 * caller's thread is not blocked.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.util.CountDownTimer;
import com.amazon.mp3.util.Log;
import com.amazon.music.curate.skyfire.Curate;

import java.util.concurrent.TimeUnit;

public class RecentsCountDownTimer extends CountDownTimer {
    private static final String TAG = RecentsCountDownTimer.class.getSimpleName();
    private static RecentsCountDownTimer sInstance;
    private Uri previousContentUri;
    private final Context mContext;
    private static long MILLIS_IN_FUTURE = TimeUnit.SECONDS.toMillis(30L);
    /**
     * The interval is as long as the whole 30-second duration, and onTick is empty, so in practice
     * only onFinish does any work.
     */
    private static long COUNTDOWN_INTERVAL = TimeUnit.SECONDS.toMillis(30L);

    private RecentsCountDownTimer(Context context) {
        super(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL);
        mContext = context;
    }

    /**
     * synchronized stops two threads from each creating an instance. The context from the first
     * call is kept for the life of the process.
     */
    public static synchronized RecentsCountDownTimer getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new RecentsCountDownTimer(context);
        }
        return sInstance;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        Log.debug(TAG, "RecentsTimer has finished waiting for 30 seconds of playback");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RecentlyPlayedManager.getInstance(mContext).saveCurrentlyPlayingCollection(previousContentUri);
                    Curate.requestLibrarySync(mContext);
                } catch (IllegalArgumentException ex) {
                    Log.error(TAG, "PreviousContentUri is invalid URI: " + previousContentUri + "\n " + ex);
                }
            }
        });
    }
}

package com.amazon.mls.config.internal.sushi.background;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the resumed activities of the process and notifies listeners when the
 * application goes to the foreground or to the background.
 */
public final class ProcessLifecycleTracker {

    private static ProcessLifecycleTracker sInstance;
    private int resumedCounter = 0;
    /**
     * Starts true so the first resume after process start dispatches onForeground.
     */
    private boolean backgroundMessageSent = true;
    /**
     * Copy-on-write so listeners can be added while a notification loop is iterating.
     */
    private final CopyOnWriteArrayList<LifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    /**
     * Callbacks and the delayed task all run on the main thread, so the counter and flag need no
     * locking.
     */
    private final Handler mainThreadLooperHandler = new Handler(Looper.getMainLooper());

    private final Runnable taskRealGoingToBackgroundDetected = new Runnable() {
        @Override
        public void run() {
            dispatchPauseIfNeeded();
        }
    };

    public interface LifecycleListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Private; the only instance is created through init, so callbacks are registered once.
     */
    private ProcessLifecycleTracker(Application application) {
        application.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallback() {
            @Override
            public void onActivityResumed(final Activity activity) {
                activityResumed();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityPaused();
            }
        });
    }

    /**
     * This executes when one onPause for an activity is called.
     * It only executes the onBackground notification if a certain amount of time has
     * passed since no activities came to the foreground.
     * This allow for orientation changes to happen without switching the
     * application to the background for that short period of time.
     */
    private void activityPaused() {
        // Only the pause that brings the count to zero schedules the check. The 700 ms delay lets
        // a rotation's resume cancel it before any onBackground is sent.
        if (--resumedCounter == 0) {
            mainThreadLooperHandler.postDelayed(taskRealGoingToBackgroundDetected, 700);
        }
    }

    /**
     * This executes when one onResume for an activity is called.
     * It only executes the onForeground if it its the first activity to come to the foreground,
     * and if it didn't pass enough time since the last total onBackground of the application.
     */
    private void activityResumed() {
        // Only the transition from zero to one resumed activities matters. If the background
        // message already went out, this is a real return to foreground. Otherwise the pending
        // background check is cancelled and no notification is sent.
        if (++resumedCounter == 1) {
            if (backgroundMessageSent) {
                handleNotification(true);
                backgroundMessageSent = false;
            } else {
                mainThreadLooperHandler.removeCallbacks(taskRealGoingToBackgroundDetected);
            }
        }
    }

    private void dispatchPauseIfNeeded() {
        // Rechecked at run time because an activity may have resumed during the delay without
        // removing this task.
        if (resumedCounter == 0) {
            backgroundMessageSent = true;
            handleNotification(false);
        }
    }

    private void handleNotification(boolean isForegrounded) {
        for (LifecycleListener l : lifecycleListeners) {
            notifyListener(l, isForegrounded);
        }
    }

    private void notifyListener(LifecycleListener l, boolean dispatchingOnForeground) {
        if (dispatchingOnForeground) {
            l.onForeground();
        } else {
            l.onBackground();
        }
    }

    /**
     * Synchronized and idempotent; later calls with another Application are ignored.
     */
    public static synchronized void init(Application application) {
        if(sInstance == null){
            sInstance = new ProcessLifecycleTracker(application);
        }
    }
}

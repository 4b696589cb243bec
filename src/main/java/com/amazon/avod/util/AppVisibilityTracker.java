package com.amazon.avod.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.google.common.base.Preconditions;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

/**
 * Tracks whether the app is in the foreground (any of its activities started) and whether the device is in use
 * (screen on), and tells its listeners on the main thread each time that changes.
 */
public final class AppVisibilityTracker {
    /**
     * Told when the visibility of the app changes.
     */
    public interface ApplicationVisibilityListener {
        void onApplicationVisibilityChanged(ApplicationVisibility oldVisibility, ApplicationVisibility newVisibility);
    }

    private static final AppVisibilityTracker INSTANCE = new AppVisibilityTracker();

    /**
     * Copy-on-write, so listeners can be added or removed while a notification walks the set, with
     * no lock.
     */
    private final Set<ApplicationVisibilityListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Changes are passed to listeners on the main looper, whichever thread saw them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mStartedActivities;
    /**
     * Defaults until initialization: screen taken as on, app in the background.
     */
    private boolean mIsScreenOn = true;
    private ApplicationVisibility mVisibility = ApplicationVisibility.BACKGROUND_DEVICE_ACTIVE;
    private boolean mIsInitialized;

    public static AppVisibilityTracker getInstance() {
        return INSTANCE;
    }

    private AppVisibilityTracker() {
    }

    /**
     * Starts tracking the activities and screen of {@code application}. Called once from the application's
     * onCreate; later calls do nothing.
     */
    public synchronized void initializeOnAppCreate(@Nonnull final Application application) {
        Preconditions.checkNotNull(application, "application");
        if (mIsInitialized) {
            return;
        }
        mIsInitialized = true;
        final PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen on, the same as the default.
        mIsScreenOn = powerManager == null || powerManager.isInteractive();
        // Set directly with the real screen state; listeners are not told about this first change.
        mVisibility = ApplicationVisibility.of(mStartedActivities, mIsScreenOn);

        // Only start and stop move the count. When one activity opens another, the new one starts
        // before the old one stops, so the count goes 1, 2, 1 and the app stays FOREGROUND
        // throughout.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@Nonnull final Activity activity) {
                onStartedActivitiesChanged(1);
            }

            @Override
            public void onActivityStopped(@Nonnull final Activity activity) {
                onStartedActivitiesChanged(-1);
            }

            @Override
            public void onActivityCreated(@Nonnull final Activity activity, final Bundle savedInstanceState) {
                // Only started and stopped activities change the visibility.
            }

            @Override
            public void onActivityResumed(@Nonnull final Activity activity) {
                // Only started and stopped activities change the visibility.
            }

            @Override
            public void onActivityPaused(@Nonnull final Activity activity) {
                // Only started and stopped activities change the visibility.
            }

            @Override
            public void onActivitySaveInstanceState(@Nonnull final Activity activity, @Nonnull final Bundle outState) {
                // Only started and stopped activities change the visibility.
            }

            @Override
            public void onActivityDestroyed(@Nonnull final Activity activity) {
                // Only started and stopped activities change the visibility.
            }
        });

        final IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at run time. This receiver
        // is never unregistered, so it lives as long as the process.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Any action other than SCREEN_ON counts as screen off; the filter admits only the
                // two.
                onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            }
        }, screenFilter);
    }

    /** @return the visibility of the app now. */
    @Nonnull
    public synchronized ApplicationVisibility getApplicationVisibility() {
        return mVisibility;
    }

    /**
     * Adds {@code listener}, and tells it the visibility now at once (as a change from the same visibility).
     */
    public void addAppVisibilityListenerWithImmediateCallback(@Nonnull final ApplicationVisibilityListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        // The listener is added before the immediate call, so a change in the meantime still
        // reaches it. The immediate call runs on the caller's thread, not the main thread.
        mListeners.add(listener);
        final ApplicationVisibility visibility = getApplicationVisibility();
        listener.onApplicationVisibilityChanged(visibility, visibility);
    }

    public void removeAppVisibilityListener(@Nonnull final ApplicationVisibilityListener listener) {
        mListeners.remove(Preconditions.checkNotNull(listener, "listener"));
    }

    private void onStartedActivitiesChanged(final int delta) {
        final ApplicationVisibility oldVisibility;
        final ApplicationVisibility newVisibility;
        // State changes under the lock; listeners are told later through the main handler, outside
        // the lock.
        synchronized (this) {
            // Clamped at zero, so a stop without a counted start cannot drive the count negative
            // and hide the next start.
            mStartedActivities = Math.max(0, mStartedActivities + delta);
            oldVisibility = mVisibility;
            mVisibility = ApplicationVisibility.of(mStartedActivities, mIsScreenOn);
            newVisibility = mVisibility;
        }
        notifyIfChanged(oldVisibility, newVisibility);
    }

    private void onScreenChanged(final boolean isScreenOn) {
        final ApplicationVisibility oldVisibility;
        final ApplicationVisibility newVisibility;
        synchronized (this) {
            mIsScreenOn = isScreenOn;
            oldVisibility = mVisibility;
            mVisibility = ApplicationVisibility.of(mStartedActivities, mIsScreenOn);
            newVisibility = mVisibility;
        }
        notifyIfChanged(oldVisibility, newVisibility);
    }

    private void notifyIfChanged(final ApplicationVisibility oldVisibility, final ApplicationVisibility newVisibility) {
        // Equal visibility posts nothing. For example, a second activity starting keeps
        // FOREGROUND, and so does the screen going off while an activity is started.
        if (oldVisibility == newVisibility) {
            return;
        }
        // The captured old and new values are delivered in post order, even if the visibility has
        // changed again by the time this runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loop walks a snapshot, so a listener removed while it runs may still be
                // told.
                for (final ApplicationVisibilityListener listener : mListeners) {
                    listener.onApplicationVisibilityChanged(oldVisibility, newVisibility);
                }
            }
        });
    }
}

package com.amazon.avod.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

/**
 * Knows the activity in the foreground (the last one resumed and not yet paused), from the application's
 * activity lifecycle callbacks. The activity is held weakly so it can still be collected.
 */
public final class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final CurrentActivityTracker INSTANCE = new CurrentActivityTracker();

    /**
     * Held weakly so this singleton does not keep a finished activity alive.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    private boolean mIsAttached;

    private CurrentActivityTracker() {
    }

    public static CurrentActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the application's activities; later calls do nothing.
     */
    public synchronized void attachActivityLifecycleTracker(@Nonnull final Application application) {
        Preconditions.checkNotNull(application, "application");
        // Guards against registering twice, which would deliver every callback twice.
        if (!mIsAttached) {
            application.registerActivityLifecycleCallbacks(this);
            mIsAttached = true;
        }
    }

    /**
     * @return the activity in the foreground, absent when none is.
     */
    @Nonnull
    public synchronized Optional<Activity> getCurrentActivity() {
        // Absent both when no activity is resumed and when the held one has been collected.
        return Optional.fromNullable(mCurrentActivity.get());
    }

    @Override
    public synchronized void onActivityResumed(@Nonnull final Activity activity) {
        // The last resumed activity wins; with two resumed at once, the later one is reported.
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityPaused(@Nonnull final Activity activity) {
        // Cleared only when the paused activity is the one held, so a late pause from another
        // activity does not wipe out one that has since resumed.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(@Nonnull final Activity activity, final Bundle savedInstanceState) {
        // Only the resumed activity matters.
    }

    @Override
    public void onActivityStarted(@Nonnull final Activity activity) {
        // Only the resumed activity matters.
    }

    @Override
    public void onActivityStopped(@Nonnull final Activity activity) {
        // Only the resumed activity matters.
    }

    @Override
    public void onActivitySaveInstanceState(@Nonnull final Activity activity, @Nonnull final Bundle outState) {
        // Nothing is kept across instances.
    }

    @Override
    public synchronized void onActivityDestroyed(@Nonnull final Activity activity) {
        // The same identity check as on pause: a destroyed activity is never reported.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
    }
}

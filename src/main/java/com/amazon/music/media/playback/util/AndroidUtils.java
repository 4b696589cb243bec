/*
 * Keeps activity state current through one set of lifecycle callbacks that init registers at most
 * once. Created and resumed activities become current, and the one they replace moves to previous;
 * a destroyed current activity hands its place back to previous. Started and stopped callbacks
 * count started activities, and only a change of that count from 0 to 1 or from 1 to 0 notifies
 * the foreground listeners, on the callback's thread. All activity references are weak, so
 * tracking never keeps an activity alive.
 */
package com.amazon.music.media.playback.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's activities: which one is in front, the one before it, and whether any is
 * started (the app is in the foreground). {@link #init(Context)} hooks it to the Application.
 */
public final class AndroidUtils {

    /** Hears when the app moves between foreground and background. */
    public interface ForegroundListener {
        void onApplicationInForegroundChanged(boolean inForeground);
    }

    /**
     * A copy-on-write list lets notifyForeground keep iterating even when a listener adds or
     * removes listeners during its callback.
     */
    private static final List<ForegroundListener> sForegroundListeners = new CopyOnWriteArrayList<>();
    /**
     * Weak references read as null once the activity is collected, so callers of the getters must
     * handle null.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);
    private static WeakReference<Activity> sPreviousActivity = new WeakReference<>(null);
    /**
     * Activities started and not yet stopped; read and changed only under the class lock.
     */
    private static int sStartedActivities;
    private static boolean sInitialized;

    private AndroidUtils() {
    }

    /** Registers the activity tracking with the application; later calls do nothing. */
    public static synchronized void init(Context context) {
        // Returning early here leaves sInitialized false, so a later call with a usable context
        // can still register.
        if (sInitialized || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Without an Application nothing can be registered, and init may be tried again.
        if (!(appContext instanceof Application)) {
            return;
        }
        sInitialized = true;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Tracker());
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    public static Activity getPreviousActivity() {
        return sPreviousActivity.get();
    }

    public static synchronized boolean isApplicationInForeground() {
        return sStartedActivities > 0;
    }

    public static void addForegroundListener(ForegroundListener listener) {
        // Null is ignored and a listener already present is not added twice, so each crossing
        // notifies it once.
        if (listener != null && !sForegroundListeners.contains(listener)) {
            sForegroundListeners.add(listener);
        }
    }

    public static void removeForegroundListener(ForegroundListener listener) {
        sForegroundListeners.remove(listener);
    }

    /** @return the last added fragment of the activity that is visible, or null. */
    public static Fragment getVisibleFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Walks from the end, so when several fragments are visible the most recently added one is
        // returned.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static void setCurrent(Activity activity) {
        Activity current = sCurrentActivity.get();
        // Identity check: resuming the activity that is already current leaves previous alone.
        // With A current, creating B gives current B and previous A, and resuming B then changes
        // nothing.
        if (current != activity) {
            sPreviousActivity = new WeakReference<>(current);
            sCurrentActivity = new WeakReference<>(activity);
        }
    }

    private static void notifyForeground(boolean inForeground) {
        for (ForegroundListener listener : sForegroundListeners) {
            listener.onApplicationInForegroundChanged(inForeground);
        }
    }

    private static final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrent(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            boolean changed;
            synchronized (AndroidUtils.class) {
                // The old value is compared, so only the first start (0 to 1) reports foreground;
                // listeners run outside the lock.
                changed = sStartedActivities++ == 0;
            }
            if (changed) {
                notifyForeground(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The paused activity stays current until another one resumes.
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean changed;
            synchronized (AndroidUtils.class) {
                // The guard keeps the count from going below zero on a stop with no counted start;
                // only 1 to 0 reports background.
                changed = sStartedActivities > 0 && --sStartedActivities == 0;
            }
            if (changed) {
                notifyForeground(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Nothing of the tracking is saved with the activity.
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // With B current over A, destroying B makes A current again and clears previous, since
            // no earlier activity is remembered.
            if (sCurrentActivity.get() == activity) {
                sCurrentActivity = new WeakReference<>(sPreviousActivity.get());
                sPreviousActivity = new WeakReference<>(null);
            } else if (sPreviousActivity.get() == activity) {
                sPreviousActivity = new WeakReference<>(null);
            }
        }
    }
}

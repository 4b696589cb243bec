package com.amazon.mls.config.internal.sushi.background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that ignore every event, so a tracker overrides only the events it
 * follows.
 */
class EmptyActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Every method here does nothing. A subclass overrides only the events it follows, and the
     * rest stay no-ops.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // not followed
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // not followed
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // not followed
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // not followed
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // not followed
    }

    /**
     * Adds nothing to outState, so a subclass that skips this method saves no state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // not followed
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // not followed
    }
}

/*
 * Tracks which activity last raised a lifecycle callback and which phase that callback stood for.
 * The constructor registers the object with the application, so the platform calls it for every
 * activity from then on. Each callback overwrites both fields, so they always describe the most
 * recent event across all activities, not one particular activity.
 */
package com.dalbera.app.contacts.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalbera.app.contacts.common.models.enums.ActivityLifecycle;

public class ActivityLifecycleUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Phase of the most recent callback; stays null until the first callback arrives after
     * registration.
     */
    private ActivityLifecycle activityLifecycle;
    private Activity mActivity;

    /**
     * The cast requires the application context to be an Application; once registered, the
     * application keeps a reference to this object and calls it for every activity until it is
     * unregistered.
     */
    public ActivityLifecycleUtil( Context context ) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks( this );
    }

    @Override
    public void onActivityCreated( Activity activity, Bundle savedInstanceState ) {
        this.mActivity = activity;
        this.activityLifecycle = ActivityLifecycle.ON_CREATE;
    }

    @Override
    public void onActivityStarted( Activity activity ) {
        this.mActivity = activity;
        this.activityLifecycle = ActivityLifecycle.ON_START;
    }

    @Override
    public void onActivityResumed( Activity activity ) {
        this.mActivity = activity;
        this.activityLifecycle = ActivityLifecycle.ON_RESUME;
    }

    @Override
    public void onActivityPaused( Activity activity ) {
        this.mActivity = activity;
        this.activityLifecycle = ActivityLifecycle.ON_PAUSE;
    }

    @Override
    public void onActivityStopped( Activity activity ) {
        this.mActivity = activity;
        this.activityLifecycle = ActivityLifecycle.ON_STOP;
    }

    /**
     * Saving instance state is not a tracked phase, so both fields keep their previous values.
     */
    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle outState ) {
    }

    @Override
    public void onActivityDestroyed( Activity activity ) {
        // The stored activity is cleared whichever activity is being destroyed, because the
        // callback does not compare it with the stored one.
        this.mActivity = null;
        this.activityLifecycle = ActivityLifecycle.ON_DESTROY;
    }
}

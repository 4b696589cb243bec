/*
 * Tracks whether the app is in the foreground by counting started activities, leaving out those
 * that WidgetUtil flags as widget or account-state-check activities. onActivityStarted and
 * onActivityStopped move the count and the mIsForeground flag. Crossing into either state sends a
 * broadcast, handles the early-use notification when that capability is on, and emits on a
 * PublishSubject. The two subscribe methods each deliver a single event, either at once if the app
 * is already in the wanted state or on the next transition. Lifecycle callbacks for create and
 * pre-start also refresh each activity's locale.
 */
package com.amazon.mp3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.configuration.PreferenceUpdateProvider;
import com.amazon.mp3.language.preference.util.LocaleManager;
import com.amazon.mp3.notification.NotificationEarlyUseHelper;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenWakeLock;
import com.amazon.mp3.widget.WidgetUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public final class ApplicationForegroundStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ApplicationForegroundStateMonitor";

    private final PublishSubject mForegroundSubject = PublishSubject.create();
    private final PublishSubject mBackgroundSubject = PublishSubject.create();
    /**
     * Counts activities that are between onStart and onStop, leaving out excluded ones. It can dip
     * below zero until onActivityStopped clamps it.
     */
    private int mActivityForegroundCount;
    /**
     * Kept apart from the count so that a stop during a configuration change does not end the
     * foreground state. Such a stop drops the count to 0 but leaves this flag true, so when the
     * recreated activity starts, the count goes back to 1 without a second foreground event.
     */
    private boolean mIsForeground;
    /**
     * Where the user left the app, taken from stopped activities and passed to the early-use
     * experiment on entering the background. Every counted start clears it.
     */
    private NotificationEarlyUseHelper.CustomerDropFrom customerDropFrom;

    private void handleEnteringForeground(Activity activity) {
        mIsForeground = true;
        Log.warning(TAG, "Entered foreground");
        activity.sendBroadcast(new Intent("com.amazon.mp3.wakewordcommand.app.in.foreground"));
        if (AmazonApplication.getCapabilities().isEarlyUseNotificationEnabled()) {
            NotificationEarlyUseHelper.INSTANCE.cancelNotification(activity.getApplicationContext());
        }
        // A PublishSubject does not replay, so only observers already waiting in
        // subscribeForegroundObserver receive this.
        mForegroundSubject.onNext(null);
    }

    private void logActivityLifecycleEvent(Activity activity, String lifecycleMethod) {
        Log.debug(TAG, "%s.%s(), PID: %s", activity.getClass().getSimpleName(), lifecycleMethod,
                android.os.Process.myPid());
    }

    /**
     * Updates the activity locale when it is outdated and the user is signed in.
     */
    private void manageAppLocaleIfRequired(Activity activity) {
        if (LocaleManager.INSTANCE.isLocaleUpdateRequired(activity.getBaseContext())
                && AccountCredentialUtil.get(activity.getBaseContext()).isSignedIn()) {
            Log.debug(TAG, "Locale used with onCreate is not equal to locale at onPreStart");
            // With no app locale available, a preference update is dispatched and the activity is
            // recreated. Otherwise the locale is set on the existing activity's base context.
            if (!LocaleManager.INSTANCE.isAppLocaleAvailable()) {
                Log.debug(TAG, "Recreating activity on onPreStart to refresh locale : %s", activity.getClass().getSimpleName());
                PreferenceUpdateProvider.dispatchPreferenceUpdateEvent();
                activity.recreate();
            } else {
                Log.debug(TAG, "Current locale is outdated, updating the activity instance locale: %s", activity.getClass().getSimpleName());
                LocaleManager.INSTANCE.setLocale(activity.getBaseContext());
            }
        }
    }

    public boolean isApplicationForeground() {
        return mActivityForegroundCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logActivityLifecycleEvent(activity, "onCreate");
        AmazonApplication.changeLocaleIfNeeded(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logActivityLifecycleEvent(activity, "onDestroy");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.debug(TAG, "%s.onPause()", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
        Log.debug(TAG, "%s.onPreStart()", activity.getClass().getSimpleName());
        if (AmazonApplication.getCapabilities().isAppDisplayLangSettingEnabled()) {
            manageAppLocaleIfRequired(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.debug(TAG, "%s.onResume()", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logActivityLifecycleEvent(activity, "onSaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.debug(TAG, "%s.onStart()", activity.getClass().getSimpleName());
        // Excluded activities neither raise the count nor start foreground handling, and the same
        // check in onActivityStopped keeps the count balanced.
        if (WidgetUtil.isAlexaWidgetOrAccountStateCheckActivity(activity)) {
            return;
        }

        mActivityForegroundCount++;
        customerDropFrom = null;
        ScreenWakeLock.setActivity(activity);
        activity.sendBroadcast(new Intent("com.amazon.mp3.screenwakelock.activity.in.foreground"));
        // Example: the first counted start takes the count to 1 and runs this block. A second
        // activity takes it to 2 but skips the block, because the flag is already true.
        if (!mIsForeground && mActivityForegroundCount > 0) {
            handleEnteringForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.debug(TAG, "%s.onStop()", activity.getClass().getSimpleName());
        if (WidgetUtil.isAlexaWidgetOrAccountStateCheckActivity(activity)) {
            return;
        }
        mActivityForegroundCount--;
        // A recorded reason other than OTHERS is kept. Only a missing or OTHERS value is replaced
        // by the one read from the activity being stopped.
        if (customerDropFrom == null || customerDropFrom == NotificationEarlyUseHelper.CustomerDropFrom.OTHERS) {
            customerDropFrom = NotificationEarlyUseHelper.INSTANCE.getCustomerDropFrom(activity);
        }
        if (mIsForeground && mActivityForegroundCount <= 0 && !activity.isChangingConfigurations()) {
            // Brings a negative count, such as -1 after an unmatched stop, back to 0 so that the
            // next start reaches 1.
            mActivityForegroundCount = Math.max(mActivityForegroundCount, 0);
            mIsForeground = false;
            if (AmazonApplication.getCapabilities().isEarlyUseNotificationEnabled()) {
                NotificationEarlyUseHelper.INSTANCE.triggerNotificationEarlyUseExperiment(activity, customerDropFrom);
                //Reset customerDropFrom to null.
                customerDropFrom = null;
            }
            mBackgroundSubject.onNext(null);
            Log.warning(TAG, "Entered background");
            activity.sendBroadcast(new Intent("com.amazon.mp3.wakewordcommand.app.in.background"));
        }
    }

    public void subscribeBackgroundObserver(Action1<Void> observer, Action1<Throwable> errorHandler) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // This check runs when the observable is subscribed, on an io thread because of
                // subscribeOn. If the app is already in the background, the caller gets an event
                // at once; otherwise it waits for the next background emission. take(1) ends
                // delivery after one event, and observeOn hands that event to the main thread.
                if (!mIsForeground) {
                    subscriber.onNext(null);
                } else {
                    mBackgroundSubject.subscribe(subscriber);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe(observer, errorHandler);
    }

    public void subscribeForegroundObserver(Action1<Void> observer, Action1<Throwable> errorHandler) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Mirrors the background case: an immediate event when already in the foreground,
                // otherwise the next emission from handleEnteringForeground, delivered once on the
                // main thread.
                if (mIsForeground) {
                    subscriber.onNext(null);
                } else {
                    mForegroundSubject.subscribe(subscriber);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe(observer, errorHandler);
    }
}

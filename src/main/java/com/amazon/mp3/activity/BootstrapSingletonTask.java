/*
 * Holds one process-wide instance created by initialize from the application context, and get
 * returns null until initialize has run. execute works off the main thread: it sets up UI
 * interaction metrics once, upgrades the security provider, then reads the user. If the device is
 * offline or the user already has a territory of residence, init completes at once. Otherwise it
 * registers an account listener and refreshes the user, completing on a relevant field change or
 * after a 60 second timeout. Completion sets mUserInitDone, emits on userSubject and writes a
 * preference. registerUserObserver exposes completion on the main thread.
 */
package com.amazon.mp3.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.ui.interaction.UiInteractionMappingUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.uiinteraction.UIInteractionController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class BootstrapSingletonTask {
    private static final String TAG = BootstrapSingletonTask.class.getSimpleName(); 
    /**
     * 60 seconds, which is 60000 ms, to wait for an account change before completing anyway.
     */
    private static final long ACCOUNT_REFRESH_TIMEOUT = TimeUnit.SECONDS.toMillis(60);

    private static final Object mLock = new Object();
    private static BootstrapSingletonTask sBootstrapSingletonTask;

    private Context mContext;
    /**
     * Emits null to signal completion. A PublishSubject does not replay, which is why
     * registerUserObserver also checks mUserInitDone.
     */
    private PublishSubject userSubject = PublishSubject.create();
    private boolean mUserInitDone = false;
    /**
     * Guards the metrics setup, so a repeated execute, for example through reset, skips it.
     */
    private AtomicBoolean mComponentsInitialized = new AtomicBoolean(false);

    /**
     * Created only on the refresh-with-timeout path and otherwise null, which
     * onAccountStateChangedOrTimedOut checks before use.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private BootstrapSingletonTask(Context context) {
        mContext = context;
    }

    private void broadcastUserInitComplete() {
        // The flag is set before emitting, so a subscriber that arrives after the emission takes
        // the immediate path rather than waiting on the subject.
        mUserInitDone = true;
        userSubject.onNext(null);
    }

    /**
     * Get the singleton instance.  Initialize must be called first
     * @return BootstrapSingletonTask reference
     */
    public static synchronized BootstrapSingletonTask get() {
        // Returns null if initialize has not been called yet.
        return sBootstrapSingletonTask;
    }

    /**
     * Backwards compatibility: ignores the context and behaves like {@link #get()}.
     */
    @Deprecated
    public static synchronized BootstrapSingletonTask get(Context context)  {
        return sBootstrapSingletonTask;
    }

    private void handleEncryptionWeblab() {
        try {
            // Writes "use_gcm" as true to the default shared preferences each time init completes.
            // Any failure is only logged.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(
                    "use_gcm", true).apply();
        } catch (Exception e) {
            Log.error(TAG, "error when init encryption weblab", e);
        }
    }

    private void initUIMetricsIfRequired() {
        // Skips setup once components are marked initialized. Otherwise it reads the mapping
        // asset, filters it and hands it to the controller, and an IOException leaves metrics
        // unrecorded.
        if (mComponentsInitialized.get()) {
            return;
        }

        try {
            InputStream srcStream =
                    mContext.getAssets().open("ui_interaction_mapping_deprecated.json");
            InputStream filteredStream =
                    UiInteractionMappingUtil.INSTANCE.mappingsAsInputStream(srcStream);
            UIInteractionController.getInstance().initialize(
                    AmazonApplication.getObjectMapper(), filteredStream);

        } catch (IOException e) {
            Log.error(TAG, "Failed to read the metrics mapping file from assets, no UI Interaction "
                    + "metrics will be recorded", e);
        }
    }

    public static synchronized void initialize(Context context) {
        synchronized (mLock) {
            // Only the first call creates the instance, and later calls with any context are
            // ignored. Keeping the application context avoids holding on to an activity.
            if (sBootstrapSingletonTask == null) {
                sBootstrapSingletonTask = new BootstrapSingletonTask(context.getApplicationContext());
            }
        }
    }

    private void initializeComponents() {
        // Locking on the AtomicBoolean makes the check and the set one step, so two concurrent
        // execute runs cannot both set up metrics.
        synchronized (mComponentsInitialized) {
            initUIMetricsIfRequired();
            mComponentsInitialized.set(true);
        }
    }

    private final AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> changedFields) {
            // Only these five fields end the wait, and changes to any other field are ignored.
            if (changedFields.contains(AccountStateField.USER_HAS_CLOUD_PLAYER_ACCOUNT)
                    || changedFields.contains(AccountStateField.USER_BENEFITS)
                    || changedFields.contains(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE)
                    || changedFields.contains(AccountStateField.USER_LIBRARY_HOME_MARKETPLACE)
                    || changedFields.contains(AccountStateField.IS_ACCOUNT_VALID)) {
                onAccountStateChangedOrTimedOut();
            }
        }
    };

    private void onAccountStateChangedOrTimedOut() {
        if (mHandler != null) {
            // Removes a pending timeout so that, after a field change, the timeout cannot complete
            // init a second time. Deregistering then stops later changes from completing it again.
            mHandler.removeCallbacks(mRefreshEventTimeoutRunnable);
        }
        onUserInitComplete();
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
    }

    /**
     * Synchronized on the instance, the same lock registerUserObserver's create block takes, so
     * setting the flag and emitting happen as one step to a subscriber.
     */
    private synchronized void onUserInitComplete() {
        broadcastUserInitComplete();
        handleEncryptionWeblab();
    }

    private void setAccountRefreshListenerWithTimeoutRunnable() {
        // The listener is registered before updateUser runs, so a change caused by the refresh is
        // not missed. The timeout runs on its own background HandlerThread.
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
        mHandlerThread = new HandlerThread(TAG + "Thread" , Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandler.postDelayed(mRefreshEventTimeoutRunnable, ACCOUNT_REFRESH_TIMEOUT);
    }

    private final Runnable mRefreshEventTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onAccountStateChangedOrTimedOut();
            // Ends the timeout thread once it has fired.
            mHandlerThread.quitSafely();
        }
    };

    private void updateUser() {
        AccountManagerSingleton.get().updateUser();
    }

    public void execute() {
        // Runs on AsyncTask's shared executor. The order is metrics, then the security provider,
        // then the user read.
        AsyncTask.execute( new Runnable() {
            @Override
            public void run() {
                initializeComponents();

                SecurityProvider.upgrade(mContext);

                try {
                    User user = AccountManagerSingleton.get().getUser();

                    // now, if we don't have music territory of residence and can help it, update
                    // user.
                    if(ConnectivityUtil.hasAnyInternetConnection(mContext) &&
                            user.getMusicTerritoryOfResidence() == null) {

                        setAccountRefreshListenerWithTimeoutRunnable();
                        updateUser();

                    } else {
                        onUserInitComplete();
                    }
                } catch (DataNotReadyException e) {
                    // No timeout is set on this path; completion waits for a relevant account
                    // change, and a refresh is requested only if already signed in.
                    Log.debug(TAG, "User not signed in yet, wait until user is signed in");
                    AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
                    if(AccountCredentialUtil.get().isSignedIn()) {
                        updateUser();
                        Log.error(TAG, "We're signed in but user data is missing, calling updateUser");
                    }
                } catch (MusicAccountNotCreatedException e) {
                    // Music account status reads NOT_CREATED: refresh the user and listen for account changes.
                    Log.info(TAG, "BootstrapSingletonTask detects User's Music Account Status is NOT_CREATED." +
                            " If this is right after an app upgrade from pre 7.9.0 build, " +
                            "this is expected even if customer has a Music Account. " +
                            "Calling updateUser() to refresh user details. ");
                    // The listener is registered before the refresh, and this path also has no
                    // timeout.
                    AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
                    updateUser();
                }
            }
        });
    }

    /**
     * Provides feature flags.
     * In most cases, @link registerUserObserver() should be used.
     * @return Observable which fires when user and feature flags are
     * ready for consumption.
     */
    @Deprecated
    public Observable<Void> registerFeatureFlagObserver() {
        return registerUserObserver();
    }

    public Observable<Void> registerUserObserver() {
        // A PublishSubject does not replay, so late subscribers get a ready-made value once init
        // is done. The flag is read again when the subscription reaches the subject, under the
        // lock that onUserInitComplete holds, so an init that ends in between is not missed.
        if(mUserInitDone) {
            // Results are delivered on the main thread. The slow path subscribes on io, so the
            // synchronized block does not run on the caller's thread.
            return Observable.just((Void) null).observeOn(AndroidSchedulers.mainThread());
        } else {
            return Observable.<Void>create(subscriber -> {
                synchronized (this) {
                    (mUserInitDone ? Observable.just((Void) null) : userSubject).unsafeSubscribe(subscriber);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Marks user initialization as not done and runs the bootstrap again.
     */
    public void reset() {
        // Clearing the flag makes new observers wait for the new run. The metrics guard stays set,
        // so metrics are not set up again.
        mUserInitDone = false;
        execute();
    }

    /**
     * Subscribes to the first user init event with a shared error handler,
     * so an error is logged instead of crashing.
     */
    public Subscription subscribeToBootstrapTaskUserObjectObserver(Action1<Void> onNextAction) {

        // take(1) ends the subscription after the first completion signal. An error is logged
        // instead of being raised.
        return registerUserObserver()
                .take(1)
                .subscribe(
                        onNextAction,
                        throwable -> Log.error(TAG, "Failed to register to feature flag observer with error: " , throwable)
                );

    }
}

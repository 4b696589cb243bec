/*
 * Preloads the store page into the shared StoreWebView in the background for a signed-in user.
 * onCreate stops at once when offline, after arming a static connectivity receiver, or when a
 * StoreWebView instance already exists. Otherwise it loads the base URL and posts a 30-second
 * timeout. The cached broadcast, a web view error or the timeout each end in onDoneCaching, which
 * stops the service, and onDestroy removes the pending timeout.
 */
package com.amazon.mp3.store.html5.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.store.html5.map.MAPCookiesUtil;
import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;

public class StoreCacheService extends Service {
    private static final String TAG = StoreCacheService.class.getSimpleName();

    /**
     * Static so the flag matches the receiver, which is registered on the application context and
     * outlives any one service instance; it keeps register and unregister from running twice.
     */
    private static boolean sReceiverRegistered = false;
    private static boolean sInitialPrefetchCompleted = false;

    private Intent mStartIntent;
    private Handler mTimeoutHandler;
    /**
     * Ends caching when neither the cached broadcast nor an error arrives in time, so a hung load
     * still frees memory and stops the service.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        public void run() {
            Log.info(TAG, "Store caching timed out");
            onDoneCaching();
        }
    };

    private static void registerConnectivityReceiver() {
        if (!sReceiverRegistered) {
            AmazonApplication.getContext().registerReceiver(sConnectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            sReceiverRegistered = true;
        }
    }

    /**
     * Unregisters itself before restarting, so later broadcasts do nothing until an offline start
     * or a web view error registers it again.
     */
    private static final BroadcastReceiver sConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null) {
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                // ---
                // no connectivity as true means there is really NO connectivity
                // in almost every other case this is false.
                // if there is no connectivity we simply get bumped to the else
                // conditional and no action is taken.
                // ---
                if (!noConnectivity) {
                    // ---
                    // we've gotten new connectivity, unregister the receiver
                    // and attemp to cache the store again
                    Log.debug(TAG, "Connectivity changed, re-attempting store cache");
                    StoreCacheService.unregisterConnectivityReceiver();
                    StoreCacheService.start(ctx);
                }
            }
        }
    };

    private static void unregisterConnectivityReceiver() {
        if (sReceiverRegistered) {
            AmazonApplication.getContext().unregisterReceiver(sConnectivityReceiver);
            sReceiverRegistered = false;
        }
    }

    /**
     * Does nothing when signed out, so neither the service nor the connectivity retry runs for
     * that user.
     */
    public static void start(final Context ctx) {

        final AccountCredentialUtil accountCredentialUtil = AccountCredentialUtil.get(ctx);

        if (accountCredentialUtil.isSignedIn()) {
            final Intent intent = new Intent(ctx, StoreCacheService.class);
            ServiceUtil.startService(ctx, intent);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            registerConnectivityReceiver();
            Log.info(TAG, "Waiting for connectivity to cache store");
            stopSelf();
            return;
        }

        // Prefetch the MAP cookies if needed before the store web view is used.
        MAPCookiesUtil.prefetchOnlyIfNeeded();
        if (StoreWebView.instanceCreated()) {
            Log.debug(TAG, "Store already cached");
            stopSelf();
            return;
        }

        Log.debug(TAG, "Caching store");

        // Populate StoreWebView cache
        final StoreWebView store = StoreWebView.getInstance(this);
        // Handle messages
        store.setMessageHandler(new StoreCacheServiceMessageHandler(this));
        // Handle errors
        store.setWebViewClient(new StoreCacheServiceWebViewClient(this));

        // setReftag stores a missing extra as empty; getStoreArguments reads the value when
        // getBaseUrl builds the URL below.
        if (mStartIntent != null) {
            StoreUrls.setReftag(mStartIntent.getStringExtra("com.amazon.mp3.extra.REFTAG"));
        }

        // Load the default url; completion is reported asynchronously
        store.loadUrl(StoreUrls.getBaseUrl());

        // Force timeout in case the page load hangs
        mTimeoutHandler = new Handler();
        // 30 * 1000 ms = 30000 ms; onDestroy removes this callback so it cannot fire after the
        // service is gone.
        mTimeoutHandler.postDelayed(mTimeoutRunnable, 30 * DateUtils.SECOND_IN_MILLIS);
    }

    @Override
    public void onDestroy() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        }
        StoreWebView.destroyWebViewIfNotAttached();
        super.onDestroy();
    }

    /**
     * Shared end point for the cached broadcast, the timeout and both error paths; stopSelf leads
     * to onDestroy, which cancels the timeout.
     */
    void onDoneCaching() {
        StoreWebView.getInstance(this).freeMemory();

        Log.verbose(TAG, "Finished caching store");
        stopSelf();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        mStartIntent = intent;
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mStartIntent = intent;
        super.onStartCommand(intent, flags, startId);
        // The system does not recreate the service after killing it; restarts come only through
        // start.
        return START_NOT_STICKY;
    }

    /**
     * Unlike the other endings, this also arms the connectivity receiver, so the next broadcast
     * that reports a connection retries caching.
     */
    void onWebViewClientReportedError() {
        onDoneCaching();
        registerConnectivityReceiver();
    }

}

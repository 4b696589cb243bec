package com.amazon.music.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocks a worker thread until the device reports a connection or a timeout passes.
 */
public class ReconnectUtil {

    private static final Logger LOG;
    private static final String LOGTAG;

    static {
        LOGTAG = ReconnectUtil.class.getSimpleName();
        LOG = LoggerFactory.getLogger(LOGTAG);
    }

    private static final long TIMEOUT_DEFAULT_MS = TimeUnit.SECONDS.toMillis(30);

    private final Context context;

    private ReconnectUtil(Context context) {
        this.context = context;
    }

    public static ReconnectUtil createInstance(Context context) {
        return new ReconnectUtil(context);
    }

    /**
     * Only logs; calling on the main thread is not prevented.
     */
    void checkThread() {
        final Looper currentLooper = Looper.myLooper();
        if (currentLooper == Looper.getMainLooper()) {
            // Alert the developer they may have committed a faux pas.
            LOG.error("waitForConnectivity running on the main thread!");
        } else {
            LOG.debug("waitForConnectivity " + currentLooper);
        }
    }

    /**
     * Package-visible hook so the connectivity check can be replaced.
     */
    ConnectivityUtil constructConnectivityUtil() {
        return ConnectivityUtil.createInstance(context);
    }

    /**
     * Reads the ConnectivityManager to determine if connectivity is present, or if not to block
     * through active connectivity change events.
     *
     * This method should not be called on the main thread. Either the method will be directly querying for connection statuses or it will stall the thread until connectivity is restored.
     *
     * IMPORTANT: This method will timeout automatically after 30 seconds so as to not cause the thread to block indefinitely but if the returned value of this method is false, then the device still has no connectivity.
     *
     * @return whether the device is connected
     */
    public boolean waitForConnectivity() {
        return waitForConnectivity(TIMEOUT_DEFAULT_MS);
    }

    /**
     * Reads the ConnectivityManager to determine if connectivity is present, or if not to block
     * through active connectivity change events.
     *
     * This method should not be called on the main thread. Either the method will be directly querying for connection statuses or it will stall the thread until connectivity is restored.
     *
     * IMPORTANT: This method will timeout automatically after waitTimeoutMillis ms so as to not cause the thread to block indefinitely but if the returned value of this method is false, then the device still has no connectivity.
     * @param waitTimeoutMillis This value is a positive number of milliseconds to wait for a connection to be restored before aborting the waiting procedure
     *
     * @return whether the device is connected
     */
    public boolean waitForConnectivity(long waitTimeoutMillis)
    {
        // Argument check happens after this, so even an invalid timeout builds a ConnectivityUtil
        // first.
        final ConnectivityUtil cu = constructConnectivityUtil();
        if (waitTimeoutMillis <= 0) {
            throw new IllegalArgumentException("waitForConnectivity - waitTimeoutMillis must be a positive number");
        }
        checkThread();
        Context appContext = this.context.getApplicationContext();
        LOG.debug("waitForConnectivity entered");
        final CountDownLatch latch = new CountDownLatch(1);
        // Counts down only on a broadcast whose network info says connected; disconnect broadcasts
        // are ignored.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    LOG.debug("waitForConnectivity receiver called");
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null) {
                        if (networkInfo.isConnected()) {
                            LOG.debug("waitForConnectivity connected!");
                            latch.countDown();
                        }
                    }

                }
            }
        };

        /*
         * Register the receiver in case we are at least partially connected now but about to be disconnected.
         */
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        boolean connected;
        try {
            /*
             * Check isConnected, if true it may change before we can do anything so registering the receiver will let us be notified.
             */
            if (!cu.isConnected()) {
                // block until connected or the timeout expires
                LOG.debug("waitForConnectivity receiver waiting for latch, timeout " + waitTimeoutMillis);
                // A timeout or interruption is not itself a failure; the result comes from the
                // final check below.
                if (!latch.await(waitTimeoutMillis, TimeUnit.MILLISECONDS))
                {
                    LOG.debug("waitForConnectivity timeout expired");
                }
            }
        } catch (InterruptedException e) {
            // The interrupt flag is not restored after this catch.
            LOG.debug("waitForConnectivity interrupted", e);
        } finally {
            // Always unregistered, even on interruption, so the receiver does not outlive the
            // call.
            appContext.unregisterReceiver(receiver);
            connected = cu.isConnected();
        }
        return connected;
    }
}

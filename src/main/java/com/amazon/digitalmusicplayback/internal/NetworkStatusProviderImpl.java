package com.amazon.digitalmusicplayback.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.digitalmusicplayback.NetworkReachabilityNotifier;
import com.amazon.digitalmusicplayback.NetworkStatusProvider;

/**
 * Implementation of NetworkStatusProvider, which receives ConnectivityManager updates.
 */
public class NetworkStatusProviderImpl extends NetworkStatusProvider {
    private static final String SOURCE_WIFI     = "WIFI";
    private static final String SOURCE_OTA      = "OTA";
    private static final String SOURCE_UNKNOWN  = "UNKNOWN";

    // Setup logging.
    private LoggingFacade.Logger mLogger;

    // Receives network reachability and source change notifications.
    private NetworkReachabilityNotifier mNotifier;

    private Context mContext;
    private NetworkStatusReceiver mReceiver;

    /**
     * Constructor.
     */
    public NetworkStatusProviderImpl(Context context, LoggingFacade loggingFacade) {
        mLogger = loggingFacade.currentSourceFileLog();
        // The application context is kept so the receiver does not hold an Activity alive.
        mContext = context.getApplicationContext();
        mReceiver = null;
    }

    /**
     * Get the current network reachability for the device
     *
     * @return true if the device is connected to a network, false otherwise
     */
    @Override
    public boolean getNetworkReachability() {
        // Reports unreachable if called before initialize or after shutdown, like
        // getNetworkSource.
        if (mReceiver == null) {
            return false;
        }
        return mReceiver.mReachable;
    }

    /**
     * Get the source of the network connection.  The source details over-the-air, wifi, or unknown.
     *
     *  @return network source: "OTA", "WIFI" or "UNKNOWN".
     */
    @Override
    public String getNetworkSource() {
        if (mReceiver == null) {
            return SOURCE_UNKNOWN;
        }
        return mReceiver.mSource;
    }

    /**
     * Starts listening for connectivity changes and sets the notifier to report them to.
     *
     * @param notifier NetworkReachabilityNotifier to report changes to.
     *
     */
    @Override
    public void initialize(NetworkReachabilityNotifier notifier) {
        // Registering happens in the receiver's constructor, so calling initialize twice registers
        // two receivers and only the last one is unregistered by shutdown.
        mReceiver = new NetworkStatusReceiver(mContext);
        mNotifier = notifier;
    }

    /**
     * Stops listening for connectivity events.
     */
    @Override
    public void shutdown() {
        // Does nothing if initialize was never called, because the receiver is
        // null.
        if (mReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
    }


    /**
     * Allows us to receive connectivity status updates.
     */
    private final class NetworkStatusReceiver extends BroadcastReceiver {
        private String mSource;
        private boolean mReachable;

        /**
         * Constructor for NetworkStatusReceiver, which is a private class.
         */
        public NetworkStatusReceiver(Context context) {
            mReachable = false;
            mSource = SOURCE_UNKNOWN;

            // Register for ConnectivityManager intents.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A sticky connectivity broadcast is usually delivered right after registration, which
            // brings the starting UNKNOWN and false values up to date.
            context.registerReceiver(this, intentFilter);
        }

        /**
         * Fetch current network status and notify native layer if it changes.
         */
        private void refreshConnectivityStatus(Context context) {
            //
            // Fetch the current network status
            //
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            String newSource = SOURCE_UNKNOWN;
            boolean newReachable = false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int type = networkInfo.getType();
                // Cellular and WiMAX connections are reported as OTA, and Wi-Fi and Ethernet as
                // WIFI; any other type stays UNKNOWN.
                if (type == ConnectivityManager.TYPE_MOBILE ||
                        type == ConnectivityManager.TYPE_MOBILE_DUN ||
                        type == ConnectivityManager.TYPE_WIMAX) {
                    newSource = SOURCE_OTA;
                } else if (type == ConnectivityManager.TYPE_WIFI ||
                        type == ConnectivityManager.TYPE_ETHERNET) {
                    newSource = SOURCE_WIFI;
                }
                // An active network that is still connecting still sets its source but leaves
                // reachability false.
                newReachable = networkInfo.isConnected();
            }

            //
            // Set and notify source and reachability if they have changed.
            //
            String oldSource = mSource;
            // Reference comparison is enough because the source always refers to one of the three
            // constants.
            if (newSource != mSource) {
                mLogger.debug("updating native network source: " + newSource);
                mSource = newSource;
            }
            if (newReachable != mReachable) {
                mLogger.debug("updating native network reachability: " + newReachable);
                mReachable = newReachable;
                if (mNotifier != null) {
                    mNotifier.onNetworkReachabilityChanged(mReachable);
                }
            }

            // Send source update to the notifier.
            if (oldSource != mSource && mNotifier != null) {
                mNotifier.onNetworkSourceChanged(mSource);
            }
        }

        //
        // Implements abstract method of parent.
        //
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshConnectivityStatus(context);
        }
    }
}

/*
 * Derives a string key for the device's currently active network from Android's connectivity,
 * Wi-Fi and telephony services, and uses it to load and save NetworkHistory records through
 * NetworkHistoryPersistence. Both getCurrentNetworkHistory and setNetworkInfo recompute the key on
 * every call, so each read or write applies to whatever network is active at that moment. When no
 * key can be derived, reads return null and writes are skipped with a warning, so this class never
 * stores a record under a null name.
 */
package com.amazon.avod.media.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.amazon.avod.connectivity.MobileNetworkClass;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * An implementation of {@link NetworkHistoryManager} that supports storing and retrieving
 * {@link NetworkHistory} information for multiple access points.
 */
public class MultiNetworkHistoryManager implements NetworkHistoryManager {

    /**
     * The three system services are used only by getCurrentNetworkName to build the key;
     * mPersistence does all the database work.
     */
    private final ConnectivityManager mConnectivityManager;
    private final WifiManager mWifiManager;
    private final TelephonyManager mTelephonyManager;
    private final NetworkHistoryPersistence mPersistence;

    /**
     * Constructs a new instance.
     *
     * @param context application context to use for constructing components.
     */
    @Inject
    public MultiNetworkHistoryManager(@Nonnull final Context context) {
        // The Wi-Fi service is obtained from the application context, while the connectivity and
        // telephony services come from the given context.
        this(new NetworkHistoryPersistence(context),
             (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE),
             (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE),
             (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Takes its collaborators directly so they can be replaced in tests; no argument is checked
     * for null here.
     */
    @VisibleForTesting
    MultiNetworkHistoryManager(@Nonnull final NetworkHistoryPersistence persistence,
                               @Nonnull final ConnectivityManager connectivityManager,
                               @Nonnull final WifiManager wifiManager,
                               @Nonnull final TelephonyManager telephonyManager) {
        mPersistence = persistence;
        mConnectivityManager = connectivityManager;
        mWifiManager = wifiManager;
        mTelephonyManager = telephonyManager;
    }

    @Override
    @Nullable
    public NetworkHistory getCurrentNetworkHistory() {
        final String accessPointId = getCurrentNetworkName();

        // A non-null key can still yield null from persistence when no row exists for it or the
        // query fails.
        if (accessPointId != null) {
            return mPersistence.getNetworkHistory(accessPointId);
        } else {
            // There might not be an active interface
            DLog.logf("There is currently no active network, so NetworkHistory cannot be loaded.");
            return null;
        }
    }

    /**
     * Gets a unique persistence key for the current network.
     *
     * @return a String that uniquely identifies the current network.
     */
    @Override
    @Nullable
    public String getCurrentNetworkName() {
        // Stays null unless one of the branches below matches, so a missing active network, a
        // Wi-Fi connection without connection info, or any connection type not listed gives null.
        String accessPointId = null;

        // Check if we have internet connectivity first.
        if (mConnectivityManager != null) {
            final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                final int connectionType = networkInfo.getType();

                // Every Ethernet connection maps to the single key "ethernet", so all wired
                // networks share one history record.
                if (connectionType == ConnectivityManager.TYPE_ETHERNET) {
                    accessPointId = "ethernet";
                } else if (connectionType == ConnectivityManager.TYPE_WIFI && mWifiManager != null) {
                    final WifiInfo connectionInfo = mWifiManager.getConnectionInfo();

                    if (connectionInfo != null) {
                        // The key joins SSID and BSSID with '#', so a network with SSID S and
                        // BSSID B is stored as "S#B", and the same SSID on a different access
                        // point gets its own record.
                        accessPointId = String.format(Locale.US, "%s#%s", connectionInfo.getSSID(), connectionInfo.getBSSID());
                    }
                } else if (connectionType == ConnectivityManager.TYPE_MOBILE
                        || connectionType == ConnectivityManager.TYPE_MOBILE_DUN
                        || connectionType == ConnectivityManager.TYPE_MOBILE_HIPRI
                        || connectionType == ConnectivityManager.TYPE_MOBILE_MMS
                        || connectionType == ConnectivityManager.TYPE_MOBILE_SUPL) {
                    // All five mobile connection types are keyed only by network class short name
                    // and operator name, e.g. class N on operator O gives "N#O", so they share one
                    // record when class and operator match.
                    final String networkString;
                    final MobileNetworkClass mobileNetworkClass =
                            MobileNetworkClass.getClassByTelephonyManager(mTelephonyManager);
                    networkString = mobileNetworkClass.getShortName();

                    final String operator = mTelephonyManager.getNetworkOperatorName();
                    accessPointId = String.format(Locale.US, "%s#%s", networkString, operator);
                }
            }
        }

        return accessPointId;
    }

    @Override
    public void setNetworkInfo(
            final int currentBandwidthBps,
            @Nullable final ByteBuffer heuristicsState,
            final long heuristicBandwidthBps,
            final long heuristicBandwidthStdevBps) {
        final String networkName = getCurrentNetworkName();
        // Saving is skipped both for a null key and for an empty one.
        if (!Strings.isNullOrEmpty(networkName)) {
            final NetworkHistory networkHistory = new NetworkHistory(networkName,
                    currentBandwidthBps, heuristicsState, heuristicBandwidthBps, heuristicBandwidthStdevBps);
            mPersistence.putNetworkHistory(networkHistory);
        } else {
            DLog.warnf("There is currently no active network, so NetworkHistory can not be saved.");
        }
    }
}

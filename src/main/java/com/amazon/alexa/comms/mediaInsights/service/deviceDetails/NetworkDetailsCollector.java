/*
 * Keeps a shared-preferences file in step with the network the system reports. Each capability
 * change rewrites the four NetworkDetailKeys entries as strings, and losing the network empties
 * the file. Readers of the same preferences name see the latest values.
 */
package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

/**
 * Once registered with the ConnectivityManager, stores the details of the current network in the
 * given shared preferences (one entry per {@link NetworkDetailKeys}), where the trace publisher's
 * NetworkDetailsFactory reads them.
 */
public class NetworkDetailsCollector extends ConnectivityManager.NetworkCallback {

    /** The stored network details. */
    public enum NetworkDetailKeys {
        NETWORK_TRANSPORT,
        IS_METERED,
        DOWNSTREAM_BANDWIDTH_KBPS,
        UPSTREAM_BANDWIDTH_KBPS
    }

    private final Context appContext;
    private final String preferencesName;

    public NetworkDetailsCollector(Context context, String preferencesName) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (preferencesName == null || preferencesName.isEmpty()) {
            throw new IllegalArgumentException("preferencesName is null or empty");
        }
        // The callback is held for as long as it stays registered. The application context is used
        // so that a short-lived context, such as an activity, is not kept alive by it.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferencesName = preferencesName;
    }

    /**
     * Picks one label even when the network has several transports. The checks run in this order,
     * so a network with both Wi-Fi and cellular is stored as WIFI, and one with none of the four
     * is stored as OTHER.
     */
    private static String transport(NetworkCapabilities capabilities) {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "CELLULAR";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return "BLUETOOTH";
        }
        return "OTHER";
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        try {
            final SharedPreferences preferences = appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            // All four entries go through one editor and one apply(), so they change together in
            // memory while the disk write finishes in the background. IS_METERED is the negation
            // of NOT_METERED, so a network without that capability stores "true". Bandwidths are
            // stored as decimal strings such as "54000".
            preferences.edit()
                    .putString(NetworkDetailKeys.NETWORK_TRANSPORT.toString(), transport(capabilities))
                    .putString(NetworkDetailKeys.IS_METERED.toString(),
                            String.valueOf(!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)))
                    .putString(NetworkDetailKeys.DOWNSTREAM_BANDWIDTH_KBPS.toString(),
                            String.valueOf(capabilities.getLinkDownstreamBandwidthKbps()))
                    .putString(NetworkDetailKeys.UPSTREAM_BANDWIDTH_KBPS.toString(),
                            String.valueOf(capabilities.getLinkUpstreamBandwidthKbps()))
                    .apply();
        } catch (RuntimeException e) {
            // A failure is only logged, and the values written before stay in place.
            Log.d("MediaInsightsPublisher", "Failed to store network details", e);
        }
    }

    @Override
    public void onLost(Network network) {
        // Clears every entry of the file, not only the four keys. Readers find no network details
        // until the next capability change.
        appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

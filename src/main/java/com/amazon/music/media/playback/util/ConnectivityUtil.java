package com.amazon.music.media.playback.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Answers what network the device is on now, from the system's connectivity service. Without that
 * service (or without an active network) the device counts as offline.
 */
public final class ConnectivityUtil {

    private ConnectivityUtil() {
    }

    /** True when the active network is Wi-Fi. */
    public static boolean isWifiConnected(final Context context) {
        final NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** True when the active network, of any kind, offers internet access. */
    public static boolean hasAnyInternetConnection(final Context context) {
        final NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private static NetworkCapabilities activeCapabilities(final Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        final Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }
}

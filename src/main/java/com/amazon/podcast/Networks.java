/*
 * Static check of whether the device has a usable active network. On Android M and later it
 * inspects the active network's capabilities; on older versions it falls back to the older network
 * info API.
 */
package com.amazon.podcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class Networks {

    public static boolean isNetworkConnected(final Context context) {
        // A null context counts as not connected.
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network network = connectivityManager.getActiveNetwork();
            // No active network means offline.
            if (network == null) {
                return false;
            }
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Connected only when the active network reports Wi-Fi, cellular, Ethernet or
            // Bluetooth transport; missing capabilities count as offline.
            return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        }

        //noinspection deprecation
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        //noinspection deprecation
        return networkInfo != null && networkInfo.isConnected();
    }

}

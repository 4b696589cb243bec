package com.amazon.mp3.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp4.R;

public abstract class ConnectivityUtil {

    /**
     * These values are compared directly by callers of getConnectionType, so changing a number
     * changes the meaning of stored or compared results.
     */
    private static final int CONNECTION_TYPE_2G = 3;
    private static final int CONNECTION_TYPE_3G = 4;
    private static final int CONNECTION_TYPE_UNKNOWN = 0;
    private static final int CONNECTION_TYPE_WIFI = 1;
    private static final int CONNECTION_TYPE_WIMAX = 2;

    private static final String LOGTAG = ConnectivityUtil.class.getSimpleName();

    private static Context sContext;

    /**
     * Returns whether or not all radios on the device are off. This can occur if the user has
     * either turned all connectivity radios off, or put their device in airplane mode.
     *
     * @return <code>true</code> if all radios are turned off, <code>false</code> otherwise.
     */
    public static boolean allRadiosOff() {
        return allRadiosOff(getContext());
    }

    /**
     * Returns whether or not all radios on the device are off. This can occur if the user has
     * either turned all connectivity radios off, or put their device in airplane mode.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return <code>true</code> if all radios are turned off, <code>false</code> otherwise.
     */
    public static boolean allRadiosOff(Context context) {
        if (context == null) {
            return false;
        }
        return isAirplaneModeOn(context) || isWifiOnlyAndRadioOff(context);
    }

    private static Dialog buildNoConnectionNoRetryDialog(Context context) {

        BauhausDialogBuilder builder = new BauhausDialogBuilder(context);
        builder.setTitle(R.string.dmusic_no_connection_title);
        builder.setMessage(ResourceUtil.getNoConnectionStringId());
        builder.setPositiveButton(R.string.dmusic_button_ok, null);

        return builder.create();
    }

    /**
     * Unlike the FragmentActivity overload, this shows the dialog at once, so it must be called on
     * the UI thread.
     */
    public static final boolean checkConnectivityAndShowDialog(Context context) {
        if (context == null) {
            Log.error(LOGTAG, "Null context passed to checkConnectivityAndShowDialog, can't show dialog!");
            return false;
        } else if (!hasAnyInternetConnection(context)) {
            buildNoConnectionNoRetryDialog(context).show();
            return false;
        }

        return true;
    }

    /**
     * The connectivity check runs on the calling thread. The dialog is posted to the main looper,
     * so it appears later even when this is called on the main thread, and the result is returned
     * before it shows.
     */
    public static final boolean checkConnectivityAndShowDialog(final FragmentActivity activity) {
        boolean hasConnection = hasAnyInternetConnection(activity);

        if (!hasConnection) {
            if (activity != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NoConnectionDialog.newInstance(false).show(activity.getSupportFragmentManager(), "NoConnectionDialog");
                    }
                });
            } else {
            Log.error(LOGTAG, "Null activity passed to checkConnectivityAndShowDialog, can't show dialog!");
            }
        }

        return hasConnection;
    }

    /**
     * Creates a new {@link WifiLock} and acquires it.
     *
     * @param context
     *            The context to use to create the wifi lock
     * @return A {@link WifiLock} instance that has been acquired, or null if no wifi manager is available.
     */
    public static WifiLock createAndAcquireWifiLock(Context context) {
        // This throws if context is null. The returned lock must be passed to releaseWifiLock, or
        // wifi stays in high-performance mode.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiLock wifiLock = manager != null ? manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, LOGTAG) : null;
        if (wifiLock != null) {
            wifiLock.acquire();
        }
        return wifiLock;
    }

    /**
     * Determines if the current device is Wifi-only. We determine this by
     * checking that every network the device knows about is of a Wifi-like,
     * ethernet, bluetooth or VPN type. If any other network type is found we
     * know it is not a Wifi-only device.
     *
     * @param context A context to use to check if the current device is a wifi-only
     */
    private static boolean determineIsWifiOnlyDevice(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connMgr = getConnectivityManager(context);
        if (connMgr == null) {
            return false;
        }
        if (useNetworkApis()) {
            boolean wifiOnly = true;
            // Loop through the known connection types and see if any of
            // them is something other than Wifi-related
            NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
            // An empty array leaves wifiOnly true, so a device reporting no networks is treated as
            // wifi-only.
            for (NetworkInfo info : networkInfo) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_VPN:
                    // Wifi P2P is matched by its raw value because there is no named constant for
                    // it here. Removing this case would make devices with a P2P interface count as
                    // not wifi-only.
                    case 13: // Wifi P2P
                        break;
                    default:
                        wifiOnly = false;
                }
            }
            return wifiOnly;
        } else {
            // The newer network APIs can't enumerate all network types, so the device is not treated as wifi-only.
            return false;
        }
    }

    /**
     * Fetching the carrier name is deprecated; this always logs an error and returns "unknown".
     *
     * @return The string "unknown"
     */
    public static String getCarrierName() {
        return getCarrierName(getContext());
    }

    /**
     * Fetching the carrier name is deprecated; this always logs an error and returns "unknown".
     *
     * @param context
     *            Unused.
     * @return The string "unknown"
     */
    public static String getCarrierName(Context context) {
        Log.error(LOGTAG, "Fetching carrier name has been deprecated");
        return "unknown";
    }

    /**
     * Gets the active connection type.
     *
     * @return An integer representing the active connection type.
     */
    public static int getConnectionType() {
        return getConnectionType(getContext());
    }

    /**
     * Gets the active connection type.
     *
     * @param context
     *            The context instance to use to perform this request.
     * @return An integer representing the active connection type.
     */
    public static int getConnectionType(Context context) {
        int connectionType = CONNECTION_TYPE_UNKNOWN;
        if (context == null) {
            return connectionType;
        }

        ConnectivityManager mgr = getConnectivityManager(context);
        if (mgr == null) {
            return connectionType;
        }
        // Mobile subtypes missing from getConnectionTypeInteger fall to UNKNOWN. Other active
        // types such as Bluetooth or VPN also stay UNKNOWN, which makes isConnectionHighSpeed
        // false for them.
        if (useNetworkApis()) {
            NetworkInfo ni = mgr.getActiveNetworkInfo();
            if (ni != null) {
                switch (ni.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        connectionType = getConnectionTypeInteger(ni.getSubtype());
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        connectionType = CONNECTION_TYPE_WIFI;
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        // Ethernet is reported as WIMAX, so isWifiConnected and isDataRoaming
                        // treat wired connections the same as wifi.
                        connectionType = CONNECTION_TYPE_WIMAX;
                        break;
                }
            }
        } else {
            NetworkCapabilities capabilities = getCurrentNetworkCapabilities(mgr);
            if (capabilities != null) {
                // Wifi is checked before cellular, so a network carrying both transports counts as
                // wifi.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    connectionType = CONNECTION_TYPE_WIFI;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // On newer devices cellular speed comes from reported bandwidth rather than
                    // the radio subtype, so the same network may classify differently across SDK
                    // levels.
                    connectionType = networkSpeedUsingNetworkCapabilites(mgr);
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    connectionType = CONNECTION_TYPE_WIMAX;
                }
            }
        }
        return connectionType;
    }

    /**
     * Maps a mobile network subtype to one of this class's connection type constants.
     *
     * @param connectionSubType
     *            A subtype of the {@link ConnectivityManager#TYPE_MOBILE}
     *            connection type, as defined in {@link TelephonyManager}.
     * @return An integer representing the connection type as a predefined constant.
     */
    static int getConnectionTypeInteger(int connectionSubType) {
        switch (connectionSubType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2.5G and lower
                return CONNECTION_TYPE_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            // LTE is grouped with 3G because this class has no higher tier. isConnectionHighSpeed
            // accepts 3G, so this grouping is what makes LTE count as high speed.
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 3G and higher
                return CONNECTION_TYPE_3G;

            // Newer subtypes, including 5G NR, land here and log an error, which makes them not
            // high speed on the older API path.
            default:
                Log.error(LOGTAG, "Unknown cellular type: " + connectionSubType);
                return CONNECTION_TYPE_UNKNOWN;
        }
    }

    /**
     * Retrieves the connectivity manager from the given context.
     *
     * @param context
     *            The context to use to retrieve the connectivity manager.
     * @return The connectivity manager if available, null otherwise.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        return context != null ? (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE) : null;
    }

    /**
     * Falls back to the application context until initialize has run. Synchronization pairs this
     * with initialize so the field is read consistently.
     */
    private synchronized static Context getContext() {
        if (sContext == null) {
            return AmazonApplication.getContext();
        }
        return sContext;
    }

    private static NetworkCapabilities getCurrentNetworkCapabilities(ConnectivityManager mgr){
        Network activeNetwork = mgr.getActiveNetwork();
        NetworkCapabilities capabilities = mgr.getNetworkCapabilities(activeNetwork);
        return capabilities;
    }

    public static String getIpAddress(Context context){
        // There is no null check on the manager or connection info. When wifi is not connected,
        // the formatted address is typically 0.0.0.0.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String sIpAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return sIpAddress;
    }

    /**
     * Retrieves the wifi manager from the given context.
     *
     * @param context The context to use to retrieve the wifi manager for.
     * @return The wifi manager or null if it couldn't be retrieved.
     */
    private static WifiManager getWifiManager(Context context) {
        return context != null ? (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE) : null;
    }

    /**
     * Returns whether or not the device has any Internet connection (mobile data
     * or high speed) available.
     *
     * @return <code>true</code> if there are any connections, <code>false</code> otherwise.
     */
    public static boolean hasAnyInternetConnection() {
        return hasAnyInternetConnection(getContext());
    }

    /**
     * Returns whether or not the device has any Internet connection (mobile data
     * or high speed) available. Logs connectivity details if there is none.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return <code>true</code> if there are any connections, <code>false</code> otherwise.
     */
    public static boolean hasAnyInternetConnection(Context context) {
        boolean connection = false;
        if (context == null) {
            return connection;
        }

        // The check is true if either path succeeds. On newer devices hasDataConnection already
        // covers any unrestricted internet network, wifi included.
        connection = hasDataConnection(context) || isConnectionHighSpeed(context);

        // Debug info is logged only on failure, so repeated polling while connected produces no
        // log noise.
        if (!connection) {
            logConnectivityDebugInfo(context);
        }

        return connection;
    }

    /**
     * Checks to see if the device is connected to a cellular data network.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return True if the device has a data connection, false otherwise.
     */
    public static boolean hasDataConnection(Context context) {
        boolean hasConnection = false;
        if (context == null) {
            return hasConnection;
        }

        ConnectivityManager mgr = getConnectivityManager(context);
        if (mgr == null) {
            return hasConnection;
        }
        if (useNetworkApis()) {
            NetworkInfo ni = mgr.getActiveNetworkInfo();

            // Check for a connected mobile data connection first
            if (mgr != null && ni != null) {
                hasConnection =
                        (ni.getType() == ConnectivityManager.TYPE_MOBILE) && ni.isConnected() &&
                                ni.isAvailable();

                // Otherwise an EVDO rev. A subtype also counts as a data connection
                if (!hasConnection) {
                    hasConnection = ni.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A;
                }
            }
        } else {
            hasConnection = hasDataConnectionUsingNetworkCapabilities(mgr);
        }

        return hasConnection;
    }

    private static boolean hasDataConnectionUsingNetworkCapabilities(Context context){
        return hasDataConnectionUsingNetworkCapabilities(getConnectivityManager(context));
    }

    private static boolean hasDataConnectionUsingNetworkCapabilities(ConnectivityManager mgr){
        NetworkCapabilities capabilities = getCurrentNetworkCapabilities(mgr);
        // All three capabilities are required, so a restricted or untrusted network with internet
        // access does not count.
        return  capabilities != null &&
                (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED));
    }

    /**
     * Returns whether or not the device has a valid Internet connection using
     * the default context.
     *
     * @return <code>true</code> if there is valid Internet connectivity,
     *         <code>false</code> otherwise.
     */
    public static boolean hasValidInternetConnection() {
        return hasValidInternetConnection(getContext());
    }

    /**
     * Returns whether or not the device has a valid Internet connection.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return <code>true</code> if there is valid Internet connectivity,
     *         <code>false</code> otherwise.
     */
    public static boolean hasValidInternetConnection(Context context) {
        if (context == null) {
            return false;
        }

        // Do we have a Wifi connection?
        if (isWifiConnected(context)) {
            return true;
        }

        // Do we have an OTA connection?
        if (OtaUtil.isEnabled()) {
            // Without wifi, a connection is valid only when OTA is enabled and the device is not
            // roaming.
            return !isDataRoaming(context);
        }

        return false;
    }

    public static synchronized void initialize(Context context) {
        // Storing the application context avoids holding an Activity in a static field. A null
        // context here throws.
        sContext = context.getApplicationContext();
    }

    /**
     * Checks to see if airplane mode is turned on.
     *
     * @param context A context instance to use to answer this question.
     * @return True if airplane mode is turned on, false otherwise.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Check airplane mode
        return context != null
                && Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Returns whether or not a connection is available using the default
     * context. A connection can be available, but not have a valid Internet
     * connection.
     *
     * @return <code>true</code> if a connection is available, <code>false</code>
     *         otherwise.
     */
    public static boolean isAvailable() {
        return isAvailable(getContext());
    }

    /**
     * Returns whether or not a connection is available. A connection can be
     * available, but not have a valid Internet connection.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return <code>true</code> if a connection is available, <code>false</code>
     *         otherwise.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }

        if(useNetworkApis()) {
            ConnectivityManager mgr = getConnectivityManager(context);
            if (mgr == null) {
                return false;
            }
            NetworkInfo info = mgr.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } else {
            // On newer devices, availability requires internet, trusted and not restricted, which
            // is stricter than the older isAvailable check.
            return hasDataConnectionUsingNetworkCapabilities(context);
        }
    }

    /**
     * Returns whether or not the background data setting is turned on and
     * there is a connection.
     *
     * @return {@code true} if background data is on, {@code false} otherwise.
     */
    public static boolean isBackgroundDataEnabled() {
        return isBackgroundDataEnabled(getContext());
    }

    /**
     * Returns whether or not the background data setting is turned on and there
     * is a connection.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return {@code true} if background data is on, {@code false} otherwise.
     */
    public static boolean isBackgroundDataEnabled(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager mgr = getConnectivityManager(context);
        if (mgr == null) {
            return false;
        }

        // Background data counts as enabled when the active network isn't blocked
        NetworkInfo info = mgr.getActiveNetworkInfo();
        // This uses NetworkInfo even on newer SDKs. No active network yields false.
        return info != null && info.getDetailedState() != NetworkInfo.DetailedState.BLOCKED;
    }

    /**
     * Checks to see if a connection is high speed.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return True if this connection is high speed, false otherwise.
     */
    public static boolean isConnectionHighSpeed(Context context) {
        if (context == null) {
            return false;
        }
        int connectionType = getConnectionType(context);
        return connectionType == CONNECTION_TYPE_WIFI
                || connectionType == CONNECTION_TYPE_WIMAX
                || connectionType == CONNECTION_TYPE_3G;
    }

    /**
     * Checks to see if this device is roaming.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return True if this device is roaming, false otherwise.
     */
    public static boolean isDataRoaming(Context context) {
        // Wifi-type connections are never treated as roaming
        int connectionType = getConnectionType(context);
        // Wifi and ethernet return false before any roaming query. For other types, a null context
        // or manager is treated as roaming, so callers fail toward not using data.
        if ((connectionType != CONNECTION_TYPE_WIFI && connectionType != CONNECTION_TYPE_WIMAX)) {
            if (context == null) {
                return true;
            }

            ConnectivityManager mgr = getConnectivityManager(context);
            if (mgr == null) {
                return true;
            }
            if(useNetworkApis()) {
                NetworkInfo info = mgr.getActiveNetworkInfo();
                return info != null && info.isRoaming();
            } else {
                NetworkCapabilities capabilities = getCurrentNetworkCapabilities(mgr);
                // Roaming means the active network lacks NOT_ROAMING. A network with no
                // capabilities counts as not roaming.
                return capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
            }
        }

        return false;
    }

    /**
     * Checks to see if the device is connected to a Wifi network using the
     * default context.
     *
     * @return True if the device is currently connected to a Wifi network,
     *         false otherwise.
     */
    public static boolean isWifiConnected() {
        return isWifiConnected(getContext());
    }

    /**
     * Checks to see if the device is connected to a Wifi network.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return True if the device is currently connected to a Wifi network,
     *         false otherwise.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        int connectionType = getConnectionType(context);
        return connectionType == CONNECTION_TYPE_WIFI
                || connectionType == CONNECTION_TYPE_WIMAX;
    }

    /**
     * Checks to see if the wifi radio is turned off and the device is of type
     * Wifi-only.
     *
     * @param context
     *            The context instance to use to answer this question.
     * @return <code>true</code> if the radios are off and the device is of type
     *         wifi-only, <code>false</code> otherwise.
     */
    public static boolean isWifiOnlyAndRadioOff(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // The manager is checked first so isWifiOnlyDevice is not called without wifi support. The
        // device type is checked before the radio state.
        return wifiManager != null
                && isWifiOnlyDevice(context)
                && !wifiManager.isWifiEnabled();
    }

    /**
     * Checks to see if the current device qualifies to be identified as a Wifi only device. We
     * determine this by checking that every network the device knows about is of a Wifi-like,
     * ethernet, bluetooth or VPN type.
     *
     * @return True if the current device is a wifi-only
     */
    public static boolean isWifiOnlyDevice() {
        return isWifiOnlyDevice(getContext());
    }

    /**
     * Checks to see if the current device qualifies to be identified as a Wifi only device. We
     * determine this by checking that every network the device knows about is of a Wifi-like,
     * ethernet, bluetooth or VPN type.
     *
     * @param context
     *            A context instance to use to resolve this question
     *
     * @return True if the current device is a Wifi only device, false otherwise.
     */
    public static boolean isWifiOnlyDevice(Context context) {
        if (context == null) {
            return false;
        }
        return determineIsWifiOnlyDevice(context);
    }

    public static boolean isWifiRequiredForDownloads(Context context) {
        return MusicDownloader.getInstance(context).isDownloadOnWifiOnly();
    }

    public static void logConnectivityDebugInfo() {
        logConnectivityDebugInfo(getContext());
    }

    public static void logConnectivityDebugInfo(Context context) {
        if (context == null) {
            return;
        }

        ConnectivityManager mgr = getConnectivityManager(context);
        if (mgr == null) {
            return;
        }
        if(useNetworkApis()) {
            String result;
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null) {
                String name = info.getTypeName();
                // The subtype name is appended only when present, as in "MOBILE (LTE)".
                if (!TextUtils.isEmpty(info.getSubtypeName())) {
                    name += " (" + info.getSubtypeName() + ")";
                }

                result = name + " is " + (info.isConnected() ? "Connected" : "Not connected");

                String reason = info.getReason();
                if (!TextUtils.isEmpty(reason)) {
                    result += " because " + reason;
                }
            } else {
                result = "No active network";
            }

            Log.info(LOGTAG, result);
        } else {
            String result;
            Network activeNetwork = mgr.getActiveNetwork();
            NetworkCapabilities capabilities = mgr.getNetworkCapabilities(activeNetwork);
            // Without an active network, the output opens with "{" instead of the network line,
            // and a "}" is always appended.
            if(activeNetwork != null){
                result = "\nNetwork: " + activeNetwork.toString() + ",\n";
            } else {
                result = "{";
            }
            if(capabilities != null) {
                result += "Capabilities: " + capabilities.toString() + "\n";
            }
            result += "}";
            Log.info(LOGTAG, result);
        }
    }

    private static int networkSpeedUsingNetworkCapabilites(ConnectivityManager mgr){
        NetworkCapabilities capabilities = getCurrentNetworkCapabilities(mgr);
        // A downstream bandwidth below 110 kbps is treated as a 2G connection
        return capabilities == null ? CONNECTION_TYPE_UNKNOWN :
                capabilities.getLinkDownstreamBandwidthKbps() < 110 ? CONNECTION_TYPE_2G : CONNECTION_TYPE_3G;
    }

    /**
     * Releases the given wifi lock.
     *
     * @param lock The wifi lock to release if not null
     */
    public static void releaseWifiLock(WifiLock lock) {
        if (lock != null) {
            lock.release();
        }
    }


    /**
     * Determines whether to use the older NetworkInfo based APIs rather than the
     * NetworkCapabilities based ones.
     */
    private static boolean useNetworkApis(){
        // SDK_INT <= R keeps devices up to and including API 30 on the NetworkInfo path, and only
        // newer devices use NetworkCapabilities. Every method that branches on this must keep both
        // paths returning the same constants, because callers compare results across devices.
        return Build.VERSION.SDK_INT <= NETWORK_API_REPLACEMENT_VERSION;
    }
    /**
     * This constant is read only at call time, after class initialization, so declaring it below
     * its use does not leave it at zero.
     */
    private static final int NETWORK_API_REPLACEMENT_VERSION = Build.VERSION_CODES.R;
}

/*
 * Answers connectivity questions from Android's ConnectivityManager and TelephonyManager, fetching
 * both freshly through the application context on each call. getConnectionType reduces the active
 * network to one integer code, using a static table for cellular subtypes, and the Wi-Fi and
 * Ethernet checks just compare that code. Carrier name, plain connected state, and whether every
 * listed network is Wi-Fi or Ethernet are read directly from the managers. Instances are created
 * only through createInstance.
 */
package com.amazon.music.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectivityUtil {
    private static final Logger LOG;
    private static final String LOGTAG;
    private final Context appContext;
    /**
     * Maps a TelephonyManager network type to the code that getConnectionType returns. Several
     * types share a code: EVDO_0, EVDO_A, EVDO_B and EHRPD all give 6, and LTE and HSPAP both give
     * 9.
     */
    static final HashMap<Integer, Integer> sConnectionMap;

    static {
        LOGTAG = ConnectivityUtil.class.getSimpleName();
        LOG = LoggerFactory.getLogger(LOGTAG);
        sConnectionMap = new HashMap<Integer, Integer>();

        // telephony network type -> connection type code
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_EDGE, 2);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_GPRS, 3);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_UMTS, 4);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_CDMA, 5);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_1xRTT, 5);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_EVDO_0, 6);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_EVDO_A, 6);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_EVDO_B, 6);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_HSDPA, 7);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_HSUPA, 7);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_HSPA, 7);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_IDEN, 8);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_LTE, 9);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_EHRPD, 6);
        sConnectionMap.put(TelephonyManager.NETWORK_TYPE_HSPAP, 9);
    }

    private ConnectivityUtil(Context context) {
        // Validate.notNull throws NullPointerException for a null context. Only the application
        // context is kept.
        this.appContext = Validate.notNull(context).getApplicationContext();
    }

    public static ConnectivityUtil createInstance(Context context) {
        return new ConnectivityUtil(context);
    }

    /**
     * Tries the SIM operator name first, then the network operator name, treating null and empty
     * the same way, and returns "unknown" if both are blank.
     */
    public String getCarrierName() {
        TelephonyManager manager = getTelephonyManager();

        String carrierName = manager.getSimOperatorName();
        if (carrierName == null || carrierName.length() == 0) {
          carrierName = manager.getNetworkOperatorName();
        }
        if (carrierName == null || carrierName.length() == 0) {
          carrierName = "unknown";
        }
        return carrierName;
    }

    /**
     * Returns 0 when there is no active network. Otherwise Wi-Fi gives 1, Ethernet 11, WiMAX 10
     * and any other type 0. Mobile looks up the telephony subtype in the table: HSDPA gives 7, for
     * example, and a subtype with no entry gives 0.
     */
    public int getConnectionType() {
        ConnectivityManager manager = getConnectivityManager();
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int networkType;
            int networkCategory;
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    networkCategory = 1;
                    break;

                case ConnectivityManager.TYPE_ETHERNET:
                    networkCategory = 11;
                    break;

                case ConnectivityManager.TYPE_MOBILE:
                    TelephonyManager telephony = getTelephonyManager();
                    networkType = telephony.getNetworkType();

                    // A null result means the subtype has no table entry.
                    Integer mapped = sConnectionMap.get(Integer.valueOf(networkType));
                    if (mapped != null) {
                        networkCategory = mapped.intValue();
                    } else {
                        networkCategory = 0;
                    }
                    break;

                case ConnectivityManager.TYPE_WIMAX:
                    networkCategory = 10;
                    break;

                default:
                    networkCategory = 0;
                    break;
            }
            return networkCategory;
        }
        return 0;
    }

    ConnectivityManager getConnectivityManager() {
        return ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    TelephonyManager getTelephonyManager() {
        return ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
    }

    public boolean isConnected() {
        ConnectivityManager manager = getConnectivityManager();
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True only when getConnectionType returns the Ethernet code 11. Mobile or disconnected states
     * give false.
     */
    public boolean isEthernetConnected() {
        return getConnectionType() == 11;
    }

    public boolean isWifiConnected() {
        return getConnectionType() == 1;
    }

    /**
     * Returns false at the first network that is neither Wi-Fi nor Ethernet. An empty array
     * returns true.
     */
    public boolean isWifiOnlyDevice() {
        ConnectivityManager manager = getConnectivityManager();
        NetworkInfo[] networkInfos = manager.getAllNetworkInfo();

        for (NetworkInfo ni : networkInfos) {
            int type = ni.getType();
            if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_ETHERNET) {
                return false;
            }
        }
        return true;
    }
}

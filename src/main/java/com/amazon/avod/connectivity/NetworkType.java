package com.amazon.avod.connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Enum class NetworkType is defined to represent the network types(WIFI,WAN,ETHERNET,OTHER etc).
 */
public enum NetworkType implements Parcelable {
    NO_CONNECTION,
    WIFI,
    WAN,
    ETHERNET,
    OTHER;

    /**
     * Only Wi-Fi, mobile and Ethernet have entries; any other connectivity type is reported as
     * OTHER, and NO_CONNECTION is never produced by this lookup.
     */
    private static final Map<Integer, NetworkType> NETWORK_TYPE_MAP = new HashMap<Integer, NetworkType>();

    static {
        NETWORK_TYPE_MAP.put(ConnectivityManager.TYPE_WIFI, WIFI);
        NETWORK_TYPE_MAP.put(ConnectivityManager.TYPE_MOBILE, WAN);
        NETWORK_TYPE_MAP.put(ConnectivityManager.TYPE_ETHERNET, ETHERNET);
    }

    /**
     * Obtains NetworkType for given NetworkInfo.
     *
     * @param networkInfo information about a returned network object.
     * @return            corresponding NetWorkType.
     *
     */
    public static NetworkType getTypeByNetworkInfo(@Nonnull final NetworkInfo networkInfo) {
        final int networkType = networkInfo.getType();
        // The containsKey check keeps an unmapped type from returning null, so callers always get
        // a non-null constant.
        if (!NETWORK_TYPE_MAP.containsKey(networkType)) {
            return NetworkType.OTHER;
        }

        return NETWORK_TYPE_MAP.get(networkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return true if this type of network is "Ethernet"
     */
    public boolean isEthernetType() {
        return this == ETHERNET;
    }

    /**
     * @return true if there is no network connection
     */
    public boolean isNoConnectionType() {
        return this == NO_CONNECTION;
    }

    /**
     * @return true if this type of network is "Other"
     */
    public boolean isOtherType() {
        return this == OTHER;
    }

    /**
     * @return true if this type of network is "WAN"
     */
    public boolean isWanType() {
        return this == WAN;
    }

    /**
     * @return true if this type of network is "WIFI"
     */
    public boolean isWifiType() {
        return this == WIFI;
    }

    @Override
    public void writeToParcel(final @Nonnull Parcel out, final int flags) {
        // The constant name is written rather than the ordinal, so reordering the constants does
        // not change how parcels are read back, but renaming one does.
        out.writeString(name());
    }

    public static final Parcelable.Creator<NetworkType> CREATOR = new Parcelable.Creator<NetworkType>() {
        /**
         * Return a Network type instance from parcel.
         *
         * @param in the {@link Parcel} to read {@link NetworkType} from.
         * @return {@link NetworkType} instance from parcel.
         */
        public NetworkType createFromParcel(final @Nonnull Parcel in) {
            // valueOf throws IllegalArgumentException for a name that matches no constant and
            // NullPointerException for a null string, so the parcel must hold a name written by
            // writeToParcel.
            return NetworkType.valueOf(in.readString());
        }

        /**
         * Return an array of Network type with the given length.
         *
         * @param size the length of the array to be created.
         * @return an array of Network type with the given length.
         */
        public NetworkType[] newArray(final int size) {
            return new NetworkType[size];
        }
    };
}

package com.amazon.avod.connectivity;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * The {@link NetworkState} enum further describes the Network Connection State
 * in {@link NetworkType}:{@link MobileNetworkClass}:{@link NetworkState}) - State can be "any" state
 * as per Android {@link NetworkInfo.DetailedState} documentation; to keep it simple, we bucket it
 * into "has full access" and "has no access".
 */
public enum NetworkState implements Parcelable, MetricParameter {
    /**
     * This is the state for "any" connection with full network access. Per the Android documentation:
     * These states don't necessarily imply network connectivity. For example, DetailedState.CONNECTED only indicates that the device is attached to an
     * access point and has been assigned a layer 2 address and thus many have zero connectivity (eg captive portal). To determine whether your app
     * currently has Internet connectivity, it is recommended that you use NetworkCapabilities.NET_CAPABILITY_VALIDATED . Note that whether a network has
     * NET_CAPABILITY_VALIDATED is not known synchronously with the network notification, but is only known once ConnectivityService executes your
     * ConnectivityManager.NetworkCallback.onCapabilitiesChanged(Network, NetworkCapabilities). onCapabilitiesChanged(Network, NetworkCapabilities) with
     * NetworkCapabilities.NET_CAPABILITY_VALIDATED set as a state indicates that ConnectivityService has verified that this network does provide Internet
     * connectivity.
     */
    FULL_ACCESS,

    /**
     * The device is not currently connected to the network. Requests to the network will fail.
     */
    NO_ACCESS;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True if this NetworkState indicates a connection with full access.
     * 
     * @return True if FULL_ACCESS, otherwise false.
     */
    public boolean isFullNetworkAccessState() {
        // Exactly one of this and isNoAccessState is true, since there are only two constants.
        return this == FULL_ACCESS;
    }

    /**
     * True if this NetworkState indicates a connection that lacks any access (i.e. DISCONNECTED).
     * 
     * @return True if NO_ACCESS, otherwise false.
     */
    public boolean isNoAccessState() {
        return this == NO_ACCESS;
    }

    public static NetworkState getStateByNetworkInfo(final NetworkInfo networkInfo) {
        // Only CONNECTED counts as full access. Connecting, suspended, blocked and every other
        // detailed state are bucketed as NO_ACCESS. networkInfo must be non-null here.
        if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return FULL_ACCESS;
        }
        return NO_ACCESS;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the constant name is written, so renaming a constant breaks reading parcels written
        // before the rename; valueOf throws on an unknown name.
        dest.writeString(name());
    }

    @Override
    public String toReportableString() {
        // The constant name is also the reported metric value, so renaming a constant changes what
        // is reported.
        return name();
    }

    public static final Parcelable.Creator<NetworkState> CREATOR = new Parcelable.Creator<NetworkState>() {
        @Override
        public NetworkState createFromParcel(final Parcel in) {
            return NetworkState.valueOf(in.readString());
        }

        @Override
        public NetworkState[] newArray(final int size) {
            return new NetworkState[size];
        }
    };
}

package com.amazon.avod.connectivity;

/**
 * Told by the {@link NetworkConnectionManager} when the device's network connection changes.
 */
public interface ConnectivityChangeListener {
    /** Called with the network before and after the change. */
    void onConnectionChange(DetailedNetworkInfo from, DetailedNetworkInfo to);
}

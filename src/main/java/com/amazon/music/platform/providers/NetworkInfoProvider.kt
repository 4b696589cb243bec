package com.amazon.music.platform.providers

import com.amazon.music.platform.data.Listener
import com.amazon.music.platform.data.NetworkInfo

/**
 * Listeners are passed by reference; removal needs the same instance that was added.
 */
public interface NetworkInfoProvider : InterfaceProvider {
    /**
     * Adds a listener to invoke when network info changes.
     *
     * @param networkChangeListener to invoke with new network info values.
     */
    public fun addNetworkChangeListener(networkChangeListener: Listener<NetworkInfo>)

    /**
     * Removes a listener to invoke when network info changes.
     *
     * @param networkChangeListener to invoke with new network info values.
     */
    public fun removeNetworkChangeListener(networkChangeListener: Listener<NetworkInfo>)
}
